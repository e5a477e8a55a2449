package com.zallavel.rising5.util;

public class Utils {
	/**
	 * 기준 화면(baseSize)에 맞춘 크기를 기기 화면(displaySize)에 맞게 변환
	 */
	public static int getDisplayDp(int size, int baseSize, int displaySize) {
		return size * displaySize / baseSize;
	}
}
