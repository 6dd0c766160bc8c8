/*
 * Parses a category's product list into ProductDetail objects, each with its image records and
 * purchase limits, and posts the result as message 2011 to the caller's Handler. arg1 1 carries
 * the list. arg1 2 signals empty input, a false success flag or an empty plist. Empty input posts
 * arg1 2 here, while a success response without a data object returns without posting.
 */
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
						final ArrayList<ProductDetail> products = new ArrayList<ProductDetail>();
						for (int i = 0; i < plist.length(); i++) {
							ProductDetail product = new ProductDetail();
							JSONObject plistobj = plist.optJSONObject(i);
							// pvsid, not pid, becomes the product id, and it is also stamped on
							// each image of this product below.
							int pvsid_stock = plistobj.optInt("pvsid");
							product.setProductId(pvsid_stock);
							product.setPid(plistobj.optInt("pid"));
							product.setShopId(plistobj.optInt("sid"));
							String base_name = plistobj.optString("base_name");
							product.setProductName(base_name);
							product.setWeight(plistobj.optInt("weight"));
							String postfix_name = plistobj.optString("postfix_name");
							product.setPostfixName(postfix_name);
							product.setPrice(plistobj.optInt("price"));
							product.setUnit(plistobj.optString("unit"));
							product.setSpec(plistobj.optString("spec"));
							product.setBrandName(plistobj.optString("brand_text"));
							product.setSubCategoryName(plistobj.optString("small_category_text"));
							product.setSummary(plistobj.optString("description"));
							String ext_name = plistobj.optString("ext_name");
							product.setExtName(ext_name);
							product.setExtDescription(plistobj.optString("ext_description"));
							product.setQuantityAvailable(plistobj.optInt("quantity_available"));
							// The title joins the three name parts with single spaces and keeps
							// empty parts, so base_name "Milk", postfix_name "1L" and ext_name ""
							// give "Milk 1L ".
							product.setTitle(base_name+" "+postfix_name+" "+ext_name);
							
							JSONArray img_arr = plistobj.optJSONArray("pimg");
							final ArrayList<CounterSet> imgs = new ArrayList<CounterSet>();
							// setImages is called only when pimg is a non-empty array. Otherwise
							// the product keeps whatever images it had when it was constructed.
							if(img_arr!=null&&img_arr.length()>0){
								for (int j = 0; j < img_arr.length(); j++) {
									JSONObject imgobj = img_arr.optJSONObject(j);
									CounterSet image = new CounterSet();
									image.setImageId(imgobj.optInt("imgid"));
									image.setProductId(pvsid_stock);
									image.setIsThumbnail(imgobj.optInt("is_thumbnail"));
									imgs.add(image);
								}
								product.setImages(imgs);
							}
							JSONObject limitsObj = plistobj.optJSONObject("limits");
							// Limits are set only when a limits object exists. Inside it, a
							// missing min or max becomes 0 through optInt.
							if(limitsObj!=null){
								product.setMinLimit(limitsObj.optInt("min"));
								product.setMaxLimit(limitsObj.optInt("max"));
							}
							products.add(product);
						}
						handler.sendMessage(handler.obtainMessage(2011, 1, 0, products));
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
			// A JSONException discards any partly built list and posts nothing.
			e.printStackTrace();
		}
	}
}
