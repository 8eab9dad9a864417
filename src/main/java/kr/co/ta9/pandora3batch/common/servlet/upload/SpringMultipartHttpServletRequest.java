/*
 * Wraps a servlet request so that text fields and uploaded files parsed from a multipart body are
 * served alongside the wrapped request's own parameters. Parameter lookups check the multipart
 * field map first and fall back to the wrapped request. Name listings and the full parameter map
 * merge both sources, with multipart values replacing the wrapped request's on a shared name.
 * Files are kept in a map from field name to list, which the file getters read directly; the
 * upload-file getters turn Commons FileUpload entries into UploadFile objects.
 */
package kr.co.ta9.pandora3batch.common.servlet.upload;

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

/**
 * <p>
 * <b>SpringMultipartHttpServletRequest</b>
 * <p/>
 * <pre> 스프링 프로젝트에서 사용되는 MultipartHttpServletRequest 객체를 커스터 마이징한 객체. </pre>
 */
public class SpringMultipartHttpServletRequest extends HttpServletRequestWrapper implements MultipartHttpServletRequest {

   /**
    * Parsed text fields keyed by field name; getMultipartParameters throws IllegalStateException
    * while this is null.
    */
   private Map<String, String[]> multipartParameters;
   /**
    * Uploaded files keyed by field name, each name holding every file sent under it in list order;
    * the file getters read it without a null check.
    */
   private Map<String, List<MultipartFile>> multipartFiles;

   protected SpringMultipartHttpServletRequest(HttpServletRequest request, Map<String, List<MultipartFile>> multipartFiles, Map<String, String[]> multipartParameters) {
      super(request);
      setMultipartParameters(multipartParameters);
      setMultipartFiles(multipartFiles);
   }

   /**
    * A HashSet holds the union, so a name present in both the wrapped request and the multipart
    * fields appears once; enumeration order is not defined.
    */
   public Enumeration getParameterNames() {
      Set paramNames = new HashSet();
      Enumeration paramEnum = super.getParameterNames();
      while (paramEnum.hasMoreElements()) {
         paramNames.add(paramEnum.nextElement());
      }
      paramNames.addAll(getMultipartParameters().keySet());
      return Collections.enumeration(paramNames);
   }

   public String getParameter(String name) {
      // A multipart field shadows a wrapped parameter of the same name; an entry with an empty
      // array gives null and does not fall back to the wrapped request.
      String[] values = getMultipartParameters().get(name);
      if (values != null) {
         return (values.length > 0 ? values[0] : null);
      }
      else {
         return super.getParameter(name);
      }
   }

   public String[] getParameterValues(String name) {
      String[] values = getMultipartParameters().get(name);
      if (values != null) {
         return values;
      }
      else {
         return super.getParameterValues(name);
      }
   }

   public Map<String, String[]> getParameterMap() {
      // Wrapped parameters go in first and multipart fields second, so on a shared name the
      // multipart array wins; the result is a new map, so changing it leaves both sources
      // untouched.
      Map<String, String[]> paramMap = new HashMap();
      paramMap.putAll(super.getParameterMap());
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
      if (this.multipartParameters == null) {
         throw new IllegalStateException("Multipart request not initialized");
      }
      return multipartParameters;
   }

   /**
    * Returns the first file sent under the name, or null when the name is absent or its list is
    * empty.
    */
   public MultipartFile getFile(String name) {
      List<MultipartFile> list = this.multipartFiles.get(name);
      if (list != null && list.size() > 0) {
         return list.get(0);
      }
      return null;
   }

   /**
    * The first entry must be a CommonsMultipartFile for the cast to succeed, since its FileItem is
    * what UploadFile wraps.
    */
   public UploadFile getUploadFile(String name) {
      List<MultipartFile> list = this.multipartFiles.get(name);

      if (list != null && list.size() > 0) {
         return new UploadFile(((CommonsMultipartFile) list.get(0)).getFileItem());
      }
      return null;
   }

   /**
    * The array is as long as the list; a slot whose entry is not a CommonsMultipartFile stays
    * null, and a missing or empty list gives null, not an empty array.
    */
   public UploadFile[] getUploadFiles(String name) {
      List<MultipartFile> list = this.multipartFiles.get(name);

      if (list != null && list.size() > 0) {
         UploadFile[] uploadFiles = new UploadFile[list.size()];
         for (int i = 0; i < uploadFiles.length; i++) {
            MultipartFile tempMultipartFile = list.get(i);
            if (tempMultipartFile instanceof CommonsMultipartFile) {
               uploadFiles[i] = new UploadFile(((CommonsMultipartFile) tempMultipartFile).getFileItem());
            }
         }

         return uploadFiles;
      }

      return null;
   }

   /**
    * Hands out the internal map itself, so changes made through it affect this request.
    */
   public Map getFileMap() {
      return multipartFiles;
   }

   public Iterator<String> getFileNames() {
      return this.multipartFiles.keySet().iterator();
   }

   public List<MultipartFile> getFiles(String key) {
      return this.multipartFiles.get(key);
   }

   @Override
   public MultiValueMap<String, MultipartFile> getMultiFileMap() {
      return null;
   }

   @Override
   public String getMultipartContentType(String name) {
      return null;
   }

   @Override
   public HttpHeaders getMultipartHeaders(String name) {
      return null;
   }

   @Override
   public HttpHeaders getRequestHeaders() {
      return null;
   }

   @Override
   public HttpMethod getRequestMethod() {
      return null;
   }
}
