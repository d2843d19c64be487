/*
 * ActiveAndroid entity stored in the Monsters table, holding one creature's identity, star count,
 * awakening link, base stats, ratings and user flags for owned, favorite and arena use. Most
 * members are plain getters and setters over these columns. Two methods derive data: getTypeString
 * turns the stored one-letter type code into a display label, and isFusionMaterial queries Fusion
 * rows to learn whether this monster, or its awakened form, is listed as a material. Attribute and
 * grade are kept as raw strings, not as this package's enums.
 */
package com.bravavia.sw.catalog.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Monsters")
public class Monster extends Model {

    /**
     * Catalog identifier, separate from the row id that ActiveAndroid's Model supplies;
     * isFusionMaterial matches this value against the material columns.
     */
    @Column
    private int monsterId;

    /**
     * Indexed column, so queries filtering or sorting by name can use the database index.
     */
    @Column(index = true)
    private String name;

    @Column
    private String attribute;

    @Column
    private int stars;

    @Column
    private boolean awaken;

    @Column
    private String runes;

    @Column
    private int statHP;

    @Column
    private int statAtk;

    @Column
    private int statDef;

    @Column
    private int statSpd;

    @Column
    private int statCritRate;

    @Column
    private int statCritDmg;

    @Column
    private int statRes;

    @Column
    private int statAcc;

    @Column
    private int ratingDungeon;

    @Column
    private int ratingArenaAtk;

    @Column
    private int ratingArenaDef;

    /**
     * Identifier of a related awakened monster; isFusionMaterial also searches for it only when it
     * is greater than zero.
     */
    @Column
    private int awakenId;

    @Column
    private String imageName;

    /**
     * One-letter type code that getTypeString decodes.
     */
    @Column
    private String type;

    @Column
    private String grade;

    @Column
    private int maxLevel;

    /**
     * These flag setters change only the in-memory field; ActiveAndroid writes them to the table
     * when save() is called on the model.
     */
    @Column
    private boolean isOwned;

    @Column
    private boolean isFavorite;

    @Column
    private boolean isUsedInArena;

    @Column
    private int tier;

    public int getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(int id) {
        this.monsterId = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAttribute() {
        return this.attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public int getStars() {
        return this.stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public boolean isAwaken() {
        return this.awaken;
    }

    public void setAwaken(boolean awaken) {
        this.awaken = awaken;
    }

    public String getRunes() {
        return this.runes;
    }

    public void setRunes(String runes) {
        this.runes = runes;
    }

    public int getStatHP() {
        return this.statHP;
    }

    public void setStatHP(int statHP) {
        this.statHP = statHP;
    }

    public int getStatAtk() {
        return this.statAtk;
    }

    public void setStatAtk(int statAtk) {
        this.statAtk = statAtk;
    }

    public int getStatDef() {
        return this.statDef;
    }

    public void setStatDef(int statDef) {
        this.statDef = statDef;
    }

    public int getStatSpd() {
        return this.statSpd;
    }

    public void setStatSpd(int statSpd) {
        this.statSpd = statSpd;
    }

    public int getStatCritRate() {
        return this.statCritRate;
    }

    public void setStatCritRate(int statCritRate) {
        this.statCritRate = statCritRate;
    }

    public int getStatCritDmg() {
        return this.statCritDmg;
    }

    public void setStatCritDmg(int statCritDmg) {
        this.statCritDmg = statCritDmg;
    }

    public int getStatRes() {
        return this.statRes;
    }

    public void setStatRes(int statRes) {
        this.statRes = statRes;
    }

    public int getStatAcc() {
        return this.statAcc;
    }

    public void setStatAcc(int statAcc) {
        this.statAcc = statAcc;
    }

    public int getRatingDungeon() {
        return this.ratingDungeon;
    }

    public void setRatingDungeon(int ratingDungeon) {
        this.ratingDungeon = ratingDungeon;
    }

    public int getRatingArenaAtk() {
        return this.ratingArenaAtk;
    }

    public void setRatingArenaAtk(int ratingArenaAtk) {
        this.ratingArenaAtk = ratingArenaAtk;
    }

    public int getRatingArenaDef() {
        return this.ratingArenaDef;
    }

    public void setRatingArenaDef(int ratingArenaDef) {
        this.ratingArenaDef = ratingArenaDef;
    }

    public int getAwakenId() {
        return this.awakenId;
    }

    public void setAwakenId(int awakenId) {
        this.awakenId = awakenId;
    }

    public String getImageName() {
        return this.imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMaxLevel() {
        return this.maxLevel;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public boolean isOwned() {
        return this.isOwned;
    }

    public void setIsOwned(boolean owned) {
        this.isOwned = owned;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    public void setIsFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public boolean isUsedInArena() {
        return this.isUsedInArena;
    }

    public void setIsUsedInArena(boolean usedInArena) {
        this.isUsedInArena = usedInArena;
    }

    /**
     * Maps the type code through a string switch, so "A" gives "Attack" and "S" gives "Support".
     * Any unlisted code yields the empty string, and a null type throws NullPointerException
     * because switching on a null String does.
     */
    public String getTypeString(){

        String typeString = "";

        switch (this.type) {
            case "A":
                typeString = "Attack";
                break;
            case "D":
                typeString = "Defense";
                break;
            case "H":
                typeString = "HP";
                break;
            case "M":
                typeString = "Material";
                break;
            case "S":
                typeString = "Support";
                break;
            case "C":
                typeString = "Commom";
                break;
        }

        return typeString;

    }

    /**
     * Runs a database query on every call and returns true when at least one Fusion row lists this
     * monster in any of material1 to material4. Example: monsterId 12 with awakenId 0 takes the
     * else branch and binds 12 four times; with awakenId 13 the first branch binds 12 four times
     * and 13 four times, so a row naming either id counts.
     */
    public boolean isFusionMaterial(){

        boolean isFusion = true;

        List<Model> fusionList;

        // A positive awakenId widens the search to the awakened form; zero or a negative value
        // skips it.
        if (this.awakenId > 0){
            fusionList = new Select().from(Fusion.class)
                    .where("material1 = ? or material2 = ? or material3 = ? or material4 = ? or material1 = ? or material2 = ? or material3 = ? or material4 = ?",
                    this.monsterId, this.monsterId, this.monsterId, this.monsterId,
                            this.awakenId, this.awakenId, this.awakenId, this.awakenId)
                    .execute();
        } else {
            fusionList = new Select().from(Fusion.class)
                    .where("material1 = ? or material2 = ? or material3 = ? or material4 = ? ",
                            this.monsterId, this.monsterId, this.monsterId, this.monsterId)
                    .execute();
        }

        // No matching rows means the monster is not a material; otherwise the initial true stands.
        if (fusionList.size() <= 0){
            isFusion = false;
        }

        return isFusion;

    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getTier() {
        return tier;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

}
