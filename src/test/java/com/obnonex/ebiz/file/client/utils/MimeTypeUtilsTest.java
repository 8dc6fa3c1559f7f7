/*
 * Lookup is case-sensitive on the bare suffix: lowercase png is known, while null and uppercase
 * JPG both fall back to application/octet-stream.
 */
package com.obnonex.ebiz.file.client.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MimeTypeUtilsTest {

    @Test
    public void knownSuffixGivesItsTypeAndNullOrUnknownTheDefault() {
        assertEquals("image/png", MimeTypeUtils.getMimeType("png"));
        assertEquals("application/octet-stream", MimeTypeUtils.getMimeType(null));
        assertEquals("application/octet-stream", MimeTypeUtils.getMimeType("JPG"));
    }
}
