/*
 * Holds the token id that Gson reads from a login reply's token object.
 */
package cn.obvato.mvc.model;

public class Token {
	private String id;

	public String getId() {
		return id;
	}
}
