/*
 * Binds monster records to full-size cards in a RecyclerView and holds the static helpers that
 * fill a card and open a monster's detail screen. onBindViewHolder casts each stored Model to
 * Monster and passes it to fillMonsterInfo. fillMonsterProfile fills the smaller profile holder
 * that MonsterShortAdapter uses. Both fill methods pick star and name colour from the awaken state
 * and an icon from the attribute. Both take resources through ApplicationData's static context, so
 * that application must have run onCreate first. A tapped card calls openMonsterDetail, which
 * swaps the detail fragment into the shared container.
 */
package com.bravavia.sw.catalog.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.activeandroid.Model;
import com.bravavia.sw.catalog.ApplicationData;
import com.bravavia.sw.catalog.R;
import com.bravavia.sw.catalog.model.Attribute;
import com.bravavia.sw.catalog.model.Monster;
import com.bravavia.sw.catalog.util.MonsterProfileViewHolder;
import com.bravavia.sw.catalog.util.MonsterViewHolder;
import com.bravavia.sw.catalog.view.fragment.MonsterDetailFragment;
import com.bravavia.sw.catalog.view.fragment.MonstersFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MonsterAdapter extends RecyclerView.Adapter<MonsterViewHolder> {

    /**
     * Every element must be a Monster, because onBindViewHolder casts each one without checking.
     */
    private ArrayList<Model> mMonsters = new ArrayList<Model>();
    /**
     * Held weakly so the adapter does not keep the activity alive; get() returns null once it has
     * been collected, and fillMonsterInfo then sets no click listener.
     */
    private WeakReference<Activity> mWeakReference;

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter; a
     * null list gives an empty adapter with a count of zero.
     */
    public MonsterAdapter(List<Model> monsters, Activity activity) {
        mWeakReference = new WeakReference<Activity>(activity);
        if (monsters != null) {
            mMonsters = new ArrayList<Model>(monsters);
        } else {
            mMonsters = new ArrayList<Model>();
        }
    }

    /**
     * Removes the item from the backing list only and sends no change notification, so the caller
     * has to notify the adapter for the view to update.
     */
    public void remove(int position) {
        mMonsters.remove(position);
    }

    @Override
    public MonsterViewHolder onCreateViewHolder(ViewGroup parent,
                                                                      int viewType) {
        // create a new view
        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_layout, parent, false);
        MonsterViewHolder vh = new MonsterViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(MonsterViewHolder holder, int position) {
        Monster monster = (Monster) mMonsters.get(position);
        fillMonsterInfo(monster,holder, mWeakReference.get());
    }

    /**
     * Writes every field of one monster into a full card: photo, attribute icon, coloured name,
     * type, max level, up to six stars, and the eight stats. When activity is non-null, it also
     * makes the card open the detail screen.
     */
    public static final void fillMonsterInfo(final Monster monster, MonsterViewHolder holder, final Activity activity) {
        // Silver star and food colour are the defaults. They are kept only when the monster is not
        // awakened and its awaken id is zero or less.
        int star = R.drawable.star_silver;
        int monsterColor = R.color.name_food;
        // The awakened check runs first, so an awakened monster gets the purple star even if it
        // also has an awaken id; a non-awakened one with an awaken id above zero gets gold.
        if (monster.isAwaken()) {
            star = R.drawable.start_purple;
            monsterColor = R.color.name_awaken;
        } else if (monster.getAwakenId() > 0) {
            star = R.drawable.star_gold;
            monsterColor = R.color.name_normal;
        }
        int attribute;
        // Compares the stored string with each enum constant's toString. TextUtils.equals also
        // accepts null, so a null or unmatched attribute falls through to the fire icon.
        if (TextUtils.equals(Attribute.WATER.toString(), monster.getAttribute())) {
            attribute = R.drawable.icon_water;
        } else if (TextUtils.equals(Attribute.WIND.toString(), monster.getAttribute())) {
            attribute = R.drawable.icon_wind;
        } else if (TextUtils.equals(Attribute.LIGHT.toString(), monster.getAttribute())) {
            attribute = R.drawable.icon_light;
        } else if (TextUtils.equals(Attribute.DARK.toString(), monster.getAttribute())) {
            attribute = R.drawable.icon_dark;
        } else if (TextUtils.equals(Attribute.PURE.toString(), monster.getAttribute())) {
            attribute = R.drawable.icon_pure;
        } else {
            attribute = R.drawable.icon_fire;
        }
        // The image name is resolved at run time to a drawable in the app package. getIdentifier
        // returns 0 when no drawable has that name.
        if (!TextUtils.isEmpty(monster.getImageName())) {
            int resID = ApplicationData.getAppContext().getResources().getIdentifier(
                    monster.getImageName(),
                    "drawable",
                    ApplicationData.getAppContext().getPackageName());
            holder.mImagePhoto.setImageResource(resID);
        } else {
            // Clears the photo when there is no image name, so a recycled card does not keep the
            // previous monster's picture.
            holder.mImagePhoto.setImageDrawable(null);
        }
        holder.mImageAttribute.setImageResource(attribute);
        holder.mTextName.setText(monster.getName());
        holder.mTextName.setTextColor(ApplicationData.getAppContext().getResources().getColor(monsterColor));
        holder.mTextType.setText(monster.getTypeString());
        holder.mTextMaxLevel.setText(String.valueOf(monster.getMaxLevel()));
        // All six star slots get the same drawable; only how many are visible depends on the star
        // count.
        holder.mImageStars[0].setImageResource(star);
        holder.mImageStars[1].setImageResource(star);
        holder.mImageStars[2].setImageResource(star);
        holder.mImageStars[3].setImageResource(star);
        holder.mImageStars[4].setImageResource(star);
        holder.mImageStars[5].setImageResource(star);
        // Slot i is visible when the star count is greater than i. For example, 4 stars shows
        // slots 0 to 3 and hides slots 4 and 5; a count of 0 or less hides all six.
        holder.mImageStars[0].setVisibility(monster.getStars() > 0? View.VISIBLE: View.GONE);
        holder.mImageStars[1].setVisibility(monster.getStars() > 1? View.VISIBLE: View.GONE);
        holder.mImageStars[2].setVisibility(monster.getStars() > 2? View.VISIBLE: View.GONE);
        holder.mImageStars[3].setVisibility(monster.getStars() > 3? View.VISIBLE: View.GONE);
        holder.mImageStars[4].setVisibility(monster.getStars() > 4? View.VISIBLE: View.GONE);
        holder.mImageStars[5].setVisibility(monster.getStars() > 5? View.VISIBLE: View.GONE);

        // HP, attack, defence and speed are shown as plain numbers.
        holder.mTextStatHp.setText(String.valueOf(monster.getStatHP()));
        holder.mTextStatAtk.setText(String.valueOf(monster.getStatAtk()));
        holder.mTextStatDef.setText(String.valueOf(monster.getStatDef()));
        holder.mTextStatSpd.setText(String.valueOf(monster.getStatSpd()));
        // Crit rate, crit damage, resistance and accuracy get a percent sign; for example, a crit
        // rate of 15 shows as "15%".
        holder.mTextStatCritRate.setText(String.valueOf(monster.getStatCritRate()) + "%");
        holder.mTextStatCritDmg.setText(String.valueOf(monster.getStatCritDmg()) + "%");
        holder.mTextStatRes.setText(String.valueOf(monster.getStatRes()) + "%");
        holder.mTextStatAcc.setText(String.valueOf(monster.getStatAcc()) + "%");
        if (activity != null) {
            holder.mParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The monster and activity are captured as final values, so the tap opens the
                    // monster that was bound when the listener was set.
                    openMonsterDetail(activity, monster.getMonsterId());
                }
            });
        }
    }

    /**
     * Shows the detail fragment for monsterId in R.id.fragment_container in place of the current
     * one. The activity must be non-null, because its FragmentManager is used at once.
     */
    public static void openMonsterDetail(Activity activity, int monsterId) {
        final FragmentManager fragmentManager = activity.getFragmentManager();
        final Fragment fragment = MonsterDetailFragment.newInstance(monsterId);
        // If newInstance returns null, nothing happens: no transaction is made and the keyboard is
        // left as it is.
        if (fragment != null) {
            // The explode exit transition is set only on Lollipop and later, since the transition
            // framework is not available below that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fragment.setExitTransition(TransitionInflater.from(
                        activity).inflateTransition(android.R.transition.explode));
            }

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            // Adding the transaction to the back stack, named after the fragment class, lets Back
            // pop the detail and restore the previous fragment.
            transaction.addToBackStack(fragment.getClass().getName());
            transaction.commit();
            // The keyboard is hidden after the commit, so it does not stay over the detail screen
            // when a tap comes from a search field.
            MonstersFragment.hideKeyboard(activity);
        }
    }

    @Override
    public int getItemCount() {
        return  mMonsters.size();
    }

    /**
     * Fills the compact profile holder with the same awaken-based star and colour and the same
     * attribute icon as fillMonsterInfo. It skips the stat fields and the image-clearing branch.
     */
    public static void fillMonsterProfile(final Monster monster, MonsterProfileViewHolder holder, final Activity activity) {
        int star = R.drawable.star_silver;
        int monsterColor = R.color.name_food;
        if (monster.isAwaken()) {
            star = R.drawable.start_purple;
            monsterColor = R.color.name_awaken;
        } else if (monster.getAwakenId() > 0) {
            star = R.drawable.star_gold;
            monsterColor = R.color.name_normal;
        }
        int attribute;
        if (TextUtils.equals(Attribute.WATER.toString(), monster.getAttribute())) {
            attribute = R.drawable.icon_water;
        } else if (TextUtils.equals(Attribute.WIND.toString(), monster.getAttribute())) {
            attribute = R.drawable.icon_wind;
        } else if (TextUtils.equals(Attribute.LIGHT.toString(), monster.getAttribute())) {
            attribute = R.drawable.icon_light;
        } else if (TextUtils.equals(Attribute.DARK.toString(), monster.getAttribute())) {
            attribute = R.drawable.icon_dark;
        } else if (TextUtils.equals(Attribute.PURE.toString(), monster.getAttribute())) {
            attribute = R.drawable.icon_pure;
        } else {
            attribute = R.drawable.icon_fire;
        }
        if (!TextUtils.isEmpty(monster.getImageName())) {
            int resID = ApplicationData.getAppContext().getResources().getIdentifier(
                    monster.getImageName(),
                    "drawable",
                    ApplicationData.getAppContext().getPackageName());
            holder.mImagePhoto.setImageResource(resID);
        }
        holder.mImageAttribute.setImageResource(attribute);
        holder.mTextName.setText(monster.getName());
        holder.mTextName.setTextColor(ApplicationData.getAppContext().getResources().getColor(monsterColor));
        holder.mTextType.setText(monster.getTypeString());
        holder.mTextMaxLevel.setText(String.valueOf(monster.getMaxLevel()));
        holder.mImageStars[0].setImageResource(star);
        holder.mImageStars[1].setImageResource(star);
        holder.mImageStars[2].setImageResource(star);
        holder.mImageStars[3].setImageResource(star);
        holder.mImageStars[4].setImageResource(star);
        holder.mImageStars[5].setImageResource(star);
        holder.mImageStars[0].setVisibility(monster.getStars() > 0? View.VISIBLE: View.GONE);
        holder.mImageStars[1].setVisibility(monster.getStars() > 1? View.VISIBLE: View.GONE);
        holder.mImageStars[2].setVisibility(monster.getStars() > 2? View.VISIBLE: View.GONE);
        holder.mImageStars[3].setVisibility(monster.getStars() > 3? View.VISIBLE: View.GONE);
        holder.mImageStars[4].setVisibility(monster.getStars() > 4? View.VISIBLE: View.GONE);
        holder.mImageStars[5].setVisibility(monster.getStars() > 5? View.VISIBLE: View.GONE);
        if (activity != null) {
            holder.mParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMonsterDetail(activity, monster.getMonsterId());
                }
            });
        }
    }
}
