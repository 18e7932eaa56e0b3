/*
 * Shows selectable payment types. Each row has its content text, an optional free-shipping
 * threshold, an optional balance, and a check image whose selected state follows the entity's
 * isShow flag. The list is public, so it can be read or changed from outside the adapter before
 * the list is redrawn.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.adapter.entity.SelectStringEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PaymentTypeAdapter extends BaseAdapter{
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context ctx;
	public List<SelectStringEntity> list;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row bound most
	 * recently.
	 */
	private ViewHolder holder;
	public PaymentTypeAdapter(Context ctx,List<SelectStringEntity> list){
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
		if(convertView == null){
			convertView=LayoutInflater.from(ctx).inflate(R.layout.payment_type_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// When a threshold is present it is wrapped in parentheses after the content; for example,
		// content "A" and threshold 99 give "A(满99包邮)".
		if(list.get(position).getMaxFreeShipping() != null){
		holder.tvContent.setText(list.get(position).getContent()+"(满"+list.get(position).getMaxFreeShipping()+"包邮"+")");
		}else{
		holder.tvContent.setText(list.get(position).getContent());
		}
		// With no price the balance text is cleared, so a recycled row keeps no earlier text.
		if(list.get(position).getPrice() != null){
			// The balance is shown after a fixed label prefix.
			holder.tvPrice.setText("余额:"+list.get(position).getPrice());
		}else{
			holder.tvPrice.setText("");
		}
		// The check image's selected state is set on every bind, so a recycled row never keeps an
		// earlier selection.
		holder.imgChick.setSelected(list.get(position).isShow());
		return convertView;
	}
	 /**
	  * Caches the three views of a row so that rebinding skips findViewById.
	  */
	 private class ViewHolder{
		private TextView tvContent;
		private ImageView imgChick;
		private TextView tvPrice;
		public ViewHolder(View convertView) {
			tvContent = (TextView) convertView.findViewById(R.id.tv_paymentText);
			imgChick = (ImageView) convertView.findViewById(R.id.img_paymentCheck);
			tvPrice = (TextView) convertView.findViewById(R.id.tv_paymentType);
		}
	}
}
