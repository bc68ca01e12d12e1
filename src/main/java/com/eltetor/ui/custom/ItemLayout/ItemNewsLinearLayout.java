/*
 * LinearLayout subclass that only forwards its three constructors to the parent, so it measures,
 * lays out and draws exactly as a LinearLayout does.
 */
package com.eltetor.ui.custom.ItemLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ItemNewsLinearLayout extends LinearLayout {

    public ItemNewsLinearLayout(Context context) {
        super(context);
    }

    public ItemNewsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemNewsLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
