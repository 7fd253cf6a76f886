/*
 * Lists the current user's contact backup versions from Bmob, newest first, under a header that
 * shows the backup count and the number of local contacts. initView sets up the RecyclerView with
 * its DotItemDecoration before initDatas starts the Version query, whose callback builds the
 * adapter. A row tap stores its position in mPosition and opens one shared popup, whose actions
 * read mVersionList at that position. The actions are: open the version's contacts in
 * ContactsSimActivity, delete the version and its contacts, or insert its contacts into the phone.
 * Each action runs its own Contacts query, filtered by the version's objectId.
 */
package com.lanvefen.phoneclone.activity;

import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobBatch;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BatchResult;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.QueryListListener;
import cn.bmob.v3.listener.UpdateListener;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.adapter.ContactsTimeLineAdapter;
import com.lanvefen.phoneclone.base.BaseAct;
import com.lanvefen.phoneclone.entity.Contacts;
import com.lanvefen.phoneclone.entity.Event;
import com.lanvefen.phoneclone.entity.Version;
import com.lanvefen.phoneclone.util.PhoneUtil;
import com.lanvefen.phoneclone.view.DotItemDecoration;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIListPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 达到时间轴的效果
 */
public class DotTimeLineActivity extends BaseAct {


    /**
     * 通讯录变更记录列表
     */
    RecyclerView mRecyclerView;
    /**
     * Its layout text serves as the format pattern in showLoadData.
     */
    private TextView mCountTvBackup;
    List<Event> mList = new ArrayList<>();
    private TextView mContactsCountTvLocal;

    public List<Contacts> mContactses;
    /**
     * Starts empty and is replaced by the query result. Adapter rows and mPosition index into it,
     * and deleteVersion removes entries from it.
     */
    public List<Version> mVersionList = new ArrayList<>();
    /**
     * Reused by every delete: it is cleared and refilled with Contacts copies that carry only an
     * objectId before each batch call.
     */
    public List<BmobObject> mContactList = new ArrayList<>();//联系人的集合

    /**
     * Built by initListPopupIfNeed on the first row tap and reused after that.
     */
    private QMUIListPopup mListPopup;//弹窗

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dot_timeline_layout);
        setStatusBarMarginTop(R.id.backup_count_tv);

        // initView comes first, because the query callback sets the adapter on mRecyclerView.
        initView();
        initDatas();

    }

    @Override
    public void initView() {
        mContactsCountTvLocal = findViewById(R.id.local_contacts_count_tv);
        mCountTvBackup = findViewById(R.id.backup_count_tv);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mItemDecoration = new DotItemDecoration(this);
        mRecyclerView.addItemDecoration(mItemDecoration);
    }

    /**
     * 当前登录用户的所有备份信息
     */
    public void initDatas() {
        //开始查询所有版本
        BmobQuery<Version> query = new BmobQuery<>();
//按照时间降序
        query.order("-createdAt");
//只查询当前登录用户的数据,User是你的自定义用户表
        query.addWhereEqualTo("user_id", BmobUser.getObjectByKey("objectId"));
        query.findObjects(new FindListener<Version>() {
            @Override
            public void done(List<Version> list, BmobException e) {
                // On a failed query nothing changes: the header keeps its unformatted text and no
                // adapter is set.
                if (list != null && e == null) {
                    mVersionList = list;
                    // The local count is read before showLoadData, so the header fills both
                    // numbers in the same pass.
                    count = PhoneUtil.getContactsCount(DotTimeLineActivity.this);
                    showLoadData();
                    mAdapter = new ContactsTimeLineAdapter(DotTimeLineActivity.this, mVersionList);
                    mAdapter.setOnItemClickListener(new ContactsTimeLineAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The popup is shared by all rows, so the tapped position is stored
                            // here for the popup's item listener to read when an action is chosen.
                            mPosition = position;
                            initListPopupIfNeed();
                            mListPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
                            mListPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
                            mListPopup.show(view);
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);

                }

            }
        });
    }

    public int count;

    /**
     * 显示本地联系人数量和备份个数
     */
    public void showLoadData() {

        // Each TextView's current text is used as the format pattern, so its layout text must hold
        // one integer placeholder. For example, with three versions and 120 local contacts the
        // placeholders receive 3 and 120. A null or empty list shows 0.
        if (mVersionList != null && mVersionList.size() > 0) {
            mCountTvBackup.setText(String.format(mCountTvBackup.getText().toString(), mVersionList.size()));
        } else {
            mCountTvBackup.setText(String.format(mCountTvBackup.getText().toString(), 0));
        }
        mContactsCountTvLocal.setText(String.format(mContactsCountTvLocal.getText().toString(), count));
    }


    public int mPosition;//item条目

    private void initListPopupIfNeed() {
        // Creates the popup only once; later calls do nothing. The item listener reads mPosition
        // at click time, so it always acts on the most recently tapped row.
        if (mListPopup == null) {
            String[] listItems = new String[]{
                    "查看详情",
                    "删除",
                    "恢复到本地",
            };
            List<String> data = new ArrayList<>();
            Collections.addAll(data, listItems);

            ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, data);
            mListPopup = new QMUIListPopup(this, QMUIPopup.DIRECTION_NONE, adapter);
            // The popup measures 150 by 200 dp, converted to pixels. The item index passed to the
            // listener follows the order of listItems.
            mListPopup.create(QMUIDisplayHelper.dp2px(this, 150), QMUIDisplayHelper.dp2px(this, 200), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int item, long id) {
                    switch (item) {
                        case 0://查看详情
                            getContactsByVersion(mVersionList.get(mPosition));
                            break;
                        case 1://删除备份数据
                            deleteVersion(mVersionList.get(mPosition), mPosition);
                            break;
                        case 2://恢复到本地
                            getContactsesCloud(mVersionList.get(mPosition));
                            break;
                    }
                    // Dismisses the popup right after the chosen request is started, without
                    // waiting for its result.
                    mListPopup.dismiss();
                }
            });
            mListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
        }
    }

    //将联系人插入到本地数据库
    public void getContactsesCloud(Version version) {

        //查询该版本的所有联系人
        BmobQuery<Contacts> query = new BmobQuery<>();
//按照时间降序
        query.order("-createdAt");
        // Matches every Contacts row whose versionid equals this Version's objectId. All of them
        // are then inserted in one PhoneUtil.insertContacts call.
        query.addWhereEqualTo("versionid", version.getObjectId());
        query.findObjects(new FindListener<Contacts>() {
            @Override
            public void done(List<Contacts> list, BmobException e) {
                // On a query error no insert is attempted.
                if (e != null) {
                    Toast.makeText(DotTimeLineActivity.this, "还原失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    PhoneUtil.insertContacts(DotTimeLineActivity.this, list);
                    // The %d receives the number of fetched rows, so 25 fetched contacts give a
                    // message containing 25.
                    Toast.makeText(DotTimeLineActivity.this, String.format("共还原%d人", list.size()), Toast.LENGTH_SHORT).show();
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                    Toast.makeText(DotTimeLineActivity.this, "还原失败", Toast.LENGTH_SHORT).show();
                } catch (OperationApplicationException e1) {
                    e1.printStackTrace();
                    Toast.makeText(DotTimeLineActivity.this, "还原失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void getContactsByVersion(Version version) {
        //查询该版本的所有联系人
        BmobQuery<Contacts> query = new BmobQuery<>();
//按照时间降序
        query.order("-createdAt");
        // The callback forwards the fetched list together with the Version to showContactsData,
        // which opens the detail screen.
        query.addWhereEqualTo("versionid", version.getObjectId());
        query.findObjects(new FindListener<Contacts>() {
            @Override
            public void done(List<Contacts> list, BmobException e) {
                //得到当前版本的所有数据
                showContactsData(list, version);
            }
        });
    }


    public static final String TAG = DotTimeLineActivity.class.getSimpleName();

    /**
     * Takes the Version and its list position separately: the Version drives the server deletes,
     * and the position drives the local row removal at the end.
     */
    private void deleteVersion(final Version version, final int position) {
        //查询该版本的所有联系人
        BmobQuery<Contacts> query = new BmobQuery<>();
//按照时间降序
        query.order("-createdAt");
        // Deletion order: first the version's contacts in one batch, then the Version itself. The
        // Version delete starts once the batch request has succeeded.
        query.addWhereEqualTo("versionid", version.getObjectId());
        query.findObjects(new FindListener<Contacts>() {
            @Override
            public void done(List<Contacts> list, BmobException e) {
                // An error at any of the three steps shows the same failure toast and ends the
                // chain at that step.
                if (e != null) {
                    Toast.makeText(DotTimeLineActivity.this, "备份删除失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                //得到当前版本的所有数据
                Log.d(TAG, "done: " + list.size());
                // Cleared first so that contacts from an earlier delete are not sent again. Each
                // copy carries only the objectId of a fetched row.
                mContactList.clear();
                for (Contacts contacts : list) {
                    Contacts contacts1 = new Contacts();
                    contacts1.setObjectId(contacts.getObjectId());
                    mContactList.add(contacts1);
                }
                new BmobBatch().deleteBatch(mContactList).doBatch(new QueryListListener<BatchResult>() {
                    @Override
                    public void done(List<BatchResult> o, BmobException e) {
                        // A failed batch leaves the Version itself undeleted.
                        if (e != null) {
                            Toast.makeText(DotTimeLineActivity.this, "备份删除失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        version.delete(new UpdateListener() {
                            @Override
                            public void done(BmobException e) {
                                if (e == null) {
                                    Toast.makeText(DotTimeLineActivity.this, "此次备份已删除", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(DotTimeLineActivity.this, "备份删除失败", Toast.LENGTH_SHORT).show();
                                }

                            }

                        });
                    }
                });


            }
        });
        // These lines run as soon as the query is sent, not inside its callbacks, so the row
        // leaves the list before the server deletes report back, whatever they report.
        mVersionList.remove(position);
        mAdapter.notifyItemRemoved(position);
        // The full refresh after notifyItemRemoved rebinds every row, so the positions the adapter
        // hands out match the shortened list.
        mAdapter.notifyDataSetChanged();
    }

    private void showContactsData(List<Contacts> list, Version version) {
        Intent intent = new Intent();
        intent.setClass(DotTimeLineActivity.this, ContactsSimActivity.class);
        // The cast selects the Serializable overload of putExtra. ContactsSimActivity reads the
        // list back under the same "Contacts" key.
        intent.putExtra("Contacts", (ArrayList<Contacts>) list);
        intent.putExtra("Version", version);
        startActivity(intent);
        // finish closes the timeline, so leaving ContactsSimActivity does not return to this
        // screen.
        finish();
    }

    ContactsTimeLineAdapter mAdapter;
    DotItemDecoration mItemDecoration;

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looked up on the first call and cached in mBannerViewContainer; later calls return the
        // cached view.
        if (mBannerViewContainer == null) {
            mBannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return mBannerViewContainer;
    }

    LinearLayout mBannerViewContainer;//广告条
}
