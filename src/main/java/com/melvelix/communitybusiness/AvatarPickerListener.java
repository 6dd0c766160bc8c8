/*
 * Turns the choice in the avatar dialog into an activity launch. Choice 0 opens a picker for any
 * image type, and choice 1 opens the camera. Each request code equals the dialog index, so the two
 * results can be told apart. Any other index does nothing.
 */
package com.melvelix.communitybusiness;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melvelix.communitybusiness.util.AppUtils;

import java.io.File;

final class AvatarPickerListener implements DialogInterface.OnClickListener {
	AvatarPickerListener(MainMyActivity mainMyActivity) {
		activity = mainMyActivity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			Intent galleryIntent = new Intent();
			galleryIntent.setType("image/*");
			galleryIntent.setAction("android.intent.action.GET_CONTENT");
			this.activity.startActivityForResult(galleryIntent, 0);
			return;
		case 1:
			Intent cameraIntent = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			AppUtils.getInstance();
			// Only with an SD card is the camera told to write to faceImage.jpg in faceImageDir.
			// Without one, no output extra is set, so the camera returns its own result.
			if (AppUtils.hasSdCard())
				cameraIntent.putExtra("output", Uri.fromFile(new File(
						MainMyActivity.faceImageDir, "faceImage.jpg")));
			activity.startActivityForResult(cameraIntent, 1);
			return;
		}
	}
	
	final MainMyActivity activity;
}
