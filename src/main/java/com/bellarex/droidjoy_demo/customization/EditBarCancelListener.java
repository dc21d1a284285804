package com.bellarex.droidjoy_demo.customization;

import android.view.View;

/**
 * Click handler for the cancel button that forwards the click to the owning EditBar, which calls
 * onCancel on each listener.
 */
class EditBarCancelListener implements View.OnClickListener {
    final EditBar editBar;

    EditBarCancelListener(EditBar editBarLayout) {
        editBar = editBarLayout;
    }

    @Override
    public void onClick(View view) {
        editBar.notifyCancel();
    }
}
