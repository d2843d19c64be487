/*
 * Plain value object that pairs an Attribute and an EssenceGrade with a quantity; MonsterEssences
 * builds it from parsed text, and it can derive an image resource name from its two enums.
 */
package com.bravavia.sw.catalog.model;

public class Essence {

    private Attribute attribute;
    private int quantity;
    private EssenceGrade grade;

    public Essence(){}

    public Essence(Attribute _attribute, int _quantity, EssenceGrade _grade){
        this.attribute = _attribute;
        this.quantity = _quantity;
        this.grade = _grade;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    public void setAttribute(Attribute attribute) {
        this.attribute = attribute;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public EssenceGrade getGrade() {
        return grade;
    }

    public void setGrade(EssenceGrade grade) {
        this.grade = grade;
    }

    /**
     * Joins the lowercase enum constant names, not their codes, with an underscore: WATER and MID
     * give "water_mid". It throws NullPointerException if either enum is unset, as after the
     * no-arg constructor.
     */
    public String getImageName(){

        StringBuilder imageName = new StringBuilder();
        imageName.append(this.attribute.toString().toLowerCase());
        imageName.append("_");
        imageName.append(this.grade.toString().toLowerCase());

        return imageName.toString();

    }
}
