/*
 * Supplies a ViewPager with one full-size ImageView per URL, loaded through the shared ImageLoader
 * with the options from ImageHttpLoad. With looping on, the pager sees Integer.MAX_VALUE pages and
 * each position wraps onto the list by modulo. The view made in instantiateItem is also the page
 * key that isViewFromObject and destroyItem work with.
 */
package com.pelrenor.walt_disney.utils.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrenor.walt_disney.utils.img.ImageHttpLoad;

import java.util.List;

/**
 * 轮播图适配器：每页一张网络图片；循环模式下页数极大，位置对图片数取模
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private List<String> urls;
	private boolean isInfiniteLoop;

	public ImagePagerAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	/**
	 * Returns the adapter itself so the call can be chained after the constructor; getCount reads
	 * the flag on every call.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	@Override
	public int getCount() {
		// An empty list has no pages even in a loop, since positions are taken modulo its size.
		return isInfiniteLoop && !urls.isEmpty() ? Integer.MAX_VALUE : urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// With three URLs, position 7 shows urls.get(1), since 7 % 3 = 1; without looping,
		// positions stay below the size and the modulo leaves them unchanged.
		ImageLoader.getInstance().displayImage(urls.get(position % urls.size()), imageView, ImageHttpLoad.ImageCreateInit());
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
