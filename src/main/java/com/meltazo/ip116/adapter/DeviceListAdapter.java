/*
 * Backs a ListView of cameras, one row per Camera. Each row is drawn by a DeviceListHolder that is
 * kept in the row view's tag and reused when the view is recycled. The list can be replaced from
 * FileUtils.getCameraList, and deleting a device also removes its thumbnail, closes its connection
 * and resets its stored channel and session. The refresh, stop and full-screen methods find rows
 * through the ListView's visible children and their tags. They read the shared Constant flags
 * (LIST_SCROLL, PLAY, CURRENT_DEVICE_ID) and VideoView's last bitmap to decide how a playing row
 * is put back to a thumbnail.
 */
package com.meltazo.ip116.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.VideoView;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.bitmap.ImageFetcher;
import com.meltazo.ip116.holder.DeviceListHolder;
import com.meltazo.ip116.preference.GlobalPrefs;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;
import com.meltazo.ip116.utils.LogUtil;
import com.meltazo.ip116.utils.ThreadPoolUtil;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

	private Activity mContext;
	private List<Camera> deviceList = new LinkedList<Camera>();

	private LayoutInflater mLayoutInflater;
	/**
	 * Reassigned at the start of every getView call, so it only holds the row being bound during
	 * that call.
	 */
	private DeviceListHolder holder = null;
	private ListView lv_devicelist;
	private int height;
	private Handler handler;
	private ImageFetcher mPhotoFetcher;

	public DeviceListAdapter() {

	}

	public DeviceListAdapter(Activity context, ImageFetcher mPhotoFetcher, ListView lv_devicelist, int height, List<Camera> device_list, Handler handler) {

		this.mContext = context;
		this.lv_devicelist = lv_devicelist;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.height = height;
		// The caller's list reference is kept as is, so clearList and deleteDevice change that
		// same list.
		this.deviceList = device_list;
		this.handler = handler;
		this.mPhotoFetcher = mPhotoFetcher;
	}

	@Override
	public int getCount() {
		return deviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Activity getContext() {
		return mContext;
	}

	public void clearList() {
		// Clears in place without notifyDataSetChanged, so the views are not told about the change
		// until another call refreshes them.
		if(deviceList != null && deviceList.size() > 0) {
			deviceList.clear();
		}
	}

	public void updateDeviceList() {
		// A null result keeps the current list. An empty result is stored too, and DEVICE_COUNT and
		// the views are refreshed with it.
		if(null == FileUtils.getCameraList()) {
			return;
		}
		// The list is fetched a second time here, and this second result is the one stored and
		// counted.
		deviceList = FileUtils.getCameraList();

		if(deviceList != null) {
			LogUtil.e("iii", "mDeviceList size  " + deviceList.size());
			Constant.DEVICE_COUNT = deviceList.size();
			notifyDataSetChanged();
		}

	}

	public void deleteDevice(final Camera device) {
		// Removal goes by Camera equality; the thumbnail, the connection and the prefs below are
		// handled even if nothing was removed.
		deviceList.remove(device);

		File file = FileUtils.getDeviceThumbPath("IP116_Meltazo", device);
		if(file != null) {
			file.delete();
		}

		// Stops the AV channel and then closes the IOTC session for the device, running both on a
		// pool thread rather than the calling thread.
		ThreadPoolUtil.execute(new Runnable() {

			@Override
			public void run() {
				AVAPIs.avClientStop(device.getAvChannel());
				IOTCAPIs.IOTC_Session_Close(device.getSessionId());

			}
		});
		// -1 is stored as the device's channel and session under its device id.
		GlobalPrefs.getPreferences(mContext).putDeviceChannel(device.getDeviceId(), -1);
		GlobalPrefs.getPreferences(mContext).putDeviceSession(device.getDeviceId(), -1);

		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if(convertView == null) {

			// The holder is built once per inflated view and stored as its tag, so a recycled
			// convertView keeps its holder and only rebinds the camera.
			convertView = mLayoutInflater.inflate(R.layout.device_item, null);
			holder = new DeviceListHolder(mContext, DeviceListAdapter.this, mPhotoFetcher, convertView, height, handler);

			convertView.setTag(holder);
		}

		else {
			holder = (DeviceListHolder) convertView.getTag();
		}

		holder.bind(deviceList.get(position));

		// Rows whose camera video state is 111 or 116 are bound but not refreshed here.
		if(deviceList.get(position).getVideoState() == 111 || deviceList.get(position).getVideoState() == 116) {

		} else {
			holder.refreashView();
		}

		return convertView;
	}

	public void refreashAllView(ListView listView) {
		int size = listView.getChildCount();
		// Child 0 is never visited. The last child is visited too, since it is a row whenever the
		// rows fill the list; a footer there has no holder and is passed over.
		for(int i = 1; i < size; i++) {
			View view = listView.getChildAt(i);
			DeviceListHolder holder = (DeviceListHolder) view.getTag();

			if(holder != null && holder.getCamera() != null) {
				holder.stopShineThread();
				// Only a row in state 111, while the list is not scrolling and PLAY is false, is
				// turned back from live video; every other row only gets its buttons shown.
				if(!Constant.LIST_SCROLL && !Constant.PLAY && holder.getCamera().getVideoState() == 111) {
					synchronized(holder) {
						Bitmap bit = VideoView.getInstance().getBitmap();
						// The last VideoView frame becomes the thumbnail only if it belongs to
						// CURRENT_DEVICE_ID; it is then saved to disk and cleared in VideoView so
						// the next row cannot reuse it.
						if(bit != null && holder.getCamera().getDeviceId().equals(Constant.CURRENT_DEVICE_ID)) {
							if(holder.getCamera().getVideoState() == 112 || holder.getCamera().getVideoState() == 111) {

								holder.getThumb().setImageBitmap(bit);
								FileUtils.saveDeviceThumb("IP116_Meltazo", holder.getCamera(), bit);
								VideoView.getInstance().setBitmapNull();

							}

						}
						// The state is moved from 111 or 110 to 112 before refreashView, so the
						// refresh draws the new state.
						if(holder.getCamera().getVideoState() == 111 || holder.getCamera().getVideoState() == 110) {
							holder.getCamera().setVideoState(112);
						}

						holder.refreashView();

						holder.stopRecodeAudioTalk(holder.getCamera());

						holder.ShowButton(false);
					}
				} else {
					holder.ShowButton(true);
				}

			}

		}
	}

	/**
	 * Unlike the other lookups, the child is taken at position with no +1 offset. Setting the
	 * state to -1 is posted to the UI thread, so this method can be called off it, while the
	 * checks below run on the calling thread.
	 */
	public void refreashCurrentView(ListView listView, int position) {

		View view = listView.getChildAt(position);
		DeviceListHolder holder = (DeviceListHolder) view.getTag();
		if(holder != null && holder.getCamera() != null) {
			if(holder.getCamera().getVideoState() == 111 || holder.getCamera().getVideoState() == 110) {
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						holder.getCamera().setVideoState(-1);
						holder.refreashView();
					}
				});
				holder.stopShineThread();
				if(holder.getCamera().getVideoState() == 111 && !Constant.LIST_SCROLL && !Constant.PLAY) {

					synchronized(holder) {
						Bitmap bit = VideoView.getInstance().getBitmap();
						if(bit != null && holder.getCamera().getDeviceId().equals(Constant.CURRENT_DEVICE_ID)) {
							if(holder.getCamera().getVideoState() == 112 || holder.getCamera().getVideoState() == 111) {
								mContext.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										holder.getThumb().setImageBitmap(bit);
									}
								});
								FileUtils.saveDeviceThumb("IP116_Meltazo", holder.getCamera(), bit);
								VideoView.getInstance().setBitmapNull();

							}

						}
						if(holder.getCamera().getVideoState() == 111 || holder.getCamera().getVideoState() == 110) {
							holder.getCamera().setVideoState(112);
						}

						holder.stopRecodeAudioTalk(holder.getCamera());
					}
				}
			}
		}
	}

	public void stopVideoView() {

	}

	public void alwaysShine(final ListView listView, final int position) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The lookup runs after a 6000 ms wait; if the sleep is interrupted, the trace
					// is printed and the lookup still goes ahead.
					Thread.sleep(6000);
				} catch(InterruptedException e) {
					e.printStackTrace();
				}
				// position + 1 skips child 0, the same child the loops that start at 1 leave out;
				// a row that is not visible gives null and nothing happens.
				View view = listView.getChildAt(position + 1);
				if(view != null) {
					DeviceListHolder holder = (DeviceListHolder) view.getTag();
					if(holder != null && holder.getCamera() != null) {
						holder.setAlwayShine(holder.getSetCicle());
					}
				}
			}
		}).start();
	}

	public void stopReleaseMedia(ListView listView) {

		int size = listView.getChildCount();
		for(int i = 1; i < size; i++) {
			View view = listView.getChildAt(i);
			DeviceListHolder holder = (DeviceListHolder) view.getTag();

			// Only the first visible row found in state 111 is stopped, then the loop ends.
			if(holder != null && holder.getCamera() != null && holder.getCamera().getVideoState() == 111) {
				holder.stopReleasePlay(holder.getCamera());
				break;
			}
		}
	}

	public void updateFullScreens(boolean isFullScreen, ListView listView, int position) {
		// Same +1 offset as alwaysShine; a row that is not on screen is left as it is.
		View view = listView.getChildAt(position + 1);
		LogUtil.d("iii", "====adapter==========0==");
		if(view != null) {
			DeviceListHolder holder = (DeviceListHolder) view.getTag();
			LogUtil.d("iii", "====adapter==========1==");
			if(holder != null && holder.getCamera() != null) {
				LogUtil.d("iii", "====adapter==========2==");
				holder.fullScreenHide(isFullScreen);
			}
		}

	}

	public void ShowCurrentSet(boolean IsShow, ListView listView, int position) {
		View view = listView.getChildAt(position + 1);
		if(view != null) {
			DeviceListHolder holder = (DeviceListHolder) view.getTag();
			if(holder != null && holder.getCamera() == null) {

			}
		}

	}
}
