/*
 * Shows the fifth customize guide page by handing its layout id to the Fragment constructor, which
 * inflates it.
 */
package com.bellarex.droidjoy_demo.guide.customize;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Customize guide page 5: resizing.
 */
public class CustomizeGuideFrag5 extends Fragment {

    public CustomizeGuideFrag5() {
        super(R.layout.customize_guide_page5);
    }
}
