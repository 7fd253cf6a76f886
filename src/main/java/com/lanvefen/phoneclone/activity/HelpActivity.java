/*
 * Static help screen: the toolbar, the only view given a click listener, closes it, and the rest
 * is the inflated layout alone.
 */
package com.lanvefen.phoneclone.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.base.BaseAct;

/**
 * What each menu entry does.
 */
public class HelpActivity extends BaseAct implements View.OnClickListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setStatusBarMarginTop(R.id.toolbar);
        initView();
    }

    @Override
    public void initView() {
        findViewById(R.id.toolbar).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // A click can only come from the toolbar, so no id check is needed.
        finish();
    }
}
