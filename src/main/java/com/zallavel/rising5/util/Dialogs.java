/*
 * Builds yes/cancel alert dialogs in which type picks what yes does. Only "GAME_RESET" acts, by
 * broadcasting the PlayActivity finish action; any other type, and cancel, just close the dialog.
 */
package com.zallavel.rising5.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.zallavel.rising5.R;

public class Dialogs {
	/**
	 * 예/취소 다이얼로그, 취소는 닫기만 함
	 */
	public static void dialogYesCancel(final Context context, final String type, String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(R.string.dialogs_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 게임 초기화: PlayActivity 종료
						if ("GAME_RESET".equals(type)) {
							context.sendBroadcast(new Intent("com.zallavel.rising5.PlayActivity.finish"));
						}
					}
				})
				.setNegativeButton(R.string.dialogs_cancel, null)
				.show();
	}
}
