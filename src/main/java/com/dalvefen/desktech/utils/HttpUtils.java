package com.dalvefen.desktech.utils;

import android.os.Handler;
import android.os.Looper;

import b.d.a_2;
import e.a0;
import e.b0;
import e.u;
import e.v;
import e.w;
import e.z;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Singleton HTTP helper: callbacks always run on the main thread, while network work runs on a
 * pool of five threads.
 */
public class HttpUtils {

    public static String baseUrl = "";
    private static HttpUtils instance;
    final w client;
    private final Executor executor;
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
        // Lets even the five core threads exit after the 5-second keep-alive, so an idle app holds
        // no threads.
        exec.allowCoreThreadTimeOut(true);
        executor = exec;

        //Client instance cannot be created more than once
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get" +
                    " the single instance of this class.");
        }

        // Initialize the OkHttpClient with timeouts.
        w.b_2 builder = new w.b_2();
        builder.a(new UserAgentInterceptor(System.getProperty("http.agent")));
        builder.a(30, TimeUnit.SECONDS);
        builder.c(1, TimeUnit.MINUTES);
        builder.b(30, TimeUnit.SECONDS);
        builder.a(false);
        builder.b(false);

        // Build client
        client = builder.a();
    }

    /**
     * Double-checked lazy creation under instanceLock.
     */
    public static HttpUtils getInstance2() {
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
    private a0 buildFormBody(a_2<String, Object> params) {
        v.a_2 formBuilder = new v.a_2();
        formBuilder.a(v.f_3);
        if (params != null) {
            for (String key : params.keySet()) {
                // Calls toString on each value, so a null value throws here; in
                // buildMultipartBody, String.valueOf is used instead and sends "null".
                formBuilder.a(key, params.get(key).toString());
            }
        }
        return formBuilder.a();
    }
    private a0 buildMultipartBody(a_2<String, Object> paramMap, a_2<String, File> fileMap, a_2<String, String> fileNameMap) {

        v.a_2 builder = new v.a_2();
        builder.a(v.f_3);

        // Add form params
        if (paramMap != null) {
            for (String key : paramMap.keySet()) {
                builder.a(key, String.valueOf(paramMap.get(key)));
            }
        }

        // Add files:
        if (fileMap != null) {
            for (String key : fileMap.keySet()) {
                // Every file goes out as image/jpeg. The file-name map must hold the same keys as
                // the file map.
                builder.a(key, fileNameMap.get(key),
                        a0.a(u.a("image/jpeg"), fileMap.get(key)));
            }
        }

        return builder.a();
    }

    private void addHeaders(z.a_2 builder, a_2<String, String> headers) {
        // headers must be non-null; both public callers check it before calling.
        for (String key : headers.keySet()) {
            builder.a(key, headers.get(key));
        }
    }

    private void executeRequest(final z.a_2 builder, final ResponseCallback callback) {

        //Execute the request asynchronously
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final b0 response;
                String responseString;
                try {
                    // The builder configured here is never attached to client, so the request
                    // below uses the client's original timeouts.
                    w.b_2 builder_ = client.u();
                    builder_.a(new UserAgentInterceptor(System.getProperty("http.agent")));
                    builder_.a(30, TimeUnit.SECONDS);
                    builder_.c(5, TimeUnit.MINUTES);
                    builder_.b(5, TimeUnit.MINUTES);
                    builder_.a(false);
                    builder_.b(false);
                    builder_.a();
                    // Sets a JVM-wide property that affects every HTTP connection in the process,
                    // not only this request.
                    System.setProperty("http.keepAlive", "false");
                    response = client.a(builder.a()).n();
                    // The body is read on the worker thread, because network reads are not allowed
                    // on the main thread.
                    responseString = response.j().n();
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.info("OkhttpUtils", "response code: " + response.l());
                                // Only an exact 200 counts as success; any other status, including
                                // other 2xx codes, goes to onFailure with the body text.
                                if (response.l() == 200 ) {
                                    callback.onSuccess(responseString);
                                } else {
                                    callback.onFailure(responseString);
                                };
                            }
                        });
                    }
                } catch (IOException e) {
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
        void onSuccess(String response);
        void onFailure(String message);
    }

    /*
    Public methods
     */

    public void cancelRequests(String tag) {
        //Cancel queued and running calls whose request tag matches
        for (e.e_2 call : client.g().b()) {
            if (call.l().g().equals(tag)) {
                call.cancel();
            }
        }
        for (e.e_2 call : client.g().c()) {
            if (call.l().g().equals(tag)) {
                call.cancel();
            }
        }
    }

    public void postParams(String url,
                           a_2<String, Object> params,
                           String tag,
                           ResponseCallback callback) {
        postForm(url, null, params, tag,  callback);
    }

    public void postForm(String url,
                         a_2<String, String> headers,
                         a_2<String, Object> params,
                         String tag,
                         ResponseCallback callback) {

        z.a_2 builder = new z.a_2();
        // params is dereferenced here when logging is on, so a null params throws only while
        // debugging.
        if (DebugLog.enabled) DebugLog.info("POST", params.toString());
        if (headers != null) addHeaders(builder, headers);
        StringBuffer urlBuf = new StringBuffer() ;
        // The final URL is baseUrl + url; url must carry its own leading slash if baseUrl has no
        // trailing one.
        if (baseUrl.length() > 0) urlBuf.append(baseUrl);
        urlBuf.append(url) ;
        builder.b(urlBuf.toString()).
                a(buildFormBody(params));
        if (tag != null) builder.a((Object) tag);
        executeRequest(builder, callback);
    }

    public void postMultipart(String url,
                              String tag,
                              a_2<String, String> headers,
                              a_2<String, Object> params,
                              a_2<String, File> fileParams,
                              a_2<String, String> filesNames,
                              ResponseCallback callback) {

        if (DebugLog.enabled) DebugLog.info("POST", params.toString());
        z.a_2 builder = new z.a_2();
        if (headers != null) addHeaders(builder, headers);
        StringBuffer urlBuf = new StringBuffer() ;
        if (baseUrl.length() > 0) urlBuf.append(baseUrl);
        urlBuf.append(url) ;
        builder.b(urlBuf.toString()).
                a(buildMultipartBody(params, fileParams,  filesNames));
        if (tag != null) builder.a((Object) tag);
        executeRequest(builder, callback);
    }
}
