/*
 * Lists tower waves in a RecyclerView, one row per wave with up to five monster slots.
 * onBindViewHolder sets the floor and wave labels, spreads the row's weight over that wave's
 * monsters, and fills or hides each slot. Tapping a monster image opens its detail through
 * MonsterAdapter.openMonsterDetail with the weakly held activity. The holder finds its five slot
 * views by building resource id names at run time, so the toa_wave layout must declare those ids.
 */
package com.bravavia.sw.catalog.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravavia.sw.catalog.ApplicationData;
import com.bravavia.sw.catalog.R;
import com.bravavia.sw.catalog.model.Monster;
import com.bravavia.sw.catalog.model.TOAWave;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TOAAdapter
        extends RecyclerView.Adapter<TOAAdapter.TOAViewHolder>{

    private ArrayList<TOAWave> mWaves = new ArrayList<TOAWave>();
    private WeakReference<Activity> mWeakReference;

    /**
     * Copies the wave list; null gives zero rows.
     */
    public TOAAdapter(List<TOAWave> waves, Activity activity) {
        mWeakReference = new WeakReference<Activity>(activity);
        if (waves != null) {
            mWaves = new ArrayList<TOAWave>(waves);
        } else {
            mWaves = new ArrayList<TOAWave>();
        }
    }

    @Override
    public TOAViewHolder onCreateViewHolder(ViewGroup parent,
                                            int viewType) {
        // create a new view
        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.toa_wave, parent, false);
        TOAViewHolder vh = new TOAViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(TOAViewHolder viewHolder, int i) {
        final TOAWave wave = mWaves.get(i);
        List<Monster> monsters = wave.getMonsters();
        // The weight sum is set to the monster count, so visible slots share the row width; for
        // example, 3 monsters each take a third if every slot has weight 1.
        viewHolder.mLinearLayout.setWeightSum(monsters.size());
        viewHolder.mTextFloor.setText("Floor " + wave.getFloor());
        viewHolder.mTextWave.setText("Wave " + wave.getWave());
        // The floor label is shown only on wave 1, so it appears once as a header above each
        // floor's waves.
        if (wave.getWave() ==1) {
            viewHolder.mTextFloor.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTextFloor.setVisibility(View.GONE);
        }
        // Floor 10, wave 3 is the only case that replaces the "Wave 3" text with "Boss Floor".
        if ((wave.getFloor() == 10) && (wave.getWave() == 3)) {
            viewHolder.mTextWave.setText("Boss Floor");
        }
        // Always loops over all five slots, so slots past the monster count are hidden. For
        // example, 2 monsters hide slots 2, 3 and 4.
        for (int j = 0; j < 5; j++) {
            try {
                if (j >= monsters.size()) {
                    viewHolder.mMonsterImages[j].setVisibility(View.GONE);
                    viewHolder.mMonsterNames[j].setVisibility(View.GONE);
                    viewHolder.mMonsterContainers[j].setVisibility(View.GONE);
                } else {
                    // Visibility is set again in both branches, because a recycled row may have
                    // had that slot hidden.
                    viewHolder.mMonsterImages[j].setVisibility(View.VISIBLE);
                    viewHolder.mMonsterNames[j].setVisibility(View.VISIBLE);
                    viewHolder.mMonsterContainers[j].setVisibility(View.VISIBLE);
                    final Monster monster = monsters.get(j);
                    // An empty image name gives id 0 without looking it up. Otherwise the name is
                    // resolved as a drawable, and getIdentifier returns 0 if nothing matches.
                    int resID = TextUtils.isEmpty(monster.getImageName()) ? 0 : ApplicationData.getAppContext().getResources().getIdentifier(
                            monster.getImageName(),
                            "drawable",
                            ApplicationData.getAppContext().getPackageName());
                    viewHolder.mMonsterImages[j].setImageResource(resID);
                    viewHolder.mMonsterNames[j].setText(monster.getName());
                    viewHolder.mMonsterImages[j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The activity is read from the weak reference at tap time, not at
                            // bind time.
                            MonsterAdapter.openMonsterDetail(mWeakReference.get(), monster.getMonsterId());
                        }
                    });
                }
            } catch (Exception e) {}
        }
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public int getItemCount() {
        return  mWaves.size();
    }

    public class TOAViewHolder extends RecyclerView.ViewHolder{
        /**
         * Each array has five entries, matching the five slots looped over in onBindViewHolder.
         */
        public ImageView mMonsterImages[] = new ImageView[5];
        public TextView mMonsterNames[] = new TextView[5];
        public View mMonsterContainers[] = new RelativeLayout[5];
        public TextView mTextFloor;
        public TextView mTextWave;
        public LinearLayout mLinearLayout;

        public TOAViewHolder(View v) {
            super(v);
            mLinearLayout = (LinearLayout) v.findViewById(R.id.monster_linear_layout);
            mTextFloor = (TextView) v.findViewById(R.id.textview_floor);
            mTextWave = (TextView) v.findViewById(R.id.textview_wave);
            // Slot i is found through the id names image_photo_N, text_name_N and material_N, with
            // N from 1 to 5; a missing id resolves to 0.
            for (int i = 0; i < 5; i++) {
                try {
                    int resID = ApplicationData.getAppContext().getResources().getIdentifier(
                            "image_photo_" + (i + 1),
                            "id",
                            ApplicationData.getAppContext().getPackageName());
                    mMonsterImages[i] = (ImageView) v.findViewById(resID);
                    resID = ApplicationData.getAppContext().getResources().getIdentifier(
                            "text_name_" + (i + 1),
                            "id",
                            ApplicationData.getAppContext().getPackageName());
                    mMonsterNames[i] = (TextView) v.findViewById(resID);
                    resID = ApplicationData.getAppContext().getResources().getIdentifier(
                            "material_" + (i + 1),
                            "id",
                            ApplicationData.getAppContext().getPackageName());
                    mMonsterContainers[i] = v.findViewById(resID);
                } catch (Exception e) {}
            }
        }
    }
}
