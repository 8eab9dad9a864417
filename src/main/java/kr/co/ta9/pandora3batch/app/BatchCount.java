package kr.co.ta9.pandora3batch.app;

/**
 * BATCH 작업의 COUNT
 *
 */
public class BatchCount {
	/**
	 * Fields start at zero. Select count is a long while the others are int, matching the count
	 * setters in AbstractBatchNew.
	 */
	private long gc_select_count;
	private int gc_update_count;
	private int gc_delete_count;
	private int gc_insert_count;

	/**
	 * @return the gc_select_count
	 */
	public long getGc_select_count() {
		return gc_select_count;
	}

	/**
	 * @param gc_select_count the gc_select_count to set
	 */
	public void setGc_select_count(long gc_select_count) {
		this.gc_select_count = gc_select_count;
	}

	/**
	 * @return the gc_update_count
	 */
	public int getGc_update_count() {
		return gc_update_count;
	}

	/**
	 * @param gc_update_count the gc_update_count to set
	 */
	public void setGc_update_count(int gc_update_count) {
		this.gc_update_count = gc_update_count;
	}

	/**
	 * @return the gc_delete_count
	 */
	public int getGc_delete_count() {
		return gc_delete_count;
	}

	/**
	 * @param gc_delete_count the gc_delete_count to set
	 */
	public void setGc_delete_count(int gc_delete_count) {
		this.gc_delete_count = gc_delete_count;
	}

	/**
	 * @return the gc_insert_count
	 */
	public int getGc_insert_count() {
		return gc_insert_count;
	}

	/**
	 * @param gc_insert_count the gc_insert_count to set
	 */
	public void setGc_insert_count(int gc_insert_count) {
		this.gc_insert_count = gc_insert_count;
	}


}
