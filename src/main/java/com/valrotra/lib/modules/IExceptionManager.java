/*
 * Declares how to enable automatic exception capture and report caught throwables.
 */
package com.valrotra.lib.modules;

public interface IExceptionManager extends IProguardFree {
	void enableAutoCatchException();

	void notifyException(Throwable ex);

	void notifyException(Thread thread, Throwable ex);
}
