/*
 * Checks HijriCalendar through its static state. convert asserts that the conversion succeeded,
 * then reads the day, month name and year stored by that last conversion. Each call therefore
 * overwrites the previous result, and the getters must be read before the next conversion.
 */
package com.pellevia.Calendar.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class HijriCalendarTest {

    private static String convert(int year, int month, int day) {
        assertEquals(1, HijriCalendar.getHijriDate(year, month, day));
        return HijriCalendar.getDay() + " " + HijriCalendar.getMonthS(RuntimeEnvironment.getApplication()) + " " + HijriCalendar.getYear();
    }

    @Test
    public void gregorianDatesConvertToTheTabularCalendar() {
        assertEquals("1 Mouharram 1448", convert(2026, 6, 17));
        assertEquals("8 Rajab 1448", convert(2026, 12, 18));
        assertEquals(7, HijriCalendar.getMonth());
    }

    @Test
    public void dayZeroIsTheLastDayOfThePreviousMonth() {
        // julianDate is linear in the day, so day 0 lands on the previous month's last day and
        // both forms give the same Hijri date, also across a year.
        assertEquals(convert(2026, 2, 28), convert(2026, 3, 0));
        assertEquals(convert(2025, 12, 31), convert(2026, 1, 0));
    }

    @Test
    public void anInvalidMonthIsRefused() {
        // A month outside 1 to 12 returns −1 and leaves the stored date unchanged.
        assertNotEquals(1, HijriCalendar.getHijriDate(2026, 13, 1));
    }
}
