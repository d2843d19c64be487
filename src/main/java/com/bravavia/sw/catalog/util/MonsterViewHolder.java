/*
 * RecyclerView view holder for the full monster card. The constructor resolves the name, type, max
 * level, fusion-material label, photo, attribute icon, six stars and eight stat text views once,
 * and exposes them as public fields for the adapter to populate on each bind.
 */
package com.bravavia.sw.catalog.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavia.sw.catalog.R;

/**
 * The {@link MonsterViewHolder} This is view holder class for the monster
 * card with its stats.
 */
public class MonsterViewHolder extends RecyclerView.ViewHolder {

    public View mParent;
    public TextView mTextName;
    public TextView mTextType;
    public TextView mTextMaxLevel;
    public TextView mFusionMaterial;
    public ImageView mImagePhoto;
    public ImageView mImageAttribute;
    /**
     * Six slots, with index i holding star_(i+1).
     */
    public ImageView[] mImageStars = new ImageView[6];
    public TextView mTextStatHp;
    public TextView mTextStatAtk;
    public TextView mTextStatDef;
    public TextView mTextStatSpd;
    public TextView mTextStatCritRate;
    public TextView mTextStatCritDmg;
    public TextView mTextStatRes;
    public TextView mTextStatAcc;

    /**
     * Any id missing from the inflated layout leaves its field null instead of failing here.
     */
    public MonsterViewHolder(View parent) {
        super(parent);
        mParent = parent;
        mTextName = (TextView) parent.findViewById(R.id.text_name);
        mTextType = (TextView) parent.findViewById(R.id.text_type);
        mTextMaxLevel = (TextView) parent.findViewById(R.id.max_level_value);
        mFusionMaterial = (TextView) parent.findViewById(R.id.text_fusion_material);
        mImagePhoto = (ImageView) parent.findViewById(R.id.image_photo);
        mImageAttribute = (ImageView) parent.findViewById(R.id.attribute);

        // Unlike the profile holder, stars are found directly under the card root, with no
        // star_images container.
        mImageStars[0] = (ImageView) parent.findViewById(R.id.star_1);
        mImageStars[1] = (ImageView) parent.findViewById(R.id.star_2);
        mImageStars[2] = (ImageView) parent.findViewById(R.id.star_3);
        mImageStars[3] = (ImageView) parent.findViewById(R.id.star_4);
        mImageStars[4] = (ImageView) parent.findViewById(R.id.star_5);
        mImageStars[5] = (ImageView) parent.findViewById(R.id.star_6);

        // One text view for each of the eight stat columns that Monster stores.
        mTextStatHp = (TextView) parent.findViewById(R.id.text_value_hp);
        mTextStatAtk = (TextView) parent.findViewById(R.id.text_value_atk);
        mTextStatDef = (TextView) parent.findViewById(R.id.text_value_def);
        mTextStatSpd = (TextView) parent.findViewById(R.id.text_value_spd);
        mTextStatCritRate = (TextView) parent.findViewById(R.id.text_value_crit_rate);
        mTextStatCritDmg = (TextView) parent.findViewById(R.id.text_value_crit_dmg);
        mTextStatRes = (TextView) parent.findViewById(R.id.text_value_res);
        mTextStatAcc = (TextView) parent.findViewById(R.id.text_value_acc);

    }
}
