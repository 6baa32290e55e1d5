/*
 * STAND-IN, not the real ad server: a small HTTP server on the JDK's com.sun.net.httpserver that
 * answers AdsCast's XSP requests from the data folder beside it, so the SDK can be run and tested
 * on this machine. It keeps which subscribers it has activated and answers:
 *   POST <nope>    (REGISTER, LOGVIEWED, REQUEST reports)  -> result 000000 and logAccepted, the
 *                  number of trace elements the report carried
 *   POST <active>  (ACTIVATE)                               -> result 000000, subscriber activated
 *   POST <getform> from a subscriber not activated          -> result 100003
 *   POST <getform> otherwise                                -> result 000000 (billingType from
 *                  data/<prodId>/billingType.txt if present) and data/<prodId>/forms.xml, with
 *                  ${base} replaced by this server's address
 *   GET  /files/<name>                                      -> data/files/<name>, or 404
 * Start by hand: java stubs/src/com/lanrivex/adscast/stubs/AdServerStub.java [port] [data folder]
 */
package com.lanrivex.adscast.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdServerStub {
	private final HttpServer server;
	private final File data;
	private final Set<String> activated = Collections.synchronizedSet(new HashSet<String>());
	/** Every request received, as "METHOD path body", in arrival order. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	public AdServerStub(int port, File data) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		requests.add(exchange.getRequestMethod() + " " + path + " " + body);
		if (path.startsWith("/files/")) {
			File file = new File(new File(data, "files"), path.substring("/files/".length()));
			if (file.isFile())
				reply(exchange, 200, Files.readAllBytes(file.toPath()));
			else
				reply(exchange, 404, new byte[0]);
			return;
		}
		String subscriber = element(body, "subscriberId");
		String answer;
		if (path.endsWith("/active")) {
			activated.add(subscriber);
			answer = "<result code=\"000000\"/>";
		} else if (path.endsWith("/getform")) {
			answer = activated.contains(subscriber) ? forms(element(body, "prodId")) : "<result code=\"100003\"/>";
		} else if (path.endsWith("/nope")) {
			int traces = body.split("<trace ", -1).length - 1;
			answer = "<result code=\"000000\"/><logAccepted>" + traces + "</logAccepted>";
		} else {
			reply(exchange, 404, new byte[0]);
			return;
		}
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><xsp-protocol><verproto>xsp/v1.0.3</verproto>" + answer + "</xsp-protocol>";
		reply(exchange, 200, xml.getBytes(StandardCharsets.UTF_8));
	}

	private String forms(String productId) throws IOException {
		File product = new File(data, String.valueOf(productId));
		File billing = new File(product, "billingType.txt");
		File forms = new File(product, "forms.xml");
		String result = "<result code=\"000000\"" + (billing.isFile() ? " billingType=\"" + read(billing).trim() + "\"" : "") + "/>";
		return result + (forms.isFile() ? read(forms).replace("${base}", getBaseUrl()) : "");
	}

	private static String element(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;)
			out.write(chunk, 0, n);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/data");
		System.out.println("ad server stand-in at " + new AdServerStub(port, data).getBaseUrl() + ", data from " + data);
	}
}
