/*
 * Holds the user id that Gson reads from a reply's appUser object.
 */
package cn.obvato.mvc.model;

public class AppUser {
	private String id;

	public String getId() {
		return id;
	}
}
