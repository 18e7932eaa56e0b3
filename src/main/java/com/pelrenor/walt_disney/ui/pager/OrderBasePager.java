/*
 * Builds one pull-to-refresh page of orders for a view pager, filtered by an order type, and
 * observes every network request it starts. The adapter gets the handler, so taps on an order come
 * back as messages that start a cancel or confirm-receipt request, or open the payment screen. All
 * replies arrive in OnProtocalFinished, which acts by response type: order pages fill or extend
 * the shared list, while cancel and receipt results show the server message and, on success,
 * reopen the orders screen.
 */
package com.pelrenor.walt_disney.ui.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.OrderAdapter;
import com.pelrenor.walt_disney.json.ConfirmReceiveResponseData;
import com.pelrenor.walt_disney.json.OrderCancelResponseData;
import com.pelrenor.walt_disney.json.OrdersResponseData;
import com.pelrenor.walt_disney.json.request.ConfirmReceiveRequestData;
import com.pelrenor.walt_disney.json.request.OrderCancelRequestData;
import com.pelrenor.walt_disney.json.request.OrdersRequestData;
import com.pelrenor.walt_disney.ui.me.MyOrdersActivity;
import com.pelrenor.walt_disney.ui.me.payOrderConfirmActivity;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderBasePager extends ProtocalEngineAdapter{

	protected Activity mContext;
	public View rootView;
	public OrderAdapter adapter;
	/**
	 * currentPage is the tab position set by setType; index remembers the position whose orders
	 * the list last showed, so OnProtocalFinished can tell a tab change from paging.
	 */
	public int currentPage=0;
	public int index=0;



	protected PullToRefreshListView listview;
	private SharedPreferences sh;

	protected List<OrdersResponseData.Data> list = new ArrayList<OrdersResponseData.Data>();
	/**
	 * One-based page number: reset to 1 by a pull from the top, raised by one on a pull from the
	 * bottom.
	 */
	protected int page = 1;

	public int orderType=SystemContent.ORDER_ALL;
	/**
	 * Tab titles in position order 0 to 3, the same positions setType assigns.
	 */
	public String[] TypeNames={"全部","未付款","待收货","已完成"};
	protected int uid;

	/**
	 * viewpaper 控制的页面
	 * @param context
	 * @param orderType  订单类型
	 */
	public OrderBasePager(Activity context, int orderType) {
		mContext = context;
		this.orderType=orderType;
		// getUid needs mContext, so it runs after the assignment; the handler field is already set
		// here, since field initializers run before the constructor body.
		getUid();
		rootView = initView();

	}
	/**
	 * Maps an order type to its tab position: all 0, unpaid 1, awaiting receipt 2, complete 3. An
	 * unknown type leaves currentPage unchanged, and orderType itself is never updated here.
	 */
	public void setType(int orderType){
		switch (orderType) {
		case SystemContent.ORDER_ALL:
			currentPage = 0;
			break;
		case SystemContent.ORDER_UNPAYED:
			currentPage = 1;
			break;
		case SystemContent.ORDER_UNRECEIVE:
			currentPage = 2;
			break;
		case SystemContent.ORDER_COMPLETE:
			currentPage = 3;
			break;

		default:
			break;
		}
	}
	
	protected View initView() {
		View view = View.inflate(mContext, R.layout.layout_order, null);
		listview = (PullToRefreshListView) view.findViewById(R.id.listview);

		adapter=new OrderAdapter(mContext,list,handler);
		listview.setAdapter(adapter);

		listview.setMode(PullToRefreshBase.Mode.BOTH);// 设置上拉加载更多和下拉刷新两种模式
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			//pull的模式，下拉刷新还是上拉加载更多模式
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the top empties the list and restarts at page 1; any other mode asks
				// for the next page, so with pages 1 and 2 loaded a pull up requests page 3.
				if (listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					list.clear();
					page = 1;
				} else {
					page++;
				}
				requestDada(orderType);
			}
		});
		return view;
	}

	/**
	 * msg.obj must be the order id String for cancel and receive, and an OrdersResponseData.Data
	 * for pay; other what values are ignored.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SystemContent.HANDLER_CANCEL_ORDER:
				requestCancelOrder((String)msg.obj);
				break;
			case SystemContent.HANDLER_CONFIRM_RECEIVE:
				requestReceive((String)msg.obj);
				break;
			case SystemContent.HANDLER_CONFIRM_PAY:
				requestPay((OrdersResponseData.Data) msg.obj);
				break;
			default:
				break;
			}
		};
	};

	protected void requestReceive(String strId) {
		ProtocalEngine engine = new ProtocalEngine(mContext);
		engine.setObserver(this);
		ConfirmReceiveRequestData reqdata = new ConfirmReceiveRequestData();
		reqdata.order_id = strId;
		engine.startRequest(SystemContent.CONFIRM_RECEIVE, reqdata);
	}

	/**
	 * Paying sends no request here; it opens the payment confirmation screen with the order under
	 * "bundleBean".
	 */
	protected void requestPay(OrdersResponseData.Data orders) {
		Bundle bundle=new Bundle();
		bundle.putSerializable("bundleBean", orders);
		ActivityUtils.startActivityWithBean(mContext,payOrderConfirmActivity.class,bundle);
	}

	protected void requestCancelOrder(String strId) {

		ProtocalEngine engine = new ProtocalEngine(mContext);
		engine.setObserver(this);
		OrderCancelRequestData reqdata = new OrderCancelRequestData();
		reqdata.order_id = strId;
		engine.startRequest(SystemContent.CANCEL_ORDER, reqdata);

	}

	public void requestDada(int flag) {

		ProtocalEngine engine = new ProtocalEngine(mContext);
		engine.setObserver(OrderBasePager.this);
		OrdersRequestData reqdata = new OrdersRequestData();

		// The user id is read again on every call, and a missing one is sent as "-1".
		SharedPreferences sh = mContext.getSharedPreferences("SH", Context.MODE_PRIVATE);
		int uid = sh.getInt("uId", -1);
		reqdata.user_id=uid+"";


		reqdata.page = page + "";
		// Unpaid sends state "1", awaiting receipt "2", complete "3"; any other flag, including
		// all orders, sends no state.
		switch (flag) {
		case SystemContent.ORDER_UNPAYED:
			reqdata.state = "1";
			break;
		case SystemContent.ORDER_UNRECEIVE:
			reqdata.state = "2";
			break;
		case SystemContent.ORDER_COMPLETE:
			reqdata.state = "3";
			break;

		default:
			break;
		}
		engine.startRequest(SystemContent.MY_ORDERS, reqdata);
	}
	@Override
	public void OnProtocalFinished(Object obj) {
		// Runs first for any response type, so the indicator stops even when the reply is ignored.
		listview.onRefreshComplete();

		if (obj != null && obj instanceof OrdersResponseData) {
			OrdersResponseData respdata = (OrdersResponseData) obj;

			if (respdata.Result.equals("0"))
			{
				// Same tab as last shown: page 1 replaces the list and later pages append. After a
				// tab change the reply replaces the list whatever the page, and index catches up.
				// Once replaced, list refers to the response's own list, so later clear and addAll
				// act on it.
				if(index==currentPage){
					if (page == 1) {
						list = respdata.data;
					} else {
						list.addAll(respdata.data);
					}
				}else{
					list = respdata.data;
					index=currentPage;
				}
				adapter.updataView(list);
			}
		}
		if (obj != null && obj instanceof ConfirmReceiveResponseData) {//确认收货
			ConfirmReceiveResponseData respdata = (ConfirmReceiveResponseData) obj;

			ToastUtils.showToast(mContext, respdata.Message.toString() );

			if (respdata.Result.equals("0")) {
				// Opens the orders screen without finishing this activity, unlike a successful
				// cancel.
				mContext.startActivity(new Intent(mContext,MyOrdersActivity.class));
			}
		}
		if (obj != null && obj instanceof OrderCancelResponseData) {//取消订单
			OrderCancelResponseData respdata = (OrderCancelResponseData) obj;

			ToastUtils.showToast(mContext, respdata.Message.toString() );
			if (respdata.Result.equals("0")) {
				Intent intent=new Intent(mContext,MyOrdersActivity.class);
				// Passing the tab position lets the reopened orders screen show the same tab.
				intent.putExtra("currentPage", currentPage);
				mContext.startActivity(intent);
				mContext.finish();
			}else{
				ToastUtils.showToast(mContext,respdata.Message);
			}
		}

	}
	@Override
	public void OnProtocalError(int errorCode) {
		// Only the indicator stops; page and list keep their values.
		listview.onRefreshComplete();
	}

	/**
	 * Caches the user id in uid, falling back to -1 when none is stored.
	 */
	public void getUid(){
		sh=mContext.getSharedPreferences("SH", Context.MODE_PRIVATE);
		uid=sh.getInt("uId", -1);
	}
}
