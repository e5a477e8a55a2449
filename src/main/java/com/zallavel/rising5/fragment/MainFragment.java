/*
 * Main pager page holding the rune row and the camera button. When its view is created it hides
 * each rune whose Global.runeSignCheck flag is false, and runeSignCheck can be called again to
 * refresh the row. The camera button asks the PlayActivity held in PlayActivity.mContext to add a
 * camera page.
 */
package com.zallavel.rising5.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallavel.rising5.Global;
import com.zallavel.rising5.R;
import com.zallavel.rising5.activity.PlayActivity;

/**
 * 메인 화면: 룬 표시, 카메라 버튼
 * 
 */
public class MainFragment extends Fragment implements View.OnClickListener {
	private ViewGroup mLlMainRunes;

	public MainFragment(Context context) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		mLlMainRunes = (ViewGroup) view.findViewById(R.id.ll_main_runes);
		view.findViewById(R.id.btn_main_camera).setOnClickListener(this);
		runeSignCheck();
		return view;
	}

	/**
	 * 찾은 룬만 보이게 함
	 */
	public void runeSignCheck() {
		// Child i maps to runeSignCheck[i], so the array needs at least as many entries as the row
		// has children.
		for (int i = 0; i < mLlMainRunes.getChildCount(); i++) {
			// INVISIBLE keeps each slot's space, so found runes stay in fixed positions.
			mLlMainRunes.getChildAt(i).setVisibility(Global.runeSignCheck[i] ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		// 카메라 페이지 추가
		((PlayActivity) PlayActivity.mContext).fragmentListAdd();
	}
}
