/*
 * Holds week titles and a date range and prints them in Korean to standard output. print needs
 * each title to be at least four characters long, with the month in its first two characters and
 * the week number at index 3. Both dates must be in yyyyMMdd form.
 */
package kr.co.ta9.pandora3batch.app.util;

public class WeekInfo {

	public String[] weekTitle;
	public String fromDate;
	public String toDate;

	public WeekInfo(){

	}

	public WeekInfo(String[] weekTitle, String fromDate, String toDate){
		this.weekTitle = weekTitle;
		this.fromDate = fromDate;
		this.toDate = toDate;
	}

	public void print(){

		if(this.weekTitle != null){
			System.out.print("< ");
			// A title such as "03/2" prints as "03월 2주차"; the character at index 2 is skipped. An
			// empty array fails at index 0.
			System.out.print(this.weekTitle[0].substring(0,2) + "월 " + this.weekTitle[0].substring(3,4) +"주차");

			for(int i=1; i<this.weekTitle.length; i++){
				System.out.print(" / " + this.weekTitle[i].substring(0,2) + "월 " + this.weekTitle[i].substring(3,4) +"주차");
			}
			System.out.println(" >");

		}else{
			System.out.println("주간 타이틀 정보가 부정확합니다.");
		}

		if(this.fromDate != null && this.toDate !=null){
			// Splits each date by position as year 0-4, month 4-6 and day 6-8.
			System.out.print(this.fromDate.substring(0,4) + "년 " + this.fromDate.substring(4,6)+"월 " + this.fromDate.substring(6,8)+"일 부터 " );
			System.out.println(this.toDate.substring(0,4) + "년 " + this.toDate.substring(4,6)+"월 " + this.toDate.substring(6,8)+"일 까지");
		}else{
			System.out.println("날짜정보가 부정확합니다.");
		}

	}

}
