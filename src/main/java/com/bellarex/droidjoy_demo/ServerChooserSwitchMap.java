/*
 * Lookup tables that turn a ConnectionType or ActivityResult ordinal into a case number. BLUETOOTH
 * gives 1, WiFi gives 2 and CHOOSE_SERVER gives 1, while every other constant keeps the default 0.
 * Each array is sized by its enum's values().length.
 */
package com.bellarex.droidjoy_demo;

import com.bellarex.droidjoy_demo.enumeration.ActivityResult;
import com.bellarex.droidjoy_demo.enumeration.ConnectionType;

/**
 * Maps enum ordinals to switch case indices.
 */
class ServerChooserSwitchMap {
    static final int[] $SwitchMap$com$grill$droidjoy_demo$enumeration$ConnectionType = new int[ConnectionType.values().length];
    static final int[] $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult;

    static {
        // The NoSuchFieldError is swallowed, so a constant missing at run time leaves its slot at
        // 0 instead of failing class initialization.
        try {
            $SwitchMap$com$grill$droidjoy_demo$enumeration$ConnectionType[ConnectionType.BLUETOOTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$grill$droidjoy_demo$enumeration$ConnectionType[ConnectionType.WiFi.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult = new int[ActivityResult.values().length];
        try {
            $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult[ActivityResult.CHOOSE_SERVER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
