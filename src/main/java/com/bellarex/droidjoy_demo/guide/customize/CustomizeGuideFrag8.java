/*
 * Shows the eighth customize guide page; the public no-argument constructor lets the framework
 * recreate it and inflate the layout.
 */
package com.bellarex.droidjoy_demo.guide.customize;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Customize guide page 8: saving.
 */
public class CustomizeGuideFrag8 extends Fragment {

    public CustomizeGuideFrag8() {
        super(R.layout.customize_guide_page8);
    }
}
