/*
 * The Quran screen of the drawer; TitleFragment shows the R.string.coran text as the whole view.
 */
package com.pellevia.Coran.Fragment;

import com.pellevia.Core.Generic.TitleFragment;
import com.pellevia.Masjidy.R;

public class CoranFragment extends TitleFragment {

    public interface OnFragmentInteractionListener extends TitleFragment.OnFragmentInteractionListener {
    }

    public CoranFragment() {
        super(R.string.coran);
    }
}
