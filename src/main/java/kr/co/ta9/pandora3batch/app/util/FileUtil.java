/*
 * Wraps Apache Commons IO to read, write, copy, move and delete files, and adds path
 * normalisation, directory creation and collision-aware renaming. Overloads that take a String
 * path wrap it in a File. Overloads without an encoding look up the "file.encoding" value from
 * Config on each call, so a change to that setting applies to the next call.
 */
package kr.co.ta9.pandora3batch.app.util;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import kr.co.ta9.pandora3batch.common.conf.Config;

import org.apache.commons.io.FileUtils;

public class FileUtil {

	public static String readFile(String file_path) throws Exception {
		return readFile(new File(file_path));
	}
	public static String readFile(String file_path, String encoding) throws Exception {
		return readFile(new File(file_path), encoding);
	}
	
	public static String readFile(File file) throws Exception {
		return readFile(file, Config.get("file.encoding"));
	}

	public static String readFile(File file, String encoding) throws Exception {
		return FileUtils.readFileToString(file, encoding);
	}

	public static List readLines(String file_path) throws Exception {
		return readLines(new File(file_path), Config.get("file.encoding"));
	}

	public static List readLines(String file_path, String encoding) throws Exception {
		return readLines(new File(file_path), encoding);
	}

	public static List readLines(File file) throws Exception {
		return readLines(file, Config.get("file.encoding"));
	}

	/**
	 * Returns one String element per line, with the line terminators removed.
	 */
	public static List readLines(File file, String encoding) throws Exception {
		return FileUtils.readLines(file, encoding);
	}

	public static void writeFile(String file_path, String contents) throws Exception {
		writeFile(new File(file_path), contents, Config.get("file.encoding"));
	}

	public static void writeFile(String file_path, String contents, String encoding) throws Exception {
		writeFile(new File(file_path), contents, encoding);
	}

	public static void writeFile(File file, String contents) throws Exception {
		writeFile(file, contents, Config.get("file.encoding"));
	}

	public static void writeFile(File file, String contents, String encoding) throws Exception {
		// Replaces any existing content of the file rather than appending to it.
		FileUtils.writeStringToFile(file, contents, encoding);
	}

	public static void writeLines(String file_path, Collection lines) throws Exception {
		// FileUtils takes the encoding before the collection. Each element is written followed by
		// the system line separator.
		FileUtils.writeLines(new File(file_path), Config.get("file.encoding"), lines);
	}

	public static void writeLines(String file_path, Collection lines, String encoding) throws Exception {
		FileUtils.writeLines(new File(file_path), encoding, lines);
	}

	public static void writeLines(File file, Collection lines) throws Exception {
		FileUtils.writeLines(file, Config.get("file.encoding"), lines);
	}

	public static void writeLines(File file, Collection lines, String encoding) throws Exception {
		FileUtils.writeLines(file, encoding, lines);
	}

	public static void copyFile(String srcFile, String destFile) throws IOException {
		FileUtils.copyFile(new File(srcFile), new File(destFile));
	}


	public static void copyFile(File srcFile, File destFile) throws IOException {
		FileUtils.copyFile(srcFile, destFile);
	}


	public static void moveFile(String srcFile, String destFile) throws IOException {
		FileUtils.moveFile(new File(srcFile), new File(destFile));
	}


	public static void moveFile(File srcFile, File destFile) throws IOException {
		// FileUtils refuses to overwrite, so this fails with an IOException if destFile already
		// exists.
		FileUtils.moveFile(srcFile, destFile);
	}

	/**
	 * <P> 원하지 않는 '/.'를 제거하고 좌우에 있는 공백을 제거.
	 *   '\\'를 '/'로 바꿈.</P>
	 * @param filename 파일 경로
	 */
	public final static String getUnixStylePath(String filename) {
		// Null and empty input both give "", so callers never receive null.
		if (filename==null)
			return "";
		if (filename.length()>0) {
			// Example: " a\\.\\b\\\\c " becomes "a/./b//c" after trim and slash conversion, then
			// "a/b//c", then "a/b/c".
			return filename.trim().replace('\\', '/').replaceAll("/\\./", "/").replaceAll("//", "/");
		}
		return "";
	}

	/**
	 * <P> 디렉토리를 확인하고 없으면 만든다. 이때 하위 디렉토리가 없으면 만든다.</P>
	 * @param strDirFullPath 디렉토리 FullPath
	 */
	public final static void chkAndMkDir (String strDirFullPath) throws IOException {
		File dirFile = new File(strDirFullPath);

		// Missing parent directories are created as well. A path that already exists is left
		// untouched.
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}

	//move_rename.
	public static File moveRenameFileToDirectory(File srcFile, File destDir){
		// Stays null unless the rename succeeds, so callers must check for null instead of
		// catching an exception.
		File renameFile = null;
		try{
				File destFile = new File(destDir, srcFile.getName());
				String fileName = srcFile.getName();
				// On a name clash the timestamp suffix goes after the whole name, so "report.txt"
				// becomes "report.txt_<millis>". This keeps the existing file in destDir from
				// being replaced.
				if(destFile.exists()){
					fileName = srcFile.getName()+"_"+Calendar.getInstance().getTimeInMillis();
				}
				renameFile = new File(destDir, fileName);
				// null when the rename fails, e.g. across file systems.
				if(!srcFile.renameTo(renameFile)) renameFile = null;
		}catch (Exception e) {
			// Any exception is printed and swallowed, and the method returns whatever renameFile
			// holds at that point.
			e.printStackTrace();
		}
		return renameFile;
	}

	/**
	 * 파일 삭제
	* @param fileName
	* @throws Exception
	 */
	public static void deleteFile(String fileName) throws Exception{
		File file = null;
		if (fileName != null) {
			file = new File(fileName);

			// An existing file is deleted. A missing file and a null name (checked first) both
			// raise a plain Exception with a message.
			if (file.exists()) {
				file.delete();
			} else {
				throw new Exception("Deleted file does not exist.");
			}

		} else {
			throw new Exception("Filename is null.");
		}
	}
}
