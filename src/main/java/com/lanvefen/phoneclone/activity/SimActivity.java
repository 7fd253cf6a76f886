/*
 * Offers a button that reads the SIM phonebook through PhoneUtil and hands the entries to
 * ContactsSimActivity as a list extra; the toolbar closes the screen.
 */
package com.lanvefen.phoneclone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.base.BaseAct;
import com.lanvefen.phoneclone.entity.Contacts;
import com.lanvefen.phoneclone.util.PhoneUtil;

import java.util.ArrayList;

/**
 * Reads the SIM card's phonebook and opens it in ContactsSimActivity to pick from.
 */
public class SimActivity extends BaseAct implements View.OnClickListener {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim);
        initView();
        setStatusBarMarginTop(R.id.toolbar);
    }

    @Override
    public void initView() {
        findViewById(R.id.toolbar).setOnClickListener(this);
        findViewById(R.id.sim_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.toolbar:
                finish();
                break;
            case R.id.sim_btn:
                // Read synchronously on every tap, so each tap queries the SIM again; a null
                // cursor gives an empty list, never null, so the isEmpty check below is always
                // reached.
                ArrayList<Contacts> contacts = PhoneUtil.getSimContacts(this);
                Intent intent = new Intent(this, ContactsSimActivity.class);
                // Without the extra, ContactsSimActivity says the SIM phonebook is empty.
                if (!contacts.isEmpty()) {
                    intent.putExtra("Contacts", contacts);
                }
                startActivity(intent);
                break;
        }
    }
}
