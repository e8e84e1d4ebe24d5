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
					answer(socket, file);
				} catch (IOException e) {
					System.out.println("world list: " + e);
				}
			}
		}
	}

	/** Reads the request up to its blank line, whatever its path, and answers with the list. */
	static void answer(Socket socket, Path file) throws IOException {
		BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
		}
		OutputStream out = socket.getOutputStream();
		byte[] body;
		try {
			body = encode(file);
		} catch (IOException | RuntimeException e) {
			System.out.println(file + ": " + e);
			out.write("HTTP/1.0 500 Internal Server Error\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			return;
		}
		out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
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
