package com.melvelix.communitybusiness;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melvelix.communitybusiness.util.AppUtils;

import java.io.File;

/**
 * Handles the avatar source choice: item 0 picks from the gallery and item 1 uses the camera.
 * Their indices are also used as request codes.
 */
final class AvatarPickerListener implements DialogInterface.OnClickListener {
	AvatarPickerListener(MainMyActivity paramMainMyActivity) {
		activity = paramMainMyActivity;
	}

	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		switch (paramInt) {
		case 0:
			Intent localIntent2 = new Intent();
			localIntent2.setType("image/*");
			localIntent2.setAction("android.intent.action.GET_CONTENT");
			this.activity.startActivityForResult(localIntent2, 0);
			return;
		case 1:
			Intent localIntent1 = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			AppUtils.getInstance();
			// An output file in faceImageDir is requested only when external storage exists. Other
			// item indices are ignored.
			if (AppUtils.hasSdCard())
				localIntent1.putExtra("output", Uri.fromFile(new File(
						MainMyActivity.faceImageDir, "faceImage.jpg")));
			activity.startActivityForResult(localIntent1, 1);
			return;
		}
	}
	
	final MainMyActivity activity;
}
