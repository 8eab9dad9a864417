/*
 * Looks up localized messages through a Spring MessageSourceAccessor kept in a static field, which
 * the instance setter fills, so every static getMsg call depends on that setter having run first.
 * Each overload returns "" for a null or empty code, and also when the lookup throws, including
 * before the accessor is set; in that case it prints the stack trace instead of propagating the
 * error.
 */
package kr.co.ta9.pandora3.common.util;

import java.util.Locale;

import org.springframework.context.support.MessageSourceAccessor;

/**
 * 메시지 처리를 위한 유틸 클래스
 *
 */
public class MessageUtil {

	private static MessageSourceAccessor msgAcc = null;

	public void setMessageSourceAccessor(MessageSourceAccessor msgAcc) {
		MessageUtil.msgAcc = msgAcc;
	}

	public static String getMsg(String code){
		String msg = "";
		try{
			if(!"".equals(code) && code != null){
				msg = msgAcc.getMessage(code, Locale.getDefault());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return msg;
	}

	public static String getMsg(String code, String strLocale){
		String msg = "";
		try{
			if(!"".equals(code) && code != null){
				Locale locale = Locale.getDefault();
				if(!"".equals(strLocale) && strLocale != null){
					// Only "ko" and "en" are mapped. Any other non-empty value, e.g. "ja", keeps
					// the JVM default locale.
					if("ko".equals(strLocale)){
						locale = Locale.KOREAN;
					}else if("en".equals(strLocale)){
						locale = Locale.ENGLISH;
					}
				}
				msg = msgAcc.getMessage(code, locale);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return msg;
	}

	public static String getMsg(String code, Object[] objs){
		String msg = "";
		try{
			if(!"".equals(code) && code != null){
				msg = msgAcc.getMessage(code, objs, Locale.getDefault());
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return msg;
	}

	public static String getMsg(String code, Object[] objs, String strLocale){
		String msg = "";
		try{
			if(!"".equals(code) && code != null){
				Locale locale = Locale.getDefault();
				if(!"".equals(strLocale) && strLocale != null){
					if("ko".equals(strLocale)){
						locale = Locale.KOREAN;
					}else if("en".equals(strLocale)){
						locale = Locale.ENGLISH;
					}
				}
				msg = msgAcc.getMessage(code, objs, locale);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return msg;
	}
}
