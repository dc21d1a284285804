/*
 * Renaming WiFi or BLUETOOTH orphans server rows saved under the old name.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * How the phone reaches the PC. The constant name travels in intents and is stored in the
 * server store and the preferences.
 */
public enum ConnectionType {
    WiFi,
    BLUETOOTH
}
