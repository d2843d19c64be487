/*
 * Fragment that only inflates the static licence layout; the text it shows comes wholly from
 * resources, so it needs no state or arguments.
 */
package com.bravavia.sw.catalog.view.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravavia.sw.catalog.R;

public class LicenseFragment extends Fragment {

    public static LicenseFragment newInstance() {
        return new LicenseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_license, container, false);
    }
}
