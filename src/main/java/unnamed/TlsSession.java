package unnamed;

/**
 * Session type returned by TlsSocketHelper.
 */
public class TlsSession {
}
