/*
 * Enumerates seven element attributes, each carrying a fixed integer code from 0 to 6.
 */
package com.bravavia.sw.catalog.model;

public enum  Attribute {

    PURE(0),
    FIRE(1),
    WATER(2),
    WIND(3),
    LIGHT(4),
    DARK(5),
    MAGIC(6);

    private int value;
    Attribute(int value){
        this.value = value;
    }

    public int getValue(){
        return this.value;
    }
}
