/*
 * Lets the user drill down from province to city to district. initData splits
 * SystemContent.provinceList by region type and lists the provinces; the adapter gets the handler
 * and posts the tapped ProvinceData to it. The handler appends the region's name to the address
 * line, stores its ids and name in "SH" under a level-specific prefix, and refills the list with
 * entries whose parent_id equals its region_id. Picking a district closes the screen.
 */
package com.pelrenor.walt_disney.ui.me;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.ProsonalAddressAdapter;
import com.pelrenor.walt_disney.json.data.ProvinceData;
import com.pelrenor.walt_disney.utils.SystemContent;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAddressActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvAddress;
	private ListView listProvince;
	private List<ProvinceData> Way;
	private List<ProvinceData> provinceData, cityData, areaData, adapterList;
	private ProsonalAddressAdapter adapter;
	/**
	 * Grows by one name and a trailing space per tap, e.g. "A B C ".
	 */
	private String address = "";

	private Handler handle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ProvinceData data = (ProvinceData) msg.obj;
			address = address + data.getRegion_name() + " ";
			tvAddress.setText(address);
			// A new list is built each tap so provinceData, the first list shown, is not changed.
			adapterList = new ArrayList<ProvinceData>();
			switch (data.getRegion_type()) {
			case 1:
				for (int i = 0; i < cityData.size(); i++) {
					if (cityData.get(i).getParent_id() == data.getRegion_id()) {
						adapterList.add(cityData.get(i));
					}
				}
				SharedPreferences sp = getSharedPreferences(
						"SH", MODE_PRIVATE);
				Editor editor = sp.edit();
				// Each level is committed as it is picked, so leaving midway keeps the province or
				// city keys already saved.
				editor.putInt("province_parent_id", data.getParent_id());
				editor.putInt("province_region_id", data.getRegion_id());
				editor.putString("province_region_name", data.getRegion_name());
				editor.commit();
				// The adapter's list is replaced directly and then redrawn.
				adapter.data = adapterList;
				adapter.notifyDataSetChanged();
				break;
			case 2:
				for (int i = 0; i < areaData.size(); i++) {
					if (areaData.get(i).getParent_id() == data.getRegion_id()) {
						adapterList.add(areaData.get(i));
					}
				}
				SharedPreferences sp1 = getSharedPreferences("SH",
						MODE_PRIVATE);
				Editor editor1 = sp1.edit();
				editor1.putInt("city_parent_id", data.getParent_id());
				editor1.putInt("city_region_id", data.getRegion_id());
				editor1.putString("city_region_name", data.getRegion_name());
				editor1.commit();
				adapter.data = adapterList;
				adapter.notifyDataSetChanged();
				break;
			case 3:
				SharedPreferences sp2 = getSharedPreferences(
						"SH", MODE_PRIVATE);
				Editor editor2 = sp2.edit();
				editor2.putInt("district_parent_id", data.getParent_id());
				editor2.putInt("district_region_id", data.getRegion_id());
				editor2.putString("district_region_name", data.getRegion_name());
				editor2.commit();
				// A district is the last level, so the screen closes after saving it.
				finish();
				break;

			// Other region types still have their name appended above but change neither the list
			// nor the preferences.
			default:
				break;
			}

		}
	};

	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText("我的地址");
	}

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.province_content, null);
	}

	@Override
	public void init() {
		initView();
		initData();
	}

	private void initView() {
		listProvince = (ListView) findViewById(R.id.list_proAddressList);
		tvAddress = (TextView) findViewById(R.id.tv_proAddressReturn);

	}

	private void initData() {
		Way = new ArrayList<ProvinceData>();
		provinceData = new ArrayList<ProvinceData>();
		cityData = new ArrayList<ProvinceData>();
		areaData = new ArrayList<ProvinceData>();

		List<ProvinceData> list = SystemContent.provinceList;
		for (int i = 0; i < list.size(); i++) {
			switch (list.get(i).getRegion_type()) {
			case 0:
				Way.add(list.get(i));
				break;
			case 1:
				provinceData.add(list.get(i));
				break;
			case 2:
				cityData.add(list.get(i));
				break;
			case 3:
				areaData.add(list.get(i));
				break;
			}

		}
		// The province list is shown first; taps then swap in child lists.
		adapterList = provinceData;
		adapter = new ProsonalAddressAdapter(this, adapterList, handle);
		listProvince.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_first:
			this.finish();
			break;
		}
	}

}
