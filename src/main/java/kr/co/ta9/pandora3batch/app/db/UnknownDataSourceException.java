package kr.co.ta9.pandora3batch.app.db;

/**
 * Checked exception thrown by DataSourceMgr.loadDataSource for a name it cannot serve.
 */
public class UnknownDataSourceException extends Exception {
    /** Default serial version UID. */
	private static final long serialVersionUID = -5290155062437289215L;

    
	public UnknownDataSourceException(){
		super("UnknownDataSourceException");
	}
	
    /**
     * Creates a new instance of <code>UnknownDataSourceException</code> .
     * @param msg msg
     */
    public UnknownDataSourceException(String msg) {
        // The message is passed to Exception unchanged.
        super(msg);
    }
    /**
     * Constructs an instance of <code>UnknownDataSourceException</code> with the specified detail message and rootCause Exception.
     * @param msg the detail message.
     * @param rootCause rootCause Exception
     */
    public UnknownDataSourceException(String msg, Throwable rootCause) {
        super(msg, rootCause);
    }
}
