package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.model.DictEntry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DictionaryResponseParser { 
	/**
	 * Posts what 2008, arg1 1, with one DictEntry per entry of data.dictData (code to expiry, name
	 * to value). Nothing is posted for empty input, a false success flag or an empty array.
	 */
	public static void parseDictionary(Handler handler,String s) {
		
		try {
		if (!TextUtils.isEmpty(s)) {
				ArrayList<DictEntry> dictEntries = new ArrayList<DictEntry>();
				JSONObject json = new JSONObject(s);
				boolean success = json.optBoolean("success");
				JSONObject dictData = json.optJSONObject("data");
				Log.d("community2","dictOrderStatus==>boolean success:" + success);
				if(success){
					if (dictData == null) dictData = new JSONObject();
					JSONArray dictArray = dictData.optJSONArray("dictData");
					if(dictArray!=null&&dictArray.length()>0){
						for (int i = 0; i < dictArray.length(); i++) {
							 DictEntry dictEntry = new DictEntry();
							JSONObject dictobj = dictArray.optJSONObject(i);
							dictEntry.setCode(dictobj.optInt("code"));
							dictEntry.setName(dictobj.optString("name"));
							dictEntries.add(dictEntry);
						}
						handler.sendMessage(handler.obtainMessage(2008, 1, 0, dictEntries));
						return;
					}
				}										
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
