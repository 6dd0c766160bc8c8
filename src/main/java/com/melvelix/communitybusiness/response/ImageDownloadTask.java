/*
 * Loads a bitmap into an ImageView through a disk cache in AppConfig.imageCacheDir, keyed by the
 * md5 of the image URL. doInBackground tries the cached file first and downloads only when no
 * decodable file is found. onPostExecute sets the result as the view's background, invokes the
 * callback, and writes a newly loaded bitmap to the cache as PNG. The URL passed to execute should
 * match the constructor's url, because loading uses urls[0] while saving uses the url field.
 */
package com.melvelix.communitybusiness.response;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;

/**
 * 用来获取Image图片的异步任务。
 *
 */
public final class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    InputStream stream = null;

    /**
     * This URL's md5 is the cache key when the bitmap is saved.
     */
    String url;

    ImageView imageView;

    /**
     * The callback may be null; it is checked before use.
     */
    ImageTaskCallback callback;

    private String logTag = "community2";

    /**
     * 构造异步任务。
     *
     * @param url
     *            图片url地址
     * @param imageView
     *            显示图片的控件
     * @param callback
     *            图片加载后的回调
     */
    public ImageDownloadTask(final String url, final ImageView imageView,
                             final ImageTaskCallback callback) {
        this.url = url;
        this.imageView = imageView;
        this.callback = callback;
        Log.d(logTag, "GetImageTask======>" + url);
    }

    /**
     * Looks in the disk cache first, keyed by md5 of the URL. Only when no decodable file
     * exists does it fetch over HTTP. Returns null when both fail.
     */
    @Override
    protected Bitmap doInBackground(final String... urls) {
        InputStream stream = null;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;

        // execute must be given at least one URL, or this index access fails.
        String url = urls[0];
        // 用图片url得到的字符串作为key去缓存里找对应的图片
        String key = AppUtils.getInstance().md5(url);
        Log.d("imageloader", "key:" + key);
        File file = new File(AppConfig.imageCacheDir, key);
        if (file.exists()) {
            // decodeFile returns null for an unreadable or corrupt file, so such a file falls
            // through to a download.
            bitmap = BitmapFactory.decodeFile(file.toString());
        }
        if (null == bitmap) {
            Log.d(logTag, "do in background  pic not exits======>");
            URL myFileUrl = null;
            try {
                myFileUrl = new URL(urls[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // A malformed URL ends the task with a null bitmap.
                return bitmap;
            }
            try {
                connection = (HttpURLConnection) myFileUrl.openConnection();
                connection.setDoInput(true);
                connection.connect();
                stream = connection.getInputStream();
                // decodeStream returns null when the body is not an image, so the result is null.
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

        } else {
            Log.d(logTag, "do in background  pic exits sdcard&&&&&&&&&&&&&&&&&");

        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(final Bitmap result) {
        super.onPostExecute(result);
        Bitmap bitmap = result;
        // The callback runs whether or not a bitmap loaded, and with a null bitmap the drawable
        // holds no image.
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        imageView.setBackgroundDrawable(drawable);
        if (null != callback) {
            callback.onLoaded();
        }

        // A failed load writes nothing to the cache.
        if (bitmap == null) {
            return;
        } else {
            // 用图片url得到的字符串作为key去保存图片
            String key = AppUtils.getInstance().md5(url);

            File dir = new File(AppConfig.imageCacheDir);
            // The cache directory is created on first save, including any missing parent
            // directories.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(AppConfig.imageCacheDir, key);
            // 文件不存在则保存
            if (!file.exists()) {
                Log.d(logTag, "savePic img==================>");
                FileOutputStream fos;
                try {
                    // The file is written only when it does not exist, so a cache hit is never
                    // rewritten; PNG is lossless and ignores the quality value 100.
                    fos = new FileOutputStream(file, false);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

}
