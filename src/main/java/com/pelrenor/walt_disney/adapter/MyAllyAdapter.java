/*
 * Lists the user's allies from MyAllyResponseData.Data entries, each row showing avatar, nickname
 * and account name. Rows are reused through a ViewHolder in the view tag. updataView replaces the
 * backing list and redraws, so a new server response can refresh the screen without a new adapter.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.MyAllyResponseData;
import com.pelrenor.walt_disney.utils.img.ImageHttpLoad;

import java.util.List;

/**
 * 我的盟友列表：头像、昵称、账号
 */
public class MyAllyAdapter extends BaseAdapter {
	private Context ctx;
	private List<MyAllyResponseData.Data> list;

	public MyAllyAdapter(Context ctx, List<MyAllyResponseData.Data> list) {
		this.ctx = ctx;
		this.list = list;
	}

	/**
	 * 换成新的列表并刷新
	 */
	public void updataView(List<MyAllyResponseData.Data> list) {
		// Only the reference is swapped. The new list must stay non-null, because getCount reads
		// its size directly.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.my_ally_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyAllyResponseData.Data data = list.get(position);
		holder.tvNickname.setText(data.nickname);
		holder.tvUserName.setText(data.user_name);
		// face holds the avatar address, which is loaded in the background into the reused
		// ImageView with the shared display options.
		ImageLoader.getInstance().displayImage(data.face, holder.imgFace, ImageHttpLoad.ImageCreateInit());
		return convertView;
	}

	/**
	 * Caches the avatar and two text views found when a row is inflated.
	 */
	private class ViewHolder {
		ImageView imgFace;
		TextView tvNickname, tvUserName;

		public ViewHolder(View view) {
			imgFace = (ImageView) view.findViewById(R.id.img_allyFace);
			tvNickname = (TextView) view.findViewById(R.id.tv_allyNickname);
			tvUserName = (TextView) view.findViewById(R.id.tv_allyUserName);
		}
	}
}
