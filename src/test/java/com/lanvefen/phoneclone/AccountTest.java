/*
 * Robolectric tests that drive the account screens by clicks, reaching them from the main menu as
 * a user would. They check the Bmob current user, toasts, field errors and started activities.
 * Every test registers the account it uses through the screens. Assertions follow the clicks
 * directly, so they rely on the Bmob callbacks having run by then.
 */
package com.lanvefen.phoneclone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.lanvefen.phoneclone.activity.LoginActivity;
import com.lanvefen.phoneclone.activity.MainActivity;
import com.lanvefen.phoneclone.activity.RegisterActivity;
import com.lanvefen.phoneclone.activity.UserActivity;
import com.lanvefen.phoneclone.entity.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Register, log in, the user screen and log out, from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Works on both the login and register screens, which use the same field ids.
     */
    private static void fill(Activity screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.username)).setText(name);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
    }

    /** From the menu's avatar, signed out, to the login screen. */
    private static LoginActivity login(MainActivity main) throws Exception {
        // When signed out, the menu avatar leads to the login screen.
        main.findViewById(R.id.avatar_iv).performClick();
        return Ui.next(main);
    }

    /**
     * Leaves the new user signed in, since sign-up makes the user current. The finishing check is
     * the only sign of success, because RegisterActivity finishes only when sign-up succeeds.
     */
    static void register(String name, String password) throws Exception {
        MainActivity main = Ui.start();
        LoginActivity login = login(main);
        login.findViewById(R.id.regiter_btn).performClick();
        RegisterActivity register = Ui.next(login);
        fill(register, name, password);
        register.findViewById(R.id.register_btn).performClick();
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerRefusesEmptyFieldsAndTakenNamesThenSignsIn() throws Exception {
        LoginActivity login = login(Ui.start());
        login.findViewById(R.id.regiter_btn).performClick();
        RegisterActivity register = Ui.next(login);
        // A password of one space trims to empty, so the password field gets an error and nothing
        // is sent.
        fill(register, "amy", " ");
        register.findViewById(R.id.register_btn).performClick();
        assertNotNull(((EditText) register.findViewById(R.id.password)).getError());
        assertNull(BmobUser.getCurrentUser());

        fill(register, "amy", "secret");
        register.findViewById(R.id.register_btn).performClick();
        // A successful sign-up makes the user current at once.
        assertEquals("amy", BmobUser.getCurrentUser().getUsername());
        MainActivity main = Ui.next(register);
        assertEquals("amy", ((TextView) main.findViewById(R.id.name)).getText().toString());

        // After signing out, the same name is sent again and refused as taken, leaving no current
        // user.
        BmobUser.logOut();
        register.findViewById(R.id.register_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("注册失败"));
        assertNull(BmobUser.getCurrentUser());
    }

    @Test
    public void loginChecksFieldsNetworkAndPassword() throws Exception {
        register("amy", "secret");
        BmobUser.logOut();
        LoginActivity login = login(Ui.start());

        // Each step fixes one cause of failure in turn: an empty name, no network, a wrong
        // password, then the right one.
        fill(login, "", "secret");
        login.findViewById(R.id.login_btn).performClick();
        assertNotNull(((EditText) login.findViewById(R.id.username)).getError());

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Removing the active network makes the connectivity check fail; the saved value is put
        // back at the end of this step so the later logins reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        fill(login, "amy", "secret");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        fill(login, "amy", "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password must not sign the user in.
        assertEquals("用户名或密码错误，登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(BmobUser.getCurrentUser());

        fill(login, "amy", "secret");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(login.isFinishing());
        MainActivity main = Ui.next(login);
        assertEquals("amy", ((TextView) main.findViewById(R.id.name)).getText().toString());
        // The menu's clock text must have the yyyy-MM-dd HH:mm:ss shape.
        assertTrue(((TextView) main.findViewById(R.id.nowtime)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    /**
     * True only once a bitmap is shown whose top-left pixel is red, that is, once the picked
     * picture has loaded.
     */
    private static boolean showsRed(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) == Color.RED;
    }

    @Test
    public void userScreenUploadsTheAvatarForTheMenuAndLogsOut() throws Exception {
        // register leaves amy signed in, so the menu avatar opens the user screen instead of
        // login.
        register("amy", "secret");
        MainActivity main = Ui.start();
        main.findViewById(R.id.avatar_iv).performClick();
        UserActivity user = Ui.next(main);
        assertEquals("amy", ((TextView) user.findViewById(R.id.name)).getText().toString());

        user.findViewById(R.id.avatar_iv).performClick();
        // The picker intent is captured and answered below with RESULT_OK and a file URI, which
        // runs onActivityResult as a real pick would.
        Intent pick = shadowOf(user).getNextStartedActivityForResult().intent;
        File picture = new File(user.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8 by 8 all-red PNG, so showsRed can recognise any loaded copy.
            Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            red.eraseColor(Color.RED);
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // This toast appears only after both the upload and the Person save succeed.
        assertEquals("头像已更新", ShadowToast.getTextOfLatestToast());

        final List<Person> people = new ArrayList<>();
        BmobQuery<Person> query = new BmobQuery<>();
        query.addWhereEqualTo("username", "amy");
        query.findObjects(new FindListener<Person>() {
            @Override
            public void done(List<Person> list, BmobException e) {
                people.addAll(list);
            }
        });
        // One upload makes exactly one Person for the user.
        assertEquals(1, people.size());
        // The stored icon URL must point at a file that exists.
        assertTrue(new File(Uri.parse(people.get(0).getIcon().getUrl()).getPath()).isFile());

        ImageView menuAvatar = Ui.start().findViewById(R.id.avatar_iv);
        // Waits for the asynchronous image load, then asserts, so a timeout still fails the test.
        Ui.await(() -> showsRed(menuAvatar));
        assertTrue(showsRed(menuAvatar));

        user.findViewById(R.id.logout_btn).performClick();
        assertNull(BmobUser.getCurrentUser());
        assertTrue(user.isFinishing());
        // Logging out clears the current user, closes the screen and opens login.
        assertEquals(LoginActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
    }
}
