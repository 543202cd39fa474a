/*
 * Runs requests through NetWorkerUtils against a real HTTP server on the loopback address, then
 * checks both the callback result and what the server received. startServer records each request's
 * method, content type and body into fields that the server thread writes and the test thread
 * reads. Each test adds a request and then calls received(). That method runs the paused main
 * looper until the handler stores a copy of the callback message. tearDown stops the server and
 * NetWorkerUtils after every test.
 */
package com.bridanix.networker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.networker.core.BasicNetwork;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.core.NetCallBackListener;
import com.bridanix.networker.core.NetworkResponse;
import com.bridanix.networker.core.Request;
import com.bridanix.networker.core.RequestQueue;
import com.bridanix.networker.core.Response;
import com.bridanix.networker.core.StringRequest;
import com.bridanix.networker.download.DownLoadStack;
import com.bridanix.networker.main.NetWorkerUtils;
import com.bridanix.networker.upload.UploadFileStack;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A JSONRequest added through NetWorkerUtils goes to a local HTTP server as a form POST (or with a
 * download or upload stack), and BaseCallBack's message reaches its Handler on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkerUtilsTest {

    /**
     * The what code that every BaseCallBack and listener here posts with; received() asserts that
     * the message it gets carries this code.
     */
    private static final int WHAT = 7;

    private HttpServer server;
    /**
     * Written on the server's thread inside the HttpHandler and read on the test thread after the
     * callback message arrives.
     */
    private volatile String method;
    private volatile String contentType;
    private volatile String body;
    /**
     * When true, the server sends response length 0, which HttpExchange treats as a chunked reply
     * with no Content-Length.
     */
    private boolean chunked;
    private Handler handler;
    /**
     * Null until handleMessage runs, which happens during the idle() calls in received().
     */
    private Message received;

    @Before
    public void setUp() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the Looper recycles the dispatched Message afterwards,
                // which would clear the fields of msg itself.
                received = Message.obtain(msg);
            }
        };
    }

    @After
    public void tearDown() {
        // Null in closedPortGivesFail, which never starts a server.
        if (server != null) {
            server.stop(0);
        }
        // Runs after every test, including those that only used addTask or built their own
        // RequestQueue.
        NetWorkerUtils.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void successReplyGivesResultDataAndServerGetsFormBody() throws Exception {
        String url = startServer("{\"ResultStatus\":1,\"ResultData\":\"港区 天气\"}");
        Map<String, String> params = new HashMap<String, String>();
        // The space, the non-ASCII text, '&' and '=' must all be percent-encoded, or the split on
        // '&' and '=' below would tear the values apart.
        params.put("name", "港区 天气");
        params.put("q", "a&b=c");

        Message msg = send(url, params);

        assertEquals(BaseNetWork.NETWORK_SUCCESS, msg.arg1);
        assertEquals("港区 天气", msg.obj);
        assertEquals("POST", method);
        // startsWith allows a charset parameter after the media type.
        assertTrue(contentType, contentType.startsWith("application/x-www-form-urlencoded"));
        Map<String, String> form = new HashMap<String, String>();
        // Each pair splits at its first '=' only, then is URL-decoded: "q=a%26b%3Dc" gives key "q"
        // and value "a&b=c", and a '+' decodes back to a space.
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals(params, form);
    }

    @Test
    public void statusZeroGivesNoData() throws Exception {
        String url = startServer("{\"ResultStatus\":0}");

        Message msg = send(url, null);

        assertEquals(BaseNetWork.NETWORK_ERROR, msg.arg1);
    }

    @Test
    public void closedPortGivesFail() throws Exception {
        // Port 0 asks the system for a free port; closing the socket right away leaves that port
        // with nothing listening, so the connection is refused.
        ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();

        Message msg = send("http://127.0.0.1:" + port + "/app/x", null);

        assertEquals(BaseNetWork.NETWORK_FAIL, msg.arg1);
    }

    @Test
    public void paramsWhoseValuesAreAllNullSendAnEmptyBody() throws Exception {
        String url = startServer("{\"ResultStatus\":1,\"ResultData\":\"港区 天气\"}");
        Map<String, String> params = new HashMap<String, String>();
        // The only entry has a null value, and the expected body is "" rather than "name=", so the
        // pair is left out entirely.
        params.put("name", null);

        assertEquals(BaseNetWork.NETWORK_SUCCESS, send(url, params).arg1);
        assertEquals("", body);
    }

    @Test
    public void uncheckedExceptionInParsingGivesFail() throws Exception {
        String url = startServer("{\"ResultStatus\":1,\"ResultData\":\"港区 天气\"}");
        // parseNetworkResponse throws an unchecked exception; the test expects it to reach the
        // callback as NETWORK_FAIL instead of being lost.
        NetWorkerUtils.addTask(RuntimeEnvironment.getApplication(), new JSONRequest(url, null, new BaseCallBack(handler, WHAT)) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                throw new IllegalStateException("malformed reply");
            }
        });

        assertEquals(BaseNetWork.NETWORK_FAIL, received().arg1);
    }

    @Test
    public void chunkedDownloadWithoutLengthSucceeds() throws Exception {
        // Set before any request reaches the server, because the handler reads this flag on each
        // exchange.
        chunked = true;
        // 100000 '\0' chars turned into 'x' give 100000 one-byte UTF-8 characters, which the file
        // length check below relies on.
        String url = startServer(new String(new char[100000]).replace('\0', 'x'));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chunked.txt");
        // Both callbacks post the same what code, with either the result or the error as obj, so
        // only the empty-string obj and the file length tell success apart.
        StringRequest request = new StringRequest(Request.Method.GET, url, new NetCallBackListener<String>() {
            @Override
            public void onSuccess(String result) {
                handler.obtainMessage(WHAT, result).sendToTarget();
            }

            @Override
            public void onFail(String error) {
                handler.obtainMessage(WHAT, error).sendToTarget();
            }
        });
        NetWorkerUtils.addTask(RuntimeEnvironment.getApplication(), request, new DownLoadStack(file.getPath(), new DownLoadStack.DownLoadProgress() {
            @Override
            public void progress(int fileSize, int percent, long downloadedSize) {
            }
        }));

        // With no Content-Length, the stack has to read until the end of the stream to get all
        // 100000 bytes.
        assertEquals("", received().obj);
        assertEquals(100000, file.length());
    }

    @Test
    public void fileAddedUnderItsNameIsUploaded() throws Exception {
        String url = startServer("{\"ResultStatus\":1,\"ResultData\":\"港区 天气\"}");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.txt");
        Files.write(file.toPath(), "picture".getBytes("UTF-8"));
        UploadFileStack stack = new UploadFileStack(new UploadFileStack.UploadFileProgress() {
            @Override
            public void progress(long fileSize, int percent, long currentSize) {
            }
        });
        // The part must appear exactly as the assertion below expects:
        // name="pic";filename="photo.txt" with no space between them, a blank line, the file
        // content, then CRLF.
        stack.addFile("pic", file);
        NetWorkerUtils.addTask(RuntimeEnvironment.getApplication(), new JSONRequest(url, null, new BaseCallBack(handler, WHAT)), stack);

        assertEquals(BaseNetWork.NETWORK_SUCCESS, received().arg1);
        assertTrue(body, body.contains("name=\"pic\";filename=\"photo.txt\"\r\n\r\npicture\r\n"));
    }

    /** A request waiting in one queue is still served after another queue starts. */
    @Test
    public void startingAnotherQueueKeepsWaitingRequests() throws Exception {
        String url = startServer("{\"ResultStatus\":1,\"ResultData\":\"港区 天气\"}");
        // Stopping first means no NetWorkerUtils queue is running; the RequestQueue built next is
        // never started here, so only the queue that getInstance starts can serve the waiting
        // request.
        NetWorkerUtils.stop(RuntimeEnvironment.getApplication());
        new RequestQueue(new BasicNetwork()).add(new JSONRequest(url, null, new BaseCallBack(handler, WHAT)));
        NetWorkerUtils.getInstance(RuntimeEnvironment.getApplication());

        assertEquals(BaseNetWork.NETWORK_SUCCESS, received().arg1);
    }

    private String startServer(final String reply) throws IOException {
        // Port 0 picks a free port, and backlog 0 uses the system default; the /app/x path in the
        // returned URL falls under the "/" context.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Each exchange overwrites the previous values, so the fields describe only the
                // last request received.
                method = exchange.getRequestMethod();
                contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                // The body is read in full before the reply headers are sent.
                body = readAll(exchange.getRequestBody());
                byte[] bytes = reply.getBytes("UTF-8");
                // Length 0 makes the reply chunked, while bytes.length sets a fixed
                // Content-Length.
                exchange.sendResponseHeaders(200, chunked ? 0 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                // Closing the response stream ends the exchange.
                out.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/x";
    }

    /**
     * Adds the request and idles the paused main looper until BaseCallBack's message arrives.
     */
    private Message send(String url, Map<String, String> params) throws InterruptedException {
        NetWorkerUtils.getInstance(RuntimeEnvironment.getApplication())
                .add(new JSONRequest(url, params, new BaseCallBack(handler, WHAT)));
        return received();
    }

    /** Idles the paused main looper until the handler's message arrives. */
    private Message received() throws InterruptedException {
        // The loop runs for up to 5 s, with idle() running the callbacks posted to the main looper
        // and a 20 ms sleep between rounds, giving at most about 250 rounds.
        long end = System.currentTimeMillis() + 5000;
        while (received == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // This fails with a message when nothing arrived, instead of returning null to the test.
        assertNotNull("no message within 5 s", received);
        assertEquals(WHAT, received.what);
        return received;
    }

    /**
     * The bytes are collected first and decoded once at the end, so a multibyte UTF-8 character
     * split across two 1024-byte reads still decodes correctly.
     */
    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toString("UTF-8");
    }
}
