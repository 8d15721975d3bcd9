/*
 * Runs the app's launcher activity under Robolectric on the cameras given in the cameras system
 * property, after writing them to the saved camera list that the activity then shows. It advances
 * the main looper and real time together until every camera reads video state 118 or about five
 * seconds pass. Then it prints each visible row's name and play-button state and draws the whole
 * window into a PNG.
 */
package com.meltazo.ip116;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltazo.ip116.activity.DeviceListActivity;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.holder.DeviceListHolder;
import com.meltazo.ip116.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedList;
import java.util.List;

/**
 * Not a test: starts the program under Robolectric, the host here, as Android would, on the
 * cameras of -Dcameras="UID,name,password,authority;...". It prints each row as it shows and saves
 * a picture of the window as target/ip116-window.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() throws Exception {
		List<Camera> cameras = new LinkedList<Camera>();
		// An unset property gives "", which splits to one entry with one field and is skipped, so
		// the list stays empty; only entries of exactly four comma-separated fields become
		// cameras, and the fourth is true only for "true" in any letter case.
		for(String entry : System.getProperty("cameras", "").split(";")) {
			String[] field = entry.split(",");
			if(field.length == 4) {
				cameras.add(new Camera(field[0].trim(), field[1].trim(), field[2].trim(), Boolean.parseBoolean(field[3].trim())));
			}
		}
		FileUtils.saveCameraList(cameras);
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class, intent).setup().get();
		ListView list = activity.findViewById(R.id.lv_devicelist);
		// At most 100 rounds: each runs 50 ms of Robolectric main-looper time and also sleeps 50
		// ms of real time, so threads waiting on the real clock move along too; the loop ends
		// after about 5 s either way.
		for(int i = 0; i < 100 && !connected(list, cameras.size()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		Bitmap online = ((BitmapDrawable) activity.getDrawable(R.drawable.btn_play)).getBitmap();
		for(int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if(row.getTag() instanceof DeviceListHolder) {
				View play = row.findViewById(R.id.btn_play);
				// A row counts as online when its play button's background has the same pixels as
				// the btn_play drawable; a hidden button is printed as connecting.
				boolean isOnline = ((BitmapDrawable) play.getBackground()).getBitmap().sameAs(online);
				System.out.println("row: " + ((TextView) row.findViewById(R.id.tv_device_name)).getText() + " | "
						+ (play.getVisibility() == View.VISIBLE ? (isOnline ? "online" : "offline") : "connecting"));
			}
		}
		View window = activity.getWindow().getDecorView();
		// createBitmap throws when the decor view has zero width or height.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory, and FileOutputStream fails when no target
		// folder exists there.
		try(FileOutputStream out = new FileOutputStream("target/ip116-window.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window: target/ip116-window.png");
	}

	/**
	 * Reads adapter positions 1 through count and never position 0; a count of 0 returns true at
	 * once, and an item that is not a Camera throws.
	 */
	private static boolean connected(ListView list, int count) {
		for(int i = 1; i <= count; i++) {
			if(((Camera) list.getItemAtPosition(i)).getVideoState() != 118) {
				return false;
			}
		}
		return true;
	}
}
