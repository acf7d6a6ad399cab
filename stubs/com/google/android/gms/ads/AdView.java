// Stand-in for Google's ads SDK, which no registry here serves: no network and no ads. Once
// loaded it shows a plain grey placeholder banner of its AdSize.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private boolean loaded;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest adRequest) {
		loaded = true;
		setBackgroundColor(Color.LTGRAY);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		if (loaded) {
			setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
		} else {
			setMeasuredDimension(0, 0);
		}
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}
}
