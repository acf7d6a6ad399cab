package oops.metaldetection;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host's part of a drawing surface, which Robolectric leaves out: the holder hands out a
 * Canvas on a Bitmap of the display's size and keeps every frame that is posted.
 */
@Implements(SurfaceView.class)
public class ShadowDrawingSurface extends ShadowSurfaceView {
	final List<Bitmap> frames = Collections.synchronizedList(new ArrayList<Bitmap>());

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		private Bitmap bitmap;

		@Override
		public Canvas lockCanvas() {
			DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
			bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
			return new Canvas(bitmap);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frames.add(bitmap);
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
