/*
 * Base of the library's requests: a subclass declares its parameters as fields and names its
 * address with @HttpServer + @HttpInlet; buildRequest (AsyPostBody: JSON, AsyPostBodyForm: multipart)
 * turns the fields into a request, execute sends it on a plain thread and hands the answer, parsed
 * by Gson into the callback's type, to the callback on the main thread. The other http.note
 * annotations tune the request: see each one.
 */
package com.lanlavio.helper.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lanlavio.helper.http.note.HttpCache;
import com.lanlavio.helper.http.note.HttpEncoder;
import com.lanlavio.helper.http.note.HttpFiltration;
import com.lanlavio.helper.http.note.HttpFinish;
import com.lanlavio.helper.http.note.HttpGZIP;
import com.lanlavio.helper.http.note.HttpGet;
import com.lanlavio.helper.http.note.HttpInlet;
import com.lanlavio.helper.http.note.HttpNew;
import com.lanlavio.helper.http.note.HttpSecret;
import com.lanlavio.helper.http.note.HttpSeparator;
import com.lanlavio.helper.http.note.HttpServer;
import com.lanlavio.helper.http.note.HttpSign;
import com.lanlavio.helper.util.UtilInstance;
import com.lanlavio.helper.util.UtilMD5;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * T is the type handed to onSuccess; parse picks the Gson target from the callback's generic
 * argument.
 */
public abstract class Asy<T> {

	/**
	 * Created lazily under the Asy.class lock and shared by all requests; each request derives its
	 * own client from it.
	 */
	private static OkHttpClient sharedClient;

	/** 请求失败时给用户看的话 */
	protected String TOAST;
	protected String requestType = "POST";
	/** 上传进度的显示和它的标记 */
	protected OnProgress pd;
	protected Object dl;

	private final AsyCallBack<T> callBack;
	/** putValue 收集的参数（文字），见 getValues */
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public interface OnProgress {
		void progress(Object tag, long total, long written, int percent);
	}

	public Asy(AsyCallBack<T> callBack) {
		this.callBack = callBack;
	}

	/**
	 * Returning null counts as a failure, with TOAST as the message.
	 */
	abstract Request buildRequest() throws Exception;

	public Asy<T> setProgress(OnProgress pd, Object dl) {
		this.pd = pd;
		this.dl = dl;
		return this;
	}

	/*------------------------地址-----------------------*/

	protected String serverUrl() {
		HttpServer server = getClass().getAnnotation(HttpServer.class);
		// Without @HttpServer or @HttpInlet that part is empty, and getUrl joins the two without
		// adding a separator: "base/" plus "login" gives "base/login".
		return server == null ? "" : server.value();
	}

	protected String requestPath() {
		HttpInlet inlet = getClass().getAnnotation(HttpInlet.class);
		return inlet == null ? "" : inlet.value();
	}

	/**
	 * 服务器地址 + 路径，@HttpGet 字段接为地址参数
	 */
	protected String getUrl() throws Exception {
		StringBuilder url = new StringBuilder(serverUrl() + requestPath());
		HttpEncoder encoder = getClass().getAnnotation(HttpEncoder.class);
		// An unknown charset name makes URLEncoder throw, and that exception leaves getUrl.
		String charset = encoder == null ? "UTF-8" : encoder.value();
		for (Field f : requestFields()) {
			Object value = f.get(this);
			// Only non-null @HttpGet fields are appended, "?" first unless the path already has
			// one: id = 5 and tags = [a, b] give "?id=5&tags=a%2Cb".
			if (f.getAnnotation(HttpGet.class) != null && value != null) {
				url.append(url.indexOf("?") < 0 ? "?" : "&").append(URLEncoder.encode(f.getName(), charset)).append("=").append(URLEncoder.encode(formatValue(value), charset));
			}
		}
		return url.toString();
	}

	/*------------------------字段-----------------------*/

	/**
	 * 子类声明的实例字段（父类在前），除去 @HttpFiltration 列出的
	 */
	protected List<Field> requestFields() {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		// Walks from the runtime class up to, but not including, Asy, inserting at the front so
		// superclass fields come first; Asy's own fields never count. Order within a class follows
		// getDeclaredFields.
		for (Class<?> c = getClass(); c != null && c != Asy.class; c = c.getSuperclass()) {
			classes.add(0, c);
		}
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c : classes) {
			for (Field f : c.getDeclaredFields()) {
				// Synthetic fields, such as an inner class's reference to its outer instance, and
				// static fields are never parameters.
				if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && acceptsKey(f.getName())) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	protected List<Field> getFields() {
		return requestFields();
	}

	protected boolean acceptsKey(String key) {
		HttpFiltration filtration = getClass().getAnnotation(HttpFiltration.class);
		// Names are matched exactly against @HttpFiltration, and an empty name is always rejected.
		return key != null && key.length() > 0 && (filtration == null || !Arrays.asList(filtration.value()).contains(key));
	}

	protected boolean isValidValue(Object value) {
		// Null values and File values are left out of the signature in sign.
		return value != null && !(value instanceof java.io.File);
	}

	/**
	 * 数组、集合用 @HttpSeparator 的分隔符连起来，其余取 String.valueOf
	 */
	protected String formatValue(Object value) {
		Collection<?> items = null;
		// Arrays of any element type, primitives included, are read through reflect.Array, which
		// boxes them: int[]{1, 2, 3} gives "1,2,3", or "1|2|3" with @HttpSeparator("|").
		if (value instanceof Collection) {
			items = (Collection<?>) value;
		} else if (value != null && value.getClass().isArray()) {
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < Array.getLength(value); i++) {
				list.add(Array.get(value, i));
			}
			items = list;
		}
		if (items == null) {
			// A null value becomes the text "null".
			return String.valueOf(value);
		}
		HttpSeparator separator = getClass().getAnnotation(HttpSeparator.class);
		StringBuilder sb = new StringBuilder();
		for (Object item : items) {
			// Separators go only between items, so an empty collection gives "".
			if (sb.length() > 0) {
				sb.append(separator == null ? "," : separator.value());
			}
			sb.append(item);
		}
		return sb.toString();
	}

	protected void putValue(String key, String value) {
		// Putting a key again replaces its value but keeps its first position in the
		// LinkedHashMap.
		values.put(key, value);
	}

	public Map<String, String> getValues() {
		// The live map is returned, so callers see and can change later puts.
		return values;
	}

	/**
	 * 同名多个文件的字段名：第一个用原名，之后为 名1、名2…
	 */
	protected String fieldKey(String key, int index) {
		// ("file", 0) gives "file"; ("file", 2) gives "file2".
		return index == 0 ? key : key + index;
	}

	/*------------------------请求-----------------------*/

	/**
	 * 请求头：Cache-Control（@HttpCache），Accept-Encoding（@HttpGZIP 为 false 时），签名（@HttpSign + @HttpSecret）
	 */
	protected Request.Builder setupBuilder(Request.Builder builder) throws Exception {
		HttpCache cache = getClass().getAnnotation(HttpCache.class);
		// Cache-Control is always sent, taking the annotation's value when there is one.
		builder.header("Cache-Control", cache == null ? AsyType.NO_CACHE : cache.value());
		HttpGZIP gzip = getClass().getAnnotation(HttpGZIP.class);
		// Only @HttpGZIP(false) asks for identity; otherwise no Accept-Encoding is set here.
		if (gzip != null && !gzip.value()) {
			builder.header("Accept-Encoding", "identity");
		}
		HttpSign sign = getClass().getAnnotation(HttpSign.class);
		// The annotation's value is the header name, and an empty name sends no signature.
		if (sign != null && sign.value().length() > 0) {
			builder.header(sign.value(), sign());
		}
		return builder;
	}

	/**
	 * Hook for subclasses; by default it only applies setupBuilder.
	 */
	protected Request.Builder configureBuilder(Request.Builder builder) throws Exception {
		return setupBuilder(builder);
	}

	/**
	 * 字段按名排序连成 "名=值&amp;…"，接上 @HttpSecret 的密钥，取 MD5（文件字段不参加）
	 */
	protected String sign() throws Exception {
		// TreeMap sorts names case-sensitively. With a = 1, b = 2 and secret s, the signed text is
		// "a=1&b=2&s"; without a secret it ends with "&". Every valid field is included, not only
		// @HttpGet ones, and putValue entries are not.
		Map<String, String> sorted = new TreeMap<String, String>();
		for (Field f : requestFields()) {
			Object value = f.get(this);
			if (isValidValue(value)) {
				sorted.put(f.getName(), formatValue(value));
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		HttpSecret secret = getClass().getAnnotation(HttpSecret.class);
		sb.append(secret == null ? "" : secret.value());
		return UtilMD5.MD5Encode(sb.toString(), "UTF-8");
	}

	private OkHttpClient client() {
		HttpFinish finish = getClass().getAnnotation(HttpFinish.class);
		// Seconds, default 30; callTimeout bounds the whole call, from connecting to reading the
		// body.
		int timeout = finish == null ? 30 : finish.value();
		HttpNew httpNew = getClass().getAnnotation(HttpNew.class);
		synchronized (Asy.class) {
			if (sharedClient == null) {
				sharedClient = new OkHttpClient();
			}
			// @HttpNew(true) builds a client that shares nothing with sharedClient; otherwise
			// newBuilder shares its connection pool and dispatcher.
			OkHttpClient.Builder builder = httpNew != null && httpNew.value() ? new OkHttpClient.Builder() : sharedClient.newBuilder();
			return builder.callTimeout(timeout, TimeUnit.SECONDS).build();
		}
	}

	/**
	 * 在子线程发请求，结果回到主线程：成功 onSuccess（应答按回调的类型解析），失败 onFail
	 */
	public void execute() {
		// Bound to the main looper, so the callback lands on the main thread whatever thread calls
		// execute.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				T result = null;
				String fail = null;
				try {
					// Each call starts a new thread that cannot be cancelled from here.
					Request request = buildRequest();
					if (request == null) {
						fail = TOAST;
					} else {
						Response response = client().newCall(request).execute();
						String body = response.body() == null ? "" : response.body().string();
						// A non-2xx reply fails with its code: 404 gives "请求失败: 404".
						if (response.isSuccessful()) {
							result = parse(body);
						} else {
							fail = TOAST = "请求失败: " + response.code();
						}
						response.close();
					}
				} catch (Exception e) {
					// Any exception, including a Gson parse error, ends up here; a null message
					// gives "请求失败: null".
					fail = TOAST = "请求失败: " + e.getMessage();
				}
				final T r = result;
				final String f = fail;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Without a callback the request is still sent and the outcome is dropped.
						if (callBack == null) {
							return;
						}
						// Success means only that fail is null. A null request with TOAST still
						// null therefore reaches onSuccess(null), and so can an empty body parsed
						// by Gson.
						if (f == null) {
							callBack.onSuccess(r);
						} else {
							callBack.onFail(f);
						}
					}
				});
			}
		}.start();
	}

	@SuppressWarnings("unchecked")
	private T parse(String body) {
		// Uses the callback class's first type argument as given by UtilInstance.GenericityClass;
		// none, or String, returns the body text unparsed.
		Class<?> type = callBack == null ? null : UtilInstance.GenericityClass(callBack.getClass(), 0);
		if (type == null || type == String.class) {
			return (T) body;
		}
		return (T) new Gson().fromJson(body, type);
	}
}
