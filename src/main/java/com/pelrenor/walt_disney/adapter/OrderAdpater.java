/*
 * Lists the goods being checked out, taken from in-memory ShoppingEntity records. Each row shows
 * image, title, chosen attribute, unit price and quantity. Rows are reused through a ViewHolder
 * stored in the view tag, and the image loads asynchronously through the shared ImageLoader.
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
import com.pelrenor.walt_disney.db.entity.ShoppingEntity;
import com.pelrenor.walt_disney.utils.img.ImageHttpLoad;

import java.util.List;

/**
 * 结算页的商品行：图片、名称、属性、单价、数量
 */
public class OrderAdpater extends BaseAdapter {
	private Context ctx;
	private List<ShoppingEntity> list;

	public OrderAdpater(Context ctx, List<ShoppingEntity> list) {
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
		// Inflates a settlement row only when nothing can be recycled, and caches its views in the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.settlement_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShoppingEntity entity = list.get(position);
		holder.tvTitle.setText(entity.getTitle());
		holder.tvAttr.setText(entity.getAttr());
		// This is the unit price, not the line total. An item at 19.9 with count 3 shows ￥19.9 and
		// x3, not 59.7.
		holder.tvPrice.setText("￥" + entity.getPrice());
		holder.tvNum.setText("x" + entity.getCount());
		ImageLoader.getInstance().displayImage(entity.getImg(), holder.img, ImageHttpLoad.ImageCreateInit());
		return convertView;
	}

	/**
	 * Caches the image and four text views of one settlement row.
	 */
	private class ViewHolder {
		ImageView img;
		TextView tvTitle, tvAttr, tvPrice, tvNum;

		public ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.img_settlementImage);
			tvTitle = (TextView) view.findViewById(R.id.tv_settlementTitle);
			tvAttr = (TextView) view.findViewById(R.id.tv_settlementAttr);
			tvPrice = (TextView) view.findViewById(R.id.tv_settlementPrice);
			tvNum = (TextView) view.findViewById(R.id.tv_settlementNum);
		}
	}
}
