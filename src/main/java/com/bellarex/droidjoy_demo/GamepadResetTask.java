/*
 * Runnable whose only effect is setting the gamepad activity's exitPending flag back to false when
 * it is run.
 */
package com.bellarex.droidjoy_demo;

class GamepadResetTask implements Runnable {

    final GamepadActivity activity;

    GamepadResetTask(GamepadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reset exit status
        activity.exitPending = false;
    }
}
