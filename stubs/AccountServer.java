// Stand-in for the account server (a game's server, not to be had here), where Static's URLs point.
// Run: java stubs/AccountServer.java. It sends no SMS: it prints the code on its console.
import com.sun.net.httpserver.HttpServer;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer {
	static final String KEY = "obvato2016airbift"; // Static.CONFIG_SERVER_KEY
	static MessageDigest md5;
	static final Map<String, String> codes = new HashMap<>(), users = new HashMap<>(), bound = new HashMap<>();

	public static void main(String[] args) throws Exception {
		md5 = MessageDigest.getInstance("MD5");
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
		server.createContext("/user/", exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			byte[] out;
			synchronized (codes) {
				out = answer(exchange.getRequestURI().getPath().split("/"), form).getBytes("UTF-8");
			}
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
	}

	// path: /user/sendMsg, /user/checkCode, /user/{user id}/bind
	static String answer(String[] path, Map<String, String> form) throws java.io.IOException {
		String phone = form.getOrDefault("mobilePhone", "");
		if (path[2].equals("sendMsg")) {
			if (!String.format("%032X", new BigInteger(1, md5.digest((phone + KEY).getBytes("UTF-8")))).equals(form.get("encryptInfo"))) {
				return refuse("签名错误");
			}
			codes.put(phone, String.format("%06d", new SecureRandom().nextInt(1000000)));
			System.out.println(form.get("autograph") + " SMS to " + phone + ": " + codes.get(phone));
			return "{\"code\":1,\"desc\":\"ok\"}";
		}
		if (path[2].equals("checkCode")) {
			if (!form.getOrDefault("randomCode", "").equals(codes.get(phone))) {
				return refuse("验证码错误");
			}
			return login(users.computeIfAbsent(phone, p -> String.valueOf(users.size() + 1)));
		}
		if (path.length > 3 && path[3].equals("bind") && users.containsValue(path[2])) {
			bound.put(path[2], form.get("username") + "/" + form.get("uid"));
			return login(path[2]);
		}
		return refuse("未知用户");
	}

	// a bound user gets a player, a new token and server areas
	static String login(String user) {
		String model = "\"appUser\":{\"id\":\"" + user + "\"}";
		if (bound.containsKey(user)) {
			model += ",\"player\":{\"id\":\"" + user + "\"},\"token\":{\"id\":\"" + UUID.randomUUID() + "\"},\"serverAreas\":[{\"id\":\"1\"}]";
		}
		return "{\"code\":1,\"desc\":\"ok\",\"loginReturnModel\":{" + model + "}}";
	}

	static String refuse(String desc) {
		return "{\"code\":0,\"desc\":\"" + desc + "\"}";
	}
}
