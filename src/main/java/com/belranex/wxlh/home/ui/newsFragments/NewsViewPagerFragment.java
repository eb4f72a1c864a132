package com.belranex.wxlh.home.ui.newsFragments;

import android.app.Fragment;

/**
 * The news pager's page. itemClicked is set when a list item is opened.
 */
public class NewsViewPagerFragment extends Fragment {

    /**
     * Static, so all pages share it and it stays set until reset.
     */
    public static boolean itemClicked;
}
