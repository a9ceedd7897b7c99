/*
 * The qibla screen of the drawer; TitleFragment shows the R.string.qibla text as the whole view.
 */
package com.pellevia.Qibla.Fragment;

import com.pellevia.Core.Generic.TitleFragment;
import com.pellevia.Masjidy.R;

public class QiblaFragment extends TitleFragment {

    public interface OnFragmentInteractionListener extends TitleFragment.OnFragmentInteractionListener {
    }

    public QiblaFragment() {
        super(R.string.qibla);
    }
}
