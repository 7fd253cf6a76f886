/*
 * Host screen holding a SlidingPaneLayout with a menu pane and a content pane, each filled by a
 * fragment added in a single transaction. Sliding scales the two panes in opposite directions.
 * Fully opening or closing the pane switches the status bar between light and dark mode. At start
 * it requests a fixed permission list. If the result for request code 100 contains any denial, a
 * dialog offers to request the same permissions again.
 */
package com.lanvefen.phoneclone.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.base.BaseAct;
import com.lanvefen.phoneclone.fragment.Content;
import com.lanvefen.phoneclone.fragment.MenuFragment;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class MainActivity extends BaseAct {

    public static final String TAG = MainActivity.class.getSimpleName();

    public SlidingPaneLayout mSlidingPaneLayout;
    private FragmentManager mFrgManager;
    private FragmentTransaction mFrgTransaction;
    private FrameLayout mMenu;
    private FrameLayout mContent;
    private ImageView mIvSyn;
    private ImageView mIvUpload;
    private ImageView mIvDownload;
    public QMUITipDialog mProDialog;
    private TextView mLastUploadTime;
    /**
     * Every permission request in this class uses code 100, and onRequestPermissionsResult only
     * reacts to that code.
     */
    private String[] mPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WAKE_LOCK,
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Each permission found missing triggers a request for the whole array, not only for that
        // entry.
        for (final String permission : mPermissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, mPermissions, 100);
            }
        }
        // INTERNET is requested once more on its own under code 100, whatever the loop found.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 100);

        // Must be set before initView, which begins a fragment transaction on it.
        mFrgManager = getSupportFragmentManager();
        initView();

    }

    @Override
    public void initView() {
        mSlidingPaneLayout = findViewById(R.id.slidingPaneLayout);
        mSlidingPaneLayout.setSliderFadeColor(Color.TRANSPARENT);
        mSlidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(final View panel, final float slideOffset) {
                // The menu scales from 0.5 to 1.0 and the content from 1.0 down to 0.75. At
                // slideOffset 0 the menu is 0.5 and the content 1.0. At 0.5 the menu is 0.75 and
                // the content 0.875. At 1 the menu is 1.0 and the content 0.75.
                mMenu.setScaleY(slideOffset / 2 + 0.5f);
                mMenu.setScaleX(slideOffset / 2 + 0.5f);
                mContent.setScaleY(1f - (slideOffset / 4));
                mContent.setScaleX(1f - (slideOffset / 4));
            }

            @Override
            public void onPanelOpened(final View panel) {
                QMUIStatusBarHelper.setStatusBarLightMode(MainActivity.this);
            }

            @Override
            public void onPanelClosed(final View panel) {
                QMUIStatusBarHelper.setStatusBarDarkMode(MainActivity.this);
            }
        });

        // These are assigned after the listener is attached. The listener reads them only when a
        // slide happens, which is after initView returns.
        mMenu = findViewById(R.id.main_menu);
        mContent = findViewById(R.id.main_content);
        // Both fragments are added in one transaction, tagged "Content" and "Menu", so they attach
        // together on commit.
        mFrgTransaction = mFrgManager.beginTransaction();
        mFrgTransaction.add(R.id.main_content, new Content(), "Content");
        mFrgTransaction.add(R.id.main_menu, new MenuFragment(), "Menu");
        mFrgTransaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults != null) {
                // The break stops at the first denied entry, so at most one dialog is shown per
                // callback. Its positive button re-requests the same permissions array with code
                // 100, and its negative button does nothing.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        new AlertDialog.Builder(this)
                                .setTitle("请开启必要的权限")
                                .setMessage("请开启必要的权限，否则应用无法正常使用")
                                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        ActivityCompat.requestPermissions(MainActivity.this, permissions, 100);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {

                                    }
                                }).show();
                        break;
                    }
                }
            }
        }
    }
}
