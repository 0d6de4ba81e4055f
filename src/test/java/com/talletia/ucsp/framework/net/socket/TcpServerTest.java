/*
 * Runs a real TcpServer on a loopback port in two cases: stopping it after a client was accepted
 * must close that client's connection, and a start that fails on a taken port must not keep a
 * later start on port 0 from working. The first test counts accepts through onTcpServerAccept and
 * stops the server only once one is seen, so the connection already exists on the server side when
 * stop runs.
 */
package com.talletia.ucsp.framework.net.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.talletia.truemeet.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/** The TCP server: what its clients see when it stops, and a start on a port that is taken. */
@RunWith(RobolectricTestRunner.class)
public class TcpServerTest {

  @Test
  public void stoppingTheServerClosesItsConnectedClients() throws Exception {
    AtomicInteger accepted = new AtomicInteger();
    TcpServer server = new TcpServer();
    server.setTcpServerListener(new TcpServer.OnTcpServerListener() {
      public void onTcpServerAccept(TcpServer tcpServer, TcpServerConnection connection, TcpClientConnection clientConnection) {
        accepted.incrementAndGet();
      }

      public void onTcpServerBind(TcpServer tcpServer, TcpServerConnection connection, int port) {
      }

      public void onTcpServerClose(TcpServer tcpServer, TcpServerConnection connection) {
      }

      public void onTcpClientConnected(TcpClient tcpClient, String hostAddress, int port) {
      }

      public void onTcpClientDisconnected(TcpClient tcpClient, int reason) {
      }

      public void onTcpClientError(TcpClient tcpClient, int reason, String message) {
      }

      public void onTcpClientRecv(TcpClient tcpClient, byte[] data) {
      }

      public void onTcpClientSent(TcpClient tcpClient, byte[] data) {
      }
    });
    // Port 0 lets the system pick a free port; getPort then gives the one chosen.
    server.start(0);
    try (Socket client = new Socket()) {
      client.connect(new InetSocketAddress("127.0.0.1", server.getPort()), 5000);
      // A stop before the accept would not involve this client's socket at all.
      TestSupport.waitUntil(() -> accepted.get() == 1);

      server.stop();

      // the server's end is closed, so the client reads the end of the stream
      client.setSoTimeout(5000);
      // read gives -1 at end of stream; with the 5 s timeout, a connection left open fails with a
      // SocketTimeoutException instead of hanging the test.
      assertEquals(-1, client.getInputStream().read());
    }
  }

  @Test
  public void aServerWhosePortIsTakenCanStartOnAnotherPort() throws Exception {
    TcpServer server = new TcpServer();
    // Binding to port 0 takes a free port and holds it for the whole try block, so the first start
    // below meets a taken port.
    try (ServerSocket taken = new ServerSocket(0)) {
      server.start(taken.getLocalPort());
      server.start(0);
      assertNotEquals(-1, server.getPort());
    } finally {
      // Runs even if a start threw, so no listening socket outlives the test.
      server.stop();
    }
  }
}
