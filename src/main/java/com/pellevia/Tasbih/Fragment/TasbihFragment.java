/*
 * The tasbih screen of the drawer; TitleFragment shows the R.string.tasbih text as the whole view.
 */
package com.pellevia.Tasbih.Fragment;

import com.pellevia.Core.Generic.TitleFragment;
import com.pellevia.Masjidy.R;

public class TasbihFragment extends TitleFragment {

    public interface OnFragmentInteractionListener extends TitleFragment.OnFragmentInteractionListener {
    }

    public TasbihFragment() {
        super(R.string.tasbih);
    }
}
