/*
 * An annotation type used only to hold a request code constant for a pending notification message.
 */
package com.ixtaro.ixtaro.utils;

public @interface RequestCode {
    public final static int PENDING_NOTIFICATION_MESSAGE = 0;
}
