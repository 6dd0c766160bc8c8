/*
 * Shows a scan result passed by the previous activity: the text stored under the "result" extra
 * and the image stored under the "bitmap" extra. The starting intent must carry extras, because a
 * null from getExtras() would make getString throw a NullPointerException.
 */
package com.melvelix.communitybusiness.category;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.communitybusiness.BaseActivity;
import com.melvelix.communitybusiness.R;

public class SaomaResultActivity extends BaseActivity {
    
	private TextView resultText;
	private ImageView resultImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.saoma_result_page);
		
		resultText = (TextView) findViewById(R.id.result_text);
		resultImage = (ImageView)findViewById(R.id.result_image);
		
		// 获取上一个Activity传来的扫描结果
				Bundle bundle = getIntent().getExtras();
				String result = bundle.getString("result");
				Bitmap bitmapResult = (Bitmap) bundle.getParcelable("bitmap");
				
				resultText.setText(result);
				resultImage.setImageBitmap(bitmapResult);
		
	}
	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	

}
