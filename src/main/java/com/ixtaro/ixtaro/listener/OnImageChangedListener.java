/*
 * One-method callback that passes a Media object to its implementer.
 */
package com.ixtaro.ixtaro.listener;

import com.ixtaro.ixtaro.models.Media;

public interface OnImageChangedListener {
    public void imageChanged(Media media);
}
