package com.priroren.pkbaseplanstockmanager.fragments.onboard;

import android.support.v4.app.Fragment;

/**
 * Empty onboarding tab. The default Fragment onCreateView returns null, so it shows no view.
 */
public class FTabVerify extends Fragment {
}
