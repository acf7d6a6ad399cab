package oops.metaldetection;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app with Robolectric as the host, which adds what Robolectric lacks: a magnetometer
 * and a drawing surface. Each reading in -Dfield ("x,y,z x,y,z ...", in µT) goes to the app as a
 * sensor event, and the screen is then saved as target/screen-N.png; without -Dfield the device
 * has no magnetometer and target/screen-0.png is saved.
 * Run: mvn test -Dtest=Start -Dfield="30,40,0 300,0,0"
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		String field = System.getProperty("field", "").trim();
		ActivityController<MainActivity> controller = launch(!field.isEmpty());
		MainActivity activity = controller.get();
		try {
			if (field.isEmpty()) {
				System.out.println("no magnetometer: " + save(activity, frames(activity, 1).get(0), 0));
			}
			String[] readings = field.isEmpty() ? new String[0] : field.split("\\s+");
			for (int i = 0; i < readings.length; i++) {
				String[] xyz = readings[i].split(",");
				beep(activity).clearPlayed();
				Bitmap frame = read(activity, Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]), Float.parseFloat(xyz[2]));
				System.out.println(readings[i] + " uT: " + save(activity, frame, i + 1)
						+ ", beep " + (beep(activity).wasResourcePlayed(R.raw.beep) ? "played" : "silent")
						+ ", " + (vibrating() ? "vibrating" : "not vibrating"));
			}
		} finally {
			close(controller);
		}
	}

	/** Opens MainActivity as Android does, on a device with or without a magnetometer. */
	static ActivityController<MainActivity> launch(boolean magnetometer) {
		if (magnetometer) {
			SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
			shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		}
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static void close(ActivityController<MainActivity> controller) {
		controller.pause().stop().destroy();
	}

	/** Sends one magnetometer reading and returns the first frame drawn wholly after it. */
	static Bitmap read(MainActivity activity, float x, float y, float z) {
		SensorManager sm = activity.mSm;
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(new float[] {x, y, z}).build());
		return frames(activity, 2).get(1);
	}

	/** Waits for the drawing thread to post count new frames, running the messages sent meanwhile, and returns them. */
	static List<Bitmap> frames(MainActivity activity, int count) {
		List<Bitmap> frames = ((ShadowDrawingSurface) shadowOf(activity.mGameView)).frames;
		int start = frames.size();
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (frames.size() < start + count && System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		return new ArrayList<>(frames.subList(start, start + count));
	}

	/** Draws the overlay layout over the frame, as the user sees it, and saves it as target/screen-N.png. */
	static File save(MainActivity activity, Bitmap frame, int n) throws IOException {
		Bitmap screen = frame.copy(Bitmap.Config.ARGB_8888, true);
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1).draw(new Canvas(screen));
		File file = new File("target/screen-" + n + ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static ShadowSoundPool beep(MainActivity activity) throws ReflectiveOperationException {
		java.lang.reflect.Field pool = MainActivity.class.getDeclaredField("pool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(activity));
	}

	static boolean vibrating() {
		return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}
}
