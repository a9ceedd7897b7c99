/*
 * Returns the platform alarm service for a context; the return type is fully qualified because
 * this class's own name hides the platform one.
 */
package com.pellevia.Core.Singleton;

import android.content.Context;

public class AlarmManager {

    public static android.app.AlarmManager GetAlarmManager(Context context) {
        return (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
