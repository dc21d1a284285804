/*
 * Passes the page layout to Fragment's constructor, which inflates it; the fragment has no view
 * code of its own.
 */
package com.bellarex.droidjoy_demo.guide.connection;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Connection guide page 4: adding a server by hand.
 */
public class ConnectionGuideFrag4 extends Fragment {

    public ConnectionGuideFrag4() {
        super(R.layout.connection_guide_page4);
    }
}
