/*
 * Clicks each side-menu entry of MainActivity in turn and checks what it starts. Share opens a
 * chooser carrying the store link, feedback opens a dialog that mails its text, rate opens the
 * store page, and help opens HelpActivity, whose toolbar closes it.
 */
package com.lanvefen.phoneclone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvefen.phoneclone.activity.HelpActivity;
import com.lanvefen.phoneclone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The side menu's share, feedback, rate and help. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void shareFeedbackRateAndHelp() throws Exception {
        MainActivity main = Ui.start();
        main.findViewById(R.id.share_ll).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT, so the text is read from
        // there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=com.lanvefen.phoneclone", share.getStringExtra(Intent.EXTRA_TEXT));

        main.findViewById(R.id.feedback_ll).performClick();
        Dialog feedback = ShadowDialog.getLatestDialog();
        // Walks the dialog's views by position. The first child of its content holds the text
        // field at index 1 and, as its last child, the button row whose second button sends.
        ViewGroup actions = (ViewGroup) ((ViewGroup) feedback.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup buttons = (ViewGroup) actions.getChildAt(actions.getChildCount() - 1);
        // With an empty field, the dialog stays open and a toast asks for text.
        buttons.getChildAt(1).performClick();
        assertEquals("输入您需要反馈的内容", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isShowing());
        EditText text = (EditText) actions.getChildAt(1);
        text.setText("works well");
        // With text entered, the dialog closes and a mailto intent starts with the
        // Feedback-PhoneClone subject.
        buttons.getChildAt(1).performClick();
        assertFalse(feedback.isShowing());
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Feedback-PhoneClone", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        main.findViewById(R.id.mark_ll).performClick();
        assertEquals("market://details?id=com.lanvefen.phoneclone", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.help_ll).performClick();
        HelpActivity help = Ui.next(main);
        help.findViewById(R.id.toolbar).performClick();
        assertTrue(help.isFinishing());
    }
}
