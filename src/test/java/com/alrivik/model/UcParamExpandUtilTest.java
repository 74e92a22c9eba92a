/*
 * Exercises UcParamExpandUtil.expandUcParams on a URL whose uc_param_str lists two-letter codes.
 * Known codes become query parameters, a parameter already in the URL keeps its value (fr stays
 * ios), an unknown code is skipped, and the fragment stays at the end.
 */
package com.alrivik.model;

import com.ucweb.common.util.network.URLUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A request URL's uc_param_str codes are filled in with the client's values; unknown codes add nothing. */
@RunWith(RobolectricTestRunner.class)
public class UcParamExpandUtilTest {

    @Test
    public void knownCodesAreAddedOnceAndTheParamStrKeptOrDropped() {
        String url = "https://api.example/rec?uc_param_str=frprzzve&fr=ios#x";
        String expanded = UcParamExpandUtil.expandUcParams(url);
        assertEquals("ios", URLUtil.getParamValue(expanded, "fr"));
        assertEquals("com.aliyun.tongyi", URLUtil.getParamValue(expanded, "pr"));
        assertTrue(URLUtil.hasQueryParameter(expanded, "ve"));
        assertFalse(URLUtil.hasQueryParameter(expanded, "zz"));
        assertTrue(expanded.endsWith("#x"));

        // With these flags, an input that has no scheme or host comes back as just the expanded
        // pairs joined by an ampersand.
        String bare = UcParamExpandUtil.expandUcParams("uc_param_str=frpf", true, false, true);
        assertEquals("fr=android&pf=android", bare);
        // The two-flag overload called with false, false drops uc_param_str from the result; a URL
        // without uc_param_str comes back unchanged.
        assertNull(URLUtil.getParamValue(UcParamExpandUtil.expandUcParams(url, false, false), "uc_param_str"));
        assertEquals("https://x/y", UcParamExpandUtil.expandUcParams("https://x/y"));
    }
}
