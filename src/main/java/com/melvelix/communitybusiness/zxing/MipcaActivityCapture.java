/*
 * Runs the scanner as a one-frame-at-a-time loop. onResume starts the decode thread and opens the
 * camera, requestFrame arms a one-shot preview callback, and onPreviewFrame hands the frame to
 * DecodeHandler. CaptureHandler then either calls handleDecode or asks for the next frame. Preview
 * starts once both the camera is open and the surface exists, whichever comes second, and onPause
 * tears everything down before the activity is hidden.
 */
package com.melvelix.communitybusiness.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.category.SaomaResultActivity;

import java.io.IOException;

/**
 * 扫一扫：相机预览帧逐帧交给解码线程，解出条码或二维码后响一声，打开结果页
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, MediaPlayer.OnCompletionListener {

	Camera camera;
	private Camera.Size previewSize;
	private SurfaceHolder surfaceHolder;
	/**
	 * Set by the surface callbacks, so onResume and surfaceCreated can agree on which of them
	 * starts the preview.
	 */
	private boolean hasSurface;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	final Handler handler = new CaptureHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		surfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), handler);
		camera = Camera.open();
		// 相机横向出图，竖屏显示时转 90 度
		camera.setDisplayOrientation(90);
		// Read once per resume and sent as arg1 and arg2 with every frame, so DecodeHandler
		// assumes each frame has this size.
		previewSize = camera.getParameters().getPreviewSize();
		if (hasSurface) {
			startPreview();
		}
		// The first frame is requested even if the preview hasn't started yet; the one-shot
		// callback fires once frames begin to flow.
		requestFrame();
	}

	@Override
	protected void onPause() {
		// The callback is cleared before stopPreview and release, so no frame is delivered after
		// the camera is gone.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
		// 等解码线程停下，再丢掉它已发来的结果
		decodeThread.quit();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			Log.e("capture", "decode thread", e);
		}
		// Results already queued would otherwise call handleDecode or requestFrame after the
		// camera has been released.
		handler.removeMessages(R.id.decode_succeeded);
		handler.removeMessages(R.id.decode_failed);
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			Log.e("capture", "preview", e);
		}
	}

	// 要下一帧预览
	void requestFrame() {
		if (camera != null) {
			// One-shot: each call delivers a single frame, so a new frame is taken only after the
			// previous decode has replied.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The frame array is passed by reference to the decode thread, together with the preview
		// size from onResume.
		decodeHandler.obtainMessage(R.id.decode, previewSize.width, previewSize.height, data)
				.sendToTarget();
	}

	// 解码成功：提示音，把结果文字和图片交给结果页
	void handleDecode(String text, Bitmap bitmap) {
		// create returns null when the sound can't be prepared, and the result page then opens
		// with no beep.
		MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
		if (beep != null) {
			beep.setOnCompletionListener(this);
			beep.start();
		}
		Intent intent = new Intent(this, SaomaResultActivity.class);
		intent.putExtra("result", text);
		intent.putExtra("bitmap", bitmap);
		startActivity(intent);
		// Finishing leads to onPause, which releases the camera and stops the decode thread.
		finish();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Each beep player releases itself when playback ends, because handleDecode keeps no
		// reference to it.
		mp.release();
	}
}
