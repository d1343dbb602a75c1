/*
 * Sends form-encoded GET and POST requests through one lazily built, shared Apache HttpClient and
 * returns each reply as an InputStream. The public methods never throw: on a bad status, an empty
 * body or an exception they return a locally built JSON error object instead. The field names of
 * that object come from the static ParsingLabelEntity, so callers can parse success and failure
 * the same way. postmethod and get cut the body down to the span from the first '{' to the last
 * '}', while posts returns the body unchanged. The entity has to be set through the one-argument
 * constructor before any error path runs, because getExcetionInfo reads it.
 */
package com.prilevo.security.net;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.ParsingLabelEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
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
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class SaveMyHttpClient {

	/**
	 * Static, so every call uses whichever entity the most recent SaveMyHttpClient(pl) call
	 * stored; it supplies the JSON key names for the local error objects.
	 */
	private static ParsingLabelEntity pl;
	/* 更改LOG TAG */
	private static final String TAG = "SaveMyHttpClient";

	/* 设置浏览器请求 */
	private static final String AGENT_INFO = SecurityApplication.USER_AGENT;

	/* 设置请求编码 */
	private static final String CHARSET = "UTF-8";

	/* 超时设置 */
	public static final int TIME_OUT = 200 * 1000;

	/**
	 * 200 * 1000 ms is 200 seconds; getHttpClient uses this value for both the connect timeout and
	 * the socket read timeout.
	 */
	public static final int SO_TIME_OUT = 200 * 1000;
	public static final int CONNECTION_TIME_OUT = 200 * 1000;

	/**
	 * 服务器请求不成功客户端定义错误码 分为：400. 服务器失败 if say connetion failed let client check net;
	 * 500. 请求超时 if say socket inner timeout let client check net;200.
	 * 程序异常 if program run error;402. 获取数据失败
	 * */
	public static final String CONNECTION_FAIL_CODE = "400";
	/**
	 * Each code is paired with the message after it and passed to getExcetionInfo; the codes are
	 * strings so they sit in the JSON exactly as written.
	 */
	public static final String CONNECTION_FAIL_INFO = "请求服务器失败,请检查网络!";
	public static final String CONNECTION_TIME_OUT_CODE = "500";
	public static final String CONNECTION_TIME_OUT_INFO = "连接服务器超时,请重试!";
	public static final String UKNOW_FAIL_CODE = "200";
	public static final String UKNOW_FAIL_INFO = "程序出现异常,请重试!";
	public static final String GET_DATA_FAIL_CODE = "402";
	public static final String GET_DATA_FAIL_INFO = "获取数据失败,请重试!";

	/**
	 * Built on the first getHttpClient call and then reused by every request, so all requests
	 * share one connection pool and one retry policy.
	 */
	private static DefaultHttpClient myHttpClient = null;

	public SaveMyHttpClient() {
		super();
	}

	/**
	 * Writes the static field through the instance, so it changes the key names for all later
	 * calls in every thread, not just for this object.
	 */
	public SaveMyHttpClient(ParsingLabelEntity pl) {
		this.pl = pl;
	}

	/**
	 * POST请求方式
	 * 
	 * @param url
	 *            请求的网址
	 * @param params
	 *            请求的参数
	 * @return InputStream 返回服务器获得的响应
	 * */
	public static InputStream postmethod(String url,
			ArrayList<NameValuePair> params) {
		String result = null;
		InputStream inputStrem = null;
		try {
			/* 采用ArrayList保存数据，采用字符编码方式UTF-8 */
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					CHARSET);
			HttpPost request = new HttpPost(url);
			request.setEntity(entity);
			HttpClient client = getHttpClient();
			// strResponseHandler returns null when the status is not 200 or there is no entity, so
			// a server error here ends up as the 402 code, not the 400 code that get and posts
			// use.
			result = client.execute(request, strResponseHandler);
			// Rejects replies with no '{' at all, or whose last '}' comes before the first '{';
			// for example, "}{" gives lastIndexOf 0 < indexOf 1.
			if (result == null || result.indexOf("{") < 0
					|| result.lastIndexOf("}") < result.indexOf("{")) {
				inputStrem = getExcetionInfo(GET_DATA_FAIL_CODE,
						GET_DATA_FAIL_INFO);
			} else {
				// Line breaks are removed first so the indexes below refer to the cleaned string.
				// For example, "ok{\"a\":1}xx" has '{' at 2 and its last '}' at 8, so substring(2,
				// 9) keeps {"a":1}.
				result = result.replaceAll("[\\r\\n]", "");
				String st = result.substring(result.indexOf("{"),
						result.lastIndexOf("}") + 1);
				inputStrem = stringToInputStream(st);
			}

		} catch (UnsupportedEncodingException e) {
			inputStrem = getExcetionInfo(UKNOW_FAIL_CODE, UKNOW_FAIL_INFO);
		} catch (ClientProtocolException e) {
			// ClientProtocolException is a subclass of IOException, so it has to be caught before
			// the IOException clause. Any other IOException, not only a timeout, is reported with
			// the 500 code.
			inputStrem = getExcetionInfo(UKNOW_FAIL_CODE, UKNOW_FAIL_INFO);
		} catch (IOException e) {
			// 请求超时
			inputStrem = getExcetionInfo(CONNECTION_TIME_OUT_CODE,
					CONNECTION_TIME_OUT_INFO);
		}
		return inputStrem;
	}

	/**
	 * GET请求方式
	 * 
	 * @param url
	 *            请求的网址
	 * @param params
	 *            请求的参数
	 * @return InputStream 返回服务器获得的响应
	 * */
	public static InputStream get(String url, ArrayList<NameValuePair> params) {
		InputStream inputStrem = null;
		String result = "";
		HttpResponse httpResponse = null;
		StringBuffer sb = null;
		try {
			/* 采用ArrayList保存数据，采用字符编码方式UTF-8 */
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					CHARSET);
			HttpClient client = getHttpClient();
			sb = new StringBuffer();
			// Builds the query by hand, URL-encoding each value. For example, a=1 and b="x y" give
			// "a=1&b=x+y&", so the request goes to url + "/?a=1&b=x+y&".
			final int size = params.size();
			for (int i = 0; i < size; i++) {
				sb.append(params.get(i).getName() + "="
						+ URLEncoder.encode(params.get(i).getValue(), CHARSET) + "&");
			}
			HttpGet request = new HttpGet(url + "/?" + sb);
			httpResponse = client.execute(request);
			// On a non-200 status the body is consumed so the pooled connection is released before
			// the 400 error is returned.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {// 判断返回是否成功
				EntityUtils.consume(httpResponse.getEntity());
				inputStrem = getExcetionInfo(CONNECTION_FAIL_CODE,
						CONNECTION_FAIL_INFO);
			} else {
				HttpEntity resEntity = httpResponse.getEntity();
				// A missing entity gives a null result, which the check below turns into the 402
				// code.
				result = (resEntity == null) ? null : EntityUtils.toString(
						resEntity, CHARSET);
				if (result == null || result.indexOf("{") < 0
						|| result.lastIndexOf("}") < result.indexOf("{")) {
					inputStrem = getExcetionInfo(GET_DATA_FAIL_CODE,
							GET_DATA_FAIL_INFO);
				} else {
					result = result.replaceAll("[\\r\\n]", "");
					String st = result.substring(result.indexOf("{"),
							result.lastIndexOf("}") + 1);
					inputStrem = stringToInputStream(st);
				}
			}

		} catch (UnsupportedEncodingException e) {
			inputStrem = getExcetionInfo(UKNOW_FAIL_CODE, UKNOW_FAIL_INFO);
		} catch (ClientProtocolException e) {
			inputStrem = getExcetionInfo(UKNOW_FAIL_CODE, UKNOW_FAIL_INFO);
		} catch (IOException e) {
			// 请求超时
			inputStrem = getExcetionInfo(CONNECTION_TIME_OUT_CODE,
					CONNECTION_TIME_OUT_INFO);
		}
		return inputStrem;

	}

	/**
	 * POST请求方式
	 * 
	 * @param url
	 *            请求的网址
	 * @param params
	 *            请求的参数
	 * @return InputStream 返回服务器获得的响应
	 * @remark 本方法与postmethod的区别在于，本中方法不对返回数据进行重新封装
	 * */
	public static InputStream posts(String url,
			ArrayList<NameValuePair> params) {
		InputStream inputStrem = null;
		String result = null;
		try {
			/* 采用ArrayList保存数据，采用字符编码方式UTF-8 */
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					CHARSET);
			HttpPost request = new HttpPost(url);
			request.setEntity(entity);
			HttpClient client = getHttpClient();
			HttpResponse httpResponse = client.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {// 判断返回是否成功
				EntityUtils.consume(httpResponse.getEntity());
				inputStrem = getExcetionInfo(CONNECTION_FAIL_CODE,
						CONNECTION_FAIL_INFO);
			} else {
				HttpEntity resEntity = httpResponse.getEntity();
				result = (resEntity == null) ? null : EntityUtils.toString(
						resEntity, CHARSET);
				// Only a missing body is treated as a failure here; any non-null text, even text
				// that is not JSON, is passed through unchanged.
				inputStrem = (result == null) ? getExcetionInfo(
						GET_DATA_FAIL_CODE, GET_DATA_FAIL_INFO)
						: stringToInputStream(result);
			}
		} catch (UnsupportedEncodingException e) {
			inputStrem = getExcetionInfo(UKNOW_FAIL_CODE, UKNOW_FAIL_INFO);
		} catch (ClientProtocolException e) {
			inputStrem = getExcetionInfo(UKNOW_FAIL_CODE, UKNOW_FAIL_INFO);
		} catch (IOException e) {
			// 请求超时
			inputStrem = getExcetionInfo(CONNECTION_TIME_OUT_CODE,
					CONNECTION_TIME_OUT_INFO);
		}
		return inputStrem;
	}

	/**
	 * 将String数据转换为流数据
	 */
	private static InputStream stringToInputStream(String str) {
		// String.getBytes() with no argument encodes with the platform default charset, not the
		// CHARSET constant.
		InputStream is = new ByteArrayInputStream(str.getBytes());
		return is;
	}

	/**
	 * 设置连接连接管理并配置连接参数 初始化客户端对象
	 */
	private static synchronized HttpClient getHttpClient() {
		// The method is synchronized, so concurrent first calls cannot build two clients.
		if (null == myHttpClient) {
			HttpParams params = new BasicHttpParams();
			// 设置一些基本参数
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET);
			// With expect-continue on, a request that has a body first sends its headers and waits
			// for the server's 100 response before sending the body.
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpProtocolParams.setUserAgent(params, AGENT_INFO);
			// 超时设置
			ConnManagerParams.setTimeout(params, CONNECTION_TIME_OUT);
			HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIME_OUT);
			HttpConnectionParams.setSoTimeout(params, SO_TIME_OUT);
			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();
			// Maps the http and https schemes to their default ports; any other scheme in a URL is
			// rejected by the connection manager.
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// 使用线程安全的连接管理来创建HttpClient
			ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			// The thread-safe manager lets several threads run requests at the same time on this
			// single client.
			myHttpClient = new DefaultHttpClient(conMgr, params);
			myHttpClient
					.setHttpRequestRetryHandler(requestRetryHandler);
		}
		return myHttpClient;
	}
	
	private static InputStream getExcetionInfo(String code, String info) {
		// 生成本地错误信息，格式与服务器返回一致
		JSONObject json = new JSONObject();
		// The key names come from pl, so the error object uses the same field names as the
		// server's replies.
		json.put(pl.getRetCode(), code);
		json.put(pl.getRetMsg(), info);
		// The data field is the text "[]" or an empty string, depending on pl's flag.
		if (pl.isFlag()) {
			json.put(pl.getRetData(), "[]");
		} else {
			json.put(pl.getRetData(), "");
		}
		System.out.println(json);
		String result = json.toJSONString();
		Log.i("NewMyHttpClient", result);
		InputStream input = new ByteArrayInputStream(result.getBytes());
		return input;
	}

	/**
	 * executionCount starts at 1, so a failed request is retried at most once. A
	 * NoHttpResponseException is always retried on that first failure. An SSL handshake failure is
	 * never retried, and neither is a request that carries a body, such as a POST. For example, a
	 * GET that times out once is sent a second time.
	 */
	private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {

		// 自定义的恢复策略
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			// 最多请求两次
			boolean retry = executionCount < 2;
			Log.i("result", "连接次数：" + executionCount);
			if (retry
					&& !(exception instanceof NoHttpResponseException)) {
				if (exception instanceof SSLHandshakeException) {
					// 不要重试SSL 握手异常
					retry = false;
				} else {
					// "http.request" is the context key under which HttpClient stores the request
					// that is being executed.
					HttpRequest request = (HttpRequest) context
							.getAttribute("http.request");
					boolean hasBody = (request instanceof HttpEntityEnclosingRequest);
					if (hasBody) {
						// 带请求体的请求不重试
						retry = false;
					}
				}
			}
			return retry;
		}
	};

	private static ResponseHandler<String> strResponseHandler = new ResponseHandler<String>() {
		public synchronized String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			HttpEntity entity = response.getEntity();
			// The body is decoded as UTF-8 from raw bytes; a non-200 status or a missing entity
			// gives null.
			return (entity != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) ? new String(EntityUtils
					.toByteArray(entity), "UTF-8") : null;
		}
	};

}
