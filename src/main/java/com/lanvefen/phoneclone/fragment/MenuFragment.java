/*
 * Sliding-menu fragment that shows the logged-in user's name, the current time and an avatar, and
 * routes menu taps. The name and time are filled in once in initView. onResume queries Bmob for
 * the user's Person record each time the fragment resumes and loads its icon with Glide. onClick
 * sends logged-out users to login from the name, time, cloud and avatar items, and opens the
 * remaining screens or the share, feedback and rate actions whether or not anyone is logged in.
 */
package com.lanvefen.phoneclone.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bumptech.glide.Glide;
import com.lafonapps.common.rate.AppRater;
import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.activity.HelpActivity;
import com.lanvefen.phoneclone.activity.LocalActivity;
import com.lanvefen.phoneclone.activity.LoginActivity;
import com.lanvefen.phoneclone.activity.QiniuActivity;
import com.lanvefen.phoneclone.activity.SimActivity;
import com.lanvefen.phoneclone.activity.UserActivity;
import com.lanvefen.phoneclone.entity.Person;
import com.lanvefen.phoneclone.util.TimeUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.List;

public class MenuFragment extends Fragment implements View.OnClickListener {
    private TextView mName;
    private TextView mNowtime;
    private QMUIRadiusImageView mIvAvatar;
    private LinearLayout mLlCloud;
    private LinearLayout mLlQr;
    private LinearLayout mLlLocal;
    private LinearLayout mLlSim;
    private LinearLayout mLlShare;
    private LinearLayout mLlFeedback;
    private LinearLayout mLlMark;
    private LinearLayout mLlHelp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_layout, null, false);
        initView(view);
        return view;
    }

    /**
     * 侧滑界面初始化
     */
    private void initView(@NonNull View itemView) {
        //手机昵称
        mName = itemView.findViewById(R.id.name);
        mName.setOnClickListener(this);
        //当前时间
        mNowtime = itemView.findViewById(R.id.nowtime);
        //获取当前登录用户信息
        if (BmobUser.getCurrentUser() != null) {
            // The name is made visible only for a logged-in user; otherwise it keeps its layout
            // visibility and the time stays unset.
            mName.setVisibility(View.VISIBLE);
            //获取用户名
            mName.setText(BmobUser.getCurrentUser().getUsername());
            //当前时间
            String time = TimeUtils.convertTimeToFormat(System.currentTimeMillis());
            // Set once when the view is created, so the time does not advance while the menu stays
            // open.
            mNowtime.setText(time);
        }
        mNowtime.setOnClickListener(this);
        //云盒子
        mLlCloud = itemView.findViewById(R.id.cloud_ll);
        mLlCloud.setOnClickListener(this);
        //扫一扫
        mLlQr = itemView.findViewById(R.id.qr_ll);
        mLlQr.setOnClickListener(this);
        //本地电话本
        mLlLocal = itemView.findViewById(R.id.local_ll);
        mLlLocal.setOnClickListener(this);
        //SIM卡电话本
        mLlSim = itemView.findViewById(R.id.sim_ll);
        mLlSim.setOnClickListener(this);
        //分享应用
        mLlShare = itemView.findViewById(R.id.share_ll);
        mLlShare.setOnClickListener(this);
        //意见反馈
        mLlFeedback = itemView.findViewById(R.id.feedback_ll);
        mLlFeedback.setOnClickListener(this);
        //评分
        mLlMark = itemView.findViewById(R.id.mark_ll);
        mLlMark.setOnClickListener(this);
        //帮助
        mLlHelp = itemView.findViewById(R.id.help_ll);
        mLlHelp.setOnClickListener(this);
        //用户头像
        mIvAvatar = itemView.findViewById(R.id.avatar_iv);
        mIvAvatar.setOnClickListener(this);
    }

    /**
     * 获取用户自定义头像
     */
    @Override
    public void onResume() {
        super.onResume();
        //获取当前登录用户信息
        if (BmobUser.getCurrentUser() != null) {
            BmobQuery<Person> query = new BmobQuery<>();
            // Matches on username; when several records match, the last one in the returned list
            // is used.
            query.addWhereEqualTo("username", BmobUser.getCurrentUser().getUsername());
            query.findObjects(new FindListener<Person>() {
                @Override
                public void done(List<Person> list, BmobException e) {
                    // After a query error or with no match, nothing is loaded and the avatar keeps
                    // its current image.
                    if (list != null && !list.isEmpty()) {
                        Person person = list.get(list.size() - 1);
                        // A record without an icon also leaves the avatar unchanged; otherwise the
                        // icon's URL is loaded through the application context.
                        if (person.getIcon() == null) {
                            return;
                        }
                        //加载用户头像
                        Glide.with(Bmob.getApplicationContext())
                                .load(person.getIcon().getUrl())
                                .into(mIvAvatar);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // For the name, time and cloud items, a tap by a logged-in user does nothing; only the
        // avatar has a target for logged-in users.
        switch (v.getId()) {
            case R.id.name:       //手机昵称
                if (BmobUser.getCurrentUser() == null) {
                    go(LoginActivity.class);
                }
                break;
            case R.id.avatar_iv:
                if (BmobUser.getCurrentUser() == null) {
                    go(LoginActivity.class);
                } else {
                    go(UserActivity.class);
                }
                break;
            case R.id.nowtime:
                if (BmobUser.getCurrentUser() == null) {
                    go(LoginActivity.class);
                }
                break;
            case R.id.cloud_ll:
                if (BmobUser.getCurrentUser() == null) {
                    go(LoginActivity.class);
                }
                break;
            case R.id.qr_ll:
                go(QiniuActivity.class);
                break;
            case R.id.local_ll:
                go(LocalActivity.class);
                break;
            case R.id.sim_ll:
                go(SimActivity.class);
                break;
            case R.id.share_ll:
                share();
                break;
            case R.id.feedback_ll:
                feedback();
                break;
            case R.id.mark_ll:
                rate();
                break;
            case R.id.help_ll:
                go(HelpActivity.class);
                break;
        }
    }

    /**
     * Starts the target from the host activity's context, so it needs the fragment to be attached.
     */
    public void go(Class<? extends Activity> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void showToast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * 应用反馈
     */
    private void feedback() {
        // Declared final so the confirm action can read the builder's edit text.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getActivity());
        builder.setTitle("反馈")
                .setPlaceholder("输入您需要反馈的内容")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        CharSequence text = builder.getEditText().getText();
                        // Empty input shows a hint toast and leaves the dialog open. Non-empty
                        // text opens a mail app through a mailto SENDTO intent, with the app name
                        // in the subject and the text as the body.
                        if (!(text == null || text.length() <= 0)) {
                            Intent i = new Intent(Intent.ACTION_SENDTO);
                            i.setData(Uri.parse("mailto:feedback@mail.example"));
                            i.putExtra(Intent.EXTRA_SUBJECT, "Feedback-" + getString(R.string.app_name));
                            i.putExtra(Intent.EXTRA_TEXT, text);
                            MenuFragment.this.startActivity(i);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(getActivity(), "输入您需要反馈的内容", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .show();
    }

    /**
     * 给予五星好评
     */
    public void rate() {
        // Delegates to the rating flow of the shared default AppRater instance.
        AppRater.defaultAppRater.goRating(getActivity());
    }

    /**
     * 分享应用给好友
     */
    public void share() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent it = new Intent(Intent.ACTION_SEND); // 启动分享发送的属性
        it.setType("text/plain"); // 分享发送的数据类型
        it.putExtra(Intent.EXTRA_SUBJECT, "应用链接"); // 分享的主题
        it.putExtra(Intent.EXTRA_TEXT, uri.toString()); // 分享的内容
        startActivity(Intent.createChooser(it, "分享应用")); // 目标应用选择对话框的标题
    }
}
