/*
 * Paints a QR code into one synthetic NV21 frame of the camera's preview size and hands it to the
 * capture activity through the shadow camera's preview callback. Decoding runs on another thread,
 * so the test polls the main looper until SaomaResultActivity is started. It then builds that
 * screen from the started intent and checks the text and image it shows.
 */
package com.melvelix.communitybusiness.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.category.SaomaResultActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

	@Test
	public void previewFrameWithQrCodeOpensResultScreen() throws Exception {
		MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		Camera.Size size = activity.camera.getParameters().getPreviewSize();
		// NV21 frame: white luminance plane with a black QR code in the middle
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Fills the whole buffer, the chroma half included; for example, a 640x480 preview gives
		// 307200 luminance bytes and 460800 in all.
		Arrays.fill(frame, (byte) 0xFF);
		// The code is a square whose side is the preview height, centred across the width: for
		// 640x480, left is (640 - 480) / 2 = 80.
		BitMatrix qr = new QRCodeWriter().encode("6901234567892", BarcodeFormat.QR_CODE, size.height, size.height);
		int left = (size.width - qr.getWidth()) / 2;
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				if (qr.get(x, y)) {
					frame[y * size.width + left + x] = 0;
				}
			}
		}

		shadowOf(activity.camera).invokePreviewCallback(frame);

		// decoding runs on its own thread and reports to the main looper
		Intent next = null;
		// Polls up to 100 rounds of 50 ms, about 5 s in all; on timeout next stays null and the
		// class-name check throws a NullPointerException.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(SaomaResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6901234567892", next.getStringExtra("result"));

		SaomaResultActivity result = Robolectric.buildActivity(SaomaResultActivity.class, next).setup().get();
		assertEquals("6901234567892", ((TextView) result.findViewById(R.id.result_text)).getText().toString());
		assertNotNull(((BitmapDrawable) ((ImageView) result.findViewById(R.id.result_image)).getDrawable()).getBitmap());
	}
}
