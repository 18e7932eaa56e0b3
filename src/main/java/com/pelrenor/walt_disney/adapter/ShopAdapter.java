/*
 * Binds shopping-cart ShoppingEntity records to rows. Each row's checkbox and its add, reduce and
 * delete views share this adapter as their click listener. onClick finds the item from the
 * position stored in the view's tag, then dispatches on the view id. For quantity and delete it
 * writes to MySQLiteDAO first and then updates the in-memory entity or list. Every handled click
 * ends with a redraw and a recomputed total.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.db.dao.MySQLiteDAO;
import com.pelrenor.walt_disney.db.entity.ShoppingEntity;
import com.pelrenor.walt_disney.utils.img.ImageHttpLoad;

import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车列表。选择、数量加减和删除都改列表和数据库，之后把所选商品总价(单价×数量)以
 * what = 10 发给 handler。
 */
public class ShopAdapter extends BaseAdapter implements View.OnClickListener {
	private Context ctx;
	private List<ShoppingEntity> list;
	private Handler handler;
	/**
	 * The inflated layout must define every id that ViewHolder looks up, because the listeners are
	 * attached to them unconditionally.
	 */
	private int layoutId;
	private MySQLiteDAO dao;

	public ShopAdapter(Context ctx, List<ShoppingEntity> list, Handler handler,
			int layoutId, MySQLiteDAO dao) {
		this.ctx = ctx;
		this.list = list;
		this.handler = handler;
		this.layoutId = layoutId;
		this.dao = dao;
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
			convertView = LayoutInflater.from(ctx).inflate(layoutId, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShoppingEntity entity = list.get(position);
		// The checkbox is set from the entity on every bind, because a recycled row would
		// otherwise keep the previous item's checked state.
		holder.cbChoose.setChecked(entity.isChoosed());
		holder.tvTitle.setText(entity.getTitle());
		holder.tvAttr.setText(entity.getAttr());
		holder.tvPrice.setText("￥" + entity.getPrice());
		// Appending an empty string turns the count into text. Passing the int straight to setText
		// would be read as a resource id.
		holder.tvNum.setText(entity.getCount() + "");
		ImageLoader.getInstance().displayImage(entity.getImg(), holder.img, ImageHttpLoad.ImageCreateInit());
		// 行会复用，位置每次重新写进 tag
		holder.cbChoose.setTag(position);
		holder.cbChoose.setOnClickListener(this);
		holder.tvAdd.setTag(position);
		holder.tvAdd.setOnClickListener(this);
		holder.tvReduce.setTag(position);
		holder.tvReduce.setOnClickListener(this);
		holder.tvDelete.setTag(position);
		holder.tvDelete.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer written in getView, so pos always refers to the item the row
		// showed when it was last bound.
		int pos = (Integer) v.getTag();
		ShoppingEntity entity = list.get(pos);
		switch (v.getId()) {
		case R.id.cb_shopChoose:
			// The CheckBox has already toggled itself when onClick runs, so its new state is
			// copied into the entity. Selection is kept only in memory and is never written to the
			// database.
			entity.setChoosed(((CheckBox) v).isChecked());
			break;
		case R.id.tv_shopAdd:
			// The database row for this goods id, user and attribute is changed by +1 before the
			// in-memory count, so both end one higher.
			dao.isUpdateShopping(entity.getGoods_id(), entity.getuId(), 1, entity.getAttr_id(), entity.getAttr());
			entity.setCount(entity.getCount() + 1);
			break;
		case R.id.tv_shopReduce:
			// 数量最少为 1
			if (entity.getCount() <= 1) {
				return;
			}
			dao.isUpdateShopping(entity.getGoods_id(), entity.getuId(), -1, entity.getAttr_id(), entity.getAttr());
			entity.setCount(entity.getCount() - 1);
			break;
		case R.id.tv_shopDelete:
			// The database entry is deleted by goods id and attribute, then the element is removed
			// from the list. Items after pos move down one place, and the redraw below rebinds
			// their tags to the new positions.
			dao.deletShoppingItem(entity.getGoods_id(), entity.getAttr_id(), entity.getAttr());
			list.remove(pos);
			break;
		}
		// Every branch that did not return arrives here, so the screen and the total always
		// reflect the change just made.
		notifyDataSetChanged();
		sendTotal();
	}

	private void sendTotal() {
		// Summed in decimals, so 19.9 × 3 gives 59.7.
		BigDecimal total = BigDecimal.ZERO;
		for (int i = 0; i < list.size(); i++) {
			// Only chosen items are added. With nothing chosen, or an empty list, the total sent
			// is 0.
			if (list.get(i).isChoosed()) {
				// Float.toString gives the shortest decimal that identifies the float, so 19.9f
				// enters as 19.9 rather than its longer binary expansion.
				total = total.add(new BigDecimal(Float.toString(list.get(i).getPrice()))
						.multiply(BigDecimal.valueOf(list.get(i).getCount())));
			}
		}
		Message msg = new Message();
		msg.what = 10;
		// The receiver gets a Float in msg.obj, so it must cast to Float, not Double or
		// BigDecimal.
		msg.obj = Float.valueOf(total.floatValue());
		handler.sendMessage(msg);
	}

	/**
	 * Caches the checkbox, the image and the seven text views of one cart row.
	 */
	private class ViewHolder {
		CheckBox cbChoose;
		ImageView img;
		TextView tvTitle, tvAttr, tvPrice, tvNum, tvAdd, tvReduce, tvDelete;

		public ViewHolder(View view) {
			cbChoose = (CheckBox) view.findViewById(R.id.cb_shopChoose);
			img = (ImageView) view.findViewById(R.id.img_shopImage);
			tvTitle = (TextView) view.findViewById(R.id.tv_shopTitle);
			tvAttr = (TextView) view.findViewById(R.id.tv_shopAttr);
			tvPrice = (TextView) view.findViewById(R.id.tv_shopPrice);
			tvNum = (TextView) view.findViewById(R.id.tv_shopNum);
			tvAdd = (TextView) view.findViewById(R.id.tv_shopAdd);
			tvReduce = (TextView) view.findViewById(R.id.tv_shopReduce);
			tvDelete = (TextView) view.findViewById(R.id.tv_shopDelete);
		}
	}
}
