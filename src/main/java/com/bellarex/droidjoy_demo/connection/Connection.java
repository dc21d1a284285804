package com.bellarex.droidjoy_demo.connection;

import android.os.Handler;

import com.bellarex.droidjoy_demo.enumeration.ConnectionState;
import com.bellarex.droidjoy_demo.enumeration.JoystickType;
import com.bellarex.droidjoy_demo.model.ServerEntry;

/**
 * Defines the API for sending controller commands to a connected host.
 */
public interface Connection {
    /**
     * Terminates the active connection and clears connection resources.
     */
    void disconnect();

    /**
     * Sends a button command using the action button code.
     *
     * @param buttonCode action button identifier
     */
    void sendButton(int buttonCode);

    /**
     * Sets the handler used for UI updates triggered by the connection layer.
     *
     * @param handler UI handler to receive connection events
     */
    void setHandler(Handler handler);

    /**
     * Sends a joystick state update based on the current joystick mode.
     *
     * @param motionCode joystick motion identifier
     */
    void sendJoystick(JoystickType motionCode);

    /**
     * Sends a joystick position update with coordinates.
     *
     * @param motionCode joystick motion identifier
     * @param offsetX horizontal position
     * @param offsetY vertical position
     */
    void sendJoystickPosition(JoystickType motionCode, int offsetX, int offsetY);

    /**
     * Initiates a connection to the given server entry.
     *
     * @param server server details for the connection attempt
     */
    void connect(ServerEntry server);

    /**
     * Starts discovery for available hosts on the current transport.
     */
    void searchServers();

    /**
     * Sends a level axis command for the given pressed key.
     *
     * @param pressedKey pressed axis identifier
     */
    void sendAxis(int pressedKey);

    /**
     * Releases any resources held by the connection implementation.
     */
    void destroy();

    /**
     * Sends a release axis command for the given key.
     *
     * @param releasedKey released axis identifier
     */
    void sendLevel(int releasedKey);

    /**
     * Returns the current connection state.
     *
     * @return connection state
     */
    ConnectionState getState();

    /**
     * Sends a status command without any button or axis changes.
     */
    void sendStatus();
}
