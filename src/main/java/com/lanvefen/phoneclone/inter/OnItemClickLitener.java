/*
 * Callbacks for a tap and for a long press on a list row.
 */
package com.lanvefen.phoneclone.inter;

import android.view.View;

public interface OnItemClickLitener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
