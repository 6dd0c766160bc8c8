/*
 * Turns a list of hot-search Tags into buttons and lays them out in rows inside
 * fragment.tagContainer. Message 1033 with arg1 1 carries an ArrayList of Tag in obj. Each tag
 * becomes a Button that is measured and given a HotSearchClickListener. The buttons are then
 * placed left to right into horizontal LinearLayouts, and a new row starts whenever the running
 * width would reach the row limit. Other messages are ignored.
 */
package com.melvelix.communitybusiness.category;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.Tag;

import java.util.ArrayList;

final class HotSearchHandler extends Handler {

    final HotSearchFragment fragment;

    HotSearchHandler(final HotSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Here the base handler runs before the switch.
        super.handleMessage(msg);
        switch (msg.what) {
        default:
            break;
        case 1033: 
            if (msg.arg1 == 1) {
                ArrayList tagList = (ArrayList)msg.obj;
                ArrayList buttonList = new ArrayList();
                for (Tag tag : (ArrayList<Tag>) tagList) {
                    Button button = new Button(fragment.activity);
                    button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    button.setText(tag.getLabel());
                    // measure(0, 0) is an UNSPECIFIED measure spec, so getMeasuredWidth returns
                    // the button's natural width. It is measured here, before setTextSize and the
                    // background are applied, and this measured width is what the row packing
                    // below uses.
                    button.measure(0, 0);
                    button.setTextSize(15);
                    button.setBackgroundResource(R.drawable.next_bg_click);
                    button.setOnClickListener(new HotSearchClickListener(fragment, (byte) 0));
                    buttonList.add(button);
                    if (fragment.debug) {
                        Log.d("hot", (new StringBuilder(String.valueOf(tag.getLabel()))).append(" leng:").append(button.getMeasuredWidth()).toString());
                    }
                }
                // The row limit is the display width minus 100 pixels. For example, a 720-pixel
                // display gives 620.
                int maxRowWidth = fragment.activity.getWindowManager().getDefaultDisplay().getWidth() - 100;
                if (fragment.debug) {
                    Log.d("hot", (new StringBuilder("screenWidth:")).append(maxRowWidth).toString());
                }
                int rowWidth = 0;
                // All rows share this one params object, so every row fills the parent's width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout linearLayout = new LinearLayout(fragment.activity);
                linearLayout.setLayoutParams(params);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // This measure of the empty layout only feeds the debug log below.
                linearLayout.measure(0, 0);
                if (fragment.debug) {
                    Log.d("hot", (new StringBuilder("linearLayout:")).append(linearLayout.getMeasuredWidth()).toString());
                }
                // 按宽度把按钮分行排列
                for (Button button : (ArrayList<Button>) buttonList) {
                    // rowWidth is the running width of the current row. For example, with maxRowWidth at 620,
                    // widths 300, 250, 200 give 300 and 550 on one row. Then 750 starts a new row,
                    // and rowWidth restarts at 200.
                    rowWidth += button.getMeasuredWidth();
                    // The test is strict, so a row whose total equals maxRowWidth also wraps.
                    if (rowWidth < maxRowWidth) {
                        linearLayout.addView(button);
                    }else {
                        // The full row is added to the container before a fresh row is created for
                        // the button that did not fit.
                        fragment.tagContainer.addView(linearLayout);
                        linearLayout = new LinearLayout(fragment.activity);
                        linearLayout.setLayoutParams(params);
                        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        linearLayout.measure(0, 0);
                        linearLayout.addView(button);
                        rowWidth = button.getMeasuredWidth();
                    }
                    // The last button is found by reference. After it is placed, the row in
                    // progress is committed, since no later else branch would add it. An empty tag
                    // list skips the loop, so no row is added.
                    if (button == buttonList.get(buttonList.size() - 1)) {
                        fragment.tagContainer.addView(linearLayout);
                    }
                }
            }
            break;
        }
    }
}
