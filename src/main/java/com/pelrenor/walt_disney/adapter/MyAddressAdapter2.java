/*
 * Binds a list of address records to rows showing consignee, phone and one address string. The
 * address string is built by looking up the record's province, city and district ids in the shared
 * SystemContent.provinceList, appending each matching region name, and then appending the street
 * address. getAddress rebuilds that same string for a position by binding a fresh row. The
 * constructor reads the stored user id from the "SH" preferences.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.PublicJson;
import com.pelrenor.walt_disney.json.data.MyAddressListData;
import com.pelrenor.walt_disney.utils.SystemContent;

import java.util.List;

public class MyAddressAdapter2 extends BaseAdapter{
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row bound most
	 * recently.
	 */
	private ViewHolder holder;
	private Context ctx;
	private List<MyAddressListData> data;
	private PublicJson json;
	private int position_id;
	private int id;
	private int userID;
	private SharedPreferences sh;
	public MyAddressAdapter2(Context ctx,List<MyAddressListData> data) {
		this.ctx=ctx;
		this.data=data;
		sh=ctx.getSharedPreferences("SH", Context.MODE_PRIVATE);
		// Falls back to -1 when no "uId" has been stored.
		userID=sh.getInt("uId", -1);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view to reuse; the holder kept in the
		// tag lets later binds skip findViewById.
		if(convertView == null){
			convertView=LayoutInflater.from(ctx).inflate(R.layout.item_my_address,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvName.setText(data.get(position).getConsignee());
		holder.tvPhone.setText(data.get(position).getTel());
		// Build the full address from province, city and district region names
		String address = "";
		// Each of the three loops scans the whole provinceList. Setting i to the size ends the
		// loop at the first match, and a level with no match adds nothing. For example, a matching
		// province "A", an unmatched city and a matching district "C" give "A" + "C" + street.
		for(int i=0;i<SystemContent.provinceList.size();i++){
			if(data.get(position).getProvince() == SystemContent.provinceList.get(i).getRegion_id()){
				address += SystemContent.provinceList.get(i).getRegion_name();
				i = SystemContent.provinceList.size();
			}
		}
		for(int i=0;i<SystemContent.provinceList.size();i++){
			if(data.get(position).getCity() == SystemContent.provinceList.get(i).getRegion_id()){
				address += SystemContent.provinceList.get(i).getRegion_name();
				i = SystemContent.provinceList.size();
			}
		}
		for(int i=0;i<SystemContent.provinceList.size();i++){
			if(data.get(position).getDistrict() == SystemContent.provinceList.get(i).getRegion_id()){
				address += SystemContent.provinceList.get(i).getRegion_name();
				i = SystemContent.provinceList.size();
			}
		}
		// The street part is appended last, with no separator between any of the parts.
		address += data.get(position).getAddress();
		
		holder.tvAddress.setText(address);
		return convertView;
	}
	/**
	 * Binds a new row by passing a null convertView and a null parent, then reads back its address
	 * text, trimmed. As a side effect the holder field now points at this detached row.
	 */
	public String getAddress(int pos){
		return ((ViewHolder) getView(pos, null, null).getTag()).tvAddress.getText().toString().trim();
	}
	 private class ViewHolder{
		TextView tvName;
		TextView tvAddress;
		TextView tvPhone;
		public ViewHolder(View convertView) {
			tvName=(TextView)convertView.findViewById(R.id.tv_myAddressItemName);
			tvAddress=(TextView)convertView.findViewById(R.id.tv_myAddressItemAddress);
			tvPhone=(TextView)convertView.findViewById(R.id.tv_myAddressItemPhone);
		}
	}
}
