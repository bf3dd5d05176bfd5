// Stand-in for the web servers the client talks to (component server, software update, tester firmware), served from a data folder.
//
// Run: java stubs/WebServerStub.java <port, 0 = any free one> <data folder>   (prints "listening on <port>")
// Data folder (see stubs/webdata):
//   users.properties                 user=password (UTF-8)
//   entrusts.properties              entrust number=project name (UTF-8)
//   components/<entrust number>.json JSON array of the entrust's components, in the U-disk file's format (com.jalvonor.ImportGoujianTask.toGoujian)
//   app/<appKey>.properties          versionCode, versionName, updateStatus (1 normal, 2 forced), modifyContent, file
//   app/<file>, update/csy/<model>/version.txt, update/csy/<model>/patch_<version>: sent as they are (GET)
// Component server (POST, form body, any base path): .../login, .../entrustNos, .../components -> {"success","msg","data"}
// Update check (GET): /api/public/application/check?appKey=..&versionCode=.. -> size and MD5 computed from the file.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class WebServerStub {
	static File data;
	static final Set<String> tokens = new HashSet<>();

	public static void main(String[] args) throws Exception {
		data = new File(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", WebServerStub::handle);
		server.start();
		System.out.println("listening on " + server.getAddress().getPort());
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if ("POST".equals(ex.getRequestMethod())) {
				Map<String, String> form = parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				if ("login".equals(name)) {
					String pwd = load("users.properties").getProperty(form.getOrDefault("username", ""));
					if (pwd == null || !pwd.equals(form.get("password"))) {
						send(ex, 200, "{\"success\":false,\"msg\":\"用户名或密码错误\"}");
						return;
					}
					String token = UUID.randomUUID().toString();
					tokens.add(token);
					ex.getResponseHeaders().add("Authorization", token);
					send(ex, 200, "{\"success\":true,\"msg\":\"\"}");
				} else if (!tokens.contains(ex.getRequestHeaders().getFirst("Authorization"))) {
					send(ex, 200, "{\"success\":false,\"msg\":\"未登录或登录已过期\"}");
				} else if ("entrustNos".equals(name)) {
					StringBuilder sb = new StringBuilder();
					Properties p = load("entrusts.properties");
					for (String wtbh : new java.util.TreeSet<>(p.stringPropertyNames())) {
						sb.append(sb.length() == 0 ? "" : ",").append("{\"wtbh\":").append(q(wtbh)).append(",\"gcmc\":")
								.append(q(p.getProperty(wtbh))).append('}');
					}
					send(ex, 200, "{\"success\":true,\"data\":[" + sb + "]}");
				} else if ("components".equals(name)) {
					File f = new File(data, "components/" + form.get("wtbh") + ".json");
					if (!load("entrusts.properties").containsKey(form.get("wtbh")) || !f.isFile()) {
						send(ex, 200, "{\"success\":false,\"msg\":\"委托编号不存在\"}");
					} else {
						send(ex, 200, "{\"success\":true,\"data\":" + new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) + "}");
					}
				} else {
					send(ex, 404, "");
				}
			} else if (path.endsWith("/application/check")) {
				Map<String, String> query = parse(ex.getRequestURI().getRawQuery());
				File pf = new File(data, "app/" + query.get("appKey") + ".properties");
				if (!pf.isFile()) {
					send(ex, 200, "{\"code\":1,\"msg\":\"应用不存在\"}");
					return;
				}
				Properties p = load("app/" + pf.getName());
				int versionCode = Integer.parseInt(p.getProperty("versionCode"));
				int status = versionCode > Integer.parseInt(query.get("versionCode")) ? Integer.parseInt(p.getProperty("updateStatus", "1")) : 0;
				byte[] setup = Files.readAllBytes(new File(data, "app/" + p.getProperty("file")).toPath());
				StringBuilder md5 = new StringBuilder();
				for (byte b : MessageDigest.getInstance("MD5").digest(setup)) {
					md5.append(String.format("%02x", b));
				}
				send(ex, 200, "{\"code\":0,\"updateStatus\":" + status + ",\"versionCode\":" + versionCode
						+ ",\"versionName\":" + q(p.getProperty("versionName")) + ",\"modifyContent\":" + q(p.getProperty("modifyContent", ""))
						+ ",\"downloadUrl\":" + q("http://" + ex.getRequestHeaders().getFirst("Host") + "/app/" + p.getProperty("file"))
						+ ",\"apkSize\":" + setup.length + ",\"apkMd5\":\"" + md5 + "\"}");
			} else {
				File f = new File(data, path);
				if (!path.matches("/(app|update)/.*") || path.contains("..") || !f.isFile()) {
					send(ex, 404, "");
				} else {
					byte[] body = Files.readAllBytes(f.toPath());
					ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
					ex.getResponseBody().write(body);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "");
		} finally {
			ex.close();
		}
	}

	static Properties load(String name) throws IOException {
		Properties p = new Properties();
		try (Reader r = new InputStreamReader(Files.newInputStream(new File(data, name).toPath()), StandardCharsets.UTF_8)) {
			p.load(r);
		}
		return p;
	}

	static Map<String, String> parse(String s) {
		Map<String, String> map = new HashMap<>();
		for (String pair : (s == null ? "" : s).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	static String q(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			sb.append(c == '"' || c == '\\' ? "\\" + c : c == '\n' ? "\\n" : c < ' ' ? " " : String.valueOf(c));
		}
		return sb.append('"').toString();
	}

	static void send(HttpExchange ex, int code, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		OutputStream os = ex.getResponseBody();
		os.write(b);
	}
}
