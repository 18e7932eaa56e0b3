/*
 * Lets the user add a delivery address, or edit the one passed in the launch extras under
 * "bundleBean", then sends it to the server and closes on success. init runs initView before
 * initData, because initData writes into the views. For an edit, initData builds the region label
 * from SystemContent.provinceList and clears the region choice kept in the "SH" preferences. The
 * region is picked on ProvinceAddressActivity and read back from those preferences in onResume.
 * The header's right button checks the five fields, then calls EditAddress when extras exist and
 * AddAddress otherwise; OnProtocalFinished closes the screen on result 0.
 */
package com.pelrenor.walt_disney.ui.me;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.db.dao.MySQLiteDAO;
import com.pelrenor.walt_disney.json.ProvinceJson;
import com.pelrenor.walt_disney.json.PublicJson;
import com.pelrenor.walt_disney.json.data.MyAddressListData;
import com.pelrenor.walt_disney.json.request.AddressSubmitRequestData;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

/**
 * 地址新增和编辑
 */
public class MeAddressContentActivity extends BaseActivity implements
        View.OnClickListener, ProtocalEngineObserver {

    private EditText etPhone;
    private EditText etAddress;
    private EditText etEmail;
    private EditText etTel;
    private EditText etName;

    private TextView tvProvince;
    private PublicJson json;
    /**
     * Non-null means edit mode; onClick checks it to choose between the update and the add
     * request.
     */
    private Bundle bundle;
    private MySQLiteDAO dao;
    /**
     * The address being edited; it is set only when bundle is non-null, and EditAddress reads its
     * id and its fallback region ids.
     */
    private MyAddressListData addressData;
    /**
     * -1 means no province is chosen, and EditAddress uses this id alone to decide whether all
     * three picked ids replace the row's own.
     */
    private int provinceRegionId;
    private int cityId;
    private int districtId;
    private SharedPreferences sh;
    /**
     * -1 when no "uId" is stored; the value is sent unchanged as user_id.
     */
    private int userID;
    private ProvinceJson provinceJson;

    @Override
    public void TitleClick() {
        // The left header button closes the screen; the right one, labelled 完成, validates and
        // submits through onClick.
        headerFirst.setOnClickListener(this);
        headerTitle.setText("收货地址");
        headerRightSecond.setVisibility(View.VISIBLE);
        headerSecondText.setText("完成");
        headerRightSecond.setOnClickListener(this);
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.address_content_main, null);
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initView() {
        tvProvince = (TextView) findViewById(R.id.tv_province);
        tvProvince.setOnClickListener(this);

        etPhone = (EditText) findViewById(R.id.et_myAddressAddPhone);
        etAddress = (EditText) findViewById(R.id.et_myAddressAddAddressInfo);
        etEmail = (EditText) findViewById(R.id.et_myAddressAddEmail);
        etTel = (EditText) findViewById(R.id.et_myAddressAddTel);
        etName = (EditText) findViewById(R.id.et_myAddressAddName);
    }

    private void initData() {
        // The same "SH" preferences file is read for "uId" by the other screens here, and it
        // carries the picker's region choice back to this screen.
        sh = getSharedPreferences("SH", MODE_PRIVATE);
        userID = sh.getInt("uId", -1);
        dao = new MySQLiteDAO(this);

        // The three region ids start as the stored selection, with -1 meaning none. onResume reads
        // them again each time the screen shows, and those values are what gets submitted (an
        // edit with none picked submits the row's own).
        provinceRegionId = sh.getInt("province_region_id", -1);
        cityId = sh.getInt("city_region_id", -1);
        districtId = sh.getInt("district_region_id", -1);

        bundle = getIntent().getExtras();
        if (bundle != null) {
            addressData = (MyAddressListData) bundle
                    .getSerializable("bundleBean");

            // 编辑时候，地址回显
            String address = "";

            // 地址数据存在List中
            if (SystemContent.provinceList == null)
                SystemContent.provinceList = dao.getAddressInfo();

            // One list holds provinces, cities and districts together, so each of the three loops
            // scans all of it for one id. Setting i to the size ends a loop at its first match. An
            // id with no match adds nothing: if the province and city match but the district does
            // not, the label is the two names, each followed by a space.
            for (int i = 0; i < SystemContent.provinceList.size(); i++) {
                if (addressData.getProvince() == SystemContent.provinceList
                        .get(i).getRegion_id()) {
                    // Province and city names get a trailing space as a separator; the district
                    // name does not.
                    address += SystemContent.provinceList.get(i)
                            .getRegion_name() + " ";
                    i = SystemContent.provinceList.size();
                }
            }

            for (int i = 0; i < SystemContent.provinceList.size(); i++) {
                if (addressData.getCity() == SystemContent.provinceList.get(i)
                        .getRegion_id()) {
                    address += SystemContent.provinceList.get(i)
                            .getRegion_name() + " ";
                    i = SystemContent.provinceList.size();
                }
            }

            for (int i = 0; i < SystemContent.provinceList.size(); i++) {
                if (addressData.getDistrict() == SystemContent.provinceList
                        .get(i).getRegion_id()) {
                    address += SystemContent.provinceList.get(i)
                            .getRegion_name();
                    i = SystemContent.provinceList.size();
                }
            }

            // The text fields are filled straight from the stored row; only the region label needs
            // the lookup above.
            etPhone.setText(addressData.getMobile());
            tvProvince.setText(address);
            etAddress.setText(addressData.getAddress());
            etEmail.setText(addressData.getEmail());
            etTel.setText(addressData.getTel());
            etName.setText(addressData.getConsignee());
        }
        // 新增或编辑时，如果SP中有残存的旧收货地址，则清空
        SharedPreferences.Editor edit = getSharedPreferences("SH", MODE_PRIVATE)
                .edit();
        // In both modes the stored selection is reset to -1 and null names, so onResume leaves
        // the region label untouched and an edit keeps the row's own region unless another is
        // picked. commit writes synchronously, so a later read of the same file sees -1.
        edit.putInt("province_parent_id", -1);
        edit.putInt("province_region_id", -1);
        edit.putString("province_region_name", null);
        edit.putInt("city_parent_id", -1);
        edit.putInt("city_region_id", -1);
        edit.putString("city_region_name", null);
        edit.putInt("district_parent_id", -1);
        edit.putInt("district_region_id", -1);
        edit.putString("district_region_name", null);
        edit.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Opens the region picker; its choice comes back through the preferences read in onResume,
        // not through an activity result.
        case R.id.tv_province:
            ActivityUtils.startActivity(this, ProvinceAddressActivity.class);
            break;
        case R.id.header_first:
            finish();
            break;
        case R.id.header_right_second:
            String phone = etPhone.getText().toString();
            String address = etAddress.getText().toString();
            String email = etEmail.getText().toString();
            String tel = etTel.getText().toString();
            String name = etName.getText().toString();
            // All five fields are required, including email and landline; isEmpty does not trim,
            // so a field holding only spaces passes.
            if (phone.isEmpty() || address.isEmpty() || email.isEmpty()
                    || tel.isEmpty() || name.isEmpty()) {
                ToastUtils.showToast(this, "请填写完整");
                return;
            }
            // bundle, not addressData, chooses the mode, so any launch extras at all select
            // editing.
            if (bundle != null)
                EditAddress();
            else
                AddAddress();
            break;
        default:
            break;
        }
    }

    private void AddAddress() {
        // Each submit creates a new engine observed by this activity; the reply arrives in
        // OnProtocalFinished.
        ProtocalEngine engine = new ProtocalEngine(this);
        engine.setObserver(this);
        AddressSubmitRequestData data = new AddressSubmitRequestData();
        data.consignee = etName.getText().toString();
        data.address = etAddress.getText().toString();
        data.email = etEmail.getText().toString();
        data.mobile = etPhone.getText().toString();
        data.tel = etTel.getText().toString();
        data.user_id = userID;
        // The country is fixed at 1 both here and in EditAddress.
        data.country = 1;
        data.province = provinceRegionId;
        data.city = cityId;
        data.district = districtId;

        engine.startRequest(SystemContent.ADDRESS_SUBMIT, data);
    }

    private void EditAddress() {
        ProtocalEngine engine = new ProtocalEngine(this);
        engine.setObserver(this);
        AddressSubmitRequestData data = new AddressSubmitRequestData();

        // An edit differs from an add in carrying address_id and using request code 1022
        // instead of 1021, and in keeping the row's own region while none is picked (-1).
        data.address_id = addressData.getAddress_id();
        data.consignee = etName.getText().toString();
        data.address = etAddress.getText().toString();
        data.email = etEmail.getText().toString();
        data.mobile = etPhone.getText().toString();
        data.tel = etTel.getText().toString();
        data.user_id = userID;
        data.country = 1;
        // The three fields fall back together, keyed on the province alone. Once a province is
        // picked, city and district come from the picker even if they are still -1.
        data.province = provinceRegionId != -1 ? provinceRegionId : addressData.getProvince();
        data.city = provinceRegionId != -1 ? cityId : addressData.getCity();
        data.district = provinceRegionId != -1 ? districtId : addressData.getDistrict();

        engine.startRequest(SystemContent.ADDRESS_UPDATE, data);
    }

    @Override
    protected void onResume() {
        // 判断是否从省市选择界面返回 返回，则回显收货地址 否，则获取的是默认数据
        provinceRegionId = sh.getInt("province_region_id", -1);
        cityId = sh.getInt("city_region_id", -1);
        districtId = sh.getInt("district_region_id", -1);

        // Only a picked province replaces the label; otherwise the label built in initData stays,
        // or stays empty for a new address.
        if (provinceRegionId != -1) {
            String provicnceName = sh.getString("province_region_name", null);
            String city = sh.getString("city_region_name", null);
            String District = sh.getString("district_region_name", null);
            tvProvince.setText(provicnceName + " " + city + " " + District);
        }
        super.onResume();
    }

    @Override
    public void OnProtocalFinished(Object obj) {
        // Any PublicJson with result 0 counts as success for both add and edit; any other result
        // shows the server message and keeps the form open.
        if (obj != null && obj instanceof PublicJson) {
            json = (PublicJson) obj;
            if (json.getResult() == 0) {
                ToastUtils.showToast(this, "成功");
                finish();
            } else
                ToastUtils.showToast(this, json.getMessage());
        }
    }

    @Override
    public void OnProtocalError(int errorCode) {

    }

    @Override
    public void OnProtocalProcess(Object obj) {

    }

}
