/*
 * Builds an OkHttp POST request whose JSON body is made from this object's own field values.
 * buildRequest reads each field returned by requestFields() from this instance and keys it by
 * field name. It serializes that map with Gson and posts it to serverUrl() plus requestPath(),
 * using a builder first passed through setupBuilder. If building fails, it records a message in
 * TOAST, logs it, and returns null.
 */
package com.lanlavio.helper.http;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lanlavio.helper.http.note.HttpCache;
import com.lanlavio.helper.http.note.HttpEncoder;
import com.lanlavio.helper.http.note.HttpFiltration;
import com.lanlavio.helper.http.note.HttpFinish;
import com.lanlavio.helper.http.note.HttpGZIP;
import com.lanlavio.helper.http.note.HttpInlet;
import com.lanlavio.helper.http.note.HttpNew;
import com.lanlavio.helper.http.note.HttpSecret;
import com.lanlavio.helper.http.note.HttpSeparator;
import com.lanlavio.helper.http.note.HttpServer;
import com.lanlavio.helper.http.note.HttpSign;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

@HttpFinish
@HttpServer
@HttpSign
@HttpSecret
@HttpFiltration
@HttpCache
@HttpEncoder
@HttpInlet
@HttpSeparator
@HttpGZIP
@HttpNew
public class AsyPostBody<T> extends Asy<T> {
    public AsyPostBody(AsyCallBack<T> callBack) {
        super(callBack);
    }

    @Override
    Request buildRequest() throws Exception {
        final List<Field> f = requestFields();
        final Map params = new HashMap<>();
        for (Field field : f) {
            try {
                // Values are keyed by field name in a HashMap, so if two fields share a name, the
                // later one replaces the earlier.
                params.put(field.getName(), field.get(this));
            } catch (Exception e) {
                // fields that cannot be read are left out of the body
            }
        }
        try {
            // The map is serialized twice, once here for the log and again for the body, so both
            // outputs match.
            Logger.e("RequestBody: " + new Gson().toJson(params));
            return setupBuilder(new Request.Builder())
                    .url(Http.getInstance().log(getClass().toString() + "->post: %s", serverUrl() + requestPath()))
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params)))
                    .build();
        } catch (Exception e) {
            // A failure anywhere in URL or body construction ends up here, leaving TOAST set for
            // later display.
            TOAST = "请求模块生成失败";
            Http.getInstance().log(getClass().toString() + "->post: %s", TOAST);
        }
        // Reached only after the catch, so a null request always means TOAST was set.
        return null;
    }
}
