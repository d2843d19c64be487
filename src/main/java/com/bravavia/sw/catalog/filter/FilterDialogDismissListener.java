/*
 * Callback through which FilterDialog hands the confirmed FilterParameters to the code that opened
 * it.
 */
package com.bravavia.sw.catalog.filter;

public interface FilterDialogDismissListener {
    public void handleDialogClose(FilterParameters parameters);
}
