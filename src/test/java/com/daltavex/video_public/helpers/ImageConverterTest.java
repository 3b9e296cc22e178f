/*
 * Checks ImageConverter's URL rewriting: jpg, jpeg and png URLs map to a .webp copy, keeping any
 * query and fragment. Other URLs, file URLs and null pass through unchanged.
 */
package com.daltavex.video_public.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageConverterTest {

    @Test
    public void jpegAndPngUrlsHaveAWebPCopy() {
        assertEquals("https://img.example/cards/a1.webp", ImageConverter.getWebPUrl("https://img.example/cards/a1.jpg"));
        // The uppercase ".PNG" extension matches, and "?w=720#top" is carried over after the new
        // extension.
        assertEquals("http://img.example/b.webp?w=720#top", ImageConverter.getWebPUrl("http://img.example/b.PNG?w=720#top"));
        assertTrue(ImageConverter.isConvertible("https://img.example/c.jpeg"));
    }

    @Test
    public void otherUrlsStayAsTheyAre() {
        assertEquals("https://img.example/d.gif", ImageConverter.getWebPUrl("https://img.example/d.gif"));
        // A file URL keeps its .jpg extension.
        assertEquals("file:///sdcard/e.jpg", ImageConverter.getWebPUrl("file:///sdcard/e.jpg"));
        // ".jpg" appears only in the query and the path has no extension, so the URL is unchanged.
        assertEquals("https://img.example/f?name=x.jpg", ImageConverter.getWebPUrl("https://img.example/f?name=x.jpg"));
        assertNull(ImageConverter.getWebPUrl(null));
        assertFalse(ImageConverter.isConvertible(""));
        // getNonWebPUrl returns a URL with no .webp extension unchanged.
        assertEquals("https://img.example/a1.jpg", ImageConverter.getNonWebPUrl("https://img.example/a1.jpg"));
    }

    @Test
    public void webPIsLoadedOnCurrentPlatforms() {
        assertTrue(ImageConverter.isWebPSupported());
        // isHighQuality reports false in a fresh test app.
        assertFalse(ImageConverter.isHighQuality());
    }
}
