/*
 * Lists a feedback conversation from ConversationActivity.conversation with one extra leading row,
 * so row n shows reply n-1 and row 0 shows a blank developer reply built by newDevReply. Developer
 * replies sit on the left with the developer bubble, all other replies on the right with the user
 * bubble, and each row shows the reply's date and time with its content.
 */
package com.melvelix.communitybusiness.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvelix.communitybusiness.R;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import java.lang.reflect.Constructor;
import java.text.SimpleDateFormat;
import java.util.List;

final class ConversationAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	
    final ConversationActivity activity;

	public ConversationAdapter(ConversationActivity conversationActivity, Context context) {
		this.activity = conversationActivity;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	// DevReply has no public constructor, so one is built reflectively.
	private static DevReply newDevReply(String content) {
		
		// Returns null if the constructor lookup or call throws; the other four constructor
		// arguments are fixed literal strings.
		DevReply reply = null;
		try {
			Constructor<DevReply> constructor = DevReply.class.getDeclaredConstructor(new Class[] { String.class, String.class,
					String.class, String.class, String.class });
			constructor.setAccessible(true);
			reply = constructor.newInstance(new Object[] { content, "appkey",
					"userid", "feedback_id", "user_name" });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reply;
	}

	@Override
	public int getCount() {
		
		List<Reply> replyList = this.activity.conversation.getReplyList();
        // A missing reply list still counts the leading row: null gives 1, three replies give 4.
        if (replyList == null) {
            return 1;
        }
        return replyList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return this.activity.conversation.getReplyList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConversationViewHolder holder;
        if (convertView == null) {
        	// Inflated with a null parent; the holder keeps the two text views for recycled rows.
        	convertView = this.inflater.inflate(R.layout.conversation_item, null);
            holder = new ConversationViewHolder(this);
            holder.dateView = (TextView) convertView.findViewById(R.id.conversation_dev_date);
            holder.contentView = (TextView) convertView.findViewById(R.id.conversation_dev_content);
            convertView.setTag(holder);
        } else {
            holder = (ConversationViewHolder) convertView.getTag();
        }
        // Position 0 shows an empty developer reply ahead of the conversation.
        Reply reply ;
        if (position ==0) {
			reply = newDevReply("");
		}else {
			// Example: position 2 shows the reply at index 1.
			reply = this.activity.conversation.getReplyList().get(position - 1);
		}
        // Fresh params each call, because addRule adds to existing rules and a recycled row may
        // have held the opposite alignment.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        if (reply instanceof DevReply) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.contentView.setLayoutParams(params);
            holder.contentView.setBackgroundResource(R.drawable.dev_bubble_bg);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.contentView.setLayoutParams(params);
            holder.contentView.setBackgroundResource(R.drawable.user_bubble_bg);
        }
        // Formats the reply time in the default locale's date-time style.
        holder.dateView.setText(SimpleDateFormat.getDateTimeInstance().format(reply.getDatetime()));
        holder.contentView.setText(reply.getContent());
        return convertView;
	}
}
