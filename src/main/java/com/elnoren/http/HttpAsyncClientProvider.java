/*
 * Forwards every AsyncHttpClient call to a client obtained from a bound service. Once the service
 * connects, onServiceConnected casts the binder to AbstractHttpAsyncService.HttpAsyncClientBinder
 * and stores the client it hands out. Each execute overload then logs and delegates to that client
 * unchanged. isReady combines the base provider's readiness with the client's own, so callers
 * should check it before executing. getAction returns ConstantModule.HttpServerAction for the base
 * provider.
 */
package com.elnoren.http;

import android.content.ComponentName;
import android.os.IBinder;
import android.util.Log;

import com.elnoren.core.AsyncHttpClient;
import com.elnoren.http.module.AbstractHttpAsyncService;
import com.elnoren.util.ConstantModule;

import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

public class HttpAsyncClientProvider extends AbsServiceProvider
		implements
			AsyncHttpClient {

	private static final String TAG = "httpAsyncClientProvider";

	/**
	 * Null until onServiceConnected runs, so any execute before connection throws
	 * NullPointerException; onServiceDisconnected here does not reset it.
	 */
	private  AsyncHttpClient httpAsyncClient;

	@Override
	public boolean isReady() {
		// The null check must come before httpAsyncClient.isReady(), so a provider that has not
		// yet connected returns false instead of throwing.
		return super.isReady() && httpAsyncClient != null && httpAsyncClient.isReady();
	}

	@Override
	public void execute(HttpUriRequest request, Callback callback) {
		Log.v(TAG, "execute httpAsyncClient.execute(request, callback)");
		httpAsyncClient.execute(request, callback);
		
	}

	@Override
	public void execute(HttpUriRequest request, Object attachment,
			Callback callback) {
		Log.v(TAG, "execute httpAsyncClient.execute(request, attachment, callback);");
		httpAsyncClient.execute(request, attachment, callback);
	}

	@Override
	public void execute(HttpUriRequest request, HttpContext context,
			Object attachment, Callback callback) {
		Log.v(TAG, "execute httpAsyncClient.execute(request, attachment, callback)");
		httpAsyncClient.execute(request, context, attachment, callback);
	}

	@Override
	public Future<HttpResponse> execute(HttpUriRequest request) {
		Log.v(TAG, "execute httpAsyncClient.execute(request)");
		return httpAsyncClient.execute(request);
	}

	@Override
	public Future<HttpResponse> execute(HttpUriRequest request,
			HttpContext context) {
		Log.v(TAG, "execute httpAsyncClient.execute(request,context)");
		return httpAsyncClient.execute(request, context);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		super.onServiceConnected(name, service);
		
		Log.v(TAG, "onServiceConnected  (HttpAsyncClientBinder) service");
		// Assumes the bound service returns this binder type; any other IBinder throws
		// ClassCastException here.
		httpAsyncClient = ((AbstractHttpAsyncService.HttpAsyncClientBinder)service).getHttpAsyncClient();
	}

	@Override
	protected String getAction() {
		Log.v(TAG, "getAction " + ConstantModule.HttpServerAction);
		return ConstantModule.HttpServerAction;
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.v(TAG, "onServiceDisconnected");
		super.onServiceDisconnected(name);
	}
}
