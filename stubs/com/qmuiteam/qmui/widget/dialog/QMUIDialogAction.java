package com.qmuiteam.qmui.widget.dialog;

/** Stand-in for QMUI's dialog action (see QMUITipDialog). */
public class QMUIDialogAction {

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
