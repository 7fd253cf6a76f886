/*
 * Inserts go to the table named by the URI's first path segment; queries ignore projection,
 * selection and sort order and return fixed columns, with each contact's display name taken from
 * its StructuredName data row.
 */
package providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * lacks: raw contacts and data rows go in, Phone and Contacts rows come out, from an SQLite
 * database in memory. Tests register it with Robolectric.setupContentProvider.
 */
public class ContactsProvider extends ContentProvider {
    private static final String NAME = "(SELECT data1 FROM data WHERE raw_contact_id = %s AND mimetype = ?)";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT)");
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    /** content://com.android.contacts/data/phones, or else content://com.android.contacts/contacts. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPath().startsWith("/data/phones")) {
            return db.rawQuery("SELECT raw_contact_id AS contact_id, " + String.format(NAME, "d.raw_contact_id")
                            + " AS display_name, data1 FROM data d WHERE mimetype = ? ORDER BY _id",
                    new String[]{StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE});
        }
        return db.rawQuery("SELECT _id, " + String.format(NAME, "r._id") + " AS display_name FROM raw_contacts r",
                new String[]{StructuredName.CONTENT_ITEM_TYPE});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
