/*
 * Caps the message field at activity.maxLength characters. Within the limit it shows the typed
 * count against a fixed 50. Once the text is over the limit, it is cut back and the cursor goes to
 * the end.
 */
package com.melvelix.communitybusiness.shopping;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

public final class LeaveMessageTextWatcher implements TextWatcher {
	public LeaveMessageTextWatcher(LeaveMessageActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		String s = activity.messageEdit.getText().toString();

		if (s.length() <= activity.maxLength) {
			// 未超出长度时显示已输入的字数
			activity.countView.setText(s.length() + "/50");
		} else {
			// 超出长度时截断文字，并将光标移到末尾
			activity.messageEdit.setText(s.substring(0, activity.maxLength));
			// setText fires this watcher again. The cut text is now within the limit, so that
			// second call only updates the count. For example, 53 pasted characters with maxLength
			// 50 leave 50, with the cursor at 50.
			Selection.setSelection(activity.messageEdit.getText(), s.substring(0,
					activity.maxLength).toString().length());
		}
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	final LeaveMessageActivity activity;
}
