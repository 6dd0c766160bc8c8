/*
 * Wires an activity's four bottom tab RadioButtons to one click listener and sets which one is
 * checked. The layout must contain rb_tab1 through rb_tab4, since the findViewById results are
 * used without a null check.
 */
package com.melvelix.communitybusiness.util;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.melvelix.communitybusiness.R;

public final class RadioButtonHelper {
	
	/**
	 * 为底部的radioButton绑定点击事件监听器和状态
	 * @param act
	 * @param listener 点击事件监听器
	 * @param index 默认选中第几个index=0，1，2，3。如果=4则都不选中
	 */
	public static void bindRadioButtons(Activity act, View.OnClickListener listener,
			int index) {
		
		RadioButton homeButton = (RadioButton) act.findViewById(R.id.rb_tab1);
		RadioButton shoppingCartButton = (RadioButton) act.findViewById(R.id.rb_tab2);
		RadioButton bargainButton = (RadioButton) act.findViewById(R.id.rb_tab4);
		RadioButton myButton = (RadioButton) act.findViewById(R.id.rb_tab3);
		
		homeButton.setOnClickListener(listener);
		shoppingCartButton.setOnClickListener(listener);
		myButton.setOnClickListener(listener);
		bargainButton.setOnClickListener(listener);
		
		// Index to button: 0 checks rb_tab1, 1 rb_tab2, 2 rb_tab3 (myButton) and 3 rb_tab4
		// (bargainButton). 4 clears all, and any other value leaves the current checked states
		// unchanged.
		if(index == 0) {
			homeButton.setChecked(true);
			shoppingCartButton.setChecked(false);
			bargainButton.setChecked(false);
			myButton.setChecked(false);
		}else if(index == 1) {
			homeButton.setChecked(false);
			shoppingCartButton.setChecked(true);
			bargainButton.setChecked(false);
			myButton.setChecked(false);
		}
		else if(index == 2) {
			homeButton.setChecked(false);
			shoppingCartButton.setChecked(false);
			bargainButton.setChecked(false);
			myButton.setChecked(true);
		}
		else if(index == 3) {
			homeButton.setChecked(false);
			shoppingCartButton.setChecked(false);
			bargainButton.setChecked(true);
			myButton.setChecked(false);
		}
		else if(index == 4) {
			homeButton.setChecked(false);
			shoppingCartButton.setChecked(false);
			bargainButton.setChecked(false);
			myButton.setChecked(false);
		}
	}
	
}
