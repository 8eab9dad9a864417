/*
 * Generates a random form token and stores it in the session under "token.<index>". It returns
 * hidden inputs that carry both that attribute name and the value, so a later submission can be
 * compared with the session.
 */
package kr.co.ta9.pandora3.common.util;

import java.math.BigInteger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import kr.co.ta9.pandora3.common.conf.Const;

public class TokenUtil{

	/**
	 * 해커가 같은 페이지 등록을 반복적으로 요청하는 걸 방어하기 위한 난수(token) 를 생성하는 메서드
	 * @param request
	 * @return
	 */
	public static String printToken(HttpServletRequest request) {

		return printToken(request, 0);

	}

	public static String printToken(HttpServletRequest request, int index) {

		String guid = new BigInteger(165, Const.RANDOM).toString(36).toUpperCase();
		String token_name = "token." + index;
		String tokenText = "<input type=\"hidden\" name=\"token.name\" value=\"" + token_name + "\" />"
							+ "<input type=\"hidden\" name=\"" + token_name + "\" value=\"" + guid + "\" />";

		HttpSession httpSession = request.getSession();
		// Each call overwrites the token stored for the same index. For example, two forms that
		// both use index 0 share "token.0", and only the latest value matches.
		httpSession.setAttribute(token_name, guid);

		return tokenText;

	}

}
