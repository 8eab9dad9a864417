package kr.co.ta9.pandora3batch.app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * CSV 파일에 data write할때 필요한 클래스
 */
public class CSVFileWriter {
	
	File mF=null;

	FileOutputStream mOS=null;
	
	public CSVFileWriter(String fileNm) throws IOException {
		mF = new File(fileNm);
		// Opened without append, so an existing file is truncated.
		mOS = new FileOutputStream(mF);
	}
	
	public void flush() throws IOException {
		mOS.flush();
	}
	
	public void writeLine(String[] s) throws IOException {
		if(s!=null){
			for(int i=0;i<s.length;i++){
				// A null field writes nothing, but its separator is still written, so column
				// positions are kept. A field holding a comma, quote or line break is quoted, its
				// quotes doubled.
				if(s[i]!=null) mOS.write((s[i].matches("(?s).*[,\"\r\n].*") ? "\"" + s[i].replace("\"", "\"\"") + "\"" : s[i]).getBytes());
				if(i<s.length-1){
					mOS.write(",".getBytes());
				}
			}
			// Lines end with LF only, and text is encoded in the platform default charset.
			mOS.write("\n".getBytes());
		}else{
			// A null record writes nothing to the file, only a console notice.
			System.out.println("NULL 데이타");
		}
	}

	/**
	 * @param s
	 * @param flag 항목 구분자
	 * @throws IOException
	 */
	public void writeLine(String[] s,String flag) throws IOException {
		if(s!=null){
			for(int i=0;i<s.length;i++){
				if(s[i]!=null) mOS.write(s[i].getBytes());
				if(i<s.length-1){
					mOS.write(flag.getBytes());
				}
			}
			mOS.write("\n".getBytes());
		}else{
			System.out.println("NULL 데이타");
		}
	}
	
	/**
	 * Fields are joined with no separator, for fixed-length records whose values are already
	 * padded.
	 */
	public void writeLineSam(String[] s) throws IOException {
		if(s!=null){
			for(int i=0;i<s.length;i++){
				if(s[i]!=null) mOS.write(s[i].getBytes());
			}
			mOS.write("\n".getBytes());
		}else{
			System.out.println("NULL 데이타");
		}
	}

	public void writeLineSamNoCR(String[] s) throws IOException {
                if(s!=null){
                        for(int i=0;i<s.length;i++){
                                if(s[i]!=null) mOS.write(s[i].getBytes());
                        }
                }else{
                        System.out.println("NULL 데이타");
                }
        }

	public void close() throws IOException{
		mOS.close();
	}

}
