/*
 * Fetches scan records and turns the scan_barcodes array into ScanRecord objects, posted as
 * message 1025 with arg1 1 and the server's total count as arg2. run() does the blocking request
 * and then the parsing on the calling thread. Nothing is posted for empty input, a missing data
 * object, a false success flag, an empty array or malformed JSON.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.model.ScanRecord;
import com.melvelix.communitybusiness.util.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScanBarcodeQuery implements Runnable {

	private String requestUrl;
	private Handler handler;
	
	public ScanBarcodeQuery(Handler handler, String address) {
		this.handler = handler;
		requestUrl = address;
		if (AppConfig.DEBUG)
			Log.d(AppConfig.TAG, "QueryScanBarcode==>mRequestUrl:" + requestUrl);
	}

	@Override
	public void run() {

		String res = LoggingHttpClient.httpGetLogged(requestUrl);
		if (AppConfig.DEBUG)
			Log.d(AppConfig.TAG, "QueryScanBarcode==>res:" + res);
		parseScanBarcodes(res);
	}

	private void parseScanBarcodes(String s) {
		try {
			if (!TextUtils.isEmpty(s)) {
				final JSONObject json = new JSONObject(s);
				final boolean flag = json.optBoolean("success");
				// Passed on as arg2 without being checked against scanRecords.size(). It is 0 when
				// absent.
				int count = json.optInt("count_record");
				// The list is built before data is checked, and it is posted only from the success
				// branch below.
				final ArrayList<ScanRecord> scanRecords = new ArrayList<ScanRecord>();
				final JSONObject dataJson = json.optJSONObject("data");
				// The data check comes before the success flag, so a failure response without data
				// returns silently, just as an empty one does.
				if (dataJson == null) return;
				if (flag) {
					final JSONArray jsonArray = dataJson.optJSONArray("scan_barcodes");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = (JSONObject) jsonArray.opt(i);
							final ScanRecord scanRecord = new ScanRecord();							
							scanRecord.setScanId(item.optInt("scan_id"));
							int product_id =item.optInt("product_id");
							if (AppConfig.DEBUG)
								Log.d(AppConfig.TAG, "product_id opttttttttttt:" + product_id);
							scanRecord.setProductId(product_id);
							// optLong keeps barcode values beyond int range, such as 13-digit
							// numbers, which optInt would truncate.
							scanRecord.setBarcode(item.optLong("barcode"));							
							scanRecord.setProductStamp(item.optInt("product_stamp"));
							scanRecord.setProductName(item.optString("product_name"));							
							scanRecord.setProductCategory(item.optInt("product_category"));
							scanRecord.setProductImg(item.optInt("product_img"));
							// optDouble returns NaN when product_price is missing or not numeric,
							// and the float cast keeps it NaN.
							scanRecord.setPrice((float) item.optDouble("product_price"));
							scanRecord.setProductBrand(item.optString("product_brand"));
							scanRecord.setScanTime(item.optString("scan_time"));
							scanRecords.add(scanRecord);
						}
						if (AppConfig.DEBUG)
							Log.d(AppConfig.TAG, "QueryScanBarcode.size==>res:" + scanRecords.size());
						// arg2 carries the total record count
						handler.sendMessage(handler.obtainMessage(1025, 1, count, scanRecords));
						return;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
