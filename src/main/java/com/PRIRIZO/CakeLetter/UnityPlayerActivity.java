/*
 * Hosts a UnityPlayer as the whole content view and forwards the activity's pause, resume and
 * destroy to it, so the player's life tracks the activity's.
 */
package com.PRIRIZO.CakeLetter;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

// The activity that hosts the Unity view: UnityStart builds on it.
public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override
	protected void onDestroy() {
		// Quits the player before the activity's own teardown runs.
		mUnityPlayer.quit();
		super.onDestroy();
	}
}
