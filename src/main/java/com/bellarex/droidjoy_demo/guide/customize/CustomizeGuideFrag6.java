/*
 * Shows the sixth customize guide page; the layout id goes to the Fragment constructor, which
 * inflates it as the view.
 */
package com.bellarex.droidjoy_demo.guide.customize;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Customize guide page 6: grid and free mode.
 */
public class CustomizeGuideFrag6 extends Fragment {

    public CustomizeGuideFrag6() {
        super(R.layout.customize_guide_page6);
    }
}
