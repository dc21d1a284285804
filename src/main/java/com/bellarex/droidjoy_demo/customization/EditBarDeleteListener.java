package com.bellarex.droidjoy_demo.customization;

import android.view.View;

/**
 * Click handler for the delete button that forwards the click to the owning EditBar, which calls
 * onDelete on each listener.
 */
class EditBarDeleteListener implements View.OnClickListener {
    final EditBar editBar;

    EditBarDeleteListener(EditBar editBarLayout) {
        editBar = editBarLayout;
    }

    @Override
    public void onClick(View component) {
        editBar.notifyDelete();
    }
}
