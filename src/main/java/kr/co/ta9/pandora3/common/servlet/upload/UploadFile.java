package kr.co.ta9.pandora3.common.servlet.upload;

import java.io.File;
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
 * 
 * 파일업로드관련 기능을 제공하는 클래스
 */
public class UploadFile implements Serializable {
	

	private static final long serialVersionUID = -5700063066587466286L;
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
	public static final int MOV = 31;
	public static final int ZIP = 41;

	private final FileItem fileItem;
	private long max_file_size;	
	private String extension = null;	
	private Set<String> allowedTypesSet = Collections.emptySet();	
	private Set<String> allowedExtensionsSet = Collections.emptySet();


	/**
	 * <pre>
	 * [기능] UploadFile 을 생성
	 * </pre>
	 * 
	 * @param fileItem
	 */
	public UploadFile(FileItem fileItem) {
		this.fileItem = fileItem;
		if (getOriginalFilename() != null) {
			// The extension is the text after the last dot, lowercased: "photo.JPG" gives "jpg". A
			// leading dot (".profile") or a trailing dot ("name.") leaves it null.
			int idx = getOriginalFilename().lastIndexOf(".");
			if (idx > 0 && (idx + 1) < getOriginalFilename().length()) {
				extension = getOriginalFilename().substring(idx + 1).toLowerCase();
			}
		}
		
		// Replaces the immutable Collections.emptySet() defaults, so addType can add to them.
		allowedExtensionsSet = new HashSet<String>();
		allowedTypesSet = new HashSet<String>();
	}

	
	/**
	 * <pre>
	 * [기능] UploadFile 에 대한 fileItem 을 얻음
	 * </pre>
	 */
	public FileItem getFileItem() {
		return fileItem;
	}

	/**
	 * <pre>
	 * [기능] 최대 file size 를 얻는다
	 * </pre>
	 */
	public long getMax_file_size() {
		return max_file_size;
	}

	/**
	 * <pre>
	 * [기능] 최대 file size 를 설정한다.
	 * </pre>
	 * 
	 * @param max_file_size
	 */
	public void setMax_file_size(long max_file_size) {
		this.max_file_size = max_file_size;
	}

	/**
	 * <pre>
	 * [기능] extension을 리턴한다.
	 * </pre>
	 */
	public String getExtension() {
		return extension;
	}

	
	/**
	 * <pre>
	 * [기능]FormField 이름을 반환한다. 
	 * </pre>
	 */	
	public String getFieldName() {
		return fileItem.getFieldName();
	}

	
	/**
	 * <pre>
	 * [기능]클라이언트 파일 시스템 상의 원래 파일명을 반환한다. 
	 * 파일명이 없으면 빈 String 를 반환한다. 
	 * </pre>
	 */
	public String getOriginalFilename() {
		// Browsers may send a full client path, so everything up to the last '/' or '\' is cut:
		// "C:\dir\a.b.png" gives "a.b.png".
		String filename = fileItem.getName();
		if (filename == null) {
			return "";
		}
		// Strip any path prefix
		int pos = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
		if (pos != -1) {
			return filename.substring(pos + 1);
		}
		// No path at all.
		return filename;

	}

	/**
	 * <pre>
	 * [기능]업로드 파일의 content type 을 반환한다. 
	 * </pre>
	 */
	public String getContentType() {
		return fileItem.getContentType();
	}
	

	/**
	 * <pre>
	 * [기능]업로드 파일이 비어있거나 size 가 0 인 경우 true 를 반환한다.  
	 * </pre>
	 */
	public boolean isEmpty() {
		if(fileItem.getSize() == 0){
			return true;	
		}
		return false;
	}
	

	/**
	 * <pre>
	 * [기능] 파일 크기를 반환한다. 
	 * </pre>
	 */
	public long getSize() {
		return fileItem.getSize();
	}
	

    /**
     * Return whether the underlying content is still available.
     * @return whether the file is still available
     */
	protected boolean isAvailable() {
		// If in memory, it's available.
		if (fileItem.isInMemory()) {
			return true;
		}
		// Check actual existence of temporary file.
		if (fileItem instanceof DiskFileItem) {
			return ((DiskFileItem) fileItem).getStoreLocation().exists();
		}
		// Otherwise treated as available.
		if (fileItem.getSize() == fileItem.getSize()) {
			return true;
		}
		return false;
	}

	/**
	 * Transfer the received file to the given save path under the given file name.
	 * <p>
	 * The save path is created if it does not exist, and an existing file with
	 * the same name is replaced.
	 * 
	 * @param save_path   file path
	 * @param file_name   file name
	 * @return the name of the saved file
	 * @throws FileUploadException  If the file is empty, too large, not allowed or cannot be saved.
	 */
	public String transferTo(String save_path, String file_name) throws Exception {
		try {

			String file_path = "";
			
			// Avoids a doubled separator. "/up/" + "a.png" becomes "/up/a.png", and "/up" becomes
			// "/up" + "/" + "a.png". An empty save_path gives -1 == -1, so file_path is file_name
			// alone.
			if((save_path.length() - 1) == save_path.lastIndexOf(File.separator)) {
				file_path = save_path + file_name;
			} else {
				file_path = save_path + File.separator + file_name;
			}
			
			File dir = new File(save_path);
			
			// The directory is created before canonicalisation, so getCanonicalPath resolves an
			// existing directory.
			if(!dir.exists()) {
				dir.mkdirs();
			}
			
			File dest = new File(file_path);

			// Containment check. The canonical dest must lie under the canonical directory plus a
			// separator, so a file_name such as "../x.jpg" is rejected. The trailing separator
			// also keeps "/up2/x" from matching base "/up".
			String basePath = dir.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			if (!dest.getCanonicalPath().startsWith(basePath)) {
				throw new FileUploadException("죄송합니다. 파일정보가 올바르지 않습니다.");
			}

			// This and the following checks run only after the destination path has been accepted,
			// and before anything is written.
			if (isEmpty()) {
				throw new FileUploadException("죄송합니다. 파일사이즈가 0바이트 입니다.");
			}

			if (!isAvailable()) {
				throw new FileUploadException("죄송합니다. 파일정보가 올바르지 않습니다.");
			}

			// A limit of 0 or less, which is the default, means no size limit.
			if (getMax_file_size() > 0 && getSize() > getMax_file_size()) {

				String[] args = { NumUtil.notation(getMax_file_size()),
						NumUtil.notation(getSize()) };

				throw new FileUploadException("죄송합니다. 지정된 용량을 초과 하였습니다.");
			}

			// With "none" in the allowed types, both checks are skipped. Otherwise the content
			// type and the extension must each be in their sets. When no type was added, every
			// file is rejected.
			if (!allowedTypesSet.contains("none")) {
				if (!allowedTypesSet.contains(getContentType())) {
					throw new FileUploadException("죄송합니다. 허용되지 않는 파일입니다.");
				} else if (!allowedExtensionsSet.contains(getExtension())) {
					throw new FileUploadException("죄송합니다. 허용되지 않는 파일입니다.");
				}
			}

			// An existing file with the same name is replaced. If the delete fails, the upload
			// stops instead of writing over it.
			if (dest.exists()) {
				// 먼저 파일 존재여부를 체크해서 있으면 삭제한다.
				if (!dest.delete()) {
					throw new FileUploadException("죄송합니다. 파일정보가 올바르지 않습니다.");
				}
			}
			fileItem.write(dest);
			
			return dest.getName();
		} catch (FileUploadException e) {
			// FileUploadException messages pass through unchanged. Any other failure, such as an
			// I/O error or a SecurityException, is wrapped with a generic save message.
			throw e;
		} catch (Exception e) {
			throw new FileUploadException("죄송합니다. 파일 저장중 오류가 발생했습니다.", e);
		}
	}
	
	
	/**
	 * <pre>
	 * [기능] 파일 확장자로 여러개 값을 추가
	 * </pre>
	 * 
	 * @param types
	 */
	public void addTypes(int[] types) {
		// A null array adds nothing. The same type added twice has no extra effect because both
		// collections are sets.
		for (int i = 0; types != null && i < types.length; i++) {
			addType(types[i]);
		}
	}
	
	
	/**
	 * <pre>
	 * [기능] 파일 확장자로 단일 값을 추가
	 * </pre>
	 * 
	 * @param type
	 */
	public void addType(int type) {
		switch (type) {
			case UploadFile.NONE:
				allowedTypesSet.add("none");
			case UploadFile.IMAGE_JPG:
				allowedExtensionsSet.add("jpg");
				allowedTypesSet.add("image/pjpeg");
				allowedTypesSet.add("image/jpeg");
				break;
			case UploadFile.IMAGE_GIF:
				allowedExtensionsSet.add("gif");
				allowedTypesSet.add("image/gif");
				break;
			case UploadFile.IMAGE_PNG:
				allowedExtensionsSet.add("png");
				allowedTypesSet.add("image/png");
				allowedTypesSet.add("image/x-png");
				break;
			case UploadFile.IMAGE_BMP:
				allowedExtensionsSet.add("bmp");
				allowedTypesSet.add("image/bmp");
				break;
			case UploadFile.IMAGE_JPEG:
				allowedExtensionsSet.add("jpeg");
				allowedTypesSet.add("image/pjpeg");
				allowedTypesSet.add("image/jpeg");
				break;
			case UploadFile.MS_PPT:
				allowedExtensionsSet.add("ppt");
				allowedTypesSet.add("application/vnd.ms-powerpoint");
				allowedExtensionsSet.add("pptx");
				allowedTypesSet.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
				break;
			case UploadFile.MS_WORD:
				allowedExtensionsSet.add("doc");
				allowedTypesSet.add("application/msword");
				allowedExtensionsSet.add("docx");
				allowedTypesSet.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
				break;
			case UploadFile.MS_EXCEL:
				allowedExtensionsSet.add("xls");
				allowedTypesSet.add("application/vnd.ms-excel");
				allowedExtensionsSet.add("xlsx");
				allowedTypesSet
						.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				break;
			case UploadFile.PDF:
				allowedExtensionsSet.add("pdf");
				allowedTypesSet.add("application/pdf");
				break;
			case UploadFile.HWP:
				allowedExtensionsSet.add("hwp");
				allowedTypesSet.add("application/haansofthwp");
				break;
			case UploadFile.MOV:
				allowedExtensionsSet.add("avi");
				allowedTypesSet.add("video/x-msvideo");
				allowedExtensionsSet.add("mp4");
				allowedTypesSet.add("video/mp4");
				allowedExtensionsSet.add("wmv");
				allowedTypesSet.add("video/x-ms-wmv");
				break;
			case UploadFile.ZIP:
				allowedExtensionsSet.add("zip");
				allowedTypesSet.add("application/zip");
				allowedTypesSet.add("application/x-zip");
				allowedTypesSet.add("application/x-zip-compressed");
				allowedTypesSet.add("application/octet-stream");
		}
	}
	
	
	/**
	 * 엑셀 셀의 값을 타입에 맞게 문자열로 반환한다.
	 */
	public String getExclCellValue(Workbook wb, Cell cell) throws Exception {

		String cellVal = "";

		try {
			
			// The evaluator is built on every call. evaluateFormulaCell stores the computed result
			// in the cell and returns its type, so the getters below read that result.
			FormulaEvaluator formulaEvaluator = wb.getCreationHelper().createFormulaEvaluator();

			if (cell == null) { // 빈 셀 일경우 ""를 리턴함

				cellVal = "";

			} else {

				// 타입 별로 내용 읽기

				if (cell.getCellType() == cell.CELL_TYPE_FORMULA) {

					int formulaCellType = formulaEvaluator.evaluateFormulaCell(cell);
					if (formulaCellType == cell.CELL_TYPE_NUMERIC) {
						double dbNumCellVal = cell.getNumericCellValue();
						// Whole numbers print without a fraction: 3.0 gives "3", 3.5 gives "3.5".
						// Values beyond the long range fail this test because the cast saturates,
						// so 1e20 prints as "1.0E20".
						if (dbNumCellVal == (long) dbNumCellVal) {
							cellVal = String.format("%d", (long) dbNumCellVal);
						} else {
							cellVal = String.format("%s", dbNumCellVal);
						}
					} else if (formulaCellType == cell.CELL_TYPE_STRING) {
						cellVal = cell.getStringCellValue();
					} else if (formulaCellType == cell.CELL_TYPE_BOOLEAN) {
						// Booleans print in upper case, as "TRUE" or "FALSE".
						cellVal = String.valueOf(cell.getBooleanCellValue()).toUpperCase();
					}

				} else if (cell.getCellType() == cell.CELL_TYPE_NUMERIC) {

					if (DateUtil.isCellDateFormatted(cell)) {
						// Date-formatted numeric cells print as yyyy-MM-dd, with the time of day
						// dropped.
						cellVal = (new SimpleDateFormat("yyyy-MM-dd")).format(cell.getDateCellValue());
					} else {
						double dbNumCellVal = cell.getNumericCellValue();
						if (dbNumCellVal == (long) dbNumCellVal) {
							cellVal = String.format("%d", (long) dbNumCellVal);
						} else {
							cellVal = String.format("%s", dbNumCellVal);
						}
					}

				} else if (cell.getCellType() == cell.CELL_TYPE_STRING) {

					cellVal = cell.getStringCellValue();

				} else if (cell.getCellType() == cell.CELL_TYPE_BOOLEAN) {

					cellVal = String.valueOf(cell.getBooleanCellValue()).toUpperCase();

				} else if (cell.getCellType() == cell.CELL_TYPE_ERROR) {

					// The raw error code is returned as a number string.
					cellVal = String.valueOf(cell.getErrorCellValue());

				} else if (cell.getCellType() == cell.CELL_TYPE_BLANK) {

					cellVal = "";

				} else {

					cellVal = cell.getStringCellValue();
				}

			}

			return cellVal;

		} catch (Exception e) {

			// Every failure, including a formula the evaluator cannot handle, is reported with the
			// same upload-error message. The cause is kept.
			throw new FileUploadException("죄송합니다. 파일 업로드 중 오류가 발생했습니다.", e);

		}
	
	}
}
