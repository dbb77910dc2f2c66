/*
 * STAND-IN for the conversion web service, which can't be had here: a small HTTP server on this
 * machine that answers the calls of the com.sdk.session client as that client reads them. It
 * checks the OAuth-signed login, keeps sessions and their tickets, and really converts an
 * uploaded text file or image to PDF with Apache PDFBox. A test can hold an answer, have a
 * download go quiet half way, or count the requests.
 */
package conversionstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.json.JSONObject;

public final class ConversionServer {

	private final String clientId;
	private final String clientSecret;
	private final HttpServer server;
	/** ticket to download ticket of each open session */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final ExecutorService threads = Executors.newCachedThreadPool();
	/** Requests whose path ends with this wait for release() before they are answered. */
	private volatile String held;
	/** Whether the next PDF download sends half the file and then waits for release(). */
	private volatile boolean stall;
	private boolean waiting;
	private final AtomicInteger requests = new AtomicInteger();

	public ConversionServer(final String clientId, final String clientSecret) throws IOException {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/webservices/", this::handle);
		server.setExecutor(threads);
		server.start();
	}

	/** The address that the app's "serverUrl" setting takes. */
	public String url() {
		return base() + "/webservices";
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		release();
		server.stop(0);
		threads.shutdown();
	}

	/** How many requests have reached the server. */
	public int requests() {
		return requests.get();
	}

	public void hold(final String pathEnd) {
		held = pathEnd;
	}

	/** The next PDF download goes quiet half way, as a connection that is lost. */
	public void stallNextDownload() {
		stall = true;
	}

	/** Whether a held or stalled answer waits. */
	public synchronized boolean isWaiting() {
		return waiting;
	}

	public synchronized void release() {
		held = null;
		waiting = false;
		notifyAll();
	}

	private synchronized void await() throws InterruptedException {
		waiting = true;
		while (waiting) {
			wait();
		}
	}

	private void handle(final HttpExchange exchange) throws IOException {
		requests.incrementAndGet();
		final String path = exchange.getRequestURI().getPath();
		final String method = exchange.getRequestMethod();
		final String auth = exchange.getRequestHeaders().getFirst("Authorization");
		final String ticket = auth == null ? null : field(auth, "ticket");
		final byte[] body = exchange.getRequestBody().readAllBytes();
		try {
			if (held != null && path.endsWith(held)) {
				await();
			}
			if (method.equals("POST") && path.endsWith("/sessions")) {
				login(exchange, auth);
			} else if (!method.equals("GET") && !sessions.containsKey(String.valueOf(ticket))) {
				fail(exchange, "InvalidTicket");
			} else if (method.equals("POST") && path.endsWith("/createpdf")) {
				createPdf(exchange, body);
			} else if (method.equals("GET") && path.endsWith("/pdf")) {
				final String query = String.valueOf(exchange.getRequestURI().getQuery());
				final byte[] pdf = files.get(path.split("/")[3]);
				if (!sessions.containsValue(query.replaceFirst("^ticket=", ""))) {
					fail(exchange, "InvalidTicket");
				} else if (pdf == null) {
					fail(exchange, "InvalidAsset");
				} else if (stall) {
					stall = false;
					exchange.getResponseHeaders().set("Content-Type", "application/pdf");
					exchange.sendResponseHeaders(200, pdf.length);
					exchange.getResponseBody().write(pdf, 0, pdf.length / 2);
					exchange.getResponseBody().flush();
					await();
				} else {
					send(exchange, "application/pdf", pdf);
				}
			} else if (method.equals("DELETE") && path.matches(".*/files/[^/]+")) {
				files.remove(path.substring(path.lastIndexOf('/') + 1));
				ok(exchange, new JSONObject());
			} else if (method.equals("DELETE") && path.endsWith("/sessions")) {
				sessions.remove(ticket);
				ok(exchange, new JSONObject());
			} else {
				fail(exchange, "UnknownServerMethod");
			}
		} catch (Exception e) {
			fail(exchange, "Unknown");
		}
	}

	/** Checks the consumer key and the HMAC-SHA256 signature, with values percent-encoded as OAuth asks. */
	private void login(final HttpExchange exchange, final String auth) throws Exception {
		if (auth == null || !auth.startsWith("OAuth ")) {
			fail(exchange, "NoAuthHeader");
			return;
		}
		final Map<String, String> params = new HashMap<String, String>();
		final Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
		while (m.find()) {
			params.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
		}
		if (!clientId.equals(params.get("oauth_consumer_key"))) {
			fail(exchange, "BadApiKey");
			return;
		}
		if (Math.abs(System.currentTimeMillis() / 1000L - Long.parseLong(params.get("oauth_timestamp"))) > 600) {
			fail(exchange, "BadTimestamp");
			return;
		}
		final List<String> pairs = new ArrayList<String>();
		for (final Map.Entry<String, String> e : params.entrySet()) {
			if (!e.getKey().equals("oauth_signature")) {
				pairs.add(encode(e.getKey()) + "%3D" + encode(e.getValue()));
			}
		}
		Collections.sort(pairs);
		final String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
		final Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec((clientSecret + "&").getBytes("UTF-8"), "HmacSHA256"));
		final String signature = Base64.getEncoder().encodeToString(
				mac.doFinal(("POST&" + encode(url) + "&" + String.join("%26", pairs)).getBytes("UTF-8")));
		if (!signature.equals(params.get("oauth_signature"))) {
			fail(exchange, "BadSig");
			return;
		}
		final String ticket = UUID.randomUUID().toString();
		final String downloadTicket = UUID.randomUUID().toString();
		sessions.put(ticket, downloadTicket);
		ok(exchange, new JSONObject().put("ticket", ticket).put("downloadTicket", downloadTicket)
				.put("server", base()).put("downloadServer", base()));
	}

	private void createPdf(final HttpExchange exchange, final byte[] body) throws Exception {
		final String type = exchange.getRequestHeaders().getFirst("Content-Type");
		final String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String fileName = null;
		byte[] content = null;
		for (final String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			final int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd >= 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
				fileName = field(part.substring(0, headerEnd), "filename");
				content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			}
		}
		if (content == null) {
			fail(exchange, "InvalidParameter");
			return;
		}
		final String extension = fileName.substring(fileName.lastIndexOf('.') + 1);
		final byte[] pdf;
		if (extension.equals("txt") || extension.equals("text")) {
			pdf = textToPdf(new String(content, StandardCharsets.UTF_8));
		} else if (extension.matches("png|jpg|jpeg|gif|bmp")) {
			BufferedImage image;
			try {
				image = ImageIO.read(new ByteArrayInputStream(content));
			} catch (Exception e) {
				// An image cut short throws where one of no known format reads as null.
				image = null;
			}
			if (image == null) {
				fail(exchange, "DocumentCorrupted");
				return;
			}
			pdf = imageToPdf(image);
		} else {
			fail(exchange, "UnsupportedType");
			return;
		}
		final String id = UUID.randomUUID().toString();
		files.put(id, pdf);
		ok(exchange, new JSONObject().put("createdList", id).put("file", new JSONObject().put("id", id)
				.put("name", fileName.replaceFirst("\\.[^.]*$", ".pdf")).put("type", "application/pdf")
				.put("logicalSize", pdf.length).put("version", 1)
				.put("createDate", Instant.now().toString().substring(0, 19))));
	}

	/** One text line a row, 50 rows a page; characters the standard font lacks become '?'. */
	private static byte[] textToPdf(final String text) throws IOException {
		final PDDocument document = new PDDocument();
		final PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		final String[] lines = text.replace("\r", "").replace("\t", "    ").split("\n", -1);
		for (int first = 0; first < lines.length; first += 50) {
			final PDPage page = new PDPage(PDRectangle.A4);
			document.addPage(page);
			final PDPageContentStream stream = new PDPageContentStream(document, page);
			stream.beginText();
			stream.setFont(font, 11);
			stream.setLeading(14);
			stream.newLineAtOffset(50, 780);
			for (int i = first; i < Math.min(first + 50, lines.length); i++) {
				final StringBuilder line = new StringBuilder();
				for (final char c : lines[i].toCharArray()) {
					line.append(hasGlyph(font, c) ? c : '?');
				}
				stream.showText(line.toString());
				stream.newLine();
			}
			stream.endText();
			stream.close();
		}
		return save(document);
	}

	private static boolean hasGlyph(final PDType1Font font, final char c) {
		try {
			font.encode(String.valueOf(c));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private static byte[] imageToPdf(final BufferedImage image) throws IOException {
		final PDDocument document = new PDDocument();
		final PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
		document.addPage(page);
		final PDPageContentStream stream = new PDPageContentStream(document, page);
		stream.drawImage(LosslessFactory.createFromImage(document, image), 0, 0);
		stream.close();
		return save(document);
	}

	private static byte[] save(final PDDocument document) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		document.save(out);
		document.close();
		return out.toByteArray();
	}

	private static String field(final String header, final String name) {
		final Matcher m = Pattern.compile(name + "=\"([^\"]*)\"").matcher(header);
		return m.find() ? m.group(1) : null;
	}

	private static String encode(final String value) throws IOException {
		return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static void ok(final HttpExchange exchange, final JSONObject json) throws Exception {
		send(exchange, "application/json", json.put("status", "ok").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Errors come back as HTTP 200 with the error code in "status", as the client reads them. */
	private static void fail(final HttpExchange exchange, final String code) throws IOException {
		send(exchange, "application/json", ("{\"status\":\"" + code + "\",\"errorDetail\":\"" + code + "\"}")
				.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(final HttpExchange exchange, final String type, final byte[] content) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, content.length);
		final OutputStream out = exchange.getResponseBody();
		out.write(content);
		out.close();
	}
}
