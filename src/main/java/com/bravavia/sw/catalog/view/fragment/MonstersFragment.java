/*
 * Shows a filterable list of monsters read from the local database, in full or short form. A query
 * is built from the category passed in at creation, the options in the filter dialog and the text
 * typed into the action-bar search view. loadMonsters runs that query again whenever any of these
 * changes. The search view is created in onCreateOptionsMenu, and its text is written back into it
 * on resume. The filter dialog hands its parameters back through handleDialogClose.
 */
package com.bravavia.sw.catalog.view.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.bravavia.sw.catalog.ApplicationData;
import com.bravavia.sw.catalog.R;
import com.bravavia.sw.catalog.adapter.MonsterAdapter;
import com.bravavia.sw.catalog.adapter.MonsterShortAdapter;
import com.bravavia.sw.catalog.filter.FilterDialog;
import com.bravavia.sw.catalog.filter.FilterDialogDismissListener;
import com.bravavia.sw.catalog.filter.FilterParameters;
import com.bravavia.sw.catalog.model.Fusion;
import com.bravavia.sw.catalog.model.Monster;
import com.bravavia.sw.catalog.model.Skill;
import com.bravavia.sw.catalog.view.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class MonstersFragment extends Fragment implements FilterDialogDismissListener {

    private TextView mEmptyText;
    private RecyclerView mRecyclerView;
    private VerticalRecyclerViewFastScroller mFastScroller;

    private static final String FILTER_TYPE = "filter_type";

    /**
     * Category id read from the fragment arguments in onViewCreated; loadMonsters uses it to
     * choose the base WHERE condition.
     */
    private int mFilterType;
    private List<Model> monsters;
    /**
     * Set on every keystroke and on submit from the search view. An empty value adds no name
     * clause. onResume also uses it to put the query back into the search view.
     */
    private String mMonsterNameFilter = "";

    /**
     * Starts with the defaults of FilterParameters. handleDialogClose replaces the whole object,
     * and the same instance is handed to each new FilterDialog.
     */
    private FilterParameters filterParameters = new FilterParameters();

    private MenuItem searchItem;
    SearchView searchView;

    /**
     * The filter type is stored in the arguments Bundle rather than a field, so it is still there
     * when the system recreates the fragment; onViewCreated reads it back.
     */
    public static MonstersFragment newInstance(int filterType) {
        MonstersFragment fragment = new MonstersFragment();

        Bundle args = new Bundle();
        args.putInt(FILTER_TYPE, filterType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_monsters, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mEmptyText = (TextView) view.findViewById(android.R.id.empty);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_monsters);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Without this the framework never calls onCreateOptionsMenu, so the search view and
        // filter action would not exist.
        setHasOptionsMenu(true);

        mFastScroller = (VerticalRecyclerViewFastScroller) view.findViewById(R.id.fast_scroller);

        // Connect the recycler to the scroller (to let the scroller scroll the list)
        mFastScroller.setRecyclerView(mRecyclerView);

        // Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
        mRecyclerView.setOnScrollListener(mFastScroller.getOnScrollListener());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.fade));
        }

        // Must run after the views are bound and before loadMonsters, which reads mFilterType and
        // writes to the recycler, empty text and scroller.
        mFilterType = getArguments().getInt(FILTER_TYPE);
        loadMonsters();
    }

    /**
     * Builds one SQL WHERE string from a base condition followed by " and ..." clauses, runs it on
     * the main thread against the Monster table, installs a fresh adapter and switches between the
     * empty text and the fast scroller. It is called on view creation, on each search change and
     * after the filter dialog returns.
     */
    private void loadMonsters() {
        // "1 = 1" lets every later clause start with " and" whatever the category.
        String where = "1 = 1";
        String orderMode = " DESC";
        // The first entry of orderFields sorts ascending; any other selected field sorts
        // descending.
        if (TextUtils.equals(filterParameters.getSelectedOrder(), filterParameters.orderFields[0])) {
            orderMode = " ASC";
        }
        From selection = new Select()
                .from(Monster.class)
                .orderBy(filterParameters.getSelectedOrder() + orderMode);

        // A category id that matches none of these branches keeps "1 = 1", so every monster is a
        // candidate.
        if (mFilterType == MainActivity.Category.MONSTERS_FAVORITE.id) {
            where = "isFavorite = 1";
        } else if (mFilterType == MainActivity.Category.MONSTERS_OWNED.id){
            where = "isOwned = 1";
        } else if (mFilterType == MainActivity.Category.MONSTERS_ARENA.id){
            where = "isUsedInArena = 1";
        } else if (mFilterType == MainActivity.Category.MONSTERS_FUSION.id){

            // Collects the monster id of every Fusion row into a quoted, comma-separated list; for
            // fusion ids 101 and 205 the base becomes monsterId in ("101", "205").
            List<Fusion> fusionList = new Select()
                    .from(Fusion.class).execute();

            StringBuilder strFusion = new StringBuilder();
            for (Fusion fusion : fusionList){
                if (!strFusion.toString().isEmpty()) {
                    strFusion.append(", ");
                }
                strFusion.append("\"" + fusion.getMonsterId() + "\"");
            }
            where = "monsterId in ("+strFusion.toString()+")";
        }

        // A separator is written only once the builder holds something. For example, 4 and 6
        // selected give " and stars in (4, 6)". With no star level selected, no clause is added
        // and all star levels pass.
        StringBuilder stars = new StringBuilder();
        if (filterParameters.is1StarSelected()){
            stars.append(TextUtils.isEmpty(stars.toString()) ? "" : ", ").append("1");
        }
        if (filterParameters.is2StarSelected()){
            stars.append(TextUtils.isEmpty(stars.toString()) ? "" : ", ").append("2");
        }
        if (filterParameters.is3StarSelected()){
            stars.append(TextUtils.isEmpty(stars.toString()) ? "" : ", ").append("3");
        }
        if (filterParameters.is4StarSelected()){
            stars.append(TextUtils.isEmpty(stars.toString()) ? "" : ", ").append("4");
        }
        if (filterParameters.is5StarSelected()){
            stars.append(TextUtils.isEmpty(stars.toString()) ? "" : ", ").append("5");
        }
        if (filterParameters.is6StarSelected()){
            stars.append(TextUtils.isEmpty(stars.toString()) ? "" : ", ").append("6");
        }
        if (!TextUtils.isEmpty(stars.toString())) {
            where += " and stars in (" + stars.toString() + ")";
        }

        StringBuilder attributes = new StringBuilder();
        if (filterParameters.isFireSelected()){
            attributes.append(TextUtils.isEmpty(attributes.toString()) ? "" : ", ").append("\"FIRE\"");
        }
        if (filterParameters.isWindSelected()){
            attributes.append(TextUtils.isEmpty(attributes.toString()) ? "" : ", ").append("\"WIND\"");
        }
        if (filterParameters.isWaterSelected()){
            attributes.append(TextUtils.isEmpty(attributes.toString()) ? "" : ", ").append("\"WATER\"");
        }
        if (filterParameters.isLightSelected()){
            attributes.append(TextUtils.isEmpty(attributes.toString()) ? "" : ", ").append("\"LIGHT\"");
        }
        if (filterParameters.isDarkSelected()){
            attributes.append(TextUtils.isEmpty(attributes.toString()) ? "" : ", ").append("\"DARK\"");
        }
        // PURE is always appended, so the attribute clause is always added and monsters with that
        // attribute pass whatever elements are ticked.
        attributes.append(TextUtils.isEmpty(attributes.toString()) ? "" : ", ").append("\"PURE\"");
        if (!TextUtils.isEmpty(attributes.toString())) {
            where += " and attribute in (" + attributes.toString() + ")";
        }

        // Clearing the awaken option limits rows to awaken = 0, and clearing the not-awaken option
        // limits them to awakenId = 0; clearing both applies both conditions.
        if (!filterParameters.isAwaken()){
            where += " and awaken = 0";
        }

        if (!filterParameters.isNotAwaken()){
            where += " and awakenId = 0";
        }

        // Single quotes are removed before the text goes into the LIKE pattern, so typing Ki'n
        // searches for '%Kin%'.
        if (!TextUtils.isEmpty(mMonsterNameFilter)){
            where += " and name like '%"+mMonsterNameFilter.replace("'", "")+"%'";
        }

        if (filterParameters.isLeaderSkillsSelected() || filterParameters.isPassiveSkillsSelected() || filterParameters.isMultiHitSkillsSelected()){
            int count = 0;
            // "0 = 1" lets each selected criterion start with " or". count records how many skill
            // categories are selected, and the matching step below compares against it.
            StringBuilder strBuilderSkill = new StringBuilder("0 = 1");
            if (filterParameters.isLeaderSkillsSelected()){
                strBuilderSkill.append(" or name = 'Leader Skill'");
                count++;
            }
            if (filterParameters.isPassiveSkillsSelected()){
                strBuilderSkill.append(" or description like '%Automatic Effect%'");
                count++;
            }
            if (filterParameters.isMultiHitSkillsSelected()){
                strBuilderSkill.append(" or description like '% times%' or description like '% twice%' or description like '% shots%'");
                count++;
            }

            // Returns every skill matching any selected category, ordered by skillId.
            List<Skill> skills =
                    new Select()
                            .from(Skill.class)
                            .where(strBuilderSkill.toString())
                            .orderBy("skillId")
                            .execute();

            StringBuilder strBuilderMonsters  = new StringBuilder();

            ArrayList<String> monstersId = new ArrayList<String>();
            Map<String, Integer> map = new HashMap<>();

            // A skill id is the monster id followed by one digit for the skill slot
            for (int i = 0; i < skills.size(); i++) {
                Skill skill = skills.get(i);
                String skillId = String.valueOf(skill.getSkillId());
                // Dropping the last digit gives the owning monster; skill id 12342 maps to monster
                // "1234".
                String monsterId = skillId.substring(0, skillId.length()-1);
                // monstersId keeps the order in which monsters were first seen, and map counts how
                // many matching skills each monster has.
                if (monstersId.contains(monsterId)){
                    map.put(monsterId, map.get(monsterId) + 1);
                } else {
                    monstersId.add(monsterId);
                    map.put(monsterId, 1);
                }
            }
            int i = 0;
            for (String monsterId : monstersId){
                // A monster passes when its number of matching skills is at least count. The
                // categories themselves are not checked, so with leader and passive selected, two
                // passive skills also pass.
                if (map.get(monsterId) >= count){
                    if (i > 0) {
                        strBuilderMonsters.append(", ");
                    }
                    i++;
                    strBuilderMonsters.append("'" + monsterId + "'");
                }
            }

            where += " And monsterId in ("+strBuilderMonsters.toString()+")";
        }

        // The order set on selection is kept; where adds the combined condition before the query
        // runs.
        monsters = selection.where(where).execute();

        // The setting is read on every load, so a new adapter of the matching kind replaces the
        // old one each time.
        if (ApplicationData.getShowMonsterStats()) {
            MonsterAdapter adapter = new MonsterAdapter(monsters, getActivity());
            mRecyclerView.setAdapter(adapter);
        } else {
            MonsterShortAdapter adapter = new MonsterShortAdapter(monsters, getActivity());
            mRecyclerView.setAdapter(adapter);
        }

        // The empty text and the fast scroller are never shown together.
        if (monsters.size() == 0) {
            mEmptyText.setVisibility(View.VISIBLE);
            mFastScroller.setVisibility(View.GONE);
        } else {
            mEmptyText.setVisibility(View.GONE);
            mFastScroller.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores a previous search when the fragment comes back. Posting the work delays it
        // until the search view's next message-queue pass. setQuery still fires onQueryTextChange,
        // which reloads the list with the same text, and clearFocus keeps the keyboard closed.
        if (!TextUtils.isEmpty(mMonsterNameFilter) && searchView != null) {
            searchView.post(new Runnable() {
                @Override
                public void run() {
                    searchView.setIconified(false);
                    searchView.setQuery(mMonsterNameFilter, false);
                    searchView.clearFocus();
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);

        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Each text change reloads at once. Submit also hides the keyboard. Returning false leaves
        // the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                mMonsterNameFilter = s;
                loadMonsters();
                hideKeyboard(getActivity());
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                mMonsterNameFilter = s;
                loadMonsters();
                return false;
            }
        });
    }

    /**
     * Does nothing when no view in the activity has focus, because there is no window token to
     * hide the keyboard from.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:

                // The dialog edits the current parameters and reports back to handleDialogClose
                // through this fragment.
                FilterDialog dialog = new FilterDialog();
                dialog.setDismissListener(this);
                dialog.setFilterParameters(filterParameters);
                dialog.show(getActivity().getFragmentManager(), MonstersFragment.class.getSimpleName());

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleDialogClose(FilterParameters parameters) {
        // A null result leaves the current filters and the list as they are.
        if (parameters != null) {
            filterParameters = parameters;
            loadMonsters();
        }
    }
}
