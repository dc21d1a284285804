/*
 * Handles a long press on a dock panel row: when the row's component count is above zero and the
 * panel has at least one listener, it releases that component from the panel and then notifies the
 * panel's listeners with it.
 */
package com.bellarex.droidjoy_demo.customization;

import android.view.View;
import android.widget.AdapterView;

import com.bellarex.droidjoy_demo.model.GamepadComponentState;

class DockPanelItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DockPanel panel;

    DockPanelItemLongClickListener(DockPanel dockPanel) {
        panel = dockPanel;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long identifier) {
        GamepadComponentState item = panel.adapter.getItem(position);

        if (item != null && item.getCount() > 0) {
            if (panel.listeners.size() > 0) {
                GamepadComponentState selectedItem = panel.adapter.getItem(position);
                panel.releaseComponent(selectedItem);
                panel.notifyListeners(selectedItem);
            }
        }

        // Returning false leaves the long press unconsumed, so other handlers still receive it.
        return false;
    }
}
