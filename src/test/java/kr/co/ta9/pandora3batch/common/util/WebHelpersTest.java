/*
 * Tests the web-facing helpers against in-process servers, Spring mock requests and Commons
 * FileUpload items. Covered are HttpUtil's form posting, XML parsing and image fetching; the
 * closing of connections; UploadFile's type, size and name rules; Excel cell text; the merging of
 * multipart parameters; session tokens and session access; and localized messages. Servers bind to
 * port 0 on loopback and are stopped in finally or closed by try-with-resources, so no test
 * depends on a fixed free port.
 */
package kr.co.ta9.pandora3batch.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kr.co.ta9.pandora3batch.common.exception.FileUploadException;
import kr.co.ta9.pandora3batch.common.servlet.upload.SpringMultipartHttpServletRequest;
import kr.co.ta9.pandora3batch.common.servlet.upload.UploadFile;

import org.apache.commons.digester.Digester;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebHelpersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Sends a 200 with the exact body length and closes the body stream, which ends the exchange.
	 */
	private static void reply(HttpExchange exchange, byte[] body) throws java.io.IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/**
	 * Bean the Digester fills: addObjectCreate makes one per result element, and the property
	 * setters call setCode and setMsg from the child elements.
	 */
	public static class Result {
		private String code;
		private String msg;

		public void setCode(String code) {
			this.code = code;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}
	}

	@Test
	public void httpUtilTalksToAServer() throws Exception {
		final byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Echoes the method and the raw request body, then a non-ASCII line in EUC-KR, so the test
		// sees both what HttpUtil sent and how it decodes the reply.
		server.createContext("/echo", exchange -> reply(exchange, (exchange.getRequestMethod() + " "
				+ new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1) + "\n\uD55C\uAE00").getBytes("EUC-KR")));
		server.createContext("/xml", exchange -> reply(exchange, "<result><code>00</code><msg>\uC131\uACF5</msg></result>".getBytes(StandardCharsets.UTF_8)));
		server.createContext("/img.png", exchange -> reply(exchange, image));
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			Map<String, Object> config = new HashMap<String, Object>();
			config.put(HttpUtil.CONFIG_URL, base + "/echo");
			config.put(HttpUtil.CONFIG_TIMEOUT, 5000);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("a", "1"));
			params.add(new BasicNameValuePair("b", "x y"));
			config.put(HttpUtil.CONFIG_PARAMS, params);
			// With no CONFIG_CHARSET the EUC-KR reply decodes back to the same text. The form
			// pairs are URL-encoded with the space as +, and every reply line gets a trailing
			// newline, the last one included.
			assertEquals("POST a=1&b=x+y\n\uD55C\uAE00\n", HttpUtil.http(config));

			config.put(HttpUtil.CONFIG_URL, base + "/xml");
			// The charset set here stays in the map for the later echo call as well.
			config.put(HttpUtil.CONFIG_CHARSET, "UTF-8");
			Digester digester = new Digester();
			digester.addObjectCreate("result", Result.class);
			digester.addBeanPropertySetter("result/code");
			digester.addBeanPropertySetter("result/msg");
			Result result = (Result) HttpUtil.parseXML(config, digester);
			assertEquals("00", result.code);
			assertEquals("\uC131\uACF5", result.msg);

			// form values are encoded in the configured charset
			config.put(HttpUtil.CONFIG_URL, base + "/echo");
			config.put(HttpUtil.CONFIG_PARAMS, Arrays.asList(new BasicNameValuePair("name", "\uD55C\uAE00")));
			// With UTF-8 configured, the two characters go out as their six UTF-8 bytes,
			// percent-encoded.
			assertTrue(((String) HttpUtil.http(config)).startsWith("POST name=%ED%95%9C%EA%B8%80\n"));

			File saved = new File(folder.getRoot(), "img.png");
			// saveImage writes the bytes unchanged and returns true. A 404 makes both saveImage
			// and checkImage return false.
			assertTrue(HttpUtil.saveImage(base + "/img.png", saved.getPath()));
			assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
			assertTrue(HttpUtil.checkImage(base + "/img.png"));
			assertFalse(HttpUtil.checkImage(base + "/missing.png"));
			assertFalse(HttpUtil.saveImage(base + "/missing.png", new File(folder.getRoot(), "none.png").getPath()));
		} finally {
			server.stop(0);
		}
	}

	/** A keep-alive server that answers "ok" and counts the connections the client left open. */
	private static ServerSocket keepAliveServer(AtomicInteger open) throws IOException {
		// Each accepted socket raises the count, and its handler lowers it once the client closes
		// the socket. The count is therefore the number of connections the client left open.
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					Socket socket = server.accept();
					open.incrementAndGet();
					new Thread(() -> {
						try (Socket s = socket) {
							// ISO-8859-1 maps one byte to one char, so skipping Content-Length
							// chars skips exactly the body.
							BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
							// Reads request after request on one socket: the request line, the
							// headers up to the blank line, then the body. It answers ok with
							// Content-Length 2 so the connection can stay open.
							while (in.readLine() != null) {
								long length = 0;
								for (String header; !(header = in.readLine()).isEmpty();) {
									if (header.toLowerCase().startsWith("content-length:")) {
										length = Long.parseLong(header.substring(15).trim());
									}
								}
								in.skip(length);
								s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.ISO_8859_1));
							}
						} catch (IOException closed) {
						} finally {
							// Runs whether the client closed cleanly (readLine gave null) or the
							// socket failed.
							open.decrementAndGet();
						}
					}).start();
				}
			} catch (IOException closed) {
			}
		}).start();
		return server;
	}

	@Test
	public void httpCallsCloseTheirConnections() throws Exception {
		AtomicInteger open = new AtomicInteger();
		// Closing the ServerSocket ends the accept loop through its IOException.
		try (ServerSocket server = keepAliveServer(open)) {
			String base = "http://127.0.0.1:" + server.getLocalPort();
			Map<String, Object> config = new HashMap<String, Object>();
			config.put(HttpUtil.CONFIG_URL, base + "/form");
			// Both HttpUtil copies and checkImage talk to the keep-alive server, and the ok reply
			// gains its trailing newline.
			assertEquals("ok\n", HttpUtil.http(config));
			assertEquals("ok\n", kr.co.ta9.pandora3.common.util.HttpUtil.http(config));
			assertTrue(kr.co.ta9.pandora3.common.util.HttpUtil.checkImage(base + "/a.png"));
			// Polls for up to five seconds (50 × 100 ms) so the handler threads can see the
			// closes, then expects no connection left open.
			for (int i = 0; i < 50 && open.get() > 0; i++) {
				Thread.sleep(100);
			}
			assertEquals(0, open.get());
		}
	}

	private static FileItem fileItem(String contentType, String name, byte[] content) throws Exception {
		// Creates a file item, not a form field, under the field name file with the given type and
		// original name. Writing to its output stream gives it its content.
		FileItem item = new DiskFileItemFactory().createItem("file", contentType, false, name);
		try (OutputStream out = item.getOutputStream()) {
			out.write(content);
		}
		return item;
	}

	/**
	 * Only FileUploadException counts as a refusal; any other exception fails the test, so a crash
	 * is not mistaken for a rule being applied.
	 */
	private static void refused(UploadFile upload, String dir, String name) {
		try {
			upload.transferTo(dir, name);
			fail("upload accepted: " + name);
		} catch (FileUploadException expected) {
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void uploadFileSavesOnlyAllowedFiles() throws Exception {
		String dir = new File(folder.getRoot(), "up").getPath();
		UploadFile png = new UploadFile(fileItem("image/png", "Photo.PNG", new byte[] {1, 2, 3, 4}));
		// Only PNG is allowed and the limit is 4 bytes. The 4-byte content sits exactly at the
		// limit and is accepted, and the extension comes back lower-cased.
		png.addType(UploadFile.IMAGE_PNG);
		png.setMax_file_size(4);
		assertEquals("png", png.getExtension());
		// transferTo returns the stored name and creates the missing up folder.
		assertEquals("saved.png", png.transferTo(dir, "saved.png"));
		assertArrayEquals(new byte[] {1, 2, 3, 4}, Files.readAllBytes(new File(dir, "saved.png").toPath()));

		// Each refusal below breaks one rule: a name that leaves the folder, a size over the new
		// limit of 3, empty content, a type that is not allowed, and a .gif name on PNG content.
		refused(png, dir, "../outside.png");
		png.setMax_file_size(3);
		refused(png, dir, "big.png");
		UploadFile empty = new UploadFile(fileItem("image/png", "e.png", new byte[0]));
		empty.addType(UploadFile.IMAGE_PNG);
		refused(empty, dir, "e.png");
		UploadFile text = new UploadFile(fileItem("text/plain", "a.txt", new byte[] {1}));
		text.addTypes(new int[] {UploadFile.IMAGE_PNG, UploadFile.PDF});
		refused(text, dir, "a.txt");
		UploadFile renamed = new UploadFile(fileItem("image/png", "a.gif", new byte[] {1}));
		renamed.addType(UploadFile.IMAGE_PNG);
		refused(renamed, dir, "a.gif");
		// The traversal attempt left nothing outside the target folder.
		assertFalse(new File(folder.getRoot(), "outside.png").exists());
	}

	@Test
	public void pdfOnlyUploadRefusesAVideo() throws Exception {
		String dir = new File(folder.getRoot(), "pdf").getPath();
		// The pandora3 package's UploadFile applies the same rule: with only PDF allowed, a
		// video/mp4 item is refused and nothing is written.
		kr.co.ta9.pandora3.common.servlet.upload.UploadFile pdf = new kr.co.ta9.pandora3.common.servlet.upload.UploadFile(fileItem("application/pdf", "a.pdf", new byte[] {1}));
		pdf.addType(kr.co.ta9.pandora3.common.servlet.upload.UploadFile.PDF);
		assertEquals("a.pdf", pdf.transferTo(dir, "a.pdf"));
		kr.co.ta9.pandora3.common.servlet.upload.UploadFile clip = new kr.co.ta9.pandora3.common.servlet.upload.UploadFile(fileItem("video/mp4", "clip.mp4", new byte[] {1}));
		clip.addType(kr.co.ta9.pandora3.common.servlet.upload.UploadFile.PDF);
		try {
			clip.transferTo(dir, "clip.mp4");
			fail("video accepted as PDF");
		} catch (FileUploadException expected) {
		}
		assertFalse(new File(dir, "clip.mp4").exists());
	}

	@Test
	public void excelCellsBecomeText() throws Exception {
		Workbook wb = new HSSFWorkbook();
		Row row = wb.createSheet().createRow(0);
		row.createCell(0).setCellValue(3.0);
		row.createCell(1).setCellValue(2.5);
		Calendar day = Calendar.getInstance();
		// clear() zeroes the time fields, so the cell holds a plain day that the yyyy-mm-dd format
		// shows without a time.
		day.clear();
		day.set(2026, Calendar.DECEMBER, 15);
		Cell date = row.createCell(2);
		date.setCellValue(day.getTime());
		CellStyle style = wb.createCellStyle();
		style.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
		date.setCellStyle(style);
		row.createCell(3).setCellValue("text");
		row.createCell(4).setCellValue(true);
		// Formulas are evaluated: A1*2 gives 6 and the string join gives ab. Cell 6 is left blank.
		row.createCell(5).setCellFormula("A1*2");
		row.createCell(6);
		row.createCell(7).setCellFormula("\"a\"&\"b\"");

		// The item's content does not matter, since getExclCellValue works only on the workbook
		// and cell passed in.
		UploadFile upload = new UploadFile(fileItem("application/vnd.ms-excel", "a.xls", new byte[] {1}));
		// Whole numbers lose the .0, the date follows its cell format, booleans print in upper
		// case, and a blank cell gives an empty string.
		String[] expected = {"3", "2.5", "2026-12-15", "text", "TRUE", "6", "", "ab"};
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], upload.getExclCellValue(wb, row.getCell(i)));
		}
		// A null cell gives an empty string, while a null workbook throws FileUploadException.
		assertEquals("", upload.getExclCellValue(wb, null));
		try {
			upload.getExclCellValue(null, row.getCell(0));
			fail("null workbook accepted");
		} catch (FileUploadException expectedError) {
		}
	}

	@Test
	public void multipartRequestMergesParametersAndFiles() throws Exception {
		MockHttpServletRequest plain = new MockHttpServletRequest();
		plain.addParameter("a", "1");
		plain.addParameter("b", "2");
		Map<String, String[]> params = new HashMap<String, String[]>();
		params.put("b", new String[] {"3"});
		params.put("c", new String[] {"4", "5"});
		Map<String, List<MultipartFile>> files = new HashMap<String, List<MultipartFile>>();
		files.put("f", Arrays.<MultipartFile>asList(new CommonsMultipartFile(fileItem("image/png", "a.png", new byte[] {9}))));
		// An empty anonymous subclass is enough to build the request over the plain one, the file
		// map and the multipart parameter map.
		SpringMultipartHttpServletRequest request = new SpringMultipartHttpServletRequest(plain, files, params) {
		};

		assertEquals("1", request.getParameter("a"));
		// A multipart parameter overrides the plain one with the same name, and names found only
		// in the plain request stay visible.
		assertEquals("3", request.getParameter("b"));
		assertArrayEquals(new String[] {"4", "5"}, request.getParameterValues("c"));
		List<String> names = Collections.list(request.getParameterNames());
		// Sorted because the name enumeration has no fixed order.
		Collections.sort(names);
		assertEquals(Arrays.asList("a", "b", "c"), names);
		assertEquals("3", request.getParameterMap().get("b")[0]);
		assertEquals("a.png", request.getFile("f").getOriginalFilename());
		// getUploadFile wraps the same part as getFile, and an absent name gives null rather than
		// an empty array.
		assertEquals("a.png", request.getUploadFile("f").getOriginalFilename());
		assertEquals(1, request.getUploadFiles("f").length);
		assertNull(request.getUploadFile("g"));
		assertNull(request.getUploadFiles("g"));
	}

	@Test
	public void tokenAndSessionHelpersUseTheSession() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// printToken stores a new token in the session under "token." plus the given number. It
		// returns two hidden inputs: one naming that attribute and one carrying the value, which
		// is 1 to 32 digits or upper-case letters.
		String html = TokenUtil.printToken(request, 2);
		String token = (String) request.getSession().getAttribute("token.2");
		assertTrue(token.matches("[0-9A-Z]{1,32}"));
		assertEquals("<input type=\"hidden\" name=\"token.name\" value=\"token.2\" /><input type=\"hidden\" name=\"token.2\" value=\""
				+ token + "\" />", html);

		// SessionUtils finds the session through the request bound to RequestContextHolder. The
		// binding is therefore made before its calls and reset in finally.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			SessionUtils.setAttribute("user", "kim");
			assertEquals("kim", SessionUtils.getAttribute("user"));
			assertEquals("kim", request.getSession().getAttribute("user"));
			SessionUtils.removeAttribute("user");
			assertNull(SessionUtils.getAttribute("user"));
			assertEquals(request.getSession().getId(), SessionUtils.getSessionId());
			assertEquals(request.getSession().getId(), SessionUtils.getSessionId(request));
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
		// With no request bound, getAttribute returns null instead of throwing.
		assertNull(SessionUtils.getAttribute("user"));
		MockHttpSession session = (MockHttpSession) request.getSession();
		// remove invalidates the session of the given request.
		SessionUtils.remove(request);
		assertTrue(session.isInvalid());
	}

	@Test
	public void messagesByLocaleAndArguments() {
		StaticMessageSource source = new StaticMessageSource();
		source.addMessage("hello", Locale.KOREAN, "\uC548\uB155 {0}");
		source.addMessage("hello", Locale.ENGLISH, "hi {0}");
		source.addMessage("bye", Locale.getDefault(), "bye");
		// A new instance sets the accessor that the static getMsg calls read, so this line has to
		// come before any lookup.
		new MessageUtil().setMessageSourceAccessor(new MessageSourceAccessor(source));

		// The language tag picks the locale, and {0} is filled from the arguments.
		assertEquals("hi kim", MessageUtil.getMsg("hello", new Object[] {"kim"}, "en"));
		assertEquals("\uC548\uB155 kim", MessageUtil.getMsg("hello", new Object[] {"kim"}, "ko"));
		// Without arguments the placeholder is left as written.
		assertEquals("hi {0}", MessageUtil.getMsg("hello", "en"));
		// Without a language tag the default locale is used.
		assertEquals("bye", MessageUtil.getMsg("bye"));
		assertEquals("bye", MessageUtil.getMsg("bye", new Object[0]));
		// An empty or unknown code gives an empty string rather than an exception.
		assertEquals("", MessageUtil.getMsg(""));
		assertEquals("", MessageUtil.getMsg("unknown", "ko"));
	}
}
