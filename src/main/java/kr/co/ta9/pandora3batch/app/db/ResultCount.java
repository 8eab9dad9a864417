/*
 * Per-run counters for selected and written rows, filled by the streaming select callback and the
 * row handler. They are read to report totals and to decide when to flush statements.
 */
package kr.co.ta9.pandora3batch.app.db;

/**
 *
 * <p><b>Description:</b></p>
 * <pre>
 *  1. 배치용 BatchResultHandler에서 항목당 처리된 건수를 카운팅 합니다.
 * </pre>
 */
public class ResultCount {
    private long selectCnt;
    private int insertCnt;
    private int deleteCnt;
    private int updateCnt;
    private int duplicatedCnt;
    
    public void init(){
        selectCnt = 0;
        insertCnt = 0;
        deleteCnt = 0;
        updateCnt = 0;
    }

    public long getSelectCnt() {
        return selectCnt;
    }

    /**
     * Adds instead of assigning, as the insert, delete and update setters also do: setInsertCnt(2)
     * then setInsertCnt(3) gives 5.
     */
    public void setSelectCnt(long selectCnt) {
        this.selectCnt += selectCnt;
    }

    public int getInsertCnt() {
        return insertCnt;
    }

    public void setInsertCnt(int insertCnt) {
        this.insertCnt += insertCnt;
    }

    public int getDeleteCnt() {
        return deleteCnt;
    }

    public void setDeleteCnt(int deleteCnt) {
        this.deleteCnt += deleteCnt;
    }

    public int getUpdateCnt() {
        return updateCnt;
    }

    public void setUpdateCnt(int updateCnt) {
        this.updateCnt += updateCnt;
    }

    /**
     * Sum of written rows; for example, 2 inserts and 1 update give 3. BatchResultHandler.flush
     * flushes when this is a positive multiple of the max row setting.
     */
    public long getProcCnt() {
        return insertCnt+deleteCnt+updateCnt;
    }
    
    public int getDuplicatedCnt() {
        return duplicatedCnt;
    }

    public void setDuplicatedCnt(int duplicatedCnt) {
        this.duplicatedCnt = duplicatedCnt;
    }

    
    public ResultCount(){
        this.init();
    }
}
