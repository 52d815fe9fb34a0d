/*
 * Builds Apache HttpClient instances for downloads. They use fixed timeouts, a pooled thread-safe
 * connection manager, browser-compatible cookies, and an optional user agent and credentials.
 * Instances come only from the static create method, because every constructor is private.
 */
package com.elnoren.download.book;

import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class ConfiguredHttpClient extends DefaultHttpClient{
	/** 默认连接超时时间 */
	public static final int DEFAULT_CONNECT_TIMEOUT = 30 * 1000;
	/** 默认读取超时时间  */
	public static final int DEFAULT_SOCKET_TIMEOUT = 30 * 1000;
	/** 连接超时时间 */
	public static final int CONNECT_TIMEOUT = 60 * 1000;
	/** 读取超时时间 */
	public static final int SOCKET_TIMEOUT = 90 * 1000;
	
	private ConfiguredHttpClient() {
	}

	private ConfiguredHttpClient(ClientConnectionManager conman, HttpParams params) {
		super(conman, params);
	}

	private ConfiguredHttpClient(HttpParams params) {
		super(params);
	}
	
	/**
	 * userAgent may be null, which keeps the library's default agent.
	 */
	public static ConfiguredHttpClient create(String userAgent, String cookie,String cibiring){
		HttpParams params = new BasicHttpParams();
		
		// 设置连接建立的超时
		params.setParameter("http.connection.timeout",CONNECT_TIMEOUT);
		// Connecting waits up to 60 s and reading up to 90 s; the same values are set again below
		// through HttpConnectionParams.
		params.setParameter("http.socket.timeout",SOCKET_TIMEOUT);
				
		// The pool allows 64 connections in total and 32 to any one route.
		ConnManagerParams.setMaxTotalConnections(params, 64);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(32));
		
		HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		if(userAgent != null){
			HttpProtocolParams.setUserAgent(params,userAgent);
		}
		HttpConnectionParams.setSocketBufferSize(params, 8*1024);
		HttpConnectionParams.setConnectionTimeout(params,CONNECT_TIMEOUT);
		HttpConnectionParams.setLinger(params, 8*1000);
		HttpConnectionParams.setSoTimeout(params,SOCKET_TIMEOUT);

		SchemeRegistry schreg = new SchemeRegistry();
		schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// http uses plain sockets on port 80, and https uses the library's default SSL socket
		// factory on port 443.
		schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// ThreadSafeClientConnManager lets one client serve several threads at once from the pool
		// configured above.
		ClientConnectionManager conman = new ThreadSafeClientConnManager(params, schreg);

		ConfiguredHttpClient client = new ConfiguredHttpClient(conman, params);
		// Credentials are attached only when both cookie and cibiring are non-null, as a
		// username/password pair for any host, port and realm.
		if(cookie != null && cibiring != null) {
			client.getCredentialsProvider().setCredentials(new AuthScope(null, -1, null), new UsernamePasswordCredentials(cookie, cibiring));
		}
		return client;
	}
}
