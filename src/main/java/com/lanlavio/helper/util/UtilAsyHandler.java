/*
 * AsyncTask that starts itself as soon as it is constructed. doHandler runs on a background
 * thread, and its result is passed to doComplete on the thread AsyncTask posts results to.
 */
package com.lanlavio.helper.util;

import android.os.AsyncTask;

/**
 * 异步处理工具包
 *
 * @param <T> 返回参数类型
 */
public abstract class UtilAsyHandler<T> extends AsyncTask<Void, Void, T> {

    public UtilAsyHandler() {
        execute(new Void[0]);
    }

    @Override
    protected T doInBackground(Void... params) {
        return doHandler();
    }

    @Override
    protected void onPostExecute(T t) {
        doComplete(t);
    }

    protected abstract T doHandler();

    protected abstract void doComplete(T t);
}
