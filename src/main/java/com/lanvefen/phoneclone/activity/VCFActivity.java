/*
 * Lists the .vcf files found in a "contacts" folder on external storage, lets the user tick them,
 * and shares the first ticked file through an ACTION_SEND intent. getVCFFiles fills vcfFiles, and
 * that same list is handed to VCFAdapter. Selection is kept in two places that must stay in step:
 * the adapter's isSelected map, keyed by list position, and selectDatas, the list of chosen File
 * objects. Row clicks, all, inverse and cancel each update both and then notify the adapter so the
 * checkboxes redraw. initView must run after setContentView because it looks views up by id.
 */
package com.lanvefen.phoneclone.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.adapter.VCFAdapter;
import com.lanvefen.phoneclone.base.BaseAct;
import com.lanvefen.phoneclone.inter.OnItemClickLitener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VCFActivity extends BaseAct implements View.OnClickListener {
    /**
     * 内存卡
     */
    public static final String vcf_path = Environment.getExternalStorageDirectory()
            + "/contacts";
    /**
     * Replaced on each getVCFFiles call; a file's index here is its key in the adapter's
     * isSelected map.
     */
    public List<File> vcfFiles;
    public VCFAdapter mAdapter;
    LinearLayout mBannerViewContainer;
    private RecyclerView mViewRecycler;
    private Toolbar mToolbar;
    private ImageView mIvSave;
    private RelativeLayout mRl;
    /**
     * Files currently ticked, in the order they were ticked; the save button shares only the first
     * element.
     */
    private List<File> selectDatas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vcf);
        setStatusBarMarginTop(R.id.toolbar);
        initView();
    }

    @Override
    public void initView() {
        mIvSave = findViewById(R.id.save_iv);
        mIvSave.setOnClickListener(this);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setOnClickListener(this);
        mViewRecycler = findViewById(R.id.recycler_view);
        mRl = findViewById(R.id.ll);
        //LinearLayout一行显示一个列表
        mViewRecycler.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        mAdapter = new VCFAdapter(this, getVCFFiles());
        mAdapter.setOnItemClickListener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Flips this row's flag, redraws only that row, and adds or removes the matching
                // File so selectDatas mirrors the map. For example, tapping row 2 twice leaves its
                // flag false and its file removed.
                if (!mAdapter.isSelected.get(position)) {
                    mAdapter.isSelected.put(position, true);
                    mAdapter.notifyItemChanged(position);
                    selectDatas.add(vcfFiles.get(position));
                } else {
                    mAdapter.isSelected.put(position, false);
                    mAdapter.notifyItemChanged(position);
                    selectDatas.remove(vcfFiles.get(position));
                }
                // Any row tap reveals mRl, and nothing in this class hides it again.
                if (mRl.getVisibility() != View.VISIBLE) {
                    mRl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        mViewRecycler.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar:
                finish();
                break;
            case R.id.save_iv:
                // Does nothing when no file is ticked.
                if (selectDatas != null && !selectDatas.isEmpty()) {
                    // Only the first ticked file is attached, even when several are ticked.
                    File file = selectDatas.get(0);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri uri = FileProvider.getUriForFile(this, "com.lanvefen.phoneclone..fileprovider", file);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    } else {
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Creates the folder if it is missing, then keeps only names ending in ".vcf", matched
     * case-sensitively, so "A.VCF" is skipped. listFiles returns null when the path can't be
     * listed, and the list is then returned empty.
     */
    public List<File> getVCFFiles() {
        vcfFiles = new ArrayList<>();
        File file = new File(vcf_path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".vcf")) {
                    vcfFiles.add(f);
                }
            }
        }
        return vcfFiles;
    }

    /**
     * Clears selectDatas first so files are not added twice, then ticks every position.
     */
    public void all(View view) {
        selectDatas.clear();
        for (int i = 0; i < vcfFiles.size(); i++) {
            mAdapter.isSelected.put(i, true);
            selectDatas.add(vcfFiles.get(i));
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Flips every position. For example, flags [true, false, false] become [false, true, true]:
     * file 0 is removed and files 1 and 2 are appended.
     */
    public void inverse(View view) {
        for (int i = 0; i < vcfFiles.size(); i++) {
            if (mAdapter.isSelected.get(i)) {
                mAdapter.isSelected.put(i, false);
                selectDatas.remove(vcfFiles.get(i));
            } else {
                mAdapter.isSelected.put(i, true);
                selectDatas.add(vcfFiles.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unticks only the rows that are ticked, which empties selectDatas when it mirrors the map.
     */
    public void cancel(View view) {
        for (int i = 0; i < vcfFiles.size(); i++) {
            if (mAdapter.isSelected.get(i)) {
                mAdapter.isSelected.put(i, false);
                selectDatas.remove(vcfFiles.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Looks the banner container up once and reuses it on later calls.
     */
    @Override
    protected ViewGroup getBannerViewContainer() {
        if (mBannerViewContainer == null) {
            mBannerViewContainer = findViewById(R.id.banner_view_container);
        }
        return mBannerViewContainer;
    }
}
