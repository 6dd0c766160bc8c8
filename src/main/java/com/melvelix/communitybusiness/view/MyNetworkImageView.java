/*
 * Thin wrapper over Volley's NetworkImageView that gives the default-image and error-image setters
 * new names and adds a local-image mode.
 */
package com.melvelix.communitybusiness.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * Volley 的网络图片控件：默认图、失败图、本地图；图片地址用 setImageUrl(url, imageLoader) 加载
 */
public class MyNetworkImageView extends NetworkImageView {

	public MyNetworkImageView(Context context) {
		super(context);
	}

	public MyNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 加载中和没有地址时显示的图片
	public void setDefaultImage(int resId) {
		setDefaultImageResId(resId);
	}

	// 加载失败时显示的图片
	public void setErrorImage(int resId) {
		setErrorImageResId(resId);
	}

	// 只显示本地图片：清掉复用行里原来的地址，控件就显示这张图
	public void setLocalImage(int resId) {
		setDefaultImageResId(resId);
		// A null URL makes NetworkImageView cancel any pending request and show its default image,
		// which the line above has just set to resId.
		setImageUrl(null, null);
	}
}
