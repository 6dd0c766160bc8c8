/*
 * Records voice clips while a button is held. startRecording and stopRecording bracket one press,
 * each take goes to a new .3gp file in the app's files directory, and a successful take's path is
 * appended to recordPaths for RecordListAdapter to show. The single player is created in onCreate
 * and released in onDestroy.
 */
package com.melvelix.communitybusiness.my;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 录音：按住按钮录音，松开后加入列表，点一条播放
 */
public class RecordActivity extends BaseActivity {

	MediaPlayer player;
	List<String> recordPaths = new ArrayList<String>();
	private MediaRecorder recorder;
	private String recordPath;
	private RecordListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_activity);
		player = new MediaPlayer();
		adapter = new RecordListAdapter(this, this);
		ListView listView = (ListView) findViewById(R.id.voidList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecordItemClickListener(this));
		findViewById(R.id.btn_voice).setOnTouchListener(new RecordTouchListener(this));
	}

	// 按下：开始录到一个新文件
	void startRecording() {
		// The file name is the current time in milliseconds plus .3gp, so each press gets its own
		// file unless two start in the same millisecond.
		recordPath = new File(getFilesDir(), System.currentTimeMillis() + ".3gp").getPath();
		recorder = new MediaRecorder();
		// MediaRecorder needs this order: audio source, then output format, then output file and
		// encoder, all before prepare.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setOutputFile(recordPath);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException e) {
			// A failed prepare is only logged and the recorder stays assigned, so the later stop
			// throws and takes the delete path in stopRecording.
			Log.e("AudioRecordTest", "录音失败");
		}
	}

	// 松开：结束录音，录到的文件加入列表
	void stopRecording() {
		try {
			recorder.stop();
			recordPaths.add(recordPath);
			adapter.notifyDataSetChanged();
		} catch (RuntimeException e) {
			// 按得太短或没有录上，没有声音数据
			new File(recordPath).delete();
		}
		// Runs on both paths, and the field is cleared so the next press builds a new recorder.
		recorder.release();
		recorder = null;
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
