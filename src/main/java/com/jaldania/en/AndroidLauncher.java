package com.jaldania.en;

import android.content.Intent;

import com.jaldania.game.MyGame;

/**
 * The Android start: hands the game its Play services and passes purchase results to GoogleIabAdapter.
 */
public class AndroidLauncher extends com.jaldania.cargame.android.AndroidLauncher {

	@Override
	public void init(){
		MyGame.sdk = new SDKImpl(this);
		MyGame.ad = new ADImpl(this);
		MyGame.analystic = new AnalysticImpl(this);
		MyGame.remoteConfig = new RemoteConfig(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		GoogleIabAdapter.notityIabResult(requestCode, resultCode, data);
	}
}
