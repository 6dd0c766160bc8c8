/*
 * Builds one CategoryData from a category response. It holds a cid-keyed map of categories, a map
 * from cid to parent id taken from mapping, and a cid-keyed map of display styles. Each of the
 * three arrays is set on the holder only when it is present and non-empty, so the receiver of
 * message 2010 must expect any of them to be unset.
 */
package com.melvelix.communitybusiness.response;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.melvelix.communitybusiness.model.CategoryStyle;
import com.melvelix.communitybusiness.model.Category;
import com.melvelix.communitybusiness.model.CategoryData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryResponseParser {

	/**
	 * Gathers categories, mapping and styles from data into one CategoryData and posts it as
	 * what 2010, arg1 1. A false success flag or a missing data object posts arg1 2. Empty input
	 * posts nothing.
	 */
	public static void parseCategories(Handler handler, String s) {
		try {
			if (!TextUtils.isEmpty(s)) {
				JSONObject json = new JSONObject(s);
				boolean success = json.optBoolean("success");
				Log.d("community2","boolean success:" + success);
				if(success){
					JSONObject dataobj = json.optJSONObject("data");
					if(dataobj!=null){
					// The holder is posted with arg1 1 even when all three arrays are absent, so a
					// success response with an empty data object still counts as success.
					final CategoryData dataHolder = new CategoryData();			
					JSONArray categoryarr = dataobj.optJSONArray("categorys");
					JSONArray mappingarr = dataobj.optJSONArray("mapping");
					JSONArray styles_arr = dataobj.optJSONArray("styles");					
					if(categoryarr!=null&&categoryarr.length()>0){						
						final SparseArray<Category> categories = new SparseArray<Category>();					 
						for (int i = 0; i < categoryarr.length(); i++) {
							Category category = new Category();
							JSONObject catobj = categoryarr.optJSONObject(i);		
							category.setCategoryId(catobj.optInt("cid"));
							category.setCategoryName(catobj.optString("name"));
							category.setWeight(catobj.optInt("weight"));
							// Entries are keyed by cid through SparseArray.put, so a repeated cid
							// keeps only the last entry, and an entry without a cid lands under
							// key 0.
							categories.put(catobj.optInt("cid"), category);
						}
						dataHolder.setCategories(categories);						
					}
					if(mappingarr!=null&&mappingarr.length()>0){
						
						// category id -> parent category id
						final SparseIntArray parentIds = new SparseIntArray();
						for (int i = 0; i < mappingarr.length(); i++) {
							JSONObject mappingobj = mappingarr.optJSONObject(i);
							// A parent_id missing from an entry becomes 0, so the category is
							// stored as if its parent were 0.
							parentIds.put(mappingobj.optInt("cid"), mappingobj.optInt("parent_id"));
						}
						dataHolder.setParentIds(parentIds);
					}
					if(styles_arr!=null&&styles_arr.length()>0){
						final SparseArray<CategoryStyle> styles = new SparseArray<CategoryStyle>();
						for (int i = 0; i < styles_arr.length(); i++) {
							JSONObject stylesobj = styles_arr.optJSONObject(i);
							CategoryStyle style = new CategoryStyle();
							style.setCategoryId(stylesobj.optInt("cid"));
							style.setColor(stylesobj.optString("color"));
							style.setBold(stylesobj.optInt("bold"));
							style.setTriangle(stylesobj.optString("triangle"));
							String img = stylesobj.optString("img");
							// img keeps optString's result, and a missing img arrives here as an
							// empty string.
							if(TextUtils.isEmpty(img)){
								img="";
							}
							style.setImg(img);
							// Styles are keyed by the same cid as categories, so the receiver can
							// pair a category with its style by id.
							styles.put(stylesobj.optInt("cid"), style);
						}
						dataHolder.setStyles(styles);
					}
					handler.sendMessage(handler.obtainMessage(2010, 1, 0, dataHolder));
					return;
					}
					handler.sendMessage(handler.obtainMessage(2010, 2, 0));
					return;
				}
				handler.sendMessage(handler.obtainMessage(2010, 2, 0));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	
}
