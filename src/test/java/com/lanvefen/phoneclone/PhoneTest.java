/*
 * Exercises the phone-side features: writing the phone's contacts to a .vcf file and sending it,
 * and reading the SIM phonebook into a pick list whose chosen rows are inserted into the phone.
 * Both start from the side menu of MainActivity, with the phone and SIM providers registered
 * before it starts. Saving from the pick list finishes off the main thread, so those tests wait
 * with Ui.await for the resulting toast.
 */
package com.lanvefen.phoneclone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanvefen.phoneclone.activity.ContactsSimActivity;
import com.lanvefen.phoneclone.activity.LocalActivity;
import com.lanvefen.phoneclone.activity.MainActivity;
import com.lanvefen.phoneclone.activity.SimActivity;
import com.lanvefen.phoneclone.activity.VCFActivity;
import com.lanvefen.phoneclone.entity.Contacts;
import com.lanvefen.phoneclone.util.PhoneUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The phone's own contacts: the .vcf backup and the SIM phonebook, from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {
    private MainActivity main;

    @Before
    public void start() {
        Ui.phoneAndSim();
        main = Ui.start();
    }

    @Test
    public void localBackupWritesAVcfThatTheListShowsAndSends() throws Exception {
        Ui.addContact(main, "Alice", "111", "112");
        Ui.addContact(main, "Bob", "222");
        main.findViewById(R.id.local_ll).performClick();
        LocalActivity local = Ui.next(main);
        // The SD-card button writes the backup and opens the file list, which then holds exactly
        // one file.
        local.findViewById(R.id.sd_iv).performClick();
        VCFActivity vcf = Ui.next(local);

        assertEquals(1, vcf.vcfFiles.size());
        String text = new String(Files.readAllBytes(vcf.vcfFiles.get(0).toPath()), StandardCharsets.UTF_8);
        // One vCard 3.0 entry per contact, with CRLF line ends and one TEL line per number, in
        // insertion order.
        assertEquals("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Alice\r\nTEL:111\r\nTEL:112\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Bob\r\nTEL:222\r\nEND:VCARD\r\n", text);

        // The send button starts nothing until a file is picked. Once row 0 is picked, it sends
        // that file as a content URI from the FileProvider, with a path ending in the file's name.
        vcf.findViewById(R.id.save_iv).performClick();
        assertNull("nothing picked, nothing sent", shadowOf(vcf).getNextStartedActivity());
        Ui.list(vcf).getChildAt(0).performClick();
        vcf.findViewById(R.id.save_iv).performClick();
        Intent send = shadowOf(vcf).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.lanvefen.phoneclone..fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith(vcf.vcfFiles.get(0).getName()));
    }

    /** From the menu, the SIM phonebook read into the pick list. */
    private ContactsSimActivity simList() throws Exception {
        // The SIM screen's button reads the phonebook and opens ContactsSimActivity with one row
        // per entry.
        main.findViewById(R.id.sim_ll).performClick();
        SimActivity sim = Ui.next(main);
        sim.findViewById(R.id.sim_btn).performClick();
        return Ui.next(sim);
    }

    @Test
    public void simContactsArePickedAndSavedIntoThePhone() throws Exception {
        Ui.addSimContact(main, "Ann", "301");
        Ui.addSimContact(main, "Ben", "302");
        Ui.addSimContact(main, "Cid", "303");
        ContactsSimActivity contacts = simList();
        RecyclerView list = Ui.list(contacts);
        assertEquals(3, list.getAdapter().getItemCount());

        // Tapping Ann shows the action bar. Its second button inverts the pick to Ben and Cid, and
        // tapping Cid then leaves only Ben.
        list.getChildAt(0).performClick();
        ViewGroup bar = contacts.findViewById(R.id.ll);
        assertEquals(android.view.View.VISIBLE, bar.getVisibility());
        bar.getChildAt(1).performClick(); // inverse: Ben and Cid
        list.getChildAt(2).performClick(); // Cid off again
        // With every insert refused, saving reports failure. Re-registering the normal providers
        // lets the same pick save.
        Ui.contactsRefuseInserts();
        contacts.findViewById(R.id.save_iv).performClick();
        Ui.await(() -> "还原失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("还原失败", ShadowToast.getTextOfLatestToast());
        Ui.phoneAndSim();
        contacts.findViewById(R.id.save_iv).performClick();
        Ui.await(() -> "所选联系人已经还原".equals(ShadowToast.getTextOfLatestToast()));

        // Only Ben, with his one number, reached the phone.
        List<Contacts> phone = PhoneUtil.getAllContact(main);
        assertEquals(1, phone.size());
        assertEquals("Ben", phone.get(0).getName());
        assertEquals("[302]", phone.get(0).getTel().toString());
    }

    @Test
    public void selectAllAndCancelKeepTheSelectionInStep() throws Exception {
        Ui.addSimContact(main, "Ann", "301");
        Ui.addSimContact(main, "Ben", "302");
        ContactsSimActivity contacts = simList();
        // Picks Ben, then selects all twice; the phone still gains each SIM contact only once, 2
        // in all.
        Ui.list(contacts).getChildAt(1).performClick();
        contacts.all(null);
        contacts.all(null);
        contacts.findViewById(R.id.save_iv).performClick();
        Ui.await(() -> "所选联系人已经还原".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("all twice adds each once", 2, PhoneUtil.getContactsCount(main));

        // After cancel nothing is picked, so there is no toast to wait for. The test sleeps 200
        // ms, runs the main looper, and checks that no contact was added.
        contacts.cancel(null);
        contacts.findViewById(R.id.save_iv).performClick();
        Thread.sleep(200);
        Ui.idle();
        assertEquals(2, PhoneUtil.getContactsCount(main));
    }

    @Test
    public void anEmptySimSaysSo() throws Exception {
        // No SIM rows were added, so reading the SIM ends in the empty-phonebook toast.
        simList();
        assertEquals("sim通讯录为空", ShadowToast.getTextOfLatestToast());
    }
}
