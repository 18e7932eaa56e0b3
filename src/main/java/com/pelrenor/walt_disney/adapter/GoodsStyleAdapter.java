/*
 * Adapter for a goods detail screen that lists attribute groups, one row per GoodsAttrData, each
 * with a title and a TagListView. On every getView, setUpData rebuilds the row's tags from the
 * group's values. setUpData draws into the holder that getView has just set, so that order must
 * stay. A private handler relays ATTR_SON messages to the Handler passed in, as ATTR messages with
 * the same payload.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.custom.TagListView;
import com.pelrenor.walt_disney.custom.utils.Tag;
import com.pelrenor.walt_disney.json.data.data.GoodsAttrData;
import com.pelrenor.walt_disney.utils.SystemContent;

import java.util.ArrayList;
import java.util.List;

public class GoodsStyleAdapter extends BaseAdapter {
	private Context ctx;
	private List<GoodsAttrData> list;
	private ViewHolder holder;
	/**
	 * Holds the tags of the row drawn most recently; each setUpData call replaces it with a new
	 * list.
	 */
	private List<Tag> mTags = new ArrayList<Tag>();
	/**
	 * Keeps one tag list per row position; entries stay null for rows that have not been drawn
	 * yet.
	 */
	private List<List> mTagsArray = new ArrayList<List>();
	private Handler attrHandler;

	public GoodsStyleAdapter(Context ctx, List<GoodsAttrData> attrList, Handler attrHandler) {
		this.ctx = ctx;
		this.list = attrList;
		this.attrHandler = attrHandler;
	}

	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, since size is called on it
		// directly.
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
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.goods_details_style_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(list.get(position).getAttr_name());
		// setUpData writes into the holder field, so it must run after the holder assignment
		// above.
		setUpData(position);
		return convertView;
	}

	/**
	 * Builds a new tag list for the row, keeps it in mTagsArray at the row's position (a redraw
	 * replaces it) and shows it in the row's TagListView.
	 */
	private void setUpData(int position) {
		int size = list.get(position).getData().size();
		mTags = new ArrayList<Tag>();
		for (int i = 0; i < size; i++) {
			Tag tag = new Tag();
			// The tag id is the value's index within its group, from 0 to size-1.
			tag.setId(i);
			tag.setTitle(list.get(position).getAttr_name());
			tag.setChecked(false);// 设置默认是否选中
			tag.setAttr_price(list.get(position).getData().get(i).getAttr_price());
			tag.setAttr_id(list.get(position).getData().get(i).getAttr_id());
			// This replaces the title set from the group name, so each tag shows its own attribute
			// value.
			tag.setTitle(list.get(position).getData().get(i).getAttr_value());
			mTags.add(tag);
		}
		// Padding with nulls lets set work for any position: if position 3 is drawn first on an
		// empty list, four nulls are added and index 3 then receives the tags.
		while (mTagsArray.size() <= position)
			mTagsArray.add(null);
		mTagsArray.set(position, mTags);
		holder.sonContent.setTags(mTags);
	}

	private class ViewHolder {
		TextView tvTitle;
		TagListView sonContent;

		public ViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tv_detailsStyleTitle);
			sonContent = (TagListView) view.findViewById(R.id.tagview);
		}
	}

	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SystemContent.ATTR_SON:
				Message message = new Message();
				message.what = SystemContent.ATTR;
				message.obj = msg.obj;
				// handleMessage is called directly, so attrHandler handles the message at once on
				// the current thread and does not queue it.
				attrHandler.handleMessage(message);
				break;
			}
		}
	};
}
