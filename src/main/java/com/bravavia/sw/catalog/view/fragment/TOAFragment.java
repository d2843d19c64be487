/*
 * Loads one tower's floors and waves from a raw text resource on a background thread and resolves
 * each listed monster name against the Monster table. Floors are numbered from the wave sequence,
 * and each floor is counted from 1 to 10 over again. Once loading is done, the list shows only the
 * third wave of each tenth floor, using TOAAdapter.
 */
package com.bravavia.sw.catalog.view.fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.Model;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.bravavia.sw.catalog.R;
import com.bravavia.sw.catalog.adapter.TOAAdapter;
import com.bravavia.sw.catalog.model.Monster;
import com.bravavia.sw.catalog.model.TOAWave;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

public class TOAFragment extends Fragment{

    private RecyclerView mRecyclerView;
    private VerticalRecyclerViewFastScroller mFastScroller;

    /**
     * mWaves receives every parsed wave and mBossWaves only the third wave of each tenth floor.
     * Both are cleared and filled inside doInBackground.
     */
    private List<TOAWave> mWaves = new ArrayList<>();
    private List<TOAWave> mBossWaves = new ArrayList<>();

    /**
     * Maps "name|ATTRIBUTE" to a Monster that was already found, so a name repeated across waves
     * is queried only once.
     */
    private Map<String, Monster> monstersCache = new HashMap<>();

    public static TOAFragment newInstance() {
        TOAFragment fragment = new TOAFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_toa, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_monsters);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mFastScroller = (VerticalRecyclerViewFastScroller) view.findViewById(R.id.fast_scroller);

        // Connect the recycler to the scroller (to let the scroller scroll the list)
        mFastScroller.setRecyclerView(mRecyclerView);

        // Connect the scroller to the recycler (to let the recycler scroll the scroller's handle)
        mRecyclerView.setOnScrollListener(mFastScroller.getOnScrollListener());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.fade));
        }

        populateList();
    }

    private void populateList() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Each line holds a wave number followed by comma-separated monster names, each
                // with an optional "(Attribute)" suffix.
                InputStream inputStream = getResources().openRawResource(R.raw.toa_lyrith);
                BufferedReader reader  = new BufferedReader(new InputStreamReader(inputStream));

                mWaves.clear();
                mBossWaves.clear();

                try {
                    // floor goes up each time a wave 1 line appears and goes back to 1 after 10,
                    // so the eleventh group of waves is counted as floor 1 again.
                    int floor = 0;
                    while (true) {
                        String line = reader.readLine();
                        if (null == line){
                            break;
                        }
                        // Blank lines are skipped; for any other line the first field must parse
                        // as an integer.
                        String[] parts =line.split(",");
                        if (!TextUtils.isEmpty(line)) {
                            int wave = Integer.parseInt(parts[0].trim());
                            if (wave == 1) {
                                floor++;
                                if (floor > 10) {
                                    floor = 1;
                                }
                            }
                            TOAWave toaWave = new TOAWave(floor, wave);
                            for (int i = 1; i < parts.length; i++) {
                                String monsterName = parts[i].trim();
                                String attribute = "";

                                // "Imp (Fire)" gives attribute "Fire" and name "Imp ". The query
                                // below trims the name and upper-cases the attribute to "FIRE".
                                if (monsterName.contains("(")){
                                    attribute = monsterName.replace(")", "").split("\\(")[1];
                                    monsterName = monsterName.split("\\(")[0];
                                }

                                // Same name can exist with different attributes
                                String cacheKey = monsterName + "|" + attribute.toUpperCase();
                                Monster monster = monstersCache.get(cacheKey);
                                if (monster == null) {
                                    From select = new Select().from(Monster.class);
                                    List<Model> monsters;
                                    if (TextUtils.isEmpty(attribute)){
                                        monsters = select.where("name = ?", monsterName.trim()).execute();
                                    } else {
                                        monsters = select.where("name = ? and attribute = ?", monsterName.trim(), attribute.toUpperCase()).execute();
                                    }

                                    // When several rows match, the first is used. A name with no
                                    // match is left out of the wave, but the wave itself is still
                                    // added.
                                    if (monsters.size() > 0) {
                                        monster = (Monster) monsters.get(0);
                                    }
                                }

                                if (monster != null) {
                                    monstersCache.put(cacheKey, monster);
                                    toaWave.addMonster(monster);
                                }
                            }
                            mWaves.add(toaWave);

                            // Only wave 3 of floor 10 counts as a boss wave.
                            if (wave == 3 && floor == 10) {
                                mBossWaves.add(toaWave);
                            }
                        }
                    }
                }catch(Exception ex){
                    // Any parse or query error ends reading for the whole file. Waves read before
                    // the error are kept and still shown.
                    Log.e(ex.getMessage(), "message");
                }finally{
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.v(e.getMessage(), "message");
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Only boss waves reach the adapter. The scroller's visibility depends on the full
                // wave list instead.
                TOAAdapter adapter = new TOAAdapter(mBossWaves, getActivity());
                mRecyclerView.setAdapter(adapter);

                if (mWaves.size() == 0) {
                    mFastScroller.setVisibility(View.GONE);
                } else {
                    mFastScroller.setVisibility(View.VISIBLE);
                }

            }
        }.execute();
    }
}
