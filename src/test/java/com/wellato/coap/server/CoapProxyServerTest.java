package com.wellato.coap.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wellato.coap.exception.ResourceInitializationException;
import com.wellato.coap.util.Configuration;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.californium.core.CoapClient;
import org.eclipse.californium.core.CoapResponse;
import org.eclipse.californium.core.coap.CoAP.ResponseCode;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.coap.Request;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the proxy as it is joined: the server started by CoapProxyServer, requests sent by Californium's CoapClient,
 * and an HTTP service run here that records what reaches it.
 */
class CoapProxyServerTest {

	record Received(String method, String uri, Headers headers, String body) {
	}

	private static final List<Received> received = new CopyOnWriteArrayList<>();
	private static HttpServer httpService;
	private static int coapPort;

	@BeforeAll
	static void start() throws Exception {
		httpService = HttpServer.create(new InetSocketAddress(0), 0);
		httpService.createContext("/", CoapProxyServerTest::answer);
		httpService.start();
		System.setProperty("HTTP_HOST", "127.0.0.1");
		System.setProperty("HTTP_PORT", String.valueOf(httpService.getAddress().getPort()));
		coapPort = freeUdpPort();
		CoapProxyServer.startServer(coapPort);
	}

	@AfterAll
	static void stop() {
		httpService.stop(0);
	}

	@BeforeEach
	void clear() {
		received.clear();
	}

	// The identity service answers form-encoded, the others JSON
	private static void answer(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().toString(), exchange.getRequestHeaders(), body));
		boolean identity = exchange.getRequestURI().getPath().startsWith("/identity");
		byte[] answer = (identity ? "token=ab%2Bc==&expires=60" : "{\"status\":\"sent\"}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", identity ? "application/x-www-form-urlencoded" : "application/json");
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	private static int freeUdpPort() throws IOException {
		try (DatagramSocket socket = new DatagramSocket(0)) {
			return socket.getLocalPort();
		}
	}

	private static CoapResponse send(int port, Request request, String pathAndQuery) {
		return new CoapClient("coap://127.0.0.1:" + port + pathAndQuery).setTimeout(10000).advanced(request);
	}

	private static CoapResponse send(Request request, String pathAndQuery) {
		return send(coapPort, request, pathAndQuery);
	}

	private static Request postJson(String json) {
		Request request = Request.newPost();
		request.setPayload(json);
		request.getOptions().setContentFormat(MediaTypeRegistry.APPLICATION_JSON);
		return request;
	}

	/** Sets a system property (null clears it) and returns the previous value. */
	private static String setProperty(String name, String value) {
		return value == null ? System.clearProperty(name) : System.setProperty(name, value);
	}

	/** Starts another proxy server on a free port with the given system property, restoring the property after. */
	private static int startServerWith(String name, String value) throws Exception {
		String previous = setProperty(name, value);
		try {
			int port = freeUdpPort();
			CoapProxyServer.startServer(port);
			return port;
		} finally {
			setProperty(name, previous);
		}
	}

	private static void assertMainRefuses(String port, String message) {
		String previous = setProperty("PORT", port);
		try {
			assertEquals(message, assertThrows(IllegalArgumentException.class, () -> CoapProxyServer.main(new String[0])).getMessage());
		} finally {
			setProperty("PORT", previous);
		}
	}

	@Test
	void mainRefusesMissingInvalidOrBusyPort() {
		assertMainRefuses(null, "Please specify the port");
		assertMainRefuses("abc", "Please specify a valid port");
		assertMainRefuses(String.valueOf(coapPort), "The port is already in use. Please specify a different port.");
	}

	private static void assertStartRefused(String name, String value, String cause) {
		ResourceInitializationException refused = assertThrows(ResourceInitializationException.class, () -> startServerWith(name, value));
		assertTrue(refused.getCause().getMessage().contains(cause), refused.getCause().getMessage());
	}

	@Test
	void startServerRefusesInvalidResourceSettingsAndSkipsUnsetHost() {
		assertStartRefused("HTTP_SCHEME", "ftp", "HTTP scheme is not valid");
		assertStartRefused("HTTP_PORT", "abc", "HTTP port invalid");
		assertStartRefused("HTTP_PORT", "65536", "HTTP port invalid");
		assertStartRefused("HTTP_USE_SAME_HOST", "X", "Only Y/N is allowed");

		// "skipped" names $UNSET_HOST: the server started without it
		assertEquals(ResponseCode.NOT_FOUND, send(Request.newGet(), "/skipped/x").getCode());
	}

	@Test
	void routesWholePathAndQueryToConfiguredOrRequestHost() throws Exception {
		assertEquals(ResponseCode.CONTENT, send(Request.newGet(), "/notification/a/b?q=1&r=2").getCode());
		assertEquals("/notification/a/b?q=1&r=2", received.get(0).uri());
		assertEquals("127.0.0.1:" + httpService.getAddress().getPort(), received.get(0).headers().getFirst("Host"));

		// With useSameDNS Y the host comes from the request, less COAP_DOMAIN_URI_STRIP_TEXT and "."
		int sameHostPort = startServerWith("HTTP_USE_SAME_HOST", "Y");
		String previous = setProperty("COAP_DOMAIN_URI_STRIP_TEXT", "coap");
		try {
			Request request = Request.newGet();
			request.getOptions().setUriHost("coap.localhost");
			assertEquals(ResponseCode.CONTENT, send(sameHostPort, request, "/notification/c").getCode());
			assertEquals("localhost:" + httpService.getAddress().getPort(), received.get(1).headers().getFirst("Host"));
		} finally {
			setProperty("COAP_DOMAIN_URI_STRIP_TEXT", previous);
		}

		// A first segment that is no configured name gets no Proxy-Uri, and so no resource
		assertEquals(ResponseCode.NOT_FOUND, send(Request.newGet(), "/unknown/notification").getCode());
		assertEquals(2, received.size());
	}

	@Test
	void identitySendsFormWithInputParamsAndReturnsOutputParamsAsJson() {
		CoapResponse response = send(postJson("{\"user\":\"alice smith\"}"), "/identity/login?x=1");

		Received call = received.get(0);
		assertEquals("POST", call.method());
		assertEquals("/identity/login?x=1&v=1", call.uri());
		assertEquals("user=alice+smith&appId=app1", call.body());
		assertEquals("application/x-www-form-urlencoded", call.headers().getFirst("Content-Type"));

		assertEquals(ResponseCode.CONTENT, response.getCode());
		assertEquals("{\"token\":\"ab+c==\"}", response.getResponseText());
		assertEquals(MediaTypeRegistry.APPLICATION_JSON, response.getOptions().getContentFormat());
	}

	private static final String REPORTING = "\"aid\":\"a1\",\"aver\":\"1.0\",\"aname\":\"demo\",\"did\":\"d1\",\"os\":\"linux\",\"dm\":\"m1\"";

	@Test
	void integrationCompletesReportingParamsAndRefusesInvalidOnes() throws Exception {
		Properties config = Configuration.getInstance().getAllProperties();
		config.setProperty("reporting.chnl", "mobile");
		config.setProperty("reporting.aid", "from-config");
		try {
			CoapResponse response = send(postJson("{\"name\":\"temp\",\"konyreportingparams\":{" + REPORTING + ",\"svcid\":\"s1\"}}"), "/integration/op");
			assertEquals(ResponseCode.CONTENT, response.getCode());
		} finally {
			config.remove("reporting.chnl");
			config.remove("reporting.aid");
		}
		String body = received.get(0).body();
		assertTrue(body.startsWith("name=temp&konyreportingparams="), body);
		JsonNode reporting = new ObjectMapper().readTree(URLDecoder.decode(body.substring(body.indexOf("konyreportingparams=") + 20), StandardCharsets.UTF_8));
		assertEquals("mobile", reporting.get("chnl").asText());
		assertEquals("a1", reporting.get("aid").asText());
		assertTrue(reporting.get("rsid").asText().matches("\\d+-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}"), reporting.toString());

		// svcid missing, and a reporting value that is no object
		assertEquals(ResponseCode.BAD_REQUEST, send(postJson("{\"konyreportingparams\":{" + REPORTING + "}}"), "/integration/op").getCode());
		assertEquals(ResponseCode.BAD_REQUEST, send(postJson("{\"konyreportingparams\":[1]}"), "/integration/op").getCode());
		assertEquals(1, received.size());
	}

	@Test
	void notificationSendsMethodBodyAndVendorOptionAndReturnsAnswer() {
		Request request = Request.newPut();
		request.setPayload("hello");
		request.getOptions().addOption(new Option(2049, "dev-42"));
		CoapResponse response = send(request, "/notification/push");

		Received call = received.get(0);
		assertEquals("PUT", call.method());
		assertEquals("hello", call.body());
		assertEquals("dev-42", call.headers().getFirst("X-Device-Id"));
		assertEquals(ResponseCode.CONTENT, response.getCode());
		assertEquals("{\"status\":\"sent\"}", response.getResponseText());
	}

	private static Request getWithKey(String key) {
		Request request = Request.newGet();
		if (key != null) {
			request.getOptions().addOption(new Option(2048, key));
		}
		return request;
	}

	@Test
	void preSharedKeyIsRequiredWhenConfigured() {
		Properties config = Configuration.getInstance().getAllProperties();
		String previous = config.getProperty("coap.auth.presharedkey");
		config.setProperty("coap.auth.presharedkey", "s3cret");
		try {
			assertEquals(ResponseCode.UNAUTHORIZED, send(getWithKey(null), "/notification/x").getCode());
			assertEquals(ResponseCode.UNAUTHORIZED, send(getWithKey("wrong"), "/notification/x").getCode());
			assertTrue(received.isEmpty());
			assertEquals(ResponseCode.CONTENT, send(getWithKey("s3cret"), "/notification/x").getCode());
			assertEquals(1, received.size());
		} finally {
			config.setProperty("coap.auth.presharedkey", previous);
		}
	}

	@Test
	void outboundHeadersCarryGlobalAuthAndEndpointHeadersWhichWin() {
		Properties config = Configuration.getInstance().getAllProperties();
		config.setProperty("coap.proxy.header.name", "X-Proxy");
		config.setProperty("coap.proxy.header.value", "global");
		try {
			send(Request.newGet(), "/notification/x");
			send(postJson("{\"a\":\"b\"}"), "/integration/x");
		} finally {
			config.setProperty("coap.proxy.header.name", "");
			config.setProperty("coap.proxy.header.value", "");
		}
		Headers notification = received.get(0).headers();
		assertEquals("global", notification.getFirst("X-Proxy"));
		assertEquals("Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes(StandardCharsets.UTF_8)), notification.getFirst("Authorization"));
		assertEquals("acme", notification.getFirst("X-Tenant"));
		assertEquals(List.of("endpoint"), received.get(1).headers().get("X-Proxy"));
	}

	@Test
	void nonTextJsonFieldAndUnreachableServiceGiveInternalServerError() throws Exception {
		assertEquals(ResponseCode.INTERNAL_SERVER_ERROR, send(postJson("{\"user\":1}"), "/identity/login").getCode());
		assertTrue(received.isEmpty());

		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		int deadServicePort = startServerWith("HTTP_PORT", String.valueOf(closedPort));
		assertEquals(ResponseCode.INTERNAL_SERVER_ERROR, send(deadServicePort, Request.newGet(), "/notification/x").getCode());
	}
}
