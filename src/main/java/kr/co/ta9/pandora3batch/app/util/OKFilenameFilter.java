package kr.co.ta9.pandora3batch.app.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 해당 파일이 <code>*.OK</code> 파일인지를 검사하기 위해
 * {@link java.io.FilenameFilter} 를 구현하였다.
 */
public class OKFilenameFilter implements FilenameFilter {

	/**
	 * Upper-casing lets ".ok" and ".Ok" match too. The directory is ignored.
	 */
	@Override
	public boolean accept(File dir, String name) {
		return name.toUpperCase().endsWith(".OK");
	}
}
