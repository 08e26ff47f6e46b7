/*
 * Sends HTTP requests with google-http-client through one shared request factory. execute returns
 * the body of a 2xx answer or throws, and download and getPlainText build on it to save a file or
 * read text. uploadToOss posts the multipart form built by multipart, and it reports failure
 * through its boolean result rather than an exception.
 */
package com.welsazo.framework.util;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpMediaType;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.MultipartContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * Http工具（google-http-client）。
 */
public class HttpUtils {

    /**
     * Built once and shared by every call. NetHttpTransport uses HttpURLConnection, so the JVM's
     * http.proxyHost and http.proxyPort settings apply.
     */
    private static final HttpRequestFactory REQUEST_FACTORY = new NetHttpTransport().createRequestFactory();

    /**
     * 发送请求，返回2xx应答的内容；其他应答抛出HttpResponseException，401抛出TokenExpireException。
     *
     * @param cachePolicy 缓存策略，不缓存
     */
    public InputStream execute(String method, String url, HttpContent content, int cachePolicy) throws IOException {
        // content is null for GET.
        HttpRequest request = REQUEST_FACTORY.buildRequest(method, new GenericUrl(url), content);
        try {
            // By default, execute throws HttpResponseException for a non-2xx status. The caller
            // owns the returned stream.
            return request.execute().getContent();
        } catch (HttpResponseException e) {
            if (e.getStatusCode() == 401) {
                // TokenExpireException is an IOException, so callers that only catch IOException
                // still handle an expired login.
                throw new TokenExpireException(e.getMessage());
            }
            throw e;
        }
    }

    /**
     * 下载文件，目录不存在时创建；写入文件后返回true
     */
    public boolean download(String url, File file) throws IOException {
        InputStream in = execute("GET", url, null, 0);
        // The folder is created only after the request succeeds, so a failed request leaves
        // nothing on disk.
        file.getParentFile().mkdirs();
        // A file that is already there is overwritten.
        OutputStream out = new FileOutputStream(file);
        try {
            IOUtils.copy(in, out);
        } finally {
            out.close();
        }
        return true;
    }

    /**
     * 以multipart/form-data表单上传参数和文件，2xx时返回true
     */
    public boolean uploadToOss(String url, Map<String, String> params, List<File> files) throws IOException {
        HttpRequest request = REQUEST_FACTORY.buildPostRequest(new GenericUrl(url), multipart(params, files));
        // Turning off the exception makes a non-2xx status come back as a response, so a 404
        // returns false instead of throwing.
        request.setThrowExceptionOnExecuteError(false);
        return request.execute().isSuccessStatusCode();
    }

    /**
     * multipart/form-data表单：参数和文件
     */
    public static MultipartContent multipart(Map<String, String> params, List<File> files) {
        MultipartContent content = new MultipartContent()
                .setMediaType(new HttpMediaType("multipart/form-data").setParameter("boundary", "__END_OF_PART__"));
        // A null params map or file list simply adds no parts.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Key user gives the part header Content-Disposition: form-data; name="user".
                // fromString with a null type puts no content type on the part.
                content.addPart(new MultipartContent.Part(formData("\"" + param.getKey() + "\""),
                        ByteArrayContent.fromString(null, param.getValue())));
            }
        }
        if (files != null) {
            for (File file : files) {
                // Every file is sent under the field name file, with its own name: form-data;
                // name="file"; filename="a.png".
                content.addPart(new MultipartContent.Part(formData("\"file\"; filename=\"" + file.getName() + "\""),
                        new FileContent("application/octet-stream", file)));
            }
        }
        return content;
    }

    private static HttpHeaders formData(String name) {
        return new HttpHeaders().set("Content-Disposition", "form-data; name=" + name);
    }

    /**
     * GET网页，以UTF-8文本返回
     */
    public static String getPlainText(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IOUtils.copy(new HttpUtils().execute("GET", url, null, 0), out);
        // The whole body is decoded as UTF-8, whatever charset the response declares.
        return new String(out.toByteArray(), Charset.forName("UTF-8"));
    }
}
