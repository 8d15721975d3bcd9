/*
 * On creation it builds one shared 8000 Hz mono PCM16 AudioTrack and AudioRecord in Constant,
 * loads the stored cameras, binds them to the list through DeviceListAdapter, registers a receiver
 * for an app-private broadcast and then starts a background connect for each camera. The scroll
 * state is published in Constant.LIST_SCROLL. A rotation is forwarded to each row whose camera has
 * video state 111. Pausing hands the list to the adapter's stopReleaseMedia.
 */
package com.meltazo.ip116.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.meltazo.ip116.Meltazo;
import com.meltazo.ip116.R;
import com.meltazo.ip116.adapter.DeviceListAdapter;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.bitmap.ImageFetcher;
import com.meltazo.ip116.module.IOTC_Method;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;
import com.meltazo.ip116.utils.ThreadPoolUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * The start: every stored camera as a row, each connected in the background.
 */
public class DeviceListActivity extends Activity {
	private ListView lv_devicelist;
	private DeviceListAdapter adapter;

	/** Message 12 sets the visibility arg1 on the view obj (the blinking record dot). */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// This is the only code handled, and any other message is ignored. obj must be a View
			// and arg1 one of the View visibility values, or the cast or setVisibility fails.
			if(msg.what == 12) {
				((View) msg.obj).setVisibility(msg.arg1);
			}
		}
	};

	/** A camera starts: the other rows go back to their thumbnails. */
	private BroadcastReceiver playReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			for(int i = 0; i < lv_devicelist.getChildCount(); i++) {
				// This compares identity: the one row whose tag is the holder stored in Meltazo is
				// left as it is, and every other visible child, found by its child index, is
				// refreshed.
				if(lv_devicelist.getChildAt(i).getTag() != Meltazo.getInstance().getDeviceListHolder()) {
					adapter.refreashCurrentView(lv_devicelist, i);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list);
		lv_devicelist = findViewById(R.id.lv_devicelist);
		// The empty header and footer shift each camera's list position up by one, so adapter item
		// i sits at list position i + 1; the tests rely on this when they read rows at position +
		// 1.
		lv_devicelist.addHeaderView(new View(this));
		lv_devicelist.addFooterView(new View(this));

		// Output and input use the same format, 8000 Hz, mono, 16-bit, each with the smallest
		// buffer that getMinBufferSize allows for it.
		int trackSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		Constant.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, trackSize, AudioTrack.MODE_STREAM);
		int recordSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		Constant.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recordSize);

		List<Camera> deviceList = FileUtils.getCameraList();
		// getCameraList returns null when no file is stored or it can't be read. An empty list
		// lets the adapter and connectAll run with no rows.
		if(deviceList == null) {
			deviceList = new LinkedList<Camera>();
		}
		int width = getResources().getDisplayMetrics().widthPixels;
		adapter = new DeviceListAdapter(this, new ImageFetcher(this, width), lv_devicelist, width / 2, deviceList, handler);
		lv_devicelist.setAdapter(adapter);
		lv_devicelist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state other than idle, a touch scroll or a fling, sets the flag and
				// refreshes every row; going back to idle only clears the flag.
				Constant.LIST_SCROLL = scrollState != SCROLL_STATE_IDLE;
				if(Constant.LIST_SCROLL) {
					adapter.refreashAllView(lv_devicelist);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		// Because of RECEIVER_NOT_EXPORTED, only broadcasts from this app reach the receiver. It
		// is unregistered in onDestroy.
		registerReceiver(playReceiver, new IntentFilter("android.intent.action.test"), Context.RECEIVER_NOT_EXPORTED);
		// Connecting runs last, after the adapter is set, because each finished connect calls
		// notifyDataSetChanged on it.
		connectAll(deviceList);
	}

	/** Each camera shows the connect spinner (117) until its session is tried, then its play icon (118). */
	private void connectAll(List<Camera> deviceList) {
		for(final Camera camera : deviceList) {
			// The state is set on the calling thread before the task is queued, so the first
			// layout already shows 117.
			camera.setVideoState(117);
			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {
					// The result is not checked: the state becomes 118 once the connect has been
					// tried, whether or not a session was opened.
					IOTC_Method.getInstance().CheckSessionAlive(camera);
					camera.setVideoState(118);
					// The pool thread can't touch views, so the notify is posted to the main
					// thread. With a cached pool, the connects of all the cameras run at the same
					// time.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
						}
					});
				}
			});
		}
	}

	/** Turned while a camera plays: its row hides or shows its controls. */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		for(int i = 0; i < adapter.getCount(); i++) {
			if(((Camera) adapter.getItem(i)).getVideoState() == 111) {
				// The adapter index i minus the first visible position gives an index relative to
				// the rows on screen.
				adapter.updateFullScreens(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE, lv_devicelist, i - lv_devicelist.getFirstVisiblePosition());
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.stopReleaseMedia(lv_devicelist);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(playReceiver);
		super.onDestroy();
	}
}
