/*
 * Checked exception for a failed upload, with constructors for a message alone or a message with
 * its cause.
 */
package kr.co.ta9.pandora3batch.common.exception;

/**
 * 파일 업로드 실패
 */
public class FileUploadException extends Exception {

	private static final long serialVersionUID = 1L;

	public FileUploadException(String message) {
		super(message);
	}

	public FileUploadException(String message, Throwable cause) {
		super(message, cause);
	}
}
