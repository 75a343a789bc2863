/*
 * Stand-in for the AdIquity SDK's banner view, which no registry here serves; ads are not rebuilt.
 * It fetches nothing and shows a plain placeholder where the banner goes.
 */
package com.adiquity.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdIquityAdView extends TextView {
	public static final int ADIQUITY_AD_UNIT_300_50 = 0;

	public AdIquityAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	public void init(String appId, Activity activity, int adUnit) {
	}

	public void setRefreshTime(int seconds) {
	}

	public void startAds() {
	}
}
