package com.meltazo.ip116;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.meltazo.ip116.activity.DeviceListActivity;
import com.meltazo.ip116.adapter.DeviceListAdapter;
import com.meltazo.ip116.activity.VideoView;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.holder.DeviceListHolder;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Starts the list on stored cameras, as the launcher does, and waits on what the threads do. */
@RunWith(RobolectricTestRunner.class)
public abstract class CameraTestBase {
	private static int cameras;
	protected ActivityController<DeviceListActivity> controller;
	protected ListView list;

	/** A new camera of the stand-in: a UID of 20 capital letters and digits. */
	protected static Camera camera(String password, boolean authority) {
		return new Camera(String.format("CAM%017d", ++cameras), "camera " + cameras, password, authority);
	}

	@Before
	public void clearFlags() {
		Constant.PLAY = false;
		Constant.LIST_SCROLL = false;
		Constant.VIDEO_TIME_OUT = false;
		DeviceListHolder.isRecode = false;
	}

	@After
	public void stopStream() {
		VideoView.getInstance().stopPlayMedia();
	}

	/** Stores the cameras (none: keeps the store), starts the list and waits for the connects. */
	protected void start(Camera... stored) {
		if(stored.length > 0) {
			FileUtils.saveCameraList(Arrays.asList(stored));
		}
		controller = Robolectric.buildActivity(DeviceListActivity.class).setup();
		list = controller.get().findViewById(R.id.lv_devicelist);
		waitFor(() -> {
			for(Camera camera : stored) {
				for(int i = 1; i <= stored.length; i++) {
					Camera shown = (Camera) list.getItemAtPosition(i);
					if(shown.getDeviceId().equals(camera.getDeviceId()) && shown.getVideoState() != 118) {
						return false;
					}
				}
			}
			return true;
		});
	}

	protected DeviceListHolder row(int position) {
		return (DeviceListHolder) list.getChildAt(position + 1).getTag();
	}

	protected DeviceListAdapter adapter() {
		return (DeviceListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	protected View view(int position, int id) {
		return list.getChildAt(position + 1).findViewById(id);
	}

	/** Clicks the row's play button and waits for the first frame. */
	protected Camera play(int position) {
		Camera camera = row(position).getCamera();
		view(position, R.id.btn_play).performClick();
		waitFor(() -> camera.getVideoState() == 111);
		return camera;
	}

	protected boolean toast(int resId) {
		return controller.get().getString(resId).equals(ShadowToast.getTextOfLatestToast());
	}

	/** Runs the main looper (its clock too) until the condition holds, ten seconds at most. */
	protected static void waitFor(BooleanSupplier condition) {
		for(int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch(InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
