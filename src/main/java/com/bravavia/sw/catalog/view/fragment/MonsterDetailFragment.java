/*
 * Shows one monster's detail screen. onViewCreated takes a monster id from the arguments, reads
 * the monster and its fusion, essence, skill and awakened rows from the ActiveAndroid database,
 * and fills the layout, hiding each section that has no rows. Three icons toggle the favorite,
 * owned and arena flags and save the monster at once. A menu opens web searches for the monster's
 * name. A tap on the update text starts RunesTask, which builds a page address from the monster
 * and its awakened or unawakened partner, reads rune advice from the page with jsoup, and stores
 * it on both monsters. The fields monster, subMonster, mRunesTask, mProgressDialog and
 * textRunesValue are shared by the view setup, the task and the lifecycle methods.
 */
package com.bravavia.sw.catalog.view.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.Model;
import com.activeandroid.query.Select;
import com.bravavia.sw.catalog.ApplicationData;
import com.bravavia.sw.catalog.R;
import com.bravavia.sw.catalog.adapter.MonsterAdapter;
import com.bravavia.sw.catalog.model.Essence;
import com.bravavia.sw.catalog.model.Fusion;
import com.bravavia.sw.catalog.model.Monster;
import com.bravavia.sw.catalog.model.MonsterEssences;
import com.bravavia.sw.catalog.model.Skill;
import com.bravavia.sw.catalog.util.MonsterProfileViewHolder;
import com.bravavia.sw.catalog.util.MonsterViewHolder;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Create it through newInstance so the id argument exists; the empty constructor lets the platform
 * recreate it, and onViewCreated reads the argument back.
 */
public class MonsterDetailFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_MONSTER_ID = "monster_id";

    /**
     * Base addresses for the menu's searches; onOptionsItemSelected appends the monster name to
     * the one chosen, encoded or formatted according to the menu item.
     */
    static final String URL_WIKIA = "http://summonerswar.wikia.com/wiki/Special:Search?search=";
    private static final String URL_USER_RATING = "http://summonerswar.co/?s=";
    private static final String URL_GUIDE = "http://summonerswarskyarena.info/?s=";
    private static final String URL_YOUTUBE = "https://www.youtube.com/results?search_query=";
    private static final String URL_SWARFARM = "https://swarfarm.com/bestiary/";

    /**
     * Prefix of the rune page address. getRunes relies on it having no hyphen, so a hyphen in the
     * built address shows that a partner monster was found.
     */
    private final String URL_PATTERN  = "http://summonerswar.co/";
    /**
     * Created in RunesTask.onPreExecute and dismissed when the task finishes or when the fragment
     * is destroyed during a search.
     */
    ProgressDialog mProgressDialog;
    /**
     * Non-null while a rune search is tracked, so a second tap on the update text during a search
     * does nothing; onPostExecute, the dialog's cancel listener and onDestroy set it back to null.
     */
    private RunesTask mRunesTask;
    TextView textRunesValue;
    /**
     * Set in onViewCreated from the id argument; the menu handler, the runes task and onStop all
     * read it.
     */
    private Monster monster;
    /**
     * The awakened or unawakened partner of monster; getRunes sets it on the background thread and
     * onPostExecute saves the same runes on it.
     */
    private Monster subMonster;
    /**
     * Activity title from before this fragment replaced it with the monster name; onStop puts it
     * back.
     */
    String mTitle;

    public MonsterDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param monsterId Monster ID
     * @return A new instance of fragment MonsterDetailFragment.
     */
    public static MonsterDetailFragment newInstance(int monsterId) {
        MonsterDetailFragment fragment = new MonsterDetailFragment();
        // The id is passed in the arguments bundle, which the platform keeps when it recreates the
        // fragment.
        Bundle args = new Bundle();
        args.putInt(ARG_MONSTER_ID, monsterId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_monster_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // retrieve the passed monster ID
        int monsterId = getArguments().getInt(ARG_MONSTER_ID);

        // get the monster info based on the ID
        List<Model> monsters = new Select()
                .from(Monster.class)
                .where("monsterId = ?", monsterId).execute();

        // No monster has this id: the screen is left by popping the back stack, and nothing is
        // filled or enabled.
        if (monsters.size() == 0) {
            getActivity().getFragmentManager().popBackStack();
        } else {
            // Only the first fusion row is used; when there is none, the title, the separator and
            // the material grid are hidden.
            List<Model> fusionList = new Select()
                    .from(Fusion.class)
                    .where("monsterId = ?", monsterId).execute();

            // locate the fusion material section
            View fusionParent = view.findViewById(R.id.fusion_materials);
            if (fusionList.size() == 0) {
                // hide the fusion section
                view.findViewById(R.id.text_fusion_title).setVisibility(View.GONE);
                view.findViewById(R.id.separator_2).setVisibility(View.GONE);
                fusionParent.setVisibility(View.GONE);
            } else {
                loadFusionInfo(fusionParent, fusionList);
            }

            // get the monster essence info
            List<Model> essenceList = new Select()
                    .from(MonsterEssences.class)
                    .where("monsterId = ?", monsterId).execute();

            // Only the first essence row's list is shown, and loadEssenceInfo fills at most four
            // slots from it.
            View essenceParent = view.findViewById(R.id.monster_essences);
            if (essenceList.size() == 0) {
                // hide the monster essences section
                essenceParent.setVisibility(View.GONE);
            } else {
                loadEssenceInfo(essenceParent, ((MonsterEssences)essenceList.get(0)).getEssenceList());
            }

            // Turns on onCreateOptionsMenu so the search items appear; this happens only when a
            // monster was found.
            setHasOptionsMenu(true);

            monster = (Monster)monsters.get(0);
            // taken once: Back to this detail makes its view again, under another detail's title
            if (mTitle == null) {
                mTitle = getActivity().getTitle().toString();
            }
            getActivity().setTitle(monster.getName());

            // favorite, owned, arena image
            ImageView imageFavorite = (ImageView) view.findViewById(R.id.image_favorite);
            ImageView imageOwned = (ImageView) view.findViewById(R.id.image_owned);
            ImageView imageArena = (ImageView) view.findViewById(R.id.image_arena);
            // add OnClickListener to 3 images
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each icon flips its own flag, retints itself (red, green or yellow when set,
                    // white when clear) and saves the monster straight away, so the change is
                    // stored without leaving the screen.
                    switch(v.getId()) {
                        case R.id.image_favorite:
                            monster.setIsFavorite(!monster.isFavorite());
                            imageFavorite.setColorFilter((monster.isFavorite() ? Color.RED : Color.WHITE), PorterDuff.Mode.MULTIPLY);
                            monster.save();
                            break;
                        case R.id.image_owned:
                            monster.setIsOwned(!monster.isOwned());
                            imageOwned.setColorFilter((monster.isOwned() ? Color.GREEN : Color.WHITE), PorterDuff.Mode.MULTIPLY);
                            monster.save();
                            break;
                        case R.id.image_arena:
                            monster.setIsUsedInArena(!monster.isUsedInArena());
                            imageArena.setColorFilter((monster.isUsedInArena() ? Color.YELLOW : Color.WHITE), PorterDuff.Mode.MULTIPLY);
                            monster.save();
                            break;
                    }
                }
            };

            // get card_stats
            View cardSummary = view.findViewById(R.id.card_stats);

            // create a monster view holder to reuse the fillMonsterInfo method in MonsterAdapter
            MonsterViewHolder holder = new MonsterViewHolder(cardSummary);
            // Reuses the list-row filler for the stats card; the fusion-material marker is made
            // visible here only when the flag is set.
            MonsterAdapter.fillMonsterInfo(monster, holder, null);
            if (monster.isFusionMaterial()) {
                holder.mFusionMaterial.setVisibility(View.VISIBLE);
            }

            // rating sections
            View ratingDungeon      = view.findViewById(R.id.stars_rating_dungeon);
            View ratingArenaOffense = view.findViewById(R.id.stars_rating_arena_offense);
            View ratingArenaDefense = view.findViewById(R.id.stars_rating_arena_defense);
            // Each rating is drawn as up to six stars by updateImages.
            updateImages(ratingDungeon, monster.getRatingDungeon());
            updateImages(ratingArenaOffense, monster.getRatingArenaAtk());
            updateImages(ratingArenaDefense, monster.getRatingArenaDef());

            imageFavorite.setOnClickListener(clickListener);
            imageOwned.setOnClickListener(clickListener);
            imageArena.setOnClickListener(clickListener);

            // The first tint matches the saved flags; with MULTIPLY, white leaves the icon's
            // colours as drawn.
            imageFavorite
                    .setColorFilter((monster.isFavorite() ? Color.RED : Color.WHITE), PorterDuff.Mode.MULTIPLY);
            imageOwned
                    .setColorFilter((monster.isOwned() ? Color.GREEN : Color.WHITE), PorterDuff.Mode.MULTIPLY);
            imageArena
                    .setColorFilter((monster.isUsedInArena() ? Color.YELLOW : Color.WHITE), PorterDuff.Mode.MULTIPLY);

            TextView textMaxLevel = (TextView) view.findViewById(R.id.max_level_value);
            textMaxLevel.setText(String.valueOf(monster.getMaxLevel()));

            textRunesValue = (TextView) view.findViewById(R.id.text_runes_value);
            // Runes stored earlier are shown when present; otherwise the layout's own text stays
            // until a search succeeds.
            if (!TextUtils.isEmpty(monster.getRunes())) {
                textRunesValue.setText(monster.getRunes());
            }

            TextView textUpdateRunes = (TextView) view.findViewById(R.id.text_update);
            textUpdateRunes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any IllegalStateException thrown by execute is swallowed here.
                    if (mRunesTask == null) {
                        try {
                            mRunesTask = new RunesTask();
                            mRunesTask.execute();
                        } catch (IllegalStateException ignored) {}
                    }
                }
            });

            if (!TextUtils.isEmpty(monster.getGrade())) {
                TextView textTierValue = (TextView) view.findViewById(R.id.text_rating_tier_value);
                textTierValue.setText(monster.getGrade());
            }

            // Selects skills whose skillId starts with the monster id's digits, in skillId order;
            // for id 123 this takes rows such as 1231 and 1232.
            List<Skill> skills = new Select()
                    .from(Skill.class)
                    .where("skillId LIKE '" + monster.getMonsterId() + "%' Order By skillId")
                    .execute();

            StringBuilder htmlStrBuilder = new StringBuilder();
            // Each skill's HTML is joined to the next with a blank line, with none after the last,
            // and the whole is rendered as one styled text.
            for (int i = 0; i < skills.size(); i ++) {
                Skill skill = skills.get(i);
                htmlStrBuilder.append(skill.toHTMLString(getActivity().getResources().getColor(R.color.stat_name)));
                if (i < skills.size() - 1) {
                    htmlStrBuilder.append("<br><br>");
                }
            }
            TextView textSkills = (TextView) view.findViewById(R.id.text_skills_value);
            textSkills.setText(Html.fromHtml(htmlStrBuilder.toString()));

            // awaken profile
            View monsterAwaken = view.findViewById(R.id.awaken_profile);
            View separator = view.findViewById(R.id.separator);
            // An awakenId of 0 means there is no awakened form. The section and its separator are
            // also hidden when that id has no row.
            if (monster.getAwakenId() == 0) {
                // no awakened form
                monsterAwaken.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            } else {
                List<Monster> awakenMonsters = new Select().from(Monster.class).where("monsterId = ?", monster.getAwakenId()).limit(1).execute();
                if (awakenMonsters.size() == 0) {
                    monsterAwaken.setVisibility(View.GONE);
                    separator.setVisibility(View.GONE);
                } else {
                    MonsterProfileViewHolder awakenHolder = new MonsterProfileViewHolder(monsterAwaken);
                    // Fills the awakened-form section with the partner's profile, using the same
                    // helper as the adapter.
                    MonsterAdapter.fillMonsterProfile(awakenMonsters.get(0), awakenHolder, getActivity());
                }
            }
        }

    }

    @Override
    public void onStop() {
        // a detail opened from this one stops this one after setting its own title: keep that
        if (getActivity() != null && mTitle != null
                && TextUtils.equals(getActivity().getTitle(), monster.getName())) {
            getActivity().setTitle(mTitle);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // a runes search still running ends here, with its dialog, while the window is still there
        if (mRunesTask != null) {
            // Cancelling stops onPostExecute from running, so the dialog is dismissed here instead
            // of there.
            mRunesTask.cancel(true);
            mRunesTask = null;
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Wraps each of the four material ids in double quotes and joins them with commas for one IN
     * query; ids 1, 2, 3 and 4 become the quoted list "1","2","3","4".
     */
    private void loadFusionInfo(View fusionParent, List<Model> fusionList) {
        StringBuilder strFusion = new StringBuilder();
        Fusion fusion = (Fusion)fusionList.get(0);
        strFusion.append("\"").append(fusion.getMaterial1()).append("\"").append(",");
        strFusion.append("\"").append(fusion.getMaterial2()).append("\"").append(",");
        strFusion.append("\"").append(fusion.getMaterial3()).append("\"").append(",");
        strFusion.append("\"").append(fusion.getMaterial4()).append("\"");

        String where = "monsterId in (" + strFusion.toString() + ")";

        List<Monster> monsters = new Select()
                .from(Monster.class)
                .where(where).execute();

        // The n materials returned fill the layout slots image_photo_1 to n and text_name_1 to n,
        // which are looked up by name at run time; slots after n keep their layout defaults.
        ImageView[] imageView = new ImageView[monsters.size()];
        TextView[]  textView  = new TextView[monsters.size()];
        for (int i = 0; i < monsters.size(); i++) {
            // An exception in one slot, such as a missing view or resource id, skips the rest of
            // that slot's setup and the loop moves on to the next slot.
            try {
                // get the imageView object
                int imageViewId = ApplicationData.getAppContext().getResources()
                        .getIdentifier("image_photo_" + (i + 1), "id", ApplicationData.getAppContext().getPackageName());
                imageView[i] = (ImageView) fusionParent.findViewById(imageViewId);

                // get the textView object
                int textViewId = ApplicationData.getAppContext().getResources()
                        .getIdentifier("text_name_" + (i + 1), "id", ApplicationData.getAppContext().getPackageName());
                textView[i] = (TextView) fusionParent.findViewById(textViewId);

                // Final copy so that each click listener opens the detail of its own material.
                final Monster material = monsters.get(i);

                // set the imageView to corresponding monster photo
                int photoRes = ApplicationData.getAppContext().getResources()
                        .getIdentifier(material.getImageName(), "drawable", ApplicationData.getAppContext().getPackageName());
                imageView[i].setImageResource(photoRes);

                // set the textView to corresponding monster name
                textView[i].setText(material.getName());

                // listener to handle the monster photo clicking
                imageView[i].setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // open the detail of the monster
                                MonsterAdapter.openMonsterDetail(
                                        getActivity(),
                                        material.getMonsterId());
                            }
                        }
                );
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Fills the four fixed essence slots, looking up the views by the name suffix 1 to 4, and
     * hides each slot's container essence_N once the list runs out.
     */
    private void loadEssenceInfo(View essenceParent, Essence[] essenceList) {
        ImageView[] imageView = new ImageView[4];
        TextView[] textView = new TextView[4];
        for (int i = 0; i < 4; i++) {
            try {
                // get the imageView object
                int imageViewId = ApplicationData.getAppContext().getResources()
                        .getIdentifier("image_essence_" + (i+1), "id", ApplicationData.getAppContext().getPackageName());
                imageView[i] = (ImageView) essenceParent.findViewById(imageViewId);

                // get the textView object
                int textViewId = ApplicationData.getAppContext().getResources()
                        .getIdentifier("text_qty_" + (i+1), "id", ApplicationData.getAppContext().getPackageName());
                textView[i] = (TextView) essenceParent.findViewById(textViewId);

                // With two essences, slots 1 and 2 show an image and a text like x 5, and the
                // containers of slots 3 and 4 are hidden.
                if (i > essenceList.length - 1) {
                    int containerId = ApplicationData.getAppContext().getResources()
                            .getIdentifier("essence_" + (i+1), "id", ApplicationData.getAppContext().getPackageName());
                    essenceParent.findViewById(containerId).setVisibility(View.GONE);
                } else {
                    Essence essence = essenceList[i];

                    // set the imageView to corresponding essence image
                    int photoRes = ApplicationData.getAppContext().getResources()
                            .getIdentifier(essence.getImageName(), "drawable", ApplicationData.getAppContext().getPackageName());
                    imageView[i].setImageResource(photoRes);

                    // set the textView to corresponding essence quantity
                    textView[i].setText("x " + String.valueOf(essence.getQuantity()));
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_monster, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // An item not listed in the switch leaves url empty, so no activity is started and the
        // call passes to the superclass.
        String url = "";
        // The default search text is the URL-encoded name; the video and full-name cases replace
        // it with their own text.
        String monsterName = URLEncoder.encode(monster.getName());

        switch (item.getItemId()) {
            case R.id.action_monster_wikia:
                url = URL_WIKIA;
                break;
            case R.id.action_monster_info:
                url = URL_GUIDE;
                break;
            case R.id.action_monster_user_rating:
                url = URL_USER_RATING;
                break;
            case R.id.action_monster_youtube:
                url = URL_YOUTUBE;
                monsterName = "Summoners War " + monster.getName();
                break;
            case R.id.action_monster_swarfarm:
                url = URL_SWARFARM;
                // For a Fire monster named X whose awakened form is Y, this gives fire-x-y; see
                // getMonsterFullName.
                monsterName = getMonsterFullName(monster, true);
                break;
        }

        if (!TextUtils.isEmpty(url)) {
            // The finished address is handed to whatever activity handles ACTION_VIEW for it.
            url += monsterName;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the first stars up to the rating and hides the rest as INVISIBLE, which keeps their
     * space: rating 3 shows stars 1 to 3 and hides 4 to 6; 0 or less hides all, and 6 or more
     * shows all.
     */
    public static void updateImages(View parent, int rating) {
        ImageView imageStar1 = (ImageView) parent.findViewById(R.id.star_1);
        ImageView imageStar2 = (ImageView) parent.findViewById(R.id.star_2);
        ImageView imageStar3 = (ImageView) parent.findViewById(R.id.star_3);
        ImageView imageStar4 = (ImageView) parent.findViewById(R.id.star_4);
        ImageView imageStar5 = (ImageView) parent.findViewById(R.id.star_5);
        ImageView imageStar6 = (ImageView) parent.findViewById(R.id.star_6);

        imageStar1.setVisibility(rating > 0 ? View.VISIBLE : View.INVISIBLE);
        imageStar2.setVisibility(rating > 1 ? View.VISIBLE : View.INVISIBLE);
        imageStar3.setVisibility(rating > 2 ? View.VISIBLE : View.INVISIBLE);
        imageStar4.setVisibility(rating > 3 ? View.VISIBLE : View.INVISIBLE);
        imageStar5.setVisibility(rating > 4 ? View.VISIBLE : View.INVISIBLE);
        imageStar6.setVisibility(rating > 5 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Runs getRunes off the UI thread between a progress dialog and the screen update; it uses the
     * fragment's fields, so it is started only after onViewCreated has set monster and
     * textRunesValue.
     */
    private class RunesTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(monster.getName());
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();

            // Cancelling the dialog cancels the task and clears mRunesTask, so a new search can be
            // started.
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Toast.makeText(getActivity(), R.string.search_runes_cancelled, Toast.LENGTH_SHORT).show();
                    mRunesTask.cancel(true);
                    mRunesTask = null;
                }
            });
        }

        @Override
        protected String doInBackground(Void... params) {
            // The database lookups and the page fetch both run here, on the background thread.
            return getRunes();
        }

        @Override
        protected void onPostExecute(String result) {
            // Any non-null result, even an empty one, is shown and saved on the monster and on its
            // partner. Null means there is no partner, the fetch failed or the heading was not
            // found, and a message is shown instead.
            if (result != null) {
                textRunesValue.setText(result);
                monster.setRunes(result);
                monster.save();
                subMonster.setRunes(result);
                subMonster.save();
            } else {
                Toast.makeText(getActivity(), R.string.cannot_search_runes, Toast.LENGTH_SHORT).show();
            }

            mProgressDialog.dismiss();
            mRunesTask = null;
        }
    }

    /**
     * Builds the rune page address from the prefix, the attribute, the unawakened name and the
     * awakened name, all lowercased, with spaces turned into hyphens. For example, attribute
     * Water, unawakened Ab Cd and awakened Ef give the prefix followed by water-ab-cd-ef.
     */
    private String getRunes() {
        StringBuilder urlBuilder = new StringBuilder();

        urlBuilder.append(URL_PATTERN);

        // For an awakened monster, the partner is the row whose awakenId points back to it;
        // otherwise it is the row with the monster's own awakenId.
        if (monster.isAwaken()) {
            List<Model> monsters = new Select().from(Monster.class).where("awakenId = ?", monster.getMonsterId()).limit(1).execute();
            if (monsters.size() > 0) {
                subMonster = (Monster) monsters.get(0);
                urlBuilder.append(monster.getAttribute().toLowerCase());
                // for an awakened monster the unawakened name goes first
                urlBuilder.append("-").append(subMonster.getName().replace(" ", "-").toLowerCase());

                // When the unawakened name contains ifrit, in any case, the awakened name is left
                // off the address.
                if (!subMonster.getName().toLowerCase().contains("ifrit")) {
                    urlBuilder.append("-").append(monster.getName().replace(" ", "-").toLowerCase());
                }
            }
        } else {
            List<Model> monsters = new Select().from(Monster.class).where("monsterId = ?", monster.getAwakenId()).limit(1).execute();
            if (monsters.size() > 0) {
                subMonster = (Monster) monsters.get(0);
                urlBuilder.append(monster.getAttribute().toLowerCase());
                // for an unawakened monster its own name goes first
                urlBuilder.append("-").append(monster.getName().replace(" ", "-").toLowerCase());

                if (!monster.getName().toLowerCase().contains("ifrit")) {
                    urlBuilder.append("-").append(subMonster.getName().replace(" ", "-").toLowerCase());
                }
            }
        }

        if (!urlBuilder.toString().contains("-")) {
            // no matching sub-monster was found
            return null;
        }

        String url = urlBuilder.toString();
        Document doc = null;
        try {
            // A failure or the 15-second timeout is logged and leaves doc null, so the method
            // returns null.
            doc = Jsoup.connect(url)
                    .timeout(15000)
                    .get();
        } catch (Exception ex) {
            Log.e("exception", ex.toString());
        }
        if (doc != null) {
            Elements elements = doc.select("h2");
            // Takes the first h2 whose text mentions rune recommendation, in any case, and gathers
            // the p elements right after it, one per line, up to the first sibling that is not a
            // p.
            for (Element h2Elem : elements) {
                if (h2Elem.text().toLowerCase().contains("rune recommendation")) {
                    StringBuilder runes = new StringBuilder();
                    Element rune = h2Elem.nextElementSibling();
                    while (rune != null && rune.tagName() != null && rune.tagName().equals("p")) {
                        if (!runes.toString().isEmpty()) {
                            runes.append("\n");
                        }
                        runes.append(rune.text());
                        rune = rune.nextElementSibling();
                    }
                    // A space is put before each opening bracket, so Violent(Speed) becomes
                    // Violent (Speed). If no p follows the heading, the result is an empty string,
                    // not null.
                    return runes.toString().replace("(", " (");
                }
            }
        }
        return null;
    }

    /**
     * Builds the name used by the full-name search. With includeElement the lowercased attribute
     * comes first, followed by the unawakened and awakened names in lowercase, with every space
     * turned into a hyphen. When no partner row exists, only the monster's own name is added, in
     * its original case.
     */
    private static final String getMonsterFullName(Monster monster, boolean includeElement) {
        int id = monster.getAwakenId();
        String field = "monsterId";
        StringBuilder strBuilderName = new StringBuilder();

        if (includeElement) {
            strBuilderName.append(monster.getAttribute().toLowerCase()).append("-");
        }

        // An awakened monster's partner is the row whose awakenId equals this monster's id;
        // otherwise it is the row whose monsterId equals this monster's awakenId.
        if (monster.isAwaken()) {
            id = monster.getMonsterId();
            field = "awakenId";
        }

        List<Model> monsters = new Select().from(Monster.class).where(field + " = ?", id).limit(1).execute();
        if (monsters.size() > 0) {
            Monster subMonster = (Monster) monsters.get(0);
            if (monster.isAwaken()) {
                strBuilderName.append(subMonster.getName().toLowerCase()).append("-").append(monster.getName().toLowerCase());
            } else {
                strBuilderName.append(monster.getName().toLowerCase()).append("-").append(subMonster.getName().toLowerCase());
            }
        } else {
            strBuilderName.append(monster.getName());
        }

        return strBuilderName.toString().replace(" ", "-");
    }
}
