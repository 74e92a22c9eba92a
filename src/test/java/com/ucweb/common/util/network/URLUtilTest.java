/*
 * Checks URLUtil's two jobs. First, it tells typed text apart as an address or a search with
 * getInputType, and normalises addresses with formatUrl. Second, it adds, replaces, removes and
 * reads query parameters while the other parameters and the fragment stay in place.
 */
package com.ucweb.common.util.network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Typed text told apart as an address or a search, and the query parameter edits that requests are built with. */
@RunWith(RobolectricTestRunner.class)
public class URLUtilTest {

    @Test
    public void typedAddressesAreUrlsAndWordsAreNot() {
        assertEquals(URLUtil.InputType.URL, URLUtil.getInputType("example.com/news?id=1"));
        assertEquals(URLUtil.InputType.URL, URLUtil.getInputType("https://example.com"));
        // A bare IPv4 address with a port counts as a URL without a scheme.
        assertEquals(URLUtil.InputType.URL, URLUtil.getInputType("192.168.1.2:8080"));
        assertEquals(URLUtil.InputType.NOT_URL, URLUtil.getInputType("weather today"));
        // A single word with no dot is not taken for a host.
        assertEquals(URLUtil.InputType.NOT_URL, URLUtil.getInputType("hello"));
        assertEquals("http://example.com/a", URLUtil.formatUrl(" example.com/a "));
        assertEquals("https://example.com", URLUtil.formatUrl("https://example.com"));
        assertTrue(URLUtil.isCustomSchemeUrl("myapp://open?x=1"));
        assertFalse(URLUtil.isCustomSchemeUrl("https://example.com"));
    }

    @Test
    public void parametersAreAddedReplacedAndRemovedKeepingTheRestAndTheFragment() {
        String url = "https://example.com/s?q=a&from=home#top";
        assertEquals("https://example.com/s?q=a&from=home&n=1#top", URLUtil.addParam(url, "n", "1"));
        // The replaced parameter is written at the end of the query, after from=home, not in its
        // old place.
        assertEquals("https://example.com/s?from=home&q=b#top", URLUtil.replaceParam(url, "q", "b", true));
        // With false and an absent key, the URL comes back unchanged.
        assertEquals(url, URLUtil.replaceParam(url, "x", "b", false));
        assertEquals("https://example.com/s?q=a#top", URLUtil.removeParam(url, "from"));
        // Removing the last parameter drops the ? as well, leaving the path and then the fragment.
        assertEquals("https://example.com/s#top", URLUtil.removeParam(URLUtil.removeParam(url, "from"), "q"));
        // With no query yet, addParam starts one with ?.
        assertEquals("https://example.com/p?k=v", URLUtil.addParam("https://example.com/p", "k", "v"));
        // The value comes back percent-decoded: %20 becomes a space.
        assertEquals("a b", URLUtil.getParamValue("https://example.com/?q=a%20b", "q"));
        assertNull(URLUtil.getParamValue(url, "missing"));
        // The scheme and host differ only in case and the path only by a trailing slash, and these
        // still count as the same URL.
        assertTrue(URLUtil.isSameUrl("HTTPS://Example.com/path/", "https://example.com/path"));
    }
}
