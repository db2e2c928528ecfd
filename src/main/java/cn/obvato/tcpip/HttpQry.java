/*
 * Fixed description of one form request: method, URL, form fields, and a what code that
 * LLAsyPostImageTask hands back to Qry.showResult.
 */
package cn.obvato.tcpip;

import java.util.Map;

public class HttpQry {
	public final String method;
	public final int what;
	public final String url;
	public final Map<String, String> params;

	/* file：都为 null */
	public HttpQry(String method, int what, String url, Map<String, String> params, Object file) {
		this.method = method;
		this.what = what;
		this.url = url;
		this.params = params;
	}
}
