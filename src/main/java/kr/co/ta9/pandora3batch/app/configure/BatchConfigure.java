/*
 * Plain holder for two data source names and two mapper names, one pair for the select side and
 * one for the insert side. The setters store values as given, and every field is null until set.
 */
package kr.co.ta9.pandora3batch.app.configure;

public class BatchConfigure {
	
	private String selDsName;
	private String insDsName;

	private String selectMapperName;
	private String insertMapperName;

	public String getSelDsName() {
		return selDsName;
	}

	public void setSelDsName(String selDsName) {
		this.selDsName = selDsName;
	}

	public String getInsDsName() {
		return insDsName;
	}

	public void setInsDsName(String insDsName) {
		this.insDsName = insDsName;
	}

	public String getSelectMapperName() {
		return selectMapperName;
	}

	public void setSelectMapperName(String selectMapperName) {
		this.selectMapperName = selectMapperName;
	}

	public String getInsertMapperName() {
		return insertMapperName;
	}

	public void setInsertMapperName(String insertMapperName) {
		this.insertMapperName = insertMapperName;
	}
}
