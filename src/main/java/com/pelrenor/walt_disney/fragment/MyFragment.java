/*
 * Shows the account page: a header with the user's name, avatar, rank label and a VIP count, plus
 * a grid of rows that open other screens. onCreateView binds the views and opens the "SH"
 * preferences; onResume then rereads the stored login each time the page shows and redraws the
 * header. While a user is logged in it also starts a VIP_SUM request and a thread that downloads
 * the avatar. Both results come back on the UI through OnProtocalFinished and mhandler. onClick
 * checks userID to decide whether a row opens its screen or sends the user to login.
 */
package com.pelrenor.walt_disney.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.custom.CircleImageView;
import com.pelrenor.walt_disney.json.PersonalInfoJson;
import com.pelrenor.walt_disney.json.VipSumJson;
import com.pelrenor.walt_disney.ui.login.LoginActivity;
import com.pelrenor.walt_disney.ui.me.AboutActivity;
import com.pelrenor.walt_disney.ui.me.JoinMeActivity;
import com.pelrenor.walt_disney.ui.me.MeAddressActivity;
import com.pelrenor.walt_disney.ui.me.MeCollectionActivity;
import com.pelrenor.walt_disney.ui.me.MyAllyActivity;
import com.pelrenor.walt_disney.ui.me.MyOrdersActivity;
import com.pelrenor.walt_disney.ui.me.PersonalInfoActivity;
import com.pelrenor.walt_disney.ui.me.QRCodeActivity;
import com.pelrenor.walt_disney.ui.me.SetUpActivity;
import com.pelrenor.walt_disney.ui.me.wallet.MeWalletActivity;
import com.pelrenor.walt_disney.utils.ActivityUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.img.ImageFileCache;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

public class MyFragment extends Fragment implements View.OnClickListener,ProtocalEngineObserver{
	private View view;
	private TextView myLogin,tvVipUserMy,tvRankUser;
	private SharedPreferences sh;
	/**
	 * -1 means no logged-in user. onResume resets it from preferences on every resume, and each
	 * login-gated branch in onClick tests it.
	 */
	private int userID;
	private String userName;
	private CircleImageView imgIcon;
	private RelativeLayout mePersonal, setUp,rlMeJoin,rlMeCollection,rlwallet,
	rlMyOrders,rlSummerCamp,rl_my_ally,rlMeAddress,rlContactUs,rlVIPRule,rlMeQRCode;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private  String iconImg ;
	/**
	 * Holds the stored "user_num" count, or 3000 when none is stored. onResume shows it until a
	 * VIP_SUM reply with result 0 replaces the text.
	 */
	private int userSum;
	private String user_rank;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.me_main, container, false);
		init();
		return view;
	}
	/**
	 * onCreateView runs before onResume, so sh is set here before onResume reads from it.
	 */
	private void init() {
		initView();
		initData();
		
	}
	private void initView() {
		myLogin = (TextView) view.findViewById(R.id.my_login);
		myLogin.setOnClickListener(this);
		
		imgIcon = (CircleImageView) view.findViewById(R.id.img_myIcon);
	
		mePersonal = (RelativeLayout) view.findViewById(R.id.rl_mePersonal);
		mePersonal.setOnClickListener(this);
		setUp = (RelativeLayout) view.findViewById(R.id.rl_setUp);
		setUp.setOnClickListener(this);
		rlMeCollection = (RelativeLayout) view.findViewById(R.id.rl_meCollection);
		rlMeCollection.setOnClickListener(this);
		rlMeAddress = (RelativeLayout) view.findViewById(R.id.rl_myAddress);
		rlMeAddress.setOnClickListener(this);
		rlwallet = (RelativeLayout) view.findViewById(R.id.my_wallet_select);
		rlwallet.setOnClickListener(this);
		rlContactUs = (RelativeLayout) view.findViewById(R.id.rl_meContactUs);
		rlContactUs.setOnClickListener(this);
		rlVIPRule = (RelativeLayout) view.findViewById(R.id.rl_meVIPRule);
		rlVIPRule.setOnClickListener(this);
		rlMeJoin = (RelativeLayout) view.findViewById(R.id.rl_myJoinMe);
		rlMeJoin.setOnClickListener(this);
		rlMyOrders = (RelativeLayout) view.findViewById(R.id.rl_my_orders);
		rlMyOrders.setOnClickListener(this);
		rlSummerCamp = (RelativeLayout) view.findViewById(R.id.rl_mySummerCamp);
		rlSummerCamp.setOnClickListener(this);
		rl_my_ally = (RelativeLayout) view.findViewById(R.id.rl_my_ally);
		rl_my_ally.setOnClickListener(this);
		rlMeQRCode = (RelativeLayout) view.findViewById(R.id.rl_meQRCode);
		rlMeQRCode.setOnClickListener(this);
		tvRankUser = (TextView) view.findViewById(R.id.tv_rank);
		tvVipUserMy = (TextView) view.findViewById(R.id.tv_vipUserMy);
		
	}
	private void initData() {
		// The same "SH" file and "uId" key are read by ShoppingFragment, so both screens see the
		// same login.
		sh = getActivity().getSharedPreferences("SH", Context.MODE_PRIVATE);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_login:
			if (userID == -1) {
				ActivityUtils.startActivity(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.rl_mePersonal:
			if (userID != -1) {
				ActivityUtils.startActivity(getActivity(), PersonalInfoActivity.class);
			}else {
				ActivityUtils.startActivity(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.rl_setUp:
			if(userID != -1){
				ActivityUtils.startActivity(getActivity(), SetUpActivity.class);
			}else {
				ActivityUtils.startActivity(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.rl_myJoinMe:
			ActivityUtils.startActivity(getActivity(), JoinMeActivity.class);
			break;
		case R.id.rl_meCollection:
			if(userID != -1){
			ActivityUtils.startActivity(getActivity(), MeCollectionActivity.class);
			}	else {
				ActivityUtils.startActivity(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.my_wallet_select:
			if (userID != -1) {
				ActivityUtils.startActivity(getActivity(), MeWalletActivity.class);
			}else {
			
				ActivityUtils.startActivity(getActivity(), LoginActivity.class);
			}
			break;
			
		case R.id.rl_my_orders:
			ActivityUtils.startActivity(getActivity(), MyOrdersActivity.class);
			break;
		case R.id.rl_myAddress:
			if(userID != -1){
				ActivityUtils.startActivity(getActivity(), MeAddressActivity.class);
			}else {
				ActivityUtils.startActivity(getActivity(), LoginActivity.class);
			}
			break;
		case R.id.rl_meVIPRule:
			Bundle bunble1 = new Bundle();
			// The URL is the info_h5 string resource plus "?id=" and a fixed id. The contact row
			// below uses the same base with a different id.
			String url1 = getResources().getString(R.string.info_h5)+"?id="+47;
			bunble1.putString("bundleString", url1);
			bunble1.putString("bundleBean", "实体店加盟");
			ActivityUtils.startActivityWithBean(getActivity(), AboutActivity.class, bunble1);
			break;
		case R.id.rl_mySummerCamp:
			Bundle bunble2 = new Bundle();
			String url2 = getResources().getString(R.string.my_summer_camp);
			bunble2.putString("bundleString", url2);
			bunble2.putString("bundleBean", "夏令营");
			ActivityUtils.startActivityWithBean(getActivity(), AboutActivity.class, bunble2);
			break;
			
				
			case R.id.rl_my_ally:
			// onResume controls whether this row shows, based on the rank.
			startActivity(new Intent(getActivity(),MyAllyActivity.class));
			break;
			
			
		case R.id.rl_meContactUs:
			Bundle bunble = new Bundle();
			String url = getResources().getString(R.string.info_h5)+"?id="+40;
			bunble.putString("bundleString", url);
			bunble.putString("bundleBean", "联系我们");
			ActivityUtils.startActivityWithBean(getActivity(), AboutActivity.class, bunble);
			break;
			
		case R.id.rl_meQRCode:
			ActivityUtils.startActivity(getActivity(), QRCodeActivity.class);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Sends the request with no parameters. Because the fragment registers itself as the observer,
	 * the reply arrives in OnProtocalFinished.
	 */
	private void getPersonalInfo() {
		ProtocalEngine engine = new ProtocalEngine(getActivity());
		engine.setObserver(this);
		engine.startRequest(SystemContent.VIP_SUM,null);
	}
	
	@Override
	public void onResume() {
		
		// Rereading on every resume lets the header update after the user returns from
		// LoginActivity or logs out elsewhere.
		userID = sh.getInt("uId", -1);
		if (userID != -1) {
			userName = sh.getString("uName", "");
			iconImg = sh.getString("uImgUrl", "");
			user_rank = sh.getString("user_rank", null);
			userSum = sh.getInt("user_num", 3000);
			String rankName="";
			getPersonalInfo();
			// Maps the stored rank to a label and to the ally row's visibility. For example, "5"
			// sets the second partner label and shows the row, and "0" clears the label and hides
			// the row. Any other value keeps the empty label and leaves the row's visibility as it
			// was.
			if(user_rank.equals("0")){
				rankName = "";
				rl_my_ally.setVisibility(View.GONE);
			}else if(user_rank.equals("4")){
				rankName = "加盟合作伙伴";
				rl_my_ally.setVisibility(View.VISIBLE);
			}else if(user_rank.equals("5")){
				rankName = "战略合作伙伴";
				rl_my_ally.setVisibility(View.VISIBLE);
			}else if(user_rank.equals("6")){
				rankName = "联盟合作伙伴";
				rl_my_ally.setVisibility(View.VISIBLE);
			}
			
			tvVipUserMy.setText(userSum+"");
			tvRankUser.setText(rankName);
			myLogin.setText(userName);
			// Starts a new download thread on every resume, so the avatar is fetched again on each
			// visit.
			new bitmapThread(iconImg).start();
			setUp.setVisibility(View.VISIBLE);
		} else {
			// When logged out, only the settings row and the login label change. The avatar, rank
			// text and count keep whatever they last showed.
			setUp.setVisibility(View.GONE);
			myLogin.setText("立即登录");
		}
		super.onResume();
	}
	// Downloads the avatar off the UI thread and hands the bitmap to mhandler
	public class bitmapThread extends Thread {
		private String imgPictures;

		public bitmapThread(String address) {
			imgPictures = address;
		}

		@Override
		public void run() {
			try {
				// If the bytes cannot be decoded, decodeByteArray returns null, and mhandler skips
				// a null bitmap. On an IOException no message is sent, so the old avatar stays.
				byte[] data = ImageFileCache.getUrlImage(imgPictures);
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				Message msg = Message.obtain();
				msg.obj = bitmap;
				mhandler.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
			}
			super.run();
		}
	}
	/**
	 * A Handler built without a Looper binds to the looper of the thread that creates the
	 * fragment. So setImageBitmap runs on that thread, not on the download thread.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				imgIcon.setImageBitmap(bitmap);
			}
		}
	};
	@Override
	public void OnProtocalProcess(Object obj) {
		
	}
	/**
	 * Errors are ignored, so the count shown from preferences stays in place.
	 */
	@Override
	public void OnProtocalError(int errorCode) {
		
	}
	@Override
	public void OnProtocalFinished(Object obj) {
		// Only a VipSumJson with result 0 changes the count text. Any other reply or result code
		// keeps the stored value.
		if (obj != null) {
			if (obj instanceof VipSumJson) {
				VipSumJson  vipSum = (VipSumJson) obj;
				if (vipSum.getResult() == 0) {
					tvVipUserMy.setText(vipSum.getData()+"");
				}
			}
		}
		
	}

}
