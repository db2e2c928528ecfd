/*
 * Login data inside a reply. A field missing from the JSON stays null, except serverAreas, which
 * starts as an empty list.
 */
package cn.obvato.mvc.model;

import java.util.ArrayList;
import java.util.List;

public class LoginReturnModel {
	private Player player;
	private Token token;
	private List<ServerArea> serverAreas = new ArrayList<ServerArea>();
	private AppUser appUser;

	public Player getPlayer() {
		return player;
	}

	public Token getToken() {
		return token;
	}

	public List<ServerArea> getServerAreas() {
		return serverAreas;
	}

	public AppUser getAppUser() {
		return appUser;
	}
}
