/*
 * Shows one level of regions (province, city or district) from a list of ProvinceData. Each row
 * displays the region name. A click sends the row's region to the supplied Handler, so the screen
 * that owns the handler decides what happens next.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.data.ProvinceData;

import java.util.List;

/**
 * 省市区选择列表。点一行把该地区作为 msg.obj 发给 handler。
 */
public class ProsonalAddressAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * Public and read on every call, so whatever list this field points to when the view refreshes
	 * is what gets shown.
	 */
	public List<ProvinceData> data;
	private Handler handler;

	public ProsonalAddressAdapter(Context ctx, List<ProvinceData> data, Handler handler) {
		this.ctx = ctx;
		this.data = data;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.province_list_item, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_provinceName);
		tvName.setText(data.get(position).getRegion_name());
		// The row's current region is stored in its tag. The click listener then sends the region
		// the recycled row shows now, not the one it was first inflated for.
		convertView.setTag(data.get(position));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// msg.what stays 0. The receiver gets the region only as msg.obj and has to cast
				// it to ProvinceData.
				Message msg = new Message();
				msg.obj = v.getTag();
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
