/*
 * Wraps one Commons FileUpload item, checks it against an optional size limit and a whitelist of
 * content types and extensions, and writes it into a chosen folder. The caller first picks allowed
 * formats with addType or addTypes, which fill two sets, and may set max_file_size. transferTo
 * then checks, in order, that the target stays inside the folder, that the file is not empty, that
 * its data is still readable, that it is within the limit and that it is permitted, before
 * replacing any existing file. A helper that renders a POI spreadsheet cell as text sits
 * alongside, and errors surface as FileUploadException.
 */
package kr.co.ta9.pandora3batch.common.servlet.upload;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import kr.co.ta9.pandora3batch.common.exception.FileUploadException;
import kr.co.ta9.pandora3batch.common.util.NumUtil;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * <p>
 * <b>UploadFile</b>
 * <p />
 * <pre> 파일업로드를 처리하기위한 MultipartFile을 사용하지 않고 직접만든 객체. </pre>
 */
public class UploadFile implements Serializable {
   private static final long serialVersionUID = -5700063066587466286L;

   /**
    * Format codes for addType; each selects a group of file extensions and MIME types.
    */
   public static final int NONE = 0;
   public static final int IMAGE_JPG = 1;
   public static final int IMAGE_GIF = 2;
   public static final int IMAGE_PNG = 3;
   public static final int IMAGE_BMP = 4;
   public static final int IMAGE_JPEG = 5;
   public static final int MS_PPT = 11;
   public static final int MS_WORD = 12;
   public static final int MS_EXCEL = 13;
   public static final int PDF = 21;
   public static final int HWP = 22;
   public static final int MOV = 31; // AVI, MP4, WMV
   public static final int ZIP = 41;

   private final FileItem fileItem;
   /**
    * Upload limit in bytes; zero, the default, or a negative value turns the size check in
    * transferTo off.
    */
   private long max_file_size;
   /**
    * Lower-cased text after the last dot of the original name; null when there is no dot, the dot
    * is first or it is last, so "Report.PDF" gives "pdf" while ".bashrc" and "a." give null.
    */
   private String extension;
   private Set<String> allowedTypesSet = Collections.emptySet();
   private Set<String> allowedExtensionsSet = Collections.emptySet();

   public UploadFile(FileItem fileItem) {
      this.fileItem = fileItem;
      if (getOriginalFilename() != null) {
         int idx = getOriginalFilename().lastIndexOf(".");
         if (idx > 0 && idx + 1 < getOriginalFilename().length()) {
            this.extension = getOriginalFilename().substring(idx + 1).toLowerCase();
         }
      }
      // Fresh mutable sets per instance so addType can fill them; with nothing added, transferTo
      // rejects every file.
      this.allowedExtensionsSet = new HashSet<String>();
      this.allowedTypesSet = new HashSet<String>();
   }

   public FileItem getFileItem() {
      return fileItem;
   }

   public long getMax_file_size() {
      return max_file_size;
   }

   public void setMax_file_size(long max_file_size) {
      this.max_file_size = max_file_size;
   }

   public String getExtension() {
      return extension;
   }

   public String getFieldName() {
      return fileItem.getFieldName();
   }

   /**
    * Keeps only the part after the last platform separator, and gives "" when the item has no
    * name.
    */
   public String getOriginalFilename() {
      String filename = fileItem.getName();
      if (filename == null) {
         return "";
      }
      int pos = filename.lastIndexOf(File.separator);
      if (pos != -1) {
         return filename.substring(pos + 1);
      }
      return filename;
   }

   public String getContentType() {
      return fileItem.getContentType();
   }

   public boolean isEmpty() {
      if (fileItem.getSize() == 0) {
         return true;
      }
      return false;
   }

   public long getSize() {
      return fileItem.getSize();
   }

   /**
    * 인식가능한 파일인지 확인한다.
    *
    * @return 인식가능하면 true
    */
   protected boolean isAvailable() {
      // Data held in memory counts as readable; for a disk-backed item, readability depends on its
      // temporary store file still existing.
      if (fileItem.isInMemory()) {
         return true;
      }
      if (fileItem instanceof DiskFileItem) {
         return (((DiskFileItem) fileItem).getStoreLocation()).exists();
      }
      if (fileItem.getSize() == fileItem.getSize()) {
         return true;
      }
      return false;
   }

   /**
    * 파일을 저장한다.
    *
    * 같은 이름의 파일이 있으면 삭제 후 저장하며, 삭제하지 못하면 Exception을 발생한다.
    *
    * @param save_path 디스크 상의 저장경로
    * @param file_name 디스크 상의 파일명
    * @return 저장된 파일명
    */
   public String transferTo(String save_path, String file_name) throws Exception {
      try {
         String file_path = "";
         // Adds a separator only when save_path lacks a trailing one, so "/data/up" and
         // "/data/up/" with "a.png" both give "/data/up/a.png".
         if (save_path.length() - 1 == save_path.lastIndexOf(File.separator)) {
            file_path = new StringBuilder(save_path).append(file_name).toString();
         }
         else {
            file_path = new StringBuilder(save_path).append(File.separator).append(file_name).toString();
         }

         File dir = new File(save_path);
         if (!dir.exists()) {
            dir.mkdirs();
         }

         File dest = new File(file_path);

         // Rejects names that resolve outside save_path once "..", links or absolute parts are
         // applied; for example file_name "../x.png" fails here.
         if (!isInsideDirectory(dir, dest)) {
            throw new FileUploadException("죄송합니다. 파일정보가 올바르지 않습니다.");
         }
         if (isEmpty()) {
            throw new FileUploadException("죄송합니다. 파일사이즈가 0바이트 입니다.");
         }
         if (!isAvailable()) {
            throw new FileUploadException("죄송합니다. 파일정보가 올바르지 않습니다.");
         }
         // The limit applies only when positive; a 5,000,000-byte file with a limit of 1,000,000
         // is rejected.
         if (getMax_file_size() > 0 && getSize() > getMax_file_size()) {
            String[] args = {NumUtil.notation(getMax_file_size()), NumUtil.notation(getSize())};
            throw new FileUploadException("죄송합니다. 지정된 용량을 초과 하였습니다.");
         }
         // Adding NONE puts "none" into the type set, which skips both checks below; otherwise the
         // content type and the extension must each be in their set, checked independently of each
         // other.
         if (!allowedTypesSet.contains("none")) {
            if (!allowedTypesSet.contains(getContentType())) {
               throw new FileUploadException("죄송합니다. 허용되지 않는 파일입니다.");
            }
            else {
               if (!allowedExtensionsSet.contains(getExtension())) {
                  throw new FileUploadException("죄송합니다. 허용되지 않는 파일입니다.");
               }
            }
         }

         // An existing file at the target is deleted before writing; if deletion fails the upload
         // stops.
         if (dest.exists()) {
            if (!dest.delete()) {
               throw new FileUploadException("죄송합니다. 파일정보가 올바르지 않습니다.");
            }
         }
         this.fileItem.write(dest);

         // Returns just the stored file name, without its folder.
         return dest.getName();
      }
      catch (FileUploadException e) {
         throw e;
      }
      catch (Exception e) {
         throw new FileUploadException("죄송합니다. 파일 저장중 오류가 발생했습니다.", e);
      }
   }

   /**
    * Compares canonical paths and appends a separator to the base first, so a folder "/data/up"
    * does not accept "/data/upload/x".
    */
   private static boolean isInsideDirectory(File dir, File target) throws IOException {
      String basePath = dir.getCanonicalPath();
      if (!basePath.endsWith(File.separator)) {
         basePath = basePath + File.separator;
      }
      return target.getCanonicalPath().startsWith(basePath);
   }

   public void addTypes(int[] types) {
      // A null array adds nothing.
      for (int i = 0; types != null && i < types.length; i++) {
         addType(types[i]);
      }
   }

   public void addType(int type) {
      // Codes may overlap, for example IMAGE_JPG and IMAGE_JPEG both add the JPEG MIME types, and
      // the sets drop duplicates; an unknown code adds nothing.
      switch (type) {
         case NONE:
            allowedTypesSet.add("none");
         case IMAGE_JPG:
            allowedExtensionsSet.add("jpg");
            allowedTypesSet.add("image/pjpeg");
            allowedTypesSet.add("image/jpeg");
            break;
         case IMAGE_GIF:
            allowedExtensionsSet.add("gif");
            allowedTypesSet.add("image/gif");
            break;
         case IMAGE_PNG:
            allowedExtensionsSet.add("png");
            allowedTypesSet.add("image/png");
            allowedTypesSet.add("image/x-png");
            break;
         case IMAGE_BMP:
            allowedExtensionsSet.add("bmp");
            allowedTypesSet.add("image/bmp");
            break;
         case IMAGE_JPEG:
            allowedExtensionsSet.add("jpeg");
            allowedTypesSet.add("image/pjpeg");
            allowedTypesSet.add("image/jpeg");
            break;
         case MS_PPT:
            allowedExtensionsSet.add("ppt");
            allowedTypesSet.add("application/vnd.ms-powerpoint");
            allowedExtensionsSet.add("pptx");
            allowedTypesSet.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
            break;
         case MS_WORD:
            allowedExtensionsSet.add("doc");
            allowedTypesSet.add("application/msword");
            allowedExtensionsSet.add("docx");
            allowedTypesSet.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            break;
         case MS_EXCEL:
            allowedExtensionsSet.add("xls");
            allowedTypesSet.add("application/vnd.ms-excel");
            allowedExtensionsSet.add("xlsx");
            allowedTypesSet.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            break;
         case PDF:
            allowedExtensionsSet.add("pdf");
            allowedTypesSet.add("application/pdf");
            break;
         case HWP:
            allowedExtensionsSet.add("hwp");
            allowedTypesSet.add("application/haansofthwp");
            break;
         case MOV:
            allowedExtensionsSet.add("avi");
            allowedTypesSet.add("video/x-msvideo");
            allowedExtensionsSet.add("mp4");
            allowedTypesSet.add("video/mp4");
            allowedExtensionsSet.add("wmv");
            allowedTypesSet.add("video/x-ms-wmv");
            break;
         case ZIP:
            allowedExtensionsSet.add("zip");
            allowedTypesSet.add("application/zip");
            allowedTypesSet.add("application/x-zip");
            allowedTypesSet.add("application/x-zip-compressed");
            allowedTypesSet.add("application/octet-stream");
            break;
      }
   }

   /**
    * Renders a cell as text: formulas are evaluated and formatted by result type, whole numbers
    * lose their decimals, date-formatted numbers become yyyy-MM-dd, booleans become "TRUE" or
    * "FALSE", and a null or blank cell gives "". Any failure is wrapped in FileUploadException.
    */
   public String getExclCellValue(Workbook wb, Cell cell) throws Exception {
      String cellVal = "";
      try {
         FormulaEvaluator formulaEvaluator = wb.getCreationHelper().createFormulaEvaluator();

         if (cell == null) {
            cellVal = "";
         }
         else
         {
            if (cell.getCellType() == Cell.CELL_TYPE_FORMULA) {
               // evaluateFormulaCell stores the result in the cell and returns its type; error or
               // blank results match no branch and leave "".
               int formulaCellType = formulaEvaluator.evaluateFormulaCell(cell);
               if (formulaCellType == Cell.CELL_TYPE_NUMERIC) {
                  double dbNumCellVal = cell.getNumericCellValue();
                  // Compares the value with its long cast to spot whole numbers, so 12.0 gives
                  // "12" while 12.25 stays "12.25".
                  if (dbNumCellVal == (long) dbNumCellVal) {
                     cellVal = String.format("%d", (long) dbNumCellVal);
                  }
                  else {
                     cellVal = String.format("%s", dbNumCellVal);
                  }
               }
               else if (formulaCellType == Cell.CELL_TYPE_STRING) {
                  cellVal = cell.getStringCellValue();
               }
               else if (formulaCellType == Cell.CELL_TYPE_BOOLEAN) {
                  cellVal = String.valueOf(cell.getBooleanCellValue()).toUpperCase();
               }
            }
            else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
               if (DateUtil.isCellDateFormatted(cell)) {
                  // Formats the date in the JVM's default time zone.
                  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                  cellVal = format.format(cell.getDateCellValue());
               }
               else {
                  double dbNumCellVal = cell.getNumericCellValue();
                  if (dbNumCellVal == (long) dbNumCellVal) {
                     cellVal = String.format("%d", (long) dbNumCellVal);
                  }
                  else {
                     cellVal = String.format("%s", dbNumCellVal);
                  }
               }
            }
            else if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
               cellVal = cell.getStringCellValue();
            }
            else if (cell.getCellType() == Cell.CELL_TYPE_BOOLEAN) {
               cellVal = String.valueOf(cell.getBooleanCellValue()).toUpperCase();
            }
            else if (cell.getCellType() == Cell.CELL_TYPE_ERROR) {
               // The error value is a code byte, written here as a decimal number.
               cellVal = String.valueOf(cell.getErrorCellValue());
            }
            else if (cell.getCellType() == Cell.CELL_TYPE_BLANK) {
               cellVal = "";
            }
            else {
               cellVal = cell.getStringCellValue();
            }
         }

         return cellVal;
      }
      catch (Exception e) {
         throw new FileUploadException("죄송합니다. 파일 업로드 중 오류가 발생했습니다.", e);
      }
   }
}
