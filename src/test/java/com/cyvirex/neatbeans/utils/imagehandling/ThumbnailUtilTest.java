/*
 * Checks ThumbnailUtil.getThumbUrlForScreenSize on a URL whose file name ends in t before its
 * extension. Width 90 keeps the t, 91 gives r, 200 gives s, and 425 and 2000 give m, while a URL
 * without that ending comes back unchanged.
 */
package com.cyvirex.neatbeans.utils.imagehandling;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ThumbnailUtilTest {

    @Test
    public void lastTBecomesTheSmallestSizeAtLeastAsWideElseM() {
        String url = "https://img.example/photos/bcdt.jpg";
        assertEquals("https://img.example/photos/bcdt.jpg", ThumbnailUtil.getThumbUrlForScreenSize(url, 90));
        assertEquals("https://img.example/photos/bcdr.jpg", ThumbnailUtil.getThumbUrlForScreenSize(url, 91));
        assertEquals("https://img.example/photos/bcds.jpg", ThumbnailUtil.getThumbUrlForScreenSize(url, 200));
        assertEquals("https://img.example/photos/bcdm.jpg", ThumbnailUtil.getThumbUrlForScreenSize(url, 425));
        assertEquals("https://img.example/photos/bcdm.jpg", ThumbnailUtil.getThumbUrlForScreenSize(url, 2000));
        assertEquals("file:///a/b.png", ThumbnailUtil.getThumbUrlForScreenSize("file:///a/b.png", 200));
    }
}
