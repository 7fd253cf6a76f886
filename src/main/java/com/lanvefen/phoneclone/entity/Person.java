/*
 * Bmob row tying a user, by user name rather than by id, to an uploaded avatar file.
 */
package com.lanvefen.phoneclone.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/** A user's avatar. */
public class Person extends BmobObject {
    private String username;
    private BmobFile icon;

    public void setUsername(String username) {
        this.username = username;
    }

    public BmobFile getIcon() {
        return icon;
    }

    public void setIcon(BmobFile icon) {
        this.icon = icon;
    }
}
