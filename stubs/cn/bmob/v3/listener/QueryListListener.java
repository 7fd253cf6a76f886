package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/** Stand-in for a Bmob callback (see cn.bmob.v3.Bmob). */
public abstract class QueryListListener<T> {
    public abstract void done(java.util.List<T> list, BmobException e);
}
