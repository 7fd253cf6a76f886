/*
 * Loads a contact list from the URL passed in the "outlink" intent extra, shows it as a selectable
 * list, and writes the chosen contacts into the phone's contacts. onCreate binds the views and
 * then starts the download. OkHttp delivers the reply on a background thread, so the parsed list
 * and the adapter reach the screen through runOnUiThread. Row taps and the all, inverse and cancel
 * methods keep the adapter's isSelected flags and selectDatas in step. The restore button hands
 * selectDatas to PhoneUtil.insertContacts on a worker thread. contactses and mAdapter stay null
 * until a successful response has been parsed.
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.adapter.ContactsAdapter;
import com.lanvefen.phoneclone.base.BaseAct;
import com.lanvefen.phoneclone.entity.Contacts;
import com.lanvefen.phoneclone.inter.OnItemClickLitener;
import com.lanvefen.phoneclone.util.PhoneUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactsQiniuActivity extends BaseAct implements View.OnClickListener {
    private Toolbar mToolbar;
    private RecyclerView mViewRecycler;
    private ImageView mRestore;
    /**
     * Set by onResponse to the parsed list, or to null when the reply is rejected. Adapter
     * positions index into it.
     */
    public List<Contacts> contactses;
    /**
     * Made visible by the first row tap and never hidden again in this class.
     */
    public RelativeLayout mLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_qiniu);
        setStatusBarMarginTop(R.id.toolbar);

        // initView has to run first, because the response callback and the click handlers use
        // mViewRecycler and mLl, which are looked up there.
        initView();
        initDatas();
    }

    public ContactsAdapter mAdapter;

    /**
     * 查询contactses数据
     */
    public void initDatas() {
        // Request.Builder.url throws IllegalArgumentException for text it cannot parse as an http
        // or https URL. The catch below then ends the load before any network call.
        String outlink = getIntent().getStringExtra("outlink");
        OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象。
        Request request;
        try {
            request = new Request.Builder()
                    .url(outlink)
                    .build();
        } catch (IllegalArgumentException e) {
            // The scanned code holds no http(s) link.
            Toast.makeText(this, "二维码无效", Toast.LENGTH_SHORT).show();
            return;
        }
        // enqueue returns at once. OkHttp later calls exactly one of the two callbacks on its own
        // thread, which is why each callback touches views only inside runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ContactsQiniuActivity.this, "服务器正在抢修中", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once. The TypeToken keeps the List<Contacts>
                // element type that erasure would otherwise lose. An error status, an empty body or
                // one that is no contact list fails as a lost connection does.
                String jsonString = response.body().string();
                Gson gson = new Gson();
                try {
                    contactses = response.isSuccessful() ? gson.fromJson(jsonString, new TypeToken<List<Contacts>>() {
                    }.getType()) : null;
                } catch (JsonParseException e) {
                    contactses = null;
                }
                if (contactses == null) {
                    // Calls onFailure directly so that a rejected reply shows the same toast as a
                    // network error. The return keeps the adapter from being built over a null
                    // list.
                    onFailure(call, new IOException("no contact list"));
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The layout manager and the adapter are attached together, on the UI
                        // thread, only once the list exists.
                        mViewRecycler.setLayoutManager(new LinearLayoutManager(ContactsQiniuActivity.this));
                        mAdapter = new ContactsAdapter(ContactsQiniuActivity.this, contactses);
                        mAdapter.setOnItemClickListener(new OnItemClickLitener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // A tap toggles the row: its flag flips, only that row is redrawn,
                                // and its contact is appended to or removed from selectDatas.
                                // Removal drops the first element equal to this row's contact.
                                if (!mAdapter.isSelected.get(position)) {
                                    mAdapter.isSelected.put(position, true);
                                    mAdapter.notifyItemChanged(position);//刷新指定条目
                                    selectDatas.add(contactses.get(position));
                                } else {
                                    mAdapter.isSelected.put(position, false);
                                    mAdapter.notifyItemChanged(position);
                                    selectDatas.remove(contactses.get(position));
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
                    }
                });
            }
        });
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setOnClickListener(this);

        mViewRecycler = findViewById(R.id.recycler_view);

        mRestore = findViewById(R.id.restore);
        mRestore.setOnClickListener(this);

        mLl = findViewById(R.id.ll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar:
                finish();
                break;
            case R.id.restore:
                // Writing to the contacts provider runs on a worker thread. The toast that follows
                // says whether insertContacts threw.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = "所选联系人已经还原";
                        try {
                            PhoneUtil.insertContacts(ContactsQiniuActivity.this, selectDatas);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            result = "还原失败";
                        } catch (OperationApplicationException e) {
                            e.printStackTrace();
                            result = "还原失败";
                        }
                        // result is reassigned above, so the anonymous Runnable needs this final
                        // copy of it.
                        final String toast = result;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ContactsQiniuActivity.this, toast, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();

                break;
        }
    }

    /**
     * 全选
     *
     * @param view
     */
    public void all(View view) {
        // Clearing first keeps a contact from appearing twice when some rows were already chosen.
        // Every position then gets its flag and its contact, and one full refresh redraws all
        // rows.
        selectDatas.clear();
        for (int i = 0; i < contactses.size(); i++) {
            mAdapter.isSelected.put(i, true);
            selectDatas.add(contactses.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 反选
     *
     * @param view
     */
    public void inverse(View view) {
        // Flips every row. For example, with three rows and only row 0 chosen, row 0 is unflagged
        // and removed from selectDatas, while rows 1 and 2 are flagged and appended.
        for (int i = 0; i < contactses.size(); i++) {
            if (mAdapter.isSelected.get(i)) {
                mAdapter.isSelected.put(i, false);
                selectDatas.remove(contactses.get(i));
            } else {
                mAdapter.isSelected.put(i, true);
                selectDatas.add(contactses.get(i));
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
        // Only flagged rows are touched. Each is unflagged and its contact removed, so selectDatas
        // ends empty as long as it matched the flags beforehand.
        for (int i = 0; i < contactses.size(); i++) {
            if (mAdapter.isSelected.get(i)) {
                mAdapter.isSelected.put(i, false);
                selectDatas.remove(contactses.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private List<Contacts> selectDatas = new ArrayList<>();

    @Override
    protected ViewGroup getBannerViewContainer() {
        // Looked up on the first call and cached in mBannerViewContainer; later calls return the
        // cached view.
        if (mBannerViewContainer==null){
            mBannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return mBannerViewContainer;
    }

    LinearLayout mBannerViewContainer;//广告条
}
