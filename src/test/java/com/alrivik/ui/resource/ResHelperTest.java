package com.alrivik.ui.resource;

import android.content.Context;
import android.graphics.Color;

import com.bririlin.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ResHelper reads the theme's colours and drawables by the names the code asks them under. */
@RunWith(RobolectricTestRunner.class)
public class ResHelperTest {

    @Test
    public void themeColoursAndArtAreTheAppsResourcesUnderTheirNames() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getColor(R.color.Text_Black), ResHelper.getColor("Text_Black"));
        // The alpha is scaled, the colour kept.
        int half = ResHelper.getColor("Text_Black", 0.5f);
        assertEquals(128, Color.alpha(half));
        assertEquals(context.getColor(R.color.Text_Black) & 0xffffff, half & 0xffffff);
        // A file name finds the drawable of its plain name; a name the theme lacks finds nothing.
        assertNotNull(ResHelper.getDrawable("prompt_tip_bg.9.png"));
        assertNotNull(ResHelper.getDrawable("actionbar_close.svg"));
        assertNull(ResHelper.getDrawable("no_such_art.png"));
        assertEquals(Color.TRANSPARENT, ResHelper.getColor("No_Such_Colour"));
    }

    @Test
    public void nightThemeFollowsTheConfiguration() {
        assertFalse(ResHelper.isNightMode());
        RuntimeEnvironment.setQualifiers("+night");
        assertTrue(ResHelper.isNightMode());
    }
}
