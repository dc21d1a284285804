/*
 * Builds the byte frames that WiFiConnection sends to the server. Every frame is one ASCII start
 * character followed by three integers, each encoded by IntByteEncoder and copied in back to back;
 * slots a command doesn't use hold zero. The joystick builders feed the UDP path and the button
 * and direction builders the TCP stream, as WiFiConnection's send methods choose. The builders
 * read only the fixed start codes and keep no other state.
 */
package com.bellarex.droidjoy_demo.connection;

import com.bellarex.droidjoy_demo.enumeration.JoystickType;
import com.bellarex.droidjoy_demo.util.IntByteEncoder;

import java.io.UnsupportedEncodingException;

public abstract class CommandEncoder {
    /**
     * The start codes come in pairs: l and r for joystick positions, g and h for centring, b and f
     * for button press and release, p and o for a direction and its release. Each builder puts
     * exactly one of them in the frame's first position.
     */
    private final String START_CODE_LEFT_JOY;
    private final String START_CODE_RIGHT_JOY;
    private final String START_CODE_LEFT_JOY_CENTER;
    private final String START_CODE_RIGHT_JOY_CENTER;
    private final String START_CODE_BUTTON;
    private final String START_CODE_BUTTON_RELEASE;
    private final String START_CODE_DIRECTION;
    private final String START_CODE_DIRECTION_RELEASE;

    public CommandEncoder() {
        START_CODE_LEFT_JOY = "l";
        START_CODE_RIGHT_JOY = "r";
        START_CODE_LEFT_JOY_CENTER = "g";
        START_CODE_RIGHT_JOY_CENTER = "h";
        START_CODE_BUTTON = "b";
        START_CODE_BUTTON_RELEASE = "f";
        START_CODE_DIRECTION = "p";
        START_CODE_DIRECTION_RELEASE = "o";
    }

    /**
     * Builds a centring frame: g for the main joystick and h for any other type, with X and Y
     * fixed at zero, so unlike buildJoystickPositionCommand it takes no coordinates.
     */
    public byte[] buildJoystickCommand(JoystickType joystickType) {
        String START_CODE;
        int joyPosY;
        int joyPosX;

        if (joystickType == JoystickType.MAIN_JOYSTICK)
            START_CODE = START_CODE_LEFT_JOY_CENTER;
        else
            START_CODE = START_CODE_RIGHT_JOY_CENTER;

        joyPosX = 0;
        joyPosY = 0;

        byte[] signChar;
        byte[] joystickX;
        byte[] joystickY;
        byte[] thirdValue = IntByteEncoder.encode(0);

        // US-ASCII is a charset every Java platform must support, so the catch is there only
        // because getBytes(String) declares a checked exception.
        try {
            signChar = START_CODE.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            signChar = START_CODE.getBytes();
        }

        joystickX = IntByteEncoder.encode(joyPosX);
        joystickY = IntByteEncoder.encode(joyPosY);

        // The buffer length is the sum of the parts, so the frame follows whatever length
        // IntByteEncoder returns; if encode gave 4 bytes, the frame would be 1 + 4 + 4 + 4 = 13
        // bytes.
        byte[] buffer = new byte[signChar.length + joystickX.length + joystickY.length + thirdValue.length];

        // Each part starts where the previous ones end: the code at 0, X at signChar.length, Y
        // after X and the third value after Y; with 4-byte values, X covers bytes 1 to 4, Y 5 to 8
        // and the third 9 to 12.
        System.arraycopy(signChar, 0, buffer, 0, signChar.length);
        System.arraycopy(joystickX, 0, buffer, signChar.length, joystickX.length);
        System.arraycopy(joystickY, 0, buffer, signChar.length + joystickX.length, joystickY.length);
        System.arraycopy(thirdValue, 0, buffer, signChar.length + joystickX.length + joystickY.length, thirdValue.length);

        return buffer;
    }

    /**
     * Same layout as the centring frame, but with l or r and the caller's coordinates copied in as
     * given; this method neither clamps nor checks them.
     */
    public byte[] buildJoystickPositionCommand(JoystickType joystickType, int joyPosX, int joyPosY) {
        String START_CODE;
        // Any type other than MAIN_JOYSTICK, null included, takes the right-stick code.
        if (joystickType == JoystickType.MAIN_JOYSTICK)
            START_CODE = START_CODE_LEFT_JOY;
        else
            START_CODE = START_CODE_RIGHT_JOY;

        byte[] signChar;
        byte[] joystickX;
        byte[] joystickY;
        byte[] thirdValue = IntByteEncoder.encode(0);

        try {
            signChar = START_CODE.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            signChar = START_CODE.getBytes();
        }

        joystickX = IntByteEncoder.encode(joyPosX);
        joystickY = IntByteEncoder.encode(joyPosY);

        byte[] buffer = new byte[signChar.length + joystickX.length + joystickY.length + thirdValue.length];

        System.arraycopy(signChar, 0, buffer, 0, signChar.length);
        System.arraycopy(joystickX, 0, buffer, signChar.length, joystickX.length);
        System.arraycopy(joystickY, 0, buffer, signChar.length + joystickX.length, joystickY.length);
        System.arraycopy(thirdValue, 0, buffer, signChar.length + joystickX.length + joystickY.length, thirdValue.length);

        return buffer;
    }

    /**
     * Press frame: b with buttonCode in the first slot and zeros in the other two;
     * buildButtonReleaseCommand builds the matching release with f.
     */
    public byte[] buildButtonCommand(int buttonCode) {
        String START_CODE = START_CODE_BUTTON;
        byte[] signChar;
        byte[] firstValue = IntByteEncoder.encode(buttonCode);
        byte[] secondValue = IntByteEncoder.encode(0);
        byte[] thirdValue = IntByteEncoder.encode(0);

        try {
            signChar = START_CODE.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            signChar = START_CODE.getBytes();
        }

        byte[] buffer = new byte[signChar.length + firstValue.length + secondValue.length + thirdValue.length];

        System.arraycopy(signChar, 0, buffer, 0, signChar.length);
        System.arraycopy(firstValue, 0, buffer, signChar.length, firstValue.length);
        System.arraycopy(secondValue, 0, buffer, signChar.length + firstValue.length, secondValue.length);
        System.arraycopy(thirdValue, 0, buffer, signChar.length + firstValue.length + secondValue.length, thirdValue.length);

        return buffer;
    }

    /**
     * Frame "f" carrying buttonId in the first value slot.
     */
    public byte[] buildButtonReleaseCommand(int buttonId) {
        String START_CODE = START_CODE_BUTTON_RELEASE;
        byte[] signChar;
        byte[] firstValue = IntByteEncoder.encode(buttonId);
        byte[] secondValue = IntByteEncoder.encode(0);
        byte[] thirdValue = IntByteEncoder.encode(0);

        try {
            signChar = START_CODE.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            signChar = START_CODE.getBytes();
        }

        byte[] buffer = new byte[signChar.length + firstValue.length + secondValue.length + thirdValue.length];

        System.arraycopy(signChar, 0, buffer, 0, signChar.length);
        System.arraycopy(firstValue, 0, buffer, signChar.length, firstValue.length);
        System.arraycopy(secondValue, 0, buffer, signChar.length + firstValue.length, secondValue.length);
        System.arraycopy(thirdValue, 0, buffer, signChar.length + firstValue.length + secondValue.length, thirdValue.length);

        return buffer;
    }

    /**
     * The direction release frame o carries no value: all three slots are zero, unlike
     * buildDirectionCommand, which puts the direction in the first.
     */
    public byte[] buildDirectionReleaseCommand() {
        String START_CODE = START_CODE_DIRECTION_RELEASE;
        byte[] signChar;
        byte[] firstValue = IntByteEncoder.encode(0);
        byte[] secondValue = IntByteEncoder.encode(0);
        byte[] thirdValue = IntByteEncoder.encode(0);

        try {
            signChar = START_CODE.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            signChar = START_CODE.getBytes();
        }

        byte[] buffer = new byte[signChar.length + firstValue.length + secondValue.length + thirdValue.length];

        System.arraycopy(signChar, 0, buffer, 0, signChar.length);
        System.arraycopy(firstValue, 0, buffer, signChar.length, firstValue.length);
        System.arraycopy(secondValue, 0, buffer, signChar.length + firstValue.length, secondValue.length);
        System.arraycopy(thirdValue, 0, buffer, signChar.length + firstValue.length + secondValue.length, thirdValue.length);

        return buffer;
    }

    /**
     * Frame "p" carrying direction in the first value slot.
     */
    public byte[] buildDirectionCommand(int direction) {
        String START_CODE = START_CODE_DIRECTION;
        byte[] signChar;
        byte[] firstValue = IntByteEncoder.encode(direction);
        byte[] secondValue = IntByteEncoder.encode(0);
        byte[] thirdValue = IntByteEncoder.encode(0);

        try {
            signChar = START_CODE.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            signChar = START_CODE.getBytes();
        }

        byte[] buffer = new byte[signChar.length + firstValue.length + secondValue.length + thirdValue.length];

        System.arraycopy(signChar, 0, buffer, 0, signChar.length);
        System.arraycopy(firstValue, 0, buffer, signChar.length, firstValue.length);
        System.arraycopy(secondValue, 0, buffer, signChar.length + firstValue.length, secondValue.length);
        System.arraycopy(thirdValue, 0, buffer, signChar.length + firstValue.length + secondValue.length, thirdValue.length);

        return buffer;
    }
}
