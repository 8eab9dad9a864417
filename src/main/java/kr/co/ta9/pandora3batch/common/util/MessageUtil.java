/*
 * Resolves localized messages by code through one MessageSourceAccessor. An instance setter stores
 * it in a static field, so that setter must run before any getMsg call. Every getMsg returns an
 * empty string for a null or empty code. It also returns an empty string for any lookup failure,
 * after printing the stack trace.
 */
package kr.co.ta9.pandora3batch.common.util;

import java.util.Locale;

import org.springframework.context.support.MessageSourceAccessor;

public class MessageUtil {
	
	/**
	 * Shared by all static calls. While it is null, each lookup throws, the exception is printed
	 * and an empty string is returned.
	 */
	private static MessageSourceAccessor msgAcc = null;
	
	public void setMessageSourceAccessor(MessageSourceAccessor msgAcc) {
		MessageUtil.msgAcc = msgAcc;
	}

	/**
	 * 다국어 메시지 조회
	 * @param msgId
	 * @return
	 */
	public static String getMsg(String msgId) {
		String msg = "";
		
		try {
			if (!"".equals(msgId) && msgId != null) {
				msg = msgAcc.getMessage(msgId, Locale.getDefault());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}

	public static String getMsg(String msgId, String userLocale) {
		String msg = "";
		
		try {
			if (!"".equals(msgId) && msgId != null) {
				Locale locale = Locale.getDefault();
				
				if (!"".equals(userLocale) && userLocale != null) {
					// Only "ko" and "en" pick a locale. Any other value, such as "ja", keeps the
					// JVM default.
					if ("ko".equals(userLocale)) {
						locale = Locale.KOREAN;
					} else if ("en".equals(userLocale)) {
						locale = Locale.ENGLISH;
					}
				}
				
				msg = msgAcc.getMessage(msgId, locale);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	
	/**
	 * 다국어 메시지 조회 ( 메시지에 파라미터가 있는 경우 )
	 * @param msgId
	 * @param args
	 * @return
	 */
	public static String getMsg(String msgId, Object[] args) {
		String msg = "";
		
		try {
			if (!"".equals(msgId) && msgId != null) {
				// args fill the message's numbered placeholders, so "{0} rows" with {5} gives "5
				// rows".
				msg = msgAcc.getMessage(msgId, args, Locale.getDefault());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
	
	/**
	 * 다국어 메시지 조회 ( 메시지에 파라미터가 있는 경우 )
	 * @param msgId
	 * @param args
	 * @param userLocale
	 * @return
	 */
	public static String getMsg(String msgId, Object[] args, String userLocale) {
		String msg = "";
		
		try {
			if (!"".equals(msgId) && msgId != null) {
				Locale locale = Locale.getDefault();
				
				if (!"".equals(userLocale) && userLocale != null) {
					if ("ko".equals(userLocale)) {
						locale = Locale.KOREAN;
					} else if ("en".equals(userLocale)) {
						locale = Locale.ENGLISH;
					}
				}
				
				msg = msgAcc.getMessage(msgId, args, locale);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msg;
	}
}
