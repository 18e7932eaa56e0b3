/*
 * Binds a list of AccountListData to a list view, one withdrawal-account row per element. Rows are
 * recycled through a ViewHolder stored in the view tag. updataView points the adapter at another
 * list and redraws it.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.data.AccountListData;

import java.util.List;

/**
 * 提现账号列表：姓名、支付宝账号、手机号
 */
public class AccountListItemAdapter extends BaseAdapter {
	private Context ctx;
	private List<AccountListData> list;

	public AccountListItemAdapter(Context ctx, List<AccountListData> list) {
		this.ctx = ctx;
		this.list = list;
	}

	/**
	 * 换成新的列表并刷新
	 */
	public void updataView(List<AccountListData> list) {
		// The caller's list is used as is, not copied, so later edits to it appear after the next
		// notifyDataSetChanged.
		this.list = list;
		notifyDataSetChanged();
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
		ViewHolder holder;
		// A null convertView means no recycled row exists, so one is inflated and its TextViews
		// are cached in the tag. Otherwise the cached holder is reused and only the texts are
		// rewritten, so a reused row never keeps text from its previous item.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.account_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AccountListData data = list.get(position);
		holder.tvName.setText(data.username);
		holder.tvAlipay.setText(data.alipay);
		holder.tvMobile.setText(data.mobile);
		return convertView;
	}

	/**
	 * Caches the three TextViews of one row, so findViewById runs once per inflated row instead of
	 * on every getView.
	 */
	private class ViewHolder {
		TextView tvName, tvAlipay, tvMobile;

		public ViewHolder(View view) {
			tvName = (TextView) view.findViewById(R.id.tv_accountItemName);
			tvAlipay = (TextView) view.findViewById(R.id.tv_accountItemAlipay);
			tvMobile = (TextView) view.findViewById(R.id.tv_accountItemMobile);
		}
	}
}
