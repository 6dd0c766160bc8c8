/*
 * Runs a community search on every edit. After each change, the whole field text goes to
 * SelectCommunityActivity.searchCommunities; the before and during callbacks do nothing.
 */
package com.melvelix.communitybusiness.shopping;

import android.text.Editable;
import android.text.TextWatcher;

final class CommunitySearchWatcher implements TextWatcher {

	CommunitySearchWatcher(SelectCommunityActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable editable) {
		String key = editable.toString();
		activity.searchCommunities(key);
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	final SelectCommunityActivity activity;
}
