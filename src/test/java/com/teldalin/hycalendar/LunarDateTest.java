/*
 * Checks lunar month-and-day strings for known dates: a leap month, the ends of months, lunar new
 * year, and dates at both ends of the 1900 to 2100 range.
 */
package com.teldalin.hycalendar;

import static org.junit.Assert.assertEquals;

import com.hymodule.lunar.LunarDate;

import org.junit.Test;

public class LunarDateTest {
    /**
     * Takes a 1-based month and passes it on 0-based, as Calendar numbers months.
     */
    private static String lunar(int year, int month, int day) {
        return LunarDate.getNormalLunarDateString(LunarDate.calculateLunarDate(year, month - 1, day));
    }

    @Test
    public void convertsToTheLunarMonthAndDay() {
        assertEquals("冬月初七", lunar(2026, 12, 15));
        assertEquals("闰六月初一", lunar(2025, 7, 25));
        assertEquals("六月三十", lunar(2025, 7, 24));
        assertEquals("正月初一", lunar(2025, 1, 29));
        assertEquals("腊月廿九", lunar(2025, 1, 28));
        assertEquals("腊月初五", lunar(1990, 1, 1));
        assertEquals("正月初一", lunar(1900, 1, 31));
        assertEquals("腊月初一", lunar(2100, 12, 31));
    }
}
