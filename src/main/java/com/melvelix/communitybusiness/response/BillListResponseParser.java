/*
 * Turns a bills JSON response into a list of BillSummary objects and passes the outcome to the
 * caller's Handler as message 2020. The static parseBills keeps no state, and each call builds a
 * fresh list, so separate calls share nothing but the handler they are given.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.model.BillSummary;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BillListResponseParser {

	/**
	 * Posts what 2020, arg1 1, with one BillSummary per bill. A false success flag or an empty
	 * bills array posts arg1 2. Empty input posts nothing.
	 */
	public static void parseBills(Handler handler, String s) {
		try {
			if (!TextUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				boolean success = json.optBoolean("success");
				Log.d("community2","boolean success:" + success);
				if(success){
					JSONObject dataJson = json.optJSONObject("data");
					// A missing data object is replaced by an empty one. The bills lookup then
					// yields null and falls through to the arg1 2 branch instead of dereferencing
					// null.
					if (dataJson == null) dataJson = new JSONObject();
					JSONArray billsjson = dataJson.optJSONArray("bills");
					if(billsjson!=null&&billsjson.length()>0){
						final ArrayList<BillSummary> bills = new ArrayList<BillSummary>();
						for (int i = 0; i < billsjson.length(); i++) {
							BillSummary bill = new BillSummary();
							JSONObject subobj = billsjson.optJSONObject(i);							
							// Mapping: bill_number goes to billNumber and bill_status to billStatus.
							// createtime, beihuo_time, peisong_time and shouhuo_time go to createTime,
							// stockUpTime, deliveryTime and receiveTime, in that order.
							bill.setBillNumber(subobj.optString("bill_number"));
							bill.setBillStatus(subobj.optInt("bill_status"));
							String createtime = subobj.optString("createtime");
							// optString yields the text "null" when the field holds JSON null, so
							// that value and an empty one are both turned into an empty string.
							// For example, a bill whose beihuo_time is null gets stockUpTime "".
							// The same rule repeats for the other three times.
							if(TextUtils.isEmpty(createtime)||createtime.equals("null"))
								createtime="";
							bill.setCreateTime(createtime);
							String beihuo_time = subobj.optString("beihuo_time");
							if(TextUtils.isEmpty(beihuo_time)||beihuo_time.equals("null"))
								beihuo_time="";
							bill.setStockUpTime(beihuo_time);
							String peisong_time = subobj.optString("peisong_time");
							if(TextUtils.isEmpty(peisong_time)||peisong_time.equals("null"))
								peisong_time="";
							bill.setDeliveryTime(peisong_time);
							String shouhuo_time = subobj.optString("shouhuo_time");
							if(TextUtils.isEmpty(shouhuo_time)||shouhuo_time.equals("null"))
								shouhuo_time="";
							bill.setReceiveTime(shouhuo_time);														
							bills.add(bill);
						}
						handler.sendMessage(handler.obtainMessage(2020, 1, 0, bills));
					}else{
						handler.sendMessage(handler.obtainMessage(2020, 2, 0));
					}
				}else{
					handler.sendMessage(handler.obtainMessage(2020, 2, 0));
				}
			}
		} catch (JSONException e) {
			// Malformed JSON is only printed, and the handler receives no message, so a caller
			// waiting on 2020 gets no reply.
			e.printStackTrace();
		}
	}
}
