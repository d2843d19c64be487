/*
 * ActiveAndroid record for the "Skills" table, holding an integer skill id, a name, a description
 * and optional power-up text. toHTMLString turns one record into a coloured HTML fragment for
 * display.
 */
package com.bravavia.sw.catalog.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Skills")
public class Skill extends Model {

    @Column
    private int skillId;

    @Column
    private String name;

    @Column
    private String description;

    @Column
    private String powerUp;

    public int getSkillId() {
        return skillId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPowerUp() {
        return powerUp;
    }

    public void setPowerUp(String powerUp) {
        this.powerUp = powerUp;
    }

    /**
     * Returns the skill as HTML: its name in the given colour, its description and its power-ups,
     * one a line.
     */
    public String toHTMLString(int color) {
        StringBuilder html = new StringBuilder();
        // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six upper-case hex digits,
        // so an ARGB colour 0xFF33B5E5 becomes #33B5E5 and 0xFF0000FF becomes #0000FF.
        html.append("<font color=\"#").append(String.format("%06X", color & 0xFFFFFF)).append("\"><b>");
        html.append(this.name).append("</b></font><br>");
        html.append(this.description);
        // Power-ups are optional: when null the fragment ends after the description, otherwise
        // each newline becomes a <br>.
        if (this.powerUp != null) {
            html.append("<br>").append(this.powerUp.replace("\n", "<br>"));
        }
        return html.toString();
    }
}
