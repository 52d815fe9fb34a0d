/*
 * Sends HTTP GET, POST and multipart upload requests through Apache HttpClient and wraps each
 * outcome in a ResponseInfo. Each call builds a fresh client with its own thread-safe connection
 * manager, copies headers from the UFSParams onto the request, applies per-request timeouts,
 * executes, and shuts the manager down in a finally block. Only a 200 status yields a body and
 * State.OK; any other status, or any exception, returns a ResponseInfo left in its default ERROR
 * state with a null body. A shared instance is reached through getInstance.
 */
package elearning.qsxt.utils.connection.http;

import com.obrario.libcommon.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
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
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CSInteraction {

	/**
	 * Shared instance, created lazily on the first getInstance call and kept for the life of the
	 * process.
	 */
	private static CSInteraction cs = null;

	public static  CSInteraction getInstance() {
		if (cs == null)
			cs = new CSInteraction();
		return cs;
	}
	/**
	 * 创建httpclient
	 * 
	 * @return HttpClient
	 */
	private HttpClient createHttpClient() {
		// Client defaults come from a default UFSParams, so they are always 30000 ms; the caller's
		// timeout reaches the request through createHttpParams instead.
		HttpParams params = new BasicHttpParams();

		// 连接参数
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);

		UFSParams csParams = new UFSParams();
		params.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, csParams.getTimeout());
		params.setIntParameter(CoreConnectionPNames.SO_TIMEOUT, csParams.getTimeout());
		// With Expect: 100-continue, a POST waits for the server's interim 100 reply before its
		// body is sent.
		HttpProtocolParams.setUseExpectContinue(params, true);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// Each client gets its own manager, so connections are never reused across calls; the
		// finally block in each request method shuts it down.
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);

		return new DefaultHttpClient(conMgr, params);
	}

	/**
	 * Request-level parameters override the client defaults: the connection-manager timeout bounds
	 * the wait for a pooled connection, and the other two bound connecting and reading.
	 */
	private HttpParams createHttpParams(UFSParams csParams) {
		HttpParams httpParams = null;
		httpParams = new BasicHttpParams();

		ConnManagerParams.setTimeout(httpParams, csParams.getTimeout());
		HttpConnectionParams.setConnectionTimeout(httpParams, csParams.getTimeout());
		HttpConnectionParams.setSoTimeout(httpParams, csParams.getTimeout());
		return httpParams;
	}

	private ResponseInfo createResponseInfo(String url, HttpResponse httpResponse, UFSParams csParams)
			throws ParseException, IOException {
		ResponseInfo responseInfo = new ResponseInfo(url, csParams);
		// A non-200 status leaves the ResponseInfo defaults in place, a null body and State.ERROR.
		// The body is always decoded as UTF-8, whatever charset the response declares.
		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			String responseString = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			 LogUtil.e("responseString", responseString);
			responseInfo.setResponseString(responseString);
			responseInfo.setResponseState(ResponseInfo.State.OK);
		}
		return responseInfo;
	}

	public ResponseInfo get(String url, UFSParams csParam) {
		 LogUtil.e("get", url);
		// A null argument becomes a default GET description, which has only a Charset header, an
		// empty body and the 30 s timeout.
		if (csParam == null)
			csParam = new UFSParams();
		ResponseInfo info;
		HttpClient httpClient = null;
		try {
			httpClient = createHttpClient();

			HttpGet httpRequest = new HttpGet(url);
			// setHeader replaces any header of the same name, so if a name appears twice in the
			// list, the later pair is the one sent.
			for (BasicNameValuePair nameValuePair : csParam.getHeaders()) {
				httpRequest.setHeader(nameValuePair.getName(), nameValuePair.getValue());
			}
			httpRequest.setParams(createHttpParams(csParam));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			info = createResponseInfo(url, httpResponse, null);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including connect or read timeouts, yields a fresh ResponseInfo with a
			// null body and State.ERROR.
			info = new ResponseInfo(url, null);
		} finally {
			if (httpClient != null) {
				// Runs on both success and failure, releasing the per-call connection manager.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return info;
	}
	
	public ResponseInfo post(String url, UFSParams csParam) {
		return post(url, csParam, false);
	}

	public ResponseInfo post(String url, UFSParams csParam, boolean isNeedVerify) {
		 LogUtil.e("post", url);
		if (csParam == null)
			csParam = new UFSParams();
		ResponseInfo info;
		HttpClient httpClient = null;
		try {
			httpClient = createHttpClient();

			HttpPost httpRequest = new HttpPost(url);
			for (BasicNameValuePair nameValuePair : csParam.getHeaders()) {
				httpRequest.setHeader(nameValuePair.getName(), nameValuePair.getValue());
				 LogUtil.e("post header", nameValuePair.getName() + ":" + nameValuePair.getValue());
			}

			// The body is always paramString, whatever the ParamType: a JSON object or a joined
			// form string built by UFSParams, or "" for a default description.
			httpRequest.setEntity(new StringEntity(csParam.paramString, "utf-8"));
			 // Reading a StringEntity for the log does not consume it, because the entity is
			 // repeatable and is sent again by execute.
			 LogUtil.e("post params", EntityUtils.toString(httpRequest.getEntity()));

			httpRequest.setParams(createHttpParams(csParam));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// isNeedVerify only decides whether csParam is handed on to the ResponseInfo.
			info = createResponseInfo(url, httpResponse, isNeedVerify ? csParam : null);
		} catch (Exception e) {
			e.printStackTrace();
			info = new ResponseInfo(url, null);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return info;
	}

	public ResponseInfo uploadFile(String url, UFSParams csParam, List<String> files) {
		 LogUtil.e("uploadFile", url);
		if (csParam == null)
			csParam = new UFSParams();
		ResponseInfo info;
		HttpClient httpClient = null;
		try {
			httpClient = createHttpClient();

			HttpPost httpRequest = new HttpPost(url);
			MultipartEntity reqEntity = new MultipartEntity();

			// Text parts come from the raw pair list, not from paramString. A description built
			// from a plain string keeps the initial empty list, so no text parts are sent.
			for (BasicNameValuePair basicNameValuePair : csParam.params) {
				reqEntity.addPart(basicNameValuePair.getName(),
						new StringBody(basicNameValuePair.getValue(), "text/plain", Charset.forName("UTF-8")));
			}

			if (files != null) {
				for (String s : files) {
					// Every file goes under the same part name, "file". A path that cannot be read
					// makes execute throw, which ends in the catch block.
					reqEntity.addPart("file", new FileBody(new File(s)));
				}
			}
			// Unlike get and post, this method copies no headers from csParam and sets no request
			// timeouts, so the client's 30 s defaults apply.
			httpRequest.setHeader("Content", "" + reqEntity.getContentType());
			httpRequest.setEntity(reqEntity);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			info = createResponseInfo(url, httpResponse,null);
		} catch (Exception e) {
			e.printStackTrace();
			info = new ResponseInfo(url, null);
		} finally {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return info;

	}

}
