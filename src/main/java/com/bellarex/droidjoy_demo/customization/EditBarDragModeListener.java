package com.bellarex.droidjoy_demo.customization;

import android.widget.CompoundButton;

import com.bellarex.droidjoy_demo.enumeration.DragMode;

/**
 * Turns the drag mode toggle's checked state into a DragMode, checked giving GRID_MODE and
 * unchecked FREE_MODE, and passes it to the EditBar to send to each listener.
 */
class EditBarDragModeListener implements CompoundButton.OnCheckedChangeListener {
    final EditBar editBar;

    EditBarDragModeListener(EditBar editBarLayout) {
        editBar = editBarLayout;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        DragMode dragMode = isChecked ? DragMode.GRID_MODE : DragMode.FREE_MODE;
        editBar.notifyDragMode(dragMode);
    }
}
