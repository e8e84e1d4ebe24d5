// Stand-in for the HTTP server of the world list that the client downloads from UrlConfig.listUrl.
package worldlist;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Answers every request with the binary world list that ExpiryComparator.loadEntries reads: an int
 * (the number of bytes after it; the client skips it), the world count (2 bytes), then per world its
 * number (2 bytes), flags (4 bytes), address and activity (windows-1252, each ended by a 0 byte),
 * location (1 byte) and population (2 bytes, signed: -1 offline).
 *
 * The worlds come from a text file, read again for each request, one world a line:
 * number flags address location population activity. The activity is the rest of the line and may
 * hold spaces; flags may be written 0x...; blank lines and lines starting with # are skipped.
 *
 * A request for /messages/NAME is answered with the file NAME of the folder messages beside the
 * list instead: the message panels (a JSON page, where %base% stands for this server's own URL,
 * and its image) that the client's interface loads.
 *
 * Start: java worldlist.WorldListServer [file (stubs/worldlist/worlds.txt)] [port (8080)] [address (127.0.0.1)]
 */
public class WorldListServer {

	static final Charset TEXT = Charset.forName("windows-1252");

	public static void main(String[] args) throws IOException {
		Path file = Paths.get(args.length > 0 ? args[0] : "stubs/worldlist/worlds.txt");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		String address = args.length > 2 ? args[2] : "127.0.0.1";
		try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName(address))) {
			System.out.println("world list on http://" + address + ":" + port + "/ from " + file.toAbsolutePath());
			while (true) {
				try (Socket socket = server.accept()) {
					answer(socket, file, "http://" + address + ":" + port + "/");
				} catch (IOException e) {
					System.out.println("world list: " + e);
				}
			}
		}
	}

	/** Reads the request up to its blank line and answers with a message panel's file or the list. */
	static void answer(Socket socket, Path file, String base) throws IOException {
		BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		String[] first = String.valueOf(request.readLine()).split(" ");
		for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
		}
		String path = first.length > 1 ? first[1] : "/";
		OutputStream out = socket.getOutputStream();
		byte[] body;
		try {
			body = path.startsWith(MESSAGES) ? message(file.toAbsolutePath().resolveSibling("messages").resolve(path.substring(MESSAGES.length())), base) : encode(file);
		} catch (IOException | RuntimeException e) {
			System.out.println(file + ": " + e);
			out.write("HTTP/1.0 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			return;
		}
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	static final String MESSAGES = "/messages/";

	static byte[] message(Path file, String base) throws IOException {
		byte[] body = Files.readAllBytes(file);
		System.out.println("message panel file " + file.getFileName());
		return file.toString().endsWith(".json") ? new String(body, StandardCharsets.UTF_8).replace("%base%", base).getBytes(StandardCharsets.UTF_8) : body;
	}

	static byte[] encode(Path file) throws IOException {
		ByteArrayOutputStream worlds = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(worlds);
		int count = 0;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] field = line.split("\\s+", 6);
			out.writeShort(Integer.parseInt(field[0]));
			out.writeInt((int) (long) Long.decode(field[1]));
			out.write(field[2].getBytes(TEXT));
			out.write(0);
			out.write(field.length > 5 ? field[5].getBytes(TEXT) : new byte[0]);
			out.write(0);
			out.writeByte(Integer.parseInt(field[3]));
			out.writeShort(Integer.parseInt(field[4]));
			count++;
		}
		ByteArrayOutputStream list = new ByteArrayOutputStream();
		DataOutputStream head = new DataOutputStream(list);
		head.writeInt(2 + worlds.size());
		head.writeShort(count);
		worlds.writeTo(list);
		return list.toByteArray();
	}
}
