/*
 * Shows the user's collected goods (price, name, image) and lets each row's close area remove its
 * goods from the collection through a network request. A close click reads the row position from
 * the view's tag and calls DelCollection. That method sends SystemContent.DEL_COLLECTION with the
 * goods id and the stored user id. The reply goes to an anonymous observer, which recomputes
 * delPosition and forwards the reply to this adapter's OnProtocalFinished. There, result 0 removes
 * the row and redraws the list, and any other result shows the server message. delPosition is the
 * state shared between the request and its reply.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.PublicJson;
import com.pelrenor.walt_disney.json.data.GoodsListData;
import com.pelrenor.walt_disney.json.request.CollectionRegisterData;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.utils.img.AnimateFirstDisplayListener;
import com.pelrenor.walt_disney.utils.img.ImageHttpLoad;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineAdapter;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCollectionAdapter extends BaseAdapter implements ProtocalEngineObserver{
	/**
	 * Shared singleton loader, used to fetch each row's goods image.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context ctx;
	private List<GoodsListData> list;
	private ViewHolder holder;
	private PublicJson json;
	private int delPosition;
	private int user_id;
	private SharedPreferences sh;
	public MyCollectionAdapter(Context ctx,List<GoodsListData> list){
		this.ctx = ctx;
		this.list = list;
		sh=ctx.getSharedPreferences("SH", Context.MODE_PRIVATE);
		// -1 when no "uId" has been stored; the value is sent with every delete request unchanged.
		user_id=sh.getInt("uId", -1);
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
			convertView=LayoutInflater.from(ctx).inflate(R.layout.collection_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending "" turns the price into a String before it is passed to setText.
		holder.price.setText(list.get(position).getShop_price()+"");
		holder.title.setText(list.get(position).getGoods_name());
		// Any exception from starting the image load is caught and printed, and the row is still drawn.
		try{
			imageLoader.displayImage(list.get(position).getGoods_img(), holder.imgView, ImageHttpLoad.ImageCreateInit(), new AnimateFirstDisplayListener());
		}catch(Exception e){
			e.printStackTrace();
		}
		// The position tag is set again on every bind, so a recycled close button deletes the row
		// it now shows, not the one it was first inflated for.
		holder.rlCollectionClose.setTag(position);
		holder.rlCollectionClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				DelCollection(pos);
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		private ImageView imgView;
		private TextView title,price;
		private RelativeLayout rlCollectionClose;
		
		public ViewHolder(View convertView) {
			imgView = (ImageView) convertView.findViewById(R.id.img_myCollection);
			title = (TextView) convertView.findViewById(R.id.tv_myCollectionTitle);
			price = (TextView) convertView.findViewById(R.id.tv_myCollectionPrice);
			rlCollectionClose = (RelativeLayout) convertView.findViewById(R.id.rl_collectionClose);
		}
	}
	
	// Sends the request that removes the goods at the given position from the user's collection
	private void DelCollection(int position){
		// Remembered so OnProtocalFinished knows which row to drop. A later delete may change it
		// and the list before this reply comes, so the reply sets it again from its own goods.
		delPosition = position;
		final GoodsListData goods = list.get(position);
		// Each delete gets its own engine. Its observer is set before startRequest so that the
		// reply reaches this adapter.
		ProtocalEngine engine = new ProtocalEngine(ctx);
		engine.setObserver(new ProtocalEngineAdapter() {
			@Override
			public void OnProtocalFinished(Object obj) {
				// Looks the goods object up in the current list, so a row that an earlier removal
				// has shifted is still matched to its new index.
				delPosition = list.indexOf(goods);
				MyCollectionAdapter.this.OnProtocalFinished(obj);
			}
		});
		CollectionRegisterData userData = new CollectionRegisterData();
		userData.goods_id = list.get(position).getGoods_id();
		userData.user_id = user_id;
		engine.startRequest(SystemContent.DEL_COLLECTION, userData);
	}

	/**
	 * Errors are ignored: no message is shown and the row stays.
	 */
	@Override
	public void OnProtocalError(int errorCode) {
		
	}

	/**
	 * Progress updates are ignored.
	 */
	@Override
	public void OnProtocalProcess(Object obj) {
		
	}

	@Override
	public void OnProtocalFinished(Object obj) {
		// Only a PublicJson reply is handled; any other object leaves the list unchanged.
		if(obj != null&&obj instanceof PublicJson){
			json = (PublicJson)obj;
			// Result 0 is treated as success and removes the row at delPosition. Any other result
			// keeps the row and shows the reply's message as a toast.
			if(json.getResult() == 0){
				list.remove(delPosition);
				notifyDataSetChanged();
			}else{
				ToastUtils.showToast(ctx, json.getMessage());
			}
		}
	}
}
