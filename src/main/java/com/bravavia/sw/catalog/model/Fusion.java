/*
 * Maps one row of the ActiveAndroid table "Fusions": a monster id and four material columns, all
 * kept as strings and read and written through plain getters and setters. Saving and loading come
 * from the inherited Model methods.
 */
package com.bravavia.sw.catalog.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Fusions")
public class Fusion extends Model {

    /**
     * Stored as text, not as a number, so a caller matching it to a numeric monster id must
     * convert that id to a String first.
     */
    @Column
    private String monsterId;

    @Column
    private String material1;

    @Column
    private String material2;

    @Column
    private String material3;

    @Column
    private String material4;

    public String getMonsterId() {
        return monsterId;
    }

    public void setMonsterId(String monsterId) {
        this.monsterId = monsterId;
    }

    public String getMaterial1() {
        return material1;
    }

    public void setMaterial1(String material1) {
        this.material1 = material1;
    }

    public String getMaterial2() {
        return material2;
    }

    public void setMaterial2(String material2) {
        this.material2 = material2;
    }

    public String getMaterial3() {
        return material3;
    }

    public void setMaterial3(String material3) {
        this.material3 = material3;
    }

    public String getMaterial4() {
        return material4;
    }

    public void setMaterial4(String material4) {
        this.material4 = material4;
    }
}
