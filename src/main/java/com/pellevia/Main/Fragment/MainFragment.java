/*
 * Builds the prayer times screen. It reloads the settings, then shows the city and the Hijri date
 * formatted by MainActivity. It computes today's schedule for that city and adds one TextView row
 * per prayer, in schedule order. The next prayer, found by AlertsDatabase against the current
 * clock, gets a marker, and after icha no row does.
 */
package com.pellevia.Main.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevia.Athan.Utils.PrayTimesUtils;
import com.pellevia.Core.Generic.DaySchedule;
import com.pellevia.Core.Generic.TitleFragment;
import com.pellevia.Core.Model.AlertsDatabase;
import com.pellevia.Core.Model.Salat;
import com.pellevia.Core.utils.Preferences;
import com.pellevia.Main.Activity.MainActivity;
import com.pellevia.Masjidy.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The prayer times screen: today's Hijri date, the city and its five prayers, the next one marked.
 */
public class MainFragment extends TitleFragment {

    public interface OnFragmentInteractionListener extends TitleFragment.OnFragmentInteractionListener {
    }

    public MainFragment() {
        super(R.string.horaires);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Settings are read again on each view creation, so a city or GMT+1 change made in the
        // settings shows once this screen is recreated.
        Preferences.initializePreferences(getActivity());
        ((TextView) view.findViewById(R.id.ville)).setText(Preferences.Ville);
        LinearLayout salats = (LinearLayout) view.findViewById(R.id.salats);
        try {
            ((TextView) view.findViewById(R.id.hijri_date)).setText(((MainActivity) getActivity()).getDate());
            DaySchedule daySchedule = PrayTimesUtils.getDayScheduleByCity(getActivity(), Preferences.Ville, Preferences.gmt1_activated);
            Salat nextSalat = AlertsDatabase.getNextSalat(daySchedule);
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.FRANCE);
            for (Salat salat : daySchedule.getSalats()) {
                TextView row = new TextView(getActivity());
                row.setTextSize(20);
                // The marker is chosen by identity, because getNextSalat returns one of this same
                // list's objects, or null after icha.
                row.setText((salat == nextSalat ? "▶ " : "") + salat.getName() + "  " + format.format(salat.getTime().getTime()));
                salats.addView(row);
            }
        } catch (Exception e) {
            // An unknown city throws before any row is added, so the screen shows the city and
            // date with an empty list.
            Log.e("MainFragment", "no prayer times", e);
        }
        return view;
    }
}
