/*
 * Covers the QR transfer. On the sending side, QiniuActivity uploads the phone's contacts as a
 * JSON file through UploadManager and opens QrActivity with the file's link; that screen draws a
 * QR code of the link, saves it and shares it. On the receiving side, a scanned code gives a link
 * that ContactsQiniuActivity downloads, lists and restores from. The receive tests serve JSON from
 * a local HttpServer on a free port and wait with Ui.await, because the download and the restore
 * finish off the main thread. UploadManager.dropNext fails the next upload.
 */
package com.lanvefen.phoneclone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.activity.CaptureActivity;
import com.lanvefen.phoneclone.activity.ContactsQiniuActivity;
import com.lanvefen.phoneclone.activity.MainActivity;
import com.lanvefen.phoneclone.activity.QiniuActivity;
import com.lanvefen.phoneclone.activity.QrActivity;
import com.lanvefen.phoneclone.entity.Contacts;
import com.lanvefen.phoneclone.util.PhoneUtil;
import com.lanvefen.phoneclone.util.QRCode;
import com.qiniu.android.storage.UploadManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Contacts by QR code: send from one phone, scan and restore on another. */
@RunWith(RobolectricTestRunner.class)
public class QrTest {
    private MainActivity main;

    @Before
    public void start() {
        Ui.phoneAndSim();
        main = Ui.start();
    }

    /**
     * Opens QiniuActivity from the side menu's QR entry.
     */
    private QiniuActivity qiniu() throws Exception {
        main.findViewById(R.id.qr_ll).performClick();
        return Ui.next(main);
    }

    @Test
    public void sendUploadsTheContactsAndShowsSavesAndSendsTheirQrCode() throws Exception {
        Ui.addContact(main, "Alice", "111", "112");
        QiniuActivity qiniu = qiniu();
        // The first upload fails, a toast reports it, and no QR screen starts. The retry writes
        // fileName.json into UploadManager.BUCKET, which is read back here with Gson as a list
        // holding Alice and both her numbers.
        UploadManager.dropNext(1);
        qiniu.findViewById(R.id.backup_to_qiniu).performClick();
        assertEquals("通讯录上传失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(qiniu).getNextStartedActivity());
        qiniu.findViewById(R.id.backup_to_qiniu).performClick();
        List<Contacts> uploaded = new Gson().fromJson(new FileReader(new File(UploadManager.BUCKET, qiniu.fileName + ".json")),
                new TypeToken<List<Contacts>>() {
                }.getType());
        assertEquals("Alice", uploaded.get(0).getName());
        assertEquals("[111, 112]", uploaded.get(0).getTel().toString());

        // The QR screen gets the file's public link as outlink and shows a bitmap. It counts the
        // code in sharedata's description, which is now 1.
        QrActivity qr = Ui.next(qiniu);
        assertEquals("http://bucket.example/" + qiniu.fileName + ".json", qr.getIntent().getStringExtra("outlink"));
        assertTrue(((ImageView) qr.findViewById(R.id.qr_iv)).getDrawable() instanceof BitmapDrawable);
        assertEquals(1, qr.getSharedPreferences("sharedata", Context.MODE_PRIVATE).getInt("description", 0));

        // Sending is refused with a toast until the picture is saved. After saving, the chooser's
        // share intent carries a stream that points at a non-empty image file.
        qr.findViewById(R.id.send).performClick();
        assertEquals("请保存二维码后发送", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(qr).getNextStartedActivity());
        qr.findViewById(R.id.save_btn).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        qr.findViewById(R.id.send).performClick();
        Intent share = shadowOf(qr).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(picture.getPath()).length() > 0);

        // A second QrActivity built from the same intent raises the count to 2.
        Ui.controller(qr.getIntent());
        assertEquals("each QR counts up", 2, qr.getSharedPreferences("sharedata", Context.MODE_PRIVATE).getInt("description", 0));
    }

    @Test
    public void receiveScansDownloadsListsAndRestoresThePicked() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the link.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Two contacts: Ann with two numbers and Ben with one.
        byte[] json = "[{\"name\":\"Ann\",\"tel\":[\"301\",\"302\"]},{\"name\":\"Ben\",\"tel\":[\"303\"]}]".getBytes(StandardCharsets.UTF_8);
        server.createContext("/contacts.json", exchange -> {
            exchange.sendResponseHeaders(200, json.length);
            exchange.getResponseBody().write(json);
            exchange.close();
        });
        server.start();
        try {
            File code = new File(main.getCacheDir(), "code.png");
            try (FileOutputStream out = new FileOutputStream(code)) {
                String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/contacts.json";
                // Encodes the link at 400 px with a label and stores it as the PNG that the
                // scanner will pick.
                QRCode.createQRCode(link, "联系人备份:第1次", 400).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            QiniuActivity qiniu = qiniu();
            // Scanning starts CaptureActivity for a result, and it in turn asks for a picture.
            // Answering with the PNG's URI makes it decode the code and finish. Its result is
            // passed back to QiniuActivity by hand, which then starts ContactsQiniuActivity.
            qiniu.findViewById(R.id.scan_iv).performClick();
            ShadowActivity.IntentForResult scan = shadowOf(qiniu).getNextStartedActivityForResult();
            assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
            Activity capture = Ui.controller(scan.intent).get();
            Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
            shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(code)));
            assertTrue(capture.isFinishing());
            shadowOf(qiniu).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

            ContactsQiniuActivity contacts = Ui.next(qiniu);
            // The adapter is set only once the download has arrived.
            Ui.await(() -> contacts.mAdapter != null);
            RecyclerView list = Ui.list(contacts);
            assertEquals("Ann", ((TextView) list.getChildAt(0).findViewById(R.id.contactName)).getText().toString());
            // A contact's numbers are shown joined by commas.
            assertEquals("301,302", ((TextView) list.getChildAt(0).findViewById(R.id.contactTel)).getText().toString());

            // Picks Ann only. The first restore fails against the refusing provider; the second,
            // after the normal provider is re-registered, adds her with both numbers.
            list.getChildAt(0).performClick();
            Ui.contactsRefuseInserts();
            contacts.findViewById(R.id.restore).performClick();
            Ui.await(() -> "还原失败".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("还原失败", ShadowToast.getTextOfLatestToast());
            Ui.phoneAndSim();
            contacts.findViewById(R.id.restore).performClick();
            Ui.await(() -> "所选联系人已经还原".equals(ShadowToast.getTextOfLatestToast()));
            List<Contacts> phone = PhoneUtil.getAllContact(main);
            assertEquals(1, phone.size());
            assertEquals("Ann", phone.get(0).getName());
            assertEquals("[301, 302]", phone.get(0).getTel().toString());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        // a server that hangs up without an answer, one that has no such file and one that answers no list
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/hang-up", exchange -> exchange.close());
        server.createContext("/missing", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.createContext("/not-a-list", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        server.start();
        try {
            // Each case builds ContactsQiniuActivity straight from an outlink and waits for a new
            // toast. It expects exactly one, the server-error message, and no adapter.
            for (String path : new String[]{"/hang-up", "/missing", "/not-a-list"}) {
                // Counts the toasts before the start, so the wait and the check look only at the
                // toast this case adds.
                int shown = ShadowToast.shownToastCount();
                Intent intent = new Intent(main, ContactsQiniuActivity.class)
                        .putExtra("outlink", "http://127.0.0.1:" + server.getAddress().getPort() + path);
                ContactsQiniuActivity contacts = Robolectric.buildActivity(ContactsQiniuActivity.class, intent).setup().get();
                Ui.await(() -> ShadowToast.shownToastCount() > shown);
                assertEquals(path, shown + 1, ShadowToast.shownToastCount());
                assertEquals(path, "服务器正在抢修中", ShadowToast.getTextOfLatestToast());
                assertNull(contacts.mAdapter);
            }
        } finally {
            server.stop(0);
        }
        // A scanned text that is not a link gets the invalid-code toast, checked right after setup
        // with no wait.
        Robolectric.buildActivity(ContactsQiniuActivity.class, new Intent(main, ContactsQiniuActivity.class)
                .putExtra("outlink", "联系人备份:第1次")).setup();
        assertEquals("a scanned code that is no link", "二维码无效", ShadowToast.getTextOfLatestToast());
    }
}
