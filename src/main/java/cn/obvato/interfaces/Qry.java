/*
 * Callbacks that LLAsyPostImageTask makes on the main thread before and after one form request.
 */
package cn.obvato.interfaces;

/* LLAsyPostImageTask 的回调 */
public interface Qry {
	void showResult(int what, Object obj);

	void doQuery();

	void showSuggestMsg();

	void hideSuggestMsg();

	void isSucceed(boolean result);
}
