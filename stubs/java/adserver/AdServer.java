/*
 * Stand-in for the ad server (an ad network's server is not rebuilt here): a single-file program on
 * the JDK's own HTTP server that answers GET and POST with the files of one data folder, the ads
 * JSON and its images, on 127.0.0.1. In a JSON file, http://ADSERVER stands for the server's own
 * address, so the image URLs point back at it.
 *
 * Run: java stubs/java/adserver/AdServer.java [folder, default stubs/adserver] [port, default 8089]
 */
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdServer {

	/** Serves folder on 127.0.0.1 at port (0: a free one) until the returned server is stopped. */
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		final String address = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				byte[] body = Files.readAllBytes(file.toPath());
				if (file.getName().endsWith(".json")) {
					body = new String(body, StandardCharsets.UTF_8).replace("http://ADSERVER", address)
							.getBytes(StandardCharsets.UTF_8);
				}
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "stubs/adserver");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
		start(folder, port);
		System.out.println("Ad server on http://127.0.0.1:" + port + "/ads.json serving " + folder);
	}
}
