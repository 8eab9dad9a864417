package kr.co.ta9.pandora3batch.common.util;

import java.math.BigInteger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import kr.co.ta9.pandora3batch.common.conf.Const;

/**
 * ===============================================
 * 폼 위조 방지 토큰 생성
 * ===============================================
 */
public class TokenUtil {
	
	/**
	 * 인덱스 0으로 토큰 hidden 필드 생성
	 * @param request
	 * @return
	 */
	public static String printToken(HttpServletRequest request) {
		return printToken(request, 0);
	}
	
	/**
	 * 토큰을 세션에 저장하고 hidden 필드 HTML 반환
	 * @param request
	 * @param index
	 * @return
	 */
	public static String printToken(HttpServletRequest request, int index) {
		// A 165-bit random number in base 36, upper-cased. That is at most 32 characters, fewer
		// when the leading digits are zero.
		String guid = new BigInteger(165, Const.RANDOM).toString(36).toUpperCase();
		// Each index has its own session key, for example index 2 gives "token.2". The
		// "token.name" field carries this key back with the form.
		String token_name = "token." + index; 
		
		String tokenText = 
			"<input type=\"hidden\" name=\"token.name\" value=\"" + token_name + "\" />" + 
		    "<input type=\"hidden\" name=\"" + token_name + "\" value=\"" + guid + "\" />";
		
		HttpSession httpSession = request.getSession();
		// This replaces any token stored earlier under the same index.
		httpSession.setAttribute(token_name, guid);
		
		return tokenText;
	}
}
