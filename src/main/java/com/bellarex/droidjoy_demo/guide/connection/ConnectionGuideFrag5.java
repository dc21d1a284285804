/*
 * Passes the page layout to Fragment's constructor for inflation; the fragment has no view code of
 * its own.
 */
package com.bellarex.droidjoy_demo.guide.connection;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Connection guide page 5: connecting.
 */
public class ConnectionGuideFrag5 extends Fragment {

    public ConnectionGuideFrag5() {
        super(R.layout.connection_guide_page5);
    }
}
