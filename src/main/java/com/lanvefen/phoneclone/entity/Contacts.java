package com.lanvefen.phoneclone.entity;

import cn.bmob.v3.BmobObject;

import java.util.ArrayList;

/**
 * A backed-up contact: name with one phoneNumber (a cloud row, one per number, linked to its
 * Version by versionid) or with all its numbers in tel (the QR list).
 */
public class Contacts extends BmobObject {
    private String name;
    private String phoneNumber;
    private ArrayList<String> tel = new ArrayList<>();
    private String versionid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public ArrayList<String> getTel() {
        return tel;
    }

    public void setVersionid(String versionid) {
        this.versionid = versionid;
    }
}
