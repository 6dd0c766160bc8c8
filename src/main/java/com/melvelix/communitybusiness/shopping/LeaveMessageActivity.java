/*
 * Lets the user write a note for the order, prefilled from the message extra, with a list of
 * server templates loaded in the background under request code 2021. Tapping confirm returns the
 * trimmed text as leave_message with result code 1, the code ConfirmOrderActivity handles for
 * notes. The back button is hidden, so confirm is the only visible exit in the title bar.
 */
package com.melvelix.communitybusiness.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.response.ApiRequestTask;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ServerConfig;

import java.util.ArrayList;

public class LeaveMessageActivity extends BaseActivity implements View.OnClickListener {

    private Handler handler = new LeaveMessageHandler(this);
    EditText messageEdit = null;
    MessageTemplateAdapter messageAdapter;
    TextView countView = null;
    ArrayList templates = new ArrayList();
    int maxLength = 50;
    /**
     * Replaced in onCreate by the message extra, which is null when the caller had no note.
     */
    String initialMessage = " ";

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leave_message);
        Intent intent = getIntent();
        initialMessage = intent.getStringExtra("message");
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText(getResources().getString(R.string.leave_message));
        findViewById(R.id.back).setVisibility(View.GONE);
        Button confirmButton = (Button) findViewById(R.id.submit_textview);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(getResources().getString(R.string.confirm));
        messageEdit = (EditText) findViewById(R.id.message_template_edit);
        countView = (TextView) findViewById(R.id.count);

        // Only a nonempty note is prefilled, so a null or empty extra leaves the field blank.
        if (!TextUtils.isEmpty(initialMessage)) {
            messageEdit.setText(initialMessage);
        }
        ListView messageList = (ListView) findViewById(R.id.template_list);
        // Template taps and text changes are handled by helper classes that receive this activity.
        messageList.setOnItemClickListener(new TemplateClickListener(this));
        messageAdapter = new MessageTemplateAdapter(this, templates, this);
        messageList.setAdapter(messageAdapter);
        messageEdit.addTextChangedListener(new LeaveMessageTextWatcher(this));

        String url = new StringBuilder(String.valueOf(ServerConfig.baseUrl))
                .append("/cgi-bin/bill/g_bill_message_template_v2")
                .append(AppConfig.getCommonParams(this)).toString();
        // Templates arrive on handler with code 2021.
        ApiRequestTask queryMessageTemplate = new ApiRequestTask(handler, url,
                2021, this);
        new Thread(queryMessageTemplate).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_textview:
                String message = messageEdit.getText().toString();
                if (TextUtils.isEmpty(message)) {
                    message = "";
                }
                Log.d("community", "msg" + message);
                Intent intent = new Intent();
                // Trimmed before return, so a note of only spaces comes back empty and the caller
                // clears its note.
                intent.putExtra("leave_message", message.trim());
                // Result code 1, not RESULT_OK, marks this as a note reply to the caller.
                setResult(1, intent);
                finish();
                break;
        }
    }

}
