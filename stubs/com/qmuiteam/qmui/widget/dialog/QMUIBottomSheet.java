/*
 * Lays the items out in one horizontal row of equal widths, with each icon above its text; the
 * style argument is ignored, so FIRST_LINE has no effect.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for QMUI's bottom sheet (see QMUITipDialog): a row of icon items, each with its tag. */
public class QMUIBottomSheet extends Dialog {

    public QMUIBottomSheet(Context context) {
        super(context);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public static class BottomGridSheetBuilder {
        public static final int FIRST_LINE = 0;

        private final QMUIBottomSheet sheet;
        private final LinearLayout items;
        private OnSheetItemClickListener listener;

        public BottomGridSheetBuilder(Context context) {
            sheet = new QMUIBottomSheet(context);
            items = new LinearLayout(context);
        }

        public BottomGridSheetBuilder addItem(int imageRes, CharSequence text, Object tag, int style) {
            TextView item = new TextView(sheet.getContext());
            item.setText(text);
            item.setTag(tag);
            item.setGravity(Gravity.CENTER);
            item.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
            item.setOnClickListener(v -> listener.onClick(sheet, v));
            items.addView(item, new LinearLayout.LayoutParams(0, -2, 1));
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            sheet.setContentView(items);
            return sheet;
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView);
        }
    }
}
