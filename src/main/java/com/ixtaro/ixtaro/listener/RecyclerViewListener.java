/*
 * Two callbacks, each receiving a View and an int position.
 */
package com.ixtaro.ixtaro.listener;

import android.view.View;

public interface RecyclerViewListener {
    public void onItemSelected(View v, int position);

    public void onSubItemClicked(View v, int position);

}
