package com.bellarex.droidjoy_demo.connection;

import com.bellarex.droidjoy_demo.enumeration.JoystickType;
import com.bellarex.droidjoy_demo.util.IntByteEncoder;

import java.io.UnsupportedEncodingException;

/**
 * Builds the fixed-layout command frames sent to the server: a start code as ASCII bytes, then
 * three values from IntByteEncoder, joined in that order. Subclasses decide how a frame is sent.
 */
public abstract class CommandEncoder {
    private final String START_CODE_LEFT_JOY;
    private final String START_CODE_RIGHT_JOY;
    private final String START_CODE_JOY_POS;
    private final String START_CODE_JOY;
    private final String START_CODE_BUTTON;
    private final String START_CODE_AXIS;
    private final String START_CODE_LEVEL;
    private final String START_CODE_STATUS;

    /**
     * The start code is what tells the frames apart, because the rest of every frame has the same
     * layout, so each code must stay distinct.
     */
    public CommandEncoder() {
        START_CODE_LEFT_JOY = "l";
        START_CODE_RIGHT_JOY = "r";
        START_CODE_JOY_POS = "g";
        START_CODE_JOY = "h";
        START_CODE_BUTTON = "b";
        START_CODE_AXIS = "f";
        START_CODE_LEVEL = "p";
        START_CODE_STATUS = "o";
    }

    /**
     * Joystick frame with all three values zero, so it carries no position. MAIN_JOYSTICK uses "g"
     * and any other type uses "h".
     */
    public byte[] buildJoystickCommand(JoystickType joystickType) {
        String START_CODE;
        int joyPosY;
        int joyPosX;

        if (joystickType == JoystickType.MAIN_JOYSTICK)
            START_CODE = START_CODE_JOY_POS;
        else
            START_CODE = START_CODE_JOY;

        joyPosX = 0;
        joyPosY = 0;

        byte[] signChar;
        byte[] joystickX;
        byte[] joystickY;
        byte[] joyPos4 = IntByteEncoder.encode(0);

        // "US-ASCII" is a charset every Java platform must support, so the fallback to the default
        // charset is not expected to run.
        try {
            signChar = START_CODE.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            signChar = START_CODE.getBytes();
        }

        joystickX = IntByteEncoder.encode(joyPosX);
        joystickY = IntByteEncoder.encode(joyPosY);

        // The buffer length is the sum of the parts, so it follows whatever length IntByteEncoder
        // returns.
        byte[] buffer = new byte[signChar.length + joystickX.length + joystickY.length + joyPos4.length];

        // Each offset is the running sum of the earlier parts' lengths; reordering these copies
        // changes the wire layout.
        System.arraycopy(signChar, 0, buffer, 0, signChar.length);
        System.arraycopy(joystickX, 0, buffer, signChar.length, joystickX.length);
        System.arraycopy(joystickY, 0, buffer, signChar.length + joystickX.length, joystickY.length);
        System.arraycopy(joyPos4, 0, buffer, signChar.length + joystickX.length + joystickY.length, joyPos4.length);

        return buffer;
    }

    /**
     * Same layout as buildJoystickCommand, but carrying the given x and y. MAIN_JOYSTICK uses "l"
     * and any other type uses "r"; the last value is always zero.
     */
    public byte[] buildJoystickPositionCommand(JoystickType joystickType, int joyPosX, int joyPosY) {
        String START_CODE;
        if (joystickType == JoystickType.MAIN_JOYSTICK)
            START_CODE = START_CODE_LEFT_JOY;
        else
            START_CODE = START_CODE_RIGHT_JOY;

        byte[] signChar;
        byte[] joystickX;
        byte[] joystickY;
        byte[] joyPos4 = IntByteEncoder.encode(0);

        try {
            signChar = START_CODE.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            signChar = START_CODE.getBytes();
        }

        joystickX = IntByteEncoder.encode(joyPosX);
        joystickY = IntByteEncoder.encode(joyPosY);

        byte[] buffer = new byte[signChar.length + joystickX.length + joystickY.length + joyPos4.length];

        System.arraycopy(signChar, 0, buffer, 0, signChar.length);
        System.arraycopy(joystickX, 0, buffer, signChar.length, joystickX.length);
        System.arraycopy(joystickY, 0, buffer, signChar.length + joystickX.length, joystickY.length);
        System.arraycopy(joyPos4, 0, buffer, signChar.length + joystickX.length + joystickY.length, joyPos4.length);

        return buffer;
    }

    /**
     * Frame "b" carrying the button code in the first value slot.
     */
    public byte[] buildButtonCommand(int buttonCode) {
        String START_CODE = START_CODE_BUTTON;
        byte[] signChar;
        byte[] millis = IntByteEncoder.encode(buttonCode);
        byte[] joyPos2 = IntByteEncoder.encode(0);
        byte[] joyPos4 = IntByteEncoder.encode(0);

        try {
            signChar = START_CODE.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            signChar = START_CODE.getBytes();
        }

        byte[] buffer = new byte[signChar.length + millis.length + joyPos2.length + joyPos4.length];

        System.arraycopy(signChar, 0, buffer, 0, signChar.length);
        System.arraycopy(millis, 0, buffer, signChar.length, millis.length);
        System.arraycopy(joyPos2, 0, buffer, signChar.length + millis.length, joyPos2.length);
        System.arraycopy(joyPos4, 0, buffer, signChar.length + millis.length + joyPos2.length, joyPos4.length);

        return buffer;
    }

    /**
     * Frame "f" carrying axisId in the first value slot.
     */
    public byte[] buildAxisCommand(int axisId) {
        String START_CODE = START_CODE_AXIS;
        byte[] signChar;
        byte[] millis = IntByteEncoder.encode(axisId);
        byte[] joyPos2 = IntByteEncoder.encode(0);
        byte[] joyPos4 = IntByteEncoder.encode(0);

        try {
            signChar = START_CODE.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            signChar = START_CODE.getBytes();
        }

        byte[] buffer = new byte[signChar.length + millis.length + joyPos2.length + joyPos4.length];

        System.arraycopy(signChar, 0, buffer, 0, signChar.length);
        System.arraycopy(millis, 0, buffer, signChar.length, millis.length);
        System.arraycopy(joyPos2, 0, buffer, signChar.length + millis.length, joyPos2.length);
        System.arraycopy(joyPos4, 0, buffer, signChar.length + millis.length + joyPos2.length, joyPos4.length);

        return buffer;
    }

    /**
     * Frame "o" with no payload: every value is built from 0.
     */
    public byte[] buildStatusCommand() {
        String START_CODE = START_CODE_STATUS;
        byte[] signChar;
        byte[] millis = IntByteEncoder.encode(0);
        byte[] joyPos2 = IntByteEncoder.encode(0);
        byte[] joyPos4 = IntByteEncoder.encode(0);

        try {
            signChar = START_CODE.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            signChar = START_CODE.getBytes();
        }

        byte[] buffer = new byte[signChar.length + millis.length + joyPos2.length + joyPos4.length];

        System.arraycopy(signChar, 0, buffer, 0, signChar.length);
        System.arraycopy(millis, 0, buffer, signChar.length, millis.length);
        System.arraycopy(joyPos2, 0, buffer, signChar.length + millis.length, joyPos2.length);
        System.arraycopy(joyPos4, 0, buffer, signChar.length + millis.length + joyPos2.length, joyPos4.length);

        return buffer;
    }

    /**
     * Frame "p" carrying levelId in the first value slot.
     */
    public byte[] buildLevelCommand(int levelId) {
        String START_CODE = START_CODE_LEVEL;
        byte[] signChar;
        byte[] millis = IntByteEncoder.encode(levelId);
        byte[] joyPos2 = IntByteEncoder.encode(0);
        byte[] joyPos4 = IntByteEncoder.encode(0);

        try {
            signChar = START_CODE.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            signChar = START_CODE.getBytes();
        }

        byte[] buffer = new byte[signChar.length + millis.length + joyPos2.length + joyPos4.length];

        System.arraycopy(signChar, 0, buffer, 0, signChar.length);
        System.arraycopy(millis, 0, buffer, signChar.length, millis.length);
        System.arraycopy(joyPos2, 0, buffer, signChar.length + millis.length, joyPos2.length);
        System.arraycopy(joyPos4, 0, buffer, signChar.length + millis.length + joyPos2.length, joyPos4.length);

        return buffer;
    }
}
