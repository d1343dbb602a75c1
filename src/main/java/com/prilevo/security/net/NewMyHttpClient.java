/*
 * Sends HTTP requests as form POSTs, query-string GETs, JSON POSTs and multipart uploads, and
 * returns each response body as an InputStream. Most failures come back as a small JSON error
 * stream instead of an exception. Every method except the multipart upload goes through one lazily
 * built, thread-safe Apache HttpClient with 15 s timeouts and the retry handler. The upload uses a
 * fresh OkHttpClient. Error bodies are built by getExcetionInfo, whose key names come from the
 * static ParsingLabelEntity set by the constructor, so an instance must be created before a
 * failure can be turned into JSON.
 */
package com.prilevo.security.net;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.prilevo.security.application.SecurityApplication;
import com.prilevo.security.entity.ParsingLabelEntity;
import com.umeng.umcrash.UMCrash;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class NewMyHttpClient {

    /**
     * Static, so the last constructor call sets the labels for every caller and for all the static
     * methods. Both getExcetionInfo overloads read it.
     */
    private static ParsingLabelEntity pl;
    /**
     * Leaves the shared pl unchanged, so it keeps whatever an earlier constructor set.
     */
    public  NewMyHttpClient(){};
    public  NewMyHttpClient(ParsingLabelEntity pl){
        this.pl =pl;
    };

    /**
     * Read once when the class loads, and applied only in getHttpClient when the shared client is
     * first built.
     */
    private static final  String AGENT_INFO =  SecurityApplication.USER_AGENT ;
    /**
     * Tag passed with each exception to UMCrash.generateCustomLog in the three-argument
     * getExcetionInfo.
     */
    public static final String UMENGERRORTAG = "Company";

    /**   请求    数据超时时间 */
    public static final int CONNECTION_TIME_OUT = 15000;

    private static final String CHARSET = HTTP.UTF_8;

    public static final int TIME_OUT = 15000;
    public static final int SO_TIME_OUT = 15000;

    /**
     * These codes are strings written under the retCode key of the error JSON. Here "200" marks an
     * unexpected encoding or protocol failure, not HTTP success.
     */
    public static final String UKNOW_FAIL_CODE = "200";
    public static final String UKNOW_FAIL_INFO = "程序出现异常,请重试!";

    /**
     * Used by get, the form posts and doPost when the server answers with any status other than
     * 200.
     */
    public static final String CONNECTION_FAIL_CODE = "400";
    public static final String CONNECTION_FAIL_INFO = "请求服务器失败,请检查网络!";

    /**
     * Used for every other IOException, including timeouts, refused connections and failed TLS
     * handshakes.
     */
    public static final String CONNECTION_TIME_OUT_CODE = "500";
    public static final String CONNECTION_TIME_OUT_INFO = "连接服务器超时,请重试!";

    /**
     * Used when a 200 response has no entity, and in postmethod also for any non-200 status.
     */
    public static final String GET_DATA_FAIL_CODE = "402";
    public static final String GET_DATA_FAIL_INFO = "获取数据失败,请重试!";
    /**
     * Built once by getHttpClient and then shared by every Apache-based request; access goes
     * through that synchronized method.
     */
    private static DefaultHttpClient myHttpClient = null;
    /**
     * Consulted by HttpClient after each I/O failure on the shared client. The multipart posts
     * overload uses OkHttp and never reaches it.
     */
    private static  HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler(){
        public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
            Log.i("result","连接次数："+executionCount);
            // HttpClient passes 1 for the first failure, so after the increment a request that
            // failed twice is not retried again: it is tried at most twice.
            executionCount++;
            if (executionCount > 2) {
                return false;
            }
            // A server that accepted the connection but sent nothing is retried, including for
            // POST requests.
            if (exception instanceof NoHttpResponseException) {
                return true;
            }
            // A failed handshake is not retried, so the exception reaches the caller's IOException
            // catch and becomes the 500 result.
            if (exception instanceof SSLHandshakeException) {
                return false;
            }
            HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
            // 带请求体的请求不重试
            boolean hasBody = (request instanceof HttpEntityEnclosingRequest);
            // hasBody is true for requests that carry a
            // body (POST), and those are the ones not retried, so a form or JSON submission is
            // never sent twice after any other I/O error.
            if (hasBody) {
                return false;
            }
            return true;
        }

    };
    /**
     * Reads the whole body as UTF-8 whatever charset the response declares. A response with no
     * entity or a status other than 200 yields null, which postmethod turns into the 402 fallback.
     */
    private static ResponseHandler<String> strResponseHandler = new ResponseHandler<String>() {
        // Synchronized on the single shared handler, so concurrent postmethod calls read their
        // bodies one at a time. Because the handler form of execute is used, HttpClient releases
        // the entity after this returns.
        public synchronized String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            HttpEntity entity = response.getEntity();
            if(entity!= null && response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                return new String(EntityUtils.toByteArray(entity), CHARSET);
            }else{
                return null;
            }
        }
    };
    /**
     * Form-encoded POST with no access token header. It always returns a stream: either the body
     * or a JSON error built by getExcetionInfo.
     */
    public static InputStream postmethod(String url, ArrayList<NameValuePair> params)
    {
        InputStream is;
        // The two narrower catches below are IOException subclasses, so they must stay ahead of
        // the IOException catch, which takes every remaining I/O failure as code 500.
        try
        {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
            HttpPost request = new HttpPost(url);
            request.setEntity(entity);
            HttpClient client = getHttpClient();
            // 发送POST请求
            String response = client.execute(request, strResponseHandler);
            // Because the handler returns null for any status other than 200, postmethod reports
            // 402 where get, posts and doPost report 400.
            if(response == null){
                is = getExcetionInfo(GET_DATA_FAIL_CODE,GET_DATA_FAIL_INFO,new Exception("response is null"));
            } else {
                is = stringToInputStream(response);
            }
        }catch ( UnsupportedEncodingException e ) {
            is = getExcetionInfo(UKNOW_FAIL_CODE,UKNOW_FAIL_INFO,e);
        } catch ( ClientProtocolException e ) {
            is = getExcetionInfo(UKNOW_FAIL_CODE,UKNOW_FAIL_INFO,e);
        } catch ( IOException e ) {
            is = getExcetionInfo(CONNECTION_TIME_OUT_CODE,CONNECTION_TIME_OUT_INFO,e);
        }
        return is;

    }

    public static InputStream get( String url,ArrayList<NameValuePair> params  ){
        HttpClient client;
        HttpGet request = null;
        InputStream is;

        try
        {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
            client = getHttpClient();
            StringBuffer stringBuffer = new StringBuffer();
            for(int i = 0;i < params.size();i ++)
            {
                // Names are appended as given and values URL-encoded as UTF-8. A null value makes
                // URLEncoder throw NullPointerException, which none of the catches handle.
                stringBuffer
                        .append(params.get(i).getName() + "=" + URLEncoder.encode(params.get(i).getValue(), HTTP.UTF_8) + "&");
            }
            request = new HttpGet(url+"/?"+stringBuffer);
            HttpResponse response = client.execute(request);

            // Any status other than 200, including other 2xx codes, becomes the 400 "request
            // failed" result; its body is read off so that the connection goes back to the pool.
            if(response.getStatusLine().getStatusCode()!=HttpStatus.SC_OK) {
                EntityUtils.consume(response.getEntity());
                is = getExcetionInfo(CONNECTION_FAIL_CODE,CONNECTION_FAIL_INFO,new Exception("response code fail"+response.getStatusLine().getStatusCode()));
            } else
            {
                HttpEntity resEntity = response.getEntity();
                // A 200 response with no entity yields null and so the 402 result, while an empty
                // body is an empty string and comes back as an empty stream.
                String getString = resEntity == null ? null : EntityUtils.toString(resEntity,"UTF-8");
                if(getString == null)
                    is = getExcetionInfo(GET_DATA_FAIL_CODE,GET_DATA_FAIL_INFO,new Exception("response is null"));
                else
                    is = stringToInputStream(getString);
            }
        }    catch ( UnsupportedEncodingException e )
        {
            is = getExcetionInfo(UKNOW_FAIL_CODE,UKNOW_FAIL_INFO,e);
        }catch ( ClientProtocolException e )
        {
            is = getExcetionInfo(UKNOW_FAIL_CODE,UKNOW_FAIL_INFO,e);
        }catch ( IOException e ){
            is = getExcetionInfo(CONNECTION_TIME_OUT_CODE,CONNECTION_TIME_OUT_INFO,e);
        }
        return is;
    }
    /**
     * Same flow as get, but the pairs go in a form body and the accessToken header is read from
     * SecurityApplication at call time. Having a body, the request is retried only when the server
     * sent no response.
     */
    public static InputStream posts( String url,ArrayList<NameValuePair> params  ){

        HttpPost request = null;
        InputStream is = null;
        try
        {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,HTTP.UTF_8);
            request = new HttpPost(url);
            request.setEntity(entity);
            SecurityApplication.getToken();

            request.addHeader("accessToken",SecurityApplication.getToken());

            HttpClient client = getHttpClient();
            HttpResponse response = client.execute(request);
            if(response.getStatusLine().getStatusCode()!=HttpStatus.SC_OK) {
                EntityUtils.consume(response.getEntity());
                is = getExcetionInfo(CONNECTION_FAIL_CODE,CONNECTION_FAIL_INFO,new Exception("response code fail"+response.getStatusLine().getStatusCode()));
            } else
            {
                HttpEntity resEntity = response.getEntity();
                String getString = resEntity == null ? null : EntityUtils.toString(resEntity,"UTF-8");
                if(getString == null)
                    is = getExcetionInfo(GET_DATA_FAIL_CODE,GET_DATA_FAIL_INFO,new Exception("response is null"));
                else
                    is = stringToInputStream(getString);
            }
        }
        catch ( UnsupportedEncodingException e )
        {
            is = getExcetionInfo(UKNOW_FAIL_CODE,UKNOW_FAIL_INFO,e);
        }
        catch ( ClientProtocolException e )
        {
            is = getExcetionInfo(UKNOW_FAIL_CODE,UKNOW_FAIL_INFO,e);
        }
        catch ( IOException e )
        {
            is = getExcetionInfo(CONNECTION_TIME_OUT_CODE,CONNECTION_TIME_OUT_INFO,e);
        }
        return is;
    }

    /**
     * Sends jsonStr as a UTF-8 body with the accessToken header; status handling and error codes
     * match posts.
     */
    public static InputStream doPost(String url, String jsonStr) {

        InputStream is = null ;
        try {
            HttpClient httpClient = getHttpClient();
            HttpPost httpPost = new HttpPost(url);
            httpPost.addHeader("Content-Type", "application/json;charset=utf-8");

            // A null jsonStr makes the StringEntity constructor throw IllegalArgumentException,
            // which is not caught here.
            StringEntity se = new StringEntity(jsonStr, HTTP.UTF_8);
            se.setContentType("text/json");
            se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json;charset=utf-8"));
            httpPost.setEntity(se);
            String accessToken = SecurityApplication.getToken();
            httpPost.addHeader("accessToken",accessToken);

            HttpResponse response = httpClient.execute(httpPost);
            if(response.getStatusLine().getStatusCode()!=HttpStatus.SC_OK) {
                EntityUtils.consume(response.getEntity());
                is = getExcetionInfo(CONNECTION_FAIL_CODE,CONNECTION_FAIL_INFO,new Exception("response code fail"+response.getStatusLine().getStatusCode()));
            } else
            {
                HttpEntity resEntity = response.getEntity();
                String getString = resEntity == null ? null : EntityUtils.toString(resEntity,"UTF-8");
                if(getString == null)
                    is = getExcetionInfo(GET_DATA_FAIL_CODE,GET_DATA_FAIL_INFO,new Exception("response is null"));
                else
                    is = stringToInputStream(getString);
            }
        }
        catch ( UnsupportedEncodingException e )
        {
            is = getExcetionInfo(UKNOW_FAIL_CODE,UKNOW_FAIL_INFO,e);
        }
        catch ( ClientProtocolException e )
        {
            is = getExcetionInfo(UKNOW_FAIL_CODE,UKNOW_FAIL_INFO,e);
        }
        catch ( IOException e )
        {
            is = getExcetionInfo(CONNECTION_TIME_OUT_CODE,CONNECTION_TIME_OUT_INFO,e);
        }
        return is;
    }

    /**
     * Each pair becomes a text part and each file a part named fileskey carrying its file name. A
     * new OkHttpClient with its own defaults sends the request, so neither the 15 s settings nor
     * the retry handler apply.
     */
    public static InputStream posts(String url, ArrayList<NameValuePair> params ,String fileskey, List<File> files){
        InputStream is;
        // Failures here use the two-argument getExcetionInfo, so they are logged locally but not
        // sent to UMCrash.
        try
        {
            MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if(params!=null)
                for(NameValuePair nameValuePair:params)
                    multipartBody.addFormDataPart(nameValuePair.getName(),nameValuePair.getValue());
            if(files!=null)
                for(File file : files){
                    // Each file part is typed as multipart/form-data itself, whatever the file
                    // contains.
                    RequestBody fileBody = RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()),file);
                    multipartBody.addFormDataPart(fileskey,file.getName(),fileBody);
                }
            OkHttpClient okHttpClient = new OkHttpClient();
            String token = SecurityApplication.getToken();
            Request request = new Request.Builder().addHeader("accessToken",token).url(url).post(multipartBody.build()).build();
            // The status code is not checked, so the body of any response, error pages included,
            // is returned as the stream.
            Response response = okHttpClient.newCall(request).execute();
            String getString = response.body().string();
            if(getString == null){
                is = getExcetionInfo(GET_DATA_FAIL_CODE,GET_DATA_FAIL_INFO);
            } else {
                is = stringToInputStream(getString);
            }
        }catch ( UnsupportedEncodingException e ) {
            is = getExcetionInfo(UKNOW_FAIL_CODE,UKNOW_FAIL_INFO);
        } catch ( ClientProtocolException e ) {
            is = getExcetionInfo(UKNOW_FAIL_CODE,UKNOW_FAIL_INFO);
        } catch ( IOException e ) {
            is = getExcetionInfo(CONNECTION_TIME_OUT_CODE,CONNECTION_TIME_OUT_INFO);
        }
        return is;
    }

    private static InputStream stringToInputStream(String string) {
        // getBytes() encodes with the platform default charset, as the error streams do.
        ByteArrayInputStream is = new ByteArrayInputStream(string.getBytes());
        return is;
    }

    /**
     * Synchronized so that threads arriving together on first use build a single client; later
     * calls return that instance.
     */
    private static synchronized HttpClient getHttpClient()
    {
        if ( null == myHttpClient )
        {
            HttpParams params = new BasicHttpParams();
            // 设置一些基本参数
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            // Requests with a body send Expect: 100-continue and wait for the server's go-ahead
            // before sending it.
            HttpProtocolParams.setUseExpectContinue(params, true);
            HttpProtocolParams.setUserAgent(params,AGENT_INFO);
            // 超时设置
            /* 从连接池中取连接的超时时间 */
            ConnManagerParams.setTimeout(params, TIME_OUT);
            /* 连接超时 */
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIME_OUT);
            /* 请求超时 */
            HttpConnectionParams.setSoTimeout(params, SO_TIME_OUT);
            // 设置我们的HttpClient支持HTTP和HTTPS两种模式
            SchemeRegistry schReg = new SchemeRegistry();
            SSLSocketFactory sslSocketFactory =SSLSocketFactory.getSocketFactory();
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            // URLs without a port use 80 for http and 443 for https. A URL with any other scheme
            // fails, because only these two are registered.
            schReg.register(new Scheme("http",PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https",sslSocketFactory,443));
            // 使用线程安全的连接管理来创建HttpClient
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
            myHttpClient = new DefaultHttpClient(conMgr, params);
            // Attaching the handler here makes it apply to every request made through the shared
            // client.
            myHttpClient.setHttpRequestRetryHandler(requestRetryHandler);
        }
        return myHttpClient;
    }
    /**
     * Puts code under getRetCode(), info under getRetMsg(), and under getRetData() the string "[]"
     * when isFlag() is true or "{}" otherwise. With labels code, msg and data this gives an object
     * such as {"code":"500","msg":"...","data":"[]"}, where the data value is a JSON string, not
     * an empty array or object.
     */
    private  static InputStream getExcetionInfo(String code,String info)
    {
        JSONObject json = new JSONObject();

        json.put(pl.getRetCode(), code) ;


        json.put(pl.getRetMsg(), info) ;
        if(pl.isFlag())
            json.put(pl.getRetData(),"[]");
        else
            json.put(pl.getRetData(),"{}");
        System.out.println(json);

        String jsonString =json.toJSONString();
        Log.i("NewMyHttpClient",jsonString);
        // Encoded with the default charset, like stringToInputStream.
        InputStream is = new ByteArrayInputStream(jsonString.getBytes());

        return is;
    }
    /**
     * Builds the same JSON as the two-argument overload and also reports the exception to UMCrash;
     * every Apache-based method uses this overload.
     */
    private  static InputStream getExcetionInfo(String code,String info,Exception e)
    {
        JSONObject json = new JSONObject();

        json.put(pl.getRetCode(), code) ;


        json.put(pl.getRetMsg(), info) ;
        if(pl.isFlag())
            json.put(pl.getRetData(),"[]");
        else
            json.put(pl.getRetData(),"{}");
        System.out.println(json);

        String jsonString =json.toJSONString();
        Log.i("NewMyHttpClient",jsonString);
        // Only the crash log gets e; the returned JSON carries the fixed code and message, not the
        // exception's text.
        UMCrash.generateCustomLog(e,UMENGERRORTAG);
        InputStream is = new ByteArrayInputStream(jsonString.getBytes());

        return is;
    }

}
