/*
 * Four constants, declared in the order a connection advances, ending at STATE_CONNECTED.
 */
package com.bellarex.droidjoy_demo.enumeration;

/**
 * The state of a connection, from idle through searching and connecting to connected.
 */
public enum ConnectionState {
    STATE_NONE,
    STATE_DISCOVERING,
    STATE_CONNECTING,
    STATE_CONNECTED
}
