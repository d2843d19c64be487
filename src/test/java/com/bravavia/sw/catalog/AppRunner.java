package com.bravavia.sw.catalog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravavia.sw.catalog.view.MainActivity;
import com.mikepenz.materialdrawer.Drawer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts the app as a device would: the launcher activity that the manifest names, on the
 * application that it names, and waits for the work it starts on other threads.
 */
public final class AppRunner {

    private AppRunner() {
    }

    public static ActivityController<Activity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<Activity> controller = Robolectric.buildActivity(type, intent).setup();
            waitForImport(controller.get());
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the activity's import has ended and hidden its progress bar. */
    public static void waitForImport(Activity activity) {
        waitUntil(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    }

    /** Selects the drawer entry of the category, as a tap on it does. */
    public static void openFromDrawer(Activity activity, MainActivity.Category category) {
        Drawer.Result drawer = ReflectionHelpers.getField(activity, "result");
        drawer.setSelectionByIdentifier(category.id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text of each row of the monster list on screen. */
    public static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (String row : rows((RecyclerView) activity.findViewById(R.id.list_monsters))) {
            names.add(row.split(" \\| ")[0]);
        }
        return names;
    }

    /** Taps the card of the named monster in the list on screen. */
    public static void tapMonster(Activity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_monsters);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, names(activity).indexOf(name));
        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for thirty seconds at most. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 1200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** The texts of each row that the list's adapter makes, its text views joined by " | ". */
    public static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = new ArrayList<>();
            collectTexts(holder.itemView, texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
