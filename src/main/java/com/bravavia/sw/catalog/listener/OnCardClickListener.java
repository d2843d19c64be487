/*
 * Callback interface reporting a clicked card's view together with its integer position.
 */
package com.bravavia.sw.catalog.listener;

import android.view.View;

public interface OnCardClickListener {

    void onClick(View itemView, int position);

}
