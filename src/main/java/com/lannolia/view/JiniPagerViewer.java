/*
 * A HorizontalScrollView that can delay a full scroll to one edge until its next layout pass, when
 * child widths are known. The queued request fires once and then clears itself; a second request
 * made before layout replaces the first.
 */
package com.lannolia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class JiniPagerViewer extends HorizontalScrollView {
    private OnLayoutListener mListener;
    public JiniPagerViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JiniPagerViewer(Context context) {
        super(context);
    }

    /**
     * Scrolls fully in the given direction once the next layout pass has run.
     */
    public void fullScrollOnLayout(final int direction){
        mListener = new OnLayoutListener() {
            @Override
            public void onLayout() {

                // direction follows the fullScroll contract, such as View.FOCUS_LEFT or
                // View.FOCUS_RIGHT.
                fullScroll(direction);
                mListener = null;
            }
        };

    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super.onLayout so the scroll extent reflects the freshly measured children.
        if (mListener != null) {
            mListener.onLayout();
        }
    }
    private static interface OnLayoutListener {
        void onLayout();
    }
}
