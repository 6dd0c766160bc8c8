/*
 * Two-level bitmap cache for Volley's ImageLoader. Up to 10 bitmaps stay in memory, keyed by the
 * md5 of the URL, and evicted ones are written as PNG files named by that key under
 * AppConfig.imageCacheDir. recentUrls keeps URLs oldest first: getBitmap moves a hit to the tail,
 * and putBitmap evicts from the head. A memory miss falls back to the file, which, if found, is
 * decoded and put back into memory, possibly evicting another entry.
 */
package com.melvelix.communitybusiness.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public final class ImageCache implements ImageLoader.ImageCache {

	private static ImageCache instance;
	
	private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Index 0 is the least recently used URL; every hit or insert appends at the tail.
	 */
	private ArrayList<String> recentUrls = new ArrayList<String>();
	
	private String cacheDir = AppConfig.imageCacheDir;
	
	
	public static ImageCache getInstance() {
		if(instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}
	
	ImageCache() {}
	
	@Override
	public final Bitmap getBitmap(String url) {
		Log.d("imageloader", "getbitmap");
		AppUtils.getInstance();
		String key = AppUtils.md5(url);
		Log.d("imageloader", "key:" + key);
		//urls包含url，则代表内存中可能存在这个bitmap
		if(recentUrls.contains(url)) {
			Log.d("imageloader", "urls memory contains url");
			//从数组的存取方式的特点，把url放到最新的位置
			recentUrls.remove(url);
			recentUrls.add(url);
			
			return bitmapCache.get(key);
		}else{
			//urls不包含url，在内存中肯定没有存在这个bitmap
			//需要在sdcard中查找
			Bitmap bitmap = null;
			Log.d("imageloader", "urls exits sdcard");
			File bitmapFile = new File(cacheDir, key);
			Log.d("imageloader","file:"+key);
			// A file exists only for a bitmap that was once evicted; a miss in both memory and
			// disk returns null.
			if(bitmapFile.exists()) {
				Log.d("imageloader", "file.exists()");
				bitmap = BitmapFactory.decodeFile(bitmapFile.toString());
	
				put(url,bitmap);//查找到就马上加入内存中
			}
			return bitmap;
		}
	}

	private void put(String url, Bitmap bitmap) {
		putBitmap(url, bitmap);
	}
	
	//对内存中的缓存个数做限制，如果超出限度则保存到sdcard中
	@Override
	public final void putBitmap(String url, Bitmap bitmap) {
		//bitmapCache是一个hashMap
		while(bitmapCache.size() >= 10){
			//最冷门的url：数组头部的url
			String oldUrl = recentUrls.remove(0);
			// Example: with 10 entries, a new put removes the head URL and its bitmap and writes
			// that bitmap to disk unless its file exists. It then adds the new entry, leaving 10
			// again.
			AppUtils.getInstance();
			//key
			String oldKey = AppUtils.md5(oldUrl);
			//把最冷门的bitmap从内存缓存中删除掉
			Bitmap oldBitmap = bitmapCache.remove(oldKey);
			
			File bitmapFile = new File(cacheDir);
			if (!bitmapFile.exists()) {
				bitmapFile.mkdirs();
			}
			
			File file = new File(cacheDir, oldKey);
			//文件已存在则不再写入sdcard
			if(file.exists())
			{
				// An existing file means this bitmap is already on disk, so the loop stops after
				// this one eviction without rewriting it.
				break;
			}
			
			//将bitmap放入到缓存文件中
			Log.d("imageloader", "putBitmap img==================>");
			FileOutputStream out;
			try {
				out = new FileOutputStream(file, false);					
				oldBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
		}
		
		AppUtils.getInstance();
		//先AppUtils.md5(url)，再放进内存
		bitmapCache.put(AppUtils.md5(url), bitmap);
		//url放进数组中，每次新加的url都是放在尾部
		recentUrls.add(url);
	}

}
