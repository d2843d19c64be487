package com.bravavia.sw.catalog;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the app, lets the import finish and prints what the
 * first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity activity = AppRunner.launch().get();
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.activity_main_toolbar)).getTitle());
        for (String row : AppRunner.rows((RecyclerView) activity.findViewById(R.id.list_monsters))) {
            System.out.println(row);
        }
    }
}
