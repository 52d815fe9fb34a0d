/*
 * Turns the outcome of an AsynPathRequest into either a response callback or an error code, and as
 * an Android Handler turns posted codes into toast messages. A subclass is set up through the
 * chained setters, then starts a request with execute or blockRequest, passing itself as the
 * callback. callback sorts failures by exception type: 900 for network errors, 500 for other
 * IOExceptions, and 400 for no exception and no response. proccesPathResponse runs whenever the
 * exception is null; otherwise onException gets the code.
 */
package com.elnoren.pathserver;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elnoren.core.ResourceUtil;
import com.elnoren.core.util.ToastUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class AsynPathRequestHelper extends Handler implements AsynPathRequest.Callback {

	private static final String TAG = "AsynPathRequestHelper";
	
	AsynPathRequest pathClient;
	Context context;
	/**
	 * When false, callback still computes codes and notifies the subclass but posts no toast
	 * messages.
	 */
	private boolean alert = true;
	
	
	@Override
	public void callback(String bookProtocol, PathResponse pathResponse, AsynPathRequest reader, IOException e) {
		// Stays 400 only with no exception and no response; since e is null, that case still
		// reaches proccesPathResponse, so subclasses can receive a null response.
		int errCode = 400;
		
		if(e != null){
			Log.e(TAG, "bookProtocol:" + bookProtocol, e); 
		}
		// For example a SocketTimeoutException gives code 900 and, with alert on, posts message
		// 900, which handleMessage shows as the connection error toast.
		if (e instanceof SocketTimeoutException || e instanceof SocketException || e instanceof UnknownHostException) {
			if(alert){
				// sendEmptyMessage queues the code to this handler's looper, so the toast appears
				// on that thread rather than the one delivering the callback.
				sendEmptyMessage(900);
			}
			errCode = 900;
		}else if (e instanceof IOException) {
			if(alert){
				
			}
			// Any other IOException sets code 500 without posting a message.
			errCode = 500;
		}else if (pathResponse == null) {
			if(alert){
				sendEmptyMessage(400);
			}
		}else{
			errCode = 0;
		}
		
		if(e == null){
			proccesPathResponse(bookProtocol, pathResponse);
		}else{
			onException(errCode, e, pathResponse);
		}
	}

	
	public void execute(String bookProtocol){
		Log.v(TAG, "execute");	
		pathClient.request(bookProtocol, this);
	}
	
	public void blockRequest(String bookProtocol){
		Log.v(TAG, "blockRequest");	
		pathClient.blockRequest(bookProtocol, this);
	}
	
	protected abstract void proccesPathResponse(String bookProtocol, PathResponse pathResponse);
	
	protected void onException(int errCode, PathResponse pathResponse){
		
	}
	
	/**
	 * By default forwards to the two-argument overload and drops the exception; subclasses may
	 * override either one.
	 */
	protected void onException(int errCode, Exception e, PathResponse pathResponse){
		onException(errCode, pathResponse);
	}
	
	public AsynPathRequestHelper setContext(Context context) {
		this.context = context;
		return this;
	}
	
	public AsynPathRequestHelper setPathClient(AsynPathRequest pathClient) {
		this.pathClient = pathClient;
		return this;
	}
	
	public AsynPathRequestHelper setAlert(boolean alert) {
		this.alert = alert;
		return this;
	}
	
	/**
	 * Needs context set through setContext first, since every toast resolves its resources from
	 * it. The 500 toast shows only when arg1 is 1; callback in this class posts only 900 and 400
	 * as empty messages, whose arg1 is 0.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 400:
			ToastUtils.show(context, ResourceUtil.getResId(context, "string", "pathserver_error"), ResourceUtil.getResId(context, "string", "pathserver_http_error_400"));
			break;
		case 500:
			if(msg.arg1 == 1){
				ToastUtils.show(context, ResourceUtil.getResId(context, "string", "pathserver_error"), ResourceUtil.getResId(context, "string", "pathserver_book_not_found_500"));
			}
			break;
		case 900:
			ToastUtils.show(context, ResourceUtil.getResId(context, "string", "pathserver_error"), ResourceUtil.getResId(context, "string", "pathserver_http_error_connect"));
			break;
		default:
			break;
		}
	}
	
}
