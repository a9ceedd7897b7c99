/*
 * The calendar screen of the drawer; TitleFragment inflates its view and shows the
 * R.string.calendrier text as the whole screen.
 */
package com.pellevia.Calendar.Fragment;

import com.pellevia.Core.Generic.TitleFragment;
import com.pellevia.Masjidy.R;

public class AthanCalendarFragment extends TitleFragment {

    public interface OnFragmentInteractionListener extends TitleFragment.OnFragmentInteractionListener {
    }

    public AthanCalendarFragment() {
        super(R.string.calendrier);
    }
}
