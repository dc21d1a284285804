/*
 * Runnable that calls MainActivity.openHome when run, on whatever thread or handler executes it.
 */
package com.bellarex.droidjoy_demo;

class MainStartRunnable implements Runnable {
    final MainActivity activity;

    MainStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.openHome();
    }
}
