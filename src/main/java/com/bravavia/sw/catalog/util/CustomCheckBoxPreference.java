package com.bravavia.sw.catalog.util;

import android.content.Context;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The {@link CustomCheckBoxPreference} This is class is used to get a custom
 * CheckBoxPreference, showing its title and summary in black.
 */
public class CustomCheckBoxPreference extends CheckBoxPreference {

    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view){
        TextView txtTitle = (TextView) view.findViewById(android.R.id.title);
        txtTitle.setTextColor(Color.BLACK);

        TextView txtSummary = (TextView) view.findViewById(android.R.id.summary);
        txtSummary.setTextColor(Color.BLACK);

        super.onBindView(view);
    }

}
