/*
 * Binds a list of Version backups to plain text rows and forwards row taps to a listener that the
 * caller sets. Each row shows the backup's creation time and its contact count on two lines.
 */
package com.lanvefen.phoneclone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.entity.Version;

import java.util.List;

/**
 * The backups as a timeline: each row tells when it was made and how many contacts it holds.
 */
public class ContactsTimeLineAdapter extends RecyclerView.Adapter<ContactsTimeLineAdapter.ViewHolder> {
    private final Context context;
    /**
     * Kept as passed, not copied, so the caller's later changes to the list show up once it
     * notifies the adapter.
     */
    private final List<Version> mVersions;
    private OnItemClickListener onItemClickListener;

    public ContactsTimeLineAdapter(Context context, List<Version> versions) {
        this.context = context;
        mVersions = versions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.simple_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Version version = mVersions.get(position);
        // For a backup with a count of 12, the second line reads 备份12人.
        holder.mText.setText(String.format("%s\n备份%d人", version.getCreatedAt(), version.getCount()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current adapter position rather than the bound one, so it
                // stays correct after rows move; a listener must be set before any row can be
                // tapped.
                onItemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mVersions.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mText;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root view of the row layout must itself be the TextView, or this cast fails.
            mText = (TextView) itemView;
        }
    }
}
