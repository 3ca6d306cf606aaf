/*
 * Pins the version fields to exact values, so changing any of them means changing this test too.
 */
package gu.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppVersionTest {

    @Test
    public void exposesVersionInfo() {
        assertEquals(200, AppVersion.versionCode);
        assertEquals("2.0.0", AppVersion.versionName);
        assertEquals("60", AppVersion.vid);
        assertEquals(1734684221701L, AppVersion.time);
    }
}
