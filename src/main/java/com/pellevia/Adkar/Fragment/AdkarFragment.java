package com.pellevia.Adkar.Fragment;

import com.pellevia.Core.Generic.TitleFragment;
import com.pellevia.Masjidy.R;

public class AdkarFragment extends TitleFragment {

    public interface OnFragmentInteractionListener extends TitleFragment.OnFragmentInteractionListener {
    }

    public AdkarFragment() {
        super(R.string.adkar);
    }

    /**
     * Followed by the category that the splash passes on, when there is one.
     */
    @Override
    protected String getTitle() {
        String category = getActivity().getIntent().getStringExtra("adkar_category");
        return category == null ? super.getTitle() : super.getTitle() + "\n" + category;
    }
}
