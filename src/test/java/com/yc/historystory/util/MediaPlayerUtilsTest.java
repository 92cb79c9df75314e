/*
 * Checks that calculateTime gives zero-padded minutes and seconds: minutes do not wrap at an hour,
 * so 3725 gives 62:05, and -1 gives 00:00.
 */
package com.yc.historystory.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MediaPlayerUtilsTest {

    @Test
    public void calculateTimeFormatsMinutesAndSeconds() {
        String[] expected = {"00:00", "00:00", "00:07", "00:59", "01:00", "01:05", "10:00", "62:05"};
        int[] seconds = {-1, 0, 7, 59, 60, 65, 600, 3725};
        for (int i = 0; i < seconds.length; i++) {
            assertEquals(expected[i], MediaPlayerUtils.calculateTime(seconds[i]));
        }
    }
}
