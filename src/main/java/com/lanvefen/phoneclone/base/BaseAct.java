/*
 * Base activity for the app's screens. Each subclass gets a translucent status bar on creation,
 * and helpers to start another activity, show a short toast, log out to the login screen, and push
 * a header view below the status bar. Subclasses must implement initView.
 */
package com.lanvefen.phoneclone.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;

import com.lafonapps.common.base.BaseActivity;
import com.lanvefen.phoneclone.activity.LoginActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

public abstract class BaseAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent bar lets content draw beneath the status bar; setStatusBarMarginTop is
        // the counterpart that moves a header back out from under it.
        QMUIStatusBarHelper.translucent(this);
    }

    public abstract void initView();

    public void go(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    public void quit() {
        // The user is logged out before the login screen opens, and this activity is finished so
        // Back cannot return to it.
        BmobUser.logOut();   //清除缓存用户对象
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        this.finish();
    }

    //动态设置原头部空间布局顶部的margin,使之出现在状态栏下
    public void setStatusBarMarginTop(int id) {

        int height = QMUIStatusBarHelper.getStatusbarHeight(this);
        View view = this.findViewById(id);

        ViewParent parent = this.findViewById(id).getParent();
        // The layout params are cast to the parent's own LayoutParams class, so the branch has to
        // match the parent's type. A parent of any other type leaves the view unchanged. The top
        // margin equals the status bar height, e.g. 24 px gives a 24 px gap.
        if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) view.getLayoutParams();
            rl.setMargins(0, height, 0, 0);
            this.findViewById(id).setLayoutParams(rl);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rl.setMargins(0, height, 0, 0);
            this.findViewById(id).setLayoutParams(rl);

        } else if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams rl = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
            rl.setMargins(0, height, 0, 0);
            this.findViewById(id).setLayoutParams(rl);

        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) view.getLayoutParams();
            rl.setMargins(0, height, 0, 0);
            this.findViewById(id).setLayoutParams(rl);
        }
    }

}
