/*
 * Shows the first introduction guide page; the Fragment constructor inflates the layout id passed
 * to it as the view.
 */
package com.bellarex.droidjoy_demo.guide.introduction;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Introduction guide page 1: the phone as a PC gamepad.
 */
public class IntroductionGuideFrag1 extends Fragment {

    public IntroductionGuideFrag1() {
        super(R.layout.introduction_guide_page1);
    }
}
