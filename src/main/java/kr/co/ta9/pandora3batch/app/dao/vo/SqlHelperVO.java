/*
 * Plain holder for one registered statement: data source name, mapper name, statement id and ddl
 * type, filled by MapperHelper.addSqlMapper and read back by key.
 */
package kr.co.ta9.pandora3batch.app.dao.vo;

public class SqlHelperVO {
	private String dsName;
	private String mapperName;
	private String sqlId;
	private String ddlType;

	public String getDsName() {
		return dsName;
	}
	public void setDsName(String dsName) {
		this.dsName = dsName;
	}
	public String getMapperName() {
		return mapperName;
	}
	public void setMapperName(String mapperName) {
		this.mapperName = mapperName;
	}
	public String getSqlId() {
		return sqlId;
	}
	public void setSqlId(String sqlId) {
		this.sqlId = sqlId;
	}
	public String getDdlType() {
		return ddlType;
	}
	public void setDdlType(String ddlType) {
		this.ddlType = ddlType;
	}
}
