/*
 * Runs on the decode HandlerThread. Each decode message carries one preview frame, which is
 * rotated, binarized and passed to a reused MultiFormatReader, and exactly one reply, success or
 * failure, goes back to resultHandler.
 */
package com.melvelix.communitybusiness.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melvelix.communitybusiness.R;

/**
 * 解码线程：把一帧 NV21 预览（arg1 宽，arg2 高）解成文字，结果发回主线程
 */
final class DecodeHandler extends Handler {
	private final Handler resultHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(Looper looper, Handler resultHandler) {
		super(looper);
		this.resultHandler = resultHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != R.id.decode) {
			return;
		}
		byte[] data = (byte[]) msg.obj;
		int width = msg.arg1;
		int height = msg.arg2;
		// 横向的帧转成竖屏方向，竖拿的条码才能按行读出
		byte[] rotated = new byte[width * height];
		// Only the first width*height bytes, the Y plane of an NV21 frame, are copied, and the
		// chroma is ignored. Pixel (x, y) lands at row x, column height-1-y; in a 4x2 frame, pixel
		// (0,0) goes to index 1.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotated[x * height + height - y - 1] = data[y * width + x];
			}
		}
		// Width and height are swapped to match the rotated buffer, and false means no horizontal
		// flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
				0, 0, height, width, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// The thumbnail comes from the same luminance source, so it shows the rotated grey
			// frame.
			Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			Message message = resultHandler.obtainMessage(R.id.decode_succeeded, result.getText());
			Bundle bundle = new Bundle();
			bundle.putParcelable("bitmap", bitmap);
			message.setData(bundle);
			message.sendToTarget();
		} catch (NotFoundException e) {
			// decodeWithState throws only NotFoundException, meaning no code was found in this
			// frame, and decode_failed asks for the next frame.
			resultHandler.sendEmptyMessage(R.id.decode_failed);
		} finally {
			// Clears the reader's per-decode state before the next frame reuses the same reader.
			reader.reset();
		}
	}
}
