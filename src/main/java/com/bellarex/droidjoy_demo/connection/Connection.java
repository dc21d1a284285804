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
     * Sends a joystick frame that carries no position, for a stick back at its centre.
     *
     * @param joystickType the stick that was centred
     */
    void sendJoystick(JoystickType joystickType);

    /**
     * Sends a joystick position update with coordinates.
     *
     * @param joystickType the stick that moved
     * @param offsetX horizontal position
     * @param offsetY vertical position
     */
    void sendJoystickPosition(JoystickType joystickType, int offsetX, int offsetY);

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
     * Sends a D-pad direction command.
     *
     * @param direction ordinal of the pressed PovDirection
     */
    void sendDirection(int direction);

    /**
     * Releases any resources held by the connection implementation.
     */
    void destroy();

    /**
     * Sends a button release command for the given button.
     *
     * @param releasedKey released button identifier
     */
    void sendButtonRelease(int releasedKey);

    /**
     * Returns the current connection state.
     *
     * @return connection state
     */
    ConnectionState getState();

    /**
     * Sends a D-pad release command, which carries no direction.
     */
    void sendDirectionRelease();
}
