/*
 * Stand-in for the quiz server (quizserver.example), a game's server that can't be had here.
 * It answers /quiz/q_<sport>_<difficulty>.php, GET or POST, with {"success":1,"posts":[...]}
 * built from stubs/questions.txt: a line "sport_difficulty" opens a set, and each line after it
 * is "question|option1|option2|option3|option4|correct". The app reaches it through the JVM's
 * http.proxyHost/http.proxyPort.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizServer
{
	public static HttpServer start(int port) throws IOException
	{
		Map<String, List<String>> sets = new HashMap<>();
		List<String> posts = null;
		String diff = null;
		for (String line : Files.readAllLines(Path.of("stubs/questions.txt")))
		{
			String[] f = line.replace("\\", "\\\\").replace("\"", "\\\"").split("\\|");
			if (f.length == 1)
			{
				sets.put("/quiz/q_" + line + ".php", posts = new ArrayList<>());
				diff = line.substring(line.indexOf('_') + 1);
				continue;
			}
			posts.add(String.format("{\"QN\":\"%d\",\"question\":\"%s\",\"option1\":\"%s\",\"option2\":\"%s\","
					+ "\"option3\":\"%s\",\"option4\":\"%s\",\"difficulty\":\"%s\",\"correct\":\"%s\"}",
					posts.size() + 1, f[0], f[1], f[2], f[3], f[4], diff, f[5]));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/quiz/", exchange -> {
			List<String> set = sets.get(exchange.getRequestURI().getPath());
			byte[] body = set == null ? new byte[0]
					: ("{\"success\":1,\"posts\":[" + String.join(",", set) + "]}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(set == null ? 404 : 200, set == null ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}
}
