package com.pelrenor.walt_disney.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {

	public static void startActivity(Context context, Class<?> cls) {
		context.startActivity(intent(context, cls));
	}

	/** The receiver reads the bundle back with getIntent().getExtras(). */
	public static void startActivityWithBean(Context context, Class<?> cls, Bundle bundle) {
		context.startActivity(intent(context, cls).putExtras(bundle));
	}

	public static void startActivityAndFinish(Activity activity, Class<?> cls) {
		startActivity(activity, cls);
		activity.finish();
	}

	public static void startActivityAndFinishWithBean(Activity activity, Class<?> cls, Bundle bundle) {
		startActivityWithBean(activity, cls, bundle);
		activity.finish();
	}

	/** A context that is not an Activity can only start one in a new task. */
	private static Intent intent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
}
