package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** Stand-in for QMUI's list popup (QMUI is not served for the support library): a list under its anchor. */
public class QMUIListPopup extends QMUIPopup {
    private final Context context;
    private final ListAdapter adapter;

    public QMUIListPopup(Context context, int direction, ListAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
    }

    public void create(int width, int maxHeight, AdapterView.OnItemClickListener listener) {
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
        setContentView(list);
        setWidth(width);
        setHeight(maxHeight);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    /** This stand-in always drops the list below its anchor without animation. */
    public void setAnimStyle(int animStyle) {
    }

    public void setPreferredDirection(int direction) {
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
