package com.lanvefen.phoneclone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;

import com.lanvefen.phoneclone.activity.MainActivity;
import com.lanvefen.phoneclone.entity.Contacts;
import com.lanvefen.phoneclone.util.PhoneUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import providers.ContactsProvider;
import providers.SimProvider;

/** What the tests do as a user: open the screen that the last one started, wait, fill the phone. */
final class Ui {

    /** Starts the app at its launcher, past its permission requests. */
    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Opens the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        return (T) controller(shadowOf(from).getNextStartedActivity()).get();
    }

    static ActivityController<? extends Activity> controller(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The screen's list, laid out so that its rows can be tapped. */
    static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until the condition holds (work on other threads), for 10 s at most. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static void phoneAndSim() {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(SimProvider.class, "icc");
    }

    /** From now on the phone's contacts provider turns every insert down. */
    static void contactsRefuseInserts() {
        Robolectric.setupContentProvider(RefusingContacts.class, ContactsContract.AUTHORITY);
    }

    public static class RefusingContacts extends ContactsProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    static void addContact(Activity context, String name, String... numbers) throws Exception {
        Contacts contacts = new Contacts();
        contacts.setName(name);
        contacts.getTel().addAll(Arrays.asList(numbers));
        PhoneUtil.insertContacts(context, Collections.singletonList(contacts));
    }

    static void addSimContact(Activity context, String name, String number) {
        ContentValues values = new ContentValues();
        values.put("tag", name);
        values.put("number", number);
        context.getContentResolver().insert(Uri.parse("content://icc/adn"), values);
    }
}
