/*
 * Loads resources through Robolectric's application context and checks that each string id gives
 * its text, that the launcher icon decodes as a bitmap 48 pixels wide, and that both styles
 * resolve to a light theme.
 */
package org.hq.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every id in R resolves to its resource in the package that aapt builds from res/. */
@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyIdResolves() {
        assertEquals("Lib", context.getString(R.string.app_name));
        assertEquals("Loading…", context.getString(R.string.loading));
        assertEquals("Purchase successful", context.getString(R.string.buy_success));
        assertEquals("Purchase failed", context.getString(R.string.buy_failure));
        assertEquals("Purchase cancelled", context.getString(R.string.buy_cancel));
        assertEquals("No network connection", context.getString(R.string.has_no_network));
        assertEquals("Network error, please try again", context.getString(R.string.error_network));

        // The cast fails unless the drawable is a bitmap.
        BitmapDrawable icon = (BitmapDrawable) context.getDrawable(R.drawable.ic_launcher);
        assertEquals(48, icon.getBitmap().getWidth());

        for (int style : new int[] {R.style.AppBaseTheme, R.style.AppTheme}) {
            // A fresh theme for each style keeps one style's attributes from showing through in
            // the other's check.
            Resources.Theme theme = context.getResources().newTheme();
            theme.applyStyle(style, true);
            TypedArray light = theme.obtainStyledAttributes(new int[] {android.R.attr.isLightTheme});
            // The failure message names the style; isLightTheme reads as false when the theme
            // leaves it unset.
            assertTrue(context.getResources().getResourceEntryName(style), light.getBoolean(0, false));
            // TypedArrays are pooled and must be recycled after use.
            light.recycle();
        }
    }
}
