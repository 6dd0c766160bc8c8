/*
 * Parses a sign-lock response string supplied by the caller; it makes no request itself. On
 * success it posts message 2031 with arg1 1 and a three-element String array. On failure with a
 * data object it posts 2031 with arg1 2 and a BillInfo carrying per-pvsid error text. A failure
 * without data, an empty string or bad JSON posts nothing.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;

import com.melvelix.communitybusiness.model.BillInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignLockParser
{
	public static void parseSignResponse(Handler handler, String res)
	{
		try
		{
			if (!TextUtils.isEmpty(res))
			{
				JSONObject response = new JSONObject(res);
				boolean success = response.optBoolean("success");
				JSONObject data = response.optJSONObject("data");
				if (success)
				{
					if (data == null) data = new JSONObject();
					// Receivers read by index: 0 is sign, 1 is sign_content and 2 is lockId, each
					// "" when absent.
					String[] signResult = new String[3];
					String signid = data.optString("lockId");
					signResult[0] = data.optString("sign");
					signResult[1] = data.optString("sign_content");
					signResult[2] = signid;
					handler.sendMessage(handler.obtainMessage(2031, 1, 0, signResult));
				} else
				{
					// When success is false and data is missing, no message is sent.
					if (data != null)
					{
						BillInfo errorBundle = new BillInfo();
						JSONArray errs = data.optJSONArray("errs");
						// With no errs entries the BillInfo is still sent, but setErrors is never
						// called on it.
						if ((errs != null) && (errs.length() > 0))
						{
							HashMap errorMap = new HashMap();
							for (int i = 0; i < errs.length(); i++)
							{
								JSONObject err = errs.optJSONObject(i);
								String pvsid = err.optString("pvsid");
								String message = err.optString("e");
								// Duplicate pvsid keys overwrite each other: two errs with pvsid
								// "7" leave only the second message in the map.
								errorMap.put(pvsid, message);
							}
							errorBundle.setErrors(errorMap);
						}
						handler.sendMessage(handler.obtainMessage(2031, 2, 0, errorBundle));
					}
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
