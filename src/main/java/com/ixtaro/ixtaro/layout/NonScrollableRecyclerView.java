/*
 * A RecyclerView that reports it cannot scroll vertically, whichever direction is asked.
 */
package com.ixtaro.ixtaro.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class NonScrollableRecyclerView extends RecyclerView {

    public NonScrollableRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }

}
