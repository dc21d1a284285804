/*
 * toString() is not overridden here, so each key is the constant name, for example
 * SELECTED_PROFILE.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * Intent extra keys; toString() is the key.
 */
public enum IntentMsg {
    CONNECTION_TYPE,
    FOUND_SERVERS,
    SHOW_SAVE_DIALOG,
    NEW_SERVER_OBJECT,
    SERVER_ADDRESS,
    PROFILE_TYPE,
    PROFILE_NAME,
    TEMPLATE_NAME,
    SELECTED_PROFILE
}
