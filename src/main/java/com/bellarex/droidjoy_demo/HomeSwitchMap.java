/*
 * Two static lookup tables turn an enum constant into a small case number for a switch. The caller
 * indexes by ordinal, cases count up from 1, and 0 means no case. The tables are filled once, when
 * the class loads.
 */
package com.bellarex.droidjoy_demo;

import com.bellarex.droidjoy_demo.enumeration.ActivityResult;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;

/**
 * Maps enum ordinals to switch case indices.
 */
class HomeSwitchMap {
    /**
     * Lookup from an enum ordinal to a switch case label. For example, the slot at
     * BLUETOOTH.ordinal() holds 1 and the slot at WiFi.ordinal() holds 2.
     */
    static final int[] $SwitchMap$com$grill$droidjoy_demo$enumeration$ConnectionType = new int[ConnectionType.values().length];
    /**
     * Assigned in the static block rather than here, after the ConnectionType table is filled.
     */
    static final int[] $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult;

    static {
        // Catching NoSuchFieldError lets a constant that is missing from the enum at run time
        // leave its slot at 0 instead of failing class loading.
        try {
            // BLUETOOTH is written before WiFi although it is declared second; each slot comes
            // from ordinal(), so the order of writes does not matter.
            $SwitchMap$com$grill$droidjoy_demo$enumeration$ConnectionType[ConnectionType.BLUETOOTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$grill$droidjoy_demo$enumeration$ConnectionType[ConnectionType.WiFi.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Sized by values().length. Unlisted constants, such as CUSTOMIZE_JOYSTICK, stay 0 and
        // match no case.
        $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult = new int[ActivityResult.values().length];
        try {
            // Request codes are ordinals, so a result for CONNECT_TO_SERVER.ordinal() is looked up
            // here and lands on case 1.
            $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult[ActivityResult.CONNECT_TO_SERVER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // SETTINGS_RESULT, ordinal 1, gets case 2; for the first five constants the case
            // number is one more than the ordinal.
            $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult[ActivityResult.SETTINGS_RESULT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult[ActivityResult.CHOOSE_SERVER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult[ActivityResult.GAMEPAD_RESULT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // CHOOSE_PROFILE, like CUSTOMIZE_JOYSTICK, keeps 0, so a result with that code matches no
        // case.
        try {
            $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult[ActivityResult.SHOP_RESULT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
