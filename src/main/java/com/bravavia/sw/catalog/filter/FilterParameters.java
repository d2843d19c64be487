/*
 * Holds the catalog filter choices that FilterDialog edits: element attributes, star ratings 1 to
 * 6, awakening states, skill-type flags and a sort field. By default every attribute, star and
 * awakening state is selected, no skill type is selected, and sorting is by name. orderNames and
 * orderFields are parallel arrays: the label at index i is what the user sees, and the field at
 * the same index is what gets stored in selectedOrder. The accessors only read and write fields,
 * with no checks, so any combination can be stored here, including one with nothing selected.
 */
package com.bravavia.sw.catalog.filter;

public class FilterParameters {
    /**
     * Both arrays must keep the same length and order, since the dialog maps a spinner position
     * into orderFields by index; "HP" at 1 pairs with "statHP".
     */
    public String[] orderNames = new String[] { "Name", "HP", "ATK", "DEF", "SPD" };
    public String[] orderFields = new String[] { "name", "statHP", "statAtk", "statDef", "statSpd" };

    // Default filter values (Show all)
    private boolean isFireSelected = true;
    private boolean isWindSelected = true;
    private boolean isWaterSelected = true;
    private boolean isLightSelected = true;
    private boolean isDarkSelected = true;
    private boolean is1StarSelected = true;
    private boolean is2StarSelected = true;
    private boolean is3StarSelected = true;
    private boolean is4StarSelected = true;
    private boolean is5StarSelected = true;
    private boolean is6StarSelected = true;
    private boolean cannotAwaken = true;
    private boolean isNotAwaken = true;
    private boolean isAwaken = true;
    /**
     * Skill flags start unselected, unlike the attribute, star and awakening flags above.
     */
    private boolean passiveSkillsSelected = false;
    private boolean leaderSkillsSelected = false;
    private boolean multiHitSkillsSelected = false;
    /**
     * This works only because orderFields is declared above; field initializers run in source
     * order, so the array is already filled and this takes "name".
     */
    private String selectedOrder = orderFields[0];

    public boolean isFireSelected() {
        return isFireSelected;
    }

    public void setIsFireSelected(boolean isFireSelected) {
        this.isFireSelected = isFireSelected;
    }

    public boolean isWindSelected() {
        return isWindSelected;
    }

    public void setIsWindSelected(boolean isWindSelected) {
        this.isWindSelected = isWindSelected;
    }

    public boolean isWaterSelected() {
        return isWaterSelected;
    }

    public void setIsWaterSelected(boolean isWaterSelected) {
        this.isWaterSelected = isWaterSelected;
    }

    public boolean isLightSelected() {
        return isLightSelected;
    }

    public void setIsLightSelected(boolean isLightSelected) {
        this.isLightSelected = isLightSelected;
    }

    public boolean isDarkSelected() {
        return isDarkSelected;
    }

    public void setIsDarkSelected(boolean isDarkSelected) {
        this.isDarkSelected = isDarkSelected;
    }

    public boolean is1StarSelected() {
        return is1StarSelected;
    }

    public void setIs1StarSelected(boolean is1StarSelected) {
        this.is1StarSelected = is1StarSelected;
    }

    public boolean is2StarSelected() {
        return is2StarSelected;
    }

    public void setIs2StarSelected(boolean is2StarSelected) {
        this.is2StarSelected = is2StarSelected;
    }

    public boolean is3StarSelected() {
        return is3StarSelected;
    }

    public void setIs3StarSelected(boolean is3StarSelected) {
        this.is3StarSelected = is3StarSelected;
    }

    public boolean is4StarSelected() {
        return is4StarSelected;
    }

    public void setIs4StarSelected(boolean is4StarSelected) {
        this.is4StarSelected = is4StarSelected;
    }

    public boolean is5StarSelected() {
        return is5StarSelected;
    }

    public void setIs5StarSelected(boolean is5StarSelected) {
        this.is5StarSelected = is5StarSelected;
    }

    public boolean is6StarSelected() {
        return is6StarSelected;
    }

    public void setIs6StarSelected(boolean is6StarSelected) {
        this.is6StarSelected = is6StarSelected;
    }

    public String getSelectedOrder() {
        return selectedOrder;
    }

    /**
     * Stores any string without checking it against orderFields; the dialog looks the value up
     * there to set its spinner position.
     */
    public void setSelectedOrder(String selectedOrder) {
        this.selectedOrder = selectedOrder;
    }

    /**
     * Backs a check box that the dialog hides, so this value is kept as loaded rather than changed
     * by the user.
     */
    public boolean isCannotAwaken() {
        return cannotAwaken;
    }

    public void setCannotAwaken(boolean cannotAwaken) {
        this.cannotAwaken = cannotAwaken;
    }

    public boolean isNotAwaken() {
        return isNotAwaken;
    }

    public void setIsNotAwaken(boolean isNotAwaken) {
        this.isNotAwaken = isNotAwaken;
    }

    public boolean isAwaken() {
        return isAwaken;
    }

    public void setIsAwaken(boolean isAwaken) {
        this.isAwaken = isAwaken;
    }

    public boolean isPassiveSkillsSelected() {
        return passiveSkillsSelected;
    }

    public void setPassiveSkillsSelected(boolean passiveSkillsSelected) {
        this.passiveSkillsSelected = passiveSkillsSelected;
    }

    public boolean isLeaderSkillsSelected() {
        return leaderSkillsSelected;
    }

    public void setLeaderSkillsSelected(boolean leaderSkillsSelected) {
        this.leaderSkillsSelected = leaderSkillsSelected;
    }

    public boolean isMultiHitSkillsSelected() {
        return multiHitSkillsSelected;
    }

    public void setMultiHitSkillsSelected(boolean multiHitSkillsSelected) {
        this.multiHitSkillsSelected = multiHitSkillsSelected;
    }
}
