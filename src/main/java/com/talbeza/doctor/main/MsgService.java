/*
 * Background service that polls the server for the logged-in user's unread messages, if
 * DoctorApplication.getMessage is true at creation. The first poll runs 5 s after creation. Each
 * run sends an async request and, while a non-login activity is current, sends a message to
 * BackHandler, which posts the next run 1 s later. Results are merged into the message database.
 * Messages the merge reports as unupdated have their ids posted back with status 0.
 * Shared-preference flags ask screens such as MainActivity to reload doctor or patient info. A
 * separate loader fetches user profiles for queued ids one at a time.
 */
package com.talbeza.doctor.main;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.LoginActivity;
import com.talbeza.doctor.db.msg.Msg;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.db.user.User;
import com.talbeza.doctor.db.user.UserNowServer;
import com.talbeza.doctor.db.user.cache.UserCache;
import com.talbeza.doctor.db.user.cache.UserServer;
import com.talbeza.doctor.gloable.GloableValue;
import com.talbeza.doctor.msg.UpdateMsgBean;
import com.talbeza.doctor.sp.SharedServer;
import com.talbeza.net.EmptyRequest;
import com.talbeza.net.HttpOperation;
import com.talbeza.net.Loader;
import com.talbeza.utils.CalendarUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MsgService extends Service {
    /**
     * Both what-codes lead to the same rescheduling in BackHandler.
     */
    private static final int MSG_NEW = 1;
    private static final int MSG_EMPTY = 0;

    private Loader<Msg> msgLoader;      //消息加载器
    private MsgDBServer msgServer;      //消息DB操作类
    private UserCache user;        //登录用户
    private Runnable msgTask;           //获取消息的线程
    private BackHandler handler;        //管理获取消息线程的handler

    private Loader<User> userLoader;        //用户加载器
    private UserNowServer userServer;       //用户数据库操作类
    /**
     * Processed as a queue: only the head id is requested, and it is removed once its profile is
     * stored.
     */
    private List<Integer> overdueUserIds;   //过期的用户id数组
    private Loader<EmptyRequest> msgStatusLoader;

    private SharedPreferences sp;
    @Override
    public void onCreate() {
        super.onCreate();
        sp = SharedServer.getSp(getApplicationContext());

        // Read once at creation; a null user makes the first poll stop the service.
        user = UserServer.getInstance(this).queryNowUser();

        msgServer = MsgDBServer.getInstance(getApplicationContext());
        userServer = UserNowServer.getInstance(getApplicationContext());
        overdueUserIds = new ArrayList<>();
        // The weak reference keeps pending handler messages from holding the service alive.
        handler = new BackHandler(new WeakReference<>(this));
        if (DoctorApplication.getMessage){
            initMsgLoader();
            msgTask = new MsgTask();
            handler.postDelayed(msgTask, 5 * 1000);
        }

    }

    /**
     * 初始化消息加载器
     */
    private void initMsgLoader() {
        msgLoader = new Loader<Msg>() {
            @Override
            public void onSuccess(List<Msg> msgs) {
                super.onSuccess(msgs);
                // 数据加载返回后 调用更新
                UpdateMsgBean bean = msgServer.addMsgOnCloudTwo(msgs, user.getId());
                List<Msg> unupdateMsgs = bean.getUnupdateMsgs();
                if (bean.isUpdateDocInfo()){
                    loadDocInfo();
                }
                if (bean.isUpdatePatientInfo()){
                    loadPatientInfo();
                }
                //更新消息的服务状态
                if (unupdateMsgs.size() != 0) {
                    if (msgStatusLoader == null) {
                        msgStatusLoader = new Loader<EmptyRequest>() {
                            @Override
                            public void onSuccess(EmptyRequest emptyRequest) {
                                super.onSuccess(emptyRequest);
                                Log.e("Corvin", "更改消息状态成功");
                            }
                        };
                    }
                    // Ids are joined with commas and the trailing comma is removed, e.g. ids 5 and
                    // 8 give "5,8,", then "5,8". The size check above ensures there is a comma to
                    // delete.
                    StringBuilder sb = new StringBuilder();
                    for (Msg msg : unupdateMsgs) {
                        sb.append(msg.getId()).append(",");
                    }
                    String ids = sb.deleteCharAt(sb.length() - 1).toString();
                    String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_MSG_STATUS;
                    String params = "msgIDs=" + ids + "&status=0";
                    msgStatusLoader.loadAssessByPostAsync(url, params);
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                Log.e("Corvin", "获取消息失败! error::" + error);
            }
        };
    }

    protected void loadPatientInfo() {
        // Stores the flag with a synchronous commit, so it is written before this callback
        // returns.
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isUpdatePatientInfo", true);
        editor.commit();
    }

    protected void loadDocInfo() {
        SharedPreferences.Editor editor = sp.edit();
        // Read and cleared in MainActivity.onResumeFragments, which then reloads the profile
        // chain.
        editor.putBoolean("isUpdateDocInfo", true);
        editor.commit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending task posts so no poll runs after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
        msgTask = null;
        handler = null;
    }

    /**
     * 需要连接服务器加载用户资料信息
     */
    private void loadUsers() {
        if (userLoader == null)
            initUserLoader();
        loadUserById();
    }

    /**
     * 根据已经缓存的用户id请求加载用户的资料
     */
    private void loadUserById() {
        // Does nothing on an empty queue, which ends the chain of profile requests.
        if (!overdueUserIds.isEmpty()) {    //id数组非空
            int id = overdueUserIds.get(0);
            String url = HttpOperation.BASE_URL_INIT + GloableValue.URL_USER_INFO;
            String params = "uid=" + id;
            userLoader.loadAssessByPostAsync(url, params);
        }
    }

    /**
     * 初始化用户信息Loader
     */
    private void initUserLoader() {
        userLoader = new Loader<User>() {
            @Override
            public void onSuccess(User user) {
                super.onSuccess(user);
                if (!overdueUserIds.isEmpty()) {
                    // The head is removed only when the returned id matches it. Either way the
                    // head is requested next, so a mismatched reply repeats the request for the
                    // same id.
                    if (overdueUserIds.get(0) == user.getId()) {
                        overdueUserIds.remove(0);
                        userServer.insertUser(user);
                    }
                    loadUserById();
                }
            }

            @Override
            public void onError(String error) {
                super.onError(error);
                // On error the same head id is requested again at once.
                loadUserById();
            }
        };
    }
    /**
     * Lets the static BackHandler reach the task through its weak reference.
     */
    public Runnable getMsgTask(){
        return msgTask;
    }

    private static class BackHandler extends Handler {
        private WeakReference<MsgService> weakReference;

        public BackHandler(WeakReference<MsgService> weakReference){
            this.weakReference = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MsgService service = weakReference.get();
            // Once the service has been collected, rescheduling stops and polling ends.
            if (service == null)
                return;
            switch (msg.what) {
                case MSG_EMPTY:             //空消息
                    break;
                case MSG_NEW:
                    break;
            }
            // 每隔一段时间，执行更新程序
            int delayMillis = 1000;
            postDelayed(service.getMsgTask(), delayMillis);
        }

    }
    /**
     * 消息的获取线程
     */
    private class MsgTask implements Runnable {

        @Override
        public void run() {
            String curTime = CalendarUtils.getFormatNowTime();
            Log.e("Corvin", curTime);
            // Without a logged-in user the service stops itself instead of polling.
            if (user == null) {
                stopSelf();
                return;
            }
            int uid = user.getId();
            // 任务完成后，延时1s，继续获取消息
            String params = "toUID=" + uid + "&status=0";
            String url = new StringBuilder(HttpOperation.BASE_URL_INIT)
                    .append(GloableValue.URL_MSG_GET).append("?" + params).toString();
            msgLoader.loadAssessByAsync(url);
            // The loop is continued only while some activity other than login is current;
            // otherwise no further run is scheduled.
            if (DoctorApplication.curActivity != null &&
                    !DoctorApplication.curActivity.getClass().equals(LoginActivity.class))    //已登录
                 {
                handler.sendEmptyMessage(MSG_EMPTY);
            }
        }
    }
}
