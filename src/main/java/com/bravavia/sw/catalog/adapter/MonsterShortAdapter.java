/*
 * Shows monsters as compact cards (card_small_layout) in a RecyclerView. Each card is filled by
 * MonsterAdapter.fillMonsterProfile, so stars, name colour and tap-to-detail match the full cards.
 * The activity is held weakly and may be null when binding.
 */
package com.bravavia.sw.catalog.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.Model;
import com.bravavia.sw.catalog.R;
import com.bravavia.sw.catalog.model.Monster;
import com.bravavia.sw.catalog.util.MonsterProfileViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MonsterShortAdapter extends RecyclerView.Adapter<MonsterProfileViewHolder> {

    /**
     * Every element must be a Monster, since onBindViewHolder casts it.
     */
    private ArrayList<Model> mMonsters = new ArrayList<Model>();
    private WeakReference<Activity> mWeakReference;

    /**
     * Copies the caller's list; null gives an empty adapter.
     */
    public MonsterShortAdapter(List<Model> monsters, Activity activity) {
        mWeakReference = new WeakReference<Activity>(activity);
        if (monsters != null) {
            mMonsters = new ArrayList<Model>(monsters);
        } else {
            mMonsters = new ArrayList<Model>();
        }
    }

    /**
     * Changes only the list; the caller must notify the adapter afterwards.
     */
    public void remove(int position) {
        mMonsters.remove(position);
    }

    @Override
    public MonsterProfileViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // create a new view
        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_small_layout, parent, false);
        MonsterProfileViewHolder vh = new MonsterProfileViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MonsterProfileViewHolder holder, int position) {
        Monster monster = (Monster) mMonsters.get(position);
        MonsterAdapter.fillMonsterProfile(monster,holder, mWeakReference.get());
    }

    @Override
    public int getItemCount() {
        return  mMonsters.size();
    }
}
