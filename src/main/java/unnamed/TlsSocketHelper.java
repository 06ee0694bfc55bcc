/*
 * Declares a TLS helper API: a singleton getter, a handshake over an SSLSocket for a host, a
 * session built from raw certificate bytes, and release. Every body, including the package-private
 * constructor, throws RuntimeException("Stub!"). Any runtime path into this class therefore fails.
 */
package unnamed;

import java.io.IOException;

import javax.net.ssl.SSLSocket;

// Stub: every member throws.
public class TlsSocketHelper {

    TlsSocketHelper() {
        throw new RuntimeException("Stub!");
    }

    public static TlsSocketHelper getInstance() {
        throw new RuntimeException("Stub!");
    }

    public TlsSession handshake(TlsConfig config, SSLSocket socket, String host) throws IOException {
        throw new RuntimeException("Stub!");
    }

    public static TlsSession fromCertificates(byte[][] certificates, String first, String second) throws IOException {
        throw new RuntimeException("Stub!");
    }

    public static void release() {
        throw new RuntimeException("Stub!");
    }
}
