/*
 * Shows the fourth installation guide page; the public no-argument constructor lets the framework
 * recreate it and inflate its layout.
 */
package com.bellarex.droidjoy_demo.guide.installation;

import androidx.fragment.app.Fragment;

import com.markrein.tools.R;

/**
 * Installation guide page 4: its address.
 */
public class InstallationGuideFrag4 extends Fragment {

    public InstallationGuideFrag4() {
        super(R.layout.installation_guide_page4);
    }
}
