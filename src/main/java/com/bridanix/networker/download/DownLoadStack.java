/*
 * Downloads the response body of a URL into a file at a fixed path, reports progress through a
 * callback, and stops early when another caller sets the canceled flag. performRequest sets up the
 * connection through openUrlConnection and setConnectionParametersForRequest. These must run
 * before connect, because the method and any POST body are set on the unconnected connection. It
 * then copies the input stream to the file in 4 KB chunks and finally compares the size on disk
 * with the reported length to decide success.
 */
package com.bridanix.networker.download;

import com.bridanix.networker.core.NetStack;
import com.bridanix.networker.core.NetworkResponse;
import com.bridanix.networker.core.Request;
import com.bridanix.networker.http.NoSSLv3Factory;
import com.bridanix.networker.utils.NetLogger;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class DownLoadStack implements NetStack {

    /**
     * Destination path: opening the output stream creates the file or truncates an existing one,
     * and a cancelled download deletes it again.
     */
    private String filepath;
    private DownLoadProgress downLoadProgress;

    /**
     * @return the filepath
     */
    public String getFilepath() {
        return filepath;
    }

    public DownLoadStack(String filepath, DownLoadProgress downLoadProgress) {
        this.filepath = filepath;
        this.downLoadProgress = downLoadProgress;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    /**
     * Read once after each chunk is read in performRequest, so setting it stops the copy before
     * that chunk is written.
     */
    private boolean canceled;

    @Override
    public NetworkResponse performRequest(Request<?> request) throws Exception {
        String url = request.getUrl();
        URL parsedUrl = new URL(url);
        HttpURLConnection connection = openUrlConnection(parsedUrl, request);
        setConnectionParametersForRequest(connection, request);
        connection.connect();
        // 将要下载的文件的总长度
        int fileLength = connection.getContentLength();
        // 获取输入流；状态码>=400时getInputStream()抛出异常，下载按失败处理，不保存服务器的错误内容。
        InputStream is = connection.getInputStream();
        // 返回-1是无法准确知道文件大小
        if (fileLength < 0) {
            // 获取文件大小
            fileLength = is.available();
        }
        // When the length header was missing, fileLength holds only what available() reported, so
        // the completeness check below is skipped then.
        NetLogger.i("文件大小" + fileLength);
        FileOutputStream output = new FileOutputStream(filepath);
        int count = 0;
        byte data[] = new byte[1024 * 4];
        long total = 0;
        while ((count = is.read(data)) != -1) {
            // 已经中断了
            if (canceled) {
                is.close();
                output.close();
                File delFile = new File(filepath);
                if (!delFile.exists()) {
                    delFile.mkdirs();
                }
                if (delFile.exists()) {
                    // 删除文件
                    delFile.delete();
                }
                // A cancel returns a response with code -100 rather than throwing, the same code
                // an incomplete download gets.
                return new NetworkResponse(-100,
                        "网络请求失败");
            }
            total += count;
            // Progress is reported only when the length is known and positive, and total is a long
            // so total * 100 cannot overflow. Example: fileLength 8000 and total 4096 give 409600
            // / 8000 = 51 percent.
            if (fileLength > 0) {
                // 回调进度
                downLoadProgress.progress(fileLength,
                        (int) ((total * 100) / fileLength), total);
            }
            output.write(data, 0, count);
        }
        is.close();
        output.close();
        // 检查文件是否下载完毕完整
        File file = new File(filepath);
        NetworkResponse response;
        // getContentLength returns -1 when the header is absent. Otherwise the file must match
        // that length exactly, so a stream that ends early yields -100, while success carries the
        // HTTP status and an empty body.
        if (connection.getContentLength() < 0 || fileLength == file.length()) {
            // 下载成功
            response = new NetworkResponse(connection.getResponseCode(),
                    "".getBytes());
        } else {
            // 下载失败
            response = new NetworkResponse(-100, "网络请求失败");
        }
        return response;
    }

    /**
     * The request's own timeout applies both to connecting and to each read, so a stalled download
     * fails after that many milliseconds without data.
     */
    private HttpURLConnection openUrlConnection(URL url, Request<?> request)
            throws IOException {
        HttpURLConnection connection = createURLConnection(url);
        final int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        return connection;
    }

    /**
     * Create an {@link HttpURLConnection} for the specified {@code url}.
     */
    private HttpURLConnection createURLConnection(URL url) throws IOException {
        // setDefaultSSLSocketFactory is static, so the NoSSLv3Factory stays installed for every
        // HttpsURLConnection created afterwards in the process, not just this one.
        if (url.toString().startsWith("https://")) {
            HttpsURLConnection
                    .setDefaultSSLSocketFactory(new NoSSLv3Factory());
        }
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Only GET and POST are accepted; any other method code throws IllegalStateException before
     * anything is sent.
     */
    static void setConnectionParametersForRequest(
            HttpURLConnection connection, Request<?> request) throws IOException {
        switch (request.getMethod()) {
            case Request.Method.GET:
                connection.setRequestMethod("GET");
                break;
            case Request.Method.POST:
                connection.setRequestMethod("POST");
                addBodyIfExists(connection, request);
                break;

            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * A null body writes nothing and leaves doOutput off. Otherwise setDoOutput must come before
     * getOutputStream, and getting that stream opens the connection, so the later connect() call
     * is ignored.
     */
    private static void addBodyIfExists(HttpURLConnection connection,
                                        Request<?> request) throws IOException {
        byte[] body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            // prepare output
            DataOutputStream out = new DataOutputStream(
                    connection.getOutputStream());
            out.write(body);
            out.close();
        }
    }

    /**
     * Called after each chunk only when the total length is positive, with percent in 0 to 100 and
     * the bytes written so far.
     */
    public interface DownLoadProgress {
        /**
         * @param fileSize   总大小
         * @param percent    百分比
         * @param downloadedSize 已经下载的大小
         */
        void progress(int fileSize, int percent, long downloadedSize);
    }

}
