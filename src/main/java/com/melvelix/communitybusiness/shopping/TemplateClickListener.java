/*
 * Toggles a template in and out of the message text. A disabled template is enabled and its text
 * appended after two spaces. An enabled one is disabled and its text removed. The text is then
 * written back and the adapter refreshed so row colours follow.
 */
package com.melvelix.communitybusiness.shopping;

import android.view.View;
import android.widget.AdapterView;

import com.melvelix.communitybusiness.model.MessageTemplate;

final class TemplateClickListener implements AdapterView.OnItemClickListener {

	final LeaveMessageActivity activity;

	TemplateClickListener(LeaveMessageActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterview, View view,
			int position, long id) {
		MessageTemplate template = (MessageTemplate) view.getTag();
		String content = activity.messageEdit.getText().toString();
		if (template.isEnabled()) {
			template.setEnabled(false);

			if (content.contains(template.getText())) {
				// replace removes every occurrence: "a  b  a" minus "a" leaves "  b  ", which
				// trims to "b".
				content = content.replace(template.getText(), "");
				content=content.trim();
			}
		} else {
			template.setEnabled(true);
			
			content+="  ";
			
			
			content+=template.getText();
		}

		activity.messageEdit
		.setText(content);

		activity.messageAdapter.notifyDataSetChanged();
	}

}
