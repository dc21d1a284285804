/*
 * Shows the second introduction guide page by passing its layout id to the Fragment constructor,
 * which inflates it.
 */
package com.bellarex.droidjoy_demo.guide.introduction;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Introduction guide page 2: the round buttons on Home.
 */
public class IntroductionGuideFrag2 extends Fragment {

    public IntroductionGuideFrag2() {
        super(R.layout.introduction_guide_page2);
    }
}
