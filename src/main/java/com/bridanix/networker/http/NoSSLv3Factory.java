/*
 * Wraps the platform's default SSLSocketFactory and hands out its sockets with SSLv3 removed from
 * their enabled protocols. Cipher-suite queries pass straight to the wrapped factory. Each of the
 * five createSocket overloads asks the wrapped factory for a socket, then runs it through noSSLv3
 * before returning it.
 */
package com.bridanix.networker.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 去掉 SSLv3 协议的 SSLSocketFactory
 */
public class NoSSLv3Factory extends SSLSocketFactory {

    /**
     * The platform's default factory, not HttpsURLConnection's default: the stacks install a new
     * NoSSLv3Factory as that default on every https request.
     */
    private final SSLSocketFactory delegate;

    public NoSSLv3Factory() {
        // getDefault is typed as SocketFactory, hence the cast; it is fetched once per instance
        // and reused for every socket this factory makes.
        delegate = (SSLSocketFactory) SSLSocketFactory.getDefault();
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already connected socket s; autoClose decides whether closing the
        // returned socket also closes s.
        return noSSLv3(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return noSSLv3(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return noSSLv3(delegate.createSocket(address, port, localAddress, localPort));
    }

    private static Socket noSSLv3(Socket socket) {
        if (socket instanceof SSLSocket) {
            SSLSocket sslSocket = (SSLSocket) socket;
            // Arrays.asList gives a fixed-size list whose remove throws, so it is copied into an
            // ArrayList first. Example: enabled [SSLv3, TLSv1] becomes [TLSv1]; when SSLv3 is
            // absent, the same protocols are set again.
            List<String> protocols = new ArrayList<String>(Arrays.asList(sslSocket.getEnabledProtocols()));
            protocols.remove("SSLv3");
            sslSocket.setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
        }
        // A socket that is not an SSLSocket skips the block above and comes back unchanged.
        return socket;
    }
}
