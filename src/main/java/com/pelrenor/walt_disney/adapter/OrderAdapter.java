/*
 * Lists orders. Each row holds an inner goods list bound through OrderGoodsAdapter, the order
 * amount, and confirm, pay and cancel buttons whose visibility depends on the order and pay
 * status. The adapter is the click listener for all three buttons and does not act itself. It
 * posts a Message to the Handler supplied by the caller, with what set to a SystemContent constant
 * and obj set to the order id, or to the whole order when paying. updataView replaces the list and
 * redraws.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.custom.ListHeight;
import com.pelrenor.walt_disney.json.OrdersResponseData;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderAdapter extends BaseAdapter implements View.OnClickListener{
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private List<OrdersResponseData.Data> list;
	/**
	 * Overwritten on each bind, so it only refers to the adapter of the row bound last.
	 */
	private OrderGoodsAdapter sonAdapter;
	private Handler mHandler;

	public OrderAdapter(Context ctx,List<OrdersResponseData.Data> datas,Handler mHandler) {
		mContext =ctx;
		list = datas;
		this.mHandler = mHandler;
	}
	
	/**
	 * Keeps the given list reference itself and redraws every row from it.
	 */
	public void updataView(List list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Logs the size on every count query.
		Log.i("ww","size:"+list.size());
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
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order,null);
			holder = new ViewHolder();
			holder.item_listview = (ListHeight) convertView.findViewById(R.id.item_listview);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
			holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
			holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// Listeners and position tags are set on every bind, because a recycled button would
		// otherwise report its earlier row's position.
		holder.tv_confirm.setOnClickListener(this);
		holder.tv_confirm.setTag(position);
		holder.tv_pay.setOnClickListener(this);
		holder.tv_pay.setTag(position);
		holder.tv_cancel.setOnClickListener(this);
		holder.tv_cancel.setTag(position);
		// A new inner adapter is created on every bind, over that order's goods list.
		sonAdapter = new OrderGoodsAdapter(mContext,list.get(position).goods);
		holder.item_listview.setAdapter(sonAdapter);
		holder.tv_amount.setText(list.get(position).goods_amount);//金额
		// The branches are checked in order. A paid order with status 0 or 5 shows only confirm;
		// otherwise an unpaid order shows pay and cancel; any other order (shipping status 2 among
		// them) hides all three, so a recycled row keeps no button of its previous order.
		if((list.get(position).order_status.equals("0") || list.get(position).order_status.equals("5"))
				&& list.get(position).pay_status.equals("2")){//已付款
			holder.tv_confirm.setVisibility(View.VISIBLE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_cancel.setVisibility(View.GONE);
		}else if(list.get(position).pay_status.equals("0")){//没有付款、订单取消
			holder.tv_pay.setVisibility(View.VISIBLE);
			holder.tv_cancel.setVisibility(View.VISIBLE);
			holder.tv_confirm.setVisibility(View.GONE);
		} else {//已收货及其他
			holder.tv_confirm.setVisibility(View.GONE);
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_cancel.setVisibility(View.GONE);
		}
		return convertView;
	}
	private class ViewHolder{
		public ListHeight item_listview;
		public TextView tv_amount;
		public TextView tv_confirm;
		public TextView tv_pay;
		public TextView tv_cancel;
	}

	@Override
	public void onClick(View v) {
		// The position comes from the tag set in getView. obj defaults to the order id for confirm
		// and cancel.
		int pos = (Integer) v.getTag();
		Message msg = new Message();
		msg.obj = list.get(pos).order_id;
		switch(v.getId()){
			case R.id.tv_confirm://确认收货
				msg.what = SystemContent.HANDLER_CONFIRM_RECEIVE;
				mHandler.sendMessage(msg);
				break;
			case R.id.tv_pay://去付款
				msg.what = SystemContent.HANDLER_CONFIRM_PAY;
				// For pay, obj is replaced by the full order record instead of its id.
				msg.obj = list.get(pos);
				mHandler.sendMessage(msg);
				break;
			case R.id.tv_cancel://取消订单
				msg.what = SystemContent.HANDLER_CANCEL_ORDER;
				mHandler.sendMessage(msg);
				// A click on any other view id builds a message but sends nothing.
				break;
		}
	}
}
