package com.qmuiteam.qmui.util;

import android.content.Context;

/** Stand-in for QMUI's display helper (see QMUIStatusBarHelper). */
public class QMUIDisplayHelper {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
