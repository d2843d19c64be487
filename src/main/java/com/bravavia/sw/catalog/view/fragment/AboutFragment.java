/*
 * Fragment for the about screen. It inflates its layout and fills the version text with the
 * installed package's versionName, formatted through the R.string.version template.
 */
package com.bravavia.sw.catalog.view.fragment;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravavia.sw.catalog.R;

public class AboutFragment extends Fragment {

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        TextView textVersion = (TextView) rootView.findViewById(R.id.text_version);
        try {
            // Reads the versionName of this app's own package. If the package manager throws
            // NameNotFoundException, the catch leaves the text view as the layout set it and the
            // screen still shows.
            String versionName = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
            textVersion.setText(getString(R.string.version, versionName));
        } catch (PackageManager.NameNotFoundException ignored) {}
        return rootView;
    }
}
