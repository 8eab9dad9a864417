package kr.co.ta9.pandora3batch.app.util;

import java.io.IOException;
import java.io.Serializable;

/**
 * CSV 파일을 read/write할 때 필요한 Data 클래스
 */
public abstract class CSVData implements Serializable{

	/**
	 * Holds the fields of the last record read or set, and stays null until read, setDataSize or
	 * setData runs.
	 */
	String[] data=null;

	public void read(CSVFileReader in) throws InvalidProtocolFormatException, IOException {
		// Becomes null at end of file.
		data = in.readLine();
	}
	
	/**
	 * @param in
	 * @param formatString
	 * @throws InvalidProtocolFormatException
	 * @throws IOException
	 */
	public void readSam(CSVFileReader in, String formatString) throws InvalidProtocolFormatException, IOException {
		// The fixed-length readers return null for an empty line as well as at end of file.
		data = in.readLineSam(formatString);
	}
	
	/**
	 * @param in
	 * @param formatString
	 * @param headerformatString
	 * @param tailFormatString
	 * @throws InvalidProtocolFormatException
	 * @throws IOException
	 */
	public void readSam(CSVFileReader in, String formatString, String headerformatString, String tailFormatString) throws InvalidProtocolFormatException, IOException {
		data = in.readLineSam(formatString, headerformatString,tailFormatString);
	}
	
	/**
	 * @param in
	 * @param formatString
	 * @param headerformatString
	 * @param tailFormatString
	 * @throws InvalidProtocolFormatException
	 * @throws IOException
	 */
	public void readSam(CSVFileReader in, String formatString, String headerformatString, String tailFormatString, String[] dataFlagStrArr, int iDataFlagNo) throws InvalidProtocolFormatException, IOException {
		data = in.readLineSam(formatString, headerformatString,tailFormatString, dataFlagStrArr, iDataFlagNo);
	}
	
	/**
	 * @param in
	 * @param formatString
	 * @param headerformatString
	 * @param tailFormatString
	 * @param lineLength
	 * @throws InvalidProtocolFormatException
	 * @throws IOException
	 */
	public void readSam(CSVFileReader in, String formatString, String headerformatString, String tailFormatString, int lineLength) throws InvalidProtocolFormatException, IOException {
		data = in.readLineSam(formatString, headerformatString,tailFormatString,lineLength);
	}
	
	/**
	 * Read Line
	 * @param in
	 * @param formatString
	 * @param headerformatString
	 * @param tailFormatString
	 * @param lineLength
	 * @param dataFlagStrArr
	 * @param iDataFlagNo
	 * @throws InvalidProtocolFormatException
	 * @throws IOException
	 */
	public void readSam(CSVFileReader in, String formatString, String headerformatString, String tailFormatString, int lineLength, String[] dataFlagStrArr, int iDataFlagNo) throws InvalidProtocolFormatException, IOException {
		data = in.readLineSam(formatString, headerformatString,tailFormatString,lineLength, dataFlagStrArr, iDataFlagNo);
	}

	/**
	 * Each write flushes straight after the record.
	 */
	public void write(CSVFileWriter out) throws InvalidProtocolFormatException, IOException {
		out.writeLine(data);
		out.flush();
	}
	
	public void write(CSVFileWriter out, String flag) throws InvalidProtocolFormatException, IOException {
		out.writeLine(data, flag);
		out.flush();
	}
	
	public void writeSam(CSVFileWriter out) throws InvalidProtocolFormatException, IOException {
		out.writeLineSam(data);
		out.flush();
	}
	
	public void writeSamNoCR(CSVFileWriter out) throws InvalidProtocolFormatException, IOException {
		out.writeLineSamNoCR(data);
		out.flush();
	}
	
	public String[] getData(){
		return data;
	}
	
	public String getString(int inx){
		// Throws if data is null or inx is out of range. A null field comes back as "" and other
		// fields come back trimmed.
		if(data[inx]==null){
			return "";
		}else{
			return data[inx].trim();			
		}

	}
	
	
	/**
	 * Resizing keeps the existing values up to the new size: 5 fields resized to 3 keeps the first
	 * 3, and resized to 7 leaves the last 2 null.
	 */
	public void setDataSize(int i){
		if(data==null){
			data = new String[i];
		}else{
			String[] temp = new String[i];
			System.arraycopy(data, 0, temp, 0, Math.min(data.length, i));
			data = temp;
		}
	}
	
	public void setData(String[] d){
		// Stores the caller's array itself, so later changes to that array show here.
		data=d;
	}
	
	public void setData(int inx, String v){
		data[inx]=v;
	}
	

}
