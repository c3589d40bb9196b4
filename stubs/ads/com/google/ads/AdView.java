/*
 * Stand-in for the ad service's banner view (the ad service is not rebuilt here):
 * a plain view group that shows nothing, and whose loadAd does nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
