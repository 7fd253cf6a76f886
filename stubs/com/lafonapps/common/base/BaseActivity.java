package com.lafonapps.common.base;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

/** Stand-in for the maker's common base activity (not served); it shows no ads. */
public class BaseActivity extends AppCompatActivity {

    /** Where a banner ad would go; this stand-in places none. */
    protected ViewGroup getBannerViewContainer() {
        return null;
    }
}
