/*
 * Passes the page layout to Fragment's constructor for inflation; the fragment has no view code of
 * its own.
 */
package com.bellarex.droidjoy_demo.guide.customize;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Customize guide page 1: opening the editor.
 */
public class CustomizeGuideFrag1 extends Fragment {

    public CustomizeGuideFrag1() {
        super(R.layout.customize_guide_page1);
    }
}
