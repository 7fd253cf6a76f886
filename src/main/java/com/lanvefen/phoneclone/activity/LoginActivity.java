/*
 * Login screen built on BmobUser. If a session is already cached, it opens MainActivity and
 * finishes. Otherwise a login click checks the network and validates both fields. It then sends
 * the username and a doubly MD5-hashed password through BmobUser.login while a loading dialog is
 * shown. The callback either opens MainActivity and finishes, or shows a failure toast, and it
 * closes the dialog in both cases. The register link replaces this screen with RegisterActivity.
 */
package com.lanvefen.phoneclone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.base.BaseAct;
import com.lanvefen.phoneclone.util.CipherUtils;
import com.lanvefen.phoneclone.util.NetWorkUtil;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class LoginActivity extends BaseAct implements View.OnClickListener{

    private EditText mUsername;
    private EditText mPassword;
    private Button mBtnLogin;
    private TextView mBtnRegiter;
    private QMUITipDialog mProDialog;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);

        // A remembered session skips the form, and finish drops this screen from the back stack.
        // There is no return, so initView still runs afterwards.
        if (BmobUser.getCurrentUser() != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        initView();
    }

    @Override
    public void initView() {
        mUsername = findViewById(R.id.username);
        mPassword = findViewById(R.id.password);
        mBtnLogin = findViewById(R.id.login_btn);
        mBtnLogin.setOnClickListener(this);
        mBtnRegiter = findViewById(R.id.regiter_btn);
        mBtnRegiter.setOnClickListener(this);

        // Built once here and reused for every login attempt. Outside taps cannot close it while
        // the request is pending.
        mProDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("登录中...")
                .create();
        mProDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Login is only attempted when NetWorkUtil reports a connection. Otherwise a toast
                // appears and the dialog is never shown.
                if (NetWorkUtil.isNetWorkConnected(this)) {
                    login();
                } else {
                    Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.regiter_btn:
                go(RegisterActivity.class);
                // Finishing here means that backing out of registration does not return to this
                // screen.
                finish();
                break;
        }
    }

    private void login() {
        String userName = String.valueOf(mUsername.getText());
        String password = String.valueOf(mPassword.getText());
        // Whitespace-only input counts as empty, but the untrimmed username is what gets sent. The
        // username is checked first, so at most one field error is set per click.
        if ("".equals(userName.trim())) {
            mUsername.setError(Html.fromHtml("<font color='red'>用户名不能为空</font>"));
        } else if ("".equals(password.trim())) {
            mPassword.setError(Html.fromHtml("<font color='red'>密码不能为空</font>"));
        } else {
            BmobUser user = new BmobUser();
            user.setUsername(userName);
            // The value sent is CipherUtils.md5 applied to CipherUtils.md5 of the typed text. The
            // stored password has to be in this same doubly hashed form for the login to match.
            user.setPassword(CipherUtils.md5(CipherUtils.md5(password)));
            mProDialog.show();
            user.login(new SaveListener<BmobUser>() {
                @Override
                public void done(final BmobUser bmobUser, final BmobException e) {
                    if (e == null) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast("用户名或密码错误，登录失败");
                    }
                    mProDialog.cancel();
                }
            });
        }
    }

    @Override
    public void showToast(final String toastStr) {
        Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
    }
}
