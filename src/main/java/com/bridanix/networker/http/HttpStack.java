/*
 * Performs one plain HTTP request with HttpURLConnection. It opens the connection with the
 * request's timeout, chooses GET or a form POST from the method code, then reads the body and
 * wraps it with the status code in a NetworkResponse. The order matters: the method and any POST
 * body must be set before getResponseCode sends the request.
 */
package com.bridanix.networker.http;

import com.bridanix.networker.core.NetStack;
import com.bridanix.networker.core.NetworkResponse;
import com.bridanix.networker.core.Request;
import com.bridanix.networker.utils.Config;
import com.bridanix.networker.utils.StreamTool;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * 普通的 http 请求，GET 或者 POST 表单
 */
public class HttpStack implements NetStack {

    @Override
    public NetworkResponse performRequest(Request<?> request) throws Exception {
        URL parsedUrl = new URL(request.getUrl());
        HttpURLConnection connection = openUrlConnection(parsedUrl, request);
        setConnectionParametersForRequest(connection, request);
        // An HTTP error status is a normal response; only a failed connection throws.
        int statusCode = connection.getResponseCode();
        // For a null stream, what StreamTool.read returns becomes the bytes, and NetworkResponse
        // turns a null array into an empty one.
        return new NetworkResponse(statusCode, StreamTool.read(inputStreamFromConnection(connection)));
    }

    /**
     * getInputStream throws for status 400 and above, so the error stream is used then; it can be
     * null when the server sent no body.
     */
    private static InputStream inputStreamFromConnection(
            HttpURLConnection connection) {
        InputStream inputStream;
        try {
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        return inputStream;
    }

    private HttpURLConnection openUrlConnection(URL url, Request<?> request)
            throws IOException {
        HttpURLConnection connection = createURLConnection(url);
        // One value serves as both limits, so connecting and each read may each take up to
        // timeoutMs.
        final int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        // Turns off response caching, so every call goes to the server.
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    private HttpURLConnection createURLConnection(URL url) throws IOException {
        // Only for https addresses. setDefaultSSLSocketFactory is static, so NoSSLv3Factory
        // becomes the factory for every HttpsURLConnection created afterwards, not only this one.
        if (url.toString().startsWith("https://")) {
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(new NoSSLv3Factory());
        }
        // openConnection does not connect yet; the connection is made when the request is sent.
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Method codes: 1 is GET; 2 and 0 (the port and webService forms) are a POST of the form
     * body.
     */
    private static void setConnectionParametersForRequest(
            HttpURLConnection connection, Request<?> request) throws IOException {
        switch (request.getMethod()) {
            case Request.Method.GET:
                connection.setRequestMethod("GET");
                break;
            // Every method code other than GET ends up here, including values the switch does not
            // name.
            default:
                connection.setRequestMethod("POST");
                // A POST whose body is null sends no content and no Content-Type header.
                addBodyIfExists(connection, request);
                break;
        }
    }

    private static void addBodyIfExists(HttpURLConnection connection,
                                        Request<?> request) throws IOException {
        byte[] body = request.getBody();
        if (body != null) {
            // Must be set before getOutputStream, or the output stream cannot be opened.
            connection.setDoOutput(true);
            // The header names Config.DEFAULT_PARAMS_ENCODING, so getBody must produce
            // form-encoded bytes in that same encoding.
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=" + Config.DEFAULT_PARAMS_ENCODING);
            DataOutputStream out = new DataOutputStream(
                    connection.getOutputStream());
            out.write(body);
            // Closing the stream ends the body before getResponseCode reads the reply.
            out.close();
        }
    }
}
