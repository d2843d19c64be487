/*
 * ActiveAndroid entity in the Essences table that stores a monster's essence requirements as one
 * text string and parses it into Essence objects on demand. getEssenceList splits the string into
 * tokens, and createEssence decodes each token through the two private code lookups.
 */
package com.bravavia.sw.catalog.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Essences")
public class MonsterEssences extends Model {

    @Column
    private String monsterId;

    /**
     * Space-separated tokens of the form attribute:grade:quantity, such as "WI:M:5 L:H:2".
     */
    @Column
    private String essences;

    public String getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(String monsterId) {
        this.monsterId = monsterId;
    }

    public String getEssences() {
        return essences;
    }

    public void setEssences(String essences) {
        this.essences = essences;
    }

    /**
     * Returns one Essence per space-separated token, in order. A null string throws
     * NullPointerException, and each token needs at least three colon-separated parts. Example:
     * "F:H:2" yields FIRE, quantity 2, HIGH.
     */
    public Essence[] getEssenceList(){

        String[] essences = this.getEssences().split(" ");
        Essence[] essenceList = new Essence[essences.length];

        for (int i = 0; i < essences.length; i++){
            String[] parts = essences[i].split(":");
            essenceList[i] = this.createEssence(parts);
        }

        return essenceList;

    }


    /**
     * Integer.valueOf throws NumberFormatException for a non-numeric quantity part.
     */
    private Essence createEssence(String[] parts){

        Attribute attribute = this.getAttribute(parts[0]);
        EssenceGrade grade = this.getEssenceGrade(parts[1]);
        int quantity = Integer.valueOf(parts[2]);

        return new Essence(attribute, quantity, grade);

    }

    /**
     * Unrecognized codes fall back to FIRE, so PURE is never produced here.
     */
    private Attribute getAttribute(String attributeString) {
        Attribute attribute = Attribute.FIRE;
        switch (attributeString){
            case "F":
                attribute = Attribute.FIRE;
                break;
            case "WA":
                attribute = Attribute.WATER;
                break;
            case "WI":
                attribute = Attribute.WIND;
                break;
            case "L":
                attribute = Attribute.LIGHT;
                break;
            case "D":
                attribute = Attribute.DARK;
                break;
            case "M":
                attribute = Attribute.MAGIC;
                break;
        }
        return attribute;
    }

    /**
     * Unrecognized grade letters fall back to LOW.
     */
    private EssenceGrade getEssenceGrade(String gradeString){
        EssenceGrade grade = EssenceGrade.LOW;
        switch (gradeString){
            case "H":
                grade = EssenceGrade.HIGH;
                break;
            case "M":
                grade = EssenceGrade.MID;
                break;
            case "L":
                grade = EssenceGrade.LOW;
                break;
        }
        return grade;
    }

}
