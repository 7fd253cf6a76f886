/*
 * Shows one row per File, with its name and a checkbox and the second text line hidden, and
 * forwards taps and long presses with the row position to an outside listener. Checked state is
 * read from the static isSelected map, which init fills with false. VCFActivity changes that map
 * through its adapter reference and keeps a parallel list of chosen files. The row layout is the
 * one the contact adapters use.
 */
package com.lanvefen.phoneclone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.inter.OnItemClickLitener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class VCFAdapter extends RecyclerView.Adapter<VCFAdapter.ViewHolder> {
    /**
     * VCFActivity reads and writes this map directly; each position in mFiles needs an entry
     * before binding.
     */
    public static HashMap<Integer, Boolean> isSelected;
    OnItemClickLitener onItemClickListenr;
    /**
     * VCFActivity passes its vcfFiles list here, so both refer to the same list object.
     */
    private List<File> mFiles;
    private Context context;

    public VCFAdapter(Context context, List<File> files) {
        this.context = context;
        mFiles = files;
        init();
    }

    public void init() {
        isSelected = new HashMap<>();
        for (int i = 0; i < mFiles.size(); i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    public VCFAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contactsqiniu_item_layout, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VCFAdapter.ViewHolder holder, final int position) {
        File file = mFiles.get(position);
        holder.mContactName.setText(file.getName());
        // GONE also frees the space of the unused phone line, so only the file name shows.
        holder.mContactTel.setVisibility(View.GONE);
        // The checkbox and the selected state come from the same flag, so a recycled row shows the
        // current tick.
        holder.mCheckBox.setChecked(isSelected.get(position));
        holder.itemView.setSelected(isSelected.get(position));
        // The position captured at bind time is what VCFActivity uses to index both isSelected and
        // vcfFiles.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListenr.onItemClick(holder.itemView, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListenr.onItemLongClick(holder.itemView, position);
                // True consumes the long press, so no click follows.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFiles.size();
    }

    public void setOnItemClickListener(OnItemClickLitener onItemClickListener) {
        this.onItemClickListenr = onItemClickListener;
    }

    // 自定义ViewHolder内部类
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mContactName;
        public TextView mContactTel;
        public CheckBox mCheckBox;
        public ViewHolder(View itemView) {
            super(itemView);
            mContactName = itemView.findViewById(R.id.contactName);
            mContactTel = itemView.findViewById(R.id.contactTel);
            mCheckBox = itemView.findViewById(R.id.checkbox);
        }

    }
}
