/*
 * Drives one row of the device list: it binds a Camera to the row's views and starts and stops
 * live video through the shared VideoView and Meltazo singletons. It also handles the snapshot,
 * recording, listen and push-to-talk controls. Playback goes from onClick to connectipc, which
 * registers this holder with Meltazo, then to playCamera, which checks the session on a worker
 * thread and calls VideoView.startPlayMedia. Camera video, audio and talk states are integer codes
 * written from the UI thread, AsyncTasks and plain threads, and each control checks them before it
 * acts. The handlers Handler sends message 0 to the password dialog and message 1 to connectipc,
 * so a successful password change ends in a reconnect. Public methods such as deviceShow,
 * audioCome, talkStartSuccess and talkStartFail are not called here; each one moves the row into
 * its playing, listening or talking look.
 */
package com.meltazo.ip116.holder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.JALLib.JALLib_JNI;
import com.meltazo.ip116.Meltazo;
import com.meltazo.ip116.R;
import com.meltazo.ip116.activity.DeviceSetActivity;
import com.meltazo.ip116.activity.VideoView;
import com.meltazo.ip116.adapter.DeviceListAdapter;
import com.meltazo.ip116.bean.Camera;
import com.meltazo.ip116.bitmap.ImageFetcher;
import com.meltazo.ip116.module.AV_Method;
import com.meltazo.ip116.module.IOTC_Method;
import com.meltazo.ip116.utils.Constant;
import com.meltazo.ip116.utils.FileUtils;
import com.meltazo.ip116.utils.LogUtil;
import com.meltazo.ip116.utils.PatternMatchUtil;
import com.meltazo.ip116.utils.ThreadPoolUtil;
import com.meltazo.ip116.utils.ToastUtil;
import com.tutk.IOTC.AVAPIs;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Packet;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressLint("NewApi")
public class DeviceListHolder implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {

	/**
	 * The Handler passed in by the caller. Recode posts what-12 messages through it to blink the
	 * record dot, and connectipc hands it to Meltazo and VideoView.
	 */
	private Handler handler;
	private View lyBB;	
	private View ly_button;
	private View ly_loading_view;
	private View record_show_layout;
	private View ly_two;
	private Button btn_play;
	private ImageView iv_device_set;
	private ImageView iv_talk_middle;
	private ImageView iv_connect_load;
	private ImageView logo_video;
	private View ly_device_thumb;
	private ImageView iv_device_thumb;
	private ImageView iv_loading_play;
	private ImageView iv_video_dot;
	private Button btn_snap;
	private Button btn_recode;
	private Button btn_talk;
	private Button btn_audio;
	private TextView tv_device_name;
	private GestureDetector gestureDetector;	
	/**
	 * Frame animation taken from iv_loading_play. deviceThumbAniStart and reconnectCamera start
	 * it; deviceShow, refreashView and deviceThumbAniEnd stop it.
	 */
	private AnimationDrawable loadingAnim;	
	public static FileOutputStream voicefile=null;
	public static FileOutputStream videofile=null;
	public static boolean flag_first=true;
	public static boolean voice_flag_first=true;
	
	/**
	 * Time of the last single tap in onDown, used to spot a second tap within 250 ms. It is reset
	 * to 0 after a double tap so that a third tap counts as a single.
	 */
	private long lastClickScreen;
	/**
	 * Debounce stamps for the settings icon and for connectipc. Each stamp is refreshed even when
	 * a tap is ignored, so taps at 0, 800 and 1600 ms all count as one: each comes less than 1000
	 * ms after the one before.
	 */
	private long lastClickBack = 0;
	private long lastClickBackf = 0;
	private boolean bottomButtonsShown ;  // 底部按钮动画 默认 ： false   没有在移动了
	private ImageFetcher mPhotoFetcher;
	private Context context;
    private SurfaceHolder holder;
    private SurfaceView surface;
    private MediaPlayer mediaPlayer;
    /**
     * Set by bind. Nearly every method dereferences it, so bind must run before any click, touch
     * or callback reaches this holder.
     */
    private Camera camera;	
    private DeviceListAdapter mAdapter;	
    private Activity mContext;
    /**
     * Minimum height for lyBB, put back by refreashView and endBottomAnimation.
     */
    private int height;
    /**
     * press_time marks the talk-button press. onTouch sets it to 0 on a release under 500 ms,
     * which cancels the delayed talk start.
     */
    long press_time;
    long up_time;
    
	private Thread shineThread;	
	private boolean fromTalk;  // 区分 是  录制结束后 bian 的音频    还是 点击  音频按钮后 的音频
	private boolean scaleXY;  // 若  为true  那么  是   在 放大状态  方便 返回后  再次  回到 原来的 缩小 状态
	/**
	 * True from deviceThumbAniStart until deviceThumbAniEnd or refreashView clears it. Each
	 * enlarge or shrink of the thumbnail therefore runs once per cycle.
	 */
	private boolean startAni = false;
	/**
	 * Lets talkStartFail tell whether the talk button is still held. It shows a failure only while
	 * the button is pressed.
	 */
	private boolean isOntouchUp;
	/**
	 * Static, so one recording flag is shared by every holder instance. Recode toggles it, and
	 * setUI redraws from it.
	 */
	public static boolean isRecode ;
	
	/**
	 * Created without a Looper, so it is bound to the Looper of the thread that builds the holder.
	 * It overrides dispatchMessage, calls super and then switches on what.
	 */
	public Handler handlers = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case 0:
					System.out.println("接收数据。。。。");
					Dialog_Pass();
					break;
					

				case 1:
					System.out.println("链接IPC部分");
					connectipc();
					break;
					
			}
		};
	};
	
	/**
	 * Loop flag for the reply poll in setPassWord. Only a non-negative reply or a remote-close
	 * code clears it.
	 */
	private boolean passset = true;
	/**
	 * Attempt counter for setPassWord, zeroed by the dialog before the first call. Each attempt
	 * adds 1, and a failure retries while count <= 2, so the counts 1, 2 and 3 give three attempts
	 * before the failure toast.
	 */
	private int count = 0 ;
	/**
	 * Retry counter for playCamera when the session check fails. Counting in order from 0, the
	 * retry condition passes for 0, 1, 2 and 3, so a dead session is checked up to five times in
	 * all.
	 */
	private int playCount = 0;
	
		

	/**
	 * Looks up every child view once and swaps iv_loading_play's image for the loading frame
	 * animation so loadingAnim can be started and stopped later. It registers this holder as click
	 * listener for play, surface, settings, snap, record and audio. It is also the touch listener
	 * for the surface and the talk button; talk uses touch, not click, so that press and release
	 * can be timed.
	 */
	public DeviceListHolder(Context context, DeviceListAdapter adapter, ImageFetcher imageFetch, View view, int height, final Handler handler) {
		mContext = adapter.getContext();
		this.height = height;
		mAdapter = adapter;
		this.handler = handler;
		this.mPhotoFetcher = imageFetch;		
		gestureDetector = new GestureDetector(mContext, this);
		this.context = context;
		
		surface = view.findViewById(R.id.surface);
		lyBB = view.findViewById(R.id.lyBB);
		ly_button = view.findViewById(R.id.ly_button);
		ly_loading_view = view.findViewById(R.id.ly_loading_view);
		record_show_layout = view.findViewById(R.id.record_show_layout);
		ly_two= view.findViewById(R.id.ly_two);
		btn_play = view.findViewById(R.id.btn_play);
		iv_device_set = view.findViewById(R.id.iv_device_set);
		iv_talk_middle = view.findViewById(R.id.iv_talk_middle);
		iv_connect_load = view.findViewById(R.id.iv_connect_load);
		logo_video = view.findViewById(R.id.logo_video);
		ly_device_thumb = view.findViewById(R.id.ly_device_thumb);
		iv_device_thumb = view.findViewById(R.id.iv_device_thumb);
		iv_loading_play = view.findViewById(R.id.iv_loading_play);
		iv_video_dot = view.findViewById(R.id.iv_video_dot);
		btn_snap = view.findViewById(R.id.btn_snap);
		btn_recode = view.findViewById(R.id.btn_recode);
		btn_talk = view.findViewById(R.id.btn_talk);
		btn_audio = view.findViewById(R.id.btn_audio);
		tv_device_name = view.findViewById(R.id.tv_device_name);
		
		iv_loading_play.setImageResource(R.anim.loading_anim);
		// The cast needs R.anim.loading_anim to inflate to an AnimationDrawable.
		loadingAnim = (AnimationDrawable)iv_loading_play.getDrawable();
		holder = surface.getHolder();
		
		btn_play.setOnClickListener(this);
		surface.setOnClickListener(this);	
		// Surface touches reach onTouch, which passes them to gestureDetector for tap, double-tap
		// and drag handling.
		surface.setOnTouchListener(this);
		iv_device_set.setOnClickListener(this);
		btn_snap.setOnClickListener(this);
		btn_recode.setOnClickListener(this);
		btn_talk.setOnTouchListener(this);
		btn_audio.setOnClickListener(this);
	}
	
	// pulses the settings icon until Constant.CICLE_START is set
	@SuppressLint("NewApi") public void initShineThread() {
		shineThread = new Thread() {
			@Override
			public void run() {
				// The lock is the thread object itself. Each pass grows the icon to 1.2× over 1500
				// ms and shrinks it back over 1500 ms, so one pulse takes about 3 s.
				synchronized (DeviceListHolder.this.shineThread) {
					while (!Constant.CICLE_START) {
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f);
								PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f);
								ObjectAnimator.ofPropertyValuesHolder(iv_device_set, pvhX, pvhY).setDuration(1500).start();
							}
						});
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							// An interrupt only cuts the sleep short. The loop ends only when the
							// CICLE_START check fails, which is why stopShineThread sets the flag
							// before it interrupts.
							e.printStackTrace();
						}
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1f);
								PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1f);
								ObjectAnimator.ofPropertyValuesHolder(iv_device_set, pvhX, pvhY).setDuration(1500).start();
							}
						});
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// After the loop ends, one more shrink from 1.2× runs so the icon comes back
					// to its normal size.
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1f);
							PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1f);
							ObjectAnimator.ofPropertyValuesHolder(iv_device_set, pvhX, pvhY).setDuration(1500).start();
						}
					});
				}
			}
		};
	}
	
	public ImageView getThumb(){
		return iv_device_thumb;
	}

	public Button getBtn_Audio() {
		return btn_audio;
	}

	/**
	 * Resets a row for the given camera. It shows the stored thumbnail and starts the connecting
	 * spinner with a post to the view's message queue. When the video state is 118 it stops the
	 * spinner and shows the play button instead.
	 */
	public void bind(final Camera camera) {		
		this.camera = camera;		

		tv_device_name.setText(camera.getDeviceName());
		Bitmap bit = FileUtils.getDeviceThumb("IP116_Meltazo", camera);
		if (bit != null) {
			iv_device_thumb.setImageBitmap(bit);
		} else {
			// A null bitmap clears the image, so a reused row does not keep the previous camera's
			// thumbnail.
			iv_device_thumb.setImageBitmap(null);
		}
		
		iv_connect_load.setImageResource(R.anim.loading_anim);
		final AnimationDrawable animationDrawable = (AnimationDrawable)iv_connect_load.getDrawable();		
		iv_connect_load.post(new Runnable() {
			public void run() {
				animationDrawable.start();
			}
		});
		if(camera.getVideoState() == 118){
			animationDrawable.stop();
			iv_connect_load.setVisibility(View.INVISIBLE);
			btn_play.setVisibility(View.VISIBLE);
			LogUtil.d("iii", "bind   camera.id  "+camera.getDeviceId() + "  bind   camera.SessionId   "+camera.getSessionId());
			// A non-negative session id gives the play image and a negative one the offline image.
			// refreashView and deviceThumbAniEnd use the same rule.
			if(camera.getSessionId() >= 0){
				btn_play.setBackgroundResource(R.drawable.btn_play);
			}else{
				btn_play.setBackgroundResource(R.drawable.offline_pic);
			}
		}
	}
	
	public Camera getCamera() {
		return camera;
	}
	
	/**
	 * Switches the row to the playing look on the UI thread: state 111, surface and logo shown,
	 * loading and thumbnail hidden. The surface must be visible before VideoView.refreshPosition
	 * measures it. With Constant.HIGHVIDEO set, the buttons also move by BottomUPAnimation.
	 */
	public void deviceShow() {
		mContext.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi") @Override
			public void run() {
				camera.setVideoState(111);
				surface.setVisibility(View.VISIBLE);
				logo_video.setVisibility(View.VISIBLE);
				ly_loading_view.setVisibility(View.INVISIBLE);
				if (loadingAnim != null) {
					loadingAnim.stop();
				}
				ly_device_thumb.setVisibility(View.INVISIBLE);
				VideoView.getInstance().refreshPosition(surface);	
				ObjectAnimator animator0 = ObjectAnimator.ofFloat(tv_device_name, "Y", new float[]{50f, 100f}).setDuration(300);
				animator0.start();
				if (Constant.HIGHVIDEO) {
					BottomUPAnimation();
				}
			}
		});		
	}	
	
	/**
	 * Reached through handlers message 0. A password equal to the fixed literal in either field is
	 * refused with a toast. Otherwise both fields must pass PatternMatchUtil.passwordMatch and be
	 * equal. On success the loading animation starts, count is zeroed so setPassWord gets its full
	 * three attempts, and the dialog closes. Errors show in red in the same text view that holds
	 * the prompt.
	 */
	public void Dialog_Pass() {
		final Dialog dialog =new Dialog(mContext, R.style.myDialog);
		dialog.setContentView(R.layout.change_device_password);
		if(dialog!=null){
			dialog.show();
		}		
		
		final EditText editText = dialog.findViewById(R.id.input_new_pass1);
		final EditText editText2 = dialog.findViewById(R.id.input_new_pass2);
		final TextView textView = dialog.findViewById(R.id.tv_add_result);
		textView.setText(mContext.getResources().getString(R.string.change_default_device_password) + mContext.getResources().getString(R.string.pass_length));
		
		Button btn_right_button = dialog.findViewById(R.id.btn_right_button);
		btn_right_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String pass1 = editText.getText().toString().trim();
				String pass2 = editText2.getText().toString().trim();
				System.out.println("pass1 --- > "+pass1);				
				System.out.println("pass2 --- > "+pass2);
				
				if(pass1.equals("888888")||pass2.equals("888888")){
					ToastUtil.showToast(R.string.DefaultPasscode);
				}else{	
					if (PatternMatchUtil.passwordMatch(pass1) && PatternMatchUtil.passwordMatch(pass2)) {
					
						// Both fields have passed the same pattern check and are equal here. What
						// is sent as the new password is the checked, trimmed first field.
						if (editText.getText().toString().trim().equals(pass2)) {
							deviceThumbAniStart();
							setPassWord(camera.getDevicePassword(), pass1);							
							count = 0 ;
							dialog.dismiss();
							
						} else {
							textView.setText(mContext.getResources().getString(R.string.pass_not_equal));
							textView.setTextColor(0xFFFB000A);
						}
					} else {
						textView.setText(mContext.getResources().getString(R.string.pass_length));
						textView.setTextColor(0xFFFB000A);
					}
				}
			}
		});
		
	}
	/**
	 * The background part bumps count, starts the AV client and sends the change request on the
	 * camera's AV channel, then polls for the reply. It returns true only when a non-negative
	 * reply arrives. onPostExecute runs on the UI thread: on success it drops the old connection,
	 * saves the new password and sends message 1 so connectipc reconnects; on failure it starts a
	 * fresh AsyncTask until count passes 2.
	 */
	public void setPassWord(final String oldPass, final String newPass) {
		new AsyncTask<Void, Void, Boolean>(){
			@Override
			protected Boolean doInBackground(Void... arg0) {
					count+=1;
					boolean passwordChanged =false;
					boolean clientStarted =AV_Method.getInstance().initClientStart(camera);
					if(clientStarted){
						// avRecvIOCtrl writes the reply's control type into type[0] and its data
						// into param. param.length caps the data at 64 bytes.
						int[] type = new int[] { 819 };
						byte[] param = new byte[64];
						boolean isSuccess = AV_Method.getInstance().setDevicePassword(camera.getAvChannel(), oldPass, newPass);
						if(isSuccess){
							int ret = 0;
							// passset is set again for each attempt. The loop keeps polling until a
							// reply or a terminal code arrives. -20012 waits 30 ms and polls again,
							// and an interrupt ends the loop. -20015 and -20016 end it and clear
							// passset. -20010, -20011 and any other error end only this loop. A
							// return of 0 or more counts as success.
							passset = true;
							while(passset){
								// Each poll blocks for up to 20000 ms.
								ret = AVAPIs.avRecvIOCtrl(camera.getAvChannel(), type, param, param.length, 20000);
								LogUtil.i("iii", "setDevicePassword--ret--> "+ ret);
								if(ret == AVAPIs.AV_ER_DATA_NOREADY){
									try {
										Thread.sleep(30);
									} catch (InterruptedException e) {
										e.printStackTrace();
										break;
									}
								}else if(ret == AVAPIs.AV_ER_SESSION_CLOSE_BY_REMOTE || ret == -20016){
									passwordChanged = false;
									passset = false;
									break;
								}else if(ret == -20011 || ret == AVAPIs.AV_ER_INVALID_SID){
									passwordChanged = false;
									break;
								}else if(ret >= 0){
									passwordChanged = true;
									passset = false;
									
									// passwordChanged depends on ret alone. The first reply byte
									// is read little-endian only for the log.
									byte[] result = new byte[]{param[0]};
									int replyResult =Packet.byteArrayToInt_Little(result);
									LogUtil.i("iii", "setDevicePassword----> "+ replyResult);
								}else{
									break;
								}
							}
						}
					}
				    return passwordChanged;
			}
			protected void onPostExecute(Boolean result) {
				if(result){
					Constant.CHANGE_PASSWORD_SUCCESSED = true;
					
					// The AV client is stopped and the session closed, so the reconnect from
					// message 1 has to log in again. The channel is set to -1 so that later checks
					// see no open channel.
					if (camera.getAvChannel() >= 0) {
						AVAPIs.avClientStop(camera.getAvChannel());
						camera.setAvChannel(-1);
					}
					if (camera.getSessionId() >= 0) {
						IOTCAPIs.IOTC_Session_Close(camera.getSessionId());
					}
					
					// Every stored entry with this device id gets the new password, with one
					// success toast per match. The whole list is then written back. A null list
					// skips the save, but the in-memory camera is updated either way.
					List<Camera> deviceList = FileUtils.getCameraList();	
					if (deviceList != null) {
						if (deviceList.size() > 0) {
							for (int i = 0; i < deviceList.size(); i++) {
								if (deviceList.get(i).getDeviceId().equals(camera.getDeviceId())) {
									ToastUtil.showToast(R.string.operate_success);
									deviceList.get(i).setDevicePassword(newPass);
									System.out.println("deviceList --- > "+deviceList.get(i).getDevicePassword());
								}
							}
						}
						FileUtils.saveCameraList(deviceList);
					}
					
					camera.setDevicePassword(newPass);
					handlers.sendEmptyMessage(1);
				}else{
					// A retry reuses oldPass. Example: attempts one and two fail at count 1 and 2
					// and retry, and the third fails at count 3, which shows operate_failed.
					if (count <= 2) {
						setPassWord(oldPass,newPass);
					} else {
						ToastUtil.showToast(R.string.operate_failed);
					}
				}
			}
		  }.execute();
			  
		}
		
		
	
	/**
	 * Starts playback, debounced to one run per 1000 ms by lastClickBackf. Before it connects, it
	 * sets video state 110, starts the thumbnail animation and stops any stream on VideoView's
	 * current decoder port (-1 means none). It broadcasts an intent with no extras whose action is
	 * "android.intent.action.test". VideoView.initVideo runs before playCamera because
	 * playCamera's thread goes on to startPlayMedia.
	 */
	public void connectipc(){
		final long nowClickBackf = System.currentTimeMillis();
		if (nowClickBackf - lastClickBackf < 1000) {
			lastClickBackf = nowClickBackf;
		} else {
			lastClickBackf = nowClickBackf;
			LogUtil.i("iii", "videoplay---VideoState--->"+camera.getVideoState());
			Constant.PLAY=true;
			camera.setVideoState(110);
			deviceThumbAniStart();
			LogUtil.i("iii", "videoplay---000--->"+VideoView.getInstance().getDecPort());
			if(VideoView.getInstance().getDecPort() != -1){
				JALLib_JNI.JAL_StopStream(VideoView.getInstance().getDecPort());
			}
			LogUtil.i("iii", "videoplay---111--->");
			// The shared Meltazo instance is pointed at this holder, camera and surface before
			// playback starts. Later callbacks go through that instance.
			Meltazo.getInstance().setHandler(handler);
			Meltazo.getInstance().setCamera(camera);
			Meltazo.getInstance().setAdapter(mAdapter);
			Meltazo.getInstance().setSurfaceView(surface);
			Meltazo.getInstance().setDeviceListHolder(this);
			LogUtil.i("iii", "videoplay---111--->");
			Intent intent=new Intent();
			intent.setAction("android.intent.action.test");
			context.sendBroadcast(intent);
			VideoView.getInstance().initVideo(camera,surface,handler);			
			playCamera(camera);
			playCount = 0;	
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == btn_play) {
			boolean authority = camera.getAuthority();
			if (authority&&camera.getDevicePassword().equals("888888")) {
				System.out.println("1111122222");				
				if(camera.getSessionId() >= 0){
					handlers.sendEmptyMessage(0);
				}else{
					// connectipc calls deviceThumbAniStart again. The startAni guard turns that
					// second call into just hiding the play button.
					deviceThumbAniStart();
					connectipc();
				}
			}else{
				deviceThumbAniStart();
				connectipc();
			}		
		} else if (v == surface) {
			camera.getVideoState();
		} else if (v == iv_device_set) {
			final long nowClickBack = System.currentTimeMillis();
			if (nowClickBack - lastClickBack < 1000) {
				lastClickBack = nowClickBack;
			}else {
				lastClickBack = nowClickBack;
				deviceThumbAniEnd();
				deviceSet();
			}	
		} else if (v == btn_snap) {
			if (camera.getVideoState() == 111) {
				Capture();
			}
		} else if (v == btn_recode) {
			if (camera.getVideoState() == 111) {
				Recode();
			}
		} else if (v == btn_audio) {
			fromTalk = false;
			Audio();
		}
	}
	
	/**
	 * Stores the device id in Constant.CURRENT_DEVICE_ID, which reconnectFail checks before it
	 * saves a thumbnail. On its own thread it checks the session. An alive session with authority
	 * and the fixed password literal opens the password dialog. Otherwise, a successful client
	 * start hands playback to VideoView. A channel equal to AV_ER_WRONG_VIEWACCorPWD shows the
	 * wrong-password toast. A dead session is retried on a new thread until playCount passes 3.
	 */
	public void playCamera(final Camera camera) {
		Constant.CURRENT_DEVICE_ID = camera.getDeviceId();
		LogUtil.i("iii", "videoplay---222--->"+camera.getDeviceId());
		new Thread(new Runnable() {			
			@Override
			public void run() {
				LogUtil.i("iii", "videoplay---222 -- yyyyyyyy->   "+camera.getDevicePassword());
				if(IOTC_Method.getInstance().CheckSessionAlive(camera)){
					LogUtil.i("iii", "videoplay---222 -- CheckSessionAlive->   ");			
					if (camera.getAuthority()&&camera.getDevicePassword().equals("888888")) {
						System.out.println("xiugaimima-----> ");		
						handlers.sendEmptyMessage(0);
						return;
					}
					if(AV_Method.getInstance().initClientStart(camera)){
						VideoView.getInstance().startPlayMedia(DeviceListHolder.this, camera);	
						return;
					} else if (camera.getAvChannel() == AVAPIs.AV_ER_WRONG_VIEWACCorPWD) {
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtil.showToast(R.string.password_wrong);
							}
						});
					}
				}else{
					if (playCount <= 3) {
						playCamera(camera);
						playCount++;
						return;
					}
				}
				// Reached when the client start fails, or after the last retry. The row goes back
				// to idle and the video state becomes -1.
				deviceThumbAniEnd();
				camera.setVideoState(-1);
			}
		}).start();		
	}
	
	/**
	 * Keeps the last decoded frame as the row thumbnail and saves it to storage. It then stops
	 * recording, listening, talk and playback, and releases the shutter-sound player.
	 */
	public void stopReleasePlay(final Camera camera) {
		Bitmap bit = VideoView.getInstance().getBitmap();
		if (bit != null) {
			iv_device_thumb.setImageBitmap(bit);
			FileUtils.saveDeviceThumb("IP116_Meltazo", camera, bit);
		}
		// playCamera and reconnectCamera set state -1 only after their own deviceThumbAniEnd call,
		// so the animation is not ended a second time.
		if(camera.getVideoState() != -1){
			deviceThumbAniEnd();
		}
		
		stopRecodeAudio(camera);
		
		LogUtil.i("iii", "stopPlayMedia---stopPlayMedia--22->"+Constant.VIDEO_TIME_OUT);

		releaseMedia();		
	}
	
	public void stopRecodeAudioTalk(final Camera camera) {
		stopRecodeAudio(camera);
	}
	
	/**
	 * Stops things in this order: recording, then audio output, then the decoder stream and audio
	 * button on the UI thread, then talk, then playback. Calling Recode while isRecode is true
	 * ends the recording and keeps the file.
	 */
	public void stopRecodeAudio(final Camera camera) {
		if (isRecode) {
			Recode();
		}	
		
		if (camera.getAudioState() == 110 || camera.getAudioState() == 111) {//音频正在播放
			if(Constant.audioTrack!= null){
				Constant.audioTrack.stop();
			}
		}
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(btn_audio!=null){
					btn_audio.setBackgroundResource(R.drawable.btn_audio_default);
				}
			   JALLib_JNI.JAL_StopStream(VideoView.getInstance().getDecPort());
			}				
		});	    
		stopTalk();
		// Only when Constant.VIDEO_TIME_OUT is set is the connection attempt on this session id
		// stopped as well.
		if (Constant.VIDEO_TIME_OUT) {
			IOTCAPIs.IOTC_Connect_Stop_BySID(camera.getSessionId());
		}
		VideoView.getInstance().stopPlayMedia();
	}	
	
	/**
	 * The UI part stops recording and listening, sets audio state -1 and brings back the loading
	 * overlay. remoteDisconnect then runs on the calling thread. True restarts playCamera with
	 * playCount zeroed; false tears the connection down and returns the row to idle with video
	 * state -1.
	 */
	public void reconnectCamera(final Camera camera) {					
		mContext.runOnUiThread(new Runnable() {					
			@Override
			public void run() {
				if(isRecode){
					Recode();
				}
				if (camera.getAudioState() == 110 || camera.getAudioState() == 111) {//音频正在播放
					if (Constant.audioTrack != null) {
						Constant.audioTrack.stop();
					}	
					
					VideoView.getInstance().stopAudioThread();	
					if(btn_audio!=null){
						btn_audio.setBackgroundResource(R.drawable.btn_audio_default);
					}
					camera.setAudioState(-1);				
				}				
				// The play button is hidden while connecting or playing, so the overlay comes back
				// only for a row that was active.
				if (!btn_play.isShown()) {
					ly_loading_view.setVisibility(View.VISIBLE);
					if (loadingAnim != null) {
						loadingAnim.start();
					}
				}					
			}					
		});
		
		if (AV_Method.getInstance().remoteDisconnect(camera)) {
			playCamera(camera);	
			playCount = 0;	
		} else {
			reconnectFail(camera);
			deviceThumbAniEnd();
			camera.setVideoState(-1);
		}			
	}
	
	/**
	 * On the UI thread it keeps VideoView's last frame as the thumbnail only when this camera is
	 * the one playCamera last recorded, because that bitmap belongs to whichever device played
	 * last. It then stops the stream and playback, stops the AV client and closes the session; the
	 * camera's channel and session ids are left unchanged.
	 */
	public void reconnectFail(final Camera camera){
		mContext.runOnUiThread(new Runnable() {						
			@Override
			public void run() {
				Bitmap bit = VideoView.getInstance().getBitmap();
				if(bit != null){
					if(camera.getDeviceId().equals(Constant.CURRENT_DEVICE_ID)){
						getThumb().setImageBitmap(bit);
						FileUtils.saveDeviceThumb("IP116_Meltazo", camera, bit);
					}
				}
				JALLib_JNI.JAL_StopStream(VideoView.getInstance().getDecPort());
				VideoView.getInstance().stopPlayMedia();
				LogUtil.i("iii", "stopPlayMedia---stopPlayMedia--11->"+Constant.VIDEO_TIME_OUT);
				
				AVAPIs.avClientStop(camera.getAvChannel());
				IOTCAPIs.IOTC_Session_Close(camera.getSessionId());
			}
		});
	}
	
	/**
	 * Called from the settings icon after deviceThumbAniEnd. The activity opens with request code
	 * 1 on mContext, so its result goes to that activity's onActivityResult.
	 */
	private void deviceSet() {
		LogUtil.i("iii", "finish---camera.getVideoState()--->"+camera.getVideoState());
		Constant.GOTONEXT = true;
		Constant.DELETE_DEVICE = false;
		Constant.ADD_NEW_DEVICE_SUCCESS = false;
		LogUtil.i("iii", "deviceSet---camera--->"+camera.getDeviceId() + "  session: "+camera.getSessionId() + "  videoState:  "+camera.getVideoState());
		
		// Playback in video state 110 or 111 is stopped before the settings screen opens. The
		// camera and adapter are passed through the Meltazo cache, not the intent.
		if(camera.getVideoState() == 111 || camera.getVideoState() == 110){
			stopReleasePlay(camera);
		}
		
		Meltazo.getInstance().putCache("device_play", camera);	
		Meltazo.getInstance().putCache("device_list_adapter", mAdapter);
		Intent intent = new Intent(mContext, DeviceSetActivity.class);
		mContext.startActivityForResult(intent, 1);
		
	}
	  
	// save photo
	public void Capture() {
		// Runs on the thread pool. initSnapSound builds the shutter player on first use. Nothing
		// happens if VideoView has no bitmap. The sound plays only when the player could be
		// prepared, and the toast is posted back to the UI thread.
		ThreadPoolUtil.execute(new Runnable(){			
			@Override
			public void run() {			
				
             initSnapSound();
				
				Bitmap bit = VideoView.getInstance().getBitmap();
				
				if (bit != null) {
					if (mediaPlayer != null) {
						mediaPlayer.start();
					}
					FileUtils.saveSnapDir(bit, camera);
					
					mContext.runOnUiThread(new Runnable() {							
						@Override
						public void run() {	
							ToastUtil.showToast(R.string.snap_ok);
						}
					});
				}
			}			
		});
	}
	/**
	 * Toggles recording on VideoView's decoder port. The file path comes from
	 * FileUtils.saveRecodeDir with the current frame.
	 */
	public void Recode() {	
		if (!isRecode) {	
			btn_recode.setBackgroundResource(R.drawable.btn_recode_click);
			String filePath= FileUtils.saveRecodeDir(VideoView.getInstance().getBitmap(), camera);	
			// The recording starts only when JAL_StartRec returns 0. Any other result leaves
			// isRecode false, puts the button image back and shows a failure toast.
			int result = JALLib_JNI.JAL_StartRec(VideoView.getInstance().getDecPort(), filePath);
			if (result != 0) {
				btn_recode.setBackgroundResource(R.drawable.btn_recode_default);
				ToastUtil.showToast(R.string.operate_failed);
			}else {
				isRecode = true;
				record_show_layout.setVisibility(View.VISIBLE);
				// The blink thread cannot touch views, so every 800 ms it sends what 12 with the
				// target visibility in arg1 and the dot view in obj. It stops within one 800 ms
				// sleep of isRecode becoming false.
				new Thread(new Runnable() {
					@Override
					public void run() {
						while(isRecode){
							try {
								if (iv_video_dot.isShown()) {
									handler.sendMessage(handler.obtainMessage(12, View.INVISIBLE, 0, iv_video_dot));
								}else{
									handler.sendMessage(handler.obtainMessage(12, View.VISIBLE, 0, iv_video_dot));
								}
								Thread.sleep(800);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
		}else {
			// isRecode is cleared before JAL_StopRec so that the blink thread ends.
			isRecode = false;
			JALLib_JNI.JAL_StopRec(VideoView.getInstance().getDecPort());
			btn_recode.setBackgroundResource(R.drawable.btn_recode_default);
		 	ToastUtil.showToast(R.string.recode_ok);
		 	record_show_layout.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Toggles listening. It is ignored unless the video state is 111, and while the audio state is
	 * 110 or 112. This method sets those two states before its background work starts, so repeated
	 * taps do nothing until that work settles. From -1 or 114 it starts live audio; a failure sets
	 * 114, stops track and stream and shows a toast. From 111 or 115 it stops audio; a failure
	 * sets 115 and keeps the pressed image, so another tap tries the stop again.
	 */
	private void Audio() {
		LogUtil.d("iii", "camera.getVideoState()  "+camera.getVideoState());
		if (camera.getVideoState() != 111  || camera.getAudioState() == 110 || camera.getAudioState() == 112) {
			return;
        }
		switch (camera.getAudioState()) {
			case -1:
			case 114:
				// State 110 holds until audioCome sets 111. Until then the stop branch cannot run.
				camera.setAudioState(110);
				Constant.audioTrack.play();	
				new AsyncTask<Void, Void, Boolean>(){
					@Override
					protected Boolean doInBackground(Void... arg0) {
						VideoView.getInstance().startCheckFirstAudio();
						if(!VideoView.getInstance().startLiveAudio(camera, Constant.audioTrack)){	
							VideoView.getInstance().stopAudioThread();
							camera.setAudioState(114);
							Constant.audioTrack.stop();
							AV_Method.getInstance().stopAudioStream(camera);
							return false;
						}					
						return true;
					}
					
					@Override
					protected void onPostExecute(Boolean result) {
						if (!result) {
							ToastUtil.showToast(R.string.operate_failed);
						}
					}					
				}.execute();
				break;
				
			case 111:
			case 115:
				camera.setAudioState(112);
				
				if (Constant.audioTrack != null) {
					Constant.audioTrack.stop();
				}	
				new AsyncTask<Void, Void, Boolean>(){
					@Override
					protected Boolean doInBackground(Void... arg0) {
						VideoView.getInstance().stopAudioThread();	
						if (AV_Method.getInstance().stopAudioStream(camera)) {
							if (camera != null) {
								int nRet = AVAPIs.avClientCleanAudioBuf(camera.getAvChannel());
								LogUtil.d("iii", "   cleanAudioBuff -->  "+nRet);
								// The stop counts as done only if stopAudioStream returns true and
								// avClientCleanAudioBuf returns 0.
								return nRet == 0 ? true: false;
							}							
						}						
						return false;
					}
					
					@Override
					protected void onPostExecute(Boolean result) {
						if (result) {
							camera.setAudioState(-1);
							if(btn_audio != null){
								btn_audio.setBackgroundResource(R.drawable.btn_audio_default);									
							}
						}else {
							camera.setAudioState(115);
							ToastUtil.showToast(R.string.operate_failed);
							btn_audio.setBackgroundResource(R.drawable.btn_audio_click);
						}						
					}
				}.execute();
				break;
		}
	}
	/**
	 * Marks listening as active with state 111 and the pressed audio image. When stopTalk restarts
	 * listening after a talk, fromTalk is true and the success toast is skipped.
	 */
	public void audioCome(){
		mContext.runOnUiThread(new Runnable() {							
			@Override
			public void run() {	
				btn_audio.setBackgroundResource(R.drawable.btn_audio_click);
				if (!fromTalk) {
					ToastUtil.showToast(R.string.operate_success);
				}
			}
		});
		camera.setAudioState(111);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == btn_talk && camera.getVideoState() == 111) {
			LogUtil.d("iii", "talk camera.getTalkState()  :   "+camera.getTalkState());
			LogUtil.d("iii", "talk touch event.getAction()  :   "+event.getAction());
			if (event.getAction() == MotionEvent.ACTION_DOWN ) {
				
				isOntouchUp = false;
				press_time = System.currentTimeMillis();
				
				new Thread(new Runnable(){
					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
							// Talk states 110 and 112 mean a start or stop is already under way.
							// Listening is muted on the UI thread before the microphone is taken.
							if (camera.getTalkState() != 110 && camera.getTalkState() != 112 && press_time != 0) {
								mContext.runOnUiThread(new Runnable() {							
									@Override
									public void run() {
										LogUtil.d("iii", "talk Down Down  camera.getAudioState():   "+camera.getAudioState());
										
										btn_audio.setBackgroundResource(R.drawable.btn_audio_default);
										
										if(camera.getAudioState() == 111){
											if(Constant.audioTrack != null){
												Constant.audioTrack.stop();
											}
										}										
									}
								});		
								
								if(camera.getTalkState() == -1 || camera.getTalkState() == 114) {	
									// State 110 is set before any other step so that a second
									// press in the same window cannot start talk twice.
									camera.setTalkState(110);
									
									stopTalk();
									if (Constant.audioRecord != null) {
										VideoView.getInstance().stopAudioThread();
										// The listen stream is stopped and its buffer cleaned
										// before startLiveTalk. A startLiveTalk failure sets 114
										// and puts the button image back.
										if (AV_Method.getInstance().stopAudioStream(camera)) {
											if (camera != null) {
												int nRet = AVAPIs.avClientCleanAudioBuf(camera.getAvChannel());
												LogUtil.d("iii", "   cleanAudioBuff -->  "+nRet);
											}
										}
										
										new AsyncTask<Void, Void, Boolean>(){
											@Override
											protected Boolean doInBackground(Void... arg0) {
												return VideoView.getInstance().startLiveTalk(camera, Constant.audioRecord);
											}
											
											@Override
											protected void onPostExecute(Boolean result) {
												if (!result) {
													mContext.runOnUiThread(new Runnable() {							
														@Override
														public void run() {	
															camera.setTalkState(114);
															ToastUtil.showToast(R.string.operate_failed);
															btn_talk.setBackgroundResource(R.drawable.btn_talk_default);
															iv_talk_middle.setVisibility(View.INVISIBLE);
														}
													});								
												}
											}					
										}.execute();
									}								
								}
							}
						
					}	
				}).start();				
				
			}else if(event.getAction() == MotionEvent.ACTION_UP  || event.getAction() == MotionEvent.ACTION_CANCEL){ 
				
				LogUtil.d("iii", "talk UP up up  up  up up up up   ");
				// stopTalk acts only in talk states 111, 114 and 115, so a release before talk has
				// started leaves the state unchanged.
				stopTalk();								
				isOntouchUp = true;
				up_time = System.currentTimeMillis();
				iv_talk_middle.setVisibility(View.INVISIBLE);
				if (btn_talk != null) {
					btn_talk.setBackgroundResource(R.drawable.btn_talk_default);	
				}
				
				if (up_time - press_time < 500) {
					ToastUtil.showToast(R.string.talk_press);
					press_time = 0l;
					// Returning false here means gestureDetector does not see this release.
					return false;
				}
				
				
			}
		} 
		return gestureDetector.onTouchEvent(event);
 	}
	/**
	 * In state 114 it only stops the talk stream on a worker thread. In 111 or 115 it sets 112 at
	 * once, so repeat calls are ignored, and stops the microphone. The worker then stops the talk
	 * thread. A successful stop sets both states to -1 and calls Audio with fromTalk true to
	 * resume listening. A failed stop sets talk 115 and shows the pressed talk image, so the next
	 * release tries again.
	 */
	public void stopTalk(){
		if(camera.getTalkState() == 114){
			new Thread(new Runnable() {
				@Override
				public void run() {
					AV_Method.getInstance().stopTalkStream(camera);
				}
			}).start();
		}else if(camera.getTalkState() == 111 || camera.getTalkState() == 115){
			camera.setTalkState(112);
			if(Constant.audioRecord != null){
				Constant.audioRecord.stop();
			}
			if(btn_audio!=null){
				btn_audio.setBackgroundResource(R.drawable.btn_audio_click);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					VideoView.getInstance().stopTalkThread();
					// An idle audio state is moved to 110 while the stop runs, so an audio-button
					// tap is ignored until it finishes.
					if (camera.getAudioState() == -1 || camera.getAudioState() == 114) {
						camera.setAudioState(110);						
					}
					if (AV_Method.getInstance().stopTalkStream(camera)) {
						camera.setTalkState(-1);
						camera.setAudioState(-1);
						
						if (camera.getAudioState() == -1 || camera.getAudioState() == 114) {							
							fromTalk = true;
							Audio();
						}
					}else{
						camera.setAudioState(-1);
						camera.setTalkState(115);
						mContext.runOnUiThread(new Runnable() {							
							@Override
							public void run() {	
								if(btn_talk!=null){
									ToastUtil.showToast(R.string.operate_failed);
									if(btn_talk!=null){
										btn_talk.setBackgroundResource(R.drawable.btn_talk_click);
									}
								}		
							}
						});						
					}
				}
			}).start();
			
			// When listening was active before talk, the audio track is played again without
			// waiting for the worker thread.
			if(camera.getAudioState() == 111){
				btn_audio.setBackgroundResource(R.drawable.btn_audio_click);
				if(Constant.audioTrack != null){
					Constant.audioTrack.play();
				}				
			}
		}
	}
	/**
	 * Talk state 111 is the state in which stopTalk's full stop path applies. The animation start
	 * is posted after the drawable is set on the view.
	 */
	public void talkStartSuccess(){
		LogUtil.d("iii", "talk start success:   ");
		camera.setTalkState(111);  
		
		mContext.runOnUiThread(new Runnable() {							
			@Override
			public void run() {	
				iv_talk_middle.setVisibility(View.VISIBLE);
				iv_talk_middle.setImageResource(R.anim.talk_anim);
				final AnimationDrawable animationDrawable = (AnimationDrawable) iv_talk_middle.getDrawable();					
				iv_talk_middle.post(new Runnable() {
					@Override
					public void run() {
						LogUtil.d("iii", "talk anim start:   ");
						animationDrawable.start();
					}
				});
			}
		});
	}
	/**
	 * Listening resumes if it was active. The failure toast and talk state 114 are used only while
	 * the button is still held; after a release the talk state is left as it is.
	 */
	public void talkStartFail(){		
		if(camera.getAudioState() == 111){
			btn_audio.setBackgroundResource(R.drawable.btn_audio_click);
			if(Constant.audioTrack != null){
				Constant.audioTrack.play();
			}
		}
		if(!isOntouchUp){
			camera.setTalkState(114);
			mContext.runOnUiThread(new Runnable() {							
				@Override
				public void run() {	
					ToastUtil.showToast(R.string.operate_failed);
					btn_talk.setBackgroundResource(R.drawable.btn_talk_default);
				}
			});	
		}		
	}

	/**
	 * For any video state other than 110, 111 and 116, puts the row in its idle look. Clearing
	 * startAni and bottomButtonsShown lets the next start animate again. In state 117 the play
	 * button and connect spinner keep their current visibility. When scaleXY is set, the thumbnail
	 * shrinks back from 1.3×/1.2× and the name moves back down.
	 */
	@SuppressLint("NewApi") @TargetApi(11) public void refreashView(){		
		if (camera.getVideoState() != 111 && camera.getVideoState() != 116 && camera.getVideoState() != 110) {
			lyBB.setMinimumHeight(height);
			startAni = false;
			bottomButtonsShown = false;
			if(camera.getVideoState() != 117){
				btn_play.setVisibility(View.VISIBLE);				
				iv_connect_load.setVisibility(View.INVISIBLE);				
			}	
			if(camera.getSessionId() >= 0){
				btn_play.setBackgroundResource(R.drawable.btn_play);
			}else{
				btn_play.setBackgroundResource(R.drawable.offline_pic);
			}
			ly_loading_view.setVisibility(View.INVISIBLE);
			if (loadingAnim != null) {
				loadingAnim.stop();
			}
			iv_talk_middle.setVisibility(View.INVISIBLE);
			ly_device_thumb.setVisibility(View.VISIBLE);
			btn_snap.setVisibility(View.INVISIBLE);
			btn_recode.setVisibility(View.INVISIBLE);
			btn_talk.setVisibility(View.INVISIBLE);
			btn_audio.setVisibility(View.INVISIBLE);
			
			surface.setVisibility(View.INVISIBLE);
			logo_video.setVisibility(View.INVISIBLE);
			if (scaleXY) {
				ObjectAnimator animator3 = ObjectAnimator.ofFloat(ly_device_thumb, "scaleY", new float[]{1.3f, 1f}).setDuration(300);
				animator3.start();
				ObjectAnimator animator4 = ObjectAnimator.ofFloat(ly_device_thumb, "scaleX", new float[]{1.2f, 1f}).setDuration(300);
				animator4.start();
				ObjectAnimator animator0 = ObjectAnimator.ofFloat(tv_device_name, "Y", new float[]{50f, 100f}).setDuration(300);
				animator0.start();
				scaleXY = false;
			}
		}
	}
	
	/**
	 * Always hides the play button. The first call in a cycle shows the loading overlay, enlarges
	 * the thumbnail from 1 to 1.3 vertically and from 1 to 1.2 horizontally over 300 ms, moves the
	 * name from Y 80 to 50, sets scaleXY and drops the bottom buttons. deviceThumbAniEnd and
	 * refreashView run the scales in reverse.
	 */
	@SuppressLint("NewApi") @TargetApi(11) private void deviceThumbAniStart() {
		LogUtil.i("iii", "- startAni -->    "+startAni );
		btn_play.setVisibility(View.INVISIBLE);
		if (!startAni) {
			startAni = true;
			
			ly_loading_view.setVisibility(View.VISIBLE);
			
			if (loadingAnim != null) {
				loadingAnim.start();
			}
			ObjectAnimator animator1 = ObjectAnimator.ofFloat(ly_device_thumb, "scaleY", new float[]{1f, 1.3f}).setDuration(300);
			animator1.start();
			ObjectAnimator animator2 = ObjectAnimator.ofFloat(ly_device_thumb, "scaleX", new float[]{1f, 1.2f}).setDuration(300);
			animator2.start();
			ObjectAnimator animator0 = ObjectAnimator.ofFloat(tv_device_name, "Y", new float[]{80f, 50f}).setDuration(300);
			animator0.start();
			scaleXY = true;
			startBottomAnimation();
		}
	}
	
	/**
	 * Can be called from any thread because the view work is posted. startAni is checked and
	 * cleared on the calling thread before the post, so a second call that comes first does
	 * nothing.
	 */
	@SuppressLint("NewApi") @TargetApi(11) public void deviceThumbAniEnd() {
		LogUtil.i("iii", "- endAni -->    "+startAni );
		if (startAni) {
			startAni = false;
			mContext.runOnUiThread(new Runnable() {
				 @Override
				 public void run() {
					 surface.setVisibility(View.INVISIBLE);
					 logo_video.setVisibility(View.INVISIBLE);
					 btn_play.setVisibility(View.VISIBLE);
					 iv_connect_load.setVisibility(View.INVISIBLE);
					 if(camera.getSessionId() >= 0){
						 btn_play.setBackgroundResource(R.drawable.btn_play);
					 }else{
						 btn_play.setBackgroundResource(R.drawable.offline_pic);
					 }
					 ly_loading_view.setVisibility(View.INVISIBLE);
					 if (loadingAnim != null) {
						 loadingAnim.stop();
					 }
					 ly_device_thumb.setVisibility(View.VISIBLE);
					 ObjectAnimator animator3 = ObjectAnimator.ofFloat(ly_device_thumb, "scaleY", new float[]{1.3f, 1f}).setDuration(300);
					 animator3.start();
					 ObjectAnimator animator4 = ObjectAnimator.ofFloat(ly_device_thumb, "scaleX", new float[]{1.2f, 1f}).setDuration(300);
					 animator4.start();
					 scaleXY = false;
					 endBottomAnimation();
				  }
			  });
		}
	}
	public ImageView getSetCicle() {
		return iv_device_set;
	}
	
	/**
	 * Each call builds and starts a new pulse thread and replaces shineThread. An earlier thread
	 * that is still running keeps looping until CICLE_START is set.
	 */
	@SuppressLint("NewApi") public void setAlwayShine(ImageView iv_device_set) {		
		// Clearing CICLE_START lets the new pulse thread keep looping. The parameter is not read.
		Constant.CICLE_START = false;		
		initShineThread();
		shineThread.start();
	}
	
	/**
	 * CICLE_START is set before the interrupt so that the woken thread leaves its loop and runs
	 * the final shrink.
	 */
	public void stopShineThread() {
		Constant.CICLE_START = true;				
		if (shineThread != null && shineThread.isAlive()) {
            shineThread.interrupt();
		}
	}
	
	/**
	 * Chains four drops, each started when the one before ends and each showing its button: snap
	 * from Y -120 over 140 ms, then recode -140/150 ms, talk -160/160 ms and audio -180/170 ms,
	 * about 620 ms in all. The flag is set when the audio drop starts, not when it finishes.
	 */
	@SuppressLint("NewApi") @TargetApi(11) private void startBottomAnimation() {
		// bottomButtonsShown is true once the button drop has played. It stops a second drop, and it
		// lets endBottomAnimation run.
		if (!bottomButtonsShown) {
			
			btn_snap.setVisibility(View.INVISIBLE);
			btn_recode.setVisibility(View.INVISIBLE);
			btn_talk.setVisibility(View.INVISIBLE);
			btn_audio.setVisibility(View.INVISIBLE);
			
			final ObjectAnimator anim1 = ObjectAnimator.ofFloat(btn_snap, "Y", new float[]{-120, 0}).setDuration(140);
			final ObjectAnimator anim2 = ObjectAnimator.ofFloat(btn_recode, "Y", new float[]{-140, 0}).setDuration(150);
			final ObjectAnimator anim3 = ObjectAnimator.ofFloat(btn_talk, "Y", new float[]{-160, 0}).setDuration(160);
			final ObjectAnimator anim4 = ObjectAnimator.ofFloat(btn_audio, "Y", new float[]{-180, 0}).setDuration(170);
			anim1.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator anim) {
					anim2.start();
					btn_recode.setVisibility(View.VISIBLE);
				}				
			});
			anim1.start();		
			
			btn_snap.setVisibility(View.VISIBLE);
			anim2.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator anim) {
					anim3.start();
					btn_talk.setVisibility(View.VISIBLE);
				}				
			});			
			anim3.addListener(new AnimatorListenerAdapter() {				
				@Override
				public void onAnimationEnd(Animator anim) {
					anim4.start();
					btn_audio.setVisibility(View.VISIBLE);
					bottomButtonsShown = true;
				}				
			});	
		}	
	}
	
	/**
	 * Raises each button from Y 0 to -120 over 150 ms in a chain of four, about 600 ms in all.
	 * Snap is hidden at once, and each later button is hidden when its own animation ends.
	 * bottomButtonsShown is cleared only when the audio animation ends, so a startBottomAnimation
	 * call before then does not drop them again.
	 */
	@SuppressLint("NewApi") @TargetApi(11) private void endBottomAnimation() {
		if (bottomButtonsShown) {
			lyBB.setMinimumHeight(height);			
			final ObjectAnimator anim1 = ObjectAnimator.ofFloat(btn_snap, "Y", new float[]{0, -120}).setDuration(150);
			final ObjectAnimator anim2 = ObjectAnimator.ofFloat(btn_recode, "Y", new float[]{0, -120}).setDuration(150);
			final ObjectAnimator anim3 = ObjectAnimator.ofFloat(btn_talk, "Y", new float[]{0, -120}).setDuration(150);
			final ObjectAnimator anim4 = ObjectAnimator.ofFloat(btn_audio, "Y", new float[]{0, -120}).setDuration(150);		
			
			anim1.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator anim) {
					anim2.start();
					btn_snap.setVisibility(View.INVISIBLE);
				}				
			});
			anim1.start();		
			
			btn_snap.setVisibility(View.INVISIBLE);
			anim2.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator anim) {
					anim3.start();
					btn_recode.setVisibility(View.INVISIBLE);
				}				
			});			
			anim3.addListener(new AnimatorListenerAdapter() {				
				@Override
				public void onAnimationEnd(Animator anim) {
					anim4.start();
					btn_talk.setVisibility(View.INVISIBLE);					
				}				
			});
			anim4.addListener(new AnimatorListenerAdapter() {				
				@Override
				public void onAnimationEnd(Animator anim) {
					bottomButtonsShown = false;
					btn_audio.setVisibility(View.INVISIBLE);
				}				
			});
		}	
	}
	
	/**
	 * Called from deviceShow when Constant.HIGHVIDEO is set. It animates all four buttons together
	 * from Y 0 to -1 over 300 ms and makes only snap visible.
	 */
	@SuppressLint("NewApi") private void BottomUPAnimation() {			
		final ObjectAnimator anim1 = ObjectAnimator.ofFloat(btn_snap, "Y", new float[]{0, -1}).setDuration(300);
		final ObjectAnimator anim2 = ObjectAnimator.ofFloat(btn_recode, "Y", new float[]{0, -1}).setDuration(300);
		final ObjectAnimator anim3 = ObjectAnimator.ofFloat(btn_talk, "Y", new float[]{0, -1}).setDuration(300);
		final ObjectAnimator anim4 = ObjectAnimator.ofFloat(btn_audio, "Y", new float[]{0, -1}).setDuration(300);		
		anim1.start();	
		anim2.start();	
		anim3.start();	
		anim4.start();	
		btn_snap.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds the shutter player once, from the raw camera sound on the music stream at 0.6 volume
	 * on each channel, and prepares it synchronously. An IOException leaves mediaPlayer null, so
	 * Capture skips the sound. After releaseMedia the next capture builds a new player.
	 */
	private void initSnapSound(){
		AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
		if (mediaPlayer == null) {
		  mediaPlayer= new MediaPlayer();
		  mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);  
		  AssetFileDescriptor file = mContext.getResources().openRawResourceFd(R.raw.camera);  
		  try {
			  mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
			  file.close();  
			  mediaPlayer.setVolume(0.6f, 0.6f); 
			  mediaPlayer.prepare();  
		} catch (IOException e) {
			mediaPlayer = null;
		}	
		}
	}

	public void releaseMedia(){
		if(mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	@TargetApi(8) 
	public void fullScreenHide(boolean isfull){
		int visibility = isfull ? View.GONE : View.VISIBLE;
		tv_device_name.setVisibility(visibility);
		iv_device_set.setVisibility(visibility);
		btn_snap.setVisibility(visibility);
		btn_recode.setVisibility(visibility);
		btn_talk.setVisibility(visibility);
		btn_audio.setVisibility(visibility);
		}
	public void ShowButton(boolean IsShow){
		if (IsShow) {
			iv_device_set.setVisibility(View.VISIBLE);				
		} else {
			iv_device_set.setVisibility(View.GONE);
			
		}
	}
	

	@Override
	public boolean onDown(MotionEvent event) {
		if (camera.getVideoState() == 111) {
			if (System.currentTimeMillis() - lastClickScreen < 250) {
				LogUtil.i("iii", "onDoubleClick");
				lastClickScreen = 0;
				VideoView.getInstance().onDoubleClick(event);
			} else {
				VideoView.getInstance().onClick(event);
				lastClickScreen = System.currentTimeMillis();
			}
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A drag goes to VideoView only while video state 111 is playing, and its result decides
		// whether the scroll is consumed.
		return camera.getVideoState() == 111 && VideoView.getInstance().onDrag(e2);
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	/**
	 * Because isRecode is static and shared, a rebound row has to redraw the record button and
	 * overlay from it.
	 */
	public void setUI() {
		if (isRecode) {
			btn_recode.setBackgroundResource(R.drawable.btn_recode_click);	
			record_show_layout.setVisibility(View.VISIBLE);
		}else{
			btn_recode.setBackgroundResource(R.drawable.btn_recode_default);
			record_show_layout.setVisibility(View.INVISIBLE);
		}
	}
}
