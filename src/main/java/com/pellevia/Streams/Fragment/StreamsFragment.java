/*
 * The streams screen of the drawer; TitleFragment shows the R.string.chaines text as the whole
 * view.
 */
package com.pellevia.Streams.Fragment;

import com.pellevia.Core.Generic.TitleFragment;
import com.pellevia.Masjidy.R;

public class StreamsFragment extends TitleFragment {

    public interface OnFragmentInteractionListener extends TitleFragment.OnFragmentInteractionListener {
    }

    public StreamsFragment() {
        super(R.string.chaines);
    }
}
