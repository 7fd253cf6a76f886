/*
 * Builds a plain Dialog whose vertical layout holds the title, the text field and a row of
 * buttons; each action's listener gets the dialog and the button's index in the order added.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for QMUI's dialog (see QMUITipDialog): a title, a text field and a row of actions; an
 * action does not close the dialog unless its listener does.
 */
public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        super(context);
    }

    public static class EditTextDialogBuilder {
        private final QMUIDialog dialog;
        private final LinearLayout layout;
        private final LinearLayout actions;
        private final EditText editText;

        public EditTextDialogBuilder(Context context) {
            dialog = new QMUIDialog(context);
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(48, 48, 48, 48);
            editText = new EditText(context);
            actions = new LinearLayout(context);
            layout.addView(editText);
            layout.addView(actions);
            dialog.setContentView(layout);
        }

        public EditTextDialogBuilder setTitle(String title) {
            TextView view = new TextView(dialog.getContext());
            view.setText(title);
            // Inserted at index 0 so the title sits above the field whenever setTitle is called.
            layout.addView(view, 0);
            return this;
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            editText.setHint(placeholder);
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            editText.setInputType(inputType);
            return this;
        }

        public EditTextDialogBuilder addAction(String text, final QMUIDialogAction.ActionListener listener) {
            final int index = actions.getChildCount();
            Button button = new Button(dialog.getContext());
            button.setText(text);
            button.setOnClickListener(v -> listener.onClick(dialog, index));
            actions.addView(button);
            return this;
        }

        public EditText getEditText() {
            return editText;
        }

        public QMUIDialog show() {
            dialog.show();
            return dialog;
        }
    }
}
