/*
 * Builds and sends HTTP POST requests with the xUtils HttpUtils client, creating a new client on
 * each call. Most methods turn a parameter object into JSON with JsonUtils and flatten it back
 * into a string map. They skip entries whose key or value is empty and add the rest as form
 * parameters. The asynchronous methods wrap the caller's callback in RequestCallBackWrapper and
 * return the request's HttpHandler. postEntity sends the JSON text itself as the body, and
 * postCheckSession blocks for the response and logs the user out when it contains a marker.
 */
package com.valratra.main.request;

import android.text.TextUtils;

import com.valratra.EkdApplication;
import com.valratra.main.R;
import com.valratra.main.base.RequestCallBackWrapper;
import com.valratra.main.common.JsonUtils;
import com.valratra.main.common.StringUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;

/***
 * @descript :基本请求工具
 */
public class RequestHelper {

    /**
     * Form post of the object's fields with showDialog fixed to true.
     */
    public static HttpHandler<String> postJson(Object params, String url, RequestCallBack<String> callBack) {
        return postWithParams(params, url, true, callBack);
    }

    /***
     * Posts the fields of params together with the file at filepath.
     */
    public static HttpHandler<String> postWithFile(Object params, String url, String filepath, RequestCallBack<String> callBack) {
        RequestParams param = new RequestParams();
        String json = JsonUtils.toJson(params);
        LogUtils.e("json----------------------" + json);
        // Here the object's fields go into the query string and only the file goes in the body,
        // under the name file. Example: fields a=1 and b="" send a=1 in the query and drop b.
        for (Map.Entry<String, String> entry : JsonUtils.fromJsonMap(json).entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            param.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        // No response charset is configured here, and the wrapper is always created with
        // showDialog true.
        HttpUtils http = new HttpUtils();
        param.addBodyParameter("file", new File(filepath));
        return http.send(HttpMethod.POST, url, param, new RequestCallBackWrapper(callBack, true));
    }

    public static HttpHandler<String> postWithParams(Object params, String url, boolean showDialog, RequestCallBack<String> callBack) {
        RequestParams param = new RequestParams();
        String json = JsonUtils.toJson(params);
        LogUtils.e("json----------------------" + json);
        // Only entries with a non-empty key and value become body parameters; TextUtils.isEmpty
        // also treats null as empty, so null values are dropped too.
        for (Map.Entry<String, String> entry : JsonUtils.fromJsonMap(json).entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            param.addBodyParameter(entry.getKey(), entry.getValue());
        }
        HttpUtils http = new HttpUtils();
        http.configResponseTextCharset("UTF-8");
        return http.send(HttpMethod.POST, url, param, new RequestCallBackWrapper(callBack, showDialog));
    }


    /**
     * Gson serializes the map only for the log line; the map entries themselves are sent as form
     * fields, with null or empty keys and values skipped.
     */
    public static HttpHandler<String> postMap(HashMap<String, String> paramsM, String url, boolean showDialog, RequestCallBack<String> callBack) {
        RequestParams param = new RequestParams();
        Gson gson = new Gson();
        LogUtils.e("json----------------------" + gson.toJson(paramsM));
        for (Map.Entry<String, String> entry : paramsM.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            param.addBodyParameter(entry.getKey(), entry.getValue());
        }
        HttpUtils http = new HttpUtils();
        http.configResponseTextCharset("UTF-8");
        return http.send(HttpMethod.POST, url, param, new RequestCallBackWrapper(callBack, showDialog));
    }

    /***
     * Posts params serialized as a JSON body.
     */
    public static HttpHandler<String> postEntity(Object params, String url, RequestCallBack<String> callBack) throws HttpException, UnsupportedEncodingException {
        RequestParams param = new RequestParams();
        String json = JsonUtils.toJson(params);
        LogUtils.e("json----------------------" + json);
        // The whole JSON text becomes the body unchanged, so nested values and empty fields are
        // kept, unlike in the form-based methods. The declared UnsupportedEncodingException comes
        // from this StringEntity constructor.
        StringEntity s = new StringEntity(json, "UTF-8");
        param.setBodyEntity(s);
        HttpUtils http = new HttpUtils();
        return http.send(HttpMethod.POST, url, param, new RequestCallBackWrapper(callBack));
    }

    /***
     * Synchronous post; logs the user out when the response carries the session timeout marker.
     */
    public static ResponseStream postCheckSession(Object params, String url) throws Exception {
        RequestParams param = new RequestParams();
        String json = JsonUtils.toJson(params);
        LogUtils.e("json----------------------" + json);
        for (Map.Entry<String, String> entry : JsonUtils.fromJsonMap(json).entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            param.addBodyParameter(entry.getKey(), entry.getValue());
        }
        HttpUtils http = new HttpUtils();
        http.configResponseTextCharset("UTF-8");
        // sendSync blocks the calling thread until the response arrives, so this method must run
        // off the UI thread.
        ResponseStream responseInfo = http.sendSync(HttpMethod.POST, url, param);
        // Logout happens only for a 200 response with a non-empty body whose decoded text contains
        // the marker string; the stream is returned whether or not logout happened.
        if (responseInfo != null && responseInfo.getStatusCode() == HttpStatus.SC_OK && !TextUtils.isEmpty(responseInfo.readString()) && StringUtils.decodeResponse(responseInfo.readString()).contains("ekd201412152001")) {
            EkdApplication.getInstance().showToastMessage(EkdApplication.getInstance().getString(R.string.session_timeout));
            EkdApplication.logout();
        }
        return responseInfo;
    }
}
