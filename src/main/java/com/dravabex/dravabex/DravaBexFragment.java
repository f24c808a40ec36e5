/*
 * Pairs a support-library Fragment with a title string; the constructor stores both, and the
 * getters return them unchanged.
 */
package com.dravabex.dravabex;

import android.support.v4.app.Fragment;

public class DravaBexFragment {
    /**
     * Package-private fields, so same-package code can reassign them after construction.
     */
    Fragment fragment;
    String title;

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle()
    {
        return title;
    }

    public DravaBexFragment(Fragment fragment, String title)
    {
        this.fragment = fragment;
        this.title = title;

    }
}
