package com.PRIRIZO.CakeLetter;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

// The activity that hosts the Unity view: UnityStart builds on it.
public class UnityPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new UnityPlayer(this));
	}
}
