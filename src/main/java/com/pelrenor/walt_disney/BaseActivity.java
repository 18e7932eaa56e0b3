/*
 * Base for the app's screens. onCreate runs a fixed sequence: it removes the title bar, sets the
 * view from getContentView, records the screen size, wires the shared header through initTitle and
 * TitleClick, and only then calls init. The class also owns one loading dialog, built lazily by
 * initPb and shown or cancelled by showPb and cancelPb. That dialog is cancelled again on destroy
 * and on each protocol progress or error callback.
 */
package com.pelrenor.walt_disney;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrenor.walt_disney.web.protocal.ProtocalEngineAdapterActivity;

public abstract class BaseActivity extends ProtocalEngineAdapterActivity {
	public TextView headerTitle;
	public TextView headerSecondText;
	public LinearLayout headerFirst;
	public LinearLayout headerRightSecond;
	public ImageView backImageView;
	Dialog dialog;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before any content is set, so it comes ahead of
		// setContentView; Android rejects it once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The layout from getContentView must contain the header views, because initTitle looks
		// them up next and calls setVisibility on each result.
		setContentView(getContentView());
		getScreenWidthAndHeight();
		initTitle();
		// init runs last, so subclasses can rely on the header fields and the screen size already
		// being set.
		init();
	}

	public abstract View getContentView();

	public abstract void init();

	public void initTitle() {
		headerFirst = (LinearLayout) this.findViewById(R.id.header_first);
		backImageView = (ImageView) this.findViewById(R.id.back_image_view);
		headerTitle = (TextView) this.findViewById(R.id.header_title);
		headerRightSecond = (LinearLayout) this.findViewById(R.id.header_right_second);
		headerSecondText = (TextView) this.findViewById(R.id.header_second_text);
		headerFirst.setVisibility(View.VISIBLE);
		backImageView.setVisibility(View.VISIBLE);
		backImageView.setImageResource(R.drawable.return_img);
		// TitleClick is called after the header fields are assigned, so a subclass can attach
		// listeners to them.
		TitleClick();
	}

	/** Sets up click handling for the title bar. */
	public abstract void TitleClick();

	/** Screen width in pixels */
	private int screenWidth;
	/** Screen height in pixels */
	private int screenHeigh;

	/**
	 * Reads the default display's metrics once, during onCreate; the getters return 0 before that
	 * and keep these values afterwards.
	 */
	private void getScreenWidthAndHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
	}

	/**
	 * @return screen width in pixels
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * @return screen height in pixels
	 */
	public int getScreenHeigh() {
		return screenHeigh;
	}

	private TextView dialog_tv;

	/**
	 * Builds the full-screen loading dialog showing the given message.
	 */
	public void initPb(String message) {
		// Each call builds a new Dialog, replaces the field and rebinds dialog_tv to the new
		// layout's text view.
		dialog = new Dialog(this, R.style.loading);
		View v = LayoutInflater.from(this).inflate(R.layout.layout_progress, null);
		ProgressBar pbar = (ProgressBar) v.findViewById(R.id.progress1);
		Drawable d = this.getResources().getDrawable(R.anim.loading_data);
		pbar.setIndeterminateDrawable(d);
		dialog_tv = (TextView) v.findViewById(R.id.loadstr);
		dialog_tv.setText(message);
		dialog.setContentView(v);
		dialog.setCancelable(true);
		// Setting the window to MATCH_PARENT in both directions makes the dialog cover the screen;
		// RGBA_8888 gives the window a pixel format with alpha.
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.format = PixelFormat.RGBA_8888;
		dialog.getWindow().setAttributes(params);
	}

	public void showPb() {
		if (dialog != null) {
			// Without a message the fixed default loading text is shown, replacing whatever text
			// an earlier call left.
			dialog_tv.setText("拼命加载中...");
			dialog.show();
		} else {
			// With no dialog yet, one is built with empty text and the call repeats; the second
			// pass takes the first branch because dialog is now set.
			initPb("");
			showPb();
		}

	}

	public void showPb(String message) {
		if (dialog != null) {
			dialog_tv.setText(message);
			dialog.show();
		} else {
			initPb("");
			showPb(message);
		}

	}

	/**
	 * Does nothing when no dialog was ever built, so callers can cancel without checking first.
	 */
	public void cancelPb() {
		if (dialog != null) {
			dialog.cancel();
		}

	}

	@Override
	protected void onDestroy() {
		// A loading dialog still showing would leak its window.
		cancelPb();
		super.onDestroy();
	}

	/**
	 * Both the progress and the error callbacks end the loading dialog.
	 */
	@Override
	public void OnProtocalProcess(Object obj) {
		cancelPb();
	}

	@Override
	public void OnProtocalError(int errorCode) {
		cancelPb();

	}

}
