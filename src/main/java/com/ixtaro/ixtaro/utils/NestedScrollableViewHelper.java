/*
 * Tells the sliding-up panel library how far a NestedScrollView inside the panel has scrolled, so
 * that a drag can go to the content before it moves the panel. Any other view type reports 0.
 */
package com.ixtaro.ixtaro.utils;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.sothree.slidinguppanel.ScrollableViewHelper;

public class NestedScrollableViewHelper extends ScrollableViewHelper {

    @Override
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (scrollableView instanceof NestedScrollView) {
            if (isSlidingUp) {
                return scrollableView.getScrollY();
            } else {
                NestedScrollView nsv = ((NestedScrollView) scrollableView);
                View child = nsv.getChildAt(0);
                // When sliding down, the result is the distance left to the bottom. Example: child
                // bottom 2000, height 800 and scrollY 1200 give 0, which means the view is
                // scrolled to the end.
                return (child.getBottom() - (nsv.getHeight() + nsv.getScrollY()));
            }
        }

        return 0;
    }
}
