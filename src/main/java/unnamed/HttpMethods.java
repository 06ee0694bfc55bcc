/*
 * Request method names the network clients test against to pick POST or GET.
 */
package unnamed;

public interface HttpMethods
{
    String METHOD_POST = "POST";

    String METHOD_GET = "GET";
}
