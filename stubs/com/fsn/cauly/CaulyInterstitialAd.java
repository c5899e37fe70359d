// Stand-in for the Cauly ad SDK's interstitial ad. There is no ad network here: every request
// fails, and show() has no ad to show.
package com.fsn.cauly;

import android.app.Activity;

public class CaulyInterstitialAd {
	private CaulyInterstitialAdListener listener;

	public void setAdInfo(CaulyAdInfo adInfo) {
	}

	public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
		this.listener = listener;
	}

	public void requestInterstitialAd(Activity activity) {
		listener.onFailedToReceiveInterstitialAd(this, -200, "No ad network");
	}

	public void show() {
	}
}
