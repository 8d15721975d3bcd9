/*
 * Keeps itself in a static field when the application is created, so that any class can reach it
 * through getInstance, and holds the objects of the current camera plus a string-keyed map that
 * screens use to pass objects to each other. Before onCreate has run, getInstance returns null.
 */
package com.meltazo.ip116;

import android.app.Application;
import android.os.Handler;
import android.view.SurfaceView;

import com.meltazo.ip116.adapter.DeviceListAdapter;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.holder.DeviceListHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the objects of the camera that plays now, and a cache that hands objects
 * to the next screen.
 */
public class Meltazo extends Application {
	private static Meltazo instance;

	/**
	 * A plain HashMap: putting again on the same key replaces the old value, and getCache returns
	 * null for a key never put. DeviceSetActivity reads "device_play" and "device_list_adapter"
	 * from it, so those must be put before that screen starts.
	 */
	private final Map<String, Object> cache = new HashMap<String, Object>();
	private Handler handler;
	private Camera camera;
	private DeviceListAdapter adapter;
	private SurfaceView surfaceView;
	private DeviceListHolder deviceListHolder;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static Meltazo getInstance() {
		return instance;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setCamera(Camera camera) {
		this.camera = camera;
	}

	public void setAdapter(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public void setDeviceListHolder(DeviceListHolder deviceListHolder) {
		this.deviceListHolder = deviceListHolder;
	}

	public DeviceListHolder getDeviceListHolder() {
		return deviceListHolder;
	}

	public void putCache(String key, Object value) {
		cache.put(key, value);
	}

	public Object getCache(String key) {
		return cache.get(key);
	}
}
