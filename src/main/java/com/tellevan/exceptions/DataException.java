/*
 * Signals a server-reported error; onLoaded shows its message as a toast.
 */
package com.tellevan.exceptions;

/**
 * 服务器返回错误时抛出，消息为服务器给出的提示
 */
public class DataException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataException(String msg) {
		super(msg);
	}
}
