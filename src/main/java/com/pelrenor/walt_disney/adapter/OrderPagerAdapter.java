/*
 * Serves the tabs of the order screen from a fixed list of OrderBasePager objects. Each page's
 * rootView is added when the page is created and removed when it is destroyed. Scrolling back to a
 * page re-adds the same view without fetching again.
 */
package com.pelrenor.walt_disney.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelrenor.walt_disney.ui.pager.OrderBasePager;

import java.util.List;

/**
 * 我的订单的分页。某页第一次建出时才请求它的订单。
 */
public class OrderPagerAdapter extends PagerAdapter {
	private List<OrderBasePager> pagers;
	private boolean[] requested;

	public OrderPagerAdapter(List<OrderBasePager> pagers) {
		this.pagers = pagers;
		// One flag per pager, all false at first. Its length is fixed here, so the pager list must
		// not grow after construction.
		requested = new boolean[pagers.size()];
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		OrderBasePager pager = pagers.get(position);
		container.addView(pager.rootView);
		if (!requested[position]) {
			requested[position] = true;
			// setType 先定好 currentPage，第一页结果才会记到这一页
			pager.setType(pager.orderType);
			pager.requestDada(pager.orderType);
		}
		return pager.rootView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The title comes from the TypeNames array of the pager at this position, indexed by that
		// same position.
		return pagers.get(position).TypeNames[position];
	}
}
