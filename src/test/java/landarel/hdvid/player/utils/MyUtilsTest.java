/*
 * Plain JUnit tests of MyUtils' two formatters: durations in seconds turned into clock text, and
 * byte counts turned into a size with a unit.
 */
package landarel.hdvid.player.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyUtilsTest {

    @Test
    public void durationsShowHoursOnlyFromAnHourOn() {
        assertEquals("00:00", MyUtils.secondsToString(0));
        assertEquals("02:05", MyUtils.secondsToString(125));
        assertEquals("59:59", MyUtils.secondsToString(3599));
        // 3600 is the first value with an hours field, and the hours are not padded.
        assertEquals("1:00:00", MyUtils.secondsToString(3600));
        assertEquals("1:02:05", MyUtils.secondsToString(3725));
    }

    @Test
    public void sizesTakeTheLargestUnitThatKeepsOneOrMore() {
        assertEquals("1023 B", MyUtils.getFileSizeString(1023));
        assertEquals("1.0 KB", MyUtils.getFileSizeString(1024));
        // 1536 / 1024 = 1.5.
        assertEquals("1.5 KB", MyUtils.getFileSizeString(1536));
        assertEquals("1.0 MB", MyUtils.getFileSizeString(1024 * 1024));
        assertEquals("1.0 GB", MyUtils.getFileSizeString(1024L * 1024 * 1024));
        // GB is the largest unit, so 2048 GB is not written as TB.
        assertEquals("2048.0 GB", MyUtils.getFileSizeString(2048L * 1024 * 1024 * 1024));
    }
}
