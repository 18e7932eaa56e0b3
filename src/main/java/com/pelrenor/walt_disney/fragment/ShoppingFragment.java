/*
 * Shows the logged-in user's cart and lets them check out the rows they have ticked. initData
 * loads the cart rows for the stored "uId" from MySQLiteDAO and hands the list, handler and DAO to
 * ShopAdapter. The adapter reports totals back through the handler. goCheckOut later reads the
 * choosed flags from that same list and passes the chosen entries to the payment screen.
 */
package com.pelrenor.walt_disney.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.ShopAdapter;
import com.pelrenor.walt_disney.db.dao.MySQLiteDAO;
import com.pelrenor.walt_disney.db.entity.ShoppingEntity;
import com.pelrenor.walt_disney.ui.goods.pay.payInfoActivity;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShoppingFragment extends Fragment {
	private View view;
	private TextView tvTitleContent;
	private ListView listView;
	private List<ShoppingEntity> listShopping;
	private ShopAdapter adapter;
	/**
	 * Read once, when the view is created, so the cart stays tied to the user logged in at that
	 * time. When no one is logged in the value is -1, and it is passed to getShopping as is.
	 */
	private int uid;
	private SharedPreferences sh;
	private MySQLiteDAO dao;
	private TextView popTotalPrice, popCheckOut;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.shop_main, container, false);
		init();
		return view;
	}

	private void init() {
		initView();
		initData();
	}

	private void initView() {
		listView = (ListView) view.findViewById(R.id.main_listView);
		popTotalPrice = (TextView) view.findViewById(R.id.shopTotalPrice);
		popCheckOut = (TextView) view.findViewById(R.id.checkOut);

		ClickListener cl = new ClickListener();
		popCheckOut.setOnClickListener(cl);
		tvTitleContent = (TextView) view.findViewById(R.id.header_title);
	}

	private void initData() {
		dao = new MySQLiteDAO(getContext());
		sh = getActivity().getSharedPreferences("SH",
				Context.MODE_PRIVATE);
		uid = sh.getInt("uId", -1);
		listShopping = new ArrayList<ShoppingEntity>();
		tvTitleContent.setText(getActivity().getResources().getString(
				R.string.shopping));
		listShopping = dao.getShopping(uid);
		// The adapter works on this same list instance, so the choices it records are visible to
		// goCheckOut.
		adapter = new ShopAdapter(getActivity(), listShopping, handler,
				R.layout.shopping_list_item, dao);
		listView.setAdapter(adapter);
	}

	// Receives the updated total price (what == 10) from the adapter
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				// The adapter must send a Float with what 10. A total of 12.5 shows as "￥12.5",
				// while 0 or a negative value shows "￥0".
				float totalPrice = (Float) msg.obj;
				if (totalPrice > 0) {
					popTotalPrice.setText("￥" + totalPrice);
				} else {
					popTotalPrice.setText("￥0");
				}
				break;
			default:
				break;
			}
		}
	};

	private final class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.checkOut:
				goCheckOut();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Collects only the entries with isChoosed set. If none are chosen it shows a toast and stays
	 * on this screen, and otherwise it opens payInfoActivity with the chosen entries.
	 */
	private void goCheckOut() {
		List<ShoppingEntity> listentity = new ArrayList<ShoppingEntity>();
		for (int i = 0; i < listShopping.size(); i++) {
			if (listShopping.get(i).isChoosed()) {
				listentity.add(listShopping.get(i));
			}
		}
		if (listentity.size() == 0) {
			ToastUtils.showToast(getActivity(), "请选择产品后结算");
		} else {
			Bundle bundle = new Bundle();
			// The cast holds because ArrayList implements Serializable. The list travels under
			// "bundleBean".
			bundle.putSerializable("bundleBean", (Serializable) listentity);
			ActivityUtils.startActivityWithBean(getActivity(),
					payInfoActivity.class, bundle);
		}
	}
}
