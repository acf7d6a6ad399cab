/*
 * Turns the phone into a metal detector by reading the magnetic-field sensor and drawing the field
 * strength full screen. The sensor callback on the UI thread stores the vector magnitude in a
 * shared field. A drawing thread in MyGameView reads that value about every 100 ms, picks a
 * background colour band, draws the number in microtesla, and above 200 sends a message that plays
 * a beep and vibrates. onResume starts that thread and onPause stops it. A menu dialog, a banner
 * ad and sound and vibration toggles saved in SharedPreferences sit in a layout laid over the
 * drawing surface.
 */
package oops.metaldetection;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity {

	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	// メイン画面のView
	MyGameView mGameView;

	/**
	 * Created in onCreate only when a magnetometer exists. It is bound to the UI thread's looper,
	 * so messages the drawing thread sends are handled there by IncomingHandlerCallback.
	 */
	Handler mHandler;

	//Compass Data
	private float magnetic_field;
	TextView mTxtMagnetic;//テキスト表示のためのTextView
	//磁気センサの値を管理するSensorEventListener
	SensorEventListener mSensorListener = new SensorEventListener(){
		@Override
		public void onAccuracyChanged(Sensor sensor,int accuracy){
			//今回は何もしない。
		}
		@Override
		public void onSensorChanged(SensorEvent event){
			// Only the first three values (x, y, z axes) are used.
			float[] value = event.values;
			final int sensorType = event.sensor.getType();
			//値が変わった時の動作
			if(sensorType == Sensor.TYPE_MAGNETIC_FIELD){
				float x = value[SensorManager.DATA_X];
				float y = value[SensorManager.DATA_Y];
				float z = value[SensorManager.DATA_Z];

				// For example x=30, y=40, z=0 gives sqrt(900+1600)=50, which the draw loop puts in
				// the 30–60 band.
				magnetic_field = (float)Math.sqrt(x * x + y * y + z * z); // √(x^2+y^2+z^2)
			}
		}
	};
	private Sensor sensor; //センサー
	SensorManager mSm; //センサー管理　センサの実装クラスもここで作られる
	Vibrator mVib;

	/**
	 * When true, the draw loop swaps between black and settingColor on every frame, making the
	 * screen flash.
	 */
	private boolean isBlinker; //点滅フラグ
	/**
	 * Hex colour string that Color.parseColor turns into the background fill; rewritten each frame
	 * from magnetic_field.
	 */
	private String settingColor;

	private SoundPool pool;
	private AudioManager am;
	private int beepSoundId;
	boolean isSoundOn, isVibOn;

	// 広告の初期化とバナーの読み込み
	void comeOnAdmob(){
		// The empty callback means banner loading does not wait for initialization to finish.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {
					}
				}
		);
		// Gather the view.
		adContainerView = findViewById(R.id.ad_view_container);

		// Posting defers loadBanner until after the container's first layout, so getAdSize can
		// usually read its real width.
		adContainerView.post(
				new Runnable() {
					@Override
					public void run() {
						loadBanner();
					}
				});
	}

	/**
	 * Builds a new AdView, swaps it into the container as its only child, sizes it to the
	 * container width and starts the load. adView is then non-null, which the lifecycle and dialog
	 * code check before touching it.
	 */
	private void loadBanner() {
		adView = new AdView(this);
		adView.setAdUnitId(AD_UNIT_ID);

		adContainerView.removeAllViews();
		adContainerView.addView(adView);

		AdSize adSize = getAdSize();
		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);

		AdRequest adRequest =
				new AdRequest.Builder()
						.build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	private AdView adView;
	private FrameLayout adContainerView;

	/**
	 * Converts the container width from pixels to density-independent units for an anchored
	 * adaptive banner. For example, 1080 px at density 2.75 gives 392.
	 */
	private AdSize getAdSize() {
		// Determine the width to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float widthPixels = adContainerView.getWidth();

		// コンテナの幅が未確定なら画面幅を使う
		if (widthPixels == 0f) {
			widthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (widthPixels / density);

		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * True while the menu dialog is open, so onResume does not show the banner over the dialog.
	 */
	private boolean isShowingMessage = false;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);

		settingColor = "#000000";
		isBlinker = false;

		//画面のデータ取得
		mGameView = new MyGameView(this);

		Window wnd = getWindow();
		// Window features must be requested before content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		wnd.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		wnd.setContentView(mGameView);

		LayoutInflater layoutInflater = (LayoutInflater) this.
				getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout topLayout = (LinearLayout) layoutInflater.inflate(R.layout.activity_main, null);
		LinearLayout.LayoutParams layoutParamsTop =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Adds the inflated layout over the drawing surface. The text, buttons and ad container
		// are found in this overlay by the findViewById calls that follow.
		wnd.addContentView(topLayout, layoutParamsTop);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		//ここからがコンパス機能
		//センサ管理クラス
		mSm = (SensorManager)getSystemService(SENSOR_SERVICE);
		mVib = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		//テキスト表示のためのTextView
		mTxtMagnetic = findViewById(R.id.magnetic);

		//磁気センサのデフォルトセンサを取得
		sensor = mSm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		//センサがあればコンパスを始める
		if(sensor != null){//コンパスの始動

			//センサがあるならリスナー登録
			mSm.registerListener(mSensorListener,sensor,SensorManager.SENSOR_DELAY_FASTEST);

			// The ad, audio and beep handler are set up only when a magnetometer is present.
			// Without one, the screen shows a no-sensor message instead.
			comeOnAdmob();

			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			am = (AudioManager)getSystemService(AUDIO_SERVICE);

			// SoundPool.Builder exists only from API 21, so older devices use the deprecated
			// constructor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				createNewSoundPool(); //ここで音を作りなおす
			} else {
				createOldSoundPool();
			}
			// Loading is asynchronous. The id is stored now and used later by
			// IncomingHandlerCallback.
			beepSoundId = pool.load(this, R.raw.beep, 1);
			//メッセージを受け取ったときに効果音を立てる
			mHandler = new Handler(new IncomingHandlerCallback());

		}else{
			//センサがない場合
			mTxtMagnetic.setText(getString(R.string.nosensor));
		}

		//ここまでがコンパス処理
		SharedPreferences sp = getSharedPreferences("SaveSate", MODE_PRIVATE);
		// The defaults apply on first launch: sound off, vibration on. The same keys are written
		// by saveSetting.
		isSoundOn = sp.getBoolean("isSoundOn", false);
		isVibOn = sp.getBoolean("isVibOn", true);

		// Each toggle changes only the in-memory flag and the icon. It is persisted when onPause
		// calls saveSetting.
		vibrationbutton = findViewById(R.id.vibrationbutton);
		vibrationbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isVibOn){
					isVibOn = false;
					vibrationbutton.setImageResource(R.drawable.viboff);
				}else{
					isVibOn = true;
					vibrationbutton.setImageResource(R.drawable.vibon);
				}
			}
		});
		if (isVibOn) {
			vibrationbutton.setImageResource(R.drawable.vibon);
		} else {
			vibrationbutton.setImageResource(R.drawable.viboff);
		}

		soundbutton = findViewById(R.id.soundbutton);
		soundbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(isSoundOn){
					isSoundOn = false;
					soundbutton.setImageResource(R.drawable.soundoff);
				}else{
					isSoundOn = true;
					soundbutton.setImageResource(R.drawable.soundon);
				}
			}
		});
		if (isSoundOn) {
			soundbutton.setImageResource(R.drawable.soundon);
		} else {
			soundbutton.setImageResource(R.drawable.soundoff);
		}

		items = new String[]{
			getString(R.string.terms),
		};
		// Adapter for the menu dialog. Each row reuses a recycled view's ViewHolder from its tag,
		// so findViewById runs only when a row is first inflated.
		adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.list_row, items){

			final class ViewHolder{
				private TextView title;
			}
			private ViewHolder holder;

			@Override
			public View getView(final int position, View convertView, ViewGroup parent){
				// Inflaterを生成
				LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.list_row, null);
					// ViewHolderを作成
					holder = new ViewHolder();
					holder.title = convertView.findViewById(R.id.title);
					convertView.setTag(holder);
				}else{
					holder = (ViewHolder) convertView.getTag();
				}
				holder.title.setText(items[position]);
				return convertView;
			}
		};

		findViewById(R.id.threedotbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callSetting();
			}
		});
	}

	/**
	 * Shows the menu as a list dialog and hides the banner while it is open. Every way the dialog
	 * can close (item tap, back key, cancel) clears isShowingMessage and shows the banner again.
	 */
	public void callSetting() {
		isShowingMessage = true;

		if (adView != null) {
			adView.setVisibility(View.GONE);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				// The position matches the items array. Index 0, the terms entry, opens a web page
				// in an external app.
				switch (which) {
				case 0:
					Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/document/pub"));
					startActivity(intent1);
					break;
				}
				dialog.dismiss();
				isShowingMessage = false;
				if (adView != null) {
					adView.setVisibility(View.VISIBLE);
				}
			}
		});

		AlertDialog dialog = builder.create();
		// Returning true consumes every key while the dialog is shown. Only the back key closes
		// it.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					dialog.dismiss();
					isShowingMessage = false;
					if (adView != null) {
						adView.setVisibility(View.VISIBLE);
					}
					break;
				}
				return true;
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isShowingMessage = false;
				if (adView != null) {
					adView.setVisibility(View.VISIBLE);
				}
			}
		});

		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	}

	private ListAdapter adapter;
	private String[] items;

	ImageView soundbutton, vibrationbutton;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void createNewSoundPool() {
		AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_UNKNOWN).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
		// The maximum number of simultaneous streams is set to the music stream's maximum volume
		// step count.
		pool = new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)).build();
	}
	protected void createOldSoundPool() {
		pool = new SoundPool(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * Runs on the UI thread for each message from the draw loop. Sound and vibration each follow
	 * their own toggle, read at the moment the message arrives.
	 */
	class IncomingHandlerCallback implements Handler.Callback{

		// 効果音とバイブレーションを鳴らす
		@Override
		public boolean handleMessage(Message message) {
			// Plays at full left and right volume, priority 0, no loop and normal rate.
			if (isSoundOn) pool.play(beepSoundId, 1f, 1f, 0, 0, 1f);
			if (isVibOn){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					// A 500 ms pulse at the default amplitude. While the field stays at or above
					// 200, a new message arrives about every 100 ms, so the vibration keeps going.
					mVib.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
				} else {
					mVib.vibrate(500); // Vibrate method for below API Level 26
				}
			}
			return true;
		}
	}

	/**
	 * Writes both toggles under the same preferences file and keys that onCreate reads. apply()
	 * saves in the background.
	 */
	void saveSetting() {
		//セーブ用
		SharedPreferences setting = getSharedPreferences("SaveSate", MODE_PRIVATE);
		SharedPreferences.Editor setting_editor = setting.edit();
		//効果音とバイブのオンオフを保存
		setting_editor.putBoolean("isSoundOn", isSoundOn);
		setting_editor.putBoolean("isVibOn", isVibOn);
		setting_editor.apply();
	}

	/**
	 * Full-screen SurfaceView whose own thread runs the draw loop. resume() and pause() start and
	 * stop that thread and are called from the activity's onResume and onPause.
	 */
	class MyGameView extends SurfaceView implements Runnable { //SurfaceViewを継承した、画面を作成するクラス

		/**
		 * Sleep between frames, which makes the loop run about 10 times a second and sets the
		 * flash rate.
		 */
		static final int DELAY = 100; //ミリ秒
		Thread mThread;
		int width, height, centerX, centerY;
		/**
		 * volatile so that pause() setting it to false on the UI thread is seen by the draw
		 * thread, which then leaves its loop.
		 */
		volatile boolean running = false; //画面描画のループ処理を行うフラグ

		final SurfaceHolder mHolder = getHolder();//スレッド処理のためのHolder

		Context mContext;
		private Bitmap imgBack; //背景画像


		/**
		 * Takes its size from the display metrics once, in the constructor, rather than from the
		 * view's layout, so later drawing covers the full display size.
		 */
		public MyGameView(Context context){ //MyGameViewのコンストラクタ

			super(context); //親クラスのコンストラクタを呼び出す

			//画面サイズの取得
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			width = metrics.widthPixels;
			height = metrics.heightPixels;

			centerX = width / 2;
			centerY = height / 2;

			// コンテキストを保持
			mContext = context;
		}


		/**
		 * Each call starts a new thread, so it is paired with pause(), which stops the previous
		 * one.
		 */
		public void resume(){
			// 描画ループスレッドを開始
			running = true;
			mThread = new Thread(this);
			mThread.start();
		}


		/**
		 * Blocks until the draw thread exits. An interrupted join is retried, so the method
		 * returns only after the thread has ended.
		 */
		public void pause() {
			// 描画ループを止め、スレッドの終了を待つ
			running = false;
			while(true){
				try{
					mThread.join();
					return;
				}catch(Exception e){
				}
			}

		}

		/**
		 * Loads and scales the background once per thread start. The loop then locks the canvas,
		 * maps magnetic_field to a colour band, fills, overlays the image, draws the value and
		 * sleeps. The scaled bitmap is recycled when the loop ends, and the next resume loads it
		 * again.
		 */
		public void run() { //画面に描画をするメソッド

			// Text height is one eighth of the screen height; for example, 1920 px gives 240.
			int fontSize = (int)(height * 0.125);
			int paintTextY = centerY;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = 1;

			AssetManager assetManager = MainActivity.this.getApplicationContext().getAssets();
			InputStream is = null;

			//　画像データの読み込み【背景】
			String pictureFile = "background.png";
			try {
				is = assetManager.open(pictureFile);
			} catch (IOException e) {
			}
			// RGB_565 uses 2 bytes per pixel instead of 4.
			Bitmap img = BitmapFactory.decodeStream(is, null, options);
			try {
				is.close();
			} catch (IOException e) {
			}

			// 画面サイズに合わせて拡大・縮小
			imgBack = Bitmap.createScaledBitmap(img, width, height, false);
			// createScaledBitmap can return the same bitmap when the size already matches. In that
			// case it must not be recycled.
			if (img != imgBack) {
				// 作業用画像メモリの解放
				img.recycle();
			}

			// Paint（絵筆）の設定
			Paint paint = new Paint();
			paint.setAntiAlias(true);//ジャギー防止
			paint.setDither(true);//画質優先
			paint.setFilterBitmap(true);//拡大・縮小の画質をあげる
			paint.setTypeface(Typeface.create((String) null, Typeface.BOLD));

			// Flash phase: with isBlinker true, frames alternate black, colour, black, and so on.
			boolean nextFrameBlack = true;

			while (running) {

				// Canvasの取得
				Canvas c = mHolder.lockCanvas();
				// lockCanvas returns null when the surface is not ready. That frame is then
				// skipped, but the sleep still happens.
				if (c != null) {
					try{
						synchronized(mHolder) {
							// 磁力の強さで背景色を決める
							if(magnetic_field >= 200){
								// Bands are checked from strongest down, so the first match wins.
								// Only this top band (200 or more) flashes and sends the
								// beep/vibrate message. Every other band cancels any ongoing
								// vibration.
								settingColor = "#FF0000";
								isBlinker = true;
								mHandler.sendEmptyMessage(0);
							}else if(magnetic_field >= 150){
								settingColor = "#FF4500";
								isBlinker = false;
								mVib.cancel();
							}else if(magnetic_field >= 60){
								settingColor = "#FFFF00";
								isBlinker = false;
								mVib.cancel();
							}else if(magnetic_field >= 30){
								settingColor = "#008000";
								isBlinker = false;
								mVib.cancel();
							}else if(magnetic_field >= 20){
								settingColor = "#000080";
								isBlinker = false;
								mVib.cancel();
							}else if(magnetic_field >= 10){
								settingColor = "#808080";
								isBlinker = false;
								mVib.cancel();
							}else{
								settingColor = "#000000";
								isBlinker = false;
								mVib.cancel();
							}

							if(isBlinker){
								if(nextFrameBlack){
									paint.setColor(Color.parseColor("#000000"));
									nextFrameBlack = false;
								}else{
									paint.setColor(Color.parseColor(settingColor));
									nextFrameBlack = true;
								}
							}else{
								paint.setColor(Color.parseColor(settingColor));
							}
							// The colour fill goes first and the image is drawn over it
							// unfiltered. Whatever shows through the image's transparent areas is
							// the band colour.
							c.drawRect(0, 0, width, height, paint);
							c.drawBitmap(imgBack, 0, 0, null);

							paint.setColor(Color.parseColor("#C0C0C0"));
							paint.setTextSize(fontSize);
							// Measures the whole-number value plus the µT suffix so it can be
							// centred. For example, width 1080 and text 300 px wide gives x = 390.
							int len = (int) Math.ceil(paint.measureText((int)magnetic_field + "\u00b5T"));

							// The y coordinate is the text baseline, set at the vertical centre.
							c.drawText((int)magnetic_field + "\u00b5T",(width-len)/2,paintTextY,paint);

						}

					}finally {
						// Posting in finally releases the canvas even if drawing throws, so the
						// next lockCanvas can succeed.
						mHolder.unlockCanvasAndPost(c);
					}
				}

				//画面処理のスリープ
				try {
					// Interruptions are ignored. The loop condition is still checked right after.
					Thread.sleep(DELAY);
				} catch (Exception e) {
				}
			}
			if (imgBack != null && !imgBack.isRecycled()) {
				imgBack.recycle();
				imgBack = null;
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		// Releases the ad and the sound pool's native resources before the activity goes away.
		if (adView != null) {
			adView.destroy();
		}
		if (pool != null) {
			pool.release();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner stays hidden if the menu dialog was left open when the activity paused.
		if (adView != null) {
			if (isShowingMessage == false) {
				adView.setVisibility(View.VISIBLE);
			}
			adView.resume();
		}
		// Re-registers the sensor removed in onPause, then restarts the draw thread.
		mSm.registerListener(mSensorListener,sensor,SensorManager.SENSOR_DELAY_FASTEST);
		// Call the 'resume' callback on the SurfaceView.
		mGameView.resume();
	}

	/**
	 * Pauses the ad, saves the toggles, stops any vibration, removes the sensor listener and
	 * finally joins the draw thread. Once this returns, no drawing continues in the background.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		saveSetting();
		mVib.cancel();
		// 磁気センサのEventListenerを削除
		if(sensor != null){
			mSm.unregisterListener(mSensorListener);
		}
		// Call the 'pause' callback on the SurfaceView.
		mGameView.pause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// ハードウェアキーの動作-----------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back closes the activity directly. The super call still runs for the same key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
