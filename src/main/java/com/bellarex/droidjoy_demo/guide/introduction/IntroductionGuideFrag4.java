/*
 * Shows the fourth introduction guide page; the Fragment constructor inflates the given layout,
 * and no further code is needed.
 */
package com.bellarex.droidjoy_demo.guide.introduction;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Introduction guide page 4: the Help and Shop menu.
 */
public class IntroductionGuideFrag4 extends Fragment {

    public IntroductionGuideFrag4() {
        super(R.layout.introduction_guide_page4);
    }
}
