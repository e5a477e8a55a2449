package com.zallavel.rising5;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * 앱 전역 값
 * 
 */
public class Global extends Application {
	// 기기 화면 Width, Height (px)
	public static int displayWidth, displayHeight;
	// 찾은 룬 7개
	public static boolean[] runeSignCheck;
	// 제단 플레이 여부
	public static boolean isPlayAltar01, isPlayAltar02, isPlayAltar03, isPlayAltar04;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any activity lays itself out with Utils.getDisplayDp.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		displayWidth = metrics.widthPixels;
		displayHeight = metrics.heightPixels;
	}
}
