/*
 * Supplies rows for the home page's horizontal goods strip. Each GoodsListData becomes a view with
 * image, name and a price prefixed by the yuan sign. Rows are reused through a ViewHolder in the
 * view tag. Images load asynchronously through the shared ImageLoader, using the display options
 * from ImageHttpLoad.ImageCreateInit.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.data.GoodsListData;
import com.pelrenor.walt_disney.utils.img.ImageHttpLoad;

import java.util.List;

/**
 * 首页横向商品列表：图片、名称、价格
 */
public class HorizontalAdapter extends BaseAdapter {
	private Context ctx;
	private List<GoodsListData> list;

	public HorizontalAdapter(Context ctx, List<GoodsListData> list) {
		this.ctx = ctx;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.horizontal_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GoodsListData data = list.get(position);
		holder.tvName.setText(data.getGoods_name());
		// The shop price is printed exactly as returned after the sign, so a value of 59.00 shows
		// as ￥59.00.
		holder.tvPrice.setText("￥" + data.getShop_price());
		// The image loads in the background, so the ImageLoader must already be initialised before
		// the first row is drawn.
		ImageLoader.getInstance().displayImage(data.getGoods_img(), holder.img, ImageHttpLoad.ImageCreateInit());
		return convertView;
	}

	/**
	 * Holds the image and two text views of one row, so they are looked up only when the row is
	 * inflated.
	 */
	private class ViewHolder {
		ImageView img;
		TextView tvName;
		TextView tvPrice;

		public ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.img_horizontalImage);
			tvName = (TextView) view.findViewById(R.id.tv_horizontalName);
			tvPrice = (TextView) view.findViewById(R.id.tv_horizontalPrice);
		}
	}
}
