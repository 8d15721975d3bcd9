/*
 * Keeps the camera list as a JSON array in the app's internal files directory, and the pictures
 * under the external files directory: thumbnails as the device id plus ".png" in a named folder,
 * snapshots and recording paths as uniquely named files under IP116_Meltazo. Every method reaches
 * storage through Meltazo.getInstance(), so the application must be created first. I/O and JSON
 * errors are logged, not thrown.
 */
package com.meltazo.ip116.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meltazo.ip116.Meltazo;
import com.meltazo.ip116.bean.Camera;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedList;
import java.util.List;

/**
 * The stored camera list and the pictures of each camera, in the app's storage.
 */
public class FileUtils {
	private static final String FOLDER = "IP116_Meltazo";
	private static final String CAMERA_LIST = "camera_list.json";

	/** The stored cameras as new objects, or null when no list is stored. */
	public static List<Camera> getCameraList() {
		File file = new File(Meltazo.getInstance().getFilesDir(), CAMERA_LIST);
		if(!file.exists()) {
			return null;
		}
		try {
			// The whole file is read as UTF-8. One missing key or wrong type throws JSONException,
			// and the result is null rather than a partial list.
			JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			List<Camera> list = new LinkedList<Camera>();
			for(int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				// Each call builds new Camera objects, so their runtime states start at -1 and are
				// not shared with lists from other calls.
				list.add(new Camera(item.getString("id"), item.getString("name"), item.getString("password"), item.getBoolean("authority")));
			}
			return list;
		} catch(IOException | JSONException e) {
			LogUtil.e("FileUtils", "camera list unreadable: " + e);
			return null;
		}
	}

	public static void saveCameraList(List<Camera> list) {
		JSONArray array = new JSONArray();
		try {
			for(Camera camera : list) {
				array.put(new JSONObject().put("id", camera.getDeviceId()).put("name", camera.getDeviceName())
						.put("password", camera.getDevicePassword()).put("authority", camera.getAuthority()));
			}
			// Files.write replaces the old file. An empty list writes "[]", which getCameraList
			// reads back as an empty list, not null. A JSONException in the loop means nothing is
			// written.
			Files.write(new File(Meltazo.getInstance().getFilesDir(), CAMERA_LIST).toPath(), array.toString().getBytes("UTF-8"));
		} catch(IOException | JSONException e) {
			LogUtil.e("FileUtils", "camera list not saved: " + e);
		}
	}

	private static File folder(String name) {
		File folder = new File(Meltazo.getInstance().getExternalFilesDir(null), name);
		// Existing folders are kept; the result of mkdirs isn't checked.
		folder.mkdirs();
		return folder;
	}

	public static File getDeviceThumbPath(String folderName, Camera camera) {
		return new File(folder(folderName), camera.getDeviceId() + ".png");
	}

	public static void saveDeviceThumb(String folderName, Camera camera, Bitmap bitmap) {
		write(getDeviceThumbPath(folderName, camera), bitmap, Bitmap.CompressFormat.PNG);
	}

	/** The saved thumbnail, or null when there is none. */
	public static Bitmap getDeviceThumb(String folderName, Camera camera) {
		File file = getDeviceThumbPath(folderName, camera);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** Saves the picture as a new file in the camera's snapshot folder. */
	public static void saveSnapDir(Bitmap bitmap, Camera camera) {
		try {
			// createTempFile inserts a random part between the prefix and ".jpg", so snapshots
			// never overwrite each other; it needs a prefix of at least three characters, so the
			// device id must have two or more.
			write(File.createTempFile(camera.getDeviceId() + "_", ".jpg", folder(FOLDER + "/snap")), bitmap, Bitmap.CompressFormat.JPEG);
		} catch(IOException e) {
			LogUtil.e("FileUtils", "snapshot not saved: " + e);
		}
	}

	/** The path of a new recording file, or null when none can be made. */
	public static String saveRecodeDir(Bitmap bitmap, Camera camera) {
		try {
			// Only the empty file is made here; the caller writes the recording to the returned
			// path.
			return File.createTempFile(camera.getDeviceId() + "_", ".mp4", folder(FOLDER + "/record")).getPath();
		} catch(IOException e) {
			LogUtil.e("FileUtils", "recording file not made: " + e);
			return null;
		}
	}

	private static void write(File file, Bitmap bitmap, Bitmap.CompressFormat format) {
		try(FileOutputStream out = new FileOutputStream(file)) {
			// Quality 90 only affects JPEG; PNG is lossless and ignores it.
			bitmap.compress(format, 90, out);
		} catch(IOException e) {
			LogUtil.e("FileUtils", "picture not saved: " + e);
		}
	}
}
