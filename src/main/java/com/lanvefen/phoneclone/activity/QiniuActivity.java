/*
 * Screen that either uploads the contact list to Qiniu storage or scans a QR code to import one.
 * Uploading serializes PhoneUtil.getAllContact with Gson and writes the JSON to a timestamp-named
 * file in the cache directory. It then puts that file with Constants.Token under the key
 * "<timestamp>.json". On success, a link built from the returned key goes to QrActivity as
 * "outlink". Scanning opens CaptureActivity with request code 100, and the returned
 * "qrcode_result" is forwarded as "outlink" to ContactsQiniuActivity. Both actions check the
 * network first.
 */
package com.lanvefen.phoneclone.activity;

import android.content.Intent;
import android.os.Bundle;

import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.lanvefen.phoneclone.Constants;
import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.base.BaseAct;
import com.lanvefen.phoneclone.util.NetWorkUtil;
import com.lanvefen.phoneclone.util.PhoneUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class QiniuActivity extends BaseAct implements View.OnClickListener {

    private Toolbar mToolbar;
    private Button mToQiniuBackup;
    /**
     * fileName and fullPath are written by createJsonFile and read by uploadQiNiu right after it,
     * so they describe the most recent export.
     */
    public String fileName;
    public String fullPath;
    private ImageView mIvScan;
    LinearLayout mBannerViewContainer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiniu);

        initView();
        setStatusBarMarginTop(R.id.toolbar);
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setOnClickListener(this);
        mToQiniuBackup = findViewById(R.id.backup_to_qiniu);
        mToQiniuBackup.setOnClickListener(this);
        mIvScan = findViewById(R.id.scan_iv);
        mIvScan.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.toolbar:
                finish();
                break;
            case R.id.scan_iv:
                if (NetWorkUtil.isNetWorkConnected(this)) {
                    startActivityForResult(new Intent(this, CaptureActivity.class), 100);
                } else {
                    Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.backup_to_qiniu:
                if (NetWorkUtil.isNetWorkConnected(this)) {
                    uploadQiNiu();
                } else {
                    Toast.makeText(this, "网络未连接", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void uploadQiNiu() {
        Gson gson = new Gson();
        String contactsJsonString = gson.toJson(PhoneUtil.getAllContact(this));
        // Has to come before put, because it sets the fullPath and fileName that the upload reads.
        createJsonFile(contactsJsonString);
        //创建上传对象
        UploadManager uploadManager = new UploadManager();
        // The upload key is the same timestamp name plus ".json" as the local file. The trailing
        // null is the UploadOptions argument, so default options apply.
        uploadManager.put(fullPath, fileName + ".json", Constants.Token, new UpCompletionHandler() {
            @Override
            public void complete(final String key, final ResponseInfo responseInfo, final JSONObject jsonObject) {
                // On failure, a toast is shown and the method returns before any link is built or
                // QrActivity is started.
                if (!responseInfo.isOK()) {
                    Toast.makeText(QiniuActivity.this, "通讯录上传失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                    Toast.makeText(QiniuActivity.this, "通讯录已上传到七牛云", Toast.LENGTH_SHORT).show();

                // The link is a fixed bucket prefix plus the key the SDK reports, so it ends in
                // the uploaded "<timestamp>.json" name.
                String outlink = "http://bucket.example/" + key;
                    //将此链接跳到下一个Acticity  从那边生成二维码
                    Intent intent = new Intent(QiniuActivity.this, QrActivity.class);
                    intent.putExtra("outlink", outlink);
                    Log.d("phoneclone", "complete: " + outlink);
                    startActivity(intent);
            }
        }, null);
    }

    public String createJsonFile(final String jsonString) {
        // yyyyMMddHHmmssSSSS gives an 18-digit name, with milliseconds padded to four digits. For
        // example, 7 ms becomes "0007".
        fileName = new SimpleDateFormat("yyyyMMddHHmmssSSSS").format(new Date());
        fullPath = getCacheDir().getPath() + File.separator + fileName + ".json";
        try {
            File file = new File(fullPath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            // Any existing file with the same name is deleted and recreated, so the write starts
            // from an empty file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // The JSON is encoded as UTF-8, so non-ASCII contact names are written as UTF-8 bytes.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            writer.write(jsonString);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fullPath;

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // With no result data, nothing happens and this screen stays open.
            if (data == null) {
                return;
            }
            String outlink = data.getStringExtra("qrcode_result");
            Intent intent = new Intent(QiniuActivity.this, ContactsQiniuActivity.class);
            intent.putExtra("outlink", outlink);
            startActivity(intent);
            // Finishing here means that backing out of ContactsQiniuActivity skips this screen.
            finish();
        }
    }

    @Override
    protected ViewGroup getBannerViewContainer() {
        if (null == mBannerViewContainer) {
            mBannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return mBannerViewContainer;
    }
}
