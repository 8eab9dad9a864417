/*
 * Converts strings between the MS949 and ISO-8859-1 charsets. toAsc maps each MS949 byte to one
 * char, and toKor reverses it.
 */
package kr.co.ta9.pandora3batch.app.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CodecUtil {

	private static Log log = LogFactory.getLog(CodecUtil.class);
	
	
	public static String toAsc(String str) {
		
		String sb = "";
		
		try
		{
			sb = new String( str.getBytes("MS949"), "8859_1" );
		}
		catch(Exception e)
		{
			log.error("Exception : invalid encoding to us7ascii");
		}
			
		// A null str or an unsupported charset is caught, logged, and "" is returned.
		return  sb;

	}
	
	public static String toKor(String str){
		String sb = "";
		
		try
		{
			sb =  new String( str.getBytes("8859_1"), "MS949" );
		}
		catch(Exception e){
			log.error("Exception : invalid encoding to us7ascii");
		}
		
		return sb;
	}
	
}
