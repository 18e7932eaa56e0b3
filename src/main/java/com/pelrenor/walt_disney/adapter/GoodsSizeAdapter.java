/*
 * Shows a product's specification strings as a simple list, one line of text per entry, inflating
 * a row only when no recycled view is passed in.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;

import java.util.List;

/**
 * 商品详情的规格参数，每项文字一行
 */
public class GoodsSizeAdapter extends BaseAdapter {
	private Context ctx;
	private List<String> list;

	public GoodsSizeAdapter(Context ctx, List<String> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.goods_size_item, null);
		}
		// There is no holder, so the TextView is looked up on every call. The text is always
		// overwritten, so a recycled row shows only its current entry.
		TextView tvSize = (TextView) convertView.findViewById(R.id.tv_goodsSizeText);
		tvSize.setText(list.get(position));
		return convertView;
	}
}
