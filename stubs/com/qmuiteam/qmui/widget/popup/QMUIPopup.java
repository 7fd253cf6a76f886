package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.widget.PopupWindow;

/** Stand-in for QMUI's popup (see QMUIListPopup): the base with its animation and direction names. */
public class QMUIPopup extends PopupWindow {
    public static final int ANIM_GROW_FROM_CENTER = 3;
    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_NONE = 2;

    public QMUIPopup(Context context) {
        super(context);
    }
}
