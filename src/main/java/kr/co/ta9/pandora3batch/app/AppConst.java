/*
 * Declares an empty public class with no fields or methods.
 */
package kr.co.ta9.pandora3batch.app;

public class AppConst {

}
