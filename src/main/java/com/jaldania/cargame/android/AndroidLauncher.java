/*
 * Android entry activity that installs an SDKImpl into MyGame.sdk, then starts the libGDX game
 * with the accelerometer and wakelock enabled, and relays activity lifecycle events to the game's
 * service hooks. sdk is assigned before the game starts and is called without a null check in each
 * lifecycle method. analystic, ad and social are called only when non-null. onStart reaches only
 * sdk, and onDestroy skips social.
 */
package com.jaldania.cargame.android;

import android.content.res.Configuration;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.jaldania.game.MyGame;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("------OnCreate");
		// Runs before initialize so MyGame.sdk is set before the game starts and before onResume
		// calls it unguarded.
		init();
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = true;
		config.useWakelock = true;
		initialize(new MyGame(), config);
		System.out.println("------OnCreate End");

	}

	public void init(){
		// Replaces any earlier instance, so each onCreate installs a fresh SDKImpl.
		MyGame.sdk = new SDKImpl();

	}

		@Override
	public void onResume() {
		super.onResume();
		System.out.println("------onResume");
		MyGame.sdk.onResume();
		if(MyGame.analystic != null)
		MyGame.analystic.onResume();
		if(MyGame.ad != null)
		MyGame.ad.onResume();
		if(MyGame.social != null)
		MyGame.social.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.out.println("------onPause");
		MyGame.sdk.onPause();
		if(MyGame.analystic != null)
		MyGame.analystic.onPause();
		if(MyGame.ad != null)
		MyGame.ad.onPause();
		if(MyGame.social != null)
		MyGame.social.onPause();
	}
	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		System.out.println("------onDestroy");
		// social gets no destroy call here, unlike in pause and resume.
		MyGame.sdk.onDestroy();
		if(MyGame.analystic != null)
		MyGame.analystic.onDestroy();
		if(MyGame.ad != null)
		MyGame.ad.onDestroy();
	}

	@Override
	public void onStart(){
		super.onStart();
		System.out.println("------onStart");
		// Only the SDK is told about start; the analytics, ad and social hooks are not.
		MyGame.sdk.onStart();
	}

	@Override
	public void onConfigurationChanged(Configuration config){
		super.onConfigurationChanged(config);
		System.out.println("------onConfigurationChanged " + config);
	}

}
