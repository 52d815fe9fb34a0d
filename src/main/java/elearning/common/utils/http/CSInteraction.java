/*
 * Wraps Apache HttpClient for GET, string-body POST and multipart file upload, each returning a
 * ResponseInfo. Every request builds a fresh client with its own thread-safe connection manager.
 * It then applies headers and timeouts from a ReqParams, or a default one when null is passed, and
 * executes the request. createResponseInfo converts the response, and the manager is shut down in
 * finally. Any exception is printed and replaced by a ResponseInfo holding only the address, so
 * callers see State.ERROR and a null body rather than an exception.
 */
package elearning.common.utils.http;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * <code>HTTP操作封装</code>
 * 
 */
public class CSInteraction {
	/**
	 * Created on the first getInstance call; the class has no other fields, so the instance
	 * carries no request state.
	 */
	private static CSInteraction cs = null;

	public static CSInteraction getInstance() {
		if (cs == null) {
			cs = new CSInteraction();
		}
		return cs;
	}

	/**
	 * Checked exceptions from client setup are not handled here; each public method catches them
	 * with everything else and returns an error ResponseInfo.
	 */
	private HttpClient createHttpClient() throws KeyStoreException,
			CertificateException, IOException, NoSuchAlgorithmException,
			UnrecoverableKeyException, KeyManagementException {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");

		ReqParams csParams = new ReqParams();
		// A fresh ReqParams always holds the 30000 ms default, so these client-level timeouts
		// ignore the caller's value; the caller's timeout reaches get and post through
		// createHttpParams.
		params.setIntParameter("http.connection.timeout", csParams.getTimeout());
		params.setIntParameter("http.socket.timeout", csParams.getTimeout());
		// With Expect: 100-continue the client sends the headers of a request with a body first
		// and waits for the server's go-ahead before sending the body.
		HttpProtocolParams.setUseExpectContinue(params, true);

		// 设置SSL
		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", sf, 443));

		// Each client gets its own connection manager, and every public method shuts it down after
		// one request, so no connection is reused across calls.
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);

		return new DefaultHttpClient(conMgr, params);
	}

	private HttpParams createHttpParams(ReqParams csParams) {
		HttpParams httpParams = new BasicHttpParams();
		// All three use the same millisecond value: the wait for a pooled connection, the connect
		// timeout and the wait for data on the socket.
		ConnManagerParams.setTimeout(httpParams, csParams.getTimeout());
		HttpConnectionParams.setConnectionTimeout(httpParams, csParams.getTimeout());
		HttpConnectionParams.setSoTimeout(httpParams, csParams.getTimeout());
		return httpParams;
	}

	/**
	 * The state is OK only for status 200 exactly, so a 201 or 204 becomes ERROR while statusCode
	 * still keeps the real number. get and uploadFile pass null for csParams.
	 */
	private ResponseInfo createResponseInfo(String address,
			HttpResponse httpResponse, ReqParams csParams)
			throws ParseException, IOException {
		ResponseInfo responseInfo = new ResponseInfo(address, csParams);
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		// The whole body is read here, before the caller shuts the manager down. "utf-8" applies
		// only when the response's Content-Type names no charset, and a response without an entity
		// throws, which the callers catch.
		String responseString = EntityUtils.toString(
				httpResponse.getEntity(), "utf-8");
		responseInfo.setResponseString(responseString);
		responseInfo.setResponseState(
				statusCode == HttpStatus.SC_OK ? ResponseInfo.State.OK : ResponseInfo.State.ERROR);
		responseInfo.setStatusCode(statusCode);

		// Only the first Authorization-QS-Code value is kept; ResponseInfo.setLoginError compares
		// it against its token-error codes.
		if (httpResponse.getHeaders("Authorization-QS-Code").length != 0) {
			responseInfo.setQSCode(httpResponse.getHeaders("Authorization-QS-Code")[0].getValue());
		}

		return responseInfo;
	}

	/**
	 * GET请求
	 * 
	 * @param address			HTTP请求地址
	 * @param csParams
	 * @return
	 */
	public ResponseInfo get(String address, ReqParams csParams) {
		ResponseInfo info;
		// A default ReqParams has an empty header list and a 30000 ms timeout, so the request goes
		// out without custom or token headers.
		if (csParams == null) {
			csParams = new ReqParams();
		}
		HttpClient httpClient = null;
		try {
			httpClient = createHttpClient();
			HttpGet httpRequest = new HttpGet(address);
			// setHeader replaces any earlier header of the same name. In the list from
			// ReqParams.setParamType the caller's headers come last, so on a name clash the
			// caller's value is sent.
			for (NameValuePair nameValuePair : csParams.getHeaders()) {
				httpRequest.setHeader(nameValuePair.getName(), nameValuePair.getValue());
			}
			httpRequest.setParams(createHttpParams(csParams));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// GET never attaches the request parameters to the result.
			info = createResponseInfo(address, httpResponse, null);
		} catch (Exception e) {
			e.printStackTrace();
			// The body stays null and the state stays ERROR, which isResponseOK reports as a
			// failure.
			info = new ResponseInfo(address, null);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return info;
	}

	/**
	 * POST请求
	 * 
	 * @param address        HTTP请求地址
	 * @param csParams
	 * @return
	 */
	public ResponseInfo post(String address, ReqParams csParams) {
		return post(address, csParams, false);
	}
	
	/**
	 * POST请求
	 * 
	 * @param address        HTTP请求地址
	 * @param csParams
	 * @param isNeedVerify	是否将请求参数交给响应结果
	 * @return
	 */
	public ResponseInfo post(String address, ReqParams csParams, boolean isNeedVerify) {
		ResponseInfo info;
		if (csParams == null) {
			csParams = new ReqParams();
		}
		HttpClient httpClient = null;
		try {
			httpClient = createHttpClient();
			HttpPost httpRequest = new HttpPost(address);
			for (NameValuePair nameValuePair : csParams.getHeaders()) {
				httpRequest.setHeader(nameValuePair.getName(), nameValuePair.getValue());
			}
			// The body is paramString sent as UTF-8, or an empty body when no string was set. A
			// Content-Type among the headers set above takes precedence over the entity's own
			// text/plain type.
			httpRequest.setEntity(new StringEntity(csParams.paramString, "utf-8"));
			httpRequest.setParams(createHttpParams(csParams));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// The request parameters travel with the result only when isNeedVerify is true.
			info = createResponseInfo(address, httpResponse, !isNeedVerify ? null : csParams);
		} catch (Exception e) {
			e.printStackTrace();
			info = new ResponseInfo(address, null);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return info;
	}

	/**
	 * 上传文件
	 * 
	 * @param address
	 * @param csParams
	 * @param files
	 * @return
	 */
	public ResponseInfo uploadFile(String address, ReqParams csParams, List<String> files) {
		ResponseInfo info;
		if (csParams == null) {
			csParams = new ReqParams();
		}

		HttpClient httpClient = null;
		try {
			httpClient = createHttpClient();
			HttpPost httpRequest = new HttpPost(address);

			MultipartEntity reqEntity = new MultipartEntity();

			// Only the pair list becomes form parts, each as UTF-8 text; the paramString body and
			// the header list of csParams are not used for uploads.
			for (BasicNameValuePair basicNameValuePair : csParams.params) {
				reqEntity.addPart(basicNameValuePair.getName(),
						new StringBody(basicNameValuePair.getValue(),
								"text/plain", Charset.forName("UTF-8")));
			}

			if (files != null) {
				for (String file : files) {
					// Every path becomes a part named "file"; a path that cannot be read fails the
					// request, which ends in the catch below.
					reqEntity.addPart("file", new FileBody(new File(file)));
				}
			}

			httpRequest.setHeader("Content", "" + reqEntity.getContentType());
			// The multipart entity supplies its own Content-Type with the boundary. No per-request
			// timeouts are set here, so the client-level 30000 ms values apply.
			httpRequest.setEntity(reqEntity);

			HttpResponse httpResponse = httpClient.execute(httpRequest);

			info = createResponseInfo(address, httpResponse, null);
		} catch (Exception e) {
			e.printStackTrace();
			info = new ResponseInfo(address, null);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}

		return info;
	}
}
