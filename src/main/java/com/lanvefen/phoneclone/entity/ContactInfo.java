/*
 * Wraps contact reading and vCard export in a shared ContactHandler: getContactInfo gathers the
 * phone's contacts, and backupContacts writes a given list to a new timestamped file.
 */
package com.lanvefen.phoneclone.entity;

import android.content.Context;

import com.lanvefen.phoneclone.activity.VCFActivity;
import com.lanvefen.phoneclone.util.PhoneUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The phone's contacts as a vCard (.vcf) file.
 */
public class ContactInfo {

    public static class ContactHandler {
        /**
         * Created eagerly and holding no fields, so the one instance can be shared freely.
         */
        private static final ContactHandler instance = new ContactHandler();

        public static ContactHandler getInstance() {
            return instance;
        }

        /** One Contacts per person, with all its numbers in tel. */
        public List<Contacts> getContactInfo(Context context) {
            return PhoneUtil.getAllContact(context);
        }

        /** Writes all contacts as one vCard 3.0 file into VCFActivity.vcf_path. */
        public void backupContacts(Context context, List<Contacts> list) {
            File folder = new File(VCFActivity.vcf_path);
            folder.mkdirs();
            // The name changes once per second, as contacts_ followed by 14 digits; two backups in
            // the same second write to the same name.
            String name = "contacts_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".vcf";
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, name)), "UTF-8")) {
                for (Contacts contacts : list) {
                    // Each contact becomes one card with its display name and one TEL line per
                    // number, with every line ending in CRLF.
                    writer.write("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:" + contacts.getName() + "\r\n");
                    for (String tel : contacts.getTel()) {
                        writer.write("TEL:" + tel + "\r\n");
                    }
                    writer.write("END:VCARD\r\n");
                }
            } catch (IOException e) {
                // A write failure is only logged; the caller gets no signal and may be left with a
                // partial file.
                e.printStackTrace();
            }
        }
    }
}
