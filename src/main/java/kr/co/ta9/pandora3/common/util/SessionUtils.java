/*
 * Reads and writes session-scoped attributes, either through Spring's thread-bound
 * RequestContextHolder or through a passed HttpServletRequest. The holder-based methods work only
 * on a thread that has a request bound to it.
 */
package kr.co.ta9.pandora3.common.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class SessionUtils {

	private static final Logger log = LoggerFactory.getLogger(SessionUtils.class);

	public static Object getAttribute(String name){
		try{
			// With no request bound, getRequestAttributes() returns null, and the
			// NullPointerException that follows is caught below, so this method returns null
			// instead of failing.
			if(RequestContextHolder.getRequestAttributes().getAttribute(name,RequestAttributes.SCOPE_SESSION) == null){
				return null;
			}
			return RequestContextHolder.getRequestAttributes().getAttribute(name,RequestAttributes.SCOPE_SESSION);
		}catch(Exception ex){
			ex.toString();
			return null;
		}
	}

	public static void setAttribute(String name, Object object){
		RequestContextHolder.getRequestAttributes().setAttribute(name,object,RequestAttributes.SCOPE_SESSION);
	}

	public static void removeAttribute(String name) throws Exception{
		RequestContextHolder.getRequestAttributes().removeAttribute(name, RequestAttributes.SCOPE_SESSION);
	}

	public static void remove(HttpServletRequest req){
		// getSession() creates a session when none exists, so this may create one only to
		// invalidate it.
		HttpSession sess = req.getSession();
		sess.invalidate();
	}

	public static String getSessionId(HttpServletRequest req) {
		HttpSession sess = req.getSession();
		return sess.getId();
	}

	public static String getSessionId() {
		return RequestContextHolder.getRequestAttributes().getSessionId();
	}
}
