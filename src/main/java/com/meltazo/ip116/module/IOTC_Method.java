package com.meltazo.ip116.module;

import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.utils.LogUtil;
import com.tutk.IOTC.IOTCAPIs;

/**
 * The P2P session of each camera.
 */
public class IOTC_Method {
	private static IOTC_Method instance;

	private IOTC_Method() {
		LogUtil.i("iii", "IOTC_Initialize2 ---> " + IOTCAPIs.IOTC_Initialize2(0));
	}

	public static synchronized IOTC_Method getInstance() {
		if(instance == null) {
			instance = new IOTC_Method();
		}
		return instance;
	}

	/**
	 * True when the camera's session is open. Otherwise the camera is connected by its UID, its
	 * session id stored (-1 when that fails), and the result returned.
	 */
	public boolean CheckSessionAlive(Camera camera) {
		if(camera.getSessionId() >= 0 && IOTCAPIs.IOTC_Session_Check(camera.getSessionId()) >= 0) {
			return true;
		}
		int sid = IOTCAPIs.IOTC_Connect_ByUID(camera.getDeviceId());
		LogUtil.i("iii", "IOTC_Connect_ByUID " + camera.getDeviceId() + " ---> " + sid);
		camera.setSessionId(sid >= 0 ? sid : -1);
		return sid >= 0;
	}
}
