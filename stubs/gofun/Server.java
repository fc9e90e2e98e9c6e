/* Stand-in for the app's PHP server: answers POST /gofun/register.php and /gofun/login.php,
   members kept in memory with a rising meid. Run: java stubs/gofun/Server.java PORT */
package gofun;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Server {
	public final List<String[]> members = new ArrayList<String[]>();
	public final HttpServer http;

	public Server(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/gofun/register.php", ex -> {
			Map<String, String> form = form(ex);
			synchronized (members) {
				members.add(new String[] { String.valueOf(members.size() + 1), form.get("account"),
						form.get("password"), form.get("little_name"), form.get("email") });
			}
			answer(ex, "");
		});
		http.createContext("/gofun/login.php", ex -> {
			Map<String, String> form = form(ex);
			String body = "";
			synchronized (members) {
				for (String[] m : members)
					if (m[1].equals(form.get("account")) && m[2].equals(form.get("password")))
						body = "ok\n" + String.join("\n", m);
			}
			answer(ex, body);
		});
		http.start();
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		return form;
	}

	private static void answer(HttpExchange ex, String body) throws IOException {
		ex.sendResponseHeaders(200, 0);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
	}

	public static void main(String[] args) throws IOException {
		new Server(Integer.parseInt(args[0]));
		System.out.println("gofun server stand-in on http://127.0.0.1:" + args[0]);
	}
}
