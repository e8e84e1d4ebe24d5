package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A message panel (a type 11 component's remote content) fetched over HTTP from a small
 * server on this machine, in the JSON shape the client's parser reads, with its image.
 */
class MessagePanelTest {
	static final int GROUP = 9;
	final Map<String, byte[]> pages = new ConcurrentHashMap<>();
	ServerSocket server;
	String base;

	@BeforeEach
	void serve() throws Exception {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		base = "http://127.0.0.1:" + server.getLocalPort() + "/";
		Thread thread = new Thread(() -> {
			while (!server.isClosed()) {
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
					String path = in.readLine().split(" ")[1].substring(1);
					while (!in.readLine().isEmpty()) {
					}
					byte[] body = pages.get(path);
					OutputStream out = socket.getOutputStream();
					out.write((body == null ? "HTTP/1.0 404 Not Found\r\n\r\n" : "HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
					if (body != null) {
						out.write(body);
					}
				} catch (Exception e) {
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		new client().setCallbacks(new host.RecordingCallbacks());
		// The fetcher that the client's reset makes (Bounds2.resetClient).
		Definition.checker = new UrlFetcher(true, 230);
		MemoryArchive interfaces = new MemoryArchive(GROUP + 1);
		interfaces.put(GROUP, 0, UiFixtures.component(true, 11, 200, 100, -1, ""));
		UiFixtures.loadInterfaces(interfaces);
	}

	@AfterEach
	void stop() throws Exception {
		server.close();
		Definition.checker.shutdown();
	}

	/**
	 * A script points the panel at its URL (op 2130); drawing the interface moves the load on until
	 * the message and its image are in, then lays the message out as the panel's children and draws
	 * them: the decoded image, the label in its font. The scripts read its fields.
	 */
	@Test
	void panelIsFetchedParsedAndItsImageDecoded() throws Exception {
		BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
		image.setRGB(2, 1, 0x00ff00);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		pages.put("offer.png", png.toByteArray());
		pages.put("panel.json", new JSONObject().put("version", 1).put("message", new JSONObject()
				.put("images", new Object[] {Map.of("src", base + "offer.png", "placement", new double[] {0, 0, 0.5, 1})})
				.put("labels", new Object[] {Map.of("text", "Half price", "align_x", "centre", "align_y", "top", "font", 495, "placement", new double[] {0.5, 0, 0.5, 1})})
				.put("behaviour", Map.of("endpoint", "https://shop.example/offer", "clickbounds", new double[] {0.5, 0, 1, 1}))
				.put("meta", Map.of("title", "Offer", "days", 3))).toString().getBytes(StandardCharsets.UTF_8));
		Widget3 panel = Client.worldData.getWidget(GROUP << 16, 0);
		run(3, base + "panel.json", 0, GROUP << 16, 2130, 0, 21, 0);

		ConfigSource content = panel.getConfigSource((byte) 0);
		SocketStream.updateWidgets(Client.worldData.widgets[GROUP], 0, 0, -1, -1, 765, 503, false, 1412665573);
		int[] pixels = new int[765 * 503];
		Drawing.setTarget(pixels, 765, 503, null);
		for (int frame = 0; frame < 500 && pixels[765 + 2] == 0; frame++) {
			java.util.Arrays.fill(client.rootDirty, true);
			EntityRenderer.drawEntities(Client.worldData.widgets[GROUP], 0, 0, -1, -1, 0, 0, 765, 503, 0, 0, 0, (byte) 0);
			Thread.sleep(10);
		}
		assertEquals(2, content.getStateCode());
		assertEquals(0x00ff00, pixels[765 + 2] & 0xffffff);
		assertEquals(3, Widget3.getSprite(panel.children[0], Client.worldData, false, Client.worldData.sprites, (byte) 0).width);
		Widget3 label = panel.children[1];
		assertEquals("Half price", label.text);
		assertEquals(495, label.fontId * -536891177);
		assertEquals(1, label.textXAlignment * 1297737947);
		assertEquals(100, label.x * 552722723);
		assertEquals(100, label.width * 624892547);
		assertEquals("Offer", Widget3.applyString(panel, "title", 0));
		assertEquals(3, content.getIntValue("days"));
		assertEquals("https://shop.example/offer", panel.getTarget(0));
		assertTrue(panel.containsPoint(150, 50, 0, 0, 0));
		assertTrue(!panel.containsPoint(50, 50, 0, 0, 0));
	}

	/**
	 * A version 2 source is a table of messages, one of which the key picks; a missing key leaves no
	 * message, and a page that can't be had leaves none either.
	 */
	@Test
	void versionTwoPicksItsMessageByKeyAndFailuresEndTheLoad() throws Exception {
		pages.put("table.json", new JSONObject().put("version", 2).put("messages", new JSONObject()
				.put("a", new JSONObject().put("id", "a").put("priority", "5").put("label", Map.of("text", "first")))
				.put("b", new JSONObject().put("id", "b").put("priority", "9").put("label", Map.of("text", "second")))).toString().getBytes(StandardCharsets.UTF_8));
		ConfigSource picked = load(base + "table.json", "b");
		assertEquals(2, picked.getStateCode());
		assertEquals("b", picked.getPayload());
		assertEquals(9, Message.priorityOf(picked.data, 0));
		assertEquals(9, picked.data.getPriorityAlt());
		// An image list read by the unchecked reader joins the message's images.
		picked.data.loadImagesUnchecked(new JSONArray().put(Map.of("src", base + "offer.png", "placement", new double[] {0, 0, 1, 1})), Definition.checker);
		assertEquals(1, picked.data.images.size());
		// The panel's tracker takes the source's name.
		picked.initTrackerWith("offers", "https://track.example", "client", 0);
		assertEquals("offers", picked.tracker.name);
		ConfigSource missing = load(base + "table.json", "c");
		assertEquals(7, missing.getStateCode());
		assertTrue(!missing.hasData());
		ConfigSource absent = load(base + "nothing.json", "");
		assertEquals(4, absent.getStateCode());
		assertTrue(!absent.hasData());
	}

	ConfigSource load(String url, String key) throws Exception {
		ConfigSource source = new ConfigSource();
		source.setSource(url, key, Definition.checker, (byte) 8);
		for (int step = 0; step < 500 && source.getStateCode() < 2; step++) {
			source.dispatchState(Definition.checker);
			Thread.sleep(10);
		}
		return source;
	}

	void run(Object... ops) {
		UiFixtures.run(11, ops);
	}
}
