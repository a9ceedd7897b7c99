/*
 * Base of the drawer's placeholder screens. A subclass passes a string resource to the
 * constructor, and onCreateView inflates fragment_screen and fills it with getTitle, which
 * subclasses may extend. onAttach keeps the host activity as the listener or throws when the host
 * lacks the interface, and onDetach drops it again.
 */
package com.pellevia.Core.Generic;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellevia.Masjidy.R;

/**
 * A screen of the drawer that shows its title. The activity that shows it must implement the
 * screen's OnFragmentInteractionListener.
 */
public abstract class TitleFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private final int titleResource;
    private OnFragmentInteractionListener mListener;

    protected TitleFragment(int titleResource) {
        this.titleResource = titleResource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs the root of fragment_screen to be a TextView; any other root throws
        // ClassCastException here.
        TextView view = (TextView) inflater.inflate(R.layout.fragment_screen, container, false);
        view.setText(getTitle());
        return view;
    }

    /**
     * Called from onCreateView, after attachment, so an override may use getActivity() and its
     * intent.
     */
    protected String getTitle() {
        return getString(titleResource);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check runs on every attach, so a host missing the interface fails as soon as the
        // fragment is added.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
