package com.bravavia.sw.catalog.listener;

/**
 * Interface used to notifiy about the filter configuration chosen by the user
 * to filter the list of monsters.
 */
public interface OnFilterChangedListener {

    /**
     * Callback method to receive notification of monsters filter changes
     * @param starValue  The selected filter value
     */
    void onFilterChanged(int starValue);

}
