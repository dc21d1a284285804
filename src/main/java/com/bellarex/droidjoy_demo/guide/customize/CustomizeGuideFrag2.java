/*
 * Passes the page layout to Fragment's constructor for inflation; the fragment has no view code of
 * its own.
 */
package com.bellarex.droidjoy_demo.guide.customize;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Customize guide page 2: creating a profile.
 */
public class CustomizeGuideFrag2 extends Fragment {

    public CustomizeGuideFrag2() {
        super(R.layout.customize_guide_page2);
    }
}
