/*
 * Holds request codes, account-server endpoints, the signing key, the SMS signature and a
 * phone-number check.
 */
package cn.obvato.util;

public class Static {
	public static final int forgetpasswordSendMsg = 1;
	public static final int forgetpasswordjyyzm = 2;

	/* 本机上的 stubs/AccountServer.java */
	public static final String SERVER_URL = "http://localhost:18080/";
	public static final String urlforgetpasswordSendMsg = SERVER_URL + "user/sendMsg";
	public static final String urlforgetpasswordjyyzm = SERVER_URL + "user/checkCode";
	/**
	 * String.format fills %s with the user id; user 7 gives the path /user/7/bind.
	 */
	public static final String urlbdinfo = SERVER_URL + "user/%s/bind";

	public static final String CONFIG_SERVER_KEY = "obvato2016airbift";
	public static final String MESSAGE_INFO = "【airbift】";

	/**
	 * The whole string must match: 1, then 3 to 9, then nine more digits. 13800138000 passes;
	 * 12345 and 12800138000 fail; null throws.
	 */
	public static boolean isPhone(String phone) {
		return phone.matches("1[3-9]\\d{9}");
	}
}
