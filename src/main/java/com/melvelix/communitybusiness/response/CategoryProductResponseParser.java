package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.ProductDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryProductResponseParser {

	/**
	 * Builds one ProductDetail per entry of data.plist and posts the list as what 2011, arg1 1.
	 * Empty input, a false success flag or an empty plist posts arg1 2. Success without a data
	 * object posts nothing.
	 */
	public static void parseCategoryProducts(Handler handler, String s) {
		try {
			if (!TextUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				boolean success = json.optBoolean("success");
				Log.d("community2","query_product_for_category= flag:" + success);
				if(success){
					JSONObject dataobj = json.optJSONObject("data");
					if(dataobj!=null){
					JSONArray plist = dataobj.optJSONArray("plist");	
					if(plist!=null&&plist.length()>0){						
						final ArrayList<ProductDetail> stats = new ArrayList<ProductDetail>();
						for (int i = 0; i < plist.length(); i++) {
							ProductDetail authToken = new ProductDetail();
							JSONObject plistobj = plist.optJSONObject(i);
							// pvsid is stored as stock and also copied into each image's total, so
							// every image record carries its product's pvsid.
							int pvsid_stock = plistobj.optInt("pvsid");
							authToken.setProductId(pvsid_stock);
							authToken.setPid(plistobj.optInt("pid"));
							authToken.setShopId(plistobj.optInt("sid"));
							String base_name = plistobj.optString("base_name");
							authToken.setProductName(base_name);
							authToken.setWeight(plistobj.optInt("weight"));
							String postfix_name = plistobj.optString("postfix_name");
							authToken.setPostfixName(postfix_name);
							// optInt truncates a decimal price, so 12.5 becomes 12.
							authToken.setPrice(plistobj.optInt("price"));
							authToken.setUnit(plistobj.optString("unit"));
							authToken.setSpec(plistobj.optString("spec"));
							authToken.setBrandName(plistobj.optString("brand_text"));
							authToken.setSubCategoryName(plistobj.optString("small_category_text"));
							authToken.setSummary(plistobj.optString("description"));
							String ext_name = plistobj.optString("ext_name");
							authToken.setExtName(ext_name);
							authToken.setExtDescription(plistobj.optString("ext_description"));
							authToken.setQuantityAvailable(plistobj.optInt("quantity_available"));
							// Joins the three name parts with single spaces. A missing part leaves
							// its space in place, so base_name "Milk" alone gives "Milk  ".
							authToken.setTitle(base_name+" "+postfix_name+" "+ext_name);
							
							JSONArray img_arr = plistobj.optJSONArray("pimg");
							final ArrayList<CounterSet> imgs = new ArrayList<CounterSet>();
							// setImages is called only when pimg has entries.
							if(img_arr!=null&&img_arr.length()>0){
								for (int j = 0; j < img_arr.length(); j++) {
									JSONObject imgobj = img_arr.optJSONObject(j);
									CounterSet authTokenimg = new CounterSet();
									authTokenimg.setImageId(imgobj.optInt("imgid"));
									authTokenimg.setProductId(pvsid_stock);
									authTokenimg.setIsThumbnail(imgobj.optInt("is_thumbnail"));
									imgs.add(authTokenimg);
								}
								authToken.setImages(imgs);
							}
							JSONObject price_obj = plistobj.optJSONObject("limits");
							// Without a limits object, priority and rating are not set.
							if(price_obj!=null){
								authToken.setMinLimit(price_obj.optInt("min"));
								authToken.setMaxLimit(price_obj.optInt("max"));
							}
							stats.add(authToken);
						}
						handler.sendMessage(handler.obtainMessage(2011, 1, 0, stats));
						return;
					}
					handler.sendMessage(handler.obtainMessage(2011, 2, 0));
					return;
					}
					return;
				}
				handler.sendMessage(handler.obtainMessage(2011, 2, 0));
			}else{
				handler.sendMessage(handler.obtainMessage(2011, 2, 0));
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
