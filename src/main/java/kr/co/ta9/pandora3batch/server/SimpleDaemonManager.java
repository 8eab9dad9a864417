/*
 * Runs a daemon class in the foreground and stops it through a lock file in the working directory.
 * getInstance keeps one manager per daemon class. start creates the lock file, builds and starts
 * the daemon, and then polls until the file disappears before calling shutdown. shutdownDaemon,
 * usually called from another process, only deletes the file.
 */
package kr.co.ta9.pandora3batch.server;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kr.co.ta9.pandora3batch.server.exception.IllegalSimpleDaemonClassException;
import kr.co.ta9.pandora3batch.server.exception.LockFileExistException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 데몬 클래스별 Lock 파일(실행 디렉터리의 "클래스명.lock")로 데몬을 시작하고 종료한다.
 * Lock 파일이 있는 동안 데몬이 실행되며, 다른 프로세스가 Lock 파일을 지우면 종료 요청이다.
 */
public class SimpleDaemonManager {

	private static final Log log = LogFactory.getLog(SimpleDaemonManager.class);

	/**
	 * One manager per daemon class; it is read and written only inside the synchronized
	 * getInstance.
	 */
	private static final Map<Class<?>, SimpleDaemonManager> managers = new HashMap<Class<?>, SimpleDaemonManager>();

	private final Class<?> daemonClass;

	private final File lockFile;

	private SimpleDaemonManager(Class<?> daemonClass) throws IOException {
		this.daemonClass = daemonClass;
		// The relative name is resolved against the process's working directory, so the starting
		// process and the stopping process must share that directory to find the same file.
		this.lockFile = new File(daemonClass.getName() + ".lock").getCanonicalFile();
	}

	public static synchronized SimpleDaemonManager getInstance(Class<?> daemonClass) throws IOException, IllegalSimpleDaemonClassException {
		// Rejects classes that do not implement SimpleDaemon before any manager or lock file is
		// made for them.
		if (!SimpleDaemon.class.isAssignableFrom(daemonClass)) {
			throw new IllegalSimpleDaemonClassException(daemonClass);
		}
		SimpleDaemonManager manager = managers.get(daemonClass);
		if (manager == null) {
			manager = new SimpleDaemonManager(daemonClass);
			managers.put(daemonClass, manager);
		}
		return manager;
	}

	/**
	 * Lock 파일을 만들고 데몬을 시작한 뒤, Lock 파일이 지워질 때까지 기다렸다가 데몬을 종료한다.
	 */
	public void start() throws Exception {
		// createNewFile fails if the file already exists, so a second start in the same directory
		// throws instead of running a second daemon.
		if (!lockFile.createNewFile()) {
			throw new LockFileExistException(lockFile);
		}
		// Makes a normal JVM exit remove the lock, including when startDaemon throws and the file
		// is left in place.
		lockFile.deleteOnExit();

		SimpleDaemon daemon;
		try {
			// Needs a no-argument constructor that reflection can reach; a private or missing one
			// raises a ReflectiveOperationException.
			daemon = (SimpleDaemon) daemonClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			// Removes the lock first so that a failed construction does not block the next start.
			lockFile.delete();
			throw new IllegalSimpleDaemonClassException(daemonClass, e);
		}
		log.info("daemon started : " + daemonClass.getName() + ", lock file : " + lockFile);
		daemon.startDaemon();

		// Blocks the calling thread; shutdown begins up to about one second after the file is
		// deleted.
		while (lockFile.exists()) {
			Thread.sleep(1000);
		}
		log.info("daemon stopping : " + daemonClass.getName());
		// Runs only after the lock file is gone, so the daemon's stop always follows a removal of
		// the file.
		daemon.shutdown();
	}

	/**
	 * Lock 파일을 지워 실행 중인 데몬에 종료를 요청한다.
	 */
	public void shutdownDaemon() {
		// delete returns false when there is no file, which is taken to mean that no daemon is
		// running here.
		if (lockFile.delete()) {
			log.info("shutdown requested : " + lockFile);
		} else {
			log.info("no daemon is running : " + lockFile + " does not exist");
		}
	}
}
