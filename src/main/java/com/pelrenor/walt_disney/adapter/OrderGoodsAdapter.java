/*
 * Renders the goods inside one order, reading the public fields of OrdersResponseData.Data.Goods
 * directly. Each row shows image, name, attribute, price and quantity. Rows are recycled through a
 * ViewHolder in the view tag, and images are fetched asynchronously by the shared ImageLoader.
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
import com.pelrenor.walt_disney.json.OrdersResponseData;
import com.pelrenor.walt_disney.utils.img.ImageHttpLoad;

import java.util.List;

/**
 * 订单里的商品行，由 OrderAdapter 放进每个订单的 ListHeight
 */
public class OrderGoodsAdapter extends BaseAdapter {
	private Context ctx;
	private List<OrdersResponseData.Data.Goods> list;

	public OrderGoodsAdapter(Context ctx, List<OrdersResponseData.Data.Goods> list) {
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
			// A row is inflated only when no recycled view is offered. Every text is rewritten
			// afterwards, so reuse never leaves data from another goods entry.
			convertView = LayoutInflater.from(ctx).inflate(R.layout.order_goods_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrdersResponseData.Data.Goods goods = list.get(position);
		holder.tvName.setText(goods.goods_name);
		holder.tvAttr.setText(goods.goods_attr);
		// Price and quantity are concatenated exactly as received, so a price of 99.00 and a
		// number of 2 read ￥99.00 and x2.
		holder.tvPrice.setText("￥" + goods.goods_price);
		holder.tvNum.setText("x" + goods.goods_number);
		ImageLoader.getInstance().displayImage(goods.goods_img, holder.img, ImageHttpLoad.ImageCreateInit());
		return convertView;
	}

	/**
	 * Caches the image and four text views of one goods row, looked up once at inflation.
	 */
	private class ViewHolder {
		ImageView img;
		TextView tvName, tvAttr, tvPrice, tvNum;

		public ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.img_orderGoodsImage);
			tvName = (TextView) view.findViewById(R.id.tv_orderGoodsName);
			tvAttr = (TextView) view.findViewById(R.id.tv_orderGoodsAttr);
			tvPrice = (TextView) view.findViewById(R.id.tv_orderGoodsPrice);
			tvNum = (TextView) view.findViewById(R.id.tv_orderGoodsNum);
		}
	}
}
