/*
 * Stand-in for the status portal at Common.WebserverUrl, which can't be had here.
 * Start: java stubs/portal/StatusPortal.java PORT DATAFILE
 * A POST to api.php?action=getLoadData with a non-empty form field "key" answers DATAFILE, read
 * afresh each time, with "{host}" replaced by the host and port the request came to; without a
 * key it answers 403. A GET of any other name serves the file of that name beside DATAFILE.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StatusPortal {

	public static void answer(HttpExchange exchange, Path dataFile) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int status = 200;
		byte[] body;
		if (path.endsWith("/api.php") && "action=getLoadData".equals(exchange.getRequestURI().getQuery())
				&& "POST".equals(exchange.getRequestMethod())) {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (formField(form, "key").isEmpty()) {
				status = 403;
				body = "no key".getBytes(StandardCharsets.UTF_8);
			} else {
				body = Files.readString(dataFile)
						.replace("{host}", exchange.getRequestHeaders().getFirst("Host"))
						.getBytes(StandardCharsets.UTF_8);
			}
		} else {
			Path file = dataFile.resolveSibling(Paths.get(path).getFileName().toString());
			if ("GET".equals(exchange.getRequestMethod()) && Files.isRegularFile(file)) {
				body = Files.readAllBytes(file);
			} else {
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			}
		}
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static String formField(String form, String name) {
		for (String pair : form.split("&")) {
			String[] nameAndValue = pair.split("=", 2);
			if (nameAndValue.length == 2 && URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8).equals(name)) {
				return URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8);
			}
		}
		return "";
	}

	public static void main(String[] args) throws IOException {
		final Path dataFile = Paths.get(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, dataFile);
			}
		});
		server.start();
		System.out.println("Status portal: http://127.0.0.1:" + args[0] + "/api.php");
	}
}
