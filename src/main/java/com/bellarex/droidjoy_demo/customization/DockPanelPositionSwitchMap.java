/*
 * Table indexed by DockPanelPosition ordinal that gives LEFT, TOP, RIGHT and BOTTOM the values 1
 * to 4; any other position keeps the default 0.
 */
package com.bellarex.droidjoy_demo.customization;

import com.bellarex.droidjoy_demo.enumeration.DockPanelPosition;

// Maps dock panel positions to switch case indices.
class DockPanelPositionSwitchMap {
    static final int[] switchMap = new int[DockPanelPosition.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0 and the rest are still filled.
        try {
            switchMap[DockPanelPosition.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            switchMap[DockPanelPosition.TOP.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            switchMap[DockPanelPosition.RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {

        }

        try {
            switchMap[DockPanelPosition.BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {

        }
    }
}
