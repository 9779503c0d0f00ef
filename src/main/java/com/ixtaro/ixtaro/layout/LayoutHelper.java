/*
 * Static helpers that build linear layout managers for recycler views and give a circle image view
 * a rounded copy of one fixed drawable.
 */
package com.ixtaro.ixtaro.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;

import com.ixtaro.ixtaro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LayoutHelper {

    /**
     * Each call returns a new manager, because a RecyclerView needs its own manager and one
     * manager cannot be shared between two.
     */
    public static LinearLayoutManager getVerticalLayoutManager(Context context){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return linearLayoutManager;
    }

    public static LinearLayoutManager getHorizontalLayoutManager(Context context){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return linearLayoutManager;
    }

    public static void setRoundedImage(Context context, CircleImageView image){
        Resources res = context.getResources();
        Bitmap src = BitmapFactory.decodeResource(res, R.drawable.plus_green);
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(res, src);
        // The radius is half the larger side. A 64 by 64 bitmap gets 32 and becomes a circle. A 96
        // by 64 bitmap gets 48.
        dr.setCornerRadius(Math.max(src.getWidth(), src.getHeight()) / 2.0f);
        image.setImageDrawable(dr);
    }
}
