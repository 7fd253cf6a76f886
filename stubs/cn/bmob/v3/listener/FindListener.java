package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/** Stand-in for Bmob's query callback (see cn.bmob.v3.Bmob); its type argument names the table. */
public abstract class FindListener<T> {
    public abstract void done(List<T> list, BmobException e);

    public Class<?> type() {
        return (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
