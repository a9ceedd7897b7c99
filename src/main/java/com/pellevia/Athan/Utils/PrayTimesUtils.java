package com.pellevia.Athan.Utils;

import android.content.Context;
import android.content.res.Resources;

import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Model.Salat;
import com.pellevia.Masjidy.R;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Prayer times from the sun's position: fajr at 19° and isha at 17° below the horizon, asr when a
 * shadow is its object's length plus the noon shadow, maghrib at sunset (0.833° below).
 */
public class PrayTimesUtils {

    private static final double FAJR_ANGLE = 19;
    private static final double ISHA_ANGLE = 17;
    private static final double SUNSET_ANGLE = 0.833;
    private static final double ASR_FACTOR = 1;
    private static final int[] MENU_BACKGROUNDS = {R.drawable.sobh_back, R.drawable.dohr_back,
            R.drawable.asr_back, R.drawable.maghrib_back, R.drawable.icha_back};

    public static DaySchedule getDayScheduleByCity(Context context, String ville, boolean gmt1) throws Exception {
        return getDayScheduleByCity(context, ville, gmt1, Calendar.getInstance());
    }

    /**
     * The schedule of the given day for a city of R.array.villes, in GMT, or GMT+1 when gmt1.
     */
    public static DaySchedule getDayScheduleByCity(Context context, String ville, boolean gmt1, Calendar day) throws Exception {
        Resources resources = context.getResources();
        int index = Arrays.asList(resources.getStringArray(R.array.villes)).indexOf(ville);
        if (index < 0) {
            throw new Exception("Ville inconnue : " + ville);
        }
        double latitude = Double.parseDouble(resources.getStringArray(R.array.latitudes)[index]);
        double longitude = Double.parseDouble(resources.getStringArray(R.array.longitudes)[index]);
        // The sun's position is taken at the city's local solar time: first guesses 5, 12, 13, 18, 18 h.
        double julianDate = julianDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)) - longitude / (15 * 24);
        double[] hours = {
                sunAngleTime(julianDate, latitude, FAJR_ANGLE, 5, true),
                midDay(julianDate, 12),
                asrTime(julianDate, latitude, 13),
                sunAngleTime(julianDate, latitude, SUNSET_ANGLE, 18, false),
                sunAngleTime(julianDate, latitude, ISHA_ANGLE, 18, false)};
        double shift = (gmt1 ? 1 : 0) - longitude / 15;
        String[] names = resources.getStringArray(R.array.salats);
        Salat[] salats = new Salat[hours.length];
        for (int i = 0; i < hours.length; i++) {
            Calendar time = (Calendar) day.clone();
            time.set(Calendar.HOUR_OF_DAY, 0);
            time.set(Calendar.MINUTE, 0);
            time.set(Calendar.SECOND, 0);
            time.set(Calendar.MILLISECOND, 0);
            time.add(Calendar.MINUTE, (int) Math.round((hours[i] + shift) * 60));
            salats[i] = new Salat(names[i], time, MENU_BACKGROUNDS[i]);
        }
        return new DaySchedule(salats);
    }

    /**
     * The Julian date at 0 h UT of a Gregorian date; day 0 is the last day of the previous month.
     */
    public static double julianDate(int year, int month, int day) {
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double century = Math.floor(year / 100.0);
        double correction = 2 - century + Math.floor(century / 4);
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + correction - 1524.5;
    }

    /**
     * The sun's declination (degrees) and the equation of time (hours) at a Julian date.
     */
    private static double[] sunPosition(double julianDate) {
        double d = julianDate - 2451545.0;
        double meanAnomaly = fix(357.529 + 0.98560028 * d, 360);
        double meanLongitude = fix(280.459 + 0.98564736 * d, 360);
        double longitude = fix(meanLongitude + 1.915 * sin(meanAnomaly) + 0.020 * sin(2 * meanAnomaly), 360);
        double obliquity = 23.439 - 0.00000036 * d;
        double rightAscension = Math.toDegrees(Math.atan2(cos(obliquity) * sin(longitude), cos(longitude))) / 15;
        double declination = Math.toDegrees(Math.asin(sin(obliquity) * sin(longitude)));
        return new double[]{declination, meanLongitude / 15 - fix(rightAscension, 24)};
    }

    private static double midDay(double julianDate, double hour) {
        return fix(12 - sunPosition(julianDate + hour / 24)[1], 24);
    }

    /**
     * When the sun is angle degrees below the horizon, before noon or after it.
     */
    private static double sunAngleTime(double julianDate, double latitude, double angle, double hour, boolean beforeNoon) {
        double declination = sunPosition(julianDate + hour / 24)[0];
        double fromNoon = Math.toDegrees(Math.acos((-sin(angle) - sin(declination) * sin(latitude))
                / (cos(declination) * cos(latitude)))) / 15;
        return midDay(julianDate, hour) + (beforeNoon ? -fromNoon : fromNoon);
    }

    private static double asrTime(double julianDate, double latitude, double hour) {
        double declination = sunPosition(julianDate + hour / 24)[0];
        double angle = -Math.toDegrees(Math.atan(1 / (ASR_FACTOR + Math.tan(Math.toRadians(Math.abs(latitude - declination))))));
        return sunAngleTime(julianDate, latitude, angle, hour, false);
    }

    private static double fix(double value, double range) {
        return value - range * Math.floor(value / range);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }
}
