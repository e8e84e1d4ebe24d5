// Stand-in for the file server the client fetches its cache from (CacheLoader2): serves a cache folder.
package fileserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayDeque;

/**
 * Speaks the protocol of the client's CacheLoader2. The client sends 4-byte packets: an opcode,
 * then 3 bytes. Opcode 0 asks for a group, 1 asks for it urgently, with the 3 bytes
 * (index << 16) | group; 2 and 3 say that the player is logged in or out; 4 sets the xor key (its
 * second byte), applied to every byte sent after it. Urgent requests are answered before normal
 * ones. A reply is the index (1 byte), the group (2 bytes) and the group's container: compression
 * (1 byte), length (4 bytes) and the length's bytes, 4 more when compressed; bytes after them in
 * the file (a disk cache's version) are not sent. The reply is sent in blocks of 512 bytes, the
 * first one starting with the 8-byte header and each later one with a 0xFF byte.
 *
 * The folder holds one file a group, folder/index/group.dat, with the container exactly as the
 * client receives it; folder/255/index.dat are the indexes' reference tables and folder/255/255.dat
 * their CRCs and versions (stored, not compressed: the client reads it in place). Nothing is
 * computed here: a request for a file the folder lacks is logged and gets no reply.
 *
 * Start: java fileserver.FileServer [folder (cache)] [port (43594)] [address (127.0.0.1)]
 */
public class FileServer {

	static final int BLOCK_SIZE = 512;

	final File folder;

	public FileServer(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "cache");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 43594;
		InetAddress address = InetAddress.getByName(args.length > 2 ? args[2] : "127.0.0.1");
		FileServer server = new FileServer(folder);
		try (ServerSocket listener = new ServerSocket(port, 50, address)) {
			System.out.println("file server on " + address.getHostAddress() + ":" + port + ", folder " + folder.getAbsolutePath());
			for (;;) {
				Socket socket = listener.accept();
				new Thread(() -> server.serve(socket), "file server " + socket.getRemoteSocketAddress()).start();
			}
		}
	}

	void serve(Socket socket) {
		try {
			serve(socket, socket.getInputStream());
		} catch (IOException e) {
			System.out.println(socket.getRemoteSocketAddress() + ": " + e);
		}
	}

	/**
	 * One connection, its requests read from input (the socket's stream, or one that gives back
	 * what a caller has already read of it): this thread reads the requests into the two queues, a
	 * second one sends the replies.
	 */
	public void serve(Socket socket, InputStream input) {
		Session session = new Session(socket);
		Thread writer = new Thread(session::sendReplies, Thread.currentThread().getName() + " writer");
		writer.start();
		try (socket) {
			DataInputStream in = new DataInputStream(input);
			byte[] packet = new byte[4];
			for (;;) {
				in.readFully(packet);
				int opcode = packet[0] & 0xff;
				int key = (packet[1] & 0xff) << 16 | (packet[2] & 0xff) << 8 | packet[3] & 0xff;
				if (opcode == 0 || opcode == 1) {
					session.queue(key, opcode == 1);
				} else if (opcode == 2 || opcode == 3) {
					System.out.println(socket.getRemoteSocketAddress() + (opcode == 2 ? " logged in" : " logged out"));
				} else if (opcode == 4) {
					session.xorKey = packet[1];
				} else {
					System.out.println(socket.getRemoteSocketAddress() + ": unknown opcode " + opcode + ", closing");
					break;
				}
			}
		} catch (EOFException closed) {
			// the client closed the connection
		} catch (IOException e) {
			System.out.println(socket.getRemoteSocketAddress() + ": " + e);
		}
		session.close();
	}

	class Session {
		final Socket socket;
		final ArrayDeque<Integer> urgent = new ArrayDeque<>();
		final ArrayDeque<Integer> normal = new ArrayDeque<>();
		volatile byte xorKey;
		boolean closed;

		Session(Socket socket) {
			this.socket = socket;
		}

		synchronized void queue(int key, boolean isUrgent) {
			(isUrgent ? urgent : normal).add(key);
			notifyAll();
		}

		synchronized void close() {
			closed = true;
			notifyAll();
		}

		synchronized Integer next() throws InterruptedException {
			while (!closed && urgent.isEmpty() && normal.isEmpty()) {
				wait();
			}
			if (closed) {
				return null;
			}
			return urgent.isEmpty() ? normal.poll() : urgent.poll();
		}

		void sendReplies() {
			try {
				OutputStream out = socket.getOutputStream();
				for (Integer key; (key = next()) != null;) {
					byte[] reply = reply(key >> 16, key & 0xffff);
					if (reply != null) {
						out.write(reply);
						out.flush();
					}
				}
			} catch (IOException | InterruptedException e) {
				close();
			}
		}

		/**
		 * The reply for one group, split into blocks and xored, or null when the folder lacks the
		 * group or its file is shorter than its length says.
		 */
		byte[] reply(int index, int group) throws IOException {
			File file = new File(new File(folder, Integer.toString(index)), group + ".dat");
			if (!file.isFile()) {
				System.out.println("no file " + file);
				return null;
			}
			byte[] container = Files.readAllBytes(file.toPath());
			int length = container.length < 5 ? -1 : ByteBuffer.wrap(container, 1, 4).getInt();
			long size = length < 0 ? -1 : 5L + length + (container[0] == 0 ? 0 : 4);
			if (size < 0 || size > container.length) {
				System.out.println("file " + file + " is shorter than its length says");
				return null;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			reply.write(index);
			reply.write(group >> 8);
			reply.write(group);
			int inBlock = 3;
			for (int i = 0; i < size; i++) {
				if (inBlock == BLOCK_SIZE) {
					reply.write(0xff);
					inBlock = 1;
				}
				reply.write(container[i]);
				inBlock++;
			}
			byte[] bytes = reply.toByteArray();
			byte key = xorKey;
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] ^= key;
			}
			return bytes;
		}
	}
}
