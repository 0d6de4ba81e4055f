/*
 * Sends a post through OkHttpHttpClient to an HttpServer the test runs on the loopback address,
 * and checks the body that arrives. startServer binds to port 0 so the system picks a free port,
 * records each /post request body, and builds the URL from the bound port. stopServer shuts the
 * server down after each test. The post is asynchronous, so the test waits until one body has
 * arrived before comparing it.
 */
package cn.com.talletia.android.http.okhttp;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.talletia.truemeet.TestSupport;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.model.BaseHttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Requests of the OkHttp client, sent to a server of the test's own on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpHttpClientTest {

  private HttpServer server;
  private String url;
  /**
   * A CopyOnWriteArrayList, because the server's handler thread adds to it while the test thread
   * polls its size.
   */
  private final List<String> bodies = new CopyOnWriteArrayList<>();

  @Before
  public void startServer() throws Exception {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/post", exchange -> {
      bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      // A length of -1 sends the 200 reply with no body, so the client gets a complete, empty
      // response straight away.
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
    });
    server.start();
    url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/post";
  }

  @After
  public void stopServer() {
    // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
    server.stop(0);
  }

  /** A post with content sends that content as the body. */
  @Test
  public void postSendsTheContentAsTheBody() {
    BaseAsyncHttpResponseHandler<BaseHttpResponse> handler =
        new BaseAsyncHttpResponseHandler<BaseHttpResponse>(Looper.getMainLooper(), false) {};

    new OkHttpHttpClient(null).post(RuntimeEnvironment.getApplication(), url, "{\"id\":7}", null, null, handler);

    // Without this wait the assertion could run before the client's background request reaches the
    // server.
    TestSupport.waitUntil(() -> bodies.size() == 1);
    assertEquals("{\"id\":7}", bodies.get(0));
  }
}
