package kr.co.ta9.pandora3batch.app.db;

/**
 * Checked exception thrown by MapperHelper.addSqlMapper when a key is already registered.
 */
public class DuplicatedMapperException extends Exception {
    /** Default serial version UID. */
	private static final long serialVersionUID = -5290155062437289215L;
	private String mesg;
	
    
	public DuplicatedMapperException(){
		super("Duplicated Mapper Exception []:");
		mesg = "Duplicated Mapper Exception []:";
	}
	
    /**
     * Creates a new instance of <code>DuplicatedMapperException</code> for the duplicate sqlid.
     * @param id The duplicate sqlid
     */
    public DuplicatedMapperException(String id) {
        // The message is the fixed prefix plus the id, e.g. id "a.b" gives "Duplicated SqlId
        // Exception []:a.b".
        super("Duplicated SqlId Exception []:"+id);
    }

    
    /**
     * Constructs an instance of <code>DuplicatedMapperException</code> with the specified detail message.
     * @param msg the detail message.
     * @param id The duplicate sqlid
     */
    public DuplicatedMapperException(String msg, String id) {
        // msg and id are joined with nothing between them.
        super(msg+id);
    }
    
    /**
     * Constructs an instance of <code>DuplicatedMapperException</code> with the specified detail message and rootCause Exception.
     * @param msg the detail message.
     * @param rootCause rootCause Exception
     */
    public DuplicatedMapperException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }
    
    /**
     * Constructs an instance of <code>DuplicatedMapperException</code> with the specified detail message and rootCause Exception.
     * @param msg the detail message.
     * @param id The duplicate sqlid
     * @param rootCause rootCause Exception
     */
    public DuplicatedMapperException(String msg, String id, Throwable rootCause) {
        // msg and id are joined with nothing between them, and rootCause is kept as the cause.
        super(msg+id, rootCause);
    }
}
