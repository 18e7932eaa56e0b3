/*
 * List adapter for goods rows. Each row shows the price, the name and an image that the shared
 * ImageLoader loads from the item's original image URL. Rows reuse their views through a
 * ViewHolder kept in the view's tag. The image is sized to a square whose side is the public
 * screenWidth field, which the owner of the adapter sets.
 */
package com.pelrenor.walt_disney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.json.data.GoodsListData;
import com.pelrenor.walt_disney.utils.img.AnimateFirstDisplayListener;
import com.pelrenor.walt_disney.utils.img.ImageHttpLoad;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsItemAdapter extends BaseAdapter {
	private Context ctx;
	public List<GoodsListData> goodsData;
	private ViewHolder holder;
	public int screenWidth;
	public int screenHeigh;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public GoodsItemAdapter(Context ctx, List<GoodsListData> goodsData) {
		this.ctx = ctx;
		this.goodsData = goodsData;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return goodsData != null ? goodsData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return goodsData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view gets a holder stored in its tag and a recycled view reads that holder back,
		// so findViewById runs only once per view.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(R.layout.goods_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Concatenating with "" passes a String to setText, whatever type the price has.
		holder.tvprice.setText(goodsData.get(position).getShop_price() + "");
		holder.tvTitle.setText(goodsData.get(position).getGoods_name());
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.imgView.getLayoutParams();
		// Width and height both take screenWidth, so the image is square; while the field is still
		// 0 the image gets zero size.
		linearParams.height = screenWidth;
		linearParams.width = screenWidth;
		holder.imgView.setLayoutParams(linearParams);
		try {
			imageLoader.displayImage(goodsData.get(position).getOriginal_img(), holder.imgView,ImageHttpLoad.ImageCreateInit(), new AnimateFirstDisplayListener());
		} catch (Exception e) {
			// Any exception thrown while starting the image load triggers a redraw of the list, so
			// the row is bound again.
			notifyDataSetChanged();
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView imgView;
		TextView tvTitle;
		TextView tvprice;

		public ViewHolder(View view) {
			imgView = (ImageView) view.findViewById(R.id.img_goodsImage);
			tvTitle = (TextView) view.findViewById(R.id.tv_goodsTitle);
			tvprice = (TextView) view.findViewById(R.id.tv_goodsPrice);
		}
	}
}
