/*
 * Installs a JVM-wide socket implementation factory, so every DatagramSocket created afterwards is
 * backed by Impl, and Impl decides at bind time whether that socket is the SSDP one. A test calls
 * install once, then answerWith before each search. Each M-SEARCH sent from an SSDP socket copies
 * the current answers into that socket's own inbox, and receive hands them out one per packet. The
 * static answers and queries are shared by all sockets and threads, while the inbox, timeout and
 * SSDP flag belong to one socket.
 */
package com.weldabex.cloudcheck.sdk.smartifi;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.DatagramSocketImpl;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketOptions;
import java.net.SocketTimeoutException;
import java.nio.channels.DatagramChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The SSDP side of the network, kept inside this JVM: once installed, every DatagramSocket bound
 * to UDP 1900 never touches the network. Its M-SEARCH to 239.255.255.250 is handed to the answers
 * a test gives, which come back from 127.0.0.1; it receives nothing else. Any other DatagramSocket
 * is a real one (a channel's socket) that this class only passes calls on to.
 */
final class SsdpNetwork {

    private static final int SSDP_PORT = 1900;
    private static boolean installed;
    /**
     * Volatile so that a search on another thread sees the list last given to answerWith. The list
     * is not copied here, so each search reads whatever it holds at that moment.
     */
    private static volatile List<String> answers = Collections.emptyList();
    static final List<String> queries = Collections.synchronizedList(new ArrayList<>());

    private SsdpNetwork() {
    }

    static synchronized void install() throws IOException {
        // The JDK lets the factory be set only once per JVM and throws SocketException on a second
        // call, so this flag turns repeat calls into no-ops. Sockets created before install keep
        // the default implementation.
        if (!installed) {
            DatagramSocket.setDatagramSocketImplFactory(Impl::new);
            installed = true;
        }
    }

    /** What the agents on the network answer to the next searches. */
    static void answerWith(List<String> newAnswers) {
        // Clearing here ties queries to the searches made after this call. Inboxes already filled
        // by earlier searches are left as they are.
        queries.clear();
        answers = newAnswers;
    }

    private static final class Impl extends DatagramSocketImpl {
        /**
         * The channel-backed socket that create opens for every Impl, even an SSDP one. Every
         * non-SSDP call and every close goes to it.
         */
        private DatagramSocket real;
        /**
         * Set only by binding to port 1900; from then on send and receive never reach real.
         */
        private boolean ssdp;
        /**
         * The last SO_TIMEOUT set. 0 makes receive wait without limit, as on a normal socket.
         */
        private int timeoutMs;
        /**
         * Answers waiting for receive. Each M-SEARCH appends a full copy of answers, so two
         * searches with two answers queue four packets.
         */
        private final LinkedBlockingQueue<String> inbox = new LinkedBlockingQueue<>();

        @Override
        protected void create() throws SocketException {
            try {
                real = DatagramChannel.open().socket();
            } catch (IOException e) {
                // create may only throw SocketException, so the IOException from opening the
                // channel is rewrapped with its text.
                throw new SocketException(e.toString());
            }
        }

        @Override
        protected void bind(int lport, InetAddress laddr) throws SocketException {
            // Port 1900 marks the socket as SSDP and binds nothing real, so several such sockets
            // can coexist and laddr is ignored on this path.
            if (lport == SSDP_PORT) {
                ssdp = true;
                localPort = lport;
            } else {
                real.bind(new InetSocketAddress(laddr, lport));
                // With port 0 the system picks a port, and localPort is read back so getLocalPort
                // reports that port rather than 0.
                localPort = real.getLocalPort();
            }
        }

        @Override
        protected void send(DatagramPacket p) throws IOException {
            if (ssdp) {
                // The payload is decoded from the packet's offset and length, not the whole
                // buffer, so only the bytes actually sent are recorded.
                String query = new String(p.getData(), p.getOffset(), p.getLength(), StandardCharsets.UTF_8);
                queries.add(p.getAddress().getHostAddress() + ":" + p.getPort() + " " + query);
                // Only a multicast M-SEARCH queues answers; a unicast send or any other message is
                // recorded but gets no reply.
                if (p.getAddress().isMulticastAddress() && query.startsWith("M-SEARCH")) {
                    inbox.addAll(answers);
                }
            } else {
                real.send(p);
            }
        }

        @Override
        protected void receive(DatagramPacket p) throws IOException {
            if (!ssdp) {
                real.receive(p);
                return;
            }
            String answer;
            try {
                // A positive timeout bounds the wait, and poll then returns null on expiry.
                // Otherwise take blocks until a search queues an answer.
                answer = timeoutMs > 0 ? inbox.poll(timeoutMs, TimeUnit.MILLISECONDS) : inbox.take();
            } catch (InterruptedException e) {
                throw new SocketTimeoutException("Interrupted");
            }
            if (answer == null) {
                throw new SocketTimeoutException("Receive timed out");
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // An answer longer than the space from offset to the end of the buffer is cut to fit.
            // For example, 300 bytes into a 256-byte buffer at offset 0 gives length 256, and the
            // rest is dropped.
            int length = Math.min(bytes.length, p.getData().length - p.getOffset());
            System.arraycopy(bytes, 0, p.getData(), p.getOffset(), length);
            p.setLength(length);
            // Every answer appears to come from the loopback address on port 1900, whatever
            // address the search was sent to.
            p.setSocketAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), SSDP_PORT));
        }

        /**
         * Peeking is refused on every socket, whether SSDP or not.
         */
        @Override
        protected int peek(InetAddress i) throws IOException {
            throw new SocketException("peek not supported");
        }

        @Override
        protected int peekData(DatagramPacket p) throws IOException {
            throw new SocketException("peekData not supported");
        }

        /**
         * TTL is not kept: both setters ignore their argument and both getters report 1.
         */
        @Override
        @Deprecated
        protected void setTTL(byte ttl) {
        }

        @Override
        @Deprecated
        protected byte getTTL() {
            return 1;
        }

        @Override
        protected void setTimeToLive(int ttl) {
        }

        @Override
        protected int getTimeToLive() {
            return 1;
        }

        /**
         * Group membership is refused on every socket. The SSDP path gets its searches without
         * joining any group.
         */
        @Override
        protected void join(InetAddress inetaddr) throws IOException {
            throw new SocketException("multicast groups not supported");
        }

        @Override
        protected void leave(InetAddress inetaddr) throws IOException {
            throw new SocketException("multicast groups not supported");
        }

        @Override
        protected void joinGroup(SocketAddress mcastaddr, NetworkInterface netIf) throws IOException {
            throw new SocketException("multicast groups not supported");
        }

        @Override
        protected void leaveGroup(SocketAddress mcastaddr, NetworkInterface netIf) throws IOException {
            throw new SocketException("multicast groups not supported");
        }

        @Override
        protected void close() {
            // Closes the real socket for SSDP sockets too, since create opened one for each Impl.
            real.close();
        }

        @Override
        public void setOption(int optID, Object value) throws SocketException {
            switch (optID) {
                case SocketOptions.SO_TIMEOUT:
                    // Kept here for the SSDP inbox wait and also passed to the real socket for the
                    // other path.
                    timeoutMs = (Integer) value;
                    real.setSoTimeout(timeoutMs);
                    break;
                case SocketOptions.SO_REUSEADDR:
                    real.setReuseAddress((Boolean) value);
                    break;
                case SocketOptions.SO_BROADCAST:
                    real.setBroadcast((Boolean) value);
                    break;
                case SocketOptions.SO_RCVBUF:
                    real.setReceiveBufferSize((Integer) value);
                    break;
                case SocketOptions.SO_SNDBUF:
                    real.setSendBufferSize((Integer) value);
                    break;
                case SocketOptions.IP_TOS:
                    real.setTrafficClass((Integer) value);
                    break;
                default:
                    // Any option not listed here, such as a multicast one, fails with
                    // SocketException.
                    throw new SocketException("Option " + optID + " not supported");
            }
        }

        @Override
        public Object getOption(int optID) throws SocketException {
            switch (optID) {
                case SocketOptions.SO_TIMEOUT:
                    return timeoutMs;
                case SocketOptions.SO_REUSEADDR:
                    return real.getReuseAddress();
                case SocketOptions.SO_BROADCAST:
                    return real.getBroadcast();
                case SocketOptions.SO_RCVBUF:
                    return real.getReceiveBufferSize();
                case SocketOptions.SO_SNDBUF:
                    return real.getSendBufferSize();
                case SocketOptions.IP_TOS:
                    return real.getTrafficClass();
                case SocketOptions.SO_BINDADDR:
                    // An SSDP socket reports the wildcard address as its bound address, since it
                    // never bound a real one.
                    return ssdp ? new InetSocketAddress(0).getAddress() : real.getLocalAddress();
                default:
                    throw new SocketException("Option " + optID + " not supported");
            }
        }
    }
}
