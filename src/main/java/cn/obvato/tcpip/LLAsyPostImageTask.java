/*
 * Runs one form request off the main thread and reports it through a Qry. onPreExecute may show
 * the caller's waiting message. doInBackground encodes HttpQry.params as a UTF-8 form body, sends
 * it and parses the JSON reply into Commonality. onPostExecute may then hide the message and the
 * shared ShowProgress dialog before reporting success and the result.
 */
package cn.obvato.tcpip;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.obvato.interfaces.Qry;
import cn.obvato.mvc.model.Commonality;
import cn.obvato.wight.ShowProgress;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/* 后台提交表单，应答解析成 Commonality 交给 Qry */
public class LLAsyPostImageTask extends AsyncTask<HttpQry, Void, Commonality> {
	private final String tag;
	private final Context context;
	private final Qry qry;
	private final boolean showDialog;
	private final boolean hideDialog;
	private int what;

	/* login：提交方式相同 */
	public LLAsyPostImageTask(String tag, boolean login, Context context, Qry qry, boolean showDialog, boolean hideDialog) {
		this.tag = tag;
		this.context = context;
		this.qry = qry;
		this.showDialog = showDialog;
		this.hideDialog = hideDialog;
	}

	@Override
	protected void onPreExecute() {
		if (showDialog) {
			qry.showSuggestMsg();
		}
	}

	@Override
	protected Commonality doInBackground(HttpQry... qrys) {
		// Only the first argument is read, and calling execute with none throws here, outside the
		// try. what is kept for onPostExecute; AsyncTask makes fields set here visible there.
		HttpQry httpQry = qrys[0];
		what = httpQry.what;
		try {
			// Joins key=value pairs with & in the map's iteration order, with both parts
			// percent-encoded as UTF-8. For example, {mobilePhone=138, autograph=a b} gives
			// mobilePhone=138&autograph=a+b.
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> param : httpQry.params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			// The form always goes in the request body, never in the URL.
			HttpURLConnection connection = (HttpURLConnection) new URL(httpQry.url).openConnection();
			connection.setRequestMethod(httpQry.method);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			// getInputStream throws for an HTTP error status, so such a reply ends in the catch
			// just like a network failure.
			try (Reader in = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
				return new Gson().fromJson(in, Commonality.class);
			}
		} catch (Exception e) {
			// Any failure is logged under tag and turns into null, which onPostExecute reports as
			// failure. This covers a failed connection, an error status, a null params map, key or
			// value, and JSON that Gson rejects.
			Log.e(tag, "request failed: " + httpQry.url, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Commonality result) {
		// When hideDialog is false, both the waiting message and the ShowProgress dialog stay up
		// after the reply.
		if (hideDialog) {
			qry.hideSuggestMsg();
			ShowProgress.getInstance(context, null).dismissProgress(context);
		}
		// false only when doInBackground returned null. A reply with code 0 still counts as
		// success here, and its code is left to showResult.
		qry.isSucceed(result != null);
		qry.showResult(what, result);
	}
}
