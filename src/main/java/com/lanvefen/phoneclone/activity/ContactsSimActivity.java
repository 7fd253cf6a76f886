/*
 * Shows a contact list received as the serializable "Contacts" intent extra, lets the user pick
 * entries, and writes the picked ones into the phone's contacts. onCreate reads the extra before
 * initView, which builds the adapter only when a list arrived and otherwise shows a toast. Row
 * taps and the all, inverse and cancel methods keep the adapter's isSelected flags and selectDatas
 * in step. The save button passes selectDatas to PhoneUtil.insertContacts on a worker thread.
 * DotTimeLineActivity opens this screen with the contacts of one backup version.
 */
package com.lanvefen.phoneclone.activity;

import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.adapter.ContactsSimAdapter;
import com.lanvefen.phoneclone.base.BaseAct;
import com.lanvefen.phoneclone.entity.Contacts;
import com.lanvefen.phoneclone.inter.OnItemClickLitener;
import com.lanvefen.phoneclone.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsSimActivity extends BaseAct implements View.OnClickListener {

    private Toolbar mToolbar;
    private ImageView mIvSave;
    /**
     * Null when the launching intent carries no "Contacts" extra; in that case mAdapter is never
     * created.
     */
    public List<Contacts> mContactses;
    private RecyclerView mViewRecycler;
    /**
     * Made visible by the first row tap and never hidden again in this class.
     */
    private RelativeLayout mLl;
    /**
     * Contacts chosen for saving. Row taps, all, inverse and cancel edit it together with the
     * adapter's flags.
     */
    private List<Contacts> selectDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_sim);
        setStatusBarMarginTop(R.id.toolbar);
        // The cast is unchecked, so the extra must hold a List<Contacts>;
        // DotTimeLineActivity.showContactsData puts an ArrayList<Contacts> under this key. A
        // missing extra gives null.
        mContactses = (List<Contacts>) getIntent().getSerializableExtra("Contacts");
        // Must follow the read above, because initView decides from mContactses whether to build
        // the adapter.
        initView();
    }

    @Override
    public void initView() {
        mLl = findViewById(R.id.ll);
        mIvSave = findViewById(R.id.save_iv);
        mIvSave.setOnClickListener(this);

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setOnClickListener(this);

        mViewRecycler = findViewById(R.id.recycler_view);
        mViewRecycler.setLayoutManager(new LinearLayoutManager(this));
        if (mContactses != null) {
            mAdapter = new ContactsSimAdapter(this, mContactses);
            mAdapter.setOnItemClickListener(new OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Toggles the tapped row's flag, redraws only that row, and appends or removes
                    // its contact. Removal drops the first element equal to that contact.
                    if (!mAdapter.isSelected.get(position)) {
                        mAdapter.isSelected.put(position, true);
                        mAdapter.notifyItemChanged(position);//刷新指定条目
                        selectDatas.add(mContactses.get(position));
                    } else {
                        mAdapter.isSelected.put(position, false);
                        mAdapter.notifyItemChanged(position);
                        selectDatas.remove(mContactses.get(position));
                    }
                    if (mLl.getVisibility() != View.VISIBLE) {
                        mLl.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            mViewRecycler.setAdapter(mAdapter);

        } else {
            Toast.makeText(this, "sim通讯录为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar:
                finish();
                break;
            case R.id.save_iv:
                // The insert runs on a worker thread. The toast that follows says whether
                // insertContacts threw.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = "所选联系人已经还原";
                        try {
                            PhoneUtil.insertContacts(ContactsSimActivity.this, selectDatas);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            result = "还原失败";
                        } catch (OperationApplicationException e) {
                            e.printStackTrace();
                            result = "还原失败";
                        }
                        // result may be reassigned in a catch above, so the anonymous Runnable
                        // needs this final copy.
                        final String toast = result;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ContactsSimActivity.this, toast, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
                break;
        }
    }

    public ContactsSimAdapter mAdapter;

    /**
     * 全选
     *
     * @param view
     */
    public void all(View view) {
        // Clearing first means a second call does not add each contact twice. Every row is then
        // flagged and one full refresh redraws them all.
        selectDatas.clear();
        for (int i = 0; i < mContactses.size(); i++) {
            mAdapter.isSelected.put(i, true);
            selectDatas.add(mContactses.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 反选
     *
     * @param view
     */
    public void inverse(View view) {
        // For example, with rows 0 and 2 chosen out of four, rows 0 and 2 are unflagged and
        // removed, while rows 1 and 3 are flagged and appended.
        for (int i = 0; i < mContactses.size(); i++) {
            if (mAdapter.isSelected.get(i)) {
                mAdapter.isSelected.put(i, false);
                selectDatas.remove(mContactses.get(i));
            } else {
                mAdapter.isSelected.put(i, true);
                selectDatas.add(mContactses.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 全不选
     *
     * @param view
     */
    public void cancel(View view) {
        // Unflags only the rows that are flagged and removes their contacts, leaving unflagged
        // rows and selectDatas entries untouched.
        for (int i = 0; i < mContactses.size(); i++) {
            if (mAdapter.isSelected.get(i)) {
                mAdapter.isSelected.put(i, false);
                selectDatas.remove(mContactses.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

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
