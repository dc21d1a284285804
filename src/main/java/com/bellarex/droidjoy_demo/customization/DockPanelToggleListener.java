/*
 * Click handler that slides the dock panel closed when its open flag is set and open otherwise.
 */
package com.bellarex.droidjoy_demo.customization;

import android.view.View;

class DockPanelToggleListener implements View.OnClickListener {
    final DockPanel panel;

    DockPanelToggleListener(DockPanel dockPanel) {
        panel = dockPanel;
    }

    @Override
    public void onClick(View view) {
        if (panel.open) {
            panel.slideClose();
        } else {
            panel.slideOpen();
        }
    }
}
