/*
 * Shows the third installation guide page; the Fragment constructor inflates the layout id passed
 * to it as the view.
 */
package com.bellarex.droidjoy_demo.guide.installation;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Installation guide page 3: starting it.
 */
public class InstallationGuideFrag3 extends Fragment {

    public InstallationGuideFrag3() {
        super(R.layout.installation_guide_page3);
    }
}
