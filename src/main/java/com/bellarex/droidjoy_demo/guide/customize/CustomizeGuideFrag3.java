/*
 * Shows the third customize guide page; the Fragment constructor inflates the layout id passed to
 * it as the fragment's view.
 */
package com.bellarex.droidjoy_demo.guide.customize;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Customize guide page 3: the dock.
 */
public class CustomizeGuideFrag3 extends Fragment {

    public CustomizeGuideFrag3() {
        super(R.layout.customize_guide_page3);
    }
}
