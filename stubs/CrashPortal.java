// Stand-in for the crash portal, which cannot be had here. It answers the two pages that the spiders read,
// computed from the crash records in stubs/crashes.csv (one a line: day,product,os,sv,component):
//   r=crashlog/crashQuery  the count of records of a product, os, sv and day, in the "pull-left" element
//   r=crashlog/comCount    a product's total on a day and sv, and a table row a component: name, count, share in %
// A request with an empty Cookie header gets a sign-in page with no figures.
// Run from the project's root: java stubs/CrashPortal.java PORT
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

public class CrashPortal {
	static List<String> records;

	static long count(Map<String, String> q, String component) {
		String key = q.get("day") + "," + q.get("product") + "," + q.get("os") + "," + q.get("sv") + ",";
		return records.stream().filter(r -> r.startsWith(key) && (component == null || r.equals(key + component))).count();
	}

	static String comCount(Map<String, String> q) {
		long total = count(q, null);
		StringBuilder page = new StringBuilder("<html><body><div class=\"total\">Total: " + total + "</div><table><tr><th>component</th><th>crashes</th><th>share</th></tr>");
		TreeSet<String> components = new TreeSet<>();
		for (String r : records) {
			String[] f = r.split(",");
			if (f[1].equals(q.get("product")) && f[2].equals(q.get("os"))) components.add(f[4]);
		}
		for (String c : components) {
			long n = count(q, c);
			page.append(String.format(Locale.ROOT, "<tr><td>%s</td><td>%d</td><td>%.2f%%</td></tr>", c, n, total == 0 ? 0.0 : 100.0 * n / total));
		}
		return page + "</table></body></html>";
	}

	public static void main(String[] args) throws Exception {
		records = Files.readAllLines(Paths.get("stubs", "crashes.csv"));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		server.createContext("/lbspm/apps/crashlog/index.php", exchange -> {
			Map<String, String> q = new HashMap<>();
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			String body;
			if (cookie == null || cookie.trim().isEmpty()) {
				body = "<html><body><form>Sign in</form></body></html>";
			} else if ("crashlog/crashQuery".equals(q.get("r"))) {
				body = "<html><body><div class=\"pull-left\">Found&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;(" + count(q, null) + " crashes)</div></body></html>";
			} else {
				body = comCount(q);
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}
}
