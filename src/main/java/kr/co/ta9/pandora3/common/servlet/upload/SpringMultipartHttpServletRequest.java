/*
 * Wraps a servlet request so that form fields parsed from a multipart body and the uploaded files,
 * both supplied at construction, are visible through the standard parameter methods and the Spring
 * multipart file methods. Parameter lookups check the multipart map first and fall back to the
 * wrapped request. Name enumeration and the parameter map merge both sources, with multipart
 * values winning on duplicate keys. File lookups read the file map directly, and the UploadFile
 * accessors wrap each entry's commons FileItem. The parameter map must be set before any parameter
 * method is called, or those methods throw IllegalStateException.
 */
package kr.co.ta9.pandora3.common.servlet.upload;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

// spring multipart request
// mainly for request field map
public class SpringMultipartHttpServletRequest extends HttpServletRequestWrapper implements MultipartHttpServletRequest {

    /**
     * Form field values parsed from the multipart body, keyed by field name; they are consulted
     * before the wrapped request's parameters.
     */
    private Map<String, String[]> multipartParameters;

    /**
     * Uploaded files per field name; a field may hold several files, and getFile and getUploadFile
     * return only the first.
     */
    private Map<String, List<MultipartFile>> multipartFiles;

    protected SpringMultipartHttpServletRequest(
        HttpServletRequest request,
        Map<String, List<MultipartFile>> multipartFiles,
        Map<String, String[]> multipartParameters) {
        super(request);
        // The setters are final, so calling them from the constructor cannot run an overriding
        // subclass method before the subclass is initialized.
        setMultipartParameters(multipartParameters);
        setMultipartFiles(multipartFiles);
    }

    public Enumeration getParameterNames() {
        Set paramNames = new HashSet();
        Enumeration paramEnum = super.getParameterNames();
        while (paramEnum.hasMoreElements()) {
            paramNames.add(paramEnum.nextElement());
        }
        // The HashSet keeps a name present in both sources only once; enumeration order is not
        // defined.
        paramNames.addAll(getMultipartParameters().keySet());
        return Collections.enumeration(paramNames);
    }

    public String getParameter(String name) {
        String[] values = getMultipartParameters().get(name);
        if (values != null) {
            // An empty array for a known name yields null rather than falling back to the wrapped
            // request.
            return (values.length > 0 ? values[0] : null);
        }
        return super.getParameter(name);
    }

    public String[] getParameterValues(String name) {
        String[] values = getMultipartParameters().get(name);
        if (values != null) {
            // Multipart values replace, rather than join, the wrapped request's values for the
            // same name.
            return values;
        }
        return super.getParameterValues(name);
    }

    public Map<String, String[]> getParameterMap() {
        Map<String, String[]> paramMap = new HashMap<String, String[]>();
        paramMap.putAll(super.getParameterMap());
        // Added second so multipart entries overwrite same-named entries; "id" as ["1"] in the
        // wrapped request and ["2"] in the body yields ["2"].
        paramMap.putAll(getMultipartParameters());
        return paramMap;
    }
    
	protected final void setMultipartParameters(Map<String, String[]> multipartParameters) {
        this.multipartParameters = multipartParameters;
    }

    protected final void setMultipartFiles(Map<String, List<MultipartFile>> multipartFiles) {
        this.multipartFiles = multipartFiles;
    }

    protected Map<String, String[]> getMultipartParameters() {
        // A null map means the constructor received none; every parameter method goes through
        // here, so all of them fail fast.
        if (this.multipartParameters == null) {
            throw new IllegalStateException("Multipart request not initialized");
        }
        return this.multipartParameters;
    }
   
    /**

     * 업로드 파일에 대한 정보(원본파일명, 형식, 크기 등)을 보관하고 있는 객체를 얻습니다.
     *
     */
    public MultipartFile getFile(String name) {
        List<MultipartFile> list = multipartFiles.get(name);
        if (list != null && list.size() > 0) {
            return list.get(0);

        }
        return null;
    }
  
    public UploadFile getUploadFile(String name) {
        List<MultipartFile> list = multipartFiles.get(name);
        if (list != null && list.size() > 0) {
            // Unwraps the commons FileItem so UploadFile can read the name, size and content
            // directly.
            return new UploadFile(((CommonsMultipartFile) list.get(0)).getFileItem());
        }
        return null;
    }

    /**

     * 해당하는 name 과 매칭되는 업로드 파일정보를 보관하고 있는 UploadFile[] 을 얻습니다.
     */
    public UploadFile[] getUploadFiles(String name) {
        List<MultipartFile> list = multipartFiles.get(name);
        if (list != null && list.size() > 0) {
            UploadFile[] uploadFiles = new UploadFile[list.size()];
            for (int i = 0; i < uploadFiles.length; i++) {
                MultipartFile tempMultipartFile = list.get(i);
                // Entries of any other MultipartFile type leave their slot null; a list of 3 with
                // one such entry gives an array of 3 holding one null.
                if (tempMultipartFile instanceof CommonsMultipartFile) {
                    uploadFiles[i] = new UploadFile(((CommonsMultipartFile) tempMultipartFile).getFileItem());
                }
            }
            return uploadFiles;
        }
        // Returns null, not an empty array, when the name is unknown or its list is empty.
        return null;
    }

    public Map getFileMap() {
        // Returns the backing map itself, so changes made through it show up in every file lookup.
        return this.multipartFiles;
    }
  
    public Iterator<String> getFileNames() {
        return this.multipartFiles.keySet().iterator();
    }
    
    public List<MultipartFile> getFiles(
    	String key) {
    	return this.multipartFiles.get(key);
    }

	public MultiValueMap<String, MultipartFile> getMultiFileMap() {
		return null;
	}

	public String getMultipartContentType(String name) {
		return null;
	}

	public HttpHeaders getMultipartHeaders(
			String name) {
		return null;
	}

	public HttpHeaders getRequestHeaders() {
		return null;
	}

	public HttpMethod getRequestMethod() {
		return null;
	}


    
}
