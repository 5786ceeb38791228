/*
 * Checks that fullScrollOnLayout in JiniPagerViewer waits for the next layout, then scrolls only
 * once.
 */
package com.lannolia.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JiniPagerViewerTest {
    @Test
    public void scrollsToTheEndAtTheNextLayoutOnly() {
        JiniPagerViewer viewer = new JiniPagerViewer(RuntimeEnvironment.getApplication());
        // Without animation the offset is final right after layout.
        viewer.setSmoothScrollingEnabled(false);
        View child = new View(viewer.getContext());
        child.setMinimumWidth(300);
        viewer.addView(child);
        viewer.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));

        viewer.fullScrollOnLayout(View.FOCUS_RIGHT);
        assertEquals(0, viewer.getScrollX());
        viewer.layout(0, 0, 100, 50);
        // A 300-pixel child in a 100-pixel view scrolls to at most 300 - 100 = 200.
        assertEquals(200, viewer.getScrollX());

        viewer.scrollTo(0, 0);
        // This layout keeps offset 0, so the first layout consumed the pending request.
        viewer.layout(0, 0, 100, 50);
        assertEquals(0, viewer.getScrollX());
    }
}
