/*
 * One-method callback that hands a View to its implementer.
 */
package com.ixtaro.ixtaro.listener;

import android.view.View;

public interface OnImageClickListener {
    public void onImageClick(View v);
}
