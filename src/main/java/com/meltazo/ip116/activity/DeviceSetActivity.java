/*
 * Takes the camera and the list adapter that an earlier screen put in the Meltazo cache, shows the
 * camera's name and, on delete, removes it from the adapter and from the stored list, sets
 * Constant.DELETE_DEVICE and finishes. Without a cached camera, getDeviceName throws a
 * NullPointerException.
 */
package com.meltazo.ip116.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltazo.ip116.Meltazo;
import com.meltazo.ip116.R;
import com.meltazo.ip116.adapter.DeviceListAdapter;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;

import java.util.Iterator;
import java.util.List;

/**
 * The settings of the camera handed over in the Meltazo cache: its name, and delete.
 */
public class DeviceSetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_set);
		final Camera camera = (Camera) Meltazo.getInstance().getCache("device_play");
		final DeviceListAdapter adapter = (DeviceListAdapter) Meltazo.getInstance().getCache("device_list_adapter");
		((TextView) findViewById(R.id.tv_set_device_name)).setText(camera.getDeviceName());
		findViewById(R.id.btn_delete_device).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.deleteDevice(camera);
				List<Camera> deviceList = FileUtils.getCameraList();
				// With no stored list nothing is saved, but the flag is set and the screen closes
				// all the same.
				if(deviceList != null) {
					for(Iterator<Camera> it = deviceList.iterator(); it.hasNext();) {
						// The match is by device id, not by object, because getCameraList builds
						// new Camera objects. Every entry with that id is removed, duplicates
						// included, through the iterator so that removing doesn't break the loop.
						if(it.next().getDeviceId().equals(camera.getDeviceId())) {
							it.remove();
						}
					}
					FileUtils.saveCameraList(deviceList);
				}
				Constant.DELETE_DEVICE = true;
				finish();
			}
		});
	}
}
