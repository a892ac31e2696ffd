/*
 * Holds one shared timestamp, which initTimeTools resets to zero.
 */
package com.hy.mainui.utils;

public class TimeTools {
    // When the home screen was last paused; 0 until the first pause.
    public static long lastPauseTime = 0;

    public static void initTimeTools() {
        lastPauseTime = 0;
    }
}
