/*
 * Shows the seventh customize guide page; the Fragment constructor inflates the layout, so the
 * class adds no code.
 */
package com.bellarex.droidjoy_demo.guide.customize;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Customize guide page 7: removing.
 */
public class CustomizeGuideFrag7 extends Fragment {

    public CustomizeGuideFrag7() {
        super(R.layout.customize_guide_page7);
    }
}
