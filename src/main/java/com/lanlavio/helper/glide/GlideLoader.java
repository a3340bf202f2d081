/*
 * Loads remote URLs, local files and drawable resource ids into ImageViews through Glide, using
 * one shared instance. Its placeholder id, error id, corner radius and gif mode are set through
 * init, setCorner and setGifLoad, and every overload without its own values reads them. Each
 * URL-based get builds a RequestOptions and then branches on whether the URL contains ".gif": gif
 * URLs skip the memory cache and load either animated or as one still bitmap, while other URLs
 * load as bitmaps whose transformed result is cached on disk. A separate batch path queues
 * OnDownloadCallBack tasks with add, downloads them on a background thread inside handler, and
 * posts each finished task and then an end signal back through a Handler.
 */
package com.lanlavio.helper.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lanlavio.helper.activity.ActivityStack;
import com.lanlavio.helper.app.AppApplication;
import com.lanlavio.helper.glide.transformations.BlurTransformation;
import com.lanlavio.helper.glide.transformations.GlideRoundTransform;
import com.lanlavio.helper.sign.Keep;
import com.lanlavio.helper.sign.KeepMembers;
import com.lanlavio.helper.util.UtilFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 基于 Glide 的图片加载工具（单例）
 */
@Keep
@KeepMembers
@SuppressWarnings(value = "unused")
public final class GlideLoader {

    /**
     * Log tag used by the get overloads; it is public and mutable, so a caller can change it on
     * the shared instance.
     */
    public String TAG = "GlideLoader";
    /*占位资源id*/
    private int placeholderResId;
    /*加载失败的资源id*/
    private int errorResId;
    /*裁剪半径*/
    private int corner;
    /*下载任务回调*/
    private List<OnDownloadCallBack> callbacks = new ArrayList<>();

    /**
     * When true, gif URLs load with asGif and a cross-fade so they animate; when false (the
     * default) they are decoded as a single still bitmap.
     */
    private boolean isGifLoad = false;

    /**
     * Private so that the only instance is the one held by SingletonHolder.
     */
    private GlideLoader() {
    }

    /**
     * 设置裁剪
     *
     * @param corner
     */
    public void setCorner(int corner) {
        // The shared radius is applied only on the gif branch of the get overloads that take no
        // radius argument, and to gif files in the five-argument loadFile; non-gif loads through
        // those methods are not rounded by it.
        this.corner = corner;
    }

    public void setGifLoad(boolean gifLoad) {
        // Affects every later gif URL load made through the shared instance, not just the next
        // one.
        isGifLoad = gifLoad;
    }

    /**
     * 初始化 占位资源id和 加载失败 的资源id
     *
     * @param placeholderResId
     */
    public void init(int placeholderResId) {
        // Passes 0 as the error id, so loads that use the stored ids get resource 0 as their error
        // image.
        this.init(placeholderResId, 0);
    }

    /**
     * @param placeholderResId 占位资源id
     * @param errorResId       失败id
     */
    public void init(int placeholderResId, int errorResId) {
        // The stored ids are handed to Glide as raw resource ids by the overloads without id
        // arguments; Glide resolves them only when it needs to show them.
        this.placeholderResId = placeholderResId;
        this.errorResId = errorResId;
    }


    /**
     * Unlike the stored-id overloads, this one resolves both ids into drawables immediately, so
     * both must name existing drawables at call time, before any load starts or fails.
     */
    public void get(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {

        // Logs every requested URL at error level; the empty catch means a logging failure never
        // stops the load.
        try {
            Log.e(TAG, "url: " + url);
        } catch (Exception e) {

        }

        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .placeholder(context.getResources()
                        .getDrawable(placeholderResId))
                .error(context.getResources()
                        .getDrawable(errorResId));


        if (url.contains(".gif")) {
            // Gif results are kept out of the memory cache, so each display decodes again from the
            // disk cache or network.
            requestOptions.skipMemoryCache(true);
            requestOptions.transform(new GlideRoundTransform(context, corner));
            // Animated path: asGif keeps all frames and the cross-fade runs when the image first
            // appears.
            if (isGifLoad) {
                Glide.with(context)
                        .asGif()
                        .load(url)
                        .apply(requestOptions)
                        .transition(DrawableTransitionOptions
                                .withCrossFade())
                        .into(imageView);
            } else {
                // Still path: the gif is decoded to one bitmap and no transition is played.
                requestOptions.dontAnimate();
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView);
            }
        } else {
            requestOptions.dontAnimate();
            // RESOURCE stores the decoded, transformed bitmap on disk rather than the original
            // download, so a later request with the same size and transforms reuses it.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
        }
    }


    /**
     * Blur variant with a placeholder only; no error drawable is set, so a failed load leaves the
     * placeholder shown.
     */
    public void get(Context context, String url, ImageView imageView, int placeholderResId, BlurTransformation blurTransformation) {
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .placeholder(context.getResources()
                        .getDrawable(placeholderResId));

        // bitmapTransform starts the options with the blur, and apply then merges in the priority
        // and placeholder built above.
        RequestOptions requestOptions1 = RequestOptions.bitmapTransform(blurTransformation).apply(requestOptions);

        if (url.contains(".gif")) {
            requestOptions1.skipMemoryCache(true);
            requestOptions1.transform(new GlideRoundTransform(context, corner));
            if (isGifLoad) {
                Glide.with(context)
                        .asGif()
                        .load(url)
                        .apply(requestOptions1)
                        .transition(DrawableTransitionOptions
                                .withCrossFade())
                        .into(imageView);
            } else {
                requestOptions1.dontAnimate();
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(requestOptions1)
                        .into(imageView);
            }
        } else {
            requestOptions1.dontAnimate();
            requestOptions1.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context).asBitmap().load(url).apply(requestOptions1).into(imageView);
        }
    }


    /**
     * 通用加载图片方法
     */
    public void get(Context context, String url, ImageView imageView) {

        try {
            Log.e(TAG, "url: " + url);
        } catch (Exception e) {

        }

        // Same three-way branch as the other get overloads, but placeholder and error come from
        // the ids stored by init.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .placeholder(placeholderResId)
                .error(errorResId);


        if (url.contains(".gif")) {

            requestOptions.skipMemoryCache(true);
            requestOptions.transform(new GlideRoundTransform(context, corner));
            if (isGifLoad) {
                Glide.with(context)
                        .asGif()
                        .load(url)
                        .apply(requestOptions)
                        .transition(DrawableTransitionOptions
                                .withCrossFade())
                        .into(imageView);
            } else {
                requestOptions.dontAnimate();
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView);
            }
        } else {
            requestOptions.dontAnimate();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
        }
    }

    /**
     * @param context   context
     * @param url       url
     * @param imageView imageview
     * @param cornerPx  px
     */
    public void get(Context context, String url, ImageView imageView, int cornerPx) {

        try {
            Log.e(TAG, "url: " + url);
        } catch (Exception e) {

        }

        // The caller's cornerPx rounds the image on both branches here; the shared corner field is
        // not read.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .placeholder(placeholderResId)
                .error(errorResId)
                .transform(new GlideRoundTransform(context, cornerPx));

        // Memory cache is skipped for gif URLs only; the rounded transform was already set for all
        // of them.
        if (url.contains(".gif")) {

            requestOptions.skipMemoryCache(true);
            if (isGifLoad) {
                Glide.with(context)
                        .asGif()
                        .load(url)
                        .apply(requestOptions)
                        .transition(DrawableTransitionOptions
                                .withCrossFade())
                        .into(imageView);
            } else {
                requestOptions.dontAnimate();
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView);
            }
        } else {
            requestOptions.dontAnimate();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
        }
    }

    /**
     * @param context          context
     * @param url              url
     * @param imageView        imageview
     * @param cornerPx         px
     * @param errorResId       错误图片
     * @param placeholderResId 占位图片
     */
    public void get(Context context, String url, ImageView imageView, int cornerPx, int errorResId, int placeholderResId) {

        try {
            Log.e(TAG, "url: " + url);
        } catch (Exception e) {

        }

        // Note the argument order: cornerPx, then errorResId, then placeholderResId, which is the
        // reverse of the id order in the five-argument overload without a radius.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .placeholder(context.getResources()
                        .getDrawable(placeholderResId))
                .error(context.getResources()
                        .getDrawable(errorResId))
                .transform(new GlideRoundTransform(context, cornerPx));

        if (url.contains(".gif")) {

            requestOptions.skipMemoryCache(true);
            if (isGifLoad) {
                Glide.with(context)
                        .asGif()
                        .load(url)
                        .apply(requestOptions)
                        .transition(DrawableTransitionOptions
                                .withCrossFade())
                        .into(imageView);
            } else {
                requestOptions.dontAnimate();
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView);
            }
        } else {
            requestOptions.dontAnimate();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
        }
    }

    /**
     * MultiTransformation runs its transforms in order, so the image is blurred first and the
     * corners are cut afterwards. The corner parameter here hides the shared field.
     */
    public void get(Context context, String url, ImageView imageView, BlurTransformation blurTransformation, int corner) {
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .placeholder(placeholderResId)
                .error(errorResId)
                .transform(new MultiTransformation<>(blurTransformation, new GlideRoundTransform(context, corner)));


        // Both the blur and the rounding apply on every branch because they were set before the
        // gif test.
        if (url.contains(".gif")) {

            requestOptions.skipMemoryCache(true);
            if (isGifLoad) {
                Glide.with(context)
                        .asGif()
                        .load(url)
                        .apply(requestOptions)
                        .transition(DrawableTransitionOptions
                                .withCrossFade())
                        .into(imageView);
            } else {
                requestOptions.dontAnimate();
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(requestOptions)
                        .into(imageView);
            }
        } else {
            requestOptions.dontAnimate();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context).asBitmap().load(url).apply(requestOptions).into(imageView);
        }

    }


    /**
     * 通用加载图片方法
     */
    public void loadFile(Context context, File file, ImageView iv) {

        // Files bypass both caches, so each load reads the file again; a file overwritten under
        // the same name shows its new content.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .placeholder(placeholderResId)
                .error(errorResId)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);


        // The gif test looks at the file name only, with the same substring rule as for URLs.
        if (file.getName().contains(".gif")) {
            requestOptions.dontAnimate();
            Glide.with(context)
                    .asGif()
                    .load(file)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv);
        } else {
            // Non-gif files are decoded as a bitmap without any rounding.
            Glide.with(context).asBitmap().load(file).apply(requestOptions).into(iv);
        }

    }


    /**
     * Resolves the given ids into drawables at call time; only gif files here get the shared
     * corner radius.
     */
    public void loadFile(Context context, File file, ImageView iv, int placeholderResId, int errorResId) {

        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .placeholder(context.getResources()
                        .getDrawable(placeholderResId))
                .error(context.getResources()
                        .getDrawable(errorResId))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);


        if (file.getName().contains(".gif")) {
            // Rounding is added to the options only on the gif branch, after the cache settings
            // were fixed above.
            requestOptions.transform(new GlideRoundTransform(context, corner));
            Glide.with(context)
                    .asGif()
                    .load(file)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iv);
        } else {
            // Non-gif files load as a still bitmap with no transition.
            requestOptions.dontAnimate();
            Glide.with(context)
                    .asBitmap()
                    .load(file)
                    .apply(requestOptions)
                    .into(iv);
        }

    }


    /**
     * 加载本地图片
     */
    public void loadImgId(Context context, int id, ImageView imgview, int placeholderResId, int errorResId) {
        // Loads a drawable resource id as a bitmap with immediately resolved placeholder and error
        // drawables and no transition.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .placeholder(context.getResources()
                        .getDrawable(placeholderResId))
                .error(context.getResources()
                        .getDrawable(errorResId))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // Glide takes the int as a resource id to decode, not as a URL or file.
        Glide.with(context).asBitmap().load(id).apply(requestOptions).into(imgview);
    }


    /**
     * 加载本地图片
     */
    public void loadImgId(Context context, int id, ImageView imgview) {
        // Same as the version above but using the ids stored by init.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .placeholder(placeholderResId)
                .error(errorResId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context).asBitmap().load(id).apply(requestOptions).into(imgview);
    }

    /*加载本地图片*/
    public void loadImgId(Context context, int id, ImageView imgview, int corner) {
        // Rounds the resource by the given corner; the shared corner field is not read.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .placeholder(placeholderResId)
                .error(errorResId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideRoundTransform(context, corner));

        Glide.with(context).asBitmap().load(id).apply(requestOptions).into(imgview);
    }

    /**
     * 加载本地gif
     */
    public void loadImgGifId(Context context, int id, ImageView imgview) {
        // No placeholder or error image is set, and nothing is written to the disk cache for the
        // gif resource.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        // Always loads as an animated gif with a cross-fade; the gif mode flag is not consulted.
        Glide.with(context)
                .asGif()
                .load(id)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imgview);
    }


    // 添加下载任务

    public GlideLoader add(OnDownloadCallBack callBack) {
        // Tasks accumulate in the shared list until handler runs them; returning this allows
        // add(a).add(b).handler(end).
        callbacks.add(callBack);
        return this;
    }


    /**
     * Must be called on a thread with a Looper, usually the main thread, because the no-argument
     * Handler binds to the calling thread's Looper and both callbacks run there.
     */
    public void handler(OnEndCallBack callBack) {

        // The snapshot fixes which tasks this run handles; tasks added while it runs stay in the
        // shared list for a later call, since only the snapshot is removed at the end.
        final List<OnDownloadCallBack> tasks = new ArrayList<>(callbacks);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // what 1 means one task has finished all its URLs; its collected files are
                    // delivered on the handler thread.
                    case 1:
                        OnDownloadCallBack downloadCallBack = (OnDownloadCallBack) msg.obj;
                        downloadCallBack.onDownload(downloadCallBack.files);
                        break;
                    // what 0 means every task in the snapshot is done, so they are removed from
                    // the shared list before onEnd fires.
                    case 0:
                        callbacks.removeAll(tasks);
                        callBack.onEnd();
                        break;
                }
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                // Tasks run one after another, and within a task the URLs run in list order.
                for (int i = 0; i < tasks.size(); i++) {
                    OnDownloadCallBack callBack = tasks.get(i);
                    for (int g = 0; g < callBack.urls.size(); g++) {
                        //下载操作在子线程
                        try {
                            // A task's own filePath wins; when it is null the application's image
                            // cache folder is used.
                            String ImgeCache = callBack.filePath != null ? callBack.filePath : AppApplication.INSTANCE.getImageCacheFodler();
                            // The name joins the current millis, the task index and the URL index,
                            // e.g. millis M, task 2, URL 0 gives "M_2_0.jpg"; the ".jpg" suffix is
                            // used whatever the real format is.
                            File file = new File(ImgeCache, System.currentTimeMillis() + "_" + i + "_" + g + ".jpg");
                            // Integer.MIN_VALUE is Glide's original-size marker, and get() blocks
                            // until the source file is in Glide's cache, which is why this runs on
                            // a background thread; the top activity supplies the Glide context.
                            File cur = Glide.with(ActivityStack.getTopActivity()).load(callBack.urls.get(g)).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            // Copies out of Glide's cache so the result lives in the chosen folder
                            // under the new name.
                            UtilFile.copyFile(cur.getPath(), file.getPath());
                            // Only successful downloads are added; any exception skips that URL
                            // silently, so files can be shorter than urls while keeping URL order.
                            callBack.files.add(file);
                        } catch (Exception e) {
                        }
                    }
                    // One message per task is sent after its URLs are processed, even when every
                    // download failed and files is empty.
                    Message message = handler.obtainMessage();
                    message.obj = callBack;
                    message.what = 1;
                    message.sendToTarget();
                }
                // Sent after all task messages on the same queue, so onEnd always arrives after
                // the last onDownload.
                handler.sendEmptyMessage(0);
            }
        };
        thread.start();
    }

    /**
     * Holder idiom: JVM class initialization creates INSTANCE once, on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final GlideLoader INSTANCE = new GlideLoader();
    }

    /**
     * @return GlideLoader 单例
     */
    public static GlideLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 继续加载图片
     */
    public void resume(Context context) {
        // Resumes requests of the RequestManager bound to this context that were paused by stop.
        Glide.with(context).resumeRequests();
    }

    /**
     * 暂停所有图片加载
     */
    public void stop(Context context) {
        // Pauses pending and running requests of the RequestManager for this context; finished
        // images stay shown.
        Glide.with(context).pauseRequests();
    }


    /**
     * One download task: urls is the input, files is filled by the background thread, and filePath
     * picks the output folder.
     */
    public static abstract class OnDownloadCallBack {
        //下载的图片地址集合
        List<String> urls = new ArrayList<>();
        //下载的图片 文件集合
        List<File> files = new ArrayList<>();
        //图片下载路径
        String filePath;

        /**
         * Copies the given URLs into the task's own list, so later changes to the caller's list
         * are not seen.
         */
        public OnDownloadCallBack(List<String> urls) {
            this.urls.addAll(urls);
        }

        public OnDownloadCallBack(String... urls) {
            this.urls.addAll(Arrays.asList(urls));
        }

        /**
         * Sets the output folder and returns the task for chaining; null falls back to the
         * application cache folder.
         */
        public OnDownloadCallBack setFilePaht(String filePaht) {
            this.filePath = filePaht;
            return this;
        }

        /**
         * Called on the handler's thread with the files that downloaded successfully for this
         * task.
         */
        public abstract void onDownload(List<File> files);
    }

    /**
     * Called once per handler run, after every task in its snapshot has reported.
     */
    public interface OnEndCallBack {
        void onEnd();
    }


}
