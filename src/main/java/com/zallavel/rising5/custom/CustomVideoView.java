/*
 * A VideoView that ignores the parent's measure specs and measures to the size last passed to
 * setVideoSize; until that call both dimensions are 0.
 */
package com.zallavel.rising5.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 지정한 크기로 그려지는 VideoView
 * 
 */
public class CustomVideoView extends VideoView {
	private int mVideoWidth, mVideoHeight;

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 동영상 크기 설정 */
	public void setVideoSize(int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
		// requestLayout makes onMeasure run again with the new size.
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mVideoWidth, mVideoHeight);
	}
}
