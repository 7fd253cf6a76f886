/*
 * Wraps the contacts provider and the SIM phonebook. getAllContact groups the provider's
 * phone-number rows into one Contacts per person, and getAllContacts flattens that back into one
 * Contacts per number. insertContacts writes Contacts of either shape as new raw contacts in a
 * single batch. getSimContacts and getContactsCount are standalone queries.
 */
package com.lanvefen.phoneclone.util;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import cn.bmob.v3.BmobObject;

import com.lanvefen.phoneclone.entity.Contacts;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the phone's contacts and reads the SIM card's.
 */
public class PhoneUtil {

    /**
     * One Contacts per phone number, with name and phoneNumber.
     */
    public static List<BmobObject> getAllContacts(Context context) {
        List<BmobObject> list = new ArrayList<>();
        // A person with two numbers gives two entries with the same name, so the list holds one
        // row per number.
        for (Contacts person : getAllContact(context)) {
            for (String tel : person.getTel()) {
                Contacts contacts = new Contacts();
                contacts.setName(person.getName());
                contacts.setPhoneNumber(tel);
                list.add(contacts);
            }
        }
        return list;
    }

    /**
     * One Contacts per person, with name and all its numbers in tel.
     */
    public static List<Contacts> getAllContact(Context context) {
        // Keyed by contact id so that the rows of one person merge, and linked so that people keep
        // the order of their first row; rows (7, Ann, 111) and (7, Ann, 222) become one Ann with
        // tel [111, 222].
        Map<Long, Contacts> people = new LinkedHashMap<>();
        // The projection order fixes the column indexes 0, 1 and 2 that are read below.
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                if (!people.containsKey(id)) {
                    Contacts contacts = new Contacts();
                    contacts.setName(cursor.getString(1));
                    people.put(id, contacts);
                }
                // Duplicate numbers of one person are kept, once per row.
                people.get(id).getTel().add(cursor.getString(2));
            }
            cursor.close();
        }
        return new ArrayList<>(people.values());
    }

    public static int getContactsCount(Context context) {
        // Counts rows of the contacts table, which includes people without numbers, so the result
        // can exceed the size of getAllContact's list.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts._ID}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Writes each contact as a new person: its name, its phoneNumber if set and each number of tel.
     */
    public static void insertContacts(Context context, List<Contacts> list) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        for (Contacts contacts : list) {
            // This is the index the raw contact insert will have in ops. The data rows refer back
            // to it, so they attach to the id that this same batch creates. A first contact with
            // two numbers fills indexes 0 to 3, so the next raw contact sits at 4.
            int rawContact = ops.size();
            ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                    .withValue(RawContacts.ACCOUNT_TYPE, null)
                    .withValue(RawContacts.ACCOUNT_NAME, null)
                    .withYieldAllowed(true)
                    .build());
            ops.add(data(rawContact, StructuredName.CONTENT_ITEM_TYPE, contacts.getName()));
            // phoneNumber and tel are both written, so a Contacts carrying both gets every number.
            if (contacts.getPhoneNumber() != null) {
                ops.add(data(rawContact, Phone.CONTENT_ITEM_TYPE, contacts.getPhoneNumber()));
            }
            for (String tel : contacts.getTel()) {
                ops.add(data(rawContact, Phone.CONTENT_ITEM_TYPE, tel));
            }
        }
        // One batch covers the whole list; a failure is thrown to the caller.
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }

    private static ContentProviderOperation data(int rawContact, String mimeType, String value) {
        // DATA1 is the display name for a name row and the number for a phone row; no phone type
        // is set.
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, rawContact)
                .withValue(Data.MIMETYPE, mimeType)
                .withValue(Data.DATA1, value)
                .build();
    }

    /**
     * The SIM card's contacts, with name and phoneNumber.
     */
    public static ArrayList<Contacts> getSimContacts(Context context) {
        ArrayList<Contacts> list = new ArrayList<>();
        // Queries every column of the SIM phonebook and reads name and number by column name; a
        // null cursor gives an empty list.
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://icc/adn"), null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Contacts contacts = new Contacts();
                contacts.setName(cursor.getString(cursor.getColumnIndex("name")));
                contacts.setPhoneNumber(cursor.getString(cursor.getColumnIndex("number")));
                list.add(contacts);
            }
            cursor.close();
        }
        return list;
    }
}
