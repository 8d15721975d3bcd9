/*
 * Checks how a device-list row behaves around playback: the password-change dialog, the settings
 * screen and deleting a camera, the pulsing settings icon, orientation changes, switching cameras
 * and leaving the screen. Tests start the list through CameraTestBase, press row views, and wait
 * for states, dialogs, toasts and saved files that arrive in real time; the sleeps here are real
 * time as well.
 */
package com.meltazo.ip116;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.meltazo.ip116.activity.DeviceSetActivity;
import com.meltazo.ip116.activity.VideoView;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.holder.DeviceListHolder;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class RowTest extends CameraTestBase {

	/**
	 * Fills both password fields, presses the dialog's right button and returns the dialog's
	 * result line, where entry errors are shown.
	 */
	private String submit(Dialog dialog, String first, String second) {
		((EditText) dialog.findViewById(R.id.input_new_pass1)).setText(first);
		((EditText) dialog.findViewById(R.id.input_new_pass2)).setText(second);
		dialog.findViewById(R.id.btn_right_button).performClick();
		return ((TextView) dialog.findViewById(R.id.tv_add_result)).getText().toString();
	}

	@Test
	public void defaultPasswordIsChangedThroughTheDialogAndTheCameraPlays() throws Exception {
		start(camera("888888", true));
		Camera camera = row(0).getCamera();
		view(0, R.id.btn_play).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog opens with the trimmed change-password prompt and the length rule, joined by
		// one space.
		assertEquals(controller.get().getString(R.string.change_default_device_password).trim() + " " + controller.get().getString(R.string.pass_length),
				((TextView) dialog.findViewById(R.id.tv_add_result)).getText().toString());
		// Entering the default 888888 again is refused with a toast.
		submit(dialog, "888888", "888888");
		waitFor(() -> toast(R.string.DefaultPasscode));
		// A spaced entry is answered with the length message, and two different entries with the
		// not-equal message.
		assertEquals(controller.get().getString(R.string.pass_length), submit(dialog, "a b c d e", "a b c d e"));
		assertEquals(controller.get().getString(R.string.pass_not_equal), submit(dialog, "abc123", "abc124"));
		Thread.sleep(1000);
		// The surrounding spaces are dropped: both the camera and the saved list keep newpass1.
		submit(dialog, " newpass1 ", " newpass1 ");
		assertFalse(dialog.isShowing());
		waitFor(() -> camera.getVideoState() == 111);
		assertEquals("newpass1", camera.getDevicePassword());
		assertEquals("newpass1", FileUtils.getCameraList().get(0).getDevicePassword());

		DeviceListHolder holder = row(0);
		// Saving a fresh camera("888888", true) and reloading gives row 0 a new Camera object but
		// the same holder, so the second change runs on a reused row.
		FileUtils.saveCameraList(Arrays.asList(camera("888888", true)));
		adapter().updateDeviceList();
		waitFor(() -> row(0).getCamera() != camera);
		assertSame(holder, row(0));
		Thread.sleep(1000);
		view(0, R.id.btn_play).performClick();
		// A new dialog, not the first one, must open for the reloaded camera.
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
		Thread.sleep(1000);
		submit(ShadowDialog.getLatestDialog(), "newpass2", "newpass2");
		waitFor(() -> row(0).getCamera().getVideoState() == 111);
		assertEquals("newpass2", FileUtils.getCameraList().get(0).getDevicePassword());
	}

	@Test
	public void settingsIconStopsPlaybackAndDeleteRemovesTheCamera() {
		start(camera("888888", false), camera("888888", false));
		Camera first = play(0);
		Camera other = row(1).getCamera();
		view(0, R.id.iv_device_set).performClick();
		// Opening settings writes the playing camera's thumbnail, and DeviceSetActivity is started
		// for a result.
		waitFor(() -> FileUtils.getDeviceThumbPath("IP116_Meltazo", first).exists());
		Intent intent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		assertEquals(DeviceSetActivity.class.getName(), intent.getComponent().getClassName());

		// The settings screen is built from the intent the list sent, so it shows the first
		// camera.
		ActivityController<DeviceSetActivity> settings = Robolectric.buildActivity(DeviceSetActivity.class, intent).setup();
		assertEquals(first.getDeviceName(), ((TextView) settings.get().findViewById(R.id.tv_set_device_name)).getText().toString());
		settings.get().findViewById(R.id.btn_delete_device).performClick();
		assertTrue(settings.get().isFinishing());
		assertTrue(Constant.DELETE_DEVICE);
		assertFalse(FileUtils.getDeviceThumbPath("IP116_Meltazo", first).exists());
		waitFor(() -> adapter().getCount() == 1);

		// After a new start with no cameras given, only the other camera remains, so the deletion
		// was saved.
		start();
		assertEquals(1, adapter().getCount());
		assertEquals(other.getDeviceId(), row(0).getCamera().getDeviceId());
	}

	@Test
	public void settingsIconPulsesUntilTheListScrolls() throws Exception {
		start(camera("888888", false));
		View icon = view(0, R.id.iv_device_set);
		adapter().alwaysShine(list, 0);
		Thread.sleep(6000);
		waitFor(() -> icon.getScaleX() > 1.05f);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// The events go straight to the list's scroll listener: a touch scroll sets LIST_SCROLL,
		// going idle clears it, and the icon then settles at scale 1.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertTrue(Constant.LIST_SCROLL);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertFalse(Constant.LIST_SCROLL);
		waitFor(() -> icon.getScaleX() == 1f);
		// Two more seconds without scrolling must leave the icon at rest.
		Thread.sleep(2000);
		waitFor(() -> icon.getScaleX() == 1f);
	}

	@Test
	public void turningToLandscapeHidesThePlayingRowsControls() {
		start(camera("888888", false));
		play(0);
		// Changing qualifiers alone doesn't reach the activity; configurationChange hands it the
		// new configuration.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		for(int id : new int[] { R.id.tv_device_name, R.id.iv_device_set, R.id.btn_snap, R.id.btn_recode, R.id.btn_talk, R.id.btn_audio }) {
			assertEquals(View.GONE, view(0, id).getVisibility());
		}
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		assertEquals(View.VISIBLE, view(0, R.id.tv_device_name).getVisibility());
		assertEquals(View.VISIBLE, view(0, R.id.btn_audio).getVisibility());
	}

	@Test
	public void startingAnotherCameraPutsThePlayingRowBackToItsThumbnail() {
		start(camera("888888", false), camera("888888", false));
		Camera first = play(0);
		Camera second = play(1);
		// Starting row 1 stops row 0, whose state drops to -1 and whose thumbnail comes back.
		waitFor(() -> first.getVideoState() == -1);
		assertEquals(View.VISIBLE, view(0, R.id.ly_device_thumb).getVisibility());
		assertEquals(View.INVISIBLE, view(0, R.id.surface).getVisibility());

		// After a full refresh the second camera is at state 112, with its thumbnail saved and
		// shown.
		adapter().refreashAllView(list);
		assertEquals(112, second.getVideoState());
		assertTrue(FileUtils.getDeviceThumbPath("IP116_Meltazo", second).exists());
		assertEquals(View.VISIBLE, view(1, R.id.ly_device_thumb).getVisibility());
	}

	@Test
	public void leavingTheScreenStopsPlaybackAndKeepsTheLastFrame() throws Exception {
		start(camera("888888", false), camera("888888", false));
		Camera camera = play(1);
		controller.pause();
		// The frame shown at pause is kept; 500 ms later the same Bitmap object must still be
		// there, so no new frame replaced it.
		Bitmap last = VideoView.getInstance().getBitmap();
		assertTrue(FileUtils.getDeviceThumbPath("IP116_Meltazo", camera).exists());
		Thread.sleep(500);
		assertSame(last, VideoView.getInstance().getBitmap());
		waitFor(() -> view(1, R.id.ly_device_thumb).getVisibility() == View.VISIBLE);
	}
}
