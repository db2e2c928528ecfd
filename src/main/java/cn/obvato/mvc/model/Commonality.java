/*
 * Reply body that every request is parsed into. login_status starts as empty, so it is not null
 * when the reply leaves it out.
 */
package cn.obvato.mvc.model;

public class Commonality {
	private int code;
	private String desc;
	private String login_status = "";
	private LoginReturnModel loginReturnModel;

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String getLogin_status() {
		return login_status;
	}

	public LoginReturnModel getLoginReturnModel() {
		return loginReturnModel;
	}
}
