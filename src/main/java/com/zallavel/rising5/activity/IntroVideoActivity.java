/*
 * Plays the bundled intro video full-screen and then moves on to GameCameraReadyActivity, either
 * when playback completes or when the skip button is tapped. onCreate sizes the skip button,
 * points the CustomVideoView at the raw resource, measures the physical screen into
 * mRealWidth/mRealHeight and hands those to the view, and the prepared callback starts playback.
 * Both exits finish this activity with no transition animation, and the back key does nothing.
 */
package com.zallavel.rising5.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zallavel.rising5.Global;
import com.zallavel.rising5.R;
import com.zallavel.rising5.custom.CustomVideoView;
import com.zallavel.rising5.util.Utils;

import java.lang.reflect.Method;

/**
 * 시작 동영상
 * 
 */
public class IntroVideoActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	// 동영상 View
	CustomVideoView mVidIntroVideo;
	// 기기 Width, Height
	int mRealWidth, mRealHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introvideo);
		mContext = this;
		/** 화면 꺼지지 않게 함 */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		/** 레이아웃설정 */
		setInitLayout();
		
		Button btnIntrovideoSkip = (Button) findViewById(R.id.btn_introvideo_skip);
		btnIntrovideoSkip.setOnClickListener(this);
		
		/** 동영상 주소 */
		mVidIntroVideo = (CustomVideoView) findViewById(R.id.vid_introvideo_video);
		// The URI is built from the package name and the raw resource id, so the video comes from
		// the APK rather than from a file or the network.
		Uri video = Uri.parse("android.resource://com.zallavel.rising5/" + R.raw.introvideo);
		mVidIntroVideo.setVideoURI(video);
		/** 화면비율을 위해 가져옴 */
		getRealDisplaySize();
		// getRealDisplaySize must run first; otherwise both fields are still 0 when passed to the
		// view.
		mVidIntroVideo.setVideoSize(mRealWidth, mRealHeight);
		mVidIntroVideo.requestFocus();
		/** 동영상 재생 */
		mVidIntroVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts only here, because the MediaPlayer cannot start until it has
				// finished preparing the source.
				mp.start();
			}
		});

		mVidIntroVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				try {
					/** 동영상을 모두 플레이 했을 경우 실행 */
					Intent intent = new Intent(mContext,
							GameCameraReadyActivity.class);
					startActivity(intent);
					// Passing 0 for both animations removes the transition, and finish() drops the
					// intro so it is not returned to.
					overridePendingTransition(0, 0);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 레이아웃설정
	 */
	public void setInitLayout() {
		/** 스킵버튼 */
		RelativeLayout.LayoutParams re_params=(RelativeLayout.LayoutParams)findViewById(R.id.btn_introvideo_skip).getLayoutParams();
		// Each size is a design value against a 2560-wide or 1440-high reference, passed to
		// Utils.getDisplayDp together with the matching Global display dimension.
		re_params.width=Utils.getDisplayDp(96, 2560, Global.displayWidth);
		re_params.height=Utils.getDisplayDp(49, 1440, Global.displayHeight);
		re_params.setMargins(0, 0, Utils.getDisplayDp(19, 2560, Global.displayWidth), Utils.getDisplayDp(13, 1440, Global.displayHeight));
		re_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		re_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		findViewById(R.id.btn_introvideo_skip).setLayoutParams(re_params);
	}

	// 하드웨어백튼 막음
	@Override
	public void onBackPressed() {

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_introvideo_skip:
			// Playback is stopped before leaving so the video does not keep running while the
			// activity finishes.
			mVidIntroVideo.stopPlayback();
			Intent intent = new Intent(mContext,
					GameCameraReadyActivity.class);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
			break;

		default:
			break;
		}
		
	}

	/**
	 * 기기 화면 Width, Height 를 설정한다.
	 */
	public void getRealDisplaySize() {
		/** 기기 정보 Import */
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		/** API 버전에 따른 동작결과 */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			DisplayMetrics realMetrics = new DisplayMetrics();
			display.getRealMetrics(realMetrics);
			mRealWidth = realMetrics.widthPixels;
			mRealHeight = realMetrics.heightPixels;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				// On API 14 to 16 the raw size is read through reflection; any failure falls back
				// to the plain display size.
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				mRealWidth = (Integer) mGetRawW.invoke(display);
				mRealHeight = (Integer) mGetRawH.invoke(display);
			} catch (Exception e) {
				mRealWidth = display.getWidth();
				mRealHeight = display.getHeight();
			}
		} else {
			mRealWidth = display.getWidth();
			mRealHeight = display.getHeight();
		}
	}
}
