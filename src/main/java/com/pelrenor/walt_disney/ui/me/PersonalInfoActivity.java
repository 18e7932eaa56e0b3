/*
 * Shows the signed-in user's profile and sends each edit to the server. On start, the user id
 * stored under "uId" in the "SH" preferences drives a LOAD_PERSONAL_INFO request. Its reply fills
 * the name, birthday, phone and sex views, caches name, avatar URL, rank and count back into "SH",
 * and starts a thread that downloads the avatar. Name, sex and birthday edits each send a
 * UserIconReqData whose Face field carries the new value, and OnProtocalFinished tells the replies
 * apart by their result class. A new avatar goes from camera or gallery to the crop screen, is
 * uploaded on a worker thread, and its returned URL is then sent with a USER_ICON request.
 */
package com.pelrenor.walt_disney.ui.me;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pelrenor.walt_disney.BaseActivity;
import com.pelrenor.walt_disney.R;
import com.pelrenor.walt_disney.custom.CircleImageView;
import com.pelrenor.walt_disney.json.ImgUpJson;
import com.pelrenor.walt_disney.json.PersonalInfoJson;
import com.pelrenor.walt_disney.json.PublicJson;
import com.pelrenor.walt_disney.json.PublicJsonOne;
import com.pelrenor.walt_disney.json.PublicJsonTwo;
import com.pelrenor.walt_disney.json.RegisterJson;
import com.pelrenor.walt_disney.json.UserIconReqData;
import com.pelrenor.walt_disney.json.request.UserInfoRequestData;
import com.pelrenor.walt_disney.utils.DialogUtils;
import com.pelrenor.walt_disney.utils.FileUtils;
import com.pelrenor.walt_disney.utils.ProgressDialogUtils;
import com.pelrenor.walt_disney.utils.SystemContent;
import com.pelrenor.walt_disney.utils.ToastUtils;
import com.pelrenor.walt_disney.utils.UpLoadUtil;
import com.pelrenor.walt_disney.utils.img.ImageFileCache;
import com.pelrenor.walt_disney.utils.img.PhotoUtils;
import com.pelrenor.walt_disney.utils.popupWindowUtils;
import com.pelrenor.walt_disney.web.JudgeNetUtils;
import com.pelrenor.walt_disney.web.NetUtil;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngine;
import com.pelrenor.walt_disney.web.protocal.ProtocalEngineObserver;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Acts as the click listener for the rows, the header and the sex popup buttons, and as the
 * observer of every ProtocalEngine it creates.
 */
public class PersonalInfoActivity extends BaseActivity implements
		View.OnClickListener, ProtocalEngineObserver {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private LinearLayout llName, personalFirst;
	private CircleImageView myIcon;
	private TextView tvName, tvSex, tvBirthday;
	private EditText etPhone;
	// 弹出微调框
	private popupWindowUtils popupUtils;
	private View view;
	private RelativeLayout rlTop, rlBottom, rlCannel, relPopup;// 弹框
	private PublicJson pubJson;
	private PersonalInfoJson personalJson;
	/**
	 * Read from "SH" key "uId" in initData, -1 when absent, and sent as the user id in every
	 * request.
	 */
	private int uid;
	private SharedPreferences sh;
	private String selectPopupSex;
	private ProgressDialogUtils proress;
	private Dialog dialog;
	private View timeView;
	private DatePicker datePicker;
	private RelativeLayout tvNameBtn, rlBirthdayBtn, rlsex;
	private PhotoUtils photoUtils;
	private ImgUpJson imgJson;
	private String imgReturnUrl;
	/**
	 * Built in onDateSet with a one-based month and no padding, e.g. picking 5 March 1990
	 * (monthOfYear 2) gives "1990-3-5".
	 */
	private String bir;// 生日日期
	// 拍摄照片
	private static final int PHOTO_GRAPH = 1;
	// 结果
	private static final int PHOTO_RESULT = 3;
	// 剪切照片
	private static final int PHOTO_ZOOM = 2;
	// 照片生成目录
	private String photoPath = android.os.Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/PatrolSignSystem/Info";
	// 照片全路径image
	private String photoFullName = photoPath + "/image.jpg";
	/**
	 * Replaced with the Uri of the same file each time the camera is chosen.
	 */
	private Uri imageUri = Uri.fromFile(new File(photoPath, "image.jpg"));// 获取文件的Uri
	private boolean isIDCard = true, isPhone = true;
	// 用于判断搜索框类型;
	private int isNa = 0;
	/**
	 * Initial date handed to the picker; the month is zero-based, so these give 1 January 2000.
	 */
	private int year = 2000, mon = 0, day = 1;

	/**
	 * Runs on the main thread. what 1 carries the entered name as a String, what 2 only closes the
	 * edit dialog, and any other what carries a raw JSON reply from the upload thread.
	 */
	private Handler handler = new Handler() {

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 获取姓名框内容
				String nickname = (String) msg.obj;
				tvName.setText(nickname);
				// This progress is dismissed by the PublicJsonOne reply, whatever its result, or by
				// OnProtocalError.
				proress.ProShow();
				nameUpdate();
				dialog.dismiss();

			} else if (msg.what == 2) {
				dialog.dismiss();
			} else {
				String responseJson = (String) msg.obj;
				// Only a reply that maps to "请求成功" is parsed further; others are dropped here
				// without a message.
				String result = JudgeNetUtils.HanlderResponseData(responseJson);
				if (result.equals("请求成功")) {
					switch (msg.what) {
					case SystemContent.PUBLIC_UPDATE_IMG:
						// The reply is parsed, turned back into text and bound to ImgUpJson;
						// result 0 means data holds the uploaded image's URL, which userImgIcon
						// then sends with the user id.
						Object imgObjJson = JSONArray.parse(responseJson);
						imgJson = JSONArray.parseObject(imgObjJson.toString(),
								ImgUpJson.class);
						if (imgJson.getResult() == 0) {
							imgReturnUrl = imgJson.getData();

							userImgIcon();
						} else {
							// Cleared so a later PublicJson reply does not cache a URL from an
							// earlier upload.
							imgReturnUrl = null;
							ToastUtils.showToast(PersonalInfoActivity.this,
									imgJson.getMessage());
						}
						break;
					}
				}
			}
		}

	};

	@Override
	public View getContentView() {
		return View.inflate(this, R.layout.personal_content, null);
	}

	@Override
	public void init() {
		// Views are looked up before the request whose reply writes into them is started.
		initView();
		initData();
	}

	private void initView() {
		myIcon = (CircleImageView) findViewById(R.id.img_personalIcon);
		myIcon.setOnClickListener(this);
		personalFirst = (LinearLayout) findViewById(R.id.ll_personalFirst);
		personalFirst.setOnClickListener(this);
		tvNameBtn = (RelativeLayout) findViewById(R.id.rl_perNameBtn);
		rlBirthdayBtn = (RelativeLayout) findViewById(R.id.rl_perBirthdayBtn);
		rlsex = (RelativeLayout) findViewById(R.id.rl_perSex);
		tvNameBtn.setOnClickListener(this);
		rlBirthdayBtn.setOnClickListener(this);
		rlsex.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.tv_perName);
		tvSex = (TextView) findViewById(R.id.tv_perSex);
		tvBirthday = (TextView) findViewById(R.id.tv_perBirthday);
		etPhone = (EditText) findViewById(R.id.et_perPhone);
		// Shows the account's user_name from the server and cannot be edited here.
		etPhone.setEnabled(false);
		// Overlay shown while the sex popup is open; each popup button hides it again.
		relPopup = (RelativeLayout) findViewById(R.id.rl_popupMain);
	}

	@Override
	public void TitleClick() {
		headerFirst.setOnClickListener(this);
		headerTitle.setText(getResources().getString(R.string.personal));
	}

	private void initData() {
		photoUtils = new PhotoUtils(this);
		proress = new ProgressDialogUtils(this);
		sh = this.getSharedPreferences("SH", MODE_PRIVATE);
		// -1 when no id was stored; it is still sent as is.
		uid = sh.getInt("uId", -1);
		getPersonalInfo();
	}

	/**
	 * 获取个人信息
	 */
	private void getPersonalInfo() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		UserInfoRequestData userData = new UserInfoRequestData();
		userData.user_id = uid;
		engine.startRequest(SystemContent.LOAD_PERSONAL_INFO, userData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_personalFirst:
			finish();
			break;
		case R.id.img_personalIcon:
			newdialog();
			break;
		case R.id.rl_perNameBtn:
			isNa = 1;
			// Kept in a field so the handler can dismiss it on what 1 or 2.
			dialog = new DialogUtils(PersonalInfoActivity.this, handler, 0)
					.initEditDialog("姓名", "请输入姓名");
			break;
		case R.id.rl_perSex:
			relPopup.setVisibility(View.VISIBLE);
			LayoutInflater layout = getLayoutInflater();
			view = layout.inflate(R.layout.popup_bottom_main, null);
			// The popup's buttons are wired in initPopupWin and come back to this method as
			// rl_popupYes, rl_popupNo and rl_popupCannel.
			popupUtils = new popupWindowUtils(this, view, relPopup);
			popupUtils.sharedWindowBottom();
			initPopupWin();
			break;
		case R.id.rl_perBirthdayBtn:

			DatePickerDialog datePicker = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							bir = year + "-" + (monthOfYear + 1) + "-"
									+ dayOfMonth;
							tvBirthday.setText(bir);
							// Sent at once with no progress dialog; the reply is matched in
							// OnProtocalFinished only by its class.
							UpdateIdCardData();

						}
					}, year, mon, day);
			datePicker.show();
			break;
		case R.id.rl_popupYes:
			// "1" is shown as 男 and "0" as 女 once the server accepts it.
			selectPopupSex = "1";
			UpdateSexInfo();
			relPopup.setVisibility(View.GONE);
			// popupUtils exists here because these buttons only appear after rl_perSex created it.
			popupUtils.shared_popupWindow.dismiss();
			break;
		case R.id.rl_popupNo:
			selectPopupSex = "0";
			UpdateSexInfo();
			relPopup.setVisibility(View.GONE);
			popupUtils.shared_popupWindow.dismiss();
			break;
		case R.id.rl_popupCannel:
			relPopup.setVisibility(View.GONE);
			popupUtils.shared_popupWindow.dismiss();
			break;
		}
	}

	private void initPopupWin() {
		rlTop = (RelativeLayout) view.findViewById(R.id.rl_popupYes);
		rlBottom = (RelativeLayout) view.findViewById(R.id.rl_popupNo);
		rlCannel = (RelativeLayout) view.findViewById(R.id.rl_popupCannel);

		rlTop.setOnClickListener(this);
		rlBottom.setOnClickListener(this);
		rlCannel.setOnClickListener(this);
	}

	/**
	 * 弹出底部框
	 */
	private void newdialog() {
		// Item 0 starts the camera and item 1 the gallery.
		new AlertDialog.Builder(this).setItems(new String[] { "相机", "相册" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							File file = new File(photoPath);
							if (!file.exists()) {
								// The folder must exist before the camera is asked to write
								// photoFullName into it.
								file.mkdirs();// 创建照片的存储目录
							}
							File photo = new File(photoFullName); // 给新照的照片文件命名
							imageUri = Uri.fromFile(photo);
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 保存文件至指定路径
							startActivityForResult(intent, PHOTO_GRAPH);
							break;
						case 1:
							Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
							// 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
							pickIntent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							// The gallery result comes back as PHOTO_ZOOM and goes straight to
							// cropping.
							startActivityForResult(pickIntent, PHOTO_ZOOM);
							break;
						}
					}
				}).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results chain: PHOTO_GRAPH crops the saved file, PHOTO_ZOOM crops the picked Uri, and
		// PHOTO_RESULT takes the cropped bitmap from the "data" extra.
		if (resultCode != RESULT_CANCELED) {
			/** 相机返回 */
			if (requestCode == PHOTO_GRAPH) {
				// Uses the file the camera was told to write rather than the returned intent.
				File photo = new File(photoFullName);
				startPhotoZoom(Uri.fromFile(photo));
			}
			if (data != null) {
				/** 相册 ·缩放 */
				if (requestCode == PHOTO_ZOOM) {
					startPhotoZoom(data.getData());
				}
				/** 相册 ·截取 */
				if (requestCode == PHOTO_RESULT) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
						myIcon.setImageBitmap(photo);
						// The cropped bitmap is written out and uploaded only when a network is
						// present; otherwise the new icon is shown locally only.
						String path = FileUtils.getBitmapPath(photo);
						if (NetUtil.checkNetType(PersonalInfoActivity.this) == true) {
							File file = new File(path);
							userIconThread thread = new userIconThread(file);
							thread.start();
						}
					}
				}

				super.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	/**
	 * 截取图片
	 */

	private void startPhotoZoom(Uri uri) {

		// return-data true makes the crop screen hand back a 100x100 bitmap at a 1:1 ratio in the
		// result extras, read under PHOTO_RESULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 16);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESULT);

	}

	// 上传用户头像路径
	public void userImgIcon() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		UserIconReqData userData = new UserIconReqData();
		// This and the three update methods below send the same request type; only the
		// SystemContent code and the value put in Face differ.
		userData.User_id = uid;
		userData.Face = imgReturnUrl;
		engine.startRequest(SystemContent.USER_ICON, userData);
	}

	// 姓名什么的修改
	public void nameUpdate() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		UserIconReqData userData = new UserIconReqData();
		userData.User_id = uid;
		// Reads back the name the handler just set on tvName.
		userData.Face = tvName.getText().toString();
		engine.startRequest(SystemContent.USER_UP_NAME, userData);
	}

	// 生日
	private void UpdateIdCardData() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		UserIconReqData userData = new UserIconReqData();
		userData.User_id = uid;
		userData.Face = bir;
		engine.startRequest(SystemContent.USER_UP_IPCARD, userData);
	}

	// 修改性别
	private void UpdateSexInfo() {
		ProtocalEngine engine = new ProtocalEngine(this);
		engine.setObserver(this);
		UserIconReqData userData = new UserIconReqData();
		userData.User_id = uid;
		userData.Face = selectPopupSex;
		engine.startRequest(SystemContent.USER_UP_SEX, userData);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void OnProtocalFinished(Object obj) {
		// Replies are told apart only by their class.
		if (obj != null && obj instanceof PersonalInfoJson) {
			personalJson = (PersonalInfoJson) obj;
			if (personalJson.getResult() == 0) {
				tvName.setText(personalJson.getData().getNickname());
				tvBirthday.setText(personalJson.getData().getBirthday());
				etPhone.setText(personalJson.getData().getUser_name());
				// Sex 1 shows 男; any other value shows 女.
				if (personalJson.getData().getSex() == 1) {
					tvSex.setText("男");
				} else {
					tvSex.setText("女");
				}

				SharedPreferences sp = this.getSharedPreferences(
						"SH", MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString("uName", personalJson.getData().getNickname());
				editor.putString("uImgUrl", personalJson.getData()
						.getFace());
				editor.putString("user_rank", personalJson.getData().getUser_rank());
				editor.putInt("user_num", personalJson.getData().getCount());
				editor.commit();
				// 读取Url地址
				bitmapThread bThread = new bitmapThread(personalJson.getData()
						.getFace());
				bThread.start();
			} else {
				ToastUtils.showToast(this, personalJson.getMessage());
			}
		} else if (obj != null && obj instanceof PublicJson) {
			PublicJson pubJson = ((PublicJson) obj);
			if (pubJson.getResult() == 0) {

				// On success the uploaded URL is fetched again to show it and cached as "uImgUrl".
				bitmapThread bThread = new bitmapThread(imgReturnUrl);
				bThread.start();
				SharedPreferences sp = getSharedPreferences("SH", MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString("uImgUrl", imgReturnUrl);
				editor.commit();
			} else {
				ToastUtils.showToast(this, pubJson.getMessage());
			}
		} else if (obj != null && obj instanceof PublicJsonTwo) {
			PublicJsonTwo pubJson = ((PublicJsonTwo) obj);
			if (pubJson.getResult() == 0) {
				// The label follows the value that was sent, not a value read from the reply.
				tvSex.setText(selectPopupSex == "1" ? "男" : "女");
			} else {
				ToastUtils.showToast(this, pubJson.getMessage());
			}
		} else if (obj != null && obj instanceof PublicJsonOne) {
			PublicJsonOne pubJson = ((PublicJsonOne) obj);
			if (pubJson.getResult() == 0) {
				SharedPreferences sp = getSharedPreferences("SH",
						MODE_PRIVATE);
				Editor editor = sp.edit();
				editor.putString("uName", tvName.getText().toString());
				editor.commit();
				// Closes the progress shown by the handler before nameUpdate.
				proress.ProDismiss();
			} else {
				proress.ProDismiss();
				ToastUtils.showToast(this, pubJson.getMessage());
			}
		} else if (obj != null && obj instanceof RegisterJson) {
			RegisterJson pubJson = ((RegisterJson) obj);
			pubJson.getResult();
		}

	}

	@Override
	public void OnProtocalError(int errorCode) {
		// Dismisses the progress on any error, including requests that never showed it.
		proress.ProDismiss();
	}

	@Override
	public void OnProtocalProcess(Object obj) {
	}

	/**
	 * 读取图片线程
	 * 
	 */
	public class bitmapThread extends Thread {
		private String imgPictures;

		public bitmapThread(String address) {
			this.imgPictures = address;
		}

		@Override
		public void run() {

			try {
				// Blocks this worker thread; on IOException the trace is printed, no message is
				// sent, and the icon keeps its current image.
				byte[] data = ImageFileCache.getUrlImage(imgPictures);
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length);
				Message msg = Message.obtain();
				msg.obj = bitmap;
				// what is left at 0; mhandler does not check it.
				mhandler.sendMessage(msg);
			} catch (IOException e) {

				e.printStackTrace();
			}
			super.run();
		}
	}

	/**
	 * BitmapFactory returns null for bytes it cannot decode, so the null check keeps the old icon
	 * in that case.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			if (bitmap != null) {
				myIcon.setImageBitmap(bitmap);
			}
		}
	};

	/**
	 * 上传用户头像线程
	 * 
	 */
	public class userIconThread extends Thread {
		File file;

		public userIconThread(File file) {
			this.file = file;
		}

		@Override
		public void run() {
			// The upload URL is the two string resources joined.
			String url = getResources().getString(R.string.tcp)
					+ getResources().getString(R.string.up_img_UpLoad);
			try {
				// Blocking call; the raw reply goes to handler under PUBLIC_UPDATE_IMG for parsing
				// on the main thread.
				String json = UpLoadUtil.uploadFileed(file, url, "image");
				Message msg = Message.obtain();
				msg.what = SystemContent.PUBLIC_UPDATE_IMG;
				msg.obj = json;
				// what 1014 routes the raw reply to handler's JSON branch. An exception is printed
				// and told to the user.
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				// Toasts need the main thread, so the failure message is posted there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtils.showToast(PersonalInfoActivity.this, "头像上传失败");
					}
				});
			}
		}
	}

}
