/*
 * Sends HTTP requests for batch work: a configured POST whose reply comes back as text or is bound
 * through a Digester, and plain GETs that refresh, save or check images. The two POST paths share
 * getHttpEntity. It reads url, charset, params and timeout from the config map, posts, buffers the
 * reply in memory and shuts its client down before the caller reads the reply. Each caller
 * resolves the charset with the same EUC-KR default, so form encoding and reply decoding agree.
 * Each image method builds its own default client and decides by status code.
 */
package kr.co.ta9.pandora3batch.common.util;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.digester.Digester;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * config
 * =====================================================
 * "url"     : String
 * "charset" : String
 * "params"  : List<NameValuePair>
 * "timeout" : Integer
 */
public class HttpUtil {

	/**
	 * Keys of the config map. The value types listed above are cast directly, so a value of the
	 * wrong type fails with ClassCastException when it is read.
	 */
	public static final String CONFIG_URL = "url";
	public static final String CONFIG_CHARSET = "charset";
	public static final String CONFIG_PARAMS = "params";
	public static final String CONFIG_TIMEOUT = "timeout";
	
	
	/**
	 * Method		: getHttpEntity
	 * 내용			: http 접속
	 * @param config
	 * @return
	 * @throws Exception
	 */
	private static HttpEntity getHttpEntity(Map<String, Object> config) throws Exception {
		
		String charset = (String) config.get(CONFIG_CHARSET);
		if (charset == null) charset = "EUC-KR";
		
		HttpParams httpParams = new BasicHttpParams();
		
		// One value sets both the connect timeout and the read timeout, in milliseconds. Without
		// it, the client's defaults apply.
		if (config.get(CONFIG_TIMEOUT) != null) {
			HttpConnectionParams.setConnectionTimeout(httpParams, (Integer) config.get(CONFIG_TIMEOUT));
			HttpConnectionParams.setSoTimeout(httpParams, (Integer) config.get(CONFIG_TIMEOUT));
		}
		
		HttpClient httpClient = new DefaultHttpClient(httpParams);		
		
		@SuppressWarnings("unchecked")
		List<NameValuePair> params = (List<NameValuePair>) config.get(CONFIG_PARAMS);
		
		// A missing params list still sends a POST, with an empty form body.
		if (params == null) params = new ArrayList<NameValuePair>();
		
		// Form values are encoded in the configured charset, EUC-KR when none is given.
		UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(params, charset);
		
		String url = (String) config.get(CONFIG_URL);
		
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(urlEncodedFormEntity);
		
		// The status code is not checked, so an error page reaches the caller like any other body.
		HttpResponse httpResponse = httpClient.execute(httpPost);
		
		// The body is kept in memory, so the client and its connection are closed here.
		HttpEntity httpEntity = new BufferedHttpEntity(httpResponse.getEntity());
		httpClient.getConnectionManager().shutdown();
		return httpEntity;		
	}
	
	/**
	 * Method		: http
	 * 내용			: 텍스트 리턴
	 * @param config
	 * @return
	 * @throws Exception
	 */
	public static Object http(Map<String, Object> config) throws Exception {
		
		String charset	 = (String) config.get(CONFIG_CHARSET);
		if (charset == null) charset = "EUC-KR";
		
		HttpEntity entity = getHttpEntity(config);
		
		InputStream is = null;
		BufferedReader reader = null;
		
		try {
			is 		= entity.getContent();
			reader 	= new BufferedReader(new InputStreamReader(is, charset));
					
			String line = null;
			StringBuffer sb = new StringBuffer();
			// readLine drops each line ending and one newline is added back, so a body of a CRLF b
			// becomes a, newline, b, newline. An empty body yields an empty string.
			while((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			
			return sb.toString();
		} finally {
			// Closing the reader also closes the stream beneath it. Close failures are ignored so
			// they cannot replace the returned text.
			if (reader != null) try { reader.close(); } catch (Exception e) {};
			if (is != null) 	try { is.close(); } catch (Exception e) {};
		}
		
	}
	
	/**
	 * Method		: parseXML
	 * 내용			: 응답온 XML을 바인딩
	 * @param config
	 * @param digester
	 * @return
	 * @throws Exception
	 */
	public static Object parseXML(Map<String, Object> config, Digester digester) throws Exception {
		
		String charset	 = (String) config.get(CONFIG_CHARSET);
		if (charset == null) charset = "EUC-KR";
		
		HttpEntity entity = getHttpEntity(config);
		
		InputStream is = null;
		
		try {
			is 	= entity.getContent();
			
			// The Digester must already hold its rules. parse returns the root object those rules
			// built from the reply.
			return digester.parse(new InputStreamReader(is, charset));
		} finally {
			
			try { is.close(); } catch (Exception e) {};
			
		}
	}
	
	/**
	 * Method		: reloadImage
	 * 내용			: 이미지 리로드
	 * @param url
	 */
	public static void reloadImage(String url) {
		InputStream is = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// The current time in milliseconds is appended as a query string, so every call
			// requests a distinct URL such as a.jpg?12345. The body is opened but never read.
			HttpGet httpGet = new HttpGet(url + "?" + System.currentTimeMillis());
			HttpResponse httpResponse = httpClient.execute(httpGet);
			is = httpResponse.getEntity().getContent();
		} catch(Exception e) {
		} finally {
			try { is  .close(); } catch (Exception e) {};
		}
	}
	
	/**
	 * Method		: saveImage
	 * 내용			: 이미지 로컬에 저장
	 * @param url
	 * @param save_path
	 * @return
	 * @throws Exception
	 */
	public static boolean saveImage(String url, String save_path) throws Exception {
		InputStream is = null;
		FileOutputStream out = null;
		boolean result = false;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Only a 404 counts as missing. Any other status, including other errors, has its body
			// written to save_path and returns true.
			if (httpResponse.getStatusLine().getStatusCode() != 404) {
				is 		 = httpResponse.getEntity().getContent();
				out	 	 = new FileOutputStream(save_path);
				
				byte [] bytes = new byte[8192];
				int read = 0;
				
				while (true) {
					// Copies in 8192-byte chunks until read returns -1 at the end of the stream.
					// Each write uses only the count actually read.
					if ((read = is.read(bytes)) == -1) {
						break;
					}
					out.write(bytes, 0, read);
				}
				out.flush();
				result = true;
			}
			// Reached only when no exception was thrown. Otherwise the exception propagates after
			// the finally block closes the streams.
			httpClient.getConnectionManager().shutdown();
			
		} finally {
			try { is  .close(); } catch (Exception e) {};
			try { out .close(); } catch (Exception e) {};	
		}
		return result;
	}
	
	/**
	 * Method		: checkImage
	 * 내용			: 이미지 유무 체크
	 * @param url
	 * @return
	 */
	public static boolean checkImage(String url) {
		// Starts true, so only a 404 or a failed request yields false. The body is never read, and
		// the client is shut down once the status line is in hand.
		boolean result = true;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			httpClient.getConnectionManager().shutdown();
			if (httpResponse.getStatusLine().getStatusCode() == 404) {
				result = false;
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}
	
}
