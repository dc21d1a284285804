/*
 * Shows the first installation guide page; the Fragment constructor inflates the given layout as
 * the whole view, with no code of its own.
 */
package com.bellarex.droidjoy_demo.guide.installation;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Installation guide page 1: getting the server program.
 */
public class InstallationGuideFrag1 extends Fragment {

    public InstallationGuideFrag1() {
        super(R.layout.installation_guide_page1);
    }
}
