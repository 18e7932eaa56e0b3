/*
 * Fills the home page grid of recommended stars from StarPeopleData, one cell per item with avatar
 * and name. Cells are reused through a ViewHolder kept in the view tag, and avatars load
 * asynchronously through ImageLoader with ImageHttpLoad's options.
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
import com.pelrenor.walt_disney.json.data.StarPeopleData;
import com.pelrenor.walt_disney.utils.img.ImageHttpLoad;

import java.util.List;

/**
 * 首页明星推荐网格：头像和名字
 */
public class IndexGridViewAdapter extends BaseAdapter {
	private Context ctx;
	private List<StarPeopleData> list;

	public IndexGridViewAdapter(Context ctx, List<StarPeopleData> list) {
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
		ViewHolder holder;
		// A new cell is inflated only when there is nothing to recycle. A reused cell gets both
		// its name and its image URL rewritten, so it never shows the star it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.index_grid_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(list.get(position).getName());
		ImageLoader.getInstance().displayImage(list.get(position).getImage(), holder.img, ImageHttpLoad.ImageCreateInit());
		return convertView;
	}

	/**
	 * Caches the avatar and name views of one grid cell.
	 */
	private class ViewHolder {
		ImageView img;
		TextView tvName;

		public ViewHolder(View view) {
			img = (ImageView) view.findViewById(R.id.img_indexGridImage);
			tvName = (TextView) view.findViewById(R.id.tv_indexGridName);
		}
	}
}
