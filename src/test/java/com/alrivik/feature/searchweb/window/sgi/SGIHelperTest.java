/*
 * Checks that the status bar height is written as a vw length with a dot decimal even when the
 * default locale uses a comma. With 108 px over a 1080 px width, the value is 10 percent of the
 * viewport width, written with seven decimals.
 */
package com.alrivik.feature.searchweb.window.sgi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * The result page's status bar offset, handed to the page as a CSS length.
 */
@RunWith(RobolectricTestRunner.class)
public class SGIHelperTest {

    @Test
    public void theStatusBarHeightIsACssLengthUnderACommaLocale() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("10.0000000vw",
                    SGIHelper.getStatusBarHeightVw(RuntimeEnvironment.getApplication(), 108f, 1080f, 0f, 0f));
        } finally {
            Locale.setDefault(before);
        }
    }
}
