/*
 * Tests how the client fetches and checks archives. The first test runs the whole client against a
 * file server over a cache-data folder and records the loading percentage until state 10 appears.
 * The other tests build containers and reference tables byte by byte with the static helpers
 * below, then drive the loader, a BlockFile or unpack directly. The checksum test serves a group
 * with one altered byte, expects the connection to be dropped with a nonzero key, then restores
 * the group and reconnects.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

import fileserver.FileServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The loading job fetches every archive from the file server (the stand-in, over the
 * cache-data folder), each checked against the CRC and version the server's tables give, while
 * the loading bar counts up; then the rules the fetching rests on.
 */
class ArchiveFetchTest {

	@Test
	void theLoadingJobFetchesAndChecksEveryArchive(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withFileServer(home, CacheFixture.data())) {
			List<Integer> progress = new ArrayList<>();
			// The loop polls until state 10 has been seen, with a limit of 60. It appends
			// loadingProgress only when it differs from the last entry, so readings of 40, 40, 55
			// record 40 then 55.
			ClientRun.await("the title screen", 60, () -> {
				int percent = client.loadingProgress;
				if (progress.isEmpty() || progress.get(progress.size() - 1) != percent) {
					progress.add(percent);
				}
				return run.states().contains(10);
			});
			// Each recorded step must be at least the one before it, and the last must be exactly
			// 100.
			for (int i = 1; i < progress.size(); i++) {
				assertTrue(progress.get(i) >= progress.get(i - 1), "the bar only grows: " + progress);
			}
			assertEquals(100, (int) progress.get(progress.size() - 1));
			// Every archive must end fully ready at 100 percent, not just the ones the title
			// screen needs.
			for (int id = 0; id < client.ARCHIVE_COUNT; id++) {
				BlockFile archive = client.archives[id];
				assertTrue(archive.isReady(), "archive " + id);
				assertEquals(100, BlockFile.percentReady(archive), "archive " + id);
			}
			// What the archives hold is the server's: the chat codec's table and the fonts came.
			assertNotNull(GcMonitor.encoder);
			assertNotNull(client.boldFont);
		}
	}

	/**
	 * A container as the file server sends it: stored (0), bzip2 (1) or gzip (2), with the
	 * packed and the unpacked length.
	 */
	static byte[] container(int compression, byte[] packed, int unpackedLength) throws IOException {
		// The layout is one compression byte and the packed length as an int. The unpacked length
		// follows only when compression is not 0, then the packed bytes. A stored container of n
		// bytes is 5 + n long, and a compressed one is 9 + n.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(compression);
		out.writeInt(packed.length);
		if (compression != 0) {
			out.writeInt(unpackedLength);
		}
		out.write(packed);
		return bytes.toByteArray();
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		// getValue gives 0 to 2^32 - 1, and the cast keeps the low 32 bits. A CRC of 0x80000000 or
		// more therefore becomes negative, as a four-byte big-endian int would read.
		return (int) crc.getValue();
	}

	/**
	 * A reference table (protocol 6, version 1) of one group, 0, of one file, with the group's
	 * CRC and version 1.
	 */
	static byte[] table(int groupCrc) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The fields are protocol 6, version 1, a zero byte, group count 1, group id 0, the CRC,
		// group version 1, file count 1 and file id 0. They are wrapped in a stored container.
		out.writeByte(6);
		out.writeInt(1);
		out.writeByte(0);
		out.writeShort(1);
		out.writeShort(0);
		out.writeInt(groupCrc);
		out.writeInt(1);
		out.writeShort(1);
		out.writeShort(0);
		return container(0, bytes.toByteArray(), 0);
	}

	static void write(File folder, String name, byte[] data) throws IOException {
		File file = new File(folder, name);
		// Creates the numbered folder, such as 255 for "255/255.dat", before writing into it.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
	}

	/**
	 * A new connection of the loader to the file server at port, as the loading job opens it.
	 */
	static void connect(CacheLoader2 loader, int port) throws IOException {
		Connection stream = Connection.open(new Socket(InetAddress.getLoopbackAddress(), port), 40000, 5000);
		CacheLoader2.reconnect(loader, stream, true);
	}

	@Test
	void aGroupFailingItsChecksumDropsTheConnectionAndTheNextOneIsKeyed(@TempDir Path dir) throws Exception {
		File folder = dir.toFile();
		byte[] file = "the group's one file".getBytes(StandardCharsets.UTF_8);
		byte[] group = container(0, file, 0);
		byte[] table = table(crc(group));
		ByteArrayOutputStream master = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(master);
		// The master table has one entry: the reference table's CRC and version 1. It is stored as
		// 255/255.dat beside the reference table 255/0.dat and the group 0/0.dat.
		out.writeInt(crc(table));
		out.writeInt(1);
		write(folder, "255/255.dat", container(0, master.toByteArray(), 0));
		write(folder, "255/0.dat", table);
		byte[] damaged = group.clone();
		// Byte 7 is the third payload byte after the stored container's 5-byte header. Flipping it
		// changes the group's CRC but not its length fields.
		damaged[7] ^= 1;
		write(folder, "0/0.dat", damaged);

		// Port 0 lets the system choose a free port, and binding to loopback keeps the test local.
		try (ServerSocket listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			FileServer server = new FileServer(folder);
			// A daemon thread accepts connections and serves each one on its own thread. The
			// accept thread ends when the try block closes the listener and accept throws.
			Thread accepting = new Thread(() -> {
				try {
					while (true) {
						Socket socket = listener.accept();
						new Thread(() -> {
							try {
								server.serve(socket, socket.getInputStream());
							} catch (IOException e) {
							}
						}).start();
					}
				} catch (IOException e) {
				}
			});
			accepting.setDaemon(true);
			accepting.start();

			CacheLoader2 loader = new CacheLoader2();
			connect(loader, listener.getLocalPort());
			BlockFile archive = new BlockFile(null, null, loader, 0, true, true, true, false, false);
			// The master table, then the reference table its CRC names.
			ClientRun.await("the reference table", 10, () -> loader.tickTransfer((byte) 0) && archive.isReady());
			// While group 0 is absent the call returns null. The next wait is for the tick that
			// reports the altered group.
			assertNull(Archive.loadFile(archive, 0, 0, (byte) 0));
			ClientRun.await("the damaged group", 10, () -> !loader.tickTransfer((byte) 0));
			// On the failed check the connection is cleared, xorKey becomes nonzero and the
			// group's slot stays empty.
			assertNull(loader.connection);
			assertNotEquals(0, loader.xorKey);
			assertNull(archive.blockData[0]);

			// The next connection announces the key, the server keys its replies with it, and the
			// group asked for before comes again, sound this time.
			write(folder, "0/0.dat", group);
			connect(loader, listener.getLocalPort());
			ClientRun.await("the group", 10, () -> loader.tickTransfer((byte) 0) && archive.blockData[0] != null);
			assertArrayEquals(file, Archive.loadFile(archive, 0, 0, (byte) 0));
		}
	}

	@Test
	void storedGzipAndBzip2ContainersUnpack() throws Exception {
		byte[] text = "Compressed by bzip2, block after block.".getBytes(StandardCharsets.US_ASCII);
		assertArrayEquals(text, BlockFile.unpack(container(0, text, 0)));

		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
			out.write(text);
		}
		// A gzip container carries text.length as the unpacked length, and so does the bzip2
		// container below.
		assertArrayEquals(text, BlockFile.unpack(container(2, gzip.toByteArray(), text.length)));

		// bzip2 -1 of the text, less its "BZh1" header, which the containers leave out.
		byte[] bzip2 = HexFormat.of().parseHex("31415926535920d21c730000041d804005100008003f2edc30200021a8034019321468c81a34c8d3303bad66844e0837e5c6d8c182508ad9e6a0d61f17724538509020d21c73");
		assertArrayEquals(text, BlockFile.unpack(container(1, bzip2, text.length)));
	}

	@Test
	void aReferenceTableFromTheDiskIsTakenOnlyWithTheMasterTablesChecksumAndVersion(@TempDir Path home) throws Exception {
		CacheFixture.open(home);
		byte[] table = table(0);
		byte[] newer = table.clone();
		// The version int follows the container's 5 bytes and the protocol byte.
		newer[9] = 2;
		BlockFile archive = ConfigState.createSession(0, true, true, true, false, 0);
		// These expectations match the unaltered table: its CRC and version 1.
		archive.expectedCrc = crc(table) * -280128095;
		archive.expectedVersion = 1 * 118462713;

		// The loader's urgent count is taken before the calls, to show afterwards that a request
		// went out.
		int queued = Scheduler.cacheLoader.urgentCount * -1564712929;
		// The altered table's CRC differs from the expected one, so it is rejected.
		archive.onDataReceived(archive.indexSource, 0, newer, true, 0);
		assertNull(archive.blockData, "another version");
		// Now the CRC matches, but version 2 is not the expected 1. The table is still rejected,
		// and a fetch from the server is queued.
		archive.expectedCrc = crc(newer) * -280128095;
		archive.onDataReceived(archive.indexSource, 0, newer, true, 0);
		assertNull(archive.blockData, "the master table's version is 1");
		assertTrue(Scheduler.cacheLoader.urgentCount * -1564712929 > queued, "asked of the server");

		archive.expectedCrc = crc(table) * -280128095;
		// The table matches in both CRC and version, so it is accepted and blockData is filled.
		archive.onDataReceived(archive.indexSource, 0, table, true, 0);
		assertNotNull(archive.blockData);
		assertFalse(archive.blockData.length == 0);
	}
}
