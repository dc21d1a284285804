/*
 * On every global layout of the dock panel it rebuilds the panel's animations and raises it if
 * open; it stays registered across layouts.
 */
package com.bellarex.droidjoy_demo.customization;

import android.view.ViewTreeObserver;

class DockPanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DockPanel panel;

    DockPanelLayoutListener(DockPanel dockPanel) {
        panel = dockPanel;
    }

    @Override
    public void onGlobalLayout() {
        panel.createAnimations();
        panel.raiseIfOpen();
    }
}
