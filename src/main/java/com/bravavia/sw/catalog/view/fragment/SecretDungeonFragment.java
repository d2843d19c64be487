/*
 * Fragment whose whole view is a WebView created in code, loading the wiki search for one fixed
 * phrase.
 */
package com.bravavia.sw.catalog.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.net.URLEncoder;

public class SecretDungeonFragment extends Fragment {

    private static final String SEARCH = "Secret Dungeon";

    public static SecretDungeonFragment newInstance() {
        return new SecretDungeonFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // URLEncoder writes the space as '+', so the query reads Secret+Dungeon after the
        // URL_WIKIA prefix shared with the detail screen.
        webView.loadUrl(MonsterDetailFragment.URL_WIKIA + URLEncoder.encode(SEARCH));
        return webView;
    }
}
