/*
 * Hosts the app's one screen: a toolbar, a navigation drawer and a fragment container whose
 * content changes when a drawer item is picked. On creation it builds the drawer, then runs a
 * background task that fills a local ActiveAndroid database from bundled raw resources
 * (comma-separated for monsters, fusions, essences and tiers, pipe-separated for skills), with a
 * progress indicator shown until it ends. Only after that task finishes does it open the full
 * monster list. Most import steps first query for a known row and skip their resource when it is
 * found, so later launches only load what is missing. The mIsVisible flag gates every fragment
 * commit, and isLoading blocks drawer navigation while the import runs.
 */
package com.bravavia.sw.catalog.view;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.bravavia.sw.catalog.ApplicationData;
import com.bravavia.sw.catalog.R;
import com.bravavia.sw.catalog.listener.OnFilterChangedListener;
import com.bravavia.sw.catalog.model.Attribute;
import com.bravavia.sw.catalog.model.Fusion;
import com.bravavia.sw.catalog.model.Monster;
import com.bravavia.sw.catalog.model.MonsterEssences;
import com.bravavia.sw.catalog.model.Skill;
import com.bravavia.sw.catalog.view.fragment.AboutFragment;
import com.bravavia.sw.catalog.view.fragment.LicenseFragment;
import com.bravavia.sw.catalog.view.fragment.MonstersFragment;
import com.bravavia.sw.catalog.view.fragment.SecretDungeonFragment;
import com.bravavia.sw.catalog.view.fragment.SettingsFragment;
import com.bravavia.sw.catalog.view.fragment.TOAFragment;
import com.bravavia.sw.catalog.view.fragment.YoutubeFragment;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SectionDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * The activity owns the data import as well as navigation, so the import must finish before any
 * screen that reads the database is opened.
 */
public class MainActivity extends ActionBarActivity {

    /**
     * Zero-based column positions in each comma-separated row of the monster resources. Type (9)
     * and max level (10) sit before the stat columns, so adding a column means shifting every
     * later index.
     */
    private static final int INDEX_ID = 0;
    private static final int INDEX_NAME = 1;
    private static final int INDEX_ATTRIBUTE = 2;
    private static final int INDEX_AWAKEN = 3;
    private static final int INDEX_STARS = 4;
    private static final int INDEX_AWAKEN_ID = 5;
    private static final int INDEX_RATING = 6;
    private static final int INDEX_RUNES = 7;
    private static final int INDEX_PHOTO = 8;
    private static final int INDEX_TYPE = 9;
    private static final int INDEX_MAX_LV = 10;
    private static final int INDEX_STAT_HP = 11;
    private static final int INDEX_STAT_ATK = 12;
    private static final int INDEX_STAT_DEF = 13;
    private static final int INDEX_STAT_SPD = 14;
    private static final int INDEX_STAT_CRIT_RATE = 15;
    private static final int INDEX_STAT_CRIT_DMG = 16;
    private static final int INDEX_STAT_RES = 17;
    private static final int INDEX_STAT_ACC = 18;

    /**
     * True from construction until the import task's onPostExecute. While true, drawer clicks are
     * ignored and onStart does not open a fragment.
     */
    private boolean isLoading = true;
    /**
     * Category id of the last fragment opened. It stays 0 until openFragment first runs while
     * visible, and onStart uses that 0 to tell that the post-import screen was never shown, so no
     * Category may use the id 0.
     */
    private int mCurrentFragmentId;
    private Toolbar toolbar;
    private OnFilterChangedListener onFilterChangedListener;
    /**
     * The built drawer, kept so onBackPressed can check whether it is open, close it and change
     * its selection.
     */
    private Drawer.Result result;

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        onFilterChangedListener = listener;
    }

    /**
     * True between onStart and onStop or onSaveInstanceState. openFragment does nothing while it
     * is false, so no fragment transaction is committed after the state has been saved.
     */
    private boolean mIsVisible = false;

    @Override
    protected void onStart() {
        super.onStart();
        mIsVisible = true;
        // If the import finished while the activity was stopped, the openFragment call in
        // onPostExecute was dropped and mCurrentFragmentId is still 0, so the default list is
        // opened now that commits are allowed again.
        if (!isLoading && mCurrentFragmentId == 0) {
            openFragment(Category.MONSTERS_ALL.id);
        }
    }

    @Override
    protected void onStop() {
        mIsVisible = false;
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // older systems save the state before onStop: no fragment may be committed after it
        mIsVisible = false;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.activity_main_toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        // The drawer exists before the import starts, but its click listener ignores items until
        // isLoading turns false.
        createDrawer();

        callAsyncImportData();
    }

    /**
     * importData runs on a worker thread. onPreExecute and onPostExecute run on the main thread,
     * so the progress views, isLoading and the first fragment commit are only touched there.
     */
    private void callAsyncImportData() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Set again here even though the field starts true, so the flag is right if the
                // import is ever started a second time.
                isLoading = true;
                findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.progress_text).setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                importData();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                isLoading = false;
                findViewById(R.id.progress_bar).setVisibility(View.GONE);
                findViewById(R.id.progress_text).setVisibility(View.GONE);
                // If the activity is not visible at this point the call is a no-op, and onStart
                // opens the list later.
                openFragment(Category.MONSTERS_ALL.id);
            }
        }.execute();
    }

    /**
     * One PrimaryDrawerItem per navigable category, each with its Category id as identifier. The
     * click listener passes that identifier unchanged to openFragment. HOME, RUNES_TYPES and
     * RUNES_SIMULATOR get no drawer item.
     */
    private void createDrawer() {
        result = new Drawer()
                .withActivity(this)
                .withHeader(R.layout.header_default)
                .withToolbar(toolbar)
                .addDrawerItems(
                        new PrimaryDrawerItem()
                                .withName(R.string.category_monsters_all)
                                .withIdentifier(Category.MONSTERS_ALL.id)
                                .withIcon(GoogleMaterial.Icon.gmd_view_list),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_monsters_favorites)
                                .withIdentifier(Category.MONSTERS_FAVORITE.id)
                                .withIcon(GoogleMaterial.Icon.gmd_favorite),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_monsters_owned)
                                .withIdentifier(Category.MONSTERS_OWNED.id)
                                .withIcon(GoogleMaterial.Icon.gmd_check),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_monsters_arena)
                                .withIdentifier(Category.MONSTERS_ARENA.id)
                                .withIcon(GoogleMaterial.Icon.gmd_account_balance),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_monsters_fusion)
                                .withIdentifier(Category.MONSTERS_FUSION.id)
                                .withIcon(GoogleMaterial.Icon.gmd_supervisor_account),
                        new SectionDrawerItem()
                                .withName(R.string.category_general),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_general_sd_finder)
                                .withIdentifier(Category.GENERAL_SD_FINDER.id)
                                .withIcon(GoogleMaterial.Icon.gmd_explore),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_general_youtube)
                                .withIdentifier(Category.GENERAL_YOUTUBE.id)
                                .withIcon(GoogleMaterial.Icon.gmd_video_collection),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_general_toa)
                                .withIdentifier(Category.GENERAL_TOA.id)
                                .withIcon(GoogleMaterial.Icon.gmd_trending_up),
                        new SectionDrawerItem()
                                .withName(R.string.category_settings),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_settings_preferences)
                                .withIdentifier(Category.PREFERENCES.id)
                                .withIcon(GoogleMaterial.Icon.gmd_settings),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_settings_about)
                                .withIdentifier(Category.ABOUT.id)
                                .withIcon(GoogleMaterial.Icon.gmd_info),
                        new PrimaryDrawerItem()
                                .withName(R.string.category_settings_license)
                                .withIdentifier(Category.LICENSE.id)
                                .withIcon(GoogleMaterial.Icon.gmd_warning)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l, IDrawerItem iDrawerItem) {
                        // Clicks are ignored while the import runs, and also for items that are
                        // not Nameable, because the title below comes from the item's name
                        // resource.
                        if (iDrawerItem != null
                                && !MainActivity.this.isLoading
                                && iDrawerItem instanceof Nameable) {

                            MonstersFragment.hideKeyboard(MainActivity.this);

                            toolbar.setTitle(((Nameable) iDrawerItem).getNameRes());
                            MainActivity.this.setTitle(((Nameable) iDrawerItem).getNameRes());
                            // The identifier is the Category id set in createDrawer. openFragment
                            // turns it into a fragment.
                            openFragment(iDrawerItem.getIdentifier());
                        }
                    }
                })
                .build();

        result.getListView().setVerticalScrollBarEnabled(false);
    }

    /**
     * Maps a Category id to a new fragment. Ids that match none of the six general or settings
     * categories fall through to MonstersFragment with the id itself as its argument. For example,
     * 1002 (MONSTERS_OWNED) gives MonstersFragment.newInstance(1002). When the activity is not
     * visible, the call changes nothing, not even mCurrentFragmentId.
     */
    private void openFragment(int position) {
        if (mIsVisible) {
            // Recorded before the fragment is built, so onBackPressed sees the category now on
            // screen.
            mCurrentFragmentId = position;
            FragmentManager fragmentManager = getFragmentManager();

            Fragment fragment = null;
            if (position == Category.ABOUT.id) {
                fragment = AboutFragment.newInstance();
            } else if (position == Category.LICENSE.id) {
                fragment = LicenseFragment.newInstance();
            } else if (position == Category.PREFERENCES.id) {
                fragment = SettingsFragment.newInstance();
            } else if (position == Category.GENERAL_SD_FINDER.id) {
                fragment = SecretDungeonFragment.newInstance();
            } else if (position == Category.GENERAL_YOUTUBE.id) {
                fragment = YoutubeFragment.newInstance();
            } else if (position == Category.GENERAL_TOA.id) {
                fragment = TOAFragment.newInstance();
            } else {
                fragment = MonstersFragment.newInstance(position);
            }
            // Clears the whole back stack so the new top-level screen never sits above screens
            // left over from the previous category.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            if (fragment != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container, fragment);
                // A plain commit throws once the state has been saved, which is why the whole
                // method is guarded by mIsVisible.
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Back handling, in priority order: close an open drawer, pop a stacked fragment, go from any
     * other category back to the full monster list by selecting it in the drawer, and only on that
     * list ask before exiting.
     */
    @Override
    public void onBackPressed() {
        if (result.isDrawerOpen()) {
            result.closeDrawer();
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (mCurrentFragmentId != Category.MONSTERS_ALL.id) {
            result.setSelectionByIdentifier(Category.MONSTERS_ALL.id);
            result.closeDrawer();
        } else {
            confirmExit();
        }
    }

    /**
     * Finishes the activity only on the positive button. The negative button, or dismissing the
     * dialog, leaves it running.
     */
    private void confirmExit() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i){
                    case DialogInterface.BUTTON_POSITIVE:
                        //Yes button clicked
                        finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.exit).setPositiveButton(android.R.string.yes, dialogClickListener)
                .setNegativeButton(android.R.string.no, dialogClickListener).show();
    }

    /**
     * Runs on the worker thread. The order matters: importTier looks monsters up by name, so
     * importMonsters must run first. updateSkills only edits skills that already exist, so it runs
     * after importSkills and importNewSkills.
     */
    private void importData() {

        // Importing data
        importMonsters();
        importSkills();
        importNewSkills();
        importFusions();
        importEssences();
        importTier();
        updateSkills();

        // Checking preferences
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ApplicationData.getAppContext());
        // The stats preference defaults to true when it has never been set, and the value read
        // here is handed to ApplicationData for the rest of the app.
        boolean preference = sharedPrefs.getBoolean(getString(R.string.preference_key_show_monster_stats), true);

        ApplicationData.setShowMonsterStats(preference);
    }

    /**
     * Each entry pairs a raw resource with a monsterId. The file is read only when no Monster row
     * with that id exists, so each file is loaded once and newer files add rows on top of older
     * ones. For example, if ids 101001, 1001 and 2041 exist but 2060 does not, the v4 file is
     * read, and v5 is read only if 2061 is missing too.
     */
    private void importMonsters() {
        int[][] files = new int[][] {
                new int[] { R.raw.monsters, 101001 },
                new int[] { R.raw.monsters_v2, 1001 },
                new int[] { R.raw.monsters_v3, 2041 },
                new int[] { R.raw.monsters_v4, 2060 },
                new int[] { R.raw.monsters_v5, 2061 }
        };

        for (int i = 0; i < files.length; i++) {
            // The id is a constant int, so building the where clause by concatenation yields a
            // plain numeric comparison.
            List<Monster> monster = new Select().from(Monster.class).limit(1).where("monsterId = " + files[i][1]).execute();
            if (monster.size() <= 0) {
                // Reading from the CSV file
                InputStream inputStream = getResources().openRawResource(files[i][0]);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                // Wrapping into a transaction
                ActiveAndroid.beginTransaction();
                try {
                    // Reading file contents
                    String line;
                    while (((line = reader.readLine()) != null)) {

                        // Spliting data by csv
                        String[] colums = line.split(",");
                        if (!TextUtils.isEmpty(line)) {
                            Monster monsterRow = new Monster();
                            monsterRow.setMonsterId(Integer.valueOf(colums[INDEX_ID].trim()));
                            monsterRow.setName(colums[INDEX_NAME].trim());
                            monsterRow.setAttribute(getAttribute(Integer.valueOf(colums[INDEX_ATTRIBUTE].trim())));
                            monsterRow.setAwaken(Integer.valueOf(colums[INDEX_AWAKEN].trim()) == 1);
                            monsterRow.setStars(Integer.valueOf(colums[INDEX_STARS].trim()));
                            // An empty awaken-id column skips the setter and leaves the field at
                            // its default.
                            if (!TextUtils.isEmpty(colums[INDEX_AWAKEN_ID]))
                                monsterRow.setAwakenId(Integer.valueOf(colums[INDEX_AWAKEN_ID].trim()));

                            // Three space-separated letter grades, in the order dungeon, arena
                            // attack, arena defence. For example, "S A B" gives 5, 4 and 3. With
                            // fewer than three tokens, all three ratings are set to 1.
                            String[] stringRatings = colums[INDEX_RATING].trim().split(" ");
                            if (stringRatings.length >= 3) {
                                monsterRow.setRatingDungeon(getRating(stringRatings[0]));
                                monsterRow.setRatingArenaAtk(getRating(stringRatings[1]));
                                monsterRow.setRatingArenaDef(getRating(stringRatings[2]));
                            } else {
                                monsterRow.setRatingDungeon(1);
                                monsterRow.setRatingArenaAtk(1);
                                monsterRow.setRatingArenaDef(1);
                            }

                            monsterRow.setRunes(colums[INDEX_RUNES].trim());
                            monsterRow.setImageName(colums[INDEX_PHOTO].trim());
                            monsterRow.setStatHP(Integer.valueOf(colums[INDEX_STAT_HP].trim()));
                            monsterRow.setStatAtk(Integer.valueOf(colums[INDEX_STAT_ATK].trim()));
                            monsterRow.setStatDef(Integer.valueOf(colums[INDEX_STAT_DEF].trim()));
                            monsterRow.setStatSpd(Integer.valueOf(colums[INDEX_STAT_SPD].trim()));
                            monsterRow.setStatCritRate(Integer.valueOf(colums[INDEX_STAT_CRIT_RATE].trim()));
                            monsterRow.setStatCritDmg(Integer.valueOf(colums[INDEX_STAT_CRIT_DMG].trim()));
                            monsterRow.setStatRes(Integer.valueOf(colums[INDEX_STAT_RES].trim()));
                            monsterRow.setStatAcc(Integer.valueOf(colums[INDEX_STAT_ACC].trim()));
                            monsterRow.setMaxLevel(Integer.valueOf(colums[INDEX_MAX_LV].trim()));
                            monsterRow.setType(colums[INDEX_TYPE].trim());

                            monsterRow.save();
                        }
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log.e(ex.getMessage(), "message");
                } finally {
                    // endTransaction commits only if setTransactionSuccessful was reached and
                    // otherwise rolls back. The stream is closed here whether parsing succeeded or
                    // not.
                    ActiveAndroid.endTransaction();
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.v(e.getMessage(), "message");
                    }
                }
            }
        }
    }

    /**
     * Loads the base skill file only when the Skill table is empty. If skill 10241 is found more
     * than once, the table is emptied first, so the duplicate check forces a full reload.
     */
    private void importSkills() {
        List<Skill> skill;

        List<Skill> unexpectedSkills = new Select().from(Skill.class).where("skillId = ?", 10241).execute();

        if (unexpectedSkills.size() > 1) {
            // ActiveAndroid row ids are positive, so "Id > 0" matches every row and empties the
            // table.
            new Delete().from(Skill.class).where("Id > ?", 0).execute();
        }


        skill = new Select().from(Skill.class).limit(1).execute();
        if (skill.size() <= 0) {
            InputStream inputStream = getResources().openRawResource(R.raw.skills);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            ActiveAndroid.beginTransaction();
            try {
                new Delete().from(Skill.class).where("Id > ?", 0).execute();

                String line;
                while (((line = reader.readLine()) != null)) {
                    // Line format is id|name|description, with an optional fourth power-up column.
                    // Semicolons in that column become line breaks, so "a;b" is stored as "a" and
                    // "b" on two lines. A line with fewer than three columns throws and rolls back
                    // the file.
                    String[] columns = line.split("\\|");

                    if (!TextUtils.isEmpty(line)) {
                        int skillId = Integer.valueOf(columns[0]);
                        Skill sk = new Skill();
                        sk.setSkillId(skillId);
                        sk.setName(columns[1]);
                        sk.setDescription(columns[2]);
                        if (columns.length > 3)
                            sk.setPowerUp(columns[3].replace(";", "\n"));
                        sk.save();
                    }
                }

                ActiveAndroid.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(ex.getMessage(), "message");
            } finally {
                ActiveAndroid.endTransaction();
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.v(e.getMessage(), "message");
                }
            }
        }
    }

    /**
     * Each later skill file is gated by a marker skillId, as in importMonsters. Unlike
     * importSkills, rows are upserted: a skill whose id already exists is overwritten in place, so
     * a file that repeats or revises existing ids does not create duplicates.
     */
    private void importNewSkills() {
        List<Skill> skillNew;

        int[][] files = new int[][] {
                new int[] { R.raw.skills_v3, 1030311 },
                new int[] { R.raw.skills_v4, 20011 },
                new int[] { R.raw.skills_v5, 10341 },
                new int[] { R.raw.skills_v6, 1040130 },
                new int[] { R.raw.skills_v7, 20611 }
        };

        for (int i = 0; i < files.length; i++) {
            skillNew = new Select().from(Skill.class).limit(1).where("skillId = " + files[i][1]).execute();
            if (skillNew.size() <= 0) {
                InputStream inputStream = getResources().openRawResource(files[i][0]);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                ActiveAndroid.beginTransaction();
                try {
                    String line;
                    while (((line = reader.readLine()) != null)) {
                        String[] columns = line.split("\\|");
                        if (!TextUtils.isEmpty(line)) {
                            int skillId = Integer.valueOf(columns[0].trim());
                            Skill sk = new Skill();
                            // This lookup runs inside the open transaction, so it also sees rows
                            // saved earlier from the same file.
                            List<Skill> existentSkills = new Select().from(Skill.class).limit(1).where("skillId = " + skillId).execute();
                            if (existentSkills.size() > 0) {
                                sk = existentSkills.get(0);
                            }

                            sk.setSkillId(skillId);
                            sk.setName(columns[1]);
                            sk.setDescription(columns[2]);
                            if (columns.length > 3)
                                sk.setPowerUp(columns[3].replace(";", "\n"));
                            sk.save();
                        }
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } catch (Exception e) {
                    // Any failure leaves the transaction unmarked, so every insert and overwrite
                    // from this file is rolled back.
                    Log.e("error", e.getMessage());
                } finally {
                    ActiveAndroid.endTransaction();
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.v(e.getMessage(), "message");
                    }
                }
            }
        }
    }

    /**
     * Reads at most 11 rows to tell whether the table holds more than ten. With ten or fewer,
     * every fusion row is deleted and the file is loaded again. For example, 8 existing rows are
     * replaced, while 11 or more skip the import entirely.
     */
    private void importFusions() {
        List<Fusion> fusion;
        fusion = new Select().from(Fusion.class).limit(11).execute();
        if (fusion.size() <= 10) {
            InputStream inputStream = getResources().openRawResource(R.raw.fusion);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            ActiveAndroid.beginTransaction();
            try {
                // The delete is inside the transaction, so a failed parse rolls it back too and
                // the old rows survive.
                new Delete().from(Fusion.class).where("Id > ?", 0).execute();

                String line;
                while (((line = reader.readLine()) != null)) {
                    // Columns data
                    String[] columns = line.split(",");
                    if (!TextUtils.isEmpty(line)) {
                        Fusion fu = new Fusion();
                        // Each line is a monster id followed by four material columns. A line with
                        // fewer than five columns throws and cancels the whole reload.
                        fu.setMonsterId(columns[0].trim());
                        fu.setMaterial1(columns[1].trim());
                        fu.setMaterial2(columns[2].trim());
                        fu.setMaterial3(columns[3].trim());
                        fu.setMaterial4(columns[4].trim());
                        fu.save();
                    }
                }

                ActiveAndroid.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.v(ex.getMessage(), "message");
            } finally {
                ActiveAndroid.endTransaction();
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.v(e.getMessage(), "message");
                }
            }
        }
    }

    private void importEssences() {
        // Same marker pattern as importMonsters, keyed on MonsterEssences.monsterId. Rows are
        // inserted without checking for an existing entry for the same monster.
        int[][] files = new int[][] {
                new int[] { R.raw.essences, 103013 },
                new int[] { R.raw.essences_v2, 1001 },
                new int[] { R.raw.essences_v3, 2041 },
                new int[] { R.raw.essences_v4, 2061 }
        };

        for (int i = 0; i < files.length; i++) {
            List<MonsterEssences> monsterEssence = new Select().from(MonsterEssences.class).limit(1).where("monsterId = " + files[i][1]).execute();
            if (monsterEssence.size() <= 0) {
                InputStream inputStream = getResources().openRawResource(files[i][0]);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                ActiveAndroid.beginTransaction();
                try {
                    String line;
                    while (((line = reader.readLine()) != null)) {
                        // Columns data
                        String[] columns = line.split(",");
                        if (!TextUtils.isEmpty(line)) {
                            MonsterEssences monsterEssences = new MonsterEssences();
                            // Two columns, monster id then the essence text, both stored as
                            // trimmed strings.
                            monsterEssences.setMonsterId(columns[0].trim());
                            monsterEssences.setEssences(columns[1].trim());
                            monsterEssences.save();
                        }
                    }
                    ActiveAndroid.setTransactionSuccessful();
                } catch (Exception ex) {
                    // Import errors are ignored; the transaction is rolled back
                } finally {
                    ActiveAndroid.endTransaction();
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.v(e.getMessage(), "message");
                    }
                }
            }
        }
    }

    /**
     * Returns the rating (1 - 5)
     */
    private int getRating(String rating) {
        int r = 1;
        // The switch on a String is case-sensitive. Only the upper-case letters C, B, A and S map
        // to 2 through 5, and any other token, including lower case, gives 1.
        switch (rating) {
            case "C":
                r = 2;
                break;
            case "B":
                r = 3;
                break;
            case "A":
                r = 4;
                break;
            case "S":
                r = 5;
                break;
            default:
                r = 1;
                break;
        }
        return r;
    }

    /**
     * Returns the name of the attribute
     */
    private String getAttribute(int attr) {
        // Matches the numeric code against each Attribute's getValue and returns that constant's
        // name. An unknown code falls through to FIRE, because the result starts as FIRE.
        String strAttr = Attribute.FIRE.toString();
        if (attr == Attribute.FIRE.getValue()) {
            strAttr = Attribute.FIRE.toString();
        } else if (attr == Attribute.WATER.getValue()) {
            strAttr = Attribute.WATER.toString();
        } else if (attr == Attribute.WIND.getValue()) {
            strAttr = Attribute.WIND.toString();
        } else if (attr == Attribute.LIGHT.getValue()) {
            strAttr = Attribute.LIGHT.toString();
        } else if (attr == Attribute.DARK.getValue()) {
            strAttr = Attribute.DARK.toString();
        } else if (attr == Attribute.PURE.getValue()) {
            strAttr = Attribute.PURE.toString();
        }

        return strAttr;
    }


    /**
     * Rewrites the description and power-up text of existing skills from skills_v2 and leaves
     * names unchanged. Lines whose skill id is not in the table are skipped, so this must run
     * after the skill imports.
     */
    private void updateSkills() {
        List<Skill> skill = new Select().from(Skill.class).limit(1).where("skillId = 5050173").execute();

        // The update is skipped only when skill 5050173 exists and its description contains "3%".
        // If that skill is absent, the file is read again on every launch.
        if (skill.size() == 1 && skill.get(0).getDescription().contains("3%")) {
            return;
        }

        InputStream inputStream = getResources().openRawResource(R.raw.skills_v2);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

        ActiveAndroid.beginTransaction();
        // All updates from the file share one transaction, so a single bad line undoes every
        // change made in this pass.
        try {
            String line;
            while (((line = reader.readLine()) != null)) {
                String[] columns = line.split("\\|");
                if (!TextUtils.isEmpty(line)) {
                    skill = new Select().from(Skill.class).limit(1).where("skillId = " + Integer.valueOf(columns[0])).execute();
                    if (skill.size() != 0) {
                        Skill sk = skill.get(0);
                        sk.setDescription(columns[2]);
                        if (columns.length > 3)
                            sk.setPowerUp(columns[3].replace(";", "\n"));
                        sk.save();
                    }
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } catch (Exception e) {

        } finally {
            ActiveAndroid.endTransaction();
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.v(e.getMessage(), "message");
            }
        }
    }

    /**
     * Runs only while no monster has a tier above 0. Each line holds name, grade and tier. The
     * first monster with that name supplies a monsterId, and grade and tier are written to every
     * row whose monsterId or awakenId equals it. For example, "X,S,1" sets grade "S" and tier 1 on
     * both kinds of row. If every line has tier 0, the check keeps failing and the file is read on
     * each launch.
     */
    private void importTier() {
        List<Monster> monster;
        monster = new Select().from(Monster.class).limit(1).where("tier > 0").execute();
        if (monster.size() <= 0) {
            InputStream inputStream = getResources().openRawResource(R.raw.tiers);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            ActiveAndroid.beginTransaction();
            try {
                String line;
                while (((line = reader.readLine()) != null)) {
                    String[] columns = line.split(",");
                    if (!TextUtils.isEmpty(line)) {
                        // Lookup is by trimmed name, so a name missing from the Monster table
                        // skips that line without error.
                        monster = new Select().from(Monster.class).limit(1).where("name = ?", columns[0].trim()).execute();
                        if (monster.size() != 0) {
                            new Update(Monster.class)
                                    .set("grade = ?, tier = ?", columns[1], Integer.valueOf(columns[2]))
                                    .where("monsterId = ? OR awakenId = ?",
                                            Integer.valueOf(monster.get(0).getMonsterId()),
                                            Integer.valueOf(monster.get(0).getMonsterId()))
                                    .execute();
                        }
                    }
                }
                ActiveAndroid.setTransactionSuccessful();
            } catch (Exception e) {

            } finally {
                ActiveAndroid.endTransaction();
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.v(e.getMessage(), "message");
                }
            }
        }
    }

    /**
     * The ids double as drawer item identifiers and as the argument given to MonstersFragment, and
     * openFragment matches them by equality, so they must stay distinct and nonzero. A category
     * with no branch in openFragment, such as RUNES_TYPES, would open a MonstersFragment.
     */
    public enum Category {
        HOME(9999),

        MONSTERS_ALL(1000),
        MONSTERS_FAVORITE(1001),
        MONSTERS_OWNED(1002),
        MONSTERS_ARENA(1003),
        MONSTERS_FUSION(1004),

        RUNES_TYPES(2000),
        RUNES_SIMULATOR(2001),

        GENERAL_SD_FINDER (2500),
        GENERAL_YOUTUBE (2501),
        GENERAL_TOA (2502),

        PREFERENCES(3000),

        ABOUT(4001),
        LICENSE(4002);

        public final int id;

        Category(int id) {
            this.id = id;
        }
    }
}
