package com.lanvefen.phoneclone.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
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
    private FrameLayout Menu;
    private FrameLayout Content;
    private ImageView mIvSyn;
    private ImageView mIvUpload;
    private ImageView mIvDownload;
    public QMUITipDialog mProDialog;
    private TextView mLastUploadTime;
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

        for (final String permission : mPermissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, mPermissions, 100);
            }
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET}, 100);

        mFrgManager = getSupportFragmentManager();
        initView();

    }

    @Override
    public void initView() {
        mSlidingPaneLayout = findViewById(R.id.slidingPaneLayout);
        mSlidingPaneLayout.setSliderFadeColor(0x00000000);
        mSlidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(final View arg0, final float arg1) {
                Menu.setScaleY(arg1 / 2 + 0.5f);
                Menu.setScaleX(arg1 / 2 + 0.5f);
                Content.setScaleY(1f - (arg1 / 4));
                Content.setScaleX(1f - (arg1 / 4));
            }

            @Override
            public void onPanelOpened(final View arg0) {
                QMUIStatusBarHelper.setStatusBarLightMode(MainActivity.this);
            }

            @Override
            public void onPanelClosed(final View arg0) {
                QMUIStatusBarHelper.setStatusBarDarkMode(MainActivity.this);
            }
        });

        Menu = findViewById(R.id.main_menu);
        Content = findViewById(R.id.main_content);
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
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        new AlertDialog.Builder(this)
                                .setTitle("请开启必要的权限")
                                .setMessage("请开启必要的权限，否则应用无法正常使用")
                                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface anInterface, final int i) {
                                        ActivityCompat.requestPermissions(MainActivity.this, permissions, 100);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface anInterface, final int i) {

                                    }
                                }).show();
                        break;
                    }
                }
            }
        }
    }
}
