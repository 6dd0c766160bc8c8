/*
 * Lets Volley's ImageLoader reuse images. getBitmap checks memory first, then a file named by the
 * URL's MD5 in the cache directory; putBitmap stores in memory only. recentUrls orders URLs by use
 * and drives eviction, while memory maps MD5 keys to bitmaps. One shared instance comes from
 * getImageCache.
 */
package com.melvelix.communitybusiness.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Two-level cache for Volley's ImageLoader. It keeps up to 10 bitmaps in memory, keyed by the MD5
 * of the URL, backed by files of the same name under imageCacheDir.
 */
public final class ImageCacheProvider implements ImageLoader.ImageCache {
    private static ImageCacheProvider instance;
    private HashMap memory = new HashMap();
    /**
     * Oldest URL first; a hit moves its URL to the end.
     */
    private ArrayList recentUrls = new ArrayList();
    private String cacheDir = AppConfig.imageCacheDir;
    /**
     * Every key looked up is added and none is removed, so the set keeps growing.
     */
    public HashSet cacheKeys = new HashSet();

    ImageCacheProvider() {
        Log.d("imageloader", "BannerImageCache BannerImageCache（）");
    }

    public static ImageCacheProvider getImageCache() {
        if (instance == null) {
            instance = new ImageCacheProvider();
        }
        return instance;
    }

    @Override // com.android.volley.toolbox.ImageLoader.ImageCache
    public final Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        Log.d("imageloader", "BannerImageCache getbitmap");
        AppUtils.getInstance();
        String key = AppUtils.md5(url);
        this.cacheKeys.add(key);
        Log.d("imageloader", "BannerImageCache key:" + key + " cacheKey.size:" + this.cacheKeys.size());
        if (this.recentUrls.contains(url)) {
            Log.d("imageloader", "BannerImageCache urls memory contains url");
            this.recentUrls.remove(url);
            this.recentUrls.add(url);
            return (Bitmap) this.memory.get(key);
        }
        Log.d("imageloader", "BannerImageCache urls exits sdcard");
        File file = new File(this.cacheDir, key);
        Log.d("imageloader", "BannerImageCache file:" + key);
        if (file.exists()) {
            Log.d("imageloader", "BannerImageCache file.exists()");
            Bitmap decoded = BitmapFactory.decodeFile(file.toString());
            putBitmap(url, decoded);
            return decoded;
        }
        return bitmap;
    }

    @Override // com.android.volley.toolbox.ImageLoader.ImageCache
    public final void putBitmap(String url, Bitmap bitmap) {
        // Evict the least recently used entries once the memory cache holds 10 bitmaps
        while (this.memory.size() >= 10) {
            AppUtils.getInstance();
            // Index 0 is the least recently used URL; its bitmap is removed by that URL's MD5 key.
            this.memory.remove(AppUtils.md5((String) this.recentUrls.remove(0)));
        }
        AppUtils.getInstance();
        Log.d("imageloader", "BannerImageCache memory.put url:" + AppUtils.md5(url));
        AppUtils.getInstance();
        this.memory.put(AppUtils.md5(url), bitmap);
        this.recentUrls.add(url);
    }
}
