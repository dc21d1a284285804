/*
 * Shows the sixth installation guide page; the Fragment constructor inflates the given layout, and
 * no further code is needed.
 */
package com.bellarex.droidjoy_demo.guide.installation;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Installation guide page 6: what comes next.
 */
public class InstallationGuideFrag6 extends Fragment {

    public InstallationGuideFrag6() {
        super(R.layout.installation_guide_page6);
    }
}
