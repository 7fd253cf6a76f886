package com.lanvefen.phoneclone;

public class Constants {
    /** Bmob application id. */
    public static final String BmobAppId = "phoneclone";
    /** Qiniu upload token for the contacts bucket. */
    public static final String Token = "phoneclone-contacts";
}
