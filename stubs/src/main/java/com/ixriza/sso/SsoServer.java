package com.ixriza.sso;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the sign-in (SSO) server, on 127.0.0.1 at the port it is given, for the accounts it
 * is given. A POST of user, pass, p and f=sso for one of them answers {"success":1,"token":...},
 * the token made from the user and p; anything else {"success":0,"ErrCode":6,"ErrStr":...}.
 * Started by hand: SsoServer <port> <user>=<password>... prints its address, then serves until stopped
 * (port 0 takes a free one).
 */
public class SsoServer {
	private final HttpServer server;
	private final Map<String, String> accounts;

	public SsoServer(int port, Map<String, String> accounts) throws IOException {
		this.accounts = accounts;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/isso.php", this::answer);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		Map<String, String> accounts = new HashMap<String, String>();
		for (int i = 1; i < args.length; i++) {
			String[] account = args[i].split("=", 2);
			accounts.put(account[0], account.length == 2 ? account[1] : "");
		}
		System.out.println(new SsoServer(Integer.parseInt(args[0]), accounts).url());
	}

	/** The address the authenticator's setting points at. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/isso.php";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		String user = form.get("user");
		String reply;
		if ("POST".equals(exchange.getRequestMethod()) && "sso".equals(form.get("f")) && user != null
				&& form.get("p") != null && form.get("pass") != null && form.get("pass").equals(accounts.get(user))) {
			reply = "{\"success\":1,\"token\":\"" + token(user + ":" + form.get("p")) + "\"}";
		} else {
			reply = "{\"success\":0,\"ErrCode\":6,\"ErrStr\":\"user or password wrong\"}";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String token(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.substring(0, 32);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
