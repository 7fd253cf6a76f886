/*
 * Screen with a back toolbar and one button. The button reads the device's contacts and hands them
 * to the ContactHandler singleton's backupContacts, then opens VCFActivity. The banner container
 * is found lazily for the base class.
 */
package com.lanvefen.phoneclone.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.base.BaseAct;
import com.lanvefen.phoneclone.entity.ContactInfo;

public class LocalActivity extends BaseAct implements View.OnClickListener {

    private Button mIvSd;
    private Toolbar mToolbar;
    LinearLayout mBannerViewContainer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);

        initView();
        // Runs after setContentView and initView, so the toolbar id already resolves in the
        // inflated layout.
        setStatusBarMarginTop(R.id.toolbar);
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setOnClickListener(this);
        mIvSd = findViewById(R.id.sd_iv);
        mIvSd.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.toolbar:
                finish();
                break;
            case R.id.sd_iv:
                // The contact list is fetched and passed to backupContacts before go is called, so
                // the backup is started before VCFActivity opens.
                ContactInfo.ContactHandler.getInstance().backupContacts(this, ContactInfo.ContactHandler.getInstance().getContactInfo(this));
                go(VCFActivity.class);
                break;
        }
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looked up once and then cached; the field is null only until the first call.
        if (null == mBannerViewContainer) {
            mBannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return mBannerViewContainer;
    }
}
