/*
 * Shows the second installation guide page by passing its layout id to the Fragment constructor,
 * which inflates it.
 */
package com.bellarex.droidjoy_demo.guide.installation;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Installation guide page 2: installing it.
 */
public class InstallationGuideFrag2 extends Fragment {

    public InstallationGuideFrag2() {
        super(R.layout.installation_guide_page2);
    }
}
