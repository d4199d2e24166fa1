/*
 * Sends the app's HTTP requests and turns each result into calls on a NetworkResponse. The single
 * shared instance queues post and get requests on an AsyncHttpClient with one thread. It adds
 * every stored auth parameter, starting with the device id hash under did, to each request;
 * addAuthParams and clearAuthParams change that shared map between calls. Callbacks run as onStart
 * (forwarded by post only), then onSuccess or onFailure, then onFinish. uploadFile instead writes
 * a multipart body by hand on its own thread and posts each callback to the main looper.
 */
package com.sysavex.net;

import android.os.Handler;
import android.os.Looper;

import com.sysavex.MainApplication;
import com.sysavex.controller.AccountController;
import com.sysavex.utils.LogUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public class HttpClient {

    /**
     * Milliseconds for the AsyncHttpClient timeouts set below, so 100000 is 100 seconds;
     * uploadFile does not use it and sets only a 5-second read timeout of its own.
     */
    public static final int TIME_OUT = 100000;

    private static HttpClient instance;
    /**
     * Parameters added to every post and get; clearAuthParams removes only the atk key from it, so
     * did always stays.
     */
    private HashMap<String, String> authParams;
    private AsyncHttpClient asyncHttpClient;

    private HttpClient() {
        authParams = new HashMap<>();
        asyncHttpClient = new AsyncHttpClient();
        // One request at a time: the client shares one HttpContext between its threads, and two
        // requests at once could read each other's connection there and fail.
        asyncHttpClient.setThreadPool(Executors.newFixedThreadPool(1));

        asyncHttpClient.setTimeout(TIME_OUT);
        asyncHttpClient.setConnectTimeout(TIME_OUT);
        asyncHttpClient.setResponseTimeout(TIME_OUT);

        // The device id hash is stored once at construction, so every request from this instance
        // carries the same did.
        authParams.put("did", MainApplication.getDeviceIdHash());
    }

    /**
     * Double-checked creation: the first caller builds the instance and later callers reuse it,
     * sharing one auth map and one request queue.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * http post
     *
     * @param url
     * @param networkResponse
     */
    public void post(String url, NetworkResponse networkResponse) {
        // Passes null params, which the full post replaces with an empty RequestParams.
        post(url, null, networkResponse);
    }

    /**
     * http post
     *
     * @param url
     * @param params
     * @param networkResponse
     */
    public void post(String url, RequestParams params, final NetworkResponse networkResponse) {
        // A null params gets a fresh RequestParams so the auth entries have somewhere to go; a
        // non-null one is modified in place.
        if (params == null) {
            params = new RequestParams();
        }
        // Each auth entry is put into the request parameters, so a request with one caller
        // parameter goes out with two when only did is stored.
        if (authParams.size() > 0) {
            Iterator<String> keys = authParams.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, authParams.get(key));
            }
        }

        // Only post logs the URL; get does not.
        LogUtils.debug("API:" + url);
        asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Called without a null check, so post expects a non-null networkResponse; get
                // does not forward onStart at all.
                networkResponse.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (networkResponse != null) {
                    // Only status 200 counts as success; any other status the library reports as
                    // success, such as 204, reaches onFailure with the body text.
                    if (statusCode == 200) {
                        // Body bytes are decoded with the platform default charset, and a null
                        // body becomes an empty string.
                        networkResponse.onSuccess(responseBody != null ? new String(responseBody) : "");
                    } else {
                        networkResponse.onFailure(responseBody != null ? new String(responseBody) : "");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (networkResponse != null) {
                    // With no body the listener gets a fixed not-connected message, whatever the
                    // status or error was.
                    networkResponse.onFailure(responseBody != null ? new String(responseBody) : "网络未连接...");
                }
            }

            @Override
            public void onFinish() {
                if (networkResponse != null) {
                    networkResponse.onFinish();
                }
            }
        });
    }

    /**
     * http get
     *
     * @param url
     * @param networkResponse
     */
    public void get(String url, NetworkResponse networkResponse) {
        get(url, null, networkResponse);
    }

    /**
     * http get
     *
     * @param url
     * @param params
     * @param networkResponse
     */
    public void get(String url, RequestParams params, final NetworkResponse networkResponse) {
        // Same parameter handling as post: null becomes a new RequestParams and every auth entry
        // is added.
        if (params == null) {
            params = new RequestParams();
        }
        if (authParams.size() > 0) {
            Iterator<String> keys = authParams.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, authParams.get(key));
            }
        }

        // For get the library puts these parameters into the URL's query string.
        asyncHttpClient.get(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (networkResponse != null) {
                    if (statusCode == 200) {
                        networkResponse.onSuccess(responseBody != null ? new String(responseBody) : "");
                    } else {
                        networkResponse.onFailure(responseBody != null ? new String(responseBody) : "");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (networkResponse != null) {
                    networkResponse.onFailure(responseBody != null ? new String(responseBody) : "网络未连接...");
                }
            }

            @Override
            public void onFinish() {
                if (networkResponse != null) {
                    networkResponse.onFinish();
                }
            }
        });

    }

    public void uploadFile(String url, HashMap<String, String> params, File file) {
    }

    /**
     * Sends data as a JPEG upload with the current user's token, off the main thread. Callbacks
     * are posted to the main looper, so they run on the main thread in posting order: onStart
     * first, then onSuccess or onFailure, then onFinish.
     */
    public void uploadFile(final String url, final byte[] data, final NetworkResponse networkResponse) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                networkResponse.onStart();
            }
        });

        // A new plain thread per call, outside the single-thread AsyncHttpClient pool, so an
        // upload can run while queued requests wait.
        new Thread() {
            @Override
            public void run() {
                // A random UUID boundary is very unlikely to appear inside the image bytes or the
                // token.
                String BOUNDARY = UUID.randomUUID().toString();
                String PREFIX = "--";
                String LINEND = "\r\n";
                String MULTIPART_FROM_DATA = "multipart/form-data";
                try {
                    String CHARSET = "UTF-8";
                    URL _url = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) _url.openConnection();
                    conn.setReadTimeout(5 * 1000);
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("connection", "keep-alive");
                    conn.setRequestProperty("Charsert", "UTF-8");
                    conn.setRequestProperty("test", "paiyipai");
                    // The boundary declared here must match each --BOUNDARY line written below and
                    // the closing --BOUNDARY-- line, or the body cannot be split into parts.
                    conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);


                    String content_atk_1 = "Content-Disposition: form-data; name=\"atk\"" + LINEND;
                    String content_atk_2 = "Content-Type: " + "text/plain" + "; charset=" + CHARSET + LINEND;
                    String content_atk_3 = "Content-Transfer-Encoding: 8bit" + LINEND;
                    // The token comes from the current login user, so this needs a logged-in user.
                    // It is sent in the body as the atk part, not through authParams, and did is
                    // not sent at all.
                    String token = AccountController.getInstance().getCurrentLoginUser().token;

                    DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
                    // First part: --B, the three header lines, a blank line, then the token and
                    // CRLF; with boundary abc it begins --abc followed by CRLF.
                    StringBuilder sb1 = new StringBuilder();
                    sb1.append(PREFIX);
                    sb1.append(BOUNDARY);
                    sb1.append(LINEND);
                    sb1.append(content_atk_1);
                    sb1.append(content_atk_2);
                    sb1.append(content_atk_3);
                    sb1.append(LINEND);
                    sb1.append(token);
                    sb1.append(LINEND);
                    // Written before the image, so the parts appear in the order atk, then
                    // headimg.
                    outStream.write(sb1.toString().getBytes());


                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(PREFIX);
                    sb2.append(BOUNDARY);
                    sb2.append(LINEND);
                    // The file part is always named headimg with filename 0.jpeg, whatever the
                    // bytes hold.
                    sb2.append("Content-Disposition: form-data; name=\"headimg\"; filename=\"0.jpeg\"" + LINEND);
                    sb2.append("Content-Type: " + "image/jpeg" + "; charset=" + CHARSET + LINEND);
                    sb2.append(LINEND);
                    outStream.write(sb2.toString().getBytes());
                    // Raw image bytes follow straight after the blank line; data must be non-null.
                    outStream.write(data, 0, data.length);
                    // This CRLF ends the image part before the closing boundary.
                    outStream.write(LINEND.getBytes());

                    // The closing boundary is --B-- plus CRLF, which marks that no parts follow.
                    byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
                    outStream.write(end_data);
                    outStream.flush();

                    // Blocks until the server answers; only 200 leads to reading the body.
                    final int res = conn.getResponseCode();
                    if (res == 200) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        final StringBuilder sb_result = new StringBuilder();
                        String tmp;
                        // readLine drops line breaks, so a multi-line reply reaches onSuccess
                        // joined into one line.
                        while ((tmp = reader.readLine()) != null) {
                            sb_result.append(tmp);
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                networkResponse.onSuccess(sb_result.toString());
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any status other than 200 gives a fixed network-error message,
                                // and the body is not read.
                                networkResponse.onFailure("网络错误");
                            }
                        });
                    }
                    outStream.close();
                    conn.disconnect();
                } catch (MalformedURLException e) {
                    // A malformed URL is only printed: neither onSuccess nor onFailure is posted,
                    // though onFinish still is.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            networkResponse.onFailure("网络错误");
                        }
                    });
                }

                // Also reached after either caught exception, so onFinish is posted whenever the
                // thread gets this far.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        networkResponse.onFinish();
                    }
                });
            }
        }.start();
    }

    /**
     * Merges into the shared map, overwriting an existing key such as did, and ignores null; later
     * post and get calls send the new entries.
     */
    public void addAuthParams(HashMap<String, String> params) {
        if (params != null) {
            authParams.putAll(params);
        }
    }

    public void clearAuthParams() {
        // Removes only atk; did and any other added keys stay in the map.
        authParams.remove("atk");
    }


}
