/*
 * Robolectric tests that start the app through AppRunner, so that the raw files are imported into
 * the ActiveAndroid database, then check both the database rows and the list shown on the first
 * screen. The counts() snapshot of four table sizes is taken after one launch and compared after
 * the next one. This shows that a later start adds no rows, and that it removes rows the test
 * inserted by hand. All four tests share the database within a test, so the first launch's rows
 * are still there for the second.
 */
package com.bravavia.sw.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.bravavia.sw.catalog.model.Fusion;
import com.bravavia.sw.catalog.model.Monster;
import com.bravavia.sw.catalog.model.MonsterEssences;
import com.bravavia.sw.catalog.model.Skill;
import com.bravavia.sw.catalog.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startImportsTheRawFilesAndShowsAllMonsters() {
        Activity activity = AppRunner.launch().get();

        // A progress text that is gone is the sign that the import has finished and the list is
        // filled.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_text).getVisibility());
        List<String> names = AppRunner.names(activity);
        assertEquals(24, names.size());
        // The first three names are in alphabetical order, so the list is expected to be sorted by
        // name.
        assertEquals(Arrays.asList("Cinderwing", "Dawnmare", "Dawnstrider"), names.subList(0, 3));
        assertEquals("Zephyra", names.get(23));
        // The order is monsters, skills, fusions, essences; the 24 monsters match the 24 list
        // rows.
        assertEquals(Arrays.asList(24, 32, 11, 11), counts());
        assertEquals(1, new Select().from(MonsterEssences.class).where("monsterId = ?", 2061).execute().size());

        // skills_v2 and skills_v6 change skills of the first file
        assertTrue(skill(5050173).getDescription().contains("3%"));
        assertTrue(skill(1040131).getDescription().contains("blinds"));
        // Several power-up lines for one skill are stored in one string, joined by a newline.
        assertEquals("Damage +10%\nDamage +15%", skill(1010011).getPowerUp());

        // a tier row marks the monster it names and the form that awakens into it
        Monster emberling = monster("Emberling");
        assertEquals("A", emberling.getGrade());
        assertEquals(2, emberling.getTier());
        assertEquals("PURE", monster("Prismite").getAttribute());
        assertEquals(1, monster("Prismite").getRatingArenaDef());
        assertEquals(5, monster("Solaria").getRatingDungeon());
    }

    @Test
    public void secondStartImportsNothingAgain() {
        ActivityController<Activity> first = AppRunner.launch();
        List<Integer> counts = counts();
        // The first activity is destroyed before the second launch, but the database it filled
        // stays.
        first.pause().stop().destroy();

        Activity second = AppRunner.launch().get();

        assertEquals(counts, counts());
        assertEquals(24, AppRunner.names(second).size());
    }

    @Test
    public void stateSavedWhileTheFirstImportRunsStillShowsTheList() {
        // setTransactionSuccessful is never called, so the transaction keeps nothing of its own;
        // it only delays the import past saveInstanceState.
        ActiveAndroid.beginTransaction(); // holds the import back until the state is saved
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().saveInstanceState(new Bundle());
        ActiveAndroid.endTransaction();

        AppRunner.waitForImport(controller.get());
        // Bringing the activity back after its state was saved must still show the rows of the
        // import that finished meanwhile.
        controller.stop().restart().resume();

        assertEquals(24, AppRunner.names(controller.get()).size());
    }

    @Test
    public void duplicatedSkillIsRepairedOnTheNextStart() {
        ActivityController<Activity> first = AppRunner.launch();
        List<Integer> counts = counts();
        // Two rows with the same skillId make the duplicate. The repair is expected to leave none
        // with that id, not keep one, and to leave every count as it was before these rows.
        for (int i = 0; i < 2; i++) {
            Skill duplicate = new Skill();
            duplicate.setSkillId(10241);
            duplicate.setName("Duplicate");
            duplicate.save();
        }
        first.pause().stop().destroy();

        AppRunner.launch();

        assertEquals(counts, counts());
        assertEquals(0, new Select().from(Skill.class).where("skillId = ?", 10241).execute().size());
    }

    /**
     * The result is a List, so one equals check catches a change in any of the four tables.
     */
    private static List<Integer> counts() {
        return Arrays.asList(
                new Select().from(Monster.class).execute().size(),
                new Select().from(Skill.class).execute().size(),
                new Select().from(Fusion.class).execute().size(),
                new Select().from(MonsterEssences.class).execute().size());
    }

    /**
     * get(0) throws when no row matches; with duplicates it takes the first row the query returns.
     */
    private static Skill skill(int skillId) {
        return new Select().from(Skill.class).where("skillId = ?", skillId).<Skill>execute().get(0);
    }

    static Monster monster(String name) {
        return new Select().from(Monster.class).where("name = ?", name).<Monster>execute().get(0);
    }
}
