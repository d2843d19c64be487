/*
 * Plain holder for one tower wave: floor and wave numbers fixed at construction, and a list of
 * monsters that grows through addMonster.
 */
package com.bravavia.sw.catalog.model;

import java.util.ArrayList;
import java.util.List;

public class TOAWave {

    private int floor;
    private int wave;
    /**
     * getMonsters returns this same list, so a caller's changes to it show here too.
     */
    private List<Monster> monsters = new ArrayList<>();

    public TOAWave(int floor, int wave) {
        this.floor = floor;
        this.wave = wave;
    }

    public int getFloor() {
        return floor;
    }

    public int getWave() {
        return wave;
    }

    public List<Monster> getMonsters() {
        return monsters;
    }

    public void addMonster(Monster monster) {
        this.monsters.add(monster);
    }
}
