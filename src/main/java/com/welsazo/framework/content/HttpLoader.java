/*
 * Loader that performs one HTTP request in loadInBackground and parses the JSON response into the
 * object type given as mDataType. The method, request body and cache policy are fixed at
 * construction and passed unchanged to HttpUtils.execute. Any exception from the request or the
 * parse is printed, and the result is then null.
 */
package com.welsazo.framework.content;

import android.content.Context;
import android.net.Uri;

import com.welsazo.framework.util.HttpUtils;
import com.welsazo.framework.util.JsonUtils;
import com.google.api.client.http.HttpContent;
import com.google.api.client.json.JsonObjectParser;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

/**
 * Http-Loader。
 */
public class HttpLoader<D> extends BaseLoader<D> {

    /** 请求方式 **/
    private String mRequestMethod = "GET";

    private int mCachePolicy;
    private HttpContent mContent;
    private Type mDataType;

    public HttpLoader(Context context, String requestMethod,
                      String url, HttpContent content, int cachePolicy, Type dataType) {
        super(context, Uri.parse(url));
        mRequestMethod = requestMethod;
        mContent = content;
        mCachePolicy = cachePolicy;
        mDataType = dataType;
    }

    public HttpLoader(Context context, String url, Type dataType) {
        // The short constructors default to GET with no body; this one also uses cache policy 0.
        this(context, "GET", url, null, 0, dataType);
    }

    public HttpLoader(Context context, String url, int cachePolicy, Type dataType) {
        this(context, "GET", url, null, cachePolicy, dataType);
    }

    /**
     * 解析。
     */
    protected D onParse(InputStream in) throws Exception {
        JsonObjectParser objectParser = new JsonObjectParser(JsonUtils.JSON_FACTORY);
        // parseAndClose closes the stream after reading; bytes are decoded with the platform
        // default charset.
        return (D) objectParser.parseAndClose(in, Charset.defaultCharset(), mDataType);
    }

    @Override
    public D loadInBackground() {
        D data = null;
        try {
            HttpUtils httpUtils = new HttpUtils();
            InputStream in = httpUtils.execute(mRequestMethod, mUri.toString(),
                    mContent, mCachePolicy);
            // A null result from here or any thrown exception both end with null returned to the
            // loader.
            data = onParse(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

}
