package kr.co.ta9.pandora3batch.server;

/**
 * SimpleDaemonManager 가 시작하고 멈추는 데몬
 */
public interface SimpleDaemon {

	/**
	 * 데몬 시작
	 */
	void startDaemon();

	/**
	 * 데몬 종료
	 */
	void shutdown();
}
