package com.pellevia.Core.Model;

import com.pellevia.Core.Generic.DaySchedule;

import java.util.Calendar;

public class AlertsDatabase {

    /**
     * The first prayer of the day after now, or null once icha has passed.
     */
    public static Salat getNextSalat(DaySchedule daySchedule) {
        Calendar now = Calendar.getInstance();
        for (Salat salat : daySchedule.getSalats()) {
            if (salat.getTime().after(now)) {
                return salat;
            }
        }
        return null;
    }
}
