/*
 * Offers an in-app update and, once the user confirms, downloads the new APK and hands it to the
 * system installer. The caller builds it with the version, URL and message, then calls
 * showUpdateDialog. UpdateConfirmListener saves the version and calls showDownloadProgress, which
 * starts a DownloadTask thread that runs downloadApk. That thread writes the shared progress field
 * and posts message 1 for each chunk and 2 at end of stream. UpdateHandler then moves the
 * ProgressBar and, on 2, closes progressDialog and calls installApk.
 */
package com.melvelix.communitybusiness.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melvelix.communitybusiness.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class AppUpdater {
	
	// 下载apk文件的路径
	private static final String downloadDir = AppConfig.DOWNLOAD_DIR;
	// apk的名字
	private static final String apkName = "CommunityBusiness.apk";
	// apk的全路径
	static final String apkPath = downloadDir + "/" + apkName;
	/**
	 * These package-private fields are read directly by UpdateConfirmListener, DownloadTask and
	 * UpdateHandler, so narrowing their access breaks those classes.
	 */
	Activity activity;
	private String defaultMessage;
	// 用于比较的新版本的版本号
	String version;	
	// 新版本的下载地址
	String url;
	private String message;
	// 标志是否取消下载
	private boolean cancelled = false;
	// 下载器的线程
	Thread downloadThread;
	// 下载apk的任务线程
	Runnable downloadTask = new DownloadTask(this);
	private Dialog updateDialog;
	Dialog progressDialog;
	ProgressBar progressBar;
	int progress;
	/**
	 * A Handler made without a Looper argument binds to the constructing thread's Looper, so
	 * AppUpdater must be built on the UI thread for the download thread's messages to update views
	 * there.
	 */
	private Handler handler = new UpdateHandler(this);
	
	public AppUpdater(Activity activity, String version, String url, String message) {
		this.activity = activity;
		this.defaultMessage = this.activity.getString(R.string.default_update_message);
		this.version = version;
		this.url = url;
		this.message = message;
	}

	// 显示更新提示对话框
	public final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);  
        builder.setTitle(activity.getString(R.string.software_update));  
        TextView tv = new TextView(activity);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(10);
        // Left padding is one tenth of the display width, e.g. 108 px on a 1080 px wide screen.
        tv.setPadding(activity.getWindowManager().getDefaultDisplay().getWidth()/10, 0, 0, 0);
        // With FORCE_UPDATE false the caller's message is replaced by FORCED_UPDATE_MESSAGE and no
        // Cancel button is added below; only with FORCE_UPDATE true are the passed message and
        // Cancel both used.
        if (!AppConfig.FORCE_UPDATE){
        	this.message = AppConfig.FORCED_UPDATE_MESSAGE;
        }
        tv.setText(this.message);
          
        tv.setTextSize(20);
        builder.setView(tv);  
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.button_ok), new UpdateConfirmListener(this));

        if (AppConfig.FORCE_UPDATE){
        	builder.setNegativeButton(activity.getString(R.string.button_cancel), new UpdateCancelListener(this));
        }
        updateDialog = builder.create();
        updateDialog.show(); 
        
	} 

	// 显示更新进度条窗口
	 void showDownloadProgress() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(activity);  
         LayoutInflater inflater = LayoutInflater.from(activity); 
         View v = inflater.inflate(R.layout.download_progress_dialog, null);  
         progressBar = (ProgressBar) v.findViewById(R.id.progress);  
           
         builder.setView(v);  
         progressDialog = builder.create();
         progressDialog.setCancelable(false);
         progressDialog.show();  
         
         // Started only after progressBar and progressDialog are assigned, because UpdateHandler
         // dereferences both as soon as the first message arrives.
         downloadThread = new Thread(downloadTask);  
         downloadThread.start(); 
	}

	// 下载新版本的apk文件
	protected final File downloadApk(String urlString) {
		// Runs on the download thread. The APK always goes to downloadDir/apkName, and the File is
		// returned even after a malformed URL or failed connection, so its existence alone does
		// not mean the download finished.
		File dir = new File(downloadDir);
		if (!dir.exists())
			dir.mkdir(); // 不存在则创建目录
		File file = new File(downloadDir, apkName); // 新建文件
		try {
			URL url = new URL(urlString); // 创建url
			try {
				HttpURLConnection con = (HttpURLConnection) url.openConnection(); // 打开连接
				InputStream is = con.getInputStream(); // 与服务器连接，获取输入流
				FileOutputStream fos = new FileOutputStream(file, false);
				byte buffer[] = new byte[1024];
				int readsize = 0;
				double readall = 0; // 保存下载apk的进度
				con.connect();
				int fileSize = con.getContentLength(); // 获取内容大小
				if (con.getResponseCode() < 400) {
					while ((!cancelled) && (is != null)) {
						readsize = is.read(buffer);
						readall = readall + readsize; // 进度信息
						// Percent of Content-Length read so far: 51200 of 102400 bytes gives 0.5 *
						// 100 = 50.
						progress = (int) ((float) readall / fileSize * 100);
						handler.sendEmptyMessage(1); // 1表示下载进度，2表示下载完成
						if (readsize > 0) {
							fos.write(buffer, 0, readsize);
						} else {
							// read returns -1 at end of stream, so this posts 2 and UpdateHandler
							// closes the dialog and installs.
							handler.sendEmptyMessage(2);
							break;
						}
					}
				} else {
					Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
				}
				con.disconnect();
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return file;
	}

	// 安装下载完成后的apk文件
	void installApk() {
		File apkfile = new File(apkPath);
		if (apkfile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");
			activity.startActivity(intent); // 安装应用
		}
	}

}
