/*
 * Reads a text file one record at a time, either splitting each line on commas or cutting it into
 * fixed-width fields. Widths are given as a semicolon-separated list, and header, data and tail
 * records each have their own list, chosen by a type marker in the record. Two overloads read a
 * fixed count of characters instead of a line. Every call consumes from one shared reader, so
 * records come back in file order; peekString looks ahead without consuming.
 */
package kr.co.ta9.pandora3batch.app.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CSV 파일 reader
 */
public class CSVFileReader {

	File mf=null;

	/**
	 * The only state carried between calls is this reader's position.
	 */
	BufferedReader mIS=null;
	
	/**
	 * The file is opened here with the platform default charset, so a missing file fails at
	 * construction.
	 */
	public CSVFileReader(String fileNm) throws IOException{
		mf = new File(fileNm);
		mIS = new BufferedReader(new FileReader(mf));
	}

	/**
	 * Returns null at end of file. Quotes get no special handling, so a comma inside quotes still
	 * splits the field.
	 */
	public String[] readLine() throws IOException {

		String[] ret = null;
		try{
			String l = mIS.readLine();

			if(l != null){
				// Trailing empty fields are kept, so "a,b,," gives four elements.
				ret = l.split(",", -1);
			}

		}catch(IOException e){
			throw e;
		}
		return ret;
	}

	public String[] readLineSam(String formatString) throws IOException {

		String[] ret = null;
		try{
			// Each width is cut from where the previous cut ended, so "2;3" on "ABCDE" gives "AB"
			// and "CDE".
			String[] formatStrings = formatString.split(";");
			int oldIdx = 0;
			int idx = 0;
			int endIdx = 0;
			String l = mIS.readLine();
			// An empty line returns null just as end of file does.
			if("".equals(l)) return null;
			if(l != null){
				ret = new String[formatStrings.length];
				for(int i=0; i < formatStrings.length; i++){
					try {
						idx = Integer.parseInt(formatStrings[i]);
						endIdx = oldIdx + idx;
						ret[i] = l.substring(oldIdx,endIdx).trim();
						oldIdx = endIdx;
					} catch (Exception e) {
						// A non-numeric width, or a line too short for the cut, gives "" and
						// leaves oldIdx where it was. So "2;3" on "ABC" gives "AB" and then "",
						// because substring(2,5) fails.
						ret[i] = "";
					}
				}
			}

		}catch(IOException e){
			throw e;
		}
		return ret;
	}

	/**
	 * The first character picks the width list: H for headFormat, T for tailFormat, D for
	 * formatString. That character is also the start of the first field, so each list's first
	 * width must include it.
	 */
	public String[] readLineSam(String formatString, String headFormat, String tailFormat) throws IOException {

		String[] ret = null;
		int oldIdx = 0;
		int endIdx = 0;
		int idx  = 0;

		try{
			String[] dataFormatStrings = formatString.split(";");
			String[] headerFormatStrings = headFormat.split(";");
			String[] tailFormatStrings = tailFormat.split(";");
			int formatSize = 0;

			String l = mIS.readLine();
			if("".equals(l)) return null;
			if(l != null){
				if(l.substring(0,1).equals("H")) {
					formatSize = headerFormatStrings.length;
				} else if(l.substring(0,1).equals("T")) {
					formatSize = tailFormatStrings.length;
				} else if(l.substring(0,1).equals("D")) {
					formatSize = dataFormatStrings.length;
				} else {
					// For an unknown marker, idx stays 0 in the loop, so the result is one element
					// holding "".
					formatSize = 1;
				}

				ret = new String[formatSize];

				for(int i=0; i < formatSize; i++){
					try{
						idx  = 0;
						if(l.substring(0,1).equals("H")) {
							idx = Integer.parseInt(headerFormatStrings[i]);
						} else if(l.substring(0,1).equals("T")) {
							idx = Integer.parseInt(tailFormatStrings[i]);
						} else if(l.substring(0,1).equals("D")) {
							idx = Integer.parseInt(dataFormatStrings[i]);
						}

						endIdx = oldIdx + idx;
						ret[i] = l.substring(oldIdx,endIdx).trim();
						oldIdx = endIdx;
					}catch (Exception e) {
						ret[i] = "";
					}
				}
			}
		}catch(IOException e){
			throw e;
		}

		return ret;
	}

	//멤버구분자추가처리
	public String[] readLineSam(String formatString, String headFormat, String tailFormat, String[] dataFlagStrArr, int iDataFlagNo) throws IOException {

		// The type flags are compared at offset iDataFlagNo, with index 0 for header, 2 for tail
		// and 1 for data, tested in that order.
		String[] ret = null;
		int oldIdx = 0;
		int endIdx = 0;
		int idx  = 0;

		try{
			String[] dataFormatStrings = formatString.split(";");
			String[] headerFormatStrings = headFormat.split(";");
			String[] tailFormatStrings = tailFormat.split(";");
			int formatSize = 0;

			String l = mIS.readLine();
			if("".equals(l)) return null;
			if(l != null){
				// These checks sit outside the per-field try, so a line too short to hold a flag
				// at iDataFlagNo throws StringIndexOutOfBoundsException to the caller.
				if(l.substring(iDataFlagNo,dataFlagStrArr[0].length()+iDataFlagNo).equals(dataFlagStrArr[0])) {
					formatSize = headerFormatStrings.length;
				} else if(l.substring(iDataFlagNo,dataFlagStrArr[2].length()+iDataFlagNo).equals(dataFlagStrArr[2])) {
					formatSize = tailFormatStrings.length;
				} else if(l.substring(iDataFlagNo,dataFlagStrArr[1].length()+iDataFlagNo).equals(dataFlagStrArr[1])) {
					formatSize = dataFormatStrings.length;
				} else {
					formatSize = 1;
				}

				ret = new String[formatSize];

				for(int i=0; i < formatSize; i++){
					try{
						idx  = 0;
						if(l.substring(iDataFlagNo,dataFlagStrArr[0].length()+iDataFlagNo).equals(dataFlagStrArr[0])) {
							idx = Integer.parseInt(headerFormatStrings[i]);
						} else if(l.substring(iDataFlagNo,dataFlagStrArr[2].length()+iDataFlagNo).equals(dataFlagStrArr[2])) {
							idx = Integer.parseInt(tailFormatStrings[i]);
						} else if(l.substring(iDataFlagNo,dataFlagStrArr[1].length()+iDataFlagNo).equals(dataFlagStrArr[1])) {
							idx = Integer.parseInt(dataFormatStrings[i]);
						}

						endIdx = oldIdx + idx;
						ret[i] = l.substring(oldIdx,endIdx).trim();
						oldIdx = endIdx;
					}catch (Exception e) {
						ret[i] = "";
					}
				}
			}
		}catch(IOException e){
			throw e;
		}

		return ret;
	}

	// 길이 조건추가처리
	public String[] readLineSam(String formatString, String headFormat, String tailFormat, int lineLength) throws IOException {

		// Reads at most lineLength characters per record instead of a whole line.
		String[] ret = null;
		int oldIdx = 0;
		int endIdx = 0;
		int idx  = 0;
		String l = "";

		try{

			String[] dataFormatStrings = formatString.split(";");
			String[] headerFormatStrings = headFormat.split(";");
			String[] tailFormatStrings = tailFormat.split(";");
			int formatSize = 0;

			for(int i=0; i < lineLength; i++){
				int ch = mIS.read();
				// A line feed ends the record and is consumed but not kept; a carriage return is
				// kept. If a full lineLength record is followed by a line feed, that feed is left
				// over, and the next call stops on it at once and returns null.
				if ( ch < 0 || ch == 10 ) break;
				l = l + (char)ch;
			}

System.out.println("l="+l);
			// No characters read means null, whether from end of stream, an immediate line feed or
			// a lineLength of zero or less.
			if("".equals(l)) return null;
			if(l != null){
				// With no fallback branch here, a record starting with anything other than H, T or
				// D gives an empty array.
				if(l.substring(0,1).equals("H")) {
					formatSize = headerFormatStrings.length;
				} else if(l.substring(0,1).equals("T")) {
					formatSize = tailFormatStrings.length;
				} else if(l.substring(0,1).equals("D")) {
					formatSize = dataFormatStrings.length;
				}

				ret = new String[formatSize];

				for(int i=0; i < formatSize; i++){
					try{
						idx  = 0;
						if(l.substring(0,1).equals("H")) {
							idx = Integer.parseInt(headerFormatStrings[i]);
						} else if(l.substring(0,1).equals("T")) {
							idx = Integer.parseInt(tailFormatStrings[i]);
						} else if(l.substring(0,1).equals("D")) {
							idx = Integer.parseInt(dataFormatStrings[i]);
						}

						endIdx = oldIdx + idx;
						ret[i] = l.substring(oldIdx,endIdx).trim();
						oldIdx = endIdx;
					}catch (Exception e) {
						ret[i] = "";
					}
				}
			}
		}catch(IOException e){
			throw e;
		}

		return ret;
	}

	/**
	 * 멤버구분자 추가처리
	 * lineLength에 의해 한 Line씩 읽음
	 * @param formatString
	 * @param headFormat
	 * @param tailFormat
	 * @param lineLength
	 * @param dataFlagStrArr
	 * @param iDataFlagNo
	 * @return
	 * @throws IOException
	 */
	public String[] readLineSam(String formatString, String headFormat, String tailFormat, int lineLength, String[] dataFlagStrArr, int iDataFlagNo) throws IOException {

		// This is the fixed-length read above combined with the flag lookup at iDataFlagNo; the
		// line-feed and null rules are the same.
		String[] ret = null;
		int oldIdx = 0;
		int endIdx = 0;
		int idx  = 0;
		String l = "";

		try{
			String[] dataFormatStrings = formatString.split(";");
			String[] headerFormatStrings = headFormat.split(";");
			String[] tailFormatStrings = tailFormat.split(";");
			int formatSize = 0;

			for(int i=0; i < lineLength; i++){
				int ch = mIS.read();
				if ( ch < 0 || ch == 10 ) break;
				l = l + (char)ch;
			}

System.out.println("l="+l);
			if("".equals(l)) return null;     //EOF..
			if(l != null){
				if(l.substring(iDataFlagNo,dataFlagStrArr[0].length()+iDataFlagNo).equals(dataFlagStrArr[0])) {
					formatSize = headerFormatStrings.length;
				} else if(l.substring(iDataFlagNo,dataFlagStrArr[2].length()+iDataFlagNo).equals(dataFlagStrArr[2])) {
					formatSize = tailFormatStrings.length;
				} else if(l.substring(iDataFlagNo,dataFlagStrArr[1].length()+iDataFlagNo).equals(dataFlagStrArr[1])) {
					formatSize = dataFormatStrings.length;
				} else {
					formatSize = 1;
				}

				ret = new String[formatSize];

				for(int i=0; i < formatSize; i++){
					try{
						idx  = 0;
						if(l.substring(iDataFlagNo,dataFlagStrArr[0].length()+iDataFlagNo).equals(dataFlagStrArr[0])) {
							idx = Integer.parseInt(headerFormatStrings[i]);
						} else if(l.substring(iDataFlagNo,dataFlagStrArr[2].length()+iDataFlagNo).equals(dataFlagStrArr[2])) {
							idx = Integer.parseInt(tailFormatStrings[i]);
						} else if(l.substring(iDataFlagNo,dataFlagStrArr[1].length()+iDataFlagNo).equals(dataFlagStrArr[1])) {
							idx = Integer.parseInt(dataFormatStrings[i]);
						}

						endIdx = oldIdx + idx;
						ret[i] = l.substring(oldIdx,endIdx).trim();
						oldIdx = endIdx;
					}catch (Exception e) {
						ret[i] = "";
					}
				}
			}
		}catch(IOException e){
			throw e;
		}

		return ret;
	}

	/**
	 * 고정길이 파일을 읽을때 필요한 메소드
	 * stream을 길이만큼 읽어들인 후 mark와 reset을 이용해서 원래 상태로 되돌린다.
	 */
	public String peekString(int len) throws IOException{
		// The string is built only when all len characters were read.
		char[] b = new char[len];

		String ret = null;
		try{
			// The mark limit is len, so reset works however much is peeked.
			mIS.mark(len);
		}catch(Exception e){
			throw new IOException("mark faild");
		}

		try{
			int n = mIS.read(b, 0, len);
			if(n != len){
				// EOF reached in middle of data
				throw new IOException("EOF reached: read="+n + " len="+len );
			}
			ret = new String(b);
		}catch(IOException e){
			e.printStackTrace();
			throw e;
		}finally{
			// This runs even when the read fails, so the next read starts where the peek began.
			mIS.reset();
		}
		return ret;
	}

	/**
	 * Closes the shared reader; every read method fails after this.
	 */
	public void close() throws IOException{
		mIS.close();
	}

}
