/*
 * Shows the current user's name and lets them change the avatar or log out. A tap on the avatar
 * opens the system picker. onActivityResult copies the chosen image into a cache file, and
 * uploadAvatar sends that file to Bmob and then saves a Person row pointing at it; only after both
 * steps is the avatar view refreshed. It needs a signed-in user, since initView reads the current
 * user's name directly.
 */
package com.lanvefen.phoneclone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.bumptech.glide.Glide;
import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.base.BaseAct;
import com.lanvefen.phoneclone.entity.Person;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The signed-in user: name, avatar (tap to pick a new one) and log out.
 */
public class UserActivity extends BaseAct implements View.OnClickListener {

    private QMUIRadiusImageView mIvAvatar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        setStatusBarMarginTop(R.id.toolbar);
        initView();
    }

    @Override
    public void initView() {
        findViewById(R.id.toolbar).setOnClickListener(this);
        ((TextView) findViewById(R.id.name)).setText(BmobUser.getCurrentUser().getUsername());
        mIvAvatar = findViewById(R.id.avatar_iv);
        mIvAvatar.setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.toolbar:
                finish();
                break;
            case R.id.avatar_iv:
                // Request code 100 is what onActivityResult matches to tell this pick apart from
                // other results.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 100);
                break;
            case R.id.logout_btn:
                quit();
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the avatar unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // Copied to a fixed cache file because the upload takes a local File; each pick
            // overwrites the previous copy.
            File file = new File(getCacheDir(), "avatar.png");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read signals the end of the stream with -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                showToast("图片读取失败");
                // Returns before uploading, so a partly written copy is never sent.
                return;
            }
            uploadAvatar(new BmobFile(file));
        }
    }

    /**
     * Uploads the picture and saves it as the user's newest Person, which the menu shows.
     */
    private void uploadAvatar(final BmobFile icon) {
        // The steps run in order: the file upload must succeed before the Person row is saved,
        // because the row stores the uploaded file.
        icon.uploadblock(new UploadFileListener() {
            @Override
            public void done(BmobException e) {
                if (e != null) {
                    showToast("头像上传失败");
                    return;
                }
                // A new Person is made each time; earlier rows for the same user name are left in
                // place.
                Person person = new Person();
                person.setUsername(BmobUser.getCurrentUser().getUsername());
                person.setIcon(icon);
                person.save(new SaveListener<String>() {
                    @Override
                    public void done(String objectId, BmobException e) {
                        if (e == null) {
                            // Loads from the uploaded file's URL, so the view shows the stored
                            // copy, not the local file.
                            Glide.with(UserActivity.this).load(icon.getUrl()).into(mIvAvatar);
                            showToast("头像已更新");
                        } else {
                            showToast("头像上传失败");
                        }
                    }
                });
            }
        });
    }
}
