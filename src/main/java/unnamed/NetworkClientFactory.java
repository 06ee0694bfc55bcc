/*
 * createClient builds a new FormHttpNetworkClient and createFallbackClient a new
 * JsonHttpNetworkClient on each call, both with the given timeout.
 */
package unnamed;

public class NetworkClientFactory {
    public static BaseNetworkClient createClient(int timeout) {
        return new FormHttpNetworkClient(timeout);
    }

    public static BaseNetworkClient createFallbackClient(int timeout) {
        return new JsonHttpNetworkClient(timeout);
    }
}
