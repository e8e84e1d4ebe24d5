/*
 * Tests the disk cache at two levels. The first and last tests open the client's cache under a
 * temporary home through CacheFixture and read through a BlockFile archive. The middle two build a
 * DataSource on two BlockStore files and check the sector chains and index entries byte by byte.
 * Disk reads arrive asynchronously: an archive becomes ready only after ResourceQueue.deliverReads
 * hands completed reads to it, so the reopen test polls with a deadline.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The local disk cache: the client's files under user.home, groups written through its sector
 * store and read back after the cache is opened again, and random.dat; then the rules of the
 * sector store (DataSource) and of taking a group read from the disk (BlockFile).
 */
class DiskCacheTest {

	/**
	 * Index 7, whose idx file and fixture data hold group 0.
	 */
	static final int MODELS = 7;

	@Test
	void aGroupWrittenToTheDiskCacheIsReadBackAfterAReopen(@TempDir Path home) throws Exception {
		CacheFixture.open(home);
		File folder = CacheRoot.dir;
		assertTrue(new File(folder, "main_file_cache.dat2").isFile());
		assertTrue(new File(folder, "main_file_cache.idx255").isFile());
		assertTrue(new File(folder, "main_file_cache.idx" + MODELS).isFile());
		// A new random.dat reads as "none" (24 bytes of -1) until the 24 bytes of an id are put in.
		assertTrue(new File(home.toFile(), "random.dat").isFile());
		byte[] none = new byte[24];
		Arrays.fill(none, (byte) -1);
		// Before any id is written, the header reads back as 24 bytes of -1.
		assertArrayEquals(none, CacheManager.readHeader());
		Buffer id = new Buffer(24);
		for (int i = 0; i < 24; i++) {
			id.buffer[i] = (byte) (i + 1);
		}

		// Writes the 24 bytes 1 to 24 as the id.
		RequestHandle.copyToBuffer(id, 0, -134352000);
		CacheFixture.archive(MODELS);
		CacheFixture.written();

		// The client's reset closes the files and opens them again.
		Bounds2.resetClient(1137541175);
		// After the reset reopens the files, the id is still there, so it reached the file on
		// disk.
		assertArrayEquals(Arrays.copyOf(id.buffer, 24), CacheManager.readHeader());
		BlockFile models = ConfigState.createSession(MODELS, true, true, false, false, 0);
		// The reference table for index 7 is stored under 255. Its CRC32 is set as the expected
		// checksum, so the archive takes only a table with that CRC.
		byte[] table = Files.readAllBytes(new File(CacheFixture.data(), "255/" + MODELS + ".dat").toPath());
		CRC32 crc = new CRC32();
		crc.update(table);
		models.setExpectedAll((int) crc.getValue(), 1, 0);
		long end = System.currentTimeMillis() + 10000;
		while (!models.isReady() && System.currentTimeMillis() < end) {
			ResourceQueue.deliverReads();
			Thread.sleep(10);
		}

		assertTrue(models.isReady(), "the group reads from the disk come back");
		byte[] group = Files.readAllBytes(new File(CacheFixture.data(), MODELS + "/0.dat").toPath());
		// The reopened archive's file 0 must equal the fixture's container for group 0 once
		// unpacked.
		assertArrayEquals(BlockFile.unpack(group), Archive.readFile(models, 0, 0, (byte) 0));
	}

	/**
	 * The tag is the index number written into each sector's header. The next test shows that a
	 * DataSource with another tag cannot read these sectors.
	 */
	static DataSource store(Path dir, int tag) throws IOException {
		return new DataSource(tag, new BlockStore(dir.resolve("data").toFile(), "rw", 1L << 30), new BufferedFile(new BlockStore(dir.resolve("index").toFile(), "rw", 1L << 20), 6000, 0), 1000000);
	}

	/**
	 * Byte i is i * 31 + seed, truncated to a byte, so entries with different seeds differ and a
	 * read of the wrong entry fails the compare.
	 */
	static byte[] bytes(int length, int seed) {
		byte[] data = new byte[length];
		for (int i = 0; i < length; i++) {
			data[i] = (byte) (i * 31 + seed);
		}

		return data;
	}

	@Test
	void entriesRunOverChainsOfSectors(@TempDir Path dir) throws Exception {
		DataSource store = store(dir, 7);
		byte[] first = bytes(1300, 1);
		byte[] second = bytes(700, 2);
		assertTrue(store.write(3, first, first.length));
		// Entry 3 takes sectors 1 to 3 and entry 4 sectors 4 and 5. The last sector starts at 5 *
		// 520 = 2600 and holds an 8-byte header plus 700 - 512 = 188 bytes, so the file ends at
		// 2796; a final sector is not padded.
		assertTrue(store.write(4, second, second.length));
		// 1300 bytes take three 520-byte sectors (512 + 512 + 276), from sector 1 on; 700 two.
		assertEquals(520L * 5 + 8 + 700 - 512, store.store.length(0));
		assertArrayEquals(first, store.readGuarded(3, (byte) 1));
		assertArrayEquals(second, store.readGuarded(4, (byte) 1));

		// A shorter entry goes over the old chain; a longer one goes on from its end.
		byte[] shorter = bytes(600, 3);
		assertTrue(store.write(3, shorter, shorter.length));
		// 600 bytes fit in 2 of entry 3's old 3 sectors, so the file does not grow.
		assertEquals(520L * 5 + 8 + 700 - 512, store.store.length(0));
		assertArrayEquals(shorter, store.readGuarded(3, (byte) 1));
		byte[] longer = bytes(2000, 4);
		// 2000 bytes need 4 sectors (3 * 512 = 1536 is too few), one more than the old chain has.
		// Entry 4 still reading back shows its sectors were not taken.
		assertTrue(store.write(3, longer, longer.length));
		assertArrayEquals(longer, store.readGuarded(3, (byte) 1));
		assertArrayEquals(second, store.readGuarded(4, (byte) 1));

		// Ids above 65535 have a 10-byte sector header and 510 bytes of data a sector.
		byte[] large = bytes(1100, 5);
		// The file length is rounded up to a whole number of 520-byte sectors, where the new entry
		// starts.
		long start = (store.store.length(0) + 519) / 520 * 520;
		assertTrue(store.write(70000, large, large.length));
		// 1100 = 510 + 510 + 80: two full sectors, then a last one of 10 header bytes plus 80 data
		// bytes.
		assertEquals(start + 520L * 2 + 10 + 1100 - 1020, store.store.length(0));
		assertArrayEquals(large, store.readGuarded(70000, (byte) 1));
	}

	@Test
	void indexEntriesAndSectorHeadersAreChecked(@TempDir Path dir) throws Exception {
		DataSource store = store(dir, 7);
		byte[] data = bytes(1000, 6);
		assertTrue(store.write(2, data, data.length));
		// The entry of id 2: length 1000 and first sector 1, six bytes at 12.
		byte[] entry = new byte[6];
		// Index entries are 6 bytes each, so id 2's entry starts at 2 * 6 = 12.
		store.util.seek(12);
		store.util.readBytes(entry, 0, 6, 286363254);
		// Bytes 0, 3, 232 give the length 3 * 256 + 232 = 1000; bytes 0, 0, 1 give sector 1.
		assertArrayEquals(new byte[] {0, 3, (byte) 232, 0, 0, 1}, entry);
		// No entry past the index's end, and an empty entry in it, read as nothing.
		assertNull(store.readGuarded(5, (byte) 1));
		// Only ids up to 2 have been written (index bytes 0 to 17), so id 5 lies past the end; id
		// 0's entry is all zero.
		assertNull(store.readGuarded(0, (byte) 1));

		// The same sectors read under another index's tag, or as another id's, are not taken.
		DataSource other = new DataSource(8, store.store, store.util, 1000000);
		assertNull(other.readGuarded(2, (byte) 1));
		// Copying id 2's entry into id 1's slot at offset 6 leads id 1 to sectors whose headers
		// name id 2, so the read is refused, while id 2 still reads.
		store.util.seek(6);
		store.util.write(entry, 0, 6);
		assertNull(store.readGuarded(1, (byte) 1));
		assertArrayEquals(data, store.readGuarded(2, (byte) 1));
	}

	@Test
	void aGroupReadFromTheDiskIsTakenOnlyWithItsChecksumAndVersion(@TempDir Path home) throws Exception {
		CacheFixture.open(home);
		BlockFile models = CacheFixture.archive(MODELS);
		byte[] container = Files.readAllBytes(new File(CacheFixture.data(), MODELS + "/0.dat").toPath());
		// Adds a two-byte trailer reading 1 as the version. This container is accepted, while the
		// same one with a trailer of 2 is not.
		byte[] good = Arrays.copyOf(container, container.length + 2);
		good[good.length - 1] = 1;
		// The ready flag is cleared first, so the assertion shows that this call set it.
		models.blockReady[0] = false;
		models.onDataReceived(models.dataSource, 0, good, false, 0);
		assertTrue(models.blockReady[0]);

		byte[] otherVersion = good.clone();
		otherVersion[otherVersion.length - 1] = 2;
		models.onDataReceived(models.dataSource, 0, otherVersion, false, 0);
		assertFalse(models.blockReady[0]);

		byte[] damaged = good.clone();
		// Flipping one bit in the body leaves the version trailer as it is; the group is still
		// refused because its checksum no longer matches.
		damaged[6] ^= 1;
		models.onDataReceived(models.dataSource, 0, damaged, false, 0);
		assertFalse(models.blockReady[0]);
	}
}
