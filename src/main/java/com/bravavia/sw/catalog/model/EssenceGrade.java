/*
 * Three essence grades, each holding a one-letter code that getValue returns.
 */
package com.bravavia.sw.catalog.model;

public enum EssenceGrade {

    LOW("L"),
    MID("M"),
    HIGH("H");

    private String value;
    EssenceGrade(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
