/*
 * A checked exception for parameter errors; its four constructors simply pass message and cause
 * through to Exception's.
 */
package com.valrotra.lib.modules;

/**
 * 参数异常
 */
public class ParameterException extends Exception {

	private static final long serialVersionUID = 1L;

	public ParameterException() {
		super();
	}

	public ParameterException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ParameterException(String detailMessage) {
		super(detailMessage);
	}

	public ParameterException(Throwable throwable) {
		super(throwable);
	}
}
