/*
 * Pager page that inflates the camera layout; attachToRoot is false because the pager, not the
 * inflater, adds the returned view to the container.
 */
package com.zallavel.rising5.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallavel.rising5.R;

/**
 * 카메라 페이지 (카메라 화면 자리)
 * 
 */
public class CameraFragment extends Fragment {
	public CameraFragment(Context context) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_camera, container, false);
	}
}
