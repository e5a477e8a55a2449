/*
 * Hosts the main game screen as a pager of fragments, plays looping background music and reacts to
 * app broadcasts. The pager holds either one MainFragment or CameraFragment at page 0 plus
 * MainFragment at page 1, switched by fragmentListAdd and fragmentListDelete. Settling on page 0
 * launches PlayCameraStartActivity and sets mIsTop, so onResume returns to page 1 unless
 * onNewIntent reported isCamera. mHomeKeyCheck marks leaving the foreground so music pauses and
 * resumes. Back asks for confirmation; the finish broadcast sets mIsFinish and repeats back, which
 * releases music, clears altar flags and fades out.
 */
package com.zallavel.rising5.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.zallavel.rising5.Global;
import com.zallavel.rising5.R;
import com.zallavel.rising5.custom.CustomViewPager;
import com.zallavel.rising5.fragment.CameraFragment;
import com.zallavel.rising5.fragment.MainFragment;
import com.zallavel.rising5.util.Dialogs;

import java.util.ArrayList;

/**
 * 앱 실행 후 Main, Camera 담당 Activity
 * 
 */
public class PlayActivity extends FragmentActivity implements View.OnClickListener {
	private LayoutInflater mInflater;
	/** Broadcast Receiver 선언 */
	private MainBroadcastReceiver mReceiver;
	/** PlayActivity 객체 */
	public static Context mContext;
	private PlayAdapter mPlayAdapter;
	/**
	 * The list size, 1 or 2, is used throughout as the mode flag that tells whether the camera
	 * page exists and where MainFragment sits.
	 */
	private ArrayList<Fragment> mPlayFragmentList = new ArrayList<Fragment>();
	public CustomViewPager mCvpPlayScreen;
	/**
	 * Last page reported by onPageSelected, read when scrolling settles.
	 */
	private int mPosition = 0;
	/**
	 * Set only by the finish broadcast; it switches onBackPressed from asking to leaving.
	 */
	private boolean mIsFinish = false;
	/**
	 * True after home, recents, lock, assist or screen off, so music pauses and restarts only
	 * around those events and not around ordinary activity switches.
	 */
	private boolean mHomeKeyCheck = false;
	/**
	 * True after the camera-start activity was launched from page 0, so onResume can move back to
	 * page 1.
	 */
	private boolean mIsTop = false;
	private boolean mIsCamera = false;
	private MediaPlayer mPlayMediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		mContext = PlayActivity.this;
		// 화면 꺼지지 않게 함
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// MediaPlayer.create returns an already prepared player, so start() can follow
		// immediately; it loops at 0.3 volume on both channels.
		mPlayMediaPlayer = MediaPlayer.create(mContext, R.raw.sound_4);
		mPlayMediaPlayer.setLooping(true);
		mPlayMediaPlayer.setVolume(0.3f, 0.3f);
		mPlayMediaPlayer.start();
		// Every new play begins with all seven rune sign flags false.
		Global.runeSignCheck = new boolean[7];
		// 뷰 설정 초기화
		ViewInit();
		/** 브로드캐스트 리시버 설정 */
		mReceiver = new MainBroadcastReceiver();
		/** 브로드 캐스트 액션 설정 */
		IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		filter.addAction("com.zallavel.rising5.PlayActivity.finish");
		filter.addAction("com.zallavel.rising5.MainFragment.runes_check");
		filter.addAction("com.zallavel.rising5.PlayActivity.MediaPlayer_Start");
		filter.addAction("com.zallavel.rising5.PlayActivity.MediaPlayer_Stop");
		filter.addAction("com.zallavel.rising5.PlayActivity.MediaPlayer_Pause");
		filter.addAction("com.zallavel.rising5.PlayActivity.HomeKey");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// The receiver stays registered for the activity's lifetime and is unregistered in
		// onDestroy.
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onPause() {
		if (mHomeKeyCheck && mPlayMediaPlayer != null) {
			mPlayMediaPlayer.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mHomeKeyCheck && mPlayMediaPlayer != null) {
			mPlayMediaPlayer.start();
			mHomeKeyCheck = false;
		}
		// Returning from the camera-start activity with the two-page list snaps back to
		// MainFragment unless the new intent carried isCamera.
		if (mIsTop && mPlayFragmentList.size() == 2 && !mIsCamera) {
			mIsTop = false;
			mCvpPlayScreen.setCurrentItem(1, false);
		}
		super.onResume();
	}

	/**
	 * 뷰 설정 초기화
	 */
	private void ViewInit() {
		// Called from onCreate and onNewIntent, so a new intent rebuilds a single-page list and
		// drops the camera page.
		mPlayFragmentList = new ArrayList<Fragment>();
		mPlayFragmentList.add(new MainFragment(mContext));
		mCvpPlayScreen = (CustomViewPager) findViewById(R.id.cvp_play_screen);
		mPlayAdapter = new PlayAdapter(getSupportFragmentManager());
		mCvpPlayScreen.setAdapter(mPlayAdapter);
		mCvpPlayScreen.setOnPageChangeListener(onPageChangeListener);
		mIsTop = false;
		mIsCamera = false;
	}

	/**
	 * 프래그먼트 스크롤 이벤트
	 */
	ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@SuppressLint("NewApi")
		@Override
		public void onPageScrollStateChanged(int state) {
			// Fires only when scrolling settles on page 0 while the camera page exists.
			if (mPosition == 0 && mPlayFragmentList.size() == 2
					&& state == ViewPager.SCROLL_STATE_IDLE) {
				mIsTop = true;
				Intent intent = new Intent(mContext,
						PlayCameraStartActivity.class);
				// NO_HISTORY keeps the camera-start activity off the back stack once it is left.
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				startActivity(intent);
			}
		}
	};

	// 하드웨어백튼 이벤트
	@Override
	public void onBackPressed() {
		// Without the finish flag, back only shows a confirmation dialog keyed GAME_RESET and does
		// not end this activity itself.
		if (mIsFinish) {
			if (mPlayMediaPlayer != null) {
				mPlayMediaPlayer.stop();
				mPlayMediaPlayer.release();
				mPlayMediaPlayer = null;
			}
			Global.isPlayAltar01 = false;
			Global.isPlayAltar02 = false;
			Global.isPlayAltar03 = false;
			Global.isPlayAltar04 = false;
			fadeOutStartActivity();
		} else {
			Dialogs.dialogYesCancel(mContext, "GAME_RESET",
					getString(R.string.dialogs_leave_game_reset));
		}
	}

	/** 이전 엑티비티로 이동 */
	public void fadeOutStartActivity() {

		try {
			ObjectAnimator fadeOut = ObjectAnimator.ofFloat(
					findViewById(R.id.img_fade_black), "alpha",
					0f, 1f);
			fadeOut.setDuration(1250);

			AnimatorSet mAnimationSet = new AnimatorSet();
			mAnimationSet.play(fadeOut);
			mAnimationSet.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The delay matches the 1250 ms fade, so finish() runs once the black overlay is fully
		// opaque.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				overridePendingTransition(0, 0);
				finish();
			}
		}, 1250);
	}

	/**
	 * 브로드캐스트 리시버 해제, 배경음악 해제
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registration in onCreate.
		unregisterReceiver(mReceiver);
		if (mPlayMediaPlayer != null) {
			mPlayMediaPlayer.stop();
			mPlayMediaPlayer.release();
			mPlayMediaPlayer = null;
		}
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra counts as false.
		mIsCamera = intent.getBooleanExtra("isCamera", false);
		ViewInit();
	}

	public void fragmentListAdd() {
		// Only the one-page state is changed; a fresh adapter is set because the backing list is
		// replaced, and page 1 keeps MainFragment in view with the camera page to its left.
		if (mPlayFragmentList.size() == 1) {

			mPlayFragmentList = new ArrayList<Fragment>();
			mPlayFragmentList.add(new CameraFragment(mContext));
			mPlayFragmentList.add(new MainFragment(mContext));
			mPlayAdapter = new PlayAdapter(getSupportFragmentManager());
			mCvpPlayScreen.setAdapter(mPlayAdapter);
			mCvpPlayScreen.setOnPageChangeListener(onPageChangeListener);
			mCvpPlayScreen.setCurrentItem(1, false);
		}
	}

	public void fragmentListDelete() {
		// Only the two-page state is changed, back to a single MainFragment.
		if (mPlayFragmentList.size() == 2) {

			mPlayFragmentList = new ArrayList<Fragment>();
			mPlayFragmentList.add(new MainFragment(mContext));
			mPlayAdapter = new PlayAdapter(getSupportFragmentManager());
			mCvpPlayScreen.setAdapter(mPlayAdapter);
			mCvpPlayScreen.setOnPageChangeListener(onPageChangeListener);
		}
	}

	class MainBroadcastReceiver extends BroadcastReceiver {
		@SuppressWarnings("deprecation")
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Screen off counts like leaving the app: music pauses, and the flag lets onResume or
			// the start broadcast restart it.
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				mHomeKeyCheck = true;
				if (mPlayMediaPlayer != null) {
					mPlayMediaPlayer.pause();
				}
			} else if ("com.zallavel.rising5.PlayActivity.finish".equals(action)) {
				mIsFinish = true;
				// mIsFinish is set first so onBackPressed takes the release-and-fade path instead
				// of the dialog.
				onBackPressed();
			// 돌 찾기에 따른 화면 처리
			} else if ("com.zallavel.rising5.MainFragment.runes_check".equals(action)) {
				MainFragment mainFragment = null;
				// MainFragment sits at index 0 in the one-page list and index 1 in the two-page
				// list.
				if (mPlayFragmentList.size() == 1) {
					mainFragment = (MainFragment) mPlayFragmentList.get(0);
				} else if (mPlayFragmentList.size() == 2) {
					mainFragment = (MainFragment) mPlayFragmentList.get(1);
				}
				mainFragment.runeSignCheck();
			} else if ("com.zallavel.rising5.PlayActivity.MediaPlayer_Start".equals(action)) {
				if (mHomeKeyCheck && mPlayMediaPlayer != null) {
					mPlayMediaPlayer.start();
					mHomeKeyCheck = false;
				}
			} else if ("com.zallavel.rising5.PlayActivity.MediaPlayer_Stop".equals(action)) {
				if (mPlayMediaPlayer != null) {
					mPlayMediaPlayer.stop();
					mPlayMediaPlayer.release();
					mPlayMediaPlayer = null;
				}
			} else if ("com.zallavel.rising5.PlayActivity.MediaPlayer_Pause".equals(action)) {
				if (mHomeKeyCheck && mPlayMediaPlayer != null) {
					mPlayMediaPlayer.pause();
				}
			} else if ("com.zallavel.rising5.PlayActivity.MediaPlayer_HomeKey".equals(action)) {
			} else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// The reason extra tells which system action closed the dialogs; each listed
				// reason marks the app as leaving the foreground.
				String reason = intent.getStringExtra("reason");
				// 하드웨어홈버튼 이벤트 처리
				if ("homekey".equals(reason)) {
					mHomeKeyCheck = true;
				} else if ("recentapps".equals(reason)) {
					mHomeKeyCheck = true;
				} else if ("lock".equals(reason)) {
					mHomeKeyCheck = true;
				} else if ("assist".equals(reason)) {
					mHomeKeyCheck = true;
				}
			}
		}
	}

	/**
	 * 
	 * 프래그먼트 어댑터
	 * 
	 */
	private class PlayAdapter extends FragmentStatePagerAdapter {

		public PlayAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Pages come straight from the current list, so the adapter must be replaced whenever
			// the list is.
			return mPlayFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return mPlayFragmentList.size();
		}
	}

}
