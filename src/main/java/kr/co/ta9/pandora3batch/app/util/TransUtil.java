package kr.co.ta9.pandora3batch.app.util;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects a fixed-width byte record over repeated makeTransBytes calls. One instance builds one
 * record.
 */
public class TransUtil {

	private static final Logger logger = LoggerFactory.getLogger(TransUtil.class);

	private final byte NULLBYTE = ' ';
	private ArrayList<Byte> byteList = new ArrayList<Byte>();

	/**
	 * ArrayList를 byte[]로 변환해서 리턴한다.
	 * @return 변환된 byte[]
	 */
	public byte[] getTransBytes() {
		byte[] resultBytes = new byte[byteList.size()];
		// Copies out a snapshot. Later makeTransBytes calls keep appending to the same list.
		for(int i = 0 ; i < resultBytes.length ; i++) {
			resultBytes[i] = byteList.get(i).byteValue();
		}
		logger.debug("resultBytes : {}", resultBytes.length);
		return resultBytes;
	}

	/**
	 * param을 정해진 크기만큼 포맷에 맞게 변환해서 내부 byteList에 추가한다.<br>
	 * param 크기가 정해진 크기보다 크거나 null이면 예외를 던진다.
	 * @param param		변환할 값
	 * @param size		정해진 크기
	 */
	public void makeTransBytes(byte[] param, int size){
		// Each field must fit: longer input throws rather than being cut.
		if(param == null) throw new RuntimeException("param is null in makeTransBytes");

		int paramByteSize = param.length;
		if(paramByteSize > size) throw new RuntimeException("parameter bigger than size");

		// Pads with NULLBYTE, a space. Example: "AB" with size 4 adds 'A','B',' ',' '.
		for (int i = 0; i < size; i++) {
			if(i < paramByteSize) {
				byteList.add(param[i]);
			} else {
				byteList.add(NULLBYTE);
			}
		}
	}

	/**
	 * byte[]를 받아서 Sum값을 구하고 리턴한다.
	 *
	 * @param buff		byte[]
	 * @return byte
	 */
	public static byte getCheckSum(byte[] buff) {
		// Byte addition wraps modulo 256. Negating the sum makes buff plus the checksum total 0.
		// Example: {1, 2} sums to 3 and gives -3 (0xFD), and 3 + 0xFD = 0x100, which wraps to 0.
		byte ret = 0;

		for(int i=0; i < buff.length; i++) {
			ret += buff[i] ;
		}

		ret = (byte)(~ret) ;
		ret = (byte)(ret+1);

		return ret;
	}

}
