/*
 * Exercises the live-view controls of a camera row: play, a wrong password and an unreachable UID,
 * snapshot, recording, sound, hold-to-talk, a lost session and zoom. Each test starts the list
 * through CameraTestBase, acts on a row's views and then waits on camera states, toasts or files
 * rather than asserting at once, because AVAPIs delivers frames and sound on a real-time clock.
 */
package com.meltazo.ip116;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.meltazo.ip116.activity.VideoView;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.holder.DeviceListHolder;
import com.meltazo.ip116.utils.Constant;
import com.tutk.IOTC.IOTCAPIs;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

public class LiveViewTest extends CameraTestBase {

	private File[] files(String folder) {
		// listFiles gives null when the folder is missing or is not a directory; the empty array
		// turns that into a count of 0.
		File[] files = new File(Meltazo.getInstance().getExternalFilesDir(null), "IP116_Meltazo/" + folder).listFiles();
		return files == null ? new File[0] : files;
	}

	@Test
	public void playShowsTheVideo() {
		start(camera("888888", false));
		play(0);
		assertEquals(View.VISIBLE, view(0, R.id.surface).getVisibility());
		assertEquals(View.INVISIBLE, view(0, R.id.ly_device_thumb).getVisibility());
		assertFalse(Constant.PLAY);
	}

	@Test
	public void wrongPasswordToastsAndUnreachableCameraStops() {
		// NOT-A-CAMERA is not 20 capital letters or digits, so IOTCAPIs.IOTC_Connect_ByUID answers
		// IOTC_ER_UNKNOWN_DEVICE for it.
		Camera unreachable = new Camera("NOT-A-CAMERA", "lost", "888888", false);
		// IOTCAPIs cameras start with password 888888, so avClientStart refuses other123 with
		// AV_ER_WRONG_VIEWACCorPWD.
		start(camera("other123", false), unreachable);
		Camera camera = row(0).getCamera();
		view(0, R.id.btn_play).performClick();
		waitFor(() -> toast(R.string.password_wrong) && camera.getVideoState() == -1);
		assertEquals(View.VISIBLE, view(0, R.id.ly_device_thumb).getVisibility());
		assertEquals(View.VISIBLE, view(0, R.id.btn_play).getVisibility());

		view(1, R.id.btn_play).performClick();
		waitFor(() -> row(1).getCamera().getVideoState() == -1);
	}

	@Test
	public void snapshotSavesTheFrameWithTheShutterSound() {
		// Every media source gets a 100 ms length and no preparation delay, so the shadow player
		// has media info when the shutter sound is loaded.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		start(camera("888888", false));
		play(0);
		view(0, R.id.btn_snap).performClick();
		waitFor(() -> toast(R.string.snap_ok));
		assertEquals(1, files("snap").length);
	}

	@Test
	public void recordWritesTheStreamUntilPressedAgain() {
		start(camera("888888", false));
		play(0);
		view(0, R.id.btn_recode).performClick();
		assertEquals(View.VISIBLE, view(0, R.id.record_show_layout).getVisibility());
		waitFor(() -> view(0, R.id.iv_video_dot).getVisibility() == View.INVISIBLE);
		// JAL_Decode appends each frame it decodes to the open recording file, so the file grows
		// only once frames reach it.
		waitFor(() -> files("record")[0].length() > 0);
		view(0, R.id.btn_recode).performClick();
		waitFor(() -> toast(R.string.recode_ok));
		assertFalse(DeviceListHolder.isRecode);
	}

	@Test
	public void recordToAnUnopenableFileFails() throws Exception {
		start(camera("888888", false));
		play(0);
		// mkdirs first so createNewFile has a parent; a plain file named record then takes the
		// record folder's path, and no recording file can be opened under it.
		new File(Meltazo.getInstance().getExternalFilesDir(null), "IP116_Meltazo").mkdirs();
		new File(Meltazo.getInstance().getExternalFilesDir(null), "IP116_Meltazo/record").createNewFile();
		view(0, R.id.btn_recode).performClick();
		waitFor(() -> toast(R.string.operate_failed));
		assertFalse(DeviceListHolder.isRecode);
	}

	@Test
	public void audioButtonStartsAndStopsTheSound() {
		start(camera("888888", false));
		Camera camera = play(0);
		view(0, R.id.btn_audio).performClick();
		waitFor(() -> camera.getAudioState() == 111 && toast(R.string.operate_success));
		view(0, R.id.btn_audio).performClick();
		waitFor(() -> camera.getAudioState() == -1);
	}

	@Test
	public void holdingTalkSendsTheMicrophoneAndATapOnlyHints() {
		start(camera("888888", false));
		Camera camera = play(0);
		View talk = view(0, R.id.btn_talk);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		waitFor(() -> camera.getTalkState() == 111);
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		waitFor(() -> camera.getTalkState() == -1 && camera.getAudioState() == 111);

		// Down and up are sent with no wait between them, a tap rather than a hold.
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		waitFor(() -> toast(R.string.talk_press));
	}

	@Test
	public void aClosedSessionReconnectsAndFramesComeAgain() {
		start(camera("888888", false));
		Camera camera = play(0);
		int session = camera.getSessionId();
		// With the session gone, AVAPIs still knows the channel index, so its calls answer
		// AV_ER_SESSION_CLOSE_BY_REMOTE.
		IOTCAPIs.IOTC_Session_Close(session);
		waitFor(() -> Constant.VIDEO_TIME_OUT);
		// IOTCAPIs hands out rising session ids, so a reconnect gets an id different from the
		// closed one.
		waitFor(() -> !Constant.VIDEO_TIME_OUT && camera.getSessionId() != session && camera.getSessionId() >= 0);
		assertEquals(111, camera.getVideoState());
	}

	private int[] drawn() {
		// createBitmap throws unless the surface has a non-zero size; getPixels fills row by row,
		// so index 0 is the top-left pixel.
		Bitmap bitmap = Bitmap.createBitmap(view(0, R.id.surface).getWidth(), view(0, R.id.surface).getHeight(), Bitmap.Config.ARGB_8888);
		VideoView.getInstance().drawFrame(new Canvas(bitmap));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	@Test
	public void doubleTapZoomsAndADragMovesTheZoomedPicture() {
		start(camera("888888", false));
		play(0);
		DeviceListHolder holder = row(0);
		View surface = view(0, R.id.surface);
		// Before any zoom, onTouch returns false for DOWN and MOVE, leaving the drag unconsumed.
		assertFalse(holder.onTouch(surface, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 60, 0)));
		assertFalse(holder.onTouch(surface, MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 40, 20, 0)));
		holder.onTouch(surface, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 40, 20, 0));

		// Playback is stopped so the frame no longer changes (AVAPIs moves a bright bar every
		// frame); later pixel changes then come only from zoom and pan.
		VideoView.getInstance().stopPlayMedia();
		int[] whole = drawn();
		// Two DOWN events at the same point, 100 ms apart in event time (200, then 300), form the
		// double tap.
		surface.dispatchTouchEvent(MotionEvent.obtain(200, 200, MotionEvent.ACTION_DOWN, 100, 60, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(200, 220, MotionEvent.ACTION_UP, 100, 60, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(300, 300, MotionEvent.ACTION_DOWN, 100, 60, 0));
		int[] zoomed = drawn();
		assertNotEquals(whole[0], zoomed[0]);
		// Once zoomed, a MOVE from (100, 60) to (60, 40) is consumed and shifts the picture,
		// changing the top-left pixel again.
		assertTrue(holder.onTouch(surface, MotionEvent.obtain(300, 350, MotionEvent.ACTION_MOVE, 60, 40, 0)));
		assertNotEquals(zoomed[0], drawn()[0]);
	}
}
