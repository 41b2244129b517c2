/*
 * Wraps blocking HTTP calls and turns their JSON replies into plain Java maps and lists. Most
 * request methods build a new Apache HttpClient per call from the two shared timeout fields
 * (getStingWebServicePostForm3 sets its own, getStingWebServicePostForm2 uses HttpURLConnection).
 * They send a url-encoded form, JSON text or multipart body and hand back the reply body as a
 * String, or a live InputStream for the two stream GET methods. Errors raised while sending are
 * caught: string methods return {"myerror":"Exception"}, stream methods return null, and most
 * methods taking an Activity also post a timeout toast on its UI thread. GetList,
 * GetJSONObjectHashMap and getHashMap then flatten that text into String-to-String maps.
 */
package com.dream.gib.dataparse;

import android.app.Activity;

import com.dream.gib.utils.Utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members; no instance is needed, and nothing is kept between calls except the two
 * timeout fields.
 */
public class JsonParseToString 
{
	/**
	 * Timeouts are in milliseconds: 10 s to connect and 5 s of socket inactivity. They are shared
	 * by every HttpClient method except getStingWebServicePostForm3.
	 */
	private static int timeoutConnection = 10000;
	private static int timeoutSocket = 5000;
	/**
	 * Posts hasmapMap as a UTF-8 url-encoded form and returns the reply body for any status code,
	 * so a 404 or 500 page comes back as text rather than as the sentinel. Example: a map {q="a
	 * b", n="1"} is sent as q=a+b&n=1 or n=1&q=a+b, depending on HashMap iteration order.
	 */
	public static String getStingWebServicePost(final Activity activity,String strUrl,HashMap<String, String> hasmapMap) //post
	{
		HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection );
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// A new client is made on every call, so connections are not reused between requests.
		HttpClient httpclient = new DefaultHttpClient(httpParameters);  
		HttpPost httpRequest = new HttpPost(strUrl);
	    String strResult = "";
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
		// A null map is allowed and sends an empty form body.
		if (hasmapMap != null) {
			for (Iterator<Map.Entry<String, String>> iter = hasmapMap.entrySet()
					.iterator(); iter.hasNext();) {
				Map.Entry<String, String> entry = iter.next();
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		 }


		try 
		{
	      // 构造HttpPost对象  
	      // 添加请求参数到请求对象  	      
		  httpRequest.setHeader("Accept", "application/json");
		  httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
	      // The UTF_8 argument decides how non-ASCII keys and values are percent-encoded; for
	      // example é becomes %C3%A9.
	      httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
	      System.out.println("http request header="+httpRequest.getAllHeaders().toString());
	      System.out.println("http request params="+httpRequest.getURI().toString());
	      // 发送请求并等待相应  
	      HttpResponse httpResponse = httpclient.execute(httpRequest);  
	      
	          // 取出响应字符串  

	          strResult = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);

	        
		} 
		catch(ConnectTimeoutException e) 
		{ 
			e.printStackTrace();
			// The sentinel is a valid JSON object. Callers can pass it through
			// GetJSONObjectHashMap like any reply and then test for the myerror key.
			strResult="{\"myerror\":\"Exception\"}"; 
			// The toast is posted with runOnUiThread because this method runs on whatever thread
			// calls it. A null activity would throw NullPointerException here, out of the catch
			// block and out of the method.
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Utils.showTost(activity, "Unstable network links, please try again");
					
				}
			});
			
			
		}
		catch (Exception e) 
		{  
			// Any other failure yields the same sentinel with no toast. This includes an unknown
			// host, a read timeout (which is not a ConnectTimeoutException), or an IOException
			// while reading the body.
			e.printStackTrace(); 
			strResult="{\"myerror\":\"Exception\"}"; 
		}
	    System.out.println("JsonParseToString,strResult="+strResult);
	    params.clear();
		return strResult;
		
	}
	
	
	
	/**
	 * Sends a GET and returns the reply's content stream only for status 200; any other status or
	 * any caught exception returns null. The stream is still tied to the connection, so the caller
	 * must read it fully and close it.
	 */
	public static InputStream getInputStreamWebServiceGet(final Activity activity,String strUrl)
	{
		HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection );
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);  
		HttpGet httpRequest = new HttpGet(strUrl);
	    InputStream inStream = null;
		try 
		{
		  httpRequest.setHeader("Accept", "application/json");
		  httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
	      // 发送请求并等待相应  
	      System.out.println("http request header="+httpRequest.getAllHeaders().toString());
	      System.out.println("http request params="+httpRequest.getURI().toString());
	      HttpResponse httpResponse = httpclient.execute(httpRequest);  	      
	      // 若状态码为200 ok  
	      if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	    	  // Example: a 404 or 500 reply skips this line, and the method returns null without
	    	  // reading the body.
	    	  inStream= httpResponse.getEntity().getContent();   
		 }
		} 
		catch(ConnectTimeoutException e) 
		{ 
			e.printStackTrace();
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Utils.showTost(activity, "Unstable network links, please try again");						
				}
				
			});
		}
		catch (Exception e) 
		{  
			e.printStackTrace(); 
		}
		// Callers must check for null, and nothing here tells a timeout apart from a non-200
		// status.
		return inStream;
	}
		
	
	/**
	 * Like getInputStreamWebServiceGet without its headers: the live stream for a 200 status,
	 * else null. The caller must read and close the stream.
	 */
	public static InputStream getPicuteWebServiceGet(final Activity activity,String strUrl)
	{
		HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection );
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);  
		HttpGet httpRequest = new HttpGet(strUrl);
	    InputStream inStream = null;
		try 
		{
	      System.out.println("http request header="+httpRequest.getAllHeaders().toString());
	      System.out.println("http request params="+httpRequest.getURI().toString());
	      HttpResponse httpResponse = httpclient.execute(httpRequest);  	      
	      // 若状态码为200 ok  
	      if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	    	  inStream= httpResponse.getEntity().getContent();   	    	  
		 }
		} 
		catch(ConnectTimeoutException e) 
		{ 
			e.printStackTrace();
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Utils.showTost(activity, "Unstable network links, please try again");						
				}
				
			});
		}
		catch (Exception e) 
		{  
			e.printStackTrace(); 
		}
		return inStream;
	}
	
	/**
	 * Sends a GET with a JSON Accept header and returns the body text; only exceptions produce the
	 * sentinel.
	 */
	public static String getStingWebServiceGet(final Activity activity,String strUrl)
	{
		HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection );
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);  
		HttpGet httpRequest = new HttpGet(strUrl);
	    String strResult = "";
		try 
		{
		  httpRequest.setHeader("Accept", "application/json");
		  httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
	      // 发送请求并等待相应  
	      System.out.println("http request header="+httpRequest.getAllHeaders().toString());
	      System.out.println("http request params="+httpRequest.getURI().toString());
	      HttpResponse httpResponse = httpclient.execute(httpRequest);  	      
	      // 若状态码为200 ok  
	      if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	          // 取出响应字符串  	    	  
	          strResult = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
		 }
	      else {
	          // This branch reads the body exactly as the 200 branch does. A 404 page is therefore
	          // returned as plain text, and the caller cannot see the status code.
	          strResult = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
	      }
		} 
		catch(ConnectTimeoutException e) 
		{ 
			e.printStackTrace();
			strResult="{\"myerror\":\"Exception\"}"; 
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Utils.showTost(activity, "Unstable network links, please try again");						
				}
				
			});
		}
		catch (Exception e) 
		{  
			e.printStackTrace(); 
			strResult="{\"myerror\":\"Exception\"}"; 
		}
	    System.out.println("JsonParseToString,strResult="+strResult);
		return strResult;
	}

	/**
	 * Sends jobj, serialized, as the UTF-8 request body with JSON headers, and returns the reply
	 * body for any status code.
	 */
	public static String getStingWebServicePostJson(final Activity activity,String strUrl,JSONObject jobj) //post
	{
		HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection );
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);  
		HttpPost httpRequest = new HttpPost(strUrl);
	    String strResult = "";

		try 
		{
		  httpRequest.setHeader("Accept", "application/json");
		  httpRequest.setHeader("Content-Type", "application/json");
	      
	      // A null jobj throws NullPointerException here; it is caught below and the sentinel is
	      // returned.
	      System.out.println("****json to str="+jobj.toString());
	      httpRequest.setEntity(new StringEntity(jobj.toString(),HTTP.UTF_8));
	      System.out.println("http request header="+httpRequest.getAllHeaders().toString());
	      System.out.println("http request params="+httpRequest.getURI().toString());
	      HttpResponse httpResponse = httpclient.execute(httpRequest);  
	      
	          strResult = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
		} 
		catch(ConnectTimeoutException e) 
		{ 
			e.printStackTrace();
			strResult="{\"myerror\":\"Exception\"}"; 
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Utils.showTost(activity, "Unstable network links, please try again");						
				}
				
			});
		}
		catch (Exception e) 
		{  
			e.printStackTrace(); 
			strResult="{\"myerror\":\"Exception\"}"; 
		}
	    System.out.println("JsonParseToString,strResult="+strResult);
		return strResult;
		
	}
	
	
	/**
	 * Sends the already serialized JSON string jobj by PUT. Unlike the POST variant, the status
	 * code matters: 204 returns the code as text, and every other status returns the reply body.
	 */
	public static String getStingWebServicePostJsonPut(final Activity activity,String strUrl,String jobj) //put
	{
		HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection );
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);  
		HttpPut httpRequest = new HttpPut(strUrl);
	    String strResult = "";
	    
	   

		try 
		{

		    // 构造HttpPut对象  
	      
	      // 添加请求参数到请求对象  
		  httpRequest.addHeader("Content-Type", "application/json");
		  httpRequest.addHeader("Accept", "application/json");
	      System.out.println("****json to str="+jobj);
	      httpRequest.setEntity(new StringEntity(jobj,HTTP.UTF_8));
	      
	      // 发送请求并等待相应  
	      System.out.println("http request header="+httpRequest.getAllHeaders().toString());
	      System.out.println("http request params="+httpRequest.getURI().toString());
	      HttpResponse httpResponse = httpclient.execute(httpRequest);  
	      
	      int statuscode=httpResponse.getStatusLine().getStatusCode();
	      System.out.println("*********status code="+statuscode);
	      // 204 No Content: return the status code itself
	      if (HttpStatus.SC_NO_CONTENT==statuscode) {
			// Example: a 204 reply yields "204". This is not a JSON object, so
			// GetJSONObjectHashMap would turn it into an empty map, and callers have to compare
			// the string itself.
			strResult=statuscode+"";
		}
	      else {
		      strResult = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
		}
		} 
		catch(ConnectTimeoutException e) 
		{ 
			e.printStackTrace();
			strResult="{\"myerror\":\"Exception\"}"; 
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Utils.showTost(activity, "Unstable network links, please try again");						
				}
				
			});
		}
		catch (Exception e) 
		{  
			e.printStackTrace(); 
			strResult="{\"myerror\":\"Exception\"}"; 
		}
	    System.out.println("JsonParseToString,strResult="+strResult);
		return strResult;
	}
	
	
	
	
	
	/**
	 * Posts hasmapMap as a url-encoded form. It takes no Activity, so no toast is ever shown, and
	 * it sets no Accept header. Unlike getStingWebServicePost, it returns the body only for status
	 * 200.
	 */
	public static String getStingWebService(String strUrl,HashMap<String, String> hasmapMap) //post
	{
		HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection );
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);  
		HttpPost httpRequest = new HttpPost(strUrl);
	    String strResult = "";
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
	    if (hasmapMap != null) {
			for (Iterator<Map.Entry<String, String>> iter = hasmapMap.entrySet()
					.iterator(); iter.hasNext();) {
				Map.Entry<String, String> entry = iter.next();
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		 }
			
		try 
		{
	      // 构造HttpPost对象  
	      // 添加请求参数到请求对象  
	      httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
	      // 发送请求并等待相应  
	      System.out.println("http request header="+httpRequest.getAllHeaders().toString());
	      System.out.println("http request params="+httpRequest.getURI().toString());
	      
	      
	      
	      HttpResponse httpResponse = httpclient.execute(httpRequest);  
	      // 若状态码为200 ok  
	      if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	          // 取出响应字符串  
	          strResult = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
	      } 
		  else {  
			  // Non-200 replies become a sentinel carrying the code; for example, a 500 reply
			  // returns {"myerror":"500"}. The myerror value is therefore either a number or the
			  // word Exception.
			  strResult="{\"myerror\":\""+ httpResponse.getStatusLine().getStatusCode()+"\"}";
	      }  
	      
		} 
		catch(ConnectTimeoutException e) 
		{ 
			e.printStackTrace();
			strResult="{\"myerror\":\"Exception\"}"; 

		}
		catch (Exception e) 
		{  
			e.printStackTrace(); 
			// Both catch branches give the same sentinel here, since there is no Activity to show
			// a toast on.
			strResult="{\"myerror\":\"Exception\"}"; 
		}
	    System.out.println("JsonParseToString,strResult="+strResult);
	    params.clear();
		return strResult;
	}

	
	
	
	/**
	 * Posts a url-encoded form whose values arrive as byte arrays, and returns the reply body for
	 * any status code.
	 */
	public static String getStingWebServicePostForm(final Activity activity,String strUrl,HashMap<String, byte[]> hasmapMap) //post
	{
		HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection );
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);  
		HttpPost httpRequest = new HttpPost(strUrl);
	    String strResult = "";
	    List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (hasmapMap != null) {
			for (Iterator<Map.Entry<String, byte[]>> iter = hasmapMap.entrySet()
					.iterator(); iter.hasNext();) {
				Map.Entry<String, byte[]> entry = iter.next();
				// Each value is decoded to text with the platform default charset before UTF-8
				// url-encoding; for example, the bytes of "ok" are sent as ok. This loop runs
				// before the try, so a null value throws NullPointerException out of the method
				// instead of returning the sentinel.
				params.add(new BasicNameValuePair(entry.getKey(), new String(entry.getValue())));
			}
		 }


		try 
		{
	      // 构造HttpPost对象  
	      // 添加请求参数到请求对象  
		  httpRequest.setHeader("Accept", "application/json");
		  httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
	      httpRequest.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
	      System.out.println("http request header="+httpRequest.getAllHeaders().toString());
	      System.out.println("http request params="+httpRequest.getURI().toString());
	      // 发送请求并等待相应  
	      HttpResponse httpResponse = httpclient.execute(httpRequest);  
	      
	          strResult = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);

	        
		} 
		catch(ConnectTimeoutException e) 
		{ 
			e.printStackTrace();
			strResult="{\"myerror\":\"Exception\"}"; 
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Utils.showTost(activity, "Unstable network links, please try again");						
				}
				
			});
		}
		catch (Exception e) 
		{  
			e.printStackTrace(); 
			strResult="{\"myerror\":\"Exception\"}"; 
		}
	    System.out.println("JsonParseToString,strResult="+strResult);
	    params.clear();
		return strResult;
		
	}
	
	/**
	 * Sends the bytes under the "image" key as one multipart file part, built by hand over
	 * HttpURLConnection. The shared timeout fields are not applied, no toast is shown, and only
	 * the first line of the reply is returned.
	 */
	public static String getStingWebServicePostForm2(Activity activity,String strUrl,HashMap<String, byte[]> hasmapMap) //post
	{
		String strResult = "";
		String end = "\r\n";
		String twoHyphens = "--";
		// The same boundary text appears in the Content-Type header and in the delimiter lines
		// written to the body. The server finds the part only through that match.
		String boundary = "******";
		HttpURLConnection httpURLConnection = null;
		URL url= null;
		// The filename written below is the text after the last '/'. "image" has none, so
		// lastIndexOf gives -1, the substring starts at 0, and the filename is image.
		String srcPath="image";
		try {
			url = new URL(strUrl);			
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			// 设置请求方式为POST 
			httpURLConnection.setRequestMethod("POST");
			// 设置连接为保持激活状态 
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			// 设置请求字符集为UTF-8 
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + boundary);
   
            // 定义输出流，此输出流是用于输出待上传的文件信息
            DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
            // Body layout, with end being CRLF: a --****** line, the Content-Disposition line, an
            // empty line, the raw bytes, CRLF, then the closing --******-- line.
            dos.writeBytes(twoHyphens + boundary + end);
            dos.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\""
                    + srcPath.substring(srcPath.lastIndexOf("/") + 1) + "\"" + end);
            dos.writeBytes(end);

            // Only the "image" key is sent. If that key is absent, write receives null and throws;
            // the exception is caught and the {"myerror":"Exception"} sentinel is returned.
            dos.write(hasmapMap.get("image"));
            dos.writeBytes(end);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			dos.flush(); 
			// getInputStream sends the request and waits for the reply. For 4xx and 5xx statuses,
			// HttpURLConnection throws an IOException here, which leads to the sentinel.
			InputStream is = httpURLConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			// Only the first line of the response is kept. readLine returns null on an empty body,
			// so the result can be null.
			strResult = br.readLine();
			dos.close();
			is.close();			
		}catch (Exception e) {
			e.printStackTrace();
			strResult="{\"myerror\":\"Exception\"}";
		}
		return strResult;
	}
	

	
	
	
	//使用Android提供的http工具
	public static String getStingWebServicePostForm3(Activity activity,String strUrl,HashMap<String, byte[]> hasmapMap) //post
	{
				// Uses a 60 s connect timeout and a 30 s socket timeout instead of the shared
				// fields. The body is one multipart part named image, read from a PNG file at a
				// fixed path, with image/png as its content type.
				HttpParams httpParameters = new BasicHttpParams();
		        HttpConnectionParams.setConnectionTimeout(httpParameters,60000 );
		        HttpConnectionParams.setSoTimeout(httpParameters, 30000);
				HttpClient httpclient = new DefaultHttpClient(httpParameters);  
				HttpPost httpRequest = new HttpPost(strUrl);
				MultipartEntity reqEntity = new MultipartEntity();
				FileBody bin = new FileBody(new File("/mnt/sdcard/letuimages/sina.png"), "image/png");
				reqEntity.addPart("image", bin);
			    String strResult = "";

				try 
				{
					httpRequest.setHeader("Accept", "application/json");
					// The entity's own content type names the boundary that separates its parts.
					httpRequest.setHeader(reqEntity.getContentType());
				    httpRequest.setEntity(reqEntity);     
			      System.out.println("http request header="+httpRequest.getAllHeaders().toString());
			      System.out.println("http request params="+httpRequest.getURI().toString());
			      // 发送请求并等待相应  
			      HttpResponse httpResponse = httpclient.execute(httpRequest);  
			      
			      
			          // The body is returned for any status code, as in getStingWebServicePost.
			          strResult = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);

			        
				} 
				catch(ConnectTimeoutException e) 
				{ 
					e.printStackTrace();
					strResult="{\"myerror\":\"Exception\"}"; 
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Utils.showTost(activity, "Unstable network links, please try again");						
						}
						
					});
				}
				catch (Exception e) 
				{  
					e.printStackTrace(); 
					strResult="{\"myerror\":\"Exception\"}"; 
				}
			    System.out.println("*********JsonParseToString,strResult="+strResult);
				return strResult;
			}
	
	
	
	
	
	
	/**
	 * Parses a JSON array text and turns each element into a String-to-String map. Example:
	 * [{"id":1},{"id":2,"ok":true}] gives [{id=1}, {id=2, ok=true}]. Text that is not an array,
	 * including null, returns an empty list rather than throwing.
	 */
	public static List<HashMap<String, String>> GetList(String astr_content) 
	{
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		JSONArray jsonArray;
		try {
			    System.out.println("str="+astr_content);
			    jsonArray = new JSONArray(astr_content);
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element goes through toString and back. An element that is not an
					// object, such as 5 or "x", fails inside GetJSONObjectHashMap and adds an
					// empty map, so the list length always equals the array length.
					HashMap<String, String> map =JsonParseToString.GetJSONObjectHashMap(jsonArray.get(i).toString());
					list.add(map);
				}

		} catch (JSONException e) {
			e.printStackTrace();
			System.out.println("GetList,exception:"+e.toString());
		}
		catch (Exception e) {
			e.printStackTrace();
			System.out.println("GetList,exception:"+e.toString());
		}
		return list;
	}


	
	/**
	 * Joins each key and value as key=value, with no separator between pairs, in HashMap iteration
	 * order; for example {code=4, msg=bad} can give code=4msg=bad. An empty map gives "", and a
	 * null map throws NullPointerException.
	 */
	public static String getError(HashMap<String, String> map) 
	{
		StringBuffer sbuff=new StringBuffer();
		String str = null;
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();  
        while (iter.hasNext()) {  
            Map.Entry<String,String> entry = iter.next();  
            sbuff.append( entry.getKey());
            sbuff.append("=");
            sbuff.append(entry.getValue());
        }  
    	str=sbuff.toString();
    	System.out.println("JsonParseToString,str=="+ str);
		return str;
	}


	
	/**
	 * Parses one JSON object text into a map of its top-level keys. Android's getString coerces
	 * non-string values to text, so {"n":1,"o":{"x":2}} gives n="1" and o="{\"x\":2}". Text that
	 * is not a JSON object returns an empty map, never null.
	 */
	public static HashMap<String, String> GetJSONObjectHashMap(String object) 
	{
		HashMap<String, String> databackmap = new HashMap<String, String>();
		String name, value;
		JSONObject json_data;
		Iterator<?> keys;
		try {
			json_data = new JSONObject(object);
			for (keys = json_data.keys(); keys.hasNext();) {
				name = keys.next().toString();
				value = json_data.getString(name);
				
				databackmap.put(name, value);
			}
			
			return databackmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return databackmap;
	}



	/**
	 * Returns the array stored under ListName in the object text, logging each element. Example:
	 * {"items":[3,4]} with "items" returns [3,4]. A missing key, a non-array value or invalid text
	 * returns null, so callers must check for it.
	 */
	public static JSONArray GetJSONObjectArrayList(String object,String ListName)
	{
		JSONObject json_data;
		try {
			json_data = new JSONObject(object);
			JSONArray jsonArray = json_data.getJSONArray(ListName);
			for(int i=0;i<jsonArray.length();i++)
			{
				System.out.println("success>>"+jsonArray.getString(i));
			}
			return jsonArray;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	
	public static void showJSONObjectHashMap(HashMap<String, String> map) 
	{
        Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();  
        while (iter.hasNext()) 
        {  
            Map.Entry<String,String> entry = iter.next();  
        }  
	    
	}

	
	/**
	 * Same parsing and coercion as GetJSONObjectHashMap, but it also logs each key and value. It
	 * returns a raw HashMap, so callers need an unchecked cast to use it as String-to-String.
	 */
	@SuppressWarnings("rawtypes")
	public static HashMap getHashMap(String object) 
	{
		HashMap<String, String> databackmap = new HashMap<String, String>();
		String name, value;
		JSONObject json_data;
		Iterator<?> keys;
		try {
			json_data = new JSONObject(object);
			for (keys = json_data.keys(); keys.hasNext();) {
				name = keys.next().toString();
				value = json_data.getString(name);
				databackmap.put(name, value);
				System.out.println("JsonParseToString,key="+name);
				System.out.println("JsonParseToString,value="+value);
			}
			return databackmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return databackmap;
	}
	
}
