/*
 * Behaves exactly like LinearLayout; its three constructors hand their arguments unchanged to the
 * corresponding LinearLayout constructors and nothing is overridden.
 */
package com.eltetor.ui.custom.ItemLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ItemVideoLinearLayout extends LinearLayout {

    public ItemVideoLinearLayout(Context context) {
        super(context);
    }

    public ItemVideoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemVideoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
