package fenbelio.ui.activity;

/**
 * 学校通知: the result of the notice reply calls.
 */
public class MURP_School_Notice {

	/** 0 成功, -1 无数据, -2 出错, -3 无网络 */
	public static int errorCode = 0;
}
