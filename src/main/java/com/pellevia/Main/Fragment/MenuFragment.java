/*
 * Gives activities that have no drawer the drawer's menu. onCreateView builds a NavigationView in
 * code from drawer_menu and makes this fragment its listener. A choice starts MainActivity with
 * the item's id in the fragment extra, which MainActivity uses to pick the screen to open.
 */
package com.pellevia.Main.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.pellevia.Main.Activity.MainActivity;
import com.pellevia.Masjidy.R;

/**
 * The drawer's screens for the activities that have no drawer: a choice opens MainActivity on it.
 */
public class MenuFragment extends Fragment implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NavigationView navigationView = new NavigationView(getActivity());
        navigationView.inflateMenu(R.menu.drawer_menu);
        navigationView.setNavigationItemSelectedListener(this);
        return navigationView;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("fragment", item.getItemId());
        startActivity(intent);
        // True marks the item as handled; this fragment's own activity is not finished and stays
        // below the new MainActivity.
        return true;
    }
}
