/*
 * Logging contract with four levels, each taking a tag and a message.
 */
package unnamed;

public interface LogSink {
	void i(String tag, String msg);

	void d(String tag, String msg);

	void e(String tag, String msg);

	void w(String tag, String msg);
}
