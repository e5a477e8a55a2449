/*
 * Shows the ready screen whose start button opens PlayActivity and finishes this screen, so
 * pressing back on the play screen does not come back here.
 */
package com.zallavel.rising5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zallavel.rising5.R;

/**
 * 게임 시작 준비 화면
 * 
 */
public class GameCameraReadyActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gamecameraready);
		findViewById(R.id.btn_gamecameraready_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// 게임 시작
		startActivity(new Intent(this, PlayActivity.class));
		// Finishing after startActivity takes this screen off the back stack.
		finish();
	}
}
