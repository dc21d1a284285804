/*
 * Shows the third introduction guide page; the public no-argument constructor lets the framework
 * recreate it and inflate its layout.
 */
package com.bellarex.droidjoy_demo.guide.introduction;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Introduction guide page 3: profiles and templates.
 */
public class IntroductionGuideFrag3 extends Fragment {

    public IntroductionGuideFrag3() {
        super(R.layout.introduction_guide_page3);
    }
}
