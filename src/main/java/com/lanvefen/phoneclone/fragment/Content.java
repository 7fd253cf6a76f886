/*
 * Main screen fragment that backs up the phone's contacts to Bmob. A click on the sync icon or the
 * upload text runs uploadTelBook. It first saves a Version record and, only once that record's id
 * comes back, batch-inserts the contacts tagged with that id; the progress dialog, spin animation
 * and disabled buttons are reset in the callbacks. The last successful upload time lives in the
 * "sharedata" preferences under "lastUploadTime": saveUploadTime writes it, and initLastUploadTime
 * reads it when the view is built. Logged-out users are sent to login on any click except the
 * toolbar, which opens the sliding menu.
 */
package com.lanvefen.phoneclone.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobBatch;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListListener;
import cn.bmob.v3.listener.SaveListener;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.activity.DotTimeLineActivity;
import com.lanvefen.phoneclone.activity.LoginActivity;
import com.lanvefen.phoneclone.activity.MainActivity;
import com.lanvefen.phoneclone.entity.Contacts;
import com.lanvefen.phoneclone.entity.Version;
import com.lanvefen.phoneclone.util.NetWorkUtil;
import com.lanvefen.phoneclone.util.PhoneUtil;
import com.lanvefen.phoneclone.util.TimeUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

public class Content extends Fragment implements View.OnClickListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    private Toolbar mToolbar;
    private QMUIRadiusImageView mIvSyn;
    private TextView mLastUploadTime;
    private TextView mTvUpload;
    private TextView mTvDownload;
    private LinearLayout mRecordBackup;
    /**
     * Created once per view in initProDlg, shown when an upload starts, and cancelled on each exit
     * path of the upload callbacks.
     */
    public QMUITipDialog mProDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_main, null, false);
        initView(view);
        // The dialog has to exist before any click can reach uploadTelBook, which calls show on
        // it.
        initProDlg();
        initLastUploadTime();
        return view;
    }

    private void initView(@NonNull View itemView) {
        mToolbar = itemView.findViewById(R.id.toolbar);
        mToolbar.setOnClickListener(this);
        mIvSyn = itemView.findViewById(R.id.syn_iv);
        mIvSyn.setOnClickListener(this);
        mLastUploadTime = itemView.findViewById(R.id.lastUploadTime);
        mTvUpload = itemView.findViewById(R.id.upload_tv);
        mTvUpload.setOnClickListener(this);
        mTvDownload = itemView.findViewById(R.id.download_tv);
        mTvDownload.setOnClickListener(this);
        mRecordBackup = itemView.findViewById(R.id.backup_record);
        mRecordBackup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a logged-in user, the toolbar still opens the menu pane, but every other click
        // goes to the login screen and nothing else runs.
        if (BmobUser.getCurrentUser() == null) {
            switch (v.getId()) {
                case R.id.toolbar:            //toolbar
                    ((MainActivity) getActivity()).mSlidingPaneLayout.openPane();
                    break;
                default:              //未登录，跳转至登录页面
                    startActivity(new Intent(getActivity(), LoginActivity.class));
            }
            return;
        }
        switch (v.getId()) {
            case R.id.toolbar:            //toolbar
                ((MainActivity) getActivity()).mSlidingPaneLayout.openPane();
                break;
            case R.id.syn_iv:           //备份
                uploadTelBook();
                break;
            case R.id.backup_record:    //备份记录
                // Backup history and restore both open the same timeline screen, each guarded by
                // the same connectivity check.
                if (NetWorkUtil.isNetWorkConnected(getActivity())) {
                    startActivity(new Intent(getActivity(), DotTimeLineActivity.class));
                } else {
                    Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.upload_tv:         //上传
                uploadTelBook();
                break;
            case R.id.download_tv:       //还原
                if (NetWorkUtil.isNetWorkConnected(getActivity())) {
                    startActivity(new Intent(getActivity(), DotTimeLineActivity.class));
                } else {
                    Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 初始化进度提示框
     */
    private void initProDlg() {
        mProDialog = new QMUITipDialog.Builder(getActivity())
                .setTipWord("正在处理...")
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .create();
        mProDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 初始化最后一次上传时间
     */
    private void initLastUploadTime() {
        // Reads the value written by saveUploadTime; when none was stored, the label keeps its
        // layout text.
        SharedPreferences sp = getActivity().getSharedPreferences("sharedata", Context.MODE_PRIVATE);
        String time = sp.getString("lastUploadTime", "");
        if (!"".equals(time)) {
            mLastUploadTime.setText(time);
        }
    }

    /**
     * 开始同步动画
     */
    public void startAnim() {
        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
        // The linear interpolator keeps the rotation at a constant speed instead of easing in and
        // out.
        rotate.setInterpolator(new LinearInterpolator());
        mIvSyn.startAnimation(rotate);
    }

    /**
     * 上传电话本
     */
    private void uploadTelBook() {
        if (NetWorkUtil.isNetWorkConnected(getActivity())) {
            mProDialog.show();
            startAnim();
            // Both upload triggers are disabled so a second tap cannot start a parallel backup;
            // whichever callback ends the flow re-enables them.
            mTvUpload.setClickable(false);
            mIvSyn.setClickable(false);
            // Declared final so the save callback can tag and insert these same objects; each
            // element is later cast to Contacts.
            final List<BmobObject> contactsList = PhoneUtil.getAllContacts(getActivity());
            Version version = new Version();
            String userId = (String) BmobUser.getObjectByKey("objectId");
            version.setUser_id(userId);
            // The count is the number of contacts read at this moment, e.g. 120 contacts give a
            // count of 120, whatever the batch later stores.
            version.setCount(contactsList.size());
            version.save(new SaveListener<String>() {
                @Override
                public void done(String objectId, BmobException e) {
                    // Without a saved Version the contacts would have no backup to belong to.
                    if (e != null) {
                        Toast.makeText(getActivity(), "数据备份失败!", Toast.LENGTH_SHORT).show();
                        mProDialog.cancel();
                        mTvUpload.setClickable(true);
                        mIvSyn.setClickable(true);
                        mIvSyn.clearAnimation();
                        return;
                    }
                    // Each contact gets the new Version's objectId, which ties this batch to one
                    // backup.
                    for (BmobObject bmobObject : contactsList) {
                        ((Contacts) bmobObject).setVersionid(objectId);
                    }
                    BmobBatch bmobBatch = new BmobBatch();
                    bmobBatch.insertBatch(contactsList)
                            .doBatch(new QueryListListener<BatchResult>() {
                                @Override
                                public void done(List<BatchResult> list, BmobException e) {
                                    // A null e means the batch request as a whole succeeded.
                                    // Failed rows are only logged, so the time is still saved and
                                    // success is still shown when some rows failed.
                                    if (e == null) {
                                        for (BatchResult result : list) {
                                            BmobException ex = result.getError();
                                            if (ex == null) {
                                                Log.i("ttt", "数据批量添加成功：" +
                                                        result.getCreatedAt() + "," +
                                                        result.getObjectId() + "," +
                                                        result.getUpdatedAt());
                                            } else {
                                                Log.i("ttt", "数据批量添加失败：" +
                                                        ex.getMessage() + "," + ex.getErrorCode());
                                            }
                                        }
                                        saveUploadTime();
                                        Toast.makeText(getActivity(), "数据备份成功!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getActivity(), "数据备份失败!", Toast.LENGTH_SHORT).show();
                                        Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
                                        Log.d(TAG, "done: " + e.toString());
                                    }
                                    // Runs after either outcome and undoes the busy state set at
                                    // the start of uploadTelBook.
                                    mProDialog.cancel();
                                    mTvUpload.setClickable(true);
                                    mIvSyn.setClickable(true);
                                    mIvSyn.clearAnimation();
                                }
                            });
                }
            });
        } else {
            Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 保存最后一次上传时间
     */
    private void saveUploadTime() {
        // The formatted current time is shown at once and persisted with apply, which writes
        // asynchronously.
        String time = TimeUtils.convertTimeToFormat(System.currentTimeMillis());
        mLastUploadTime.setText(time);
        SharedPreferences sp = getActivity().getSharedPreferences("sharedata", Context.MODE_PRIVATE);
        sp.edit().putString("lastUploadTime", time).apply();
    }
}
