/*
 * Reads and writes session attributes through Spring's thread-bound RequestContextHolder, so these
 * calls work only on a thread tied to a web request. The methods that take a request go to the
 * servlet session directly.
 */
package kr.co.ta9.pandora3batch.common.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class SessionUtils {
	
	private static final Logger log = LoggerFactory.getLogger(SessionUtils.class); 

	public static Object getAttribute(String name) {
		try {
			// Off a request thread, getRequestAttributes is null. The resulting exception is
			// caught and null is returned.
			if(RequestContextHolder.getRequestAttributes().getAttribute(name, RequestAttributes.SCOPE_SESSION)==null) {
				return null;
			} else {
				return RequestContextHolder.getRequestAttributes().getAttribute(name, RequestAttributes.SCOPE_SESSION);
			}
		} catch (Exception ex) {
			ex.toString();
			return null;
		}		 
	}
	
	public static void setAttribute(String name, Object object) {
		// There is no catch here, so a call made off a request thread throws.
		RequestContextHolder.getRequestAttributes().setAttribute(name, object, RequestAttributes.SCOPE_SESSION);
	}
	
	public static void removeAttribute(String name) throws Exception {
		RequestContextHolder.getRequestAttributes().removeAttribute(name, RequestAttributes.SCOPE_SESSION);
	}
	
	public static void remove(HttpServletRequest req){
		// getSession() creates a session when none exists, so this method and getSessionId(req)
		// always have a session to act on.
		HttpSession sess = req.getSession();
		sess.invalidate();
	}
	
	public static String getSessionId(HttpServletRequest req){
		HttpSession sess = req.getSession();
		return sess.getId();
	}
	
	public static String getSessionId(){
		return RequestContextHolder.getRequestAttributes().getSessionId();
	}
}
