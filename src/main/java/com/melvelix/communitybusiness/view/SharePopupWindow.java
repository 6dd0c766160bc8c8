/*
 * Popup that inflates share_dialog at full width, reports which of the two share buttons was
 * tapped through ShareListener, and closes itself after any tap.
 */
package com.melvelix.communitybusiness.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melvelix.communitybusiness.R;

/**
 * 底部的微信分享弹窗：好友、朋友圈、取消
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {

	private final ShareListener listener;

	public SharePopupWindow(Context context, ShareListener listener) {
		// The last argument makes the popup focusable, so it takes key events such as back and
		// closes on a touch outside it.
		super(LayoutInflater.from(context).inflate(R.layout.share_dialog, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.listener = listener;
		View view = getContentView();
		view.findViewById(R.id.share_friends).setOnClickListener(this);
		view.findViewById(R.id.share_circle).setOnClickListener(this);
		view.findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_friends) {
			listener.onShare(true);
		} else if (v.getId() == R.id.share_circle) {
			listener.onShare(false);
		}
		// Reached for all three buttons, so cancel just closes the popup without a callback.
		dismiss();
	}
}
