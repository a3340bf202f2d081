/*
 * Builds an OkHttp POST request whose body is a multipart form made by reflection from this
 * object's fields. Each field from getFields becomes one form part: a File is sent as an
 * image/jpeg file part under its own file name, and any other value as its String.valueOf text.
 * Fields without HttpGet also go through acceptsKey, isValidValue and formatValue into putValue.
 * The request is finished by configureBuilder, given the URL from getUrl and returned, or null if
 * building fails. A private helper adds possibly compressed file parts, and a wrapper body reports
 * upload progress on the main thread.
 */
package com.lanlavio.helper.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.lanlavio.helper.http.compress.CompressFile;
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

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

@HttpCache
@HttpEncoder
@HttpFiltration
@HttpFinish
@HttpGZIP
@HttpInlet
@HttpNew
@HttpSecret
@HttpSeparator
@HttpServer
public class AsyPostBodyForm<T> extends Asy<T> {

    /**
     * Creates the request without a callback, so Asy receives null.
     */
    public AsyPostBodyForm() {
        super(null);
    }

    public AsyPostBodyForm(AsyCallBack<T> cb) {
        super(cb);
    }

    @Override
    Request buildRequest() throws Exception {
        // The order of this list decides the order of parts in the form.
        List<Field> listField = getFields();
        MultipartBody.Builder type = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (int i = 0; i < listField.size(); i++) {
            try {
                Field f = listField.get(i);
                String key = f.getName();
                // If reading the field throws, the outer catch drops that field silently and the
                // loop goes on.
                Object value = f.get(this);
                // A null value fails this test and is sent as the text "null".
                if (value instanceof File) {
                    type.addFormDataPart(key, ((File) value).getName(), RequestBody.create(
                            MediaType.parse("image/jpeg"), (File) value));
                } else {
                    type.addFormDataPart(key, String.valueOf(value));
                }
                // Fields marked HttpGet are still sent in the body but are not passed to putValue.
                if (f.getAnnotation(HttpGet.class) == null) {
                    try {
                        // A failure here is only printed, and the part already added stays in the
                        // form.
                        if (acceptsKey(key) && isValidValue(value)) {
                            putValue(key, formatValue(value));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
            }
        }
        try {
            Logger.e("RequestBody: " + new Gson().toJson(type));
            // The value returned by the Http log call with getUrl() is used as the URL, and any
            // exception from configuring or building lands in the catch below.
            return configureBuilder(new Request.Builder()).url(Http.getInstance().log(this.getClass().toString() + "->post: %s", getUrl())).post(type.build()).build();
        } catch (Exception e) {
            // Stores the message in TOAST and logs it, so callers must handle a null request.
            Http.getInstance().log(this.getClass().toString() + "->post: %s", TOAST = "\u8bf7\u6c42\u6a21\u5757\u751f\u6210\u5931\u8d25");
            return null;
        }
    }

    /**
     * Replaces a CompressFile with its compressed file and sends it as image/png under the fixed
     * name "head_image". The original file name is only logged, and errors are swallowed.
     */
    private void addFilePart(MultipartBody.Builder type, String key,
                             File file, int index) {
        try {
            String field_name = fieldKey(key, index);
            String file_name = file.getName();
            File f = file;
            if (f instanceof CompressFile) {
                f = ((CompressFile) f).compressedFile();
            }
            type.addFormDataPart(field_name, "head_image", RequestBody.create(MediaType.parse("image/png"), f));
            Http.getInstance().log(this.getClass().toString() + "->post: %s", "type=" + requestType + " file_name=" + file_name + " file=" + field_name);
        } catch (Exception e) {
        }
    }

    private class ProgressRequestBody extends RequestBody {

        private AsyCallBack callBack;// 此包裝類中進度回調實例
        private RequestBody body;// 實際等待被包裝的請求體
        private Handler handler;// 主要用於更新ui
        private BufferedSink sink;// 包裝完成的BufferedSink
        private long bytesWritten = 0;// 寫入的文件大小
        private long totalLength;// 文件的總大小

        public ProgressRequestBody(RequestBody body, AsyCallBack callBack) {
            // Bound to the main looper so the callbacks run on the UI thread, with msg.what
            // carrying the percentage.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        // A failing callback is ignored so that the second update below still
                        // runs.
                        ProgressRequestBody.this.callBack.onProgress(totalLength,
                                bytesWritten, msg.what);
                    } catch (Exception e) {
                    }
                    try {
                        pd.progress(dl, totalLength, bytesWritten, msg.what);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            this.body = body;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            // Reports the wrapped body's type, boundary included.
            return body.contentType();
        }

        @Override
        public long contentLength() {
            try {
                return body.contentLength();
            } catch (IOException e) {
                return 0;
            }
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            bytesWritten = 0;
                this.sink = Okio.buffer(new ForwardingSink(sink) {
                    @Override
                    public void write(Buffer source, long byteCount)
                            throws IOException {
                        super.write(source, byteCount);
                        // The total is fetched on the first write and reused after that.
                        if (totalLength == 0) {
                            totalLength = contentLength();
                        }
                        // For example, with a total of 2000 and 500 bytes written, the message
                        // sent has what = 25.
                        bytesWritten += byteCount;
                        // 以百分比通知主线程
                        handler.sendEmptyMessage((int) ((float) bytesWritten
                                / totalLength * 100));
                    }
                });

            // The flush pushes the bytes still buffered in the wrapper out to the real sink.
            body.writeTo(this.sink);
            this.sink.flush();
        }
    }

}
