/*
 * Sends form and multipart POST requests through one shared OkHttp client and hands each result
 * back on the Android main thread. Callers get the object from getInstance() and then call
 * postParams, postForm or postMultipart. Each of these builds a Request.Builder with optional
 * headers, the baseUrl prefix and an optional tag, then passes it to executeRequest. That method
 * runs the call on a small thread pool, reads the whole body there, and posts onSuccess or
 * onFailure to the main looper. cancelRequests finds calls by tag through the client's dispatcher.
 */
package com.dalvefen.desktech.utils;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils {

    public static String baseUrl = "";
    private static HttpUtils instance;
    final OkHttpClient client;
    private final Executor executor;
    /**
     * Bound to the main looper, so every ResponseCallback method runs on the UI thread and never
     * on a pool thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final Object instanceLock = new Object();

    private HttpUtils() {
        //Initialize the executor
        ThreadPoolExecutor exec = new ThreadPoolExecutor(
                5, // core thread pool size
                5, // maximum thread pool size
                5, // time to wait before resizing pool
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "OkhttpUtilsThread");
                    }
                });
        // The pool has five core threads, a maximum of five and an unbounded queue, so a sixth
        // concurrent request waits in the queue instead of getting a new thread. Core threads also
        // stop after five idle seconds, so an idle pool holds no threads.
        exec.allowCoreThreadTimeOut(true);
        executor = exec;

        //Client instance cannot be created more than once
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get" +
                    " the single instance of this class.");
        }

        // Initialize the OkHttpClient with timeouts.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Every call made through this client gets the header from UserAgentInterceptor, carrying
        // the http.agent system property as read once here.
        builder.addInterceptor(new UserAgentInterceptor(System.getProperty("http.agent")));
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(1, TimeUnit.MINUTES);
        builder.readTimeout(30, TimeUnit.SECONDS);
        // With redirects off, a 3xx response comes back as it is and, since it is not 200, ends in
        // onFailure.
        builder.followRedirects(false);
        builder.followSslRedirects(false);

        // Build client
        client = builder.build();
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each building an instance.
     */
    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    /*
    Private helper methods
     */
    private RequestBody buildFormBody(Map<String, ?> params) {
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.setType(MultipartBody.FORM);
        if (params != null) {
            for (String key : params.keySet()) {
                // Each value is sent as text through toString(), so an entry of 5 becomes the
                // field "5". postParams also goes through here, so it sends multipart/form-data.
                formBuilder.addFormDataPart(key, params.get(key).toString());
            }
        }
        return formBuilder.build();
    }
    private RequestBody buildMultipartBody(Map<String, ?> paramMap, Map<String, File> fileMap, Map<String, String> fileNameMap) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // Add form params
        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                // String.valueOf turns a null value into the text "null" instead of throwing.
                builder.addFormDataPart(key, String.valueOf(paramMap.get(key)));
            }
        }

        // Add files:
        if (fileMap != null) {
            for (String key : fileMap.keySet()) {
                // Each file part takes its filename from fileNameMap under the same key and is
                // always typed image/jpeg, whatever the file holds.
                builder.addFormDataPart(key, fileNameMap.get(key),
                        RequestBody.create(MediaType.parse("image/jpeg"), fileMap.get(key)));
            }
        }

        return builder.build();
    }

    private void addHeaders(Request.Builder builder, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }
    }

    private void executeRequest(final Request.Builder builder, final ResponseCallback callback) {

        //Execute the request asynchronously
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Response response;
                String responseString;
                try {
                    OkHttpClient.Builder builder_ = client.newBuilder();
                    builder_.addInterceptor(new UserAgentInterceptor(System.getProperty("http.agent")));
                    builder_.connectTimeout(30, TimeUnit.SECONDS);
                    builder_.writeTimeout(5, TimeUnit.MINUTES);
                    builder_.readTimeout(5, TimeUnit.MINUTES);
                    builder_.followRedirects(false);
                    builder_.followSslRedirects(false);
                    builder_.build();
                    System.setProperty("http.keepAlive", "false");
                    // execute() blocks this pool thread until the response arrives. While it runs,
                    // the call is listed among the dispatcher's running calls, which is where
                    // cancelRequests can reach it.
                    response = client.newCall(builder.build()).execute();
                    // The body is read fully here, off the main thread, because the posted
                    // runnable only receives the finished string.
                    responseString = response.body().string();
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.info("OkhttpUtils", "response code: " + response.code());
                                // Only status 200 counts as success. A 201 and a 404 both go to
                                // onFailure, with the response body as the message.
                                if (response.code() == 200 ) {
                                    callback.onSuccess(responseString);
                                } else {
                                    callback.onFailure(responseString);
                                };
                            }
                        });
                    }
                } catch (IOException e) {
                    // Any IOException, including a timeout or a cancel from cancelRequests,
                    // reaches the callback as the same fixed connection message.
                    e.printStackTrace();
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure("Internet Connection not available");
                            }
                        });
                    }
                }
            }
        });
    }

    /*
    Callbacks
     */

    public interface ResponseCallback {
        /**
         * Called on the main thread with the body text when the status is 200.
         */
        void onSuccess(String response);
        /**
         * Called on the main thread with the body for any other status, or with a fixed text when
         * the call throws an IOException.
         */
        void onFailure(String message);
    }

    /*
    Public methods
     */

    public void cancelRequests(String tag) {
        //Cancel queued and running calls whose request tag matches
        for (Call call : client.dispatcher().queuedCalls()) {
            // A request carries a tag only when the caller passed a non-null tag. A request still
            // waiting in the executor queue has no Call yet, so it is not reached.
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }
        }
    }

    public void postParams(String url,
                           Map<String, ?> params,
                           String tag,
                           ResponseCallback callback) {
        postForm(url, null, params, tag,  callback);
    }

    public void postForm(String url,
                         Map<String, String> headers,
                         Map<String, ?> params,
                         String tag,
                         ResponseCallback callback) {

        Request.Builder builder = new Request.Builder();
        if (DebugLog.enabled) DebugLog.info("POST", params.toString());
        if (headers != null) addHeaders(builder, headers);
        StringBuffer urlBuf = new StringBuffer() ;
        // The URL is plain concatenation with no separator added. A baseUrl of "a/" and a url of
        // "b" give "a/b", and an empty baseUrl leaves url unchanged.
        if (baseUrl.length() > 0) urlBuf.append(baseUrl);
        urlBuf.append(url) ;
        builder.url(urlBuf.toString()).
                post(buildFormBody(params));
        if (tag != null) builder.tag(tag);
        executeRequest(builder, callback);
    }

    /**
     * Works like postForm but adds file parts. Here tag is the second parameter, before headers.
     */
    public void postMultipart(String url,
                              String tag,
                              Map<String, String> headers,
                              Map<String, ?> params,
                              Map<String, File> fileParams,
                              Map<String, String> filesNames,
                              ResponseCallback callback) {

        if (DebugLog.enabled) DebugLog.info("POST", params.toString());
        Request.Builder builder = new Request.Builder();
        if (headers != null) addHeaders(builder, headers);
        StringBuffer urlBuf = new StringBuffer() ;
        if (baseUrl.length() > 0) urlBuf.append(baseUrl);
        urlBuf.append(url) ;
        builder.url(urlBuf.toString()).
                post(buildMultipartBody(params, fileParams,  filesNames));
        if (tag != null) builder.tag(tag);
        executeRequest(builder, callback);
    }
}
