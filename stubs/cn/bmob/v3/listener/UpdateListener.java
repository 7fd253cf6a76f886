package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

/** Stand-in for a Bmob callback (see cn.bmob.v3.Bmob). */
public abstract class UpdateListener {
    public abstract void done(BmobException e);
}
