/*
 * Notifies the caller of ImageDownloadTask after it has set the image on the view, whether or not
 * a bitmap loaded.
 */
package com.melvelix.communitybusiness.response;

/**
 * 图片加载回调接口。
 *
 */
public interface ImageTaskCallback {
    void onLoaded();
}
