/*
 * Groups string constants used as keys; the sender and the reader must use the same constant for a
 * value to be found.
 */
package com.ixtaro.ixtaro.values;

public @interface IntentKeys {
    String CREATE_EVENT = "CREATE_EVENT";
    String EDIT_EVENT = "EDIT_EVENT";
    String VIEW_EVENT = "VIEW_EVENT";
    String VIEW_USER_PROFILE = "VIEW_USER_PROFILE";
    String VIEW_MAP = "VIEW_MAP";
    String VIEW_EVENT_GUEST_LIST = "VIEW_EVENT_GUEST_LIST";

    String KEY_INVITES = "KEY_INVITES_COUNT";
    String KEY_NOTIFICATIONS = "KEY_NOTIFICATIONS";
}
