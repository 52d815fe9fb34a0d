package com.elnoren.pathserver;

import java.io.IOException;

/**
 * Asks the path server where a book's file is. request answers on the callback later,
 * blockRequest before it returns.
 */
public interface AsynPathRequest {

	interface Callback {
		void callback(String bookProtocol, PathResponse pathResponse, AsynPathRequest reader, IOException e);
	}

	void request(String bookProtocol, Callback callback);

	void blockRequest(String bookProtocol, Callback callback);
}
