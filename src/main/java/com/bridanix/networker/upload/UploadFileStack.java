/*
 * Uploads one or more files plus the request's string parameters as a hand-built
 * multipart/form-data POST, reporting progress per file through a callback. Files are chosen
 * beforehand with addFile or addFiles, each of which replaces the earlier selection.
 * performRequest writes all text parts first, then one part per file under the shared
 * attachmentName, then the closing boundary. Only after that does it read the status and body,
 * taking the error stream when the server answers with an error status.
 */
package com.bridanix.networker.upload;

import android.util.Log;

import com.bridanix.networker.core.NetStack;
import com.bridanix.networker.core.NetworkResponse;
import com.bridanix.networker.core.Request;
import com.bridanix.networker.http.NoSSLv3Factory;
import com.bridanix.networker.utils.StreamTool;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class UploadFileStack implements NetStack {

    private File file;
    private File[] files;
    private UploadFileProgress uploadFileProgress;
    private boolean stop;
    /**
     * Form field name used for every file part; only addFile(String, File) changes it.
     */
    String attachmentName = "file";
    String crlf = "\r\n";
    String twoHyphens = "--";
    /**
     * Each part opens with "--*****" plus CRLF, and the body ends with "--*****--" plus CRLF.
     */
    String boundary = "*****";

    public UploadFileStack(UploadFileProgress uploadFileProgress) {
        this.uploadFileProgress = uploadFileProgress;
    }

    public void addFile(String parameterName, File file) {
        this.attachmentName = parameterName;
        this.file = file;
        addFile(file);
    }

    /**
     * Replaces any earlier selection with a one-element array, so repeated calls keep only the
     * last file.
     */
    public void addFile(File file) {
        this.files = new File[1];
        files[0] = file;
    }


    /**
     * 添加文件
     *
     * @param files 要上传的文件
     */
    public void addFiles(File[] files) {
        this.files = files;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws IOException, Exception {
        // A missing or empty selection throws NullPointerException before any connection is
        // opened.
        if (files == null || files.length == 0) {
            throw new NullPointerException("必须要添加文件");
        }
        String url = request.getUrl();
        Log.i("url", "url==" + url);
        URL parsedUrl = new URL(url);
        HttpURLConnection conn = openUrlConnection(parsedUrl, request);
        // The method is always POST here; the request's own method value is not read.
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Cache-Control", "no-cache");
        conn.setRequestProperty("Content-Type",
                "multipart/form-data;" + "boundary=" + boundary);
        StringBuilder sb = new StringBuilder();
        Map<String, String> params = request.getParams();
        // 遍历上传除file以外的字符串数据
        if (params != null) {
            // Each parameter becomes a text part with its own delimiter, headers, blank line and
            // value, collected in one buffer and written before any file.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(twoHyphens);
                sb.append(boundary);
                sb.append(crlf);
                sb.append("Content-Disposition: form-data; name=\""
                        + entry.getKey() + "\"" + crlf);
                sb.append("Content-Type: text/plain; charset=UTF-8" + crlf);
                sb.append("Content-Transfer-Encoding: 8bit" + crlf);
                sb.append(crlf);
                sb.append(entry.getValue());
                sb.append(crlf);
            }
        }
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        // 写入除file以外的数据
        if (sb.length() > 0) {
            out.write(sb.toString().getBytes());
        }

        // 写入文件数据
        for (int i = 0; i < files.length; i++) {
            // 发送文件数据
            out.writeBytes(twoHyphens + boundary + crlf);
            // URL-encoding turns the file name into plain ASCII. writeBytes keeps only the low
            // byte of each char, so a non-ASCII name would otherwise be cut. File parts carry no
            // Content-Type header.
            out.writeBytes("Content-Disposition: form-data; name=\""
                    + attachmentName + "\";filename=\"" + URLEncoder.encode(files[i].getName(), "utf-8") + "\"" + crlf);
            out.writeBytes(crlf);
            Log.i(TAG, files[i].getAbsolutePath());
            FileInputStream fis = new FileInputStream(files[i]);
            byte[] buffer = new byte[1024];
            int count = 0;
            long uploaded = 0;
            long filesize = files[i].length();
            // A zero-length file reads -1 at once, so the callback never divides by zero. Example:
            // filesize 2048 and uploaded 1024 give 50.
            while ((count = fis.read(buffer)) != -1) {
                uploaded += count;
                out.write(buffer, 0, count);
                // Percent is relative to the current file, so it starts again from zero for each
                // file in the array.
                uploadFileProgress.progress(filesize, (int) (uploaded * 100 / filesize), uploaded);
            }
            // This CRLF ends the file's bytes, so the next delimiter or the closing boundary
            // starts on its own line.
            out.writeBytes(crlf);
        }

        // 写入结尾信息
        out.writeBytes(twoHyphens + boundary + twoHyphens + crlf);

        out.flush();
        out.close();
        // The output stream already opened the connection, so connect() is ignored;
        // getResponseCode finishes sending and waits for the reply.
        conn.connect();
        return new NetworkResponse(conn.getResponseCode(), StreamTool.read(inputStreamFromConnection(conn)));
    }

    private HttpURLConnection openUrlConnection(URL url, Request<?> request) throws IOException {
        HttpURLConnection connection = createURLConnection(url);
        // A fixed 120000 ms is used for connecting and reading instead of the request's timeout.
        final int timeoutMs = 120000;//ms
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // doOutput must be true before performRequest calls getOutputStream.
        connection.setDoOutput(true);
        return connection;
    }

    private static final String TAG = "UploadFileStack";

    /**
     * getInputStream throws IOException for error statuses, so the error body is taken instead;
     * getErrorStream returns null when the server sent none.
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

    private HttpURLConnection createURLConnection(URL url) throws IOException {
        // setDefaultSSLSocketFactory is static, so the factory applies to every HttpsURLConnection
        // created afterwards in the process.
        if (url.toString().startsWith("https://")) {
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(new NoSSLv3Factory());
        }
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Called after each buffer of up to 1024 bytes with the current file's size, its percent and
     * the bytes sent from it.
     */
    public interface UploadFileProgress {
        /**
         * @param fileSize     文件的总大小
         * @param percent      百分比
         * @param currentSize  当前大小
         */
        void progress(long fileSize, int percent, long currentSize);
    }

}
