package com.lafonapps.common.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Stand-in for the maker's common app rater (not served): opens the app's store page. */
public class AppRater {
    public static final AppRater defaultAppRater = new AppRater();

    public void goRating(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
