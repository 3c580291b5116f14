/*
 * Inflates the drawer panel. setUp creates an ActionBarDrawerToggle for the given DrawerLayout and
 * Toolbar, registers it as a drawer listener and syncs its icon to the drawer's current state.
 */
package com.galretra.school.STFLOWERHIGHSCHOOL;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

/**
 * Drawer panel of the admin report screen; setUp ties the drawer to the toolbar's toggle.
 */
public class NavigationDrawerFragment extends Fragment {

    private ActionBarDrawerToggle mDrawerToggle;

    public NavigationDrawerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // The same string resource serves as both the open and the close description.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.title, R.string.title);
        drawerLayout.addDrawerListener(mDrawerToggle);
        // syncState aligns the toggle icon with whether the drawer is already open; it follows
        // registration so the toggle is attached first.
        mDrawerToggle.syncState();
    }
}
