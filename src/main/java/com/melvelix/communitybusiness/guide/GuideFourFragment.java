/*
 * Final page of the intro pager, whose welcome view ends the intro. The first tap starts
 * MainActivity. Every tap stores the first-run flag in the "diandian" preferences under
 * "first_value" and then finishes the host activity. The flag lives on a single static instance,
 * so after the first tap the welcome view stays hidden for any later view built in the same
 * process.
 */
package com.melvelix.communitybusiness.guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvelix.communitybusiness.MainActivity;
import com.melvelix.communitybusiness.R;

public final class GuideFourFragment extends Fragment implements View.OnClickListener {

	/**
	 * One instance per process. getInstance creates it lazily, and the pager list reuses it.
	 */
	private static GuideFourFragment instance;

	static GuideFourFragment getInstance() {
		if (instance == null) {
			instance = new GuideFourFragment();
		}
		Log.d("guide", "guidefour");
		return instance;
	}

	/**
	 * Starts true, becomes false on the first tap, and is never set back.
	 */
	private boolean firstRun = true;
	private TextView welcomeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guide_four, null);
		welcomeView = (TextView) view.findViewById(R.id.welcome_view);
		welcomeView.setOnClickListener(this);
		// Read each time the view is rebuilt, so after the first tap the view comes back hidden.
		// INVISIBLE still keeps the view's space.
		if (!firstRun) {
			welcomeView.setVisibility(View.INVISIBLE);
		} else {
			welcomeView.setVisibility(View.VISIBLE);

		}
		
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_view:

			// Only the first tap starts MainActivity. The flag is cleared before the save below,
			// so the stored value is false after any tap.
			if (firstRun) {
				firstRun = false;
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);

			}

			// 标记设定值
			SharedPreferences sp = this.getActivity().getSharedPreferences(
					"diandian", Context.MODE_PRIVATE);
			// 实例化SharedPreferences.Editor对象
			SharedPreferences.Editor editor = sp.edit();
			// 用putBoolean的方法保存数据
			editor.putBoolean("first_value", firstRun);
			// 提交当前数据
			editor.commit();
			// 关闭当前Activity
			getActivity().finish();
			break;
		default:
			break;
		}
	}

}
