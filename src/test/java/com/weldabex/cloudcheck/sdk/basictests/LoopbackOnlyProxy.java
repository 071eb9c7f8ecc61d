package com.weldabex.cloudcheck.sdk.basictests;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tests' default proxy selector while installed: connections to loopback go direct; any other
 * is sent to a closed loopback port and recorded, so none leaves loopback and the test fails.
 */
public final class LoopbackOnlyProxy extends ProxySelector {
    private final List<URI> offLoopback = Collections.synchronizedList(new ArrayList<>());
    private ProxySelector previous;

    public void install() {
        previous = ProxySelector.getDefault();
        ProxySelector.setDefault(this);
    }

    /** Puts the earlier selector back; fails if a connection was meant to leave loopback. */
    public void uninstall() {
        ProxySelector.setDefault(previous);
        if (!offLoopback.isEmpty()) {
            fail("Connections off loopback: " + offLoopback);
        }
    }

    @Override
    public List<Proxy> select(URI uri) {
        try {
            if (InetAddress.getByName(uri.getHost()).isLoopbackAddress()) {
                return List.of(Proxy.NO_PROXY);
            }
        } catch (IOException unresolved) {
            // not a loopback name
        }
        offLoopback.add(uri);
        return List.of(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }
}
