/*
 * Drives MainActivity's cloud backup and checks both the screen and the Version and Contacts
 * objects kept in the Bmob tables. Each test starts signed in with one phone contact, Alice, who
 * has two numbers. records() then adds Bob and backs up again, so the record list holds a
 * two-number and a three-number backup. versions() and contactsOf() read the tables back directly,
 * and choose() taps a record row and then an entry of the popup that row opens. Bmob.dropNext
 * makes the next cloud call fail, and the failure test calls it before each action.
 */
package com.lanvefen.phoneclone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.lanvefen.phoneclone.activity.ContactsSimActivity;
import com.lanvefen.phoneclone.activity.DotTimeLineActivity;
import com.lanvefen.phoneclone.activity.LoginActivity;
import com.lanvefen.phoneclone.activity.MainActivity;
import com.lanvefen.phoneclone.entity.Contacts;
import com.lanvefen.phoneclone.entity.Version;
import com.lanvefen.phoneclone.util.PhoneUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Cloud backup of the phone's contacts and the backup records. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    /**
     * The main screen, started fresh by the setup before each test; every click in these tests
     * goes through it or through screens it opens.
     */
    private MainActivity main;

    /**
     * Registers the phone and SIM providers and registers amy through AccountTest, so versions()
     * has a current user. It then starts the app and inserts Alice through PhoneUtil, which needs
     * the started activity as context.
     */
    @Before
    public void signedInWithContacts() throws Exception {
        Ui.phoneAndSim();
        AccountTest.register("amy", "secret");
        main = Ui.start();
        Ui.addContact(main, "Alice", "111", "112");
    }

    /**
     * Queries every Version whose user_id is the signed-in user's. The list is returned right
     * after findObjects, so callers rely on the listener having run by then. The tests expect
     * backups here in upload order, with the oldest at index 0.
     */
    private static List<Version> versions() {
        final List<Version> found = new ArrayList<>();
        new BmobQuery<Version>().addWhereEqualTo("user_id", BmobUser.getCurrentUser().getObjectId())
                .findObjects(new FindListener<Version>() {
                    @Override
                    public void done(List<Version> list, BmobException e) {
                        found.addAll(list);
                    }
                });
        return found;
    }

    /**
     * Reads the Contacts rows stored under one backup, matched on its object id in versionid; the
     * list is empty once that backup is deleted.
     */
    private static List<Contacts> contactsOf(Version version) {
        final List<Contacts> found = new ArrayList<>();
        new BmobQuery<Contacts>().addWhereEqualTo("versionid", version.getObjectId())
                .findObjects(new FindListener<Contacts>() {
                    @Override
                    public void done(List<Contacts> list, BmobException e) {
                        found.addAll(list);
                    }
                });
        return found;
    }

    @Test
    public void backupUploadsOneVersionWithEveryNumber() throws Exception {
        // Alice's two numbers make one backup with a count of 2, stored as two rows. The upload
        // time shown must match the yyyy-MM-dd HH:mm:ss pattern and equal the value saved in
        // sharedata.
        main.findViewById(R.id.upload_tv).performClick();
        assertEquals("数据备份成功!", ShadowToast.getTextOfLatestToast());
        String time = ((TextView) main.findViewById(R.id.lastUploadTime)).getText().toString();
        assertTrue(time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(time, main.getSharedPreferences("sharedata", Context.MODE_PRIVATE).getString("lastUploadTime", ""));
        assertTrue(main.findViewById(R.id.syn_iv).isClickable());

        List<Version> versions = versions();
        assertEquals(1, versions.size());
        assertEquals(Integer.valueOf(2), versions.get(0).getCount());
        List<Contacts> rows = contactsOf(versions.get(0));
        assertEquals(2, rows.size());
        assertEquals("Alice", rows.get(0).getName());

        // Once signed out, the sync button no longer backs up; it opens LoginActivity instead.
        BmobUser.logOut();
        main.findViewById(R.id.syn_iv).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Backs up twice (2, then 3 numbers) and opens the records. */
    private DotTimeLineActivity records() throws Exception {
        // The first backup covers 111 and 112. Bob adds 222, so the backup made by the sync button
        // covers three numbers and becomes row 0 of the newest-first list.
        main.findViewById(R.id.upload_tv).performClick();
        Ui.addContact(main, "Bob", "222");
        main.findViewById(R.id.syn_iv).performClick();
        main.findViewById(R.id.backup_record).performClick();
        DotTimeLineActivity records = Ui.next(main);
        // Lays the list out so that its rows exist as children for choose() to tap.
        Ui.list(records);
        return records;
    }

    @Test
    public void aDroppedCloudCallFailsAndSaysSo() throws Exception {
        // Only the next cloud call fails: the toast reports failure, no time is saved, and the
        // sync button stays usable. records() afterwards runs with no drop left.
        Bmob.dropNext(1);
        main.findViewById(R.id.upload_tv).performClick();
        assertEquals("数据备份失败!", ShadowToast.getTextOfLatestToast());
        assertEquals("", main.getSharedPreferences("sharedata", Context.MODE_PRIVATE).getString("lastUploadTime", ""));
        assertTrue(main.findViewById(R.id.syn_iv).isClickable());

        DotTimeLineActivity records = records();
        Bmob.dropNext(1);
        // Popup entry 2 restores; with that call dropped, the phone keeps its two contacts, Alice
        // and Bob. Entry 1 deletes, and with that call dropped the cloud keeps both backups.
        choose(records, 0, 2);
        assertEquals("还原失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, PhoneUtil.getContactsCount(main));
        Bmob.dropNext(1);
        choose(records, 0, 1);
        assertEquals("备份删除失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, versions().size());
    }

    /**
     * Taps a row, then clicks entry action of the popup window it opened. The tests use 0 for
     * details, 1 for delete and 2 for restore.
     */
    private static void choose(DotTimeLineActivity records, int row, int action) {
        RecyclerView list = records.findViewById(R.id.recycler_view);
        list.getChildAt(row).performClick();
        ListView popup = (ListView) shadowOf(records.getApplication()).getLatestPopupWindow().getContentView();
        popup.performItemClick(null, action, action);
    }

    @Test
    public void recordsListNewestFirstAndShowDetails() throws Exception {
        DotTimeLineActivity records = records();
        // The screen shows two backups in the cloud and two people on the phone. Rows run newest
        // first: 3 numbers, then 2.
        assertEquals("云端备份：2次", ((TextView) records.findViewById(R.id.backup_count_tv)).getText().toString());
        assertEquals("本地联系人：2人", ((TextView) records.findViewById(R.id.local_contacts_count_tv)).getText().toString());
        RecyclerView list = records.findViewById(R.id.recycler_view);
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().endsWith("备份3人"));
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().endsWith("备份2人"));
        assertEquals(1, list.getItemDecorationCount());

        // Details of the older backup open ContactsSimActivity with its two rows, Alice first, and
        // the records screen finishes on the way.
        choose(records, 1, 0);
        ContactsSimActivity details = Ui.next(records);
        assertEquals(2, details.mContactses.size());
        assertEquals("Alice", details.mContactses.get(0).getName());
        assertTrue(records.isFinishing());
    }

    @Test
    public void recordsRestoreIntoThePhoneAndDelete() throws Exception {
        DotTimeLineActivity records = records();
        // Restoring the three-number backup adds three contacts to the two already there: 2 + 3 =
        // 5.
        choose(records, 0, 2);
        assertEquals("共还原3人", ShadowToast.getTextOfLatestToast());
        assertEquals(5, PhoneUtil.getContactsCount(main));

        // Taken before deleting, since the query no longer returns it afterwards. Index 1 is the
        // newest backup, the one row 0 shows.
        Version newest = versions().get(1);
        // Deleting removes the backup from the screen's list and from the cloud, together with its
        // rows; the older backup keeps its two rows.
        choose(records, 0, 1);
        assertEquals("此次备份已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(1, records.mVersionList.size());
        assertEquals(1, versions().size());
        assertEquals(0, contactsOf(newest).size());
        assertEquals(2, contactsOf(versions().get(0)).size());
    }
}
