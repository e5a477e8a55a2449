/*
 * ViewPager with only the XML inflation constructor, so layouts can name it; paging is unchanged.
 */
package com.zallavel.rising5.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 레이아웃에서 쓰는 ViewPager
 * 
 */
public class CustomViewPager extends ViewPager {
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
