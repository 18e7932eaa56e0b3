/*
 * Adapter for the user's saved delivery addresses. Each row shows the consignee, the phone and a
 * full address text built from the in-memory region list plus the street address. Each row also
 * has buttons to make the address the default, edit it in MeAddressContentActivity, or delete it.
 * The default and delete buttons send requests through a new ProtocalEngine with the user id from
 * the "SH" preferences. Both replies reach OnProtocalFinished, which tells them apart by type and
 * finds the row through the shared id field; the current default is mirrored in those preferences
 * under addId, addName, addPhone and addAddress.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.PublicJson;
import com.pelrenor.walt_disney.json.RegisterJson;
import com.pelrenor.walt_disney.json.data.MyAddressListData;
import com.pelrenor.walt_disney.json.request.AddressSubmitRequestData;
import com.pelrenor.walt_disney.ui.me.MeAddressContentActivity;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineAdapter;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter implements ProtocalEngineObserver {
	private Context ctx;
	private List<MyAddressListData> data;
	private ViewHolder holder;
	private SharedPreferences sh;
	private int userID;
	private PublicJson json;
	/**
	 * Set to the address_id of a request just before its reply is handled; OnProtocalFinished
	 * matches the response against it.
	 */
	private int id;
	private int position_id;

	public MyAddressAdapter(Context ctx, List<MyAddressListData> list) {
		this.ctx = ctx;
		this.data = list;
		sh = ctx.getSharedPreferences("SH", Context.MODE_PRIVATE);
		// When "uId" is missing, userID stays -1 and that value is sent in every request.
		userID = sh.getInt("uId", -1);
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, since getCount calls size on it
		// directly.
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
			convertView = LayoutInflater.from(ctx).inflate(R.layout.my_address_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(data.get(position).getConsignee());
		holder.tvPhone.setText(data.get(position).getTel());
		String address = "";
		// Region ids are looked up in SystemContent.provinceList, which must already be filled;
		// setting i to the size ends the loop at the first match, so at most one name is added.
		for (int i = 0; i < SystemContent.provinceList.size(); i++) {
			if (data.get(position).getProvince() == SystemContent.provinceList.get(i).getRegion_id()) {
				address += SystemContent.provinceList.get(i).getRegion_name();
				i = SystemContent.provinceList.size();
			}
		}
		for (int i = 0; i < SystemContent.provinceList.size(); i++) {
			if (data.get(position).getCity() == SystemContent.provinceList.get(i).getRegion_id()) {
				address += SystemContent.provinceList.get(i).getRegion_name();
				i = SystemContent.provinceList.size();
			}
		}
		for (int i = 0; i < SystemContent.provinceList.size(); i++) {

			if (data.get(position).getDistrict() == SystemContent.provinceList.get(i).getRegion_id()) {
				address += SystemContent.provinceList.get(i).getRegion_name();
				i = SystemContent.provinceList.size();
			}
		}
		// Names are joined with no separator: province, city, district, then street. If the ids
		// match regions named A, B and C and the street is "D", the text is "ABCD"; an id with no
		// match adds nothing.
		address += data.get(position).getAddress();
		holder.tvAddress.setText(address);
		// The position is kept in the view's tag and read back in onClick, so a recycled view acts
		// on the row it currently shows.
		holder.llDefault.setTag(position);
		holder.llDefault.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// Asks the server to make this address the default; the row changes only when the
				// reply arrives.
				IsAddressInfo(data.get(pos).getAddress_id());
			}
		});
		holder.rlEdit.setTag(position);
		holder.rlEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bundleBean", data.get(pos));
				// The row's data object goes to the edit screen as a Serializable under
				// "bundleBean".
				ActivityUtils.startActivityWithBean(ctx, MeAddressContentActivity.class, bundle);
			}
		});
		holder.rlDel.setTag(position);
		holder.rlDel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				DelAddressInfo(data.get(pos).getAddress_id());
			}
		});
		// Drawing the default row writes its details to the preferences, so the saved default
		// follows what the list shows, with the rebuilt address text stored as addAddress.
		if (data.get(position).getDefaults() == 1) {
			holder.imgDefault.setSelected(true);
			SharedPreferences.Editor edit = ctx.getSharedPreferences("SH", Context.MODE_PRIVATE).edit();
			edit.putInt("addId", data.get(position).getAddress_id());
			edit.putString("addName", data.get(position).getConsignee());
			edit.putString("addPhone", data.get(position).getTel());
			edit.putString("addAddress", address);
			edit.commit();
		} else {
			holder.imgDefault.setSelected(false);
		}
		return convertView;
	}

	private void DelAddressInfo(int address_id) {
		id = address_id;
		ProtocalEngine engine = new ProtocalEngine(ctx);
		// Only OnProtocalFinished is overridden; every other callback is left to
		// ProtocalEngineAdapter.
		engine.setObserver(new ProtocalEngineAdapter() {
			@Override
			public void OnProtocalFinished(Object obj) {
				// Setting id again inside the callback makes the shared handler match this
				// request's address, even if another request has changed id since this one was
				// sent.
				id = address_id;
				MyAddressAdapter.this.OnProtocalFinished(obj);
			}
		});
		AddressSubmitRequestData userData = new AddressSubmitRequestData();
		userData.address_id = address_id;
		userData.user_id = userID;
		engine.startRequest(SystemContent.ADDRESS_DELETE, userData);
	}
	
	/**
	 * Follows the same pattern as DelAddressInfo but sends ADDRESS_DEFAULT_UPDATE.
	 */
	private void IsAddressInfo(int address_id) {
		id = address_id;
		ProtocalEngine engine = new ProtocalEngine(ctx);
		engine.setObserver(new ProtocalEngineAdapter() {
			@Override
			public void OnProtocalFinished(Object obj) {
				id = address_id;
				MyAddressAdapter.this.OnProtocalFinished(obj);
			}
		});
		AddressSubmitRequestData userData = new AddressSubmitRequestData();
		userData.address_id = address_id;
		userData.user_id = userID;
		engine.startRequest(SystemContent.ADDRESS_DEFAULT_UPDATE, userData);
	}

	private class ViewHolder {
		RelativeLayout rlEdit;
		RelativeLayout rlDel;
		LinearLayout llDefault;
		ImageView imgDefault;
		TextView tvName;
		TextView tvAddress;
		TextView tvPhone;

		public ViewHolder(View view) {
			rlEdit = (RelativeLayout) view.findViewById(R.id.rl_myAddressEdit);
			rlDel = (RelativeLayout) view.findViewById(R.id.rl_myAddressDelete);
			llDefault = (LinearLayout) view.findViewById(R.id.ll_myAddressDefault);
			imgDefault = (ImageView) view.findViewById(R.id.img_myAddressDefault);
			tvName = (TextView) view.findViewById(R.id.tv_myAddressItemName);
			tvAddress = (TextView) view.findViewById(R.id.tv_myAddressItemAddress);
			tvPhone = (TextView) view.findViewById(R.id.tv_myAddressItemPhone);
		}

	}

	@Override
	public void OnProtocalFinished(Object obj) {
		// A PublicJson reply with result 0 removes the row whose address_id equals id and redraws
		// the list. If that row was the default, the saved default is first reset to -1 and null
		// strings. The loop returns after the first match.
		if (obj != null && obj instanceof PublicJson) {
			json = (PublicJson) obj;
			if (json.getResult() == 0) {
				ToastUtils.showToast(ctx, "成功");
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).getAddress_id() == id) {
						if(data.get(i).getDefaults()==1){
							SharedPreferences.Editor edit = ctx.getSharedPreferences("SH", Context.MODE_PRIVATE).edit();
							edit.putInt("addId", -1);
							edit.putString("addName", null);
							edit.putString("addPhone", null);
							edit.putString("addAddress", null);
							edit.commit();
						}
						data.remove(i);
						notifyDataSetChanged();
						return;
					}
				}
			} else {
				ToastUtils.showToast(ctx, json.getMessage());
			}
		} else if (obj != null && obj instanceof RegisterJson) {
			// Otherwise, a RegisterJson reply with result 0 makes the row matching id the only
			// default: every other row gets defaults 0 and the matching row gets 1.
			RegisterJson json = (RegisterJson) obj;
			if(json.getResult()==0){
				for(int i=0;i<data.size();i++){
					if(id==data.get(i).getAddress_id()){
						String address = "";
						// Rebuilds the address text the same way getView does, so the preferences
						// hold the same string.
						for (int j = 0; j < SystemContent.provinceList.size(); j++) {
							if (data.get(i).getProvince() == SystemContent.provinceList.get(j).getRegion_id()) {
								address += SystemContent.provinceList.get(j).getRegion_name();
								j = SystemContent.provinceList.size();
							}
						}
						for (int j = 0; j < SystemContent.provinceList.size(); j++) {
							if (data.get(i).getCity() == SystemContent.provinceList.get(j).getRegion_id()) {
								address += SystemContent.provinceList.get(j).getRegion_name();
								j = SystemContent.provinceList.size();
							}
						}
						for (int j = 0; j < SystemContent.provinceList.size(); j++) {
							if (data.get(i).getDistrict() == SystemContent.provinceList.get(j).getRegion_id()) {
								address += SystemContent.provinceList.get(j).getRegion_name();
								j = SystemContent.provinceList.size();
							}
						}
						address += data.get(i).getAddress();
						SharedPreferences.Editor edit = ctx.getSharedPreferences("SH", Context.MODE_PRIVATE).edit();
						edit.putInt("addId", id);
						edit.putString("addName", data.get(i).getConsignee());
						edit.putString("addPhone", data.get(i).getTel());
						edit.putString("addAddress", address);
						edit.commit();
						data.get(i).setDefaults(1);
					} else
						data.get(i).setDefaults(0);
				}
				// One redraw after the loop updates every default marker at once.
				notifyDataSetChanged();
				ToastUtils.showToast(ctx, "默认地址修改成功");
			}else
				ToastUtils.showToast(ctx, json.getMessage());
		}
	}

	@Override
	public void OnProtocalProcess(Object obj) {
	}

	/**
	 * Progress and error callbacks do nothing here, so a failed request leaves the list unchanged.
	 */
	@Override
	public void OnProtocalError(int errorCode) {
	}
}
