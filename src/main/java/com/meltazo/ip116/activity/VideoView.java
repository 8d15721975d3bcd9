package com.meltazo.ip116.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.JALLib.JALLib_JNI;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.holder.DeviceListHolder;
import com.meltazo.ip116.module.AV_Method;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.LogUtil;
import com.tutk.IOTC.AVAPIs;

/**
 * The live stream of the one camera that plays: video, sound, talk and the zoom of the picture.
 */
public class VideoView {
	/** Empty polls of 10 ms before the stream counts as broken. */
	private static final int NO_FRAME_POLLS = 500;
	private static VideoView instance;

	private SurfaceView surface;
	private DeviceListHolder holder;
	private int decPort = -1;
	private volatile Bitmap bitmap;
	private volatile Thread videoThread;
	private volatile Thread audioThread;
	private volatile Thread talkThread;
	private volatile boolean checkFirstAudio;
	private boolean zoomed;
	private float offsetX, offsetY, lastX, lastY;

	public static synchronized VideoView getInstance() {
		if(instance == null) {
			instance = new VideoView();
		}
		return instance;
	}

	/** Ends the stream that played before and opens a decoder port for this camera. */
	public synchronized void initVideo(Camera camera, SurfaceView surface, Handler handler) {
		stopPlayMedia();
		this.surface = surface;
		bitmap = null;
		zoomed = false;
		decPort = JALLib_JNI.JAL_OpenStream();
	}

	public int getDecPort() {
		return decPort;
	}

	public void refreshPosition(SurfaceView surface) {
		this.surface = surface;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmapNull() {
		bitmap = null;
	}

	public void startPlayMedia(final DeviceListHolder holder, final Camera camera) {
		this.holder = holder;
		videoThread = new Thread("video") {
			@Override
			public void run() {
				receiveVideo(this, holder, camera);
			}
		};
		videoThread.start();
	}

	private void receiveVideo(Thread self, DeviceListHolder holder, Camera camera) {
		byte[] frame = new byte[256 * 1024];
		int[] frameNo = new int[1];
		int[] size = new int[2];
		boolean first = true;
		int polls = 0;
		int port = decPort;
		while(videoThread == self) {
			int ret = AVAPIs.avRecvFrameData(camera.getAvChannel(), frame, frame.length, frameNo);
			if(ret == AVAPIs.AV_ER_DATA_NOREADY && ++polls < NO_FRAME_POLLS) {
				pause(10);
				continue;
			}
			if(ret < 0) {
				// The stream broke: the row reconnects, unless the stream was stopped meanwhile.
				LogUtil.i("iii", "avRecvFrameData ---> " + ret);
				if(videoThread == self) {
					videoThread = null;
					Constant.VIDEO_TIME_OUT = true;
					holder.reconnectCamera(camera);
				}
				return;
			}
			polls = 0;
			int[] pixels = JALLib_JNI.JAL_Decode(port, frame, ret, size);
			if(pixels == null || videoThread != self) {
				continue;
			}
			bitmap = Bitmap.createBitmap(pixels, size[0], size[1], Bitmap.Config.ARGB_8888);
			SurfaceView view = surface;
			Canvas canvas = view == null ? null : view.getHolder().lockCanvas();
			if(canvas != null) {
				drawFrame(canvas);
				view.getHolder().unlockCanvasAndPost(canvas);
			}
			if(first) {
				first = false;
				Constant.PLAY = false;
				Constant.VIDEO_TIME_OUT = false;
				holder.deviceShow();
			}
		}
	}

	/** Draws the picture over the whole canvas; zoomed, twice as large and moved by the drag. */
	public synchronized void drawFrame(Canvas canvas) {
		Bitmap frame = bitmap;
		if(frame == null) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.setScale((float) canvas.getWidth() / frame.getWidth(), (float) canvas.getHeight() / frame.getHeight());
		if(zoomed) {
			matrix.postScale(2, 2);
			matrix.postTranslate(offsetX, offsetY);
		}
		canvas.drawBitmap(frame, matrix, null);
	}

	/** A tap: the point a drag starts from. */
	public synchronized void onClick(MotionEvent event) {
		lastX = event.getX();
		lastY = event.getY();
	}

	/** Zooms in twice around the tapped point, or back out. */
	public synchronized void onDoubleClick(MotionEvent event) {
		zoomed = !zoomed;
		offsetX = 0;
		offsetY = 0;
		moveBy(-event.getX(), -event.getY());
	}

	/** Moves the zoomed picture; false when not zoomed, so that the list scrolls. */
	public synchronized boolean onDrag(MotionEvent event) {
		if(!zoomed) {
			return false;
		}
		moveBy(event.getX() - lastX, event.getY() - lastY);
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	/** Keeps the twice larger picture over the whole view. */
	private void moveBy(float dx, float dy) {
		offsetX = Math.max(-surface.getWidth(), Math.min(0, offsetX + dx));
		offsetY = Math.max(-surface.getHeight(), Math.min(0, offsetY + dy));
	}

	public void stopPlayMedia() {
		videoThread = null;
		audioThread = null;
		talkThread = null;
	}

	public void startCheckFirstAudio() {
		checkFirstAudio = true;
	}

	/** Asks the camera for its sound and plays what arrives; false when the camera refuses. */
	public boolean startLiveAudio(final Camera camera, final AudioTrack audioTrack) {
		final DeviceListHolder holder = this.holder;
		if(!AV_Method.getInstance().startAudioStream(camera)) {
			return false;
		}
		audioThread = new Thread("audio") {
			@Override
			public void run() {
				byte[] buf = new byte[1280];
				while(audioThread == this) {
					int ret = AVAPIs.avRecvAudioData(camera.getAvChannel(), buf, buf.length);
					if(ret == AVAPIs.AV_ER_DATA_NOREADY) {
						pause(10);
					} else if(ret < 0) {
						return;
					} else {
						audioTrack.write(buf, 0, ret);
						if(checkFirstAudio) {
							checkFirstAudio = false;
							holder.audioCome();
						}
					}
				}
			}
		};
		audioThread.start();
		return true;
	}

	public void stopAudioThread() {
		audioThread = null;
	}

	/** Opens the camera's speaker and sends the microphone to it; false when it can't. */
	public boolean startLiveTalk(final Camera camera, final AudioRecord audioRecord) {
		final int channel = AV_Method.getInstance().startTalkStream(camera);
		if(channel < 0) {
			holder.talkStartFail();
			return false;
		}
		audioRecord.startRecording();
		talkThread = new Thread("talk") {
			@Override
			public void run() {
				byte[] buf = new byte[640];
				while(talkThread == this) {
					int read = audioRecord.read(buf, 0, buf.length);
					if(read <= 0 || AVAPIs.avSendAudioData(channel, buf, read) < 0) {
						pause(20);
					}
				}
			}
		};
		talkThread.start();
		holder.talkStartSuccess();
		return true;
	}

	public void stopTalkThread() {
		talkThread = null;
	}

	private static void pause(int ms) {
		try {
			Thread.sleep(ms);
		} catch(InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
