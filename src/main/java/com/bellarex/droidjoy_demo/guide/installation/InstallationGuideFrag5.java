/*
 * Shows the fifth installation guide page by handing its layout id to the Fragment constructor,
 * which inflates it.
 */
package com.bellarex.droidjoy_demo.guide.installation;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Installation guide page 5: the two ports.
 */
public class InstallationGuideFrag5 extends Fragment {

    public InstallationGuideFrag5() {
        super(R.layout.installation_guide_page5);
    }
}
