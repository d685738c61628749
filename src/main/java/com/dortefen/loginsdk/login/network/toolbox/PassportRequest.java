/*
 * Holds the fields, optional files and per-request HttpClient parameters of one call, and turns
 * them into an Apache HttpClient request the first time prepare or toHttpRequest runs. GET appends
 * URL-encoded fields to the URL; POST sends them as a UTF-8 form body or, once any file is added,
 * as a multipart body built in memory. The built request is cached, so fields or files added after
 * preparing are not sent. parseResponse wraps the parser's JSONException in a VolleyError, the
 * form in which RequestExecutor reports an unreadable reply.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import com.dortefen.loginsdk.login.network.Request;
import com.dortefen.loginsdk.login.network.VolleyError;
import com.dortefen.loginsdk.parser.AbstractParser;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A passport request: method 0 is GET (fields in the query), 1 is POST (form fields, or
 * multipart/form-data once a file is added). The reply is read by the given parser.
 */
public class PassportRequest<T> extends Request<T> {

    private final int method;
    private final String url;
    private final List<NameValuePair> params;
    private final AbstractParser<T> parser;
    /**
     * LinkedHashMap keeps the order the parameters were set in when they are copied onto the
     * request.
     */
    private final Map<String, Object> httpParams = new LinkedHashMap<String, Object>();
    /**
     * Parallel to files: entry i holds the form name, file name and content type for files.get(i).
     */
    private final List<String[]> fileNames = new ArrayList<String[]>();
    private final List<File> files = new ArrayList<File>();
    /**
     * The built request, null until prepare runs; every later toHttpRequest returns this same
     * object.
     */
    private HttpUriRequest prepared;

    public PassportRequest(int method, String url, List<NameValuePair> params, AbstractParser<T> parser) {
        this.method = method;
        this.url = url;
        // Copied, so later addParams calls never change the caller's list.
        this.params = new ArrayList<NameValuePair>(params);
        this.parser = parser;
    }

    public PassportRequest(int method, String url, Map<String, String> params, AbstractParser<T> parser) {
        // The map's iteration order decides the field order; a HashMap gives no fixed order.
        this(method, url, new ArrayList<NameValuePair>(), parser);
        addParams(params);
    }

    /**
     * Without a method code the request is a POST.
     */
    public PassportRequest(String url, List<NameValuePair> params, AbstractParser<T> parser) {
        this(1, url, params, parser);
    }

    public PassportRequest(String url, Map<String, String> params, AbstractParser<T> parser) {
        this(1, url, params, parser);
    }

    /**
     * An HttpClient parameter for this request only, e.g. "http.protocol.cookie-policy".
     */
    public void setParam(String name, Object value) {
        httpParams.put(name, value);
    }

    public void addParams(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
    }

    /**
     * A file part; a null contentType sends application/octet-stream.
     */
    public void addFile(String formName, String fileName, File file, String contentType) {
        fileNames.add(new String[]{formName, fileName,
                contentType == null ? "application/octet-stream" : contentType});
        files.add(file);
    }

    /**
     * Builds the HTTP request now; RequestExecutor does it itself when this was not called.
     */
    public void prepare() throws VolleyError {
        HttpRequestBase request;
        if (method == 0) {
            String query = URLEncodedUtils.format(params, Consts.UTF_8);
            // Example: url "a?x=1" with the field b=2 gives "a?x=1&b=2"; with no fields the URL is
            // used unchanged.
            request = new HttpGet(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
        } else {
            HttpPost post = new HttpPost(url);
            try {
                post.setEntity(files.isEmpty() ? new UrlEncodedFormEntity(params, Consts.UTF_8) : multipart());
            } catch (IOException e) {
                throw new VolleyError("cannot read upload file", e);
            }
            request = post;
        }
        // Applied after the method is chosen, so they hold for GET and POST alike.
        for (Map.Entry<String, Object> entry : httpParams.entrySet()) {
            request.getParams().setParameter(entry.getKey(), entry.getValue());
        }
        prepared = request;
    }

    @Override
    public HttpUriRequest toHttpRequest() throws VolleyError {
        if (prepared == null) {
            // Building lazily means callers need not call prepare first.
            prepare();
        }
        return prepared;
    }

    @Override
    public T parseResponse(String body) throws VolleyError {
        try {
            return parser.parse(body);
        } catch (JSONException e) {
            throw new VolleyError("unreadable reply", e);
        }
    }

    // multipart/form-data written by hand: the form fields first, then the files
    private HttpEntity multipart() throws IOException {
        // The time-based suffix makes the boundary unlikely to appear in field values or file
        // bytes.
        String boundary = "----LoginSdkBoundary" + System.nanoTime();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (NameValuePair pair : params) {
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + pair.getName()
                    + "\"\r\n\r\n" + (pair.getValue() == null ? "" : pair.getValue()) + "\r\n");
        }
        for (int i = 0; i < files.size(); i++) {
            String[] names = fileNames.get(i);
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names[0]
                    + "\"; filename=\"" + names[1] + "\"\r\nContent-Type: " + names[2] + "\r\n\r\n");
            InputStream in = new FileInputStream(files.get(i));
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // A CRLF ends each file's bytes before the next boundary line.
            write(out, "\r\n");
        }
        // The closing delimiter is the boundary followed by two dashes.
        write(out, "--" + boundary + "--\r\n");
        ByteArrayEntity entity = new ByteArrayEntity(out.toByteArray());
        entity.setContentType("multipart/form-data; boundary=" + boundary);
        return entity;
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }
}
