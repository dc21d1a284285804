/*
 * Inserting or reordering constants changes the what values, so sender and receiver must agree on
 * this order.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * Messages a connection posts to its handler; the ordinal is Message.what.
 */
public enum HandlerMsg {
    SERVER_FOUND,
    SERVER_NOT_FOUND,
    SEARCHING_ERROR,
    ALREADY_CONNECTED,
    FAILED_TO_CONNECT,
    SUCCESSFUL_CONNECTED,
    CONNECTION_LOST,
    WIFI_NOT_ACTIVATED,
    BLUETOOTH_NOT_ACTIVATED
}
