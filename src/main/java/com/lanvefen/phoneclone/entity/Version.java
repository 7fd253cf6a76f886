package com.lanvefen.phoneclone.entity;

import cn.bmob.v3.BmobObject;

/** One cloud backup of a user: how many contacts went up. */
public class Version extends BmobObject {
    private String user_id;
    private Integer count;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
