package kr.co.ta9.pandora3.common.util;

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
 * http 요청시 사용되는 메서드들이 모여 있는 유틸성 클래스
 *
 */
public class HttpUtil {

	public static final String CONFIG_URL = "url";				// url
	public static final String CONFIG_CHARSET = "charset";		// charset
	public static final String CONFIG_PARAMS = "params";		// post parameter
	public static final String CONFIG_TIMEOUT = "timeout";		// timeout

	/**
	 * Http 요청 후 client 의 response 를 반환 하는 메서드
	 * @param config
	 * @return
	 */
	private static HttpEntity getHttpEntity(Map<String, Object> config) throws Exception {

		String charset = (String)config.get(CONFIG_CHARSET);
		if(charset == null) charset = "EUC-KR";

		HttpParams httpParams = new BasicHttpParams();

		// The same value is used as both the connect timeout and the read timeout, in
		// milliseconds. It must be stored as an Integer, or the cast throws ClassCastException.
		// Without it, HttpClient's defaults apply.
		if(config.get(CONFIG_TIMEOUT) != null) {
			HttpConnectionParams.setConnectionTimeout(httpParams, (Integer)config.get(CONFIG_TIMEOUT));
			HttpConnectionParams.setSoTimeout(httpParams, (Integer)config.get(CONFIG_TIMEOUT));
		}

		// A new client is built for every call, so no connections are shared between requests.
		HttpClient httpClient = new DefaultHttpClient(httpParams);

		// post method 생성
		List<NameValuePair> params = (List<NameValuePair>)config.get(CONFIG_PARAMS);
		// With no params, an empty form body is still sent, so the request is always a POST.
		if(params == null) params = new ArrayList<NameValuePair>();
		UrlEncodedFormEntity urlEncodedFormEntity =	new UrlEncodedFormEntity(params, charset);	// params 는 설정된 charset 으로 인코딩 한다.
		String url = (String)config.get(CONFIG_URL);
		HttpPost httpPost = new HttpPost(url);
		httpPost.setEntity(urlEncodedFormEntity);

		// post request 를 한다.
		HttpResponse httpResponse = httpClient.execute(httpPost);

		// The status code is not checked, so the body of an error response is returned like any
		// other. The body is kept in memory, so the client and its connection are closed here.
		HttpEntity httpEntity = new BufferedHttpEntity(httpResponse.getEntity());
		httpClient.getConnectionManager().shutdown();
		return httpEntity;

	}

	/**
	 * Http 요청 후 결과를 string 으로 받는다.
	 * @param config
	 * @return
	 */
	public static Object http(Map<String, Object> config) throws Exception {

		// This charset decodes the response, as getHttpEntity encodes the request with it, and
		// falls back to EUC-KR the same way.
		String charset = (String)config.get(CONFIG_CHARSET);
		if(charset == null) charset = "EUC-KR";

		HttpEntity entity = getHttpEntity(config);

		InputStream is = null;
		BufferedReader reader = null;
		Object content = null;
		try {
			is = entity.getContent();
			reader = new BufferedReader(new InputStreamReader(is, charset));
			String line = null;
			StringBuffer sb = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				// Every line gets "\n", so CRLF becomes LF and a trailing newline is always added.
				// For example, "a\r\nb" becomes "a\nb\n".
				sb.append(line + "\n");
			}
			content = sb.toString();
		} finally {
			// reader is still null if getContent() threw. The empty catch absorbs the resulting
			// NullPointerException.
			try{reader.close();}catch(Exception e){}
			try{is.close();}catch(Exception e){}
		}

		return content;

	}

	/**
	 * Http 요청 후 xml 로 파싱 하여 dto 배열을 생성한다.
	 * @param config
	 * @param digester
	 * @return
	 */
	public static Object parseXML(Map<String, Object> config, Digester digester) throws Exception {

		String charset = (String)config.get(CONFIG_CHARSET);
		if(charset == null) charset = "EUC-KR";

		HttpEntity entity = getHttpEntity(config);

		// entity 에서 data 를 읽어서 digester 객체를 이용해서 디코딩한다.
		InputStream is = null;
		Object parsed = null;
		try {
			is = entity.getContent();
			// The result's type depends entirely on the rules the caller registered on the
			// digester.
			parsed = digester.parse(new InputStreamReader(is, charset));
		} finally {
			try{is.close();}catch(Exception e){}
		}

		return parsed;

	}

	/**
	 * 리얼 서버로 요청하여 캐싱된 이미지를 갱신하도록 한다.
	 * @param url
	 */
	public static void reloadImage(String url){

		InputStream is = null;
		try{
			HttpClient httpClient = new DefaultHttpClient();
			// Adding the current millis as the query makes each URL distinct (for example
			// "x.png?12345"), so caches fetch it again.
			HttpGet httpGet = new HttpGet(url+"?"+ System.currentTimeMillis());
			HttpResponse httpResponse = httpClient.execute(httpGet);
			is = httpResponse.getEntity().getContent();
		}catch(Exception e){
		}finally{
			try{is.close();}catch(Exception e){}
		}

	}

	/**
	 * Returns false only on 404. The body of any other status, including 5xx, is written to
	 * save_path, and any existing file there is overwritten.
	 */
	public static boolean saveImage(String url, String save_path) throws Exception{

		InputStream is = null;
		FileOutputStream out = null;
		boolean result = false;
		try{
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);

			// 404 인 경우 return false
			if(httpResponse.getStatusLine().getStatusCode() == 404){
				httpClient.getConnectionManager().shutdown();
				return false;
			}

			is = httpResponse.getEntity().getContent();

			out = new FileOutputStream(save_path);

			byte[] bytes = new byte[8192];
			int read = 0;
			while((read = is.read(bytes)) != -1){
				out.write(bytes, 0, read);
			}

			out.flush();
			httpClient.getConnectionManager().shutdown();

			result = true;

		}catch(Throwable e){
			throw e;
		}finally{
			try{is.close();}catch(Exception e){}
			try{out.close();}catch(Exception e){}
		}

		return result;

	}

	/**
	 * Only 404 counts as missing, so 500 or 403 still return true. Any exception returns false.
	 */
	public static boolean checkImage(String url){

		boolean result = true;
		try{
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			httpClient.getConnectionManager().shutdown();

			// 404 인 경우 return false
			if(httpResponse.getStatusLine().getStatusCode() == 404){
				result = false;
			}
		}catch(Exception e){
			result = false;
		}

		return result;

	}

}
