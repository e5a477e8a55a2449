/*
 * Shows the camera screen layout; its close button asks the PlayActivity held in
 * PlayActivity.mContext to drop the camera page from its pager, then finishes.
 */
package com.zallavel.rising5.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zallavel.rising5.R;

/**
 * 카메라 화면 (카메라 화면 자리), 닫으면 카메라 페이지도 없앰
 * 
 */
public class PlayCameraStartActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playcamerastart);
		findViewById(R.id.btn_playcamerastart_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		((PlayActivity) PlayActivity.mContext).fragmentListDelete();
		finish();
	}
}
