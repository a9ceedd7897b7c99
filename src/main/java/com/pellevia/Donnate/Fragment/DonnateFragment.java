/*
 * The donations screen of the drawer; TitleFragment shows the R.string.dons text as the whole
 * view.
 */
package com.pellevia.Donnate.Fragment;

import com.pellevia.Core.Generic.TitleFragment;
import com.pellevia.Masjidy.R;

public class DonnateFragment extends TitleFragment {

    public interface OnFragmentInteractionListener extends TitleFragment.OnFragmentInteractionListener {
    }

    public DonnateFragment() {
        super(R.string.dons);
    }
}
