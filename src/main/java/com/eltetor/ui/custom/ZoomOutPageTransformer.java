/*
 * Page transformer for a ViewPager that shrinks and recolours pages by their offset from centre.
 * Pages within one page width are scaled linearly and shifted inward by margins computed from the
 * page size. The centred page and pages to its right get one title colour; pages to the left and
 * far-off pages get another. Far-off pages are held at a fixed minimum scale.
 */
package com.eltetor.ui.custom;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.danzhoutodaycity.R;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MIN_ALPHA = 1f;

    public void transformPage(View view, float position) {
        // Every page must contain a TextView with id name, because its colour is set in each
        // branch.
        TextView tv = (TextView) view.findViewById(R.id.name);
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(1);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            tv.setTextColor(Color.parseColor("#333333"));
        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;
            if (position < 0) {
                // With the numbers above, the shift is 0.1·width − 0.05·height.
                view.setTranslationX(horzMargin - vertMargin / 2);
                // Scale runs linearly with distance: -0.5 gives 0.85 and -1 gives 0.7.
                view.setScaleX(1 + 0.3f * position);
                view.setScaleY(1 + 0.3f * position);
                tv.setTextColor(Color.parseColor("#333333"));
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
                view.setScaleX(1 - 0.3f * position);
                view.setScaleY(1 - 0.3f * position);
                tv.setTextColor(Color.parseColor("#e72728"));
            }

            // Fade the page relative to its size.
            view.setAlpha(MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
            view.setAlpha(1);
            tv.setTextColor(Color.parseColor("#333333"));
        }
    }
}
