package com.elnoren.pathserver;

/**
 * The path server's answer for a book: where its file can be fetched.
 */
public class PathResponse {
	public String url;
}
