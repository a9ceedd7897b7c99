package com.pellevia.Calendar.Model;

import android.content.Context;

import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Masjidy.R;

/**
 * The arithmetic (tabular) Islamic calendar. getHijriDate keeps the last date it converted for the
 * getters below.
 */
public class HijriCalendar {

    /**
     * Julian date of 1 Muharram 1 (16 July 622, Julian calendar).
     */
    private static final double EPOCH = 1948439.5;
    private static int year;
    private static int month;
    private static int day;

    /**
     * Converts a Gregorian date; returns 1, or -1 without converting when month is not 1 to 12.
     */
    public static int getHijriDate(int gregorianYear, int gregorianMonth, int gregorianDay) {
        if (gregorianMonth < 1 || gregorianMonth > 12) {
            return -1;
        }
        double julianDate = PrayTimesUtils.julianDate(gregorianYear, gregorianMonth, gregorianDay);
        year = (int) Math.floor((30 * (julianDate - EPOCH) + 10646) / 10631);
        month = (int) Math.min(12, Math.ceil((julianDate - (29 + julianDate(year, 1, 1))) / 29.5) + 1);
        day = (int) (julianDate - julianDate(year, month, 1)) + 1;
        return 1;
    }

    private static double julianDate(int hijriYear, int hijriMonth, int hijriDay) {
        return hijriDay + Math.ceil(29.5 * (hijriMonth - 1)) + (hijriYear - 1) * 354
                + Math.floor((3 + 11 * hijriYear) / 30.0) + EPOCH - 1;
    }

    public static int getYear() {
        return year;
    }

    public static int getMonth() {
        return month;
    }

    public static int getDay() {
        return day;
    }

    public static String getMonthS(Context context) {
        return context.getResources().getStringArray(R.array.hijri_months)[month - 1];
    }
}
