/*
 * Holds int tables indexed by enum ordinal. They give each handled CustomizeAction and
 * ActivityResult constant a case number that a switch can use, and any ordinal left unset reads 0.
 */
package com.bellarex.droidjoy_demo;

import com.bellarex.droidjoy_demo.enumeration.ActivityResult;
import com.bellarex.droidjoy_demo.enumeration.CustomizeAction;

/**
 * Ordinal lookup tables for switches over CustomizeAction and ActivityResult.
 */
class SwitchMapHolder {
    static final int[] $SwitchMap$com$grill$droidjoy_demo$enumeration$CustomizeAction = new int[CustomizeAction.values().length];
    static final int[] $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult;

    static {
        try {
            // Each store has its own catch. A constant missing at run time leaves only its own
            // slot at 0, and the other slots still fill. EDITING gets 1 and IDLE gets 2.
            $SwitchMap$com$grill$droidjoy_demo$enumeration$CustomizeAction[CustomizeAction.EDITING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$grill$droidjoy_demo$enumeration$CustomizeAction[CustomizeAction.IDLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The table is sized from values(), so every ordinal is a valid index. Only CHOOSE_PROFILE
        // gets a case number (1), so every other result reads 0.
        $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult = new int[ActivityResult.values().length];
        try {
            $SwitchMap$com$grill$droidjoy_demo$enumeration$ActivityResult[ActivityResult.CHOOSE_PROFILE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
