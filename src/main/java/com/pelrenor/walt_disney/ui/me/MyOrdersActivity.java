/*
 * Shows the user's orders on four swipeable tabs: all, unpaid, awaiting receipt and complete. Each
 * tab is an OrderBasePager built with its SystemContent order type. init reads the starting tab
 * from the "currentPage" extra before initView builds the pagers, so the ViewPager opens on that
 * tab. PagerSlidingTab is bound to the ViewPager and passes page changes to
 * MyOnPageChangeListener. That listener calls setType on the chosen tab's pager and refreshes its
 * adapter.
 */
package com.pelrenor.walt_disney.ui.me;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.OrderPagerAdapter;
import com.pelrenor.walt_disney.custom.PagerSlidingTab;
import com.pelrenor.walt_disney.ui.pager.OrderBasePager;
import com.pelrenor.walt_disney.utils.SystemContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单activity
 * 
 */
public class MyOrdersActivity extends BaseActivity implements View.OnClickListener {

	private PagerSlidingTab pagerIndicator;
	private ViewPager viewPager;
	
	/**
	 * An index into tabPagers, 0 to 3; it defaults to 0 when the extra is absent.
	 */
	private int currentPage = 0;// 当前页
	private OrderBasePager orderBaseAll,orderBaseUnpayed, orderBaseUnreceive,orderBaseComplete;
	private OrderPagerAdapter pagerAdapter;
	private List<OrderBasePager> tabPagers;
	

	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("我的订单");
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.activity_my_orders, null);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void init() {
		// Read before initView, which passes it to setCurrentItem.
		currentPage = getIntent().getIntExtra("currentPage", 0);
		initView();
	}

	private void initView() {
		pagerIndicator = (PagerSlidingTab) findViewById(R.id.pagerIndicator);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabPagers = new  ArrayList<OrderBasePager>();

		orderBaseAll = new OrderBasePager(this,SystemContent.ORDER_ALL);
		orderBaseUnpayed = new OrderBasePager(this,SystemContent.ORDER_UNPAYED);
		orderBaseUnreceive = new OrderBasePager(this,SystemContent.ORDER_UNRECEIVE);
		orderBaseComplete = new OrderBasePager(this,SystemContent.ORDER_COMPLETE);
		
		// The add order fixes the tab positions (0 all, 1 unpaid, 2 awaiting receipt, 3 complete),
		// and the switch in onPageSelected depends on it.
		tabPagers.add(orderBaseAll);
		tabPagers.add(orderBaseUnpayed);
		tabPagers.add(orderBaseUnreceive);
		tabPagers.add(orderBaseComplete);

		pagerAdapter = new OrderPagerAdapter(tabPagers);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPage);
		pagerIndicator.setViewPager(viewPager);
		// Page changes are listened for through the indicator rather than set on the ViewPager
		// directly.
		pagerIndicator.setOnPageChangeListener(new MyOnPageChangeListener());
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_first:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Only onPageSelected acts; the scroll callbacks do nothing.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// setType receives the pager's own 4001 to 4004 code. After that, only the selected
			// pager's adapter is refreshed.
			switch (position) {
			case 0:
				orderBaseAll.setType(orderBaseAll.orderType);
				break;
			case 1:
				orderBaseUnpayed.setType(orderBaseUnpayed.orderType);
				break;
			case 2:
				orderBaseUnreceive.setType(orderBaseUnreceive.orderType);
				break;
			case 3:
				orderBaseComplete.setType(orderBaseComplete.orderType);
				break;
			default:
				break;
			}
			// The ViewPager's adapter is built from this same four-item list, so get(position)
			// stays in range for any page it reports.
			tabPagers.get(position).adapter.notifyDataSetChanged();
		}

	}

}
