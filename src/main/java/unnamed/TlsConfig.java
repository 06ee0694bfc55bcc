package unnamed;

/**
 * Configuration type of TlsSocketHelper.handshake.
 */
public class TlsConfig {
}
