/*
 * Sends POST requests to a configurable server and downloads files, keeping one authorization
 * token that all calls share. Both post methods encode the body and go through doPost over
 * HttpURLConnection, which sends the token when one is set and stores any new one the server
 * returns. download uses OkHttp instead. Failures reach callers as RequestException, thrown
 * without being declared.
 */
package com.jalvonor.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;

import unnamed.RequestException;

public final class HttpClientUtil {
   /**
    * Prefix used by buildUrl; setBaseUrl replaces it.
    */
   private static String baseUrl = "http://server.example:8080/app/";
   /**
    * Shared by every doPost call: it is sent as the Authorization header when not blank, and
    * replaced whenever a response carries a non-blank one.
    */
   public static String authToken = null;

   /**
    * Ensures a trailing slash so buildUrl can join by plain concatenation: a base of "app" becomes
    * "app/", and buildUrl("list") then gives "app/list".
    */
   public static void setBaseUrl(String url) {
      if(!url.endsWith("/")) {
       url = url + "/";
      }

      baseUrl = url;
   }

   public static String buildUrl(String path) {
      return baseUrl + path;
   }

   /**
    * Posts the body encoded as UTF-8 and returns the response text.
    */
   public static String post(String body, String url) {
	  return postEncoded(body, url, "UTF-8");
   }
   
   public static String post(String body, String url,String charset) {
	  return postEncoded(body, url, charset);
   }

   /**
    * If charset is unsupported, bytes stays null and the write in doPost fails, which doPost turns
    * into RequestException.
    */
   private static String postEncoded(String body, String url, String charset) {
	   byte[] bytes = null;
	      try {
	    	  bytes = body.getBytes(charset);
	      }catch(UnsupportedEncodingException e) {
	    	  e.printStackTrace();
	      }
	      return doPost(bytes, url);
   }
   /**
    * Returns the response body decoded as UTF-8, whatever charset the request body used.
    */
   private static String doPost(byte[] data, String url) {
	   OutputStream outputStream = null;
	   HttpURLConnection conn = null;
	    try {
	    	URL connectUrl = new URL(url);
	         conn = (HttpURLConnection) connectUrl.openConnection();
	         conn.setRequestMethod("POST");
	         conn.setDoInput(true);
	         conn.setDoOutput(true);
	         if (StringUtils.isNotBlank(authToken)) {
	             conn.addRequestProperty("Authorization", authToken);
	         }
	         outputStream = conn.getOutputStream();
	         outputStream.write(data);
	         outputStream.flush();
	         int responseCode = conn.getResponseCode();
	         String newAuthToken = null;
	         // This RuntimeException is caught by the catch below, so callers only ever see
	         // RequestException from this method.
	         if (responseCode != HttpURLConnection.HTTP_OK) {
	             throw new RuntimeException("请求失败");
	         }else {
	        	 if (StringUtils.isNotBlank(newAuthToken = conn.getHeaderField("Authorization"))) {
			   	        authToken = newAuthToken;
			   	     } 
			   	     InputStream inStream = conn.getInputStream();
			   	     ByteArrayOutputStream readBuffer = new ByteArrayOutputStream();
			   	     // Reads the response one byte at a time into memory until the end of the
			   	     // stream.
			   	     for (int b = inStream.read(); b != -1; b = inStream.read()) {
			   	         readBuffer.write(b);
			   	     } 
			   	     return new String(readBuffer.toByteArray(),"UTF-8");
	         }
	    } catch (Exception e) {
	        	throw throwUnchecked(new RequestException());
	    } finally {
	    	if(outputStream!=null) {
	    		try {
	    			outputStream.close();
	    		}catch(IOException x) {
	    			x.printStackTrace();
	    		}
	    	}
	    	if (conn != null) {
	     	   conn.disconnect();
	     	}
	    }
   }
   
   /**
    * Fetches the whole body into memory with a new client for each call, allowing 20 seconds to
    * connect and 300 seconds for each read.
    */
   public static byte[] download(String url) {
		OkHttpClient httpClient = new OkHttpClient().newBuilder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(300, TimeUnit.SECONDS).build();
		Request request = new Request.Builder().url(url).build();
		Response response = null;
		byte[] result = null;
		try {
			response = httpClient.newCall(request).execute();
			// A non-success status closes the response and throws RequestException, which the
			// catch below rethrows unchanged.
			if(!response.isSuccessful()) {
				response.close();
				throw new RequestException();
			}
			result = response.body().bytes();
		}catch(Exception e) {
			throw throwUnchecked(e);
		}
		return result;
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws T {
      // The erased cast throws the given exception itself; the return type only lets call sites
      // put the call after throw.
      throw (T) thrown;
   }
}
