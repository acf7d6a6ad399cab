/*
 * Drives MainActivity under Robolectric through the helpers in Start. Each test calls open to
 * launch the activity on a device with or without a magnetometer, and end tears it down through
 * pause, stop and destroy. Readings go in through read, which returns a frame that
 * ShadowDrawingSurface captured after the reading, so the tests check pixels of what the drawing
 * thread posted. The tests cover the window setup, band colours, alerts, saved toggles, the menu
 * dialog with its banner, and pausing and resuming.
 */
package oops.metaldetection;

import static oops.metaldetection.Start.close;
import static oops.metaldetection.Start.frames;
import static oops.metaldetection.Start.launch;
import static oops.metaldetection.Start.read;
import static oops.metaldetection.Start.vibrating;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
	/**
	 * Set by open and closed by end; toggleIsSavedAcrossStarts overwrites them with a second
	 * launch after closing the first, so end closes only the latest.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	private void open(boolean magnetometer) {
		controller = launch(magnetometer);
		activity = controller.get();
	}

	@After
	public void end() {
		close(controller);
	}

	@Test
	public void startsFullScreenWithTheOverlayOverTheSurface() {
		open(true);
		Intent launcher = activity.getPackageManager().getLaunchIntentForPackage("oops.metaldetection");
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The surface must be the first child so that the overlay, added second, is drawn over it.
		assertEquals(activity.mGameView, content.getChildAt(0));
		View overlay = content.getChildAt(1);
		for (int id : new int[] {R.id.magnetic, R.id.soundbutton, R.id.vibrationbutton, R.id.threedotbutton, R.id.ad_view_container}) {
			assertTrue(overlay.findViewById(id).isShown());
		}
	}

	@Test
	public void drawsTheFieldStrengthOverItsBandColour() {
		open(true);
		// For the reading (30, 40, 0), the length is sqrt(900 + 1600) = 50, which falls in the
		// green band that starts at 30 in the threshold table below.
		Bitmap frame = read(activity, 30, 40, 0);
		assertEquals(Color.parseColor("#008000"), frame.getPixel(0, 0));
		boolean silver = false;
		for (int x = 0; x < frame.getWidth(); x++) {
			// One matching pixel anywhere on the row 10 px above the middle is enough, which is
			// where the test expects the silver strength text.
			silver |= frame.getPixel(x, frame.getHeight() / 2 - 10) == Color.parseColor("#C0C0C0");
		}
		assertTrue(silver);
	}

	@Test
	public void bandColourChangesAtEachThreshold() {
		open(true);
		// Values sit just below and exactly on 10, 20, 30, 60 and 150, so each boundary is checked
		// from both sides; with y and z at zero the reading's size is the x value. The list stops
		// below 200 because from there the background blinks instead.
		float[] fields = {9.9f, 10, 19.9f, 20, 29.9f, 30, 59.9f, 60, 149.9f, 150, 199.9f};
		String[] colours = {"#000000", "#808080", "#808080", "#000080", "#000080", "#008000", "#008000",
				"#FFFF00", "#FFFF00", "#FF4500", "#FF4500"};
		for (int i = 0; i < fields.length; i++) {
			assertEquals("at " + fields[i], Color.parseColor(colours[i]), read(activity, fields[i], 0, 0).getPixel(0, 0));
		}
	}

	@Test
	public void strongFieldBlinksBeepsAndVibrates() throws Exception {
		open(true);
		// Sound starts off (see soundToggleIsSavedAcrossStarts), so one click turns it on before
		// the strong reading.
		activity.findViewById(R.id.soundbutton).performClick();
		read(activity, 200, 0, 0);
		List<Bitmap> frames = frames(activity, 4);
		// Consecutive frames must differ, and the modulo also compares frame 3 with frame 0, so
		// the four frames must run red, black, red, black or the reverse.
		for (int i = 0; i < 4; i++) {
			int colour = frames.get(i).getPixel(0, 0);
			assertTrue(colour == Color.RED || colour == Color.BLACK);
			assertNotEquals(colour, frames.get((i + 1) % 4).getPixel(0, 0));
		}
		assertTrue(Start.beep(activity).wasResourcePlayed(R.raw.beep));
		assertTrue(vibrating());
		assertEquals(500, shadowOf(activity.mVib).getMilliseconds());
	}

	@Test
	public void alertFollowsTheTogglesAndVibrationStopsBelow200() throws Exception {
		open(true);
		// With no click, sound stays off while vibration starts on, so 300 vibrates silently.
		read(activity, 300, 0, 0);
		assertFalse(Start.beep(activity).wasResourcePlayed(R.raw.beep));
		assertTrue(vibrating());
		read(activity, 199, 0, 0);
		assertFalse(vibrating());
		// Turning vibration off must keep even a strong reading from vibrating.
		activity.findViewById(R.id.vibrationbutton).performClick();
		read(activity, 300, 0, 0);
		assertFalse(vibrating());
	}

	@Test
	public void withoutMagnetometerShowsNoSensorAndNoBanner() {
		open(false);
		assertEquals(activity.getString(R.string.nosensor), ((TextView) activity.findViewById(R.id.magnetic)).getText().toString());
		assertEquals(0, ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildCount());
		// The drawing thread must restart after pause and resume even though no sensor listener is
		// registered.
		controller.pause().resume();
		assertTrue(activity.mGameView.mThread.isAlive());
	}

	/**
	 * first is the toggle's state on a fresh start. For sound (first = false) the icon starts as
	 * soundoff, shows soundon after the click, and the saved value must be true.
	 */
	private void toggleIsSavedAcrossStarts(int button, String key, boolean first, int on, int off) {
		open(true);
		ImageView view = activity.findViewById(button);
		assertEquals(first ? on : off, shadowOf(view.getDrawable()).getCreatedFromResId());
		view.performClick();
		assertEquals(first ? off : on, shadowOf(view.getDrawable()).getCreatedFromResId());
		close(controller);
		// Passing first as the default makes the check fail when the key was never written,
		// because the expected value is its opposite.
		assertEquals(!first, activity.getSharedPreferences("SaveSate", Context.MODE_PRIVATE).getBoolean(key, first));
		open(true);
		view = activity.findViewById(button);
		assertEquals(first ? off : on, shadowOf(view.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void soundToggleIsSavedAcrossStarts() {
		toggleIsSavedAcrossStarts(R.id.soundbutton, "isSoundOn", false, R.drawable.soundon, R.drawable.soundoff);
	}

	@Test
	public void vibrationToggleIsSavedAcrossStarts() {
		toggleIsSavedAcrossStarts(R.id.vibrationbutton, "isVibOn", true, R.drawable.vibon, R.drawable.viboff);
	}

	private View banner() {
		return ((FrameLayout) activity.findViewById(R.id.ad_view_container)).getChildAt(0);
	}

	@Test
	public void menuOpensTheTermsPageAndHidesTheBannerMeanwhile() {
		open(true);
		activity.findViewById(R.id.threedotbutton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Gravity.CENTER, dialog.getWindow().getAttributes().gravity);
		// The banner stays hidden only while the dialog is showing.
		assertEquals(View.GONE, banner().getVisibility());
		assertEquals(activity.getString(R.string.terms), ((TextView) dialog.getListView().getAdapter()
				.getView(0, null, dialog.getListView()).findViewById(R.id.title)).getText().toString());
		// Choosing the first item must open the terms page in a view intent, dismiss the dialog
		// and bring the banner back.
		shadowOf(dialog).clickOnItem(0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://terms.example/document/pub", intent.getDataString());
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void backOrCancelClosesTheMenuAndBringsTheBannerBack() {
		open(true);
		activity.findViewById(R.id.threedotbutton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The back key closes the dialog in the same way as picking an item.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, banner().getVisibility());
		activity.findViewById(R.id.threedotbutton).performClick();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		// Dialog.cancel delivers its cancel notification through the main looper, so the looper is
		// idled before the banner is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void bannerSpansTheScreenWidth() {
		open(true);
		View banner = banner();
		assertTrue(banner instanceof AdView);
		assertTrue(banner.isShown());
		float density = activity.getResources().getDisplayMetrics().density;
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, banner.getWidth());
		// The height is 50 dp, so at density 2.0 the expected value is 100 px.
		assertEquals((int) (50 * density), banner.getHeight());
	}

	@Test
	public void pauseStopsTheWorkAndResumeStartsItAgain() {
		open(true);
		read(activity, 300, 0, 0);
		// The reference is kept to prove that pause ends this thread and resume starts a different
		// one.
		Thread drawing = activity.mGameView.mThread;
		controller.pause();
		assertFalse(vibrating());
		assertFalse(shadowOf(activity.mSm).hasListener(activity.mSensorListener));
		assertFalse(drawing.isAlive());
		controller.resume();
		assertTrue(shadowOf(activity.mSm).hasListener(activity.mSensorListener));
		assertNotEquals(drawing, activity.mGameView.mThread);
		assertTrue(activity.mGameView.mThread.isAlive());
		// Back must finish the activity once it is running again.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
