package kr.co.ta9.pandora3batch.app.util;

public class CommonUtil {

	/** 회원번호 각 자리 숫자 합의 일의 자리를 체크 디지트로 반환한다. */
	public static String calcCheckDigit(String memberNo) {
		char[] memberNo_array = memberNo.toCharArray();
		int temp = 0;
		
		for(int i=0;i<memberNo_array.length;i++){
			// Every character must be a digit or parseInt throws. Example: "1234" sums to 10,
			// giving check digit "0".
			temp += Integer.parseInt(String.valueOf(memberNo_array[i]));
		}
		
		return String.valueOf(temp%10);
	}
	
}
