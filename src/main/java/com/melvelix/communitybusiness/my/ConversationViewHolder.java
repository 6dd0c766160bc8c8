/*
 * Caches the date and content text views of one conversation row for reuse by ConversationAdapter.
 */
package com.melvelix.communitybusiness.my;

import android.widget.TextView;

final class ConversationViewHolder {
	TextView dateView;
	TextView contentView;
	
    final ConversationAdapter adapter;

	ConversationViewHolder(ConversationAdapter conversationAdapter) {
		this.adapter = conversationAdapter;
	}
}
