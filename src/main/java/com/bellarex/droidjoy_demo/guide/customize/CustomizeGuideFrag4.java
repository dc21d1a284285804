/*
 * Shows the fourth customize guide page; the Fragment constructor inflates the given layout, and
 * no further code is needed.
 */
package com.bellarex.droidjoy_demo.guide.customize;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Customize guide page 4: moving.
 */
public class CustomizeGuideFrag4 extends Fragment {

    public CustomizeGuideFrag4() {
        super(R.layout.customize_guide_page4);
    }
}
