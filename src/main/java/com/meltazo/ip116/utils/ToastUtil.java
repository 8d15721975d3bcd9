package com.meltazo.ip116.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.meltazo.ip116.Meltazo;

public class ToastUtil {
	/** Shows the text on the main thread, whatever thread calls. */
	public static void showToast(final int resId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Meltazo.getInstance(), resId, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
