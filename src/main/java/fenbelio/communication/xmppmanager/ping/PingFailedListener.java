package fenbelio.communication.xmppmanager.ping;

/**
 * 连接状态异常监听器.
 * 
 */
public interface PingFailedListener {

	/**
	 * 回调方法.
	 */
	public void pingFailed();
}
