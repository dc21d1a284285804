package com.bellarex.droidjoy_demo.customization;

import android.view.View;

/**
 * Click handler for the accept button that forwards the click to the owning EditBar, which calls
 * onAccept on each listener.
 */
class EditBarAcceptListener implements View.OnClickListener {
    final EditBar editBar;

    EditBarAcceptListener(EditBar editBarLayout) {
        editBar = editBarLayout;
    }

    @Override
    public void onClick(View view) {
        editBar.notifyAccept();
    }
}
