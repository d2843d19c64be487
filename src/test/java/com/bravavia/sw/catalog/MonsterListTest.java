/*
 * Robolectric tests for the monster lists: the full and short cards of All, the favourite, owned
 * and fusion categories, the toolbar search and the filter dialog. Each test launches the app,
 * acts through the drawer, the search view or the dialog's buttons, and compares the names that
 * AppRunner reads from the list on screen.
 */
package com.bravavia.sw.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.bravavia.sw.catalog.adapter.MonsterAdapter;
import com.bravavia.sw.catalog.adapter.MonsterShortAdapter;
import com.bravavia.sw.catalog.model.Monster;
import com.bravavia.sw.catalog.util.MonsterViewHolder;
import com.bravavia.sw.catalog.view.MainActivity.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonsterListTest {

    private Activity activity;

    @Before
    public void start() {
        activity = AppRunner.launch().get();
    }

    @Test
    public void allShowsFullCardsUntilTheSettingTurnsStatsOff() {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_monsters);
        assertTrue(list.getAdapter() instanceof MonsterAdapter);
        // With stats shown by default, the first row holds every visible text of a full card, its
        // stats included.
        assertEquals("Cinderwing | Attack | 25 | 5610 | 590 | 330 | 104 | 30% | 50% | 15% | 0%",
                AppRunner.rows(list).get(0));
        MonsterViewHolder holder = (MonsterViewHolder) list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, 0);
        // Cinderwing is not a fusion result, so a bound full card hides its fusion label.
        assertEquals(View.GONE, holder.mFusionMaterial.getVisibility());

        AppRunner.openFromDrawer(activity, Category.PREFERENCES);
        ListView preferences = (ListView) activity.findViewById(android.R.id.list);
        // Clicking the first preference row turns the stats setting off, and the stored value
        // becomes false.
        preferences.performItemClick(preferences.getChildAt(0), 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity)
                .getBoolean(activity.getString(R.string.preference_key_show_monster_stats), true));

        // Reopening All picks the short adapter, whose rows stop after the first three texts.
        AppRunner.openFromDrawer(activity, Category.MONSTERS_ALL);
        list = (RecyclerView) activity.findViewById(R.id.list_monsters);
        assertTrue(list.getAdapter() instanceof MonsterShortAdapter);
        assertEquals("Cinderwing | Attack | 25", AppRunner.rows(list).get(0));
    }

    @Test
    public void markedListsShowOnlyMarkedMonstersOrTheEmptyText() {
        AppRunner.openFromDrawer(activity, Category.MONSTERS_FAVORITE);
        // An empty category shows the empty view.
        assertEquals(0, AppRunner.names(activity).size());
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.empty).getVisibility());

        Monster umbra = StartTest.monster("Umbra");
        // Marking a monster owned straight in the database is enough for the owned list to show it
        // and hide the empty view.
        umbra.setIsOwned(true);
        umbra.save();
        AppRunner.openFromDrawer(activity, Category.MONSTERS_OWNED);
        assertEquals(Arrays.asList("Umbra"), AppRunner.names(activity));
        assertEquals(View.GONE, activity.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void fusionShowsTheFusionResults() {
        AppRunner.openFromDrawer(activity, Category.MONSTERS_FUSION);
        // Only fusion results appear, in alphabetical order.
        assertEquals(Arrays.asList("Dawnmare", "Dawnstrider", "Duskmare", "Emberling", "Frostfang",
                "Gale Sprite", "Lumen", "Mossling", "Pebblet", "Tidepup", "Umbra"), AppRunner.names(activity));
    }

    @Test
    public void searchNarrowsTheListAsTyped() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.activity_main_toolbar);
        // The SearchView is the action view of the toolbar's search item.
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));

        // Setting the query without submitting already narrows the list. Matching ignores case and
        // finds the text inside names, and Gremlin appears once per row of that name.
        search.setQuery("grem", false);
        assertEquals(Arrays.asList("Gremlin", "Gremlin", "Hydrogrem", "Pyrogrem"), AppRunner.names(activity));
        // A query holding an apostrophe still finds Pyrogrem alone, so the quote does not break
        // the search.
        search.setQuery("Pyro'grem", false);
        assertEquals(Arrays.asList("Pyrogrem"), AppRunner.names(activity));
    }

    @Test
    public void filterAppliesAttributesStarsAwakenStateAndOrder() {
        Dialog dialog = openFilter();
        // Each click turns an attribute off, leaving only water selected.
        for (int id : new int[] { R.id.filter_attribute_fire, R.id.filter_attribute_wind,
                R.id.filter_attribute_light, R.id.filter_attribute_dark }) {
            dialog.findViewById(id).performClick();
        }
        // Stars 1 and 2 are unchecked; the others stay on.
        dialog.findViewById(R.id.filter_star_1).findViewById(R.id.filter_star_checkbox).performClick();
        dialog.findViewById(R.id.filter_star_2).findViewById(R.id.filter_star_checkbox).performClick();
        dialog.findViewById(R.id.check_awaken).performClick();
        ((Spinner) dialog.findViewById(R.id.filter_order)).setSelection(1);
        // OK applies every choice at once, order option 1 included.
        dialog.findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // water monsters of 3 stars or more that are not awakened, by HP; PURE always passes
        assertEquals(Arrays.asList("Tidepup", "Frostfang"), AppRunner.names(activity));
    }

    @Test
    public void filterOnLeaderAndPassiveSkills() {
        Dialog dialog = openFilter();
        // The leader-skill check keeps only monsters with a leader skill.
        dialog.findViewById(R.id.check_leader_skills).performClick();
        dialog.findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Cinderwing", "Hydrogrem", "Nocturne", "Zephyra"), AppRunner.names(activity));

        dialog = openFilter();
        // The second dialog applies the passive-skill check, and only Nocturne remains.
        dialog.findViewById(R.id.check_passive_skills).performClick();
        dialog.findViewById(R.id.button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Nocturne"), AppRunner.names(activity));
    }

    @Test
    public void filterWithoutAttributeOrStarWarnsAndCancelKeepsTheList() {
        // Saved so the end of the test can show that cancel leaves the list as it was.
        List<String> all = AppRunner.names(activity);
        Dialog dialog = openFilter();
        for (int id : new int[] { R.id.filter_attribute_fire, R.id.filter_attribute_water,
                R.id.filter_attribute_wind, R.id.filter_attribute_light, R.id.filter_attribute_dark }) {
            dialog.findViewById(id).performClick();
        }
        // With no attribute selected, OK shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(activity.getString(R.string.no_attribute_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.filter_attribute_fire).performClick();
        for (int id : new int[] { R.id.filter_star_1, R.id.filter_star_2, R.id.filter_star_3,
                R.id.filter_star_4, R.id.filter_star_5, R.id.filter_star_6 }) {
            dialog.findViewById(id).findViewById(R.id.filter_star_checkbox).performClick();
        }
        dialog.findViewById(R.id.button_ok).performClick();
        // With fire back on but all six stars unchecked, OK gives the star warning instead.
        assertEquals(activity.getString(R.string.no_star_selected), ShadowToast.getTextOfLatestToast());

        // Cancel closes the dialog without changing the list.
        dialog.findViewById(R.id.button_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(all, AppRunner.names(activity));
    }

    private Dialog openFilter() {
        // The filter dialog is a DialogFragment added under the tag MonstersFragment; idling first
        // lets that transaction run.
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag("MonstersFragment")).getDialog();
    }
}
