/*
 * Runs HTTP GET, POST and multipart requests on new background threads, turns the JSON reply into
 * a Gson entity of type T, and hands the outcome back through a Handler to a LoadListener. Each
 * request is a LoadRunnable that may first answer from the URL cache in the database, may check
 * the login, then fetches. It then sends a success, error or login-check message, or, on a logout
 * or useover status, clears the session on the main thread. LoaderHandler maps each
 * LoaderConstants code to one listener method; the listener is either an external one or the
 * Loader itself, whose empty callbacks subclasses override.
 */
package com.talbeza.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talbeza.doctor.DoctorApplication;
import com.talbeza.doctor.LoginActivity;
import com.talbeza.doctor.base.BaseActivity;
import com.talbeza.doctor.db.base.BaseDBServer;
import com.talbeza.doctor.db.cache.UrlCache;
import com.talbeza.doctor.db.info.DocInfoDBServer;
import com.talbeza.doctor.db.msg.MsgDBServer;
import com.talbeza.doctor.sp.SharedServer;
import com.talbeza.utils.LogParserJson;
import com.lanlavio.helper.util.UtilToast;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers must subclass this with a concrete T, often anonymously, because getEntityClass reads T
 * from the subclass's generic superclass each time a request starts.
 */
public class Loader<T extends Requestable> implements LoadListener<T> {
	/**
	 * Built with Handler's no-argument form, so it binds to the Looper of the thread that
	 * constructs the Loader. Construct it on the main thread, or another Looper thread, so
	 * callbacks run there.
	 */
	private LoaderHandler<T> handler;
	// 持有Activity弱引用,生命周期结束后,直接为null
	private WeakReference<BaseActivity> actRef;

	/**
	 * @param listener
	 * @param activity
	 */
	public Loader(LoadListener<T> listener, BaseActivity activity){
		// Messages go to the given listener, so this Loader's own callback methods are never
		// called, including the activity handling in onLoingCheckError.
		this.handler = new LoaderHandler<T>(listener);
		actRef = new WeakReference<BaseActivity>(activity);
	}

	/**
	 * @param listener
	 */
	public Loader(LoadListener<T> listener){
		this.handler = new LoaderHandler<T>(listener);
		actRef = new WeakReference<BaseActivity>(null);
	}

	/**
	 * default
	 */
	public Loader() {
		// The Loader is its own listener. Subclasses override the callbacks below; without
		// overrides only onLoingCheckError does anything, and here it has no activity to act on.
		handler = new LoaderHandler<T>(this);
		actRef = new WeakReference<BaseActivity>(null);
	}

	/**
	 * 请在{@link BaseActivity}及其子类中调用
	 * @param activity 传入this
	 */
	public Loader(BaseActivity activity) {
		// Same as the default constructor, but onLoingCheckError can reach the activity while it
		// is still alive.
		handler = new LoaderHandler<T>(this);
		actRef = new WeakReference<BaseActivity>(activity);
	}

	/**
	 * No context is passed, so the request neither reads nor writes the URL cache; the parameter
	 * string is empty.
	 */
	public void loadAssessByAsync(String url) {
		new Thread(new LoadRunnable("GET",getEntityClass(), url, "")).start();
	}

	/**
	 * A context enables the cache paths; a null config falls back to LoadConfig.getInstance().
	 */
	public void loadAssessByAsync(String url, Context ctx, LoadConfig config) {
		new Thread(new LoadRunnable("GET",getEntityClass(), url, "", ctx, config)).start();
	}

	public void loadAssessByPostAsync(String url, String params) {
		new Thread(new LoadRunnable("POST",getEntityClass(), url, params)).start();
	}

	public void loadAssessByPostAsync(String url, String params, Context ctx, LoadConfig config) {
		new Thread(new LoadRunnable("POST",getEntityClass(), url, params, ctx, config)).start();
	}

	/**
	 * Uses a new LoadConfig with its defaults and no context, so no cache lookup or save happens.
	 */
	public void loadAssessByPostAsyncForFiles(String url, Map<String, String> params,Map<String, File> files){
		new Thread(new LoadRunnable(getEntityClass(), url, params, files)).start();
	}

	/**
	 * Runs only HttpOperation.loginCheck on a new thread and reports LOGIN_CHECK_ERROR or
	 * LOGIN_CHECK_SUCCESS with a user-facing text in msg.obj.
	 */
	public void loginCheck(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isCheck = new HttpOperation().loginCheck();
				Message msg = handler.obtainMessage();
				if(!isCheck){
					msg.what = LoaderConstants.LOGIN_CHECK_ERROR;
					msg.obj = "身份验证失败，请重新登录！";
				}else{
					msg.what = LoaderConstants.LOGIN_CHECK_SUCCESS;
					msg.obj = "验证成功";
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Holds one request's inputs and runs it on a worker thread. Every outcome goes through the
	 * outer handler; only the logout cleanup is posted straight to the main looper.
	 */
	private class LoadRunnable implements Runnable {
		private Class<T> entityClass;
		private String method, url, parmas;
		private Map<String, String> map;
		private Map<String, File> files;
		private LoadConfig config;
		/**
		 * Weak so a pending request does not keep a context alive; once it is cleared, cache reads
		 * and saves are skipped.
		 */
		private WeakReference<Context> ctxRef;

		public LoadRunnable(String method,Class<T> entityClass, String url, String parmas, Context ctx, LoadConfig config) {
			this.method = method;
			this.entityClass = entityClass;
			this.url = url;
			this.parmas = parmas;
			ctxRef = new WeakReference<Context>(ctx);
			if(config != null){
				this.config = config;
			}else{
				this.config = LoadConfig.getInstance();
			}
			// If the config has no cache key yet, this request's url and params become the key
			// used by the cache lookup and by SimpleRequest.save; a key already set in the config
			// is kept.
			if(this.config.getSaveUrl() == null){
				this.config.setSaveUrl(url);
			}
			if(this.config.getSaveParams() == null){
				this.config.setSaveParams(parmas);
			}
		}

		public LoadRunnable(String method,Class<T> entityClass, String url, String parmas) {
			this.method = method;
			this.entityClass = entityClass;
			this.url = url;
			this.parmas = parmas;
			this.config = LoadConfig.getInstance();
			this.ctxRef = new WeakReference<Context>(null);
		}

		public LoadRunnable(Class<T> entityClass, String url, Map<String, String> parmas,Map<String, File> files) {
			method = "POST_FILES";
			this.entityClass = entityClass;
			this.url = url;
			this.map = parmas;
			this.files = files;
			this.config = new LoadConfig();
			this.ctxRef = new WeakReference<Context>(null);
		}

		@Override
		public void run() {
			// With caching on, a fresh cache entry ends the request here. When isPrepared is true
			// and the entry is stale, the stale data is still delivered but the request goes on,
			// so the listener can get a cache callback and then a network one.
			if(config.isCache() && parseCacheData(config.isPrepared())){//第一次(或过期)仍然需要请求网络
				return;
			}
			HttpOperation operation = new HttpOperation();
			// Stays false unless the config asks for a check, so the login-failure branch below
			// fires only when isCheckLogin is true.
			boolean isCheckLogin = false;
			if(config.isCheckLogin()){//登录验证
				isCheckLogin = operation.loginCheck();
			}
			String json;
			if("POST_FILES".equals(method)){
				json = operation.connectPostbyFile(url, map, files);
			}else{
				if(config.isCheckLogin() || config.isNewHttpConn()){
					json = operation.getDatabyNetAfterCheck(method, url, parmas);
				}else{
					json = operation.getDatabyNet(method, url, parmas);
				}
			}
			// Null or empty replies skip logging and the special checks and go straight to
			// parseJson, which reports them as a network error because empty text fails JSON
			// parsing.
			if(json != null && !"".equals(json)){
				// Logging skips the message-center list URL; an exception while pretty-printing is
				// swallowed so it cannot stop the request.
				if(config.isShowLog() && !url.contains("messagecenter/listmessage")){
					HealLog.e("Url::"+url);
					HealLog.e("Params::"+parmas);
					try {
						HealLog.e("Results::\n"+LogParserJson.json(json));
					} catch (Exception e) {}
				}
				// A reply equal to this permission-denied text is reported as a network failure
				// instead of being parsed.
				if("socket failed: EACCES (Permission denied)".equals(json)){
					Message msg = handler.obtainMessage();
					msg.what = LoaderConstants.LOADER_NET_ERROR;
					msg.obj = "联网失败，请检查网络设置！";
					handler.sendMessage(msg);
					return;
				}else if(config.isCheckLogin() && !isCheckLogin){
					Message msg = handler.obtainMessage();
					msg.what = LoaderConstants.LOGIN_CHECK_ERROR;
					msg.obj = "身份验证失败，请重新登录！";
					handler.sendMessage(msg);
					return;
				}
			}
			parseJson(json);
		}

		/**
		 * @param isLogin 缓存过期时是否仍返回缓存
		 * @return
		 */
		private boolean parseCacheData(boolean isLogin){//解析缓存文件
			Context ctx = ctxRef.get();
			if(ctx != null){
				BaseDBServer server = BaseDBServer.getInstance(ctx);
				UrlCache urlCache = server.queryUrl(config.getSaveUrl(), config.getSaveParams());
				if(urlCache != null){
					// Compares the distance between the stored overdue time and now with cacheTime
					// in milliseconds. Example: saved at S with cacheTime 60 gives overdue
					// S+60000; at S+10000 the distance 50000 is within 60000, so it is fresh; at
					// S+130000 the distance is 70000, so it is stale.
					if(Math.abs(urlCache.getOverdue()-System.currentTimeMillis()) <= config.getCacheTime()*1000L){
						parseCacheJson(urlCache.getJson(),urlCache);
						return true;
					}else{
						if(isLogin){
							parseCacheJson(urlCache.getJson(),urlCache);
						}
					}
				}
			}
			return false;
		}

		/**
		 * For local configs the UrlCache row itself is sent. Otherwise the stored body is parsed
		 * like a live reply, and only success or logout/useover statuses have any effect; any
		 * other status, or JSON lacking status or errMsg, sends nothing.
		 */
		private void parseCacheJson(String cacheJson,UrlCache cache){//解析缓存
			Message msg = handler.obtainMessage();
			if(config.isLocal()){
				msg.what = LoaderConstants.LOADER_CACHE_LOCAL;//返回缓存,代表这是一个本地操作(添加或修改数据)
				msg.obj = cache;//返回本地数据缓存信息
				handler.sendMessage(msg);
			}else{
				try {
					JSONObject json = new JSONObject(cacheJson);
					String status = json.getString("status");
					final String errMsg = json.getString("errMsg");
					// status and errMsg are removed so the remaining object matches the entity
					// fields Gson fills.
					json.remove("status");
					json.remove("errMsg");
					cacheJson = json.toString();
					if("success".equals(status)){
						msg.what = LoaderConstants.LOADER_CACHE_SUCCESS;
						parseJsonData(msg,cacheJson);
						handler.sendMessage(msg);
					}else if("logout".equals(status) || "useover".equals(status)){
						// The cleanup runs on the main thread because it shows a toast, calls into
						// the current activity and sends a broadcast.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override public void run() {
						UtilToast.show(errMsg);
						SharedPreferences preferences = DoctorApplication.getCtx().getSharedPreferences("shared", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("auto_login", false);
						editor.commit();
						JPushInterface.deleteAlias(DoctorApplication.getCtx(),1);
						JPushInterface.stopPush(DoctorApplication.getCtx());
						SharedServer.setLoginPwd(DoctorApplication.getCtx(), null);
						DoctorApplication.clearData();
						Constant.SESSION_ID = null;
						SharedServer.removeRunningKeys(DoctorApplication.getCtx().getSharedPreferences("shared", Context.MODE_PRIVATE));
						MsgDBServer.getInstance(DoctorApplication.getCtx()).deleteAll();
						DocInfoDBServer.getInstance(DoctorApplication.getCtx()).deleteAll();
						Intent intent = new Intent();
						intent.setAction("ACTION_HTOH_FINISH_ACTIVITY");
						// The broadcast and retainlogin run only when a current activity exists
						// and it is not LoginActivity.
						if(!(DoctorApplication.curActivity==null)){
							if(!(DoctorApplication.curActivity.getClass().equals(LoginActivity.class))){
								DoctorApplication.getCtx().sendBroadcast(intent);
								DoctorApplication.curActivity.retainlogin();
							}
						}
						}});
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Sends exactly one result message, except on logout or useover, where it posts the
		 * cleanup and returns without a message and without the cache fallback.
		 */
		private void parseJson(String json) {
			Message msg = handler.obtainMessage();
			boolean isSuccess = false;
			if(json != null) {
				try {
					JSONObject jsonObj = new JSONObject(json);
					String status = jsonObj.getString("status");
					final String errMsg = jsonObj.getString("errMsg");
					jsonObj.remove("status");
					jsonObj.remove("errMsg");
					String dataJson = jsonObj.toString();
					if ("success".equals(status)) {
						isSuccess = true;
						msg.what = LoaderConstants.LOADER_SUCCESS;
						// The full raw reply, status and errMsg included, is stored before save or
						// add, because SimpleRequest.save reads it from config.getJsonResult() to
						// write the cache row.
						config.setJsonResult(json);
						Requestable request = parseJsonData(msg,dataJson);
						Context ctx = ctxRef.get();
						// Saving needs a parsed entity, a live context and saveCache enabled; a
						// cleared context skips it.
						if(request != null && ctx != null && config.isSaveCache()){
							Log.e("parseJson: ","5555");
							if(config.isAdd()){
								request.add(ctx, config);
							}else{
								request.save(ctx, config);
							}
							// For local operations the success message is replaced by
							// LOADER_SUCCESS_LOCAL carrying the cache row just written, re-read by
							// the same key.
							if(config.isLocal()){//代表这是一个本地操作(添加或修改数据)
								BaseDBServer server = BaseDBServer.getInstance(ctx);
								UrlCache entity = server.queryUrl(config.getSaveUrl(), config.getSaveParams());
								msg.what = LoaderConstants.LOADER_SUCCESS_LOCAL;
								msg.obj = entity;
							}
						}
					} else {
						if("logout".equals(status) || "useover".equals(status)){
							new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override public void run() {
							UtilToast.show(errMsg);
							SharedPreferences preferences = DoctorApplication.getCtx().getSharedPreferences("shared", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putBoolean("auto_login", false);
							editor.commit();
							JPushInterface.deleteAlias(DoctorApplication.getCtx(),1);
							JPushInterface.stopPush(DoctorApplication.getCtx());
							SharedServer.setLoginPwd(DoctorApplication.getCtx(), null);
							DoctorApplication.clearData();
							Constant.SESSION_ID = null;
							SharedServer.removeRunningKeys(DoctorApplication.getCtx().getSharedPreferences("shared", Context.MODE_PRIVATE));
							MsgDBServer.getInstance(DoctorApplication.getCtx()).deleteAll();
							DocInfoDBServer.getInstance(DoctorApplication.getCtx()).deleteAll();
							Intent intent = new Intent();
							intent.setAction("ACTION_HTOH_FINISH_ACTIVITY");
							if(!(DoctorApplication.curActivity==null)){
								if(!(DoctorApplication.curActivity.getClass().equals(LoginActivity.class))){
									DoctorApplication.getCtx().sendBroadcast(intent);
									DoctorApplication.curActivity.retainlogin();
								}
							}
							}});
							return;
						}else{
							msg.what = LoaderConstants.LOADER_SERVER_ERROR;
							msg.obj = errMsg;
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					msg.what = LoaderConstants.LOADER_NET_ERROR;
					msg.obj = "获取数据失败，请检查网络连接";
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = LoaderConstants.LOADER_NET_ERROR;
					msg.obj = "获取数据失败，请检查网络连接";
				}
			} else {
				msg.what = LoaderConstants.LOADER_NET_ERROR;
				msg.obj = "获取数据失败，请检查网络连接";
			}
			handler.sendMessage(msg);
			// On any non-success outcome with cacheResult set, the error is sent first, then any
			// stored entry, fresh or stale, goes out as a cache callback, so the listener may see
			// onError followed by onCacheSuccess.
			if(!isSuccess && config.isCacheResult()){
				parseCacheData(config.isCacheResult());
			}
		}

		/**
		 * @param msg 发送的消息
		 * @param jsonData 数据部分的json格式
		 * @return 返回T类型
		 */
		private T parseJsonData(Message msg,String jsonData){
			Gson gson = new Gson();
			T result = gson.fromJson(jsonData, entityClass);
			if(result instanceof ArrayRequest){
				msg.obj = ((ArrayRequest)result).getResults();
			}else if(result instanceof ObjectRequest){
				msg.obj = ((ObjectRequest<?>)result).getResults();
			}else{
				msg.obj = result;
			}
			return result;
		}
	}

	/**
	 * @return 获取第一个泛型T的类型
	 */
	@SuppressWarnings("unchecked")
	private Class<T> getEntityClass(){
		// Works only when the runtime class directly extends Loader with a concrete argument, e.g.
		// new Loader<Foo>(this){}. A plain new Loader<Foo>() has Object as superclass, so the cast
		// to ParameterizedType throws ClassCastException.
		return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	private static class LoaderHandler<T> extends Handler {
		/**
		 * Soft reference: once memory pressure clears the listener, handleMessage drops every
		 * later message.
		 */
		private SoftReference<LoadListener<T>> mLoadPrefer;

		public LoaderHandler(LoadListener<T> load) {
			mLoadPrefer = new SoftReference<LoadListener<T>>(load);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			LoadListener<T> load = mLoadPrefer.get();
			if (load == null) {
				return;
			}
			switch (msg.what) {
			case LoaderConstants.LOADER_CACHE_LOCAL:	//本地缓存
				load.onCacheLocal((UrlCache) msg.obj);
				break;
			case LoaderConstants.LOADER_SUCCESS_LOCAL:	//服务器返回成功,存储了数据到本地
				load.onSuccessLocal((UrlCache)msg.obj);
				break;
			case LoaderConstants.LOADER_SUCCESS:		//成功
				// The choice rests on the runtime type of msg.obj set in parseJsonData; the casts
				// to T are unchecked.
				if(msg.obj instanceof List){
					load.onSuccess((List<T>)msg.obj);
				}else{
					load.onSuccess((T)msg.obj);
				}
				break;
			case LoaderConstants.LOADER_NET_ERROR: 		// 网络访问异常
				load.onError((String)msg.obj);
				break;
			case LoaderConstants.LOADER_SERVER_ERROR:   //服务器返回错误信息
				load.onError((String)msg.obj);
				break;
			case LoaderConstants.LOGIN_CHECK_ERROR: 		// 身份验证失败
				load.onLoingCheckError((String)msg.obj);
				break;
			case LoaderConstants.LOGIN_CHECK_SUCCESS: 		// 身份验证成功
				load.onLoingCheckSuccess(msg.obj);
				break;
			case LoaderConstants.LOADER_CACHE_SUCCESS:  //缓存成功
				if(msg.obj instanceof List){
					load.onCacheSuccess((List<T>)msg.obj);
				}else{
					load.onCacheSuccess((T)msg.obj);
				}
				break;
			case LoaderConstants.LOADER_CACHE_ERROR:    //缓存失败
				load.onCacheError((String)msg.obj);
				break;
			}
		}
	}

	/**
	 * Empty defaults so a subclass overrides only the callbacks it needs.
	 */
	@Override
	public void onLoingCheckSuccess(Object obj) {

	}

	@Override
	public void onLoingCheckError(String errMsg) {
		// Used only when the Loader is its own listener: while the activity is alive it shows the
		// error, hides the loading indicator and calls loginCheckError.
		BaseActivity act = actRef.get();
		if(act != null){
			act.showToast(errMsg);
			act.dismissLoading();
			act.loginCheckError();
		}
	}

	@Override
	public void onCacheSuccess(List<T> result) {

	}

	@Override
	public void onCacheSuccess(T result) {

	}

	@Override
	public void onCacheError(String msg) {

	}

	@Override
	public void onCacheLocal(UrlCache result) {

	}

	@Override
	public void onSuccessLocal(UrlCache result) {

	}

	@Override
	public void onSuccess(List<T> result) {

	}

	@Override
	public void onSuccess(T result) {

	}

	@Override
	public void onError(String msg) {

	}
}
