package kr.co.ta9.pandora3batch.app.dao;

import java.util.List;

/**
 * Define mybatis sql processing method <br/>
 */
public interface GenericDAO<E,K> {
	/**
	 * E is the row type returned and K is the parameter type passed to the statement.
	 */
	public int insert(K pm);
	public int update(K pm);	
	public int delete(K pm);
	public E get(K pm);
	public List<E> getList(K pm);
}
