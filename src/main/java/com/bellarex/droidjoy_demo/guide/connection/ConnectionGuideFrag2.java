/*
 * Passes the page layout to Fragment's constructor, which inflates it; the fragment has no view
 * code of its own.
 */
package com.bellarex.droidjoy_demo.guide.connection;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Connection guide page 2: the Connect screen.
 */
public class ConnectionGuideFrag2 extends Fragment {

    public ConnectionGuideFrag2() {
        super(R.layout.connection_guide_page2);
    }
}
