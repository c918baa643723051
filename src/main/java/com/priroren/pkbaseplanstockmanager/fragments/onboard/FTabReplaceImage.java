package com.priroren.pkbaseplanstockmanager.fragments.onboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priroren.pkbaseplanstockmanager.R;

/**
 * First onboarding tab: an intro image. The guest and verified buttons below it belong to
 * OnBoardActivity.
 */
public class FTabReplaceImage extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_tab_replace_image, container, false);
    }
}
