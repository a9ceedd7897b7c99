/*
 * Checks PrayTimesUtils and AlertsDatabase under Robolectric with the app's real city arrays. One
 * city's five times are compared with figures computed independently, within three minutes. The
 * tests also cover the exact GMT+1 shift, the error for an unknown city and the choice of the next
 * prayer against the current clock.
 */
package com.pellevia.Athan.Utils;

import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.Model.Salat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PrayTimesUtilsTest {

    /**
     * Minutes since midnight; 03:30 gives 3 × 60 + 30 = 210.
     */
    private static int minutes(Salat salat) {
        return salat.getTime().get(Calendar.HOUR_OF_DAY) * 60 + salat.getTime().get(Calendar.MINUTE);
    }

    @Test
    public void casablancaOnTheSolsticeMatchesAnIndependentComputation() throws Exception {
        int[] expected = {3 * 60 + 30, 12 * 60 + 32, 16 * 60 + 16, 19 * 60 + 44, 21 * 60 + 21};
        Calendar day = new GregorianCalendar(2026, Calendar.JUNE, 21);
        DaySchedule gmt = PrayTimesUtils.getDayScheduleByCity(RuntimeEnvironment.getApplication(), "Casablanca", false, day);
        DaySchedule gmt1 = PrayTimesUtils.getDayScheduleByCity(RuntimeEnvironment.getApplication(), "Casablanca", true, day);
        for (int i = 0; i < expected.length; i++) {
            // The third argument is the tolerance, so each time may differ from the expected
            // figure by up to three minutes.
            assertEquals(expected[i], minutes(gmt.getSalats().get(i)), 3);
            // GMT+1 adds exactly one hour before rounding, so round((h + 1) × 60) is round(h × 60)
            // + 60 and the gap is always 60 minutes.
            assertEquals(60, minutes(gmt1.getSalats().get(i)) - minutes(gmt.getSalats().get(i)));
            // Also checks that no time, early fajr or late isha, spilled into another day.
            assertEquals(21, gmt.getSalats().get(i).getTime().get(Calendar.DAY_OF_MONTH));
        }
    }

    @Test(expected = Exception.class)
    public void anUnknownCityThrows() throws Exception {
        // The overload using today is enough, because the city lookup fails before any date is
        // used.
        PrayTimesUtils.getDayScheduleByCity(RuntimeEnvironment.getApplication(), "Atlantis", false);
    }

    @Test
    public void nextSalatIsTheFirstOneAfterNow() {
        Salat[] salats = new Salat[3];
        for (int i = 0; i < salats.length; i++) {
            Calendar time = Calendar.getInstance();
            // For i = 0, 1, 2 the offsets are −1, +1 and +3 hours, so the first is past and the
            // second is the next.
            time.add(Calendar.HOUR_OF_DAY, 2 * i - 1);
            salats[i] = new Salat("", time, 0);
        }
        assertSame(salats[1], AlertsDatabase.getNextSalat(new DaySchedule(salats)));
        // A schedule whose only prayer is past has no next prayer.
        assertNull(AlertsDatabase.getNextSalat(new DaySchedule(salats[0])));
    }
}
