/*
 * Checks under Robolectric that JiniUtils loads a typeface from the application context and
 * converts dp to pixels at hdpi density.
 */
package com.lannolia.utill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class JiniUtilsTest {
    @Test
    @Config(qualifiers = "hdpi")
    public void loadsTheAppFontAndTruncatesPixels() {
        assertNotNull(JiniUtils.getTypeface(RuntimeEnvironment.getApplication()));
        assertEquals(15, JiniUtils.dpToPx(10));
        // 3 dp times 1.5 is 4.5, so expecting 4 pins truncation rather than rounding.
        assertEquals(4, JiniUtils.dpToPx(3));
    }
}
