/*
 * Screen contract that MURP_Main_Service calls back on the main thread.
 */
package fenbelio.ui.activity;

/**
 * 由 MURP_Main_Service 回调的界面
 */
public interface IMurpActivity {

	void init();

	void refresh(Object... param);
}
