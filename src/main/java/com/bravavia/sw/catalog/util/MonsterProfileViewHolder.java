/*
 * RecyclerView view holder for the profile card. It looks up the name, type, max level, photo,
 * attribute and six star views once and exposes them as public fields for an adapter to fill.
 */
package com.bravavia.sw.catalog.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravavia.sw.catalog.R;

/**
 * The {@link MonsterProfileViewHolder} This is view holder class for the monster
 * card in the profile screen.
 */
public class MonsterProfileViewHolder extends RecyclerView.ViewHolder {

    public View mParent;
    public TextView mTextName;
    public TextView mTextType;
    public TextView mTextMaxLevel;
    public ImageView mImagePhoto;
    public ImageView mImageAttribute;
    /**
     * Six fixed slots, index 0 to 5 holding star_1 to star_6.
     */
    public ImageView[] mImageStars = new ImageView[6];

    /**
     * Lookups run once per holder, so each rebind reuses these references.
     */
    public MonsterProfileViewHolder(View parent) {
        super(parent);
        mParent = parent;
        mTextName = (TextView) parent.findViewById(R.id.text_name);
        mTextType = (TextView) parent.findViewById(R.id.text_type);
        mImagePhoto = (ImageView) parent.findViewById(R.id.image_photo);
        mImageAttribute = (ImageView) parent.findViewById(R.id.attribute);
        mTextMaxLevel = (TextView) parent.findViewById(R.id.max_level_value);

        // Stars are found inside the star_images container, so the layout must contain it or the
        // following lookups throw NullPointerException.
        View starsParent = parent.findViewById(R.id.star_images);

        mImageStars[0] = (ImageView) starsParent.findViewById(R.id.star_1);
        mImageStars[1] = (ImageView) starsParent.findViewById(R.id.star_2);
        mImageStars[2] = (ImageView) starsParent.findViewById(R.id.star_3);
        mImageStars[3] = (ImageView) starsParent.findViewById(R.id.star_4);
        mImageStars[4] = (ImageView) starsParent.findViewById(R.id.star_5);
        mImageStars[5] = (ImageView) starsParent.findViewById(R.id.star_6);

    }
}
