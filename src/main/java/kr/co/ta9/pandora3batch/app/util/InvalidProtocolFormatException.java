/*
 * Checked exception with an optional message and no extra state.
 */
package kr.co.ta9.pandora3batch.app.util;

public class InvalidProtocolFormatException extends Exception {

	public InvalidProtocolFormatException(){

	}

	public InvalidProtocolFormatException(final String s){
		super(s);
	}

}
