/*
 * Shows contacts as rows with a name, a single phone number from getPhoneNumber, and a checkbox,
 * and forwards taps and long presses with the row position to an outside listener. Checked state
 * is read from the static isSelected map, which init fills with false for every position. Callers
 * change the map and then notify the adapter. It follows the same pattern and row layout as
 * ContactsAdapter, but keeps its own separate map.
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
import com.lanvefen.phoneclone.entity.Contacts;
import com.lanvefen.phoneclone.inter.OnItemClickLitener;

import java.util.HashMap;
import java.util.List;

public class ContactsSimAdapter extends RecyclerView.Adapter<ContactsSimAdapter.ViewHolder> {
    /**
     * Static, so each new ContactsSimAdapter replaces the map for all instances; it needs an entry
     * for every position that is bound.
     */
    public static HashMap<Integer, Boolean> isSelected;
    /**
     * Needs to be set before the first tap or long press, because the handlers call it directly.
     */
    OnItemClickLitener onItemClickListenr;
    private List<Contacts> mContactses;
    private Context context;

    public ContactsSimAdapter(Context context, List<Contacts> contactses) {
        this.context = context;
        mContactses = contactses;
        init();
    }

    /**
     * Ticks nothing; rows added to the list later have no entry until init is called again.
     */
    public void init() {
        isSelected = new HashMap<>();
        for (int i = 0; i < mContactses.size(); i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    public ContactsSimAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contactsqiniu_item_layout, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactsSimAdapter.ViewHolder holder, final int position) {
        Contacts contacts = mContactses.get(position);
        holder.mContactName.setText(contacts.getName());
        // Unlike ContactsAdapter, this shows one number string as it is instead of joining a list.
        holder.mContactTel.setText(contacts.getPhoneNumber());
        // Both views take the same flag on each bind, so recycled rows show the current state.
        holder.mCheckBox.setChecked(isSelected.get(position));
        holder.itemView.setSelected(isSelected.get(position));
        // The handlers capture the position of this bind, and the listener receives that index.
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
                // Consuming the long press stops a click from also firing.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mContactses.size();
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
