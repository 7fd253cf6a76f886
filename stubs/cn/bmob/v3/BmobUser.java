/*
 * Registers and signs in users against the in-memory user table and keeps the signed-in user only
 * in a static field, where Bmob's SDK checks credentials with its cloud.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

/** Stand-in for Bmob's user (see Bmob): registered users, their passwords and the signed-in one. */
public class BmobUser extends BmobObject {
    private static BmobUser current;
    private String username;
    private String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void signUp(SaveListener<BmobUser> listener) {
        BmobException dropped = Bmob.dropped();
        if (dropped != null) {
            listener.done(null, dropped);
            return;
        }
        if (find(false) != null) {
            listener.done(null, new BmobException(202, "username '" + username + "' already taken."));
            return;
        }
        insert();
        current = this;
        listener.done(this, null);
    }

    public void login(SaveListener<BmobUser> listener) {
        BmobException dropped = Bmob.dropped();
        if (dropped != null) {
            listener.done(null, dropped);
            return;
        }
        BmobUser user = find(true);
        if (user == null) {
            listener.done(null, new BmobException(101, "username or password incorrect."));
            return;
        }
        current = user;
        listener.done(user, null);
    }

    private BmobUser find(boolean checkPassword) {
        for (BmobObject object : Bmob.table(BmobUser.class)) {
            BmobUser user = (BmobUser) object;
            if (user.username.equals(username) && (!checkPassword || user.password.equals(password))) {
                return user;
            }
        }
        return null;
    }

    public static BmobUser getCurrentUser() {
        return current;
    }

    public static void logOut() {
        current = null;
    }

    public static Object getObjectByKey(String key) {
        return current == null ? null : BmobQuery.field(current, key);
    }
}
