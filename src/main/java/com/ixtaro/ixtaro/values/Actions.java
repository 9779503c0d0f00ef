/*
 * Declares broadcast action strings as constants in an annotation type, which intent filters use
 * so that senders and receivers match the same action.
 */
package com.ixtaro.ixtaro.values;

public @interface Actions {
    String ACTION_NOTIFICATION_UPDATE = "com.ixtaro.ixtaro.ACTION_NOTIFICATION_UPDATE";
    String ACTION_SET_NOTIFICATIONS_TO_SEEN = "com.ixtaro.ixtaro.ACTION_SET_NOTITIFAIONS_TO_SEEN";
    String ACTION_NOTIFICATIONS_IS_SET_TO_SEEN = "com.ixtaro.ixtaro.ACTION_NOTIFICATIONS_IS_SET_TO_SEEN";
    String ACTION_LOGOUT_USER = "com.ixtaro.ixtaro.ACTION_LOGOUT_USER";
}
