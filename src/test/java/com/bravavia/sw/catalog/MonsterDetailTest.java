/*
 * Robolectric tests for the monster detail screen. Each test launches the app, taps a monster in
 * the list and checks the stats card, skills, awaken and fusion links, essences, marks, menu links
 * or the rune update. The rune tests route HTTP through a local socket by setting the proxy system
 * properties, and the @After method clears them again. Navigation uses clicks and back presses,
 * each followed by idling the main looper so fragment transactions have run before titles and
 * lists are read.
 */
package com.bravavia.sw.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavia.sw.catalog.adapter.MonsterAdapter;
import com.bravavia.sw.catalog.model.MonsterEssences;
import com.bravavia.sw.catalog.view.MainActivity.Category;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import site.RunesSite;

@RunWith(RobolectricTestRunner.class)
public class MonsterDetailTest {

    /**
     * Kept so a test can drive the activity's lifecycle to its end while a search is still
     * running.
     */
    private ActivityController<Activity> controller;
    private Activity activity;

    @Before
    public void start() {
        controller = AppRunner.launch();
        activity = controller.get();
    }

    @Test
    public void detailShowsTheMonsterAndOpensItsRelatives() {
        // Captured so the final back presses can be checked against the list's own title.
        CharSequence listTitle = activity.getTitle();
        AppRunner.tapMonster(activity, "Emberling");

        assertEquals("Emberling", activity.getTitle());
        View card = activity.findViewById(R.id.card_stats);
        assertEquals("Emberling", text(card, R.id.text_name));
        // Emberling is a fusion result, so its fusion-material label is visible.
        assertEquals(View.VISIBLE, card.findViewById(R.id.text_fusion_material).getVisibility());
        // ratings "B C B": 3 stars for dungeons, 2 for arena offense
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stars_rating_dungeon).findViewById(R.id.star_3).getVisibility());
        // A star beyond the rating is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.stars_rating_arena_offense).findViewById(R.id.star_3).getVisibility());
        assertEquals("A", text(activity.getWindow().getDecorView(), R.id.text_rating_tier_value));
        assertEquals("20", text(card, R.id.max_level_value));
        String skills = text(activity.getWindow().getDecorView(), R.id.text_skills_value);
        // The skill HTML is shown with each <br> turned into a newline, so the name, the
        // description and each power-up sit on separate lines.
        assertTrue(skills, skills.startsWith("Flame Peck\nAttacks the enemy with a burning beak and lowers its Defense.\nDamage +10%\nDamage +15%"));
        assertTrue(skills, skills.contains("Ember Dance"));
        Spanned html = (Spanned) ((TextView) activity.findViewById(R.id.text_skills_value)).getText();
        // The font tag becomes a ForegroundColorSpan; the first span starts at 0, on the skill
        // name, and carries the stat_name colour.
        ForegroundColorSpan nameColour = html.getSpans(0, html.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, html.getSpanStart(nameColour));
        assertEquals(activity.getResources().getColor(R.color.stat_name), nameColour.getForegroundColor());
        assertEquals("Cinderwing", text(activity.findViewById(R.id.awaken_profile), R.id.text_name));
        View fusion = activity.findViewById(R.id.fusion_materials);
        // The four fusion slots list the materials in slot order, and one monster may fill two
        // slots.
        assertEquals(Arrays.asList("Gremlin", "Gremlin", "Pebblet", "Mossling"), Arrays.asList(text(fusion, R.id.text_name_1),
                text(fusion, R.id.text_name_2), text(fusion, R.id.text_name_3), text(fusion, R.id.text_name_4)));
        View essences = activity.findViewById(R.id.monster_essences);
        // The first essence slot shows its quantity as x 5, with the low fire art.
        assertEquals("x 5", text(essences, R.id.text_qty_1));
        assertEquals(R.drawable.fire_low, shadowOf(((ImageView) essences.findViewById(R.id.image_essence_1))
                .getDrawable()).getCreatedFromResId());

        // Tapping the awaken profile opens the awakened form, and back returns to Emberling.
        activity.findViewById(R.id.awaken_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cinderwing", activity.getTitle());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Emberling", activity.getTitle());
        // The third material image opens Pebblet, so each slot links to its own monster.
        activity.findViewById(R.id.fusion_materials).findViewById(R.id.image_photo_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pebblet", activity.getTitle());

        // Two back presses undo Pebblet and then Emberling, landing on the full list.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(listTitle, activity.getTitle());
        assertEquals(24, AppRunner.names(activity).size());
    }

    @Test
    public void detailHidesWhatTheMonsterLacks() {
        // Each section that Prismite has no data for is GONE, its separators included.
        AppRunner.tapMonster(activity, "Prismite");
        for (int id : new int[] { R.id.text_fusion_material, R.id.awaken_profile, R.id.separator,
                R.id.text_fusion_title, R.id.separator_2, R.id.fusion_materials, R.id.monster_essences }) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Tidepup fills three essence slots, so the third is visible and the fourth is GONE.
        AppRunner.tapMonster(activity, "Tidepup");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.essence_3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.essence_4).getVisibility());
    }

    @Test
    public void essencesShowTheArtOfTheirAttributeAndGrade() {
        // The essence row is saved before the tap so the detail screen finds it; the monster id is
        // stored as text.
        MonsterEssences row = new MonsterEssences();
        row.setMonsterId(String.valueOf(StartTest.monster("Prismite").getMonsterId()));
        // Going by the expected art below, the entries F:H, L:L and D:L show fire_high, light_low
        // and dark_low, in slot order.
        row.setEssences("F:H:1 L:L:2 D:L:3");
        row.save();
        AppRunner.tapMonster(activity, "Prismite");

        View essences = activity.findViewById(R.id.monster_essences);
        int[] images = { R.id.image_essence_1, R.id.image_essence_2, R.id.image_essence_3 };
        int[] art = { R.drawable.fire_high, R.drawable.light_low, R.drawable.dark_low };
        for (int i = 0; i < art.length; i++) {
            ImageView image = (ImageView) essences.findViewById(images[i]);
            assertEquals(art[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void unknownMonsterGoesBackToTheList() {
        // No monster has id 999999, so opening its detail ends back on the full list of 24.
        MonsterAdapter.openMonsterDetail(activity, 999999);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, AppRunner.names(activity).size());
    }

    @Test
    public void marksToggleTintAndPutTheMonsterInItsLists() {
        AppRunner.tapMonster(activity, "Emberling");
        ImageView favorite = (ImageView) activity.findViewById(R.id.image_favorite);
        // One click on favourite and one on owned set them; two clicks on arena set it and then
        // clear it.
        favorite.performClick();
        activity.findViewById(R.id.image_owned).performClick();
        activity.findViewById(R.id.image_arena).performClick();
        activity.findViewById(R.id.image_arena).performClick();
        // A set favourite tints its icon red with MULTIPLY.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), favorite.getColorFilter());

        AppRunner.openFromDrawer(activity, Category.MONSTERS_FAVORITE);
        assertEquals(Arrays.asList("Emberling"), AppRunner.names(activity));
        AppRunner.openFromDrawer(activity, Category.MONSTERS_ARENA);
        assertEquals(0, AppRunner.names(activity).size());

        // A second launch reads the marks back from the database, so the owned mark outlives the
        // first activity.
        Activity restarted = AppRunner.launch().get();
        AppRunner.openFromDrawer(restarted, Category.MONSTERS_OWNED);
        assertEquals(Arrays.asList("Emberling"), AppRunner.names(restarted));
    }

    @Test
    public void webLinksOpenTheAddressesBuiltFromTheMonster() {
        // Gale Sprite has a space in its name, which shows how each address encodes it.
        AppRunner.tapMonster(activity, "Gale Sprite");
        int[] actions = { R.id.action_monster_wikia, R.id.action_monster_info, R.id.action_monster_user_rating,
                R.id.action_monster_youtube, R.id.action_monster_swarfarm };
        String[] addresses = { "http://summonerswar.wikia.com/wiki/Special:Search?search=Gale+Sprite",
                "http://summonerswarskyarena.info/?s=Gale+Sprite", "http://summonerswar.co/?s=Gale+Sprite",
                "https://www.youtube.com/results?search_query=Summoners War Gale Sprite",
                "https://swarfarm.com/bestiary/wind-gale-sprite-zephyra" };
        // Each menu action must start an ACTION_VIEW intent. The video search keeps plain spaces,
        // the other searches use '+', and the last address joins lower-case words with hyphens.
        for (int i = 0; i < actions.length; i++) {
            shadowOf(activity).clickMenuItem(actions[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(addresses[i], intent.getDataString());
        }
    }

    @Test
    public void runesUpdateReadsTheSiteAndSavesBothForms() throws Exception {
        // RunesSite serves the canned PAGES; it is asked for port 0, and getPort gives the port to
        // use as the proxy.
        RunesSite site = new RunesSite(0, RunesSite.PAGES);
        reachSitesThrough(site.getPort());
        try {
            AppRunner.tapMonster(activity, "Cinderwing");
            activity.findViewById(R.id.text_update).performClick();
            TextView runes = (TextView) activity.findViewById(R.id.text_runes_value);
            // Waits until the text leaves the stored value, which happens once the site's page has
            // been read.
            AppRunner.waitUntil(() -> !runes.getText().toString().equals("Violent x Will"));
            String expected = "Violent x Will (Speed)\nSlots 2/4/6: SPD / CRIT Rate / ATK";
            assertEquals(expected, runes.getText().toString());
            // The same runes are saved on both Cinderwing and Emberling, the two forms of one
            // monster.
            assertEquals(expected, StartTest.monster("Cinderwing").getRunes());
            assertEquals(expected, StartTest.monster("Emberling").getRunes());
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();

            // a missing page, then a monster with no other form
            for (String name : new String[] { "Tidepup", "Prismite" }) {
                // The toast count is taken first, so the wait reacts to a new toast and not an
                // older one.
                int toasts = ShadowToast.shownToastCount();
                AppRunner.tapMonster(activity, name);
                activity.findViewById(R.id.text_update).performClick();
                AppRunner.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
                assertEquals(activity.getString(R.string.cannot_search_runes), ShadowToast.getTextOfLatestToast());
                // After a failed search the stored runes are the empty string.
                assertEquals("", StartTest.monster(name).getRunes());
                activity.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stops the local site even when an assertion fails.
            site.stop();
        }
    }

    @Test
    public void closingTheScreenWhileRunesAreSearchedEndsTheSearchAndItsDialog() throws Exception {
        // A loopback socket with a backlog of one that accepts the connection but never answers,
        // so the search stays blocked on the network.
        try (ServerSocket silentSite = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The 30-second accept timeout makes the test fail instead of hanging if the app never
            // connects.
            silentSite.setSoTimeout(30000);
            reachSitesThrough(silentSite.getLocalPort());
            AppRunner.tapMonster(activity, "Cinderwing");
            activity.findViewById(R.id.text_update).performClick();
            Fragment detail = activity.getFragmentManager().findFragmentById(R.id.fragment_container);
            // The running task and its progress dialog are private fields of the detail fragment,
            // read by reflection.
            AsyncTask<?, ?, ?> search = ReflectionHelpers.getField(detail, "mRunesTask");
            Dialog dialog = ReflectionHelpers.getField(detail, "mProgressDialog");

            // Accepting the connection shows that the request is in flight before the screen is
            // torn down.
            try (Socket request = silentSite.accept()) {
                // Ending the lifecycle must dismiss the progress dialog.
                controller.pause().stop().destroy();
                assertFalse(dialog.isShowing());
            }
            // Closing the accepted socket lets the blocked request fail, after which the task must
            // reach FINISHED.
            AppRunner.waitUntil(() -> search.getStatus() == AsyncTask.Status.FINISHED);
        }
    }

    /** Sends the app's web requests to the local port, as a proxy. */
    private static void reachSitesThrough(int port) {
        // http.proxyHost and http.proxyPort are the standard Java properties that
        // HttpURLConnection reads for plain HTTP.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopReachingSites() {
        // Clears the proxy after each test, so no later test sends its requests to a closed local
        // port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Reads the text of the TextView with this id under parent; it throws if the view is missing
     * or is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
