package com.priroren.pkbaseplanstockmanager.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.priroren.pkbaseplanstockmanager.R;
import com.priroren.pkbaseplanstockmanager.utility.HelperMethod;

/**
 * Full-screen ad that CoinHelper opens once enough coin operations are counted. The count starts
 * again from zero here, and the close button or Back returns to the app.
 */
public class AdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        HelperMethod.setAdActivitiesCount("0", this);

        AdView adView = new AdView(this);
        ((FrameLayout) findViewById(R.id.ad_container)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        findViewById(R.id.btn_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
