/*
 * Converts a Gregorian day to a lunar date by counting days from the base day. It then walks the
 * lunar years and months, subtracting each one's length. yearDays, monthDays and leapDays take
 * those lengths from the bits that info reads. getNormalLunarDateString writes the result with
 * Chinese month and day names.
 */
package com.hymodule.lunar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A date of the Chinese lunar calendar, converted from the Gregorian one over the lunar years 1900 to 2100.
 */
public class LunarDate {
    // Five hex digits a lunar year from 1900: bits 15 to 4 mark months 1 to 12 of 30 days (else 29), bits 3 to 0
    // give the leap month (0 for none), bit 16 marks a leap month of 30 days.
    private static final String LUNAR_INFO = "04bd804ae00a570054d50d2600d95016554056a009ad0055d204ae00a5b60a4d00d2501d2550b5400d6a018da3095b014977"
            + "049700a4b01b0b606a5006d401ab5402b6009570052f204970065660d4a00ea5016a9505ad002b60186e3092e01c8d70c950"
            + "0d4a01d8a60b550056a01a5b4025d0092d00d2b20a9500b55706ca00b5501535504db0025b018573052b00a9a80e95006aa0"
            + "0aea60ab5004b600aae40a570052600f2630d95005b57056a0096d004dd504ad00a4d00d4d40d2500d5580b5400b6a0195a6"
            + "095b0049b00a9740a4b00b27a06a5006d401ad470ab600957004af504970064b0074a30ea5006b5805ac00ab60096e5092e0"
            + "0c9600d9540d4a00da5007552056a00abb7025d0092d00cab50a9500b4a00bca40ad50055d904ba00a5b015176052700a930"
            + "0795406aa00ad5005b5204b600a6e60a4f0052600ea650d5200daa0076a3096d004afb04ad00a4d01d0b60d2500d5200dd45"
            + "0b5a0056d0055b2049b00a5770a4b00aa501b25506d200ada014b6309370049f804970064b0168a60ea5006b201a6c40aae0"
            + "092e00d2e30c9600d5570d4a00da5005d55056a00a6d0055d4092d00a9b80a9500b4a00b6a60ad50055a00aba40a5b0052b0"
            + "0b273069300733706aa00ad5014b5504b600a570054e40d1600e9680d5200daa016aa6056d004ae00a9d40a2d00d1500f252"
            + "0d520";
    // 1900-01-31, the first day of lunar year 1900, in UTC millis.
    private static final long BASE_MILLIS = -25537L * 24 * 3600 * 1000;
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    private int year;
    private int month;
    private int day;
    private boolean isLeap;

    /**
     * month is zero-based, as Calendar.MONTH.
     */
    public static LunarDate calculateLunarDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, day);
        // UTC on both sides keeps every difference a whole number of days, so the division is
        // exact: the base day gives 0 and the next day gives 1.
        int offset = (int) ((calendar.getTimeInMillis() - BASE_MILLIS) / (24 * 3600 * 1000L));
        LunarDate date = new LunarDate();
        date.year = 1900;
        // Leaves offset as the zero-based day inside date.year. A date past the last year in
        // LUNAR_INFO makes substring in info throw.
        while (offset >= yearDays(date.year)) {
            offset -= yearDays(date.year);
            date.year++;
        }
        int info = info(date.year);
        for (date.month = 1; offset >= monthDays(info, date.month); date.month++) {
            offset -= monthDays(info, date.month);
            // info & 0xf is the leap month number, 0 for none. Months start at 1, so a year
            // without a leap month never matches.
            if (date.month == (info & 0xf)) {
                // An offset inside the leap month ends the walk with isLeap set and month left at
                // the month the leap follows.
                if (offset < leapDays(info)) {
                    date.isLeap = true;
                    break;
                }
                offset -= leapDays(info);
            }
        }
        date.day = offset + 1;
        return date;
    }

    public static String getNormalLunarDateString(LunarDate date) {
        int d = date.day;
        // 10, 20 and 30 become 初十, 二十 and 三十. Other days take a tens prefix plus a digit: 1 gives
        // 初一, 15 gives 十五 and 21 gives 廿一.
        String day = d % 10 == 0 ? "初二三".charAt(d / 10 - 1) + "十"
                : "初十廿".charAt(d / 10) + "" + "一二三四五六七八九".charAt(d % 10 - 1);
        return (date.isLeap ? "闰" : "") + MONTHS[date.month - 1] + "月" + day;
    }

    private static int yearDays(int year) {
        int info = info(year);
        // 348 is twelve 29-day months. Each set month bit adds a day, and a leap month adds 29 or
        // 30 more; five 30-day months and no leap give 353.
        return 348 + Integer.bitCount(info & 0xfff0) + ((info & 0xf) == 0 ? 0 : leapDays(info));
    }

    private static int info(int year) {
        // Five characters per year from 1900, so 1901 reads characters 5 to 9.
        return Integer.parseInt(LUNAR_INFO.substring((year - 1900) * 5, (year - 1900) * 5 + 5), 16);
    }

    private static int monthDays(int info, int month) {
        // Month 1 tests bit 15 (0x8000) and month 12 tests bit 4 (0x10).
        return (info & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int leapDays(int info) {
        return (info & 0x10000) != 0 ? 30 : 29;
    }
}
