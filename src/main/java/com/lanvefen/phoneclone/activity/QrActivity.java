/*
 * Displays a QR code for the "outlink" extra, lets the user save it to the gallery, and shares the
 * saved image. Each generation increments a counter in the "sharedata" preferences, and the code
 * is captioned with that running count. Sharing depends on an earlier save, because it needs the
 * path that saving stores in filePath.
 */
package com.lanvefen.phoneclone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.base.BaseAct;
import com.lanvefen.phoneclone.util.ImgUtils;
import com.lanvefen.phoneclone.util.QRCode;

import java.io.File;

public class QrActivity extends BaseAct implements View.OnClickListener {

    private Toolbar mToolbar;
    private ImageView mIvQr;
    String outlink;
    Bitmap bitmap;
    private Button mBtnSave;
    private ImageView mSend;
    String filePath;
    /**
     * Running count of generated codes, persisted under the key "description".
     */
    int description;
    LinearLayout mBannerViewContainer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);
        setStatusBarMarginTop(R.id.toolbar);

        // initView has to run before generateQr, because generateQr puts the image into mIvQr.
        initView();
        generateQr();

    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setOnClickListener(this);
        mIvQr = findViewById(R.id.qr_iv);
        mIvQr.setOnClickListener(this);
        mBtnSave = findViewById(R.id.save_btn);
        mBtnSave.setOnClickListener(this);
        mSend = findViewById(R.id.send);
        mSend.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.toolbar:
                finish();
                break;
            case R.id.qr_iv:
            // Tapping the image saves it just like the save button does. A null return from
            // saveImageToGallery is reported as a failed save.
            case R.id.save_btn:
                filePath = ImgUtils.saveImageToGallery(this, bitmap);
                Toast.makeText(this, filePath == null ? "保存失败" : "保存成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.send:
                // filePath is only set by a save, so a send before any save just shows a prompt.
                if (filePath == null) {
                    Toast.makeText(this, "请保存二维码后发送", Toast.LENGTH_SHORT).show();
                } else {
                    // Shares the saved file as a file Uri through a chooser and then finishes this
                    // screen.
                    Uri imageUri = Uri.fromFile(new File(filePath));
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "分享到"));
                    finish();
                }
                break;
        }
    }

    private void generateQr() {
        outlink = getIntent().getStringExtra("outlink");
        try {
            SharedPreferences sp = getSharedPreferences("sharedata", Context.MODE_PRIVATE);
            // The first run reads the default 0, so the first code carries count 1. The
            // incremented value is saved before the QR code is built, so a failed build still uses
            // up a number.
            description = sp.getInt("description", 0);
            description++;
            sp.edit().putInt("description", description).apply();
            bitmap = QRCode.createQRCode(outlink, String.format("联系人备份:第%d次", description), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs in finally, so the view is updated even when building throws. In that case
            // bitmap is still null and the ImageView is cleared.
            mIvQr.setImageBitmap(bitmap);
        }

    }

    /**
     * A BitmapDrawable yields its own bitmap as is. Any other drawable is drawn into a new
     * ARGB_8888 bitmap of its intrinsic width and height.
     */
    public static Bitmap drawableToBitmap(final Drawable drawable) {
// 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
// 建立对应 bitmap
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // 建立对应 bitmap 的画布
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            // 把 drawable 内容画到画布中
            drawable.draw(canvas);
        }

        return bitmap;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the QR bitmap's pixel memory when the screen is destroyed, after which it must
        // no longer be drawn.
        bitmap.recycle();
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looked up once and then cached for the base class.
        if (null == mBannerViewContainer) {
            mBannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return mBannerViewContainer;
    }
}
