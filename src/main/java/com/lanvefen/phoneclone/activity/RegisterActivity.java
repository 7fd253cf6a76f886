/*
 * Collects a user name and password, checks that both are non-blank and that the network is up,
 * then signs the user up with Bmob while a loading dialog covers the screen. On success it opens
 * MainActivity and closes itself. On failure it shows the server's message, and the fields stay as
 * typed.
 */
package com.lanvefen.phoneclone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.base.BaseAct;
import com.lanvefen.phoneclone.util.CipherUtils;
import com.lanvefen.phoneclone.util.NetWorkUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Registers a user name and password; the new user is then signed in.
 */
public class RegisterActivity extends BaseAct implements View.OnClickListener {

    private EditText mUsername;
    private EditText mPassword;
    private QMUITipDialog mProDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    @Override
    public void initView() {
        mUsername = findViewById(R.id.username);
        mPassword = findViewById(R.id.password);
        findViewById(R.id.register_btn).setOnClickListener(this);

        // Built once here and reused for every attempt; the show and cancel calls below bracket
        // each request.
        mProDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("注册中...")
                .create();
        mProDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(final View v) {
        // The network is checked before the fields, so with no network the empty-field errors are
        // not shown either.
        if (NetWorkUtil.isNetWorkConnected(this)) {
            register();
        } else {
            Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
        }
    }

    private void register() {
        String userName = String.valueOf(mUsername.getText());
        String password = String.valueOf(mPassword.getText());
        // A value of only spaces counts as empty, but a non-blank value is sent as typed,
        // surrounding spaces included; the password is checked only once the name passes.
        if ("".equals(userName.trim())) {
            mUsername.setError(Html.fromHtml("<font color='red'>用户名不能为空</font>"));
        } else if ("".equals(password.trim())) {
            mPassword.setError(Html.fromHtml("<font color='red'>密码不能为空</font>"));
        } else {
            BmobUser user = new BmobUser();
            user.setUsername(userName);
            // Stored as login checks it.
            user.setPassword(CipherUtils.md5(CipherUtils.md5(password)));
            mProDialog.show();
            user.signUp(new SaveListener<BmobUser>() {
                @Override
                public void done(final BmobUser bmobUser, final BmobException e) {
                    // Closed before either branch, so the dialog never stays up after the reply.
                    mProDialog.cancel();
                    if (e == null) {
                        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                        finish();
                    } else {
                        showToast("注册失败：" + e.getMessage());
                    }
                }
            });
        }
    }
}
