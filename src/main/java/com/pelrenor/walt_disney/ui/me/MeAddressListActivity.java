/*
 * Lists the user's delivery addresses from the server and hands a tapped one back to the calling
 * screen as an activity result. initData reads the user id and, if needed, loads the shared region
 * table into SystemContent.provinceList. onResume then asks for the list each time the screen
 * shows, so changes made on other screens appear on return. OnProtocalFinished keeps the returned
 * rows in data and builds a new MyAddressAdapter2 for them. The header's right button, labelled
 * 编辑, opens MeAddressActivity.
 */
package com.pelrenor.walt_disney.ui.me;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.MyAddressAdapter2;
import com.pelrenor.walt_disney.db.dao.MySQLiteDAO;
import com.pelrenor.walt_disney.json.MyAddressListJson;
import com.pelrenor.walt_disney.json.data.MyAddressListData;
import com.pelrenor.walt_disney.json.request.UserInfoRequestData;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;

import java.util.List;

/**
 * 收货地址
 *
 */
public class MeAddressListActivity extends BaseActivity implements
        View.OnClickListener, ProtocalEngineObserver {

    private ListView listAddress;
    private int userID;
    private SharedPreferences sh;
    private MyAddressListJson json;
    private MyAddressAdapter2 adapter;
    private MySQLiteDAO dao;
    /**
     * Rows from the last successful response; null until one arrives, a case the item click
     * handles.
     */
    private List<MyAddressListData> data;

    @Override
    public void TitleClick() {
        headerFirst.setOnClickListener(this);
        headerTitle.setText("收货地址");
        headerRightSecond.setVisibility(View.VISIBLE);
        headerRightSecond.setOnClickListener(this);
        headerSecondText.setText("编辑");
    }

    @Override
    public View getContentView() {
        return View.inflate(this, R.layout.activity_me_address_list, null);
    }

    @Override
    public void init() {
        initView();
        initData();
    }

    private void initView() {
        listAddress = (ListView) findViewById(R.id.list_my_address);

        listAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // These defaults are returned when no list has loaded: aid 0 and empty strings.
                int aid = 0;
                String addr = "";
                String name = "";
                String tel = "";
                if(data!=null){
                    aid = data.get(position).getAddress_id();
                    // The address text comes from the adapter by position, while the other values
                    // come from the row itself.
                    addr = adapter.getAddress(position);
                    name = data.get(position).getConsignee();
                    tel = data.get(position).getTel();
                }
                Intent intent = new Intent();
                intent.putExtra("aid", aid);
                intent.putExtra("addr", addr);
                intent.putExtra("name", name);
                intent.putExtra("tel", tel);
                // The caller reads aid, addr, name and tel from this intent under
                // RESCODE_MY_ADDRESS, and the screen closes right after.
                setResult(SystemContent.RESCODE_MY_ADDRESS, intent);
                finish();
            }
        });
    }

    private void initData() {
        sh = getSharedPreferences("SH", MODE_PRIVATE);
        userID = sh.getInt("uId", -1);
        dao = new MySQLiteDAO(this);
        // The table is loaded from the local database only when the static field is still null,
        // and it is then shared with the other address screens.
        if (SystemContent.provinceList == null)
            SystemContent.provinceList = dao.getAddressInfo();
    }

    private void GetAddressInfo() {
        // Each call creates a new engine observed by this activity; the reply arrives in
        // OnProtocalFinished or OnProtocalError.
        ProtocalEngine engine = new ProtocalEngine(this);
        engine.setObserver(this);
        UserInfoRequestData userData = new UserInfoRequestData();
        userData.user_id = userID;
        engine.startRequest(SystemContent.MY_ADDRESS_LIST, userData);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_first:
                finish();
                break;
            case R.id.header_right_second:
                ActivityUtils.startActivity(this, MeAddressActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnProtocalFinished(Object obj) {
        if (obj != null && obj instanceof MyAddressListJson) {
            json = (MyAddressListJson) obj;
            if (json.getResult() == 0) {
                // data and adapter are both replaced on every success, so the click handler's
                // positions index the same rows the list shows.
                data = json.getData();
                adapter = new MyAddressAdapter2(this, json.getData());
                listAddress.setAdapter(adapter);
            } else {
                ToastUtils.showToast(this, json.getMessage());
            }
        }
    }

    @Override
    public void OnProtocalError(int errorCode) {
        // A failure keeps the previous list, if any, and shows a fixed notice.
        ToastUtils.showToast(this, "数据获取失败");
    }

    @Override
    public void OnProtocalProcess(Object obj) {

    }

    @Override
    protected void onResume() {
        // 当SystemContent.provinceList不为空时，请求地址列表并更新界面
        if (SystemContent.provinceList != null)
            GetAddressInfo();
        super.onResume();
    }

}
