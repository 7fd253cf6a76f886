/*
 * Binds a list of Contacts to rows that show a name, the phone numbers joined by commas, and a
 * checkbox, and passes taps and long presses with the row position to a listener set from outside.
 * Checked state is read from isSelected, a static map from position to flag that init fills with
 * false. The caller changes the map and then notifies the adapter. Because the map is static,
 * creating another ContactsAdapter replaces it for every instance. The class also builds a bottom
 * sheet with four actions, each of which only shows a toast.
 */
package com.lanvefen.phoneclone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvefen.phoneclone.R;
import com.lanvefen.phoneclone.entity.Contacts;
import com.lanvefen.phoneclone.inter.OnItemClickLitener;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactsViewHolder> {
    /**
     * Holds one entry per position 0..size-1 after init; onBindViewHolder unboxes the value, so
     * each bound position needs an entry.
     */
    public static HashMap<Integer, Boolean> isSelected;
    /**
     * Must be set through setOnItemClickListener before the first tap, because the row handlers
     * call it directly.
     */
    OnItemClickLitener onItemClickListenr;
    private List<Contacts> mContactses;
    private Context context;

    public ContactsAdapter(Context context, List<Contacts> contactses) {
        this.context = context;
        mContactses = contactses;
        init();
    }

    /**
     * Resets every row to unticked; positions added to the list afterwards get no entry unless
     * init runs again.
     */
    public void init() {
        isSelected = new HashMap<>();
        for (int i = 0; i < mContactses.size(); i++) {
            isSelected.put(i, false);
        }
    }

    @Override
    public ContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contactsqiniu_item_layout, null, false);
        return new ContactsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactsViewHolder holder, final int position) {
        Contacts contacts = mContactses.get(position);
        holder.mContactName.setText(contacts.getName());
        holder.mContactTel.setText(convertList2String(contacts.getTel()));
        // The checkbox and the row's selected state are both set from the same flag on every bind,
        // so a recycled row never keeps an earlier row's tick.
        holder.mCheckBox.setChecked(isSelected.get(position));
        holder.itemView.setSelected(isSelected.get(position));
        // New listeners are made on each bind and capture the position passed to that bind, so a
        // tap reports the position the row was last bound at.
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
                // Returning true consumes the long press, so a normal click does not follow it.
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

    //将list里的String用逗号连接为一个String
    public String convertList2String(ArrayList<String> list) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            result.append(list.get(i));
            if (i != (list.size() - 1)) {
                result.append(",");
            }
        }
        return result.toString();
    }

    /**
     * Builds a grid sheet with four items on one line and shows it; each item's tag is its index 0
     * to 3, which the click handler reads back to choose the toast.
     */
    private void showSimpleBottomSheetGrid() {
        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(context);
        builder.addItem(R.drawable.ic_call_black_48dp, "拨打电话", 0, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_message_black_48dp, "发送短信", 1, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_save_black_48dp, "保存到本地", 2, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_send_black_48dp, "发送给朋友", 3, QMUIBottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView) {
                        // The sheet is dismissed before the action runs, whichever item was
                        // tapped.
                        dialog.dismiss();
                        // The tag is the third argument given to addItem above, stored as an
                        // Integer, so the cast unboxes it.
                        int tag = (int) itemView.getTag();
                        switch (tag) {
                            case 0:
                                Toast.makeText(context, "拨打电话", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                Toast.makeText(context, "发送短信", Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                Toast.makeText(context, "保存到本地", Toast.LENGTH_SHORT).show();
                                break;
                            case 3:
                                Toast.makeText(context, "发送给朋友", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                break;
                        }
                    }
                }).build().show();
    }

    // 自定义ViewHolder内部类
    public class ContactsViewHolder extends RecyclerView.ViewHolder {
        public TextView mContactName;
        public TextView mContactTel;
        public CheckBox mCheckBox;

        public ContactsViewHolder(View itemView) {
            super(itemView);
            mContactName = itemView.findViewById(R.id.contactName);
            mContactTel = itemView.findViewById(R.id.contactTel);
            mCheckBox = itemView.findViewById(R.id.checkbox);
        }
    }

}
