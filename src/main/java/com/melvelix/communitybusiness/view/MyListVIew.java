/*
 * Adds no behaviour of its own; its full-height measuring is inherited from MyDefineListView's
 * onMeasure.
 */
package com.melvelix.communitybusiness.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里的 ListView：与 MyDefineListView 相同，所有行都显示出来
 */
public class MyListVIew extends MyDefineListView {

	public MyListVIew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
