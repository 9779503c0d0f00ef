/*
 * Callback with no arguments, used as a bare signal carrying no data.
 */
package com.ixtaro.ixtaro.listener;

public interface OnImageListUpdatedListener {

    public void onImageListUpdate();
}
