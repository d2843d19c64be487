/*
 * Robolectric tests for the drawer's non-monster screens and for the back key. Each test launches
 * the app through AppRunner, opens a drawer category, then checks views, adapters, started intents
 * or dialogs. The tower and video tests poll for the adapter type and the drawer test advances the
 * clock by hand. Elsewhere the main looper is idled after each action so fragment changes have run
 * before the assertions.
 */
package com.bravavia.sw.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravavia.sw.catalog.adapter.TOAAdapter;
import com.bravavia.sw.catalog.adapter.YoutubeAdapter;
import com.bravavia.sw.catalog.view.MainActivity.Category;
import com.mikepenz.materialdrawer.Drawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeneralScreensTest {

    private Activity activity;

    @Before
    public void start() {
        // launch returns only after the start-up import has hidden its progress bar, so every test
        // begins on the filled All list.
        activity = AppRunner.launch().get();
    }

    @Test
    public void towerListsTheBossWavesAndOpensTheirMonsters() {
        AppRunner.openFromDrawer(activity, Category.GENERAL_TOA);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_monsters);
        // Polls until the tower adapter is set, so rows are never read from the list's earlier
        // adapter.
        AppRunner.waitUntil(() -> list.getAdapter() instanceof TOAAdapter);

        List<String> rows = AppRunner.rows(list);
        // Each row joins the visible texts of one boss wave, its label and then one name per
        // monster, so the second wave holds five monsters.
        assertEquals(Arrays.asList("Boss Floor | Nocturne | Gremlin | Gremlin",
                "Boss Floor | Duskstrider | Solaria | Tidehowler | Zephyra | Gremlin"), rows);
        // A holder bound by hand exposes the image array, which the text rows from AppRunner
        // cannot check.
        TOAAdapter.TOAViewHolder holder = (TOAAdapter.TOAViewHolder) list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        // "Gremlin (Water)" then "Gremlin (Fire)": the attribute picks the monster
        assertEquals(R.drawable.gremlin_water, shadowOf(holder.mMonsterImages[1].getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.gremlin_fire, shadowOf(holder.mMonsterImages[2].getDrawable()).getCreatedFromResId());

        // Clicking a wave's first image opens that monster's detail, whose title is the monster
        // name.
        holder.mMonsterImages[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nocturne", activity.getTitle());
    }

    @Test
    public void videosListTheChannelsAndOpenTheTappedOne() {
        AppRunner.openFromDrawer(activity, Category.GENERAL_YOUTUBE);
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        AppRunner.waitUntil(() -> list.getAdapter() instanceof YoutubeAdapter);

        // A null convertView makes the adapter inflate a fresh row for position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Catalog Guides", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals(R.drawable.youtube_guides, shadowOf(((android.widget.ImageView) row.findViewById(R.id.image_photo))
                .getDrawable()).getCreatedFromResId());
        assertEquals(2, list.getAdapter().getCount());

        // Clicking position 1 must start an ACTION_VIEW intent, which Robolectric records instead
        // of launching.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.youtube.com/user/towerruns", intent.getDataString());
    }

    @Test
    public void secretDungeonFinderLoadsTheWikiSearch() {
        AppRunner.openFromDrawer(activity, Category.GENERAL_SD_FINDER);
        // The fragment container's first child is the WebView itself, because that fragment
        // returns it as its root view.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals("http://summonerswar.wikia.com/wiki/Special:Search?search=Secret+Dungeon",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsNameAndVersionAndLicenceShowsTheLicences() {
        AppRunner.openFromDrawer(activity, Category.ABOUT);
        // The test build's versionName gives the expected text through the version template.
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
        assertEquals(activity.getString(R.string.category_settings_about), activity.getTitle());

        AppRunner.openFromDrawer(activity, Category.LICENSE);
        // The licence text is the first child of the licence layout's root.
        TextView licences = (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.fragment_container))
                .getChildAt(0)).getChildAt(0);
        assertEquals(activity.getString(R.string.licenses), licences.getText().toString());
    }

    /** Moves the drawer's slide on with the clock until it is open or closed; no frames are drawn here. */
    private static void settle(Drawer.Result drawer, boolean open) {
        AppRunner.waitUntil(() -> {
            // Each pass moves the clock on 50 ms and steps the drawer's scroll, so the slide makes
            // progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.getDrawerLayout().computeScroll();
            return drawer.isDrawerOpen() == open;
        });
    }

    @Test
    public void backClosesTheDrawerThenReturnsToAllThenAsksToExit() {
        // The drawer is kept in the activity's private field result, reached by reflection.
        Drawer.Result drawer = ReflectionHelpers.getField(activity, "result");
        drawer.openDrawer();
        settle(drawer, true);
        // With the drawer open, back only closes it.
        activity.onBackPressed();
        settle(drawer, false);

        AppRunner.openFromDrawer(activity, Category.LICENSE);
        // Back from a screen other than All returns to All, with its 24 monsters and its title.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, AppRunner.names(activity).size());
        assertEquals(activity.getString(R.string.category_monsters_all), activity.getTitle());

        // Back on All asks for confirmation; the negative button dismisses the dialog and leaves
        // the activity running.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exit), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Pressing back again and choosing the positive button finishes the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
