/*
 * Sets up the client's disk cache for tests. data() builds the cache-data folder once per JVM and
 * keeps it in a static. open() points user.home at the test's folder and resets the globals a
 * client start resets. archive() then feeds one archive's reference table and groups through
 * BlockFile.writeBlockTo, as the file server's replies would. written() polls ResourceQueue.queue
 * until the disk worker has drained it; archive() needs that before it delivers the queued reads.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import host.RecordingCallbacks;

/**
 * The client's disk cache in a home folder of the test's, opened as the client opens it, and
 * filled from the folder the cache-data stand-in (stubs/cachedata) writes for the file server.
 */
final class CacheFixture {

	/**
	 * Shared by every test in the JVM: null until the first data() call, then reused, so the
	 * folder is built only once.
	 */
	private static File data;

	private CacheFixture() {
	}

	/**
	 * The cache data stand-in's folder, written once per run.
	 */
	static File data() throws IOException {
		if (data == null) {
			Path folder = Files.createTempDirectory("cachedata");
			cachedata.CacheBuilder.main(new String[] {folder.toString()});
			data = folder.toFile();
		}

		return data;
	}

	/**
	 * A client as its host makes it, then the reset its start runs (client.onInit), which opens
	 * the disk cache and random.dat under home.
	 */
	static client open(Path home) {
		// Set first, because the reset below opens the cache and random.dat under this home.
		System.setProperty("user.home", home.toString());
		// As in a new process: random.dat is opened anew.
		CacheManager.randomFile = null;
		client applet = new client();
		applet.setCallbacks(new RecordingCallbacks());
		ModelInfo.friendsIgnoreManager = new FriendsIgnoreManager(Priority2.DEFAULT);
		Scheduler.cacheLoader = new CacheLoader2();
		Bounds2.resetClient(1137541175);
		return applet;
	}

	/**
	 * The archive as the loading job creates it, filled as the file server's replies fill it
	 * (CacheLoader2 hands each to BlockFile.writeBlockTo): its reference table, then each group
	 * with the two spare bytes its version is put in.
	 */
	static BlockFile archive(int id) throws IOException, InterruptedException {
		BlockFile archive = ConfigState.createSession(id, true, true, false, false, 0);
		// The reference table comes from folder 255, in the file named after the archive id.
		BlockFile.writeBlockTo(archive, id, Files.readAllBytes(new File(data(), "255/" + id + ".dat").toPath()), true, false, (byte) 0);
		// The table queues a disk read of each group; as in the loading state, they come back
		// (empty in a new home) and the tick hands them on before the file server's groups come.
		// One handed on after its group was written would mark that group missing again.
		written();
		ResourceQueue.deliverReads();
		// Each file in the archive's folder is one group named by its id; for example, 12.dat
		// becomes group 12.
		for (File group : new File(data(), Integer.toString(id)).listFiles()) {
			byte[] container = Files.readAllBytes(group.toPath());
			int groupId = Integer.parseInt(group.getName().replace(".dat", ""));
			// A 40-byte container is written as 42 bytes, and the last two are zero.
			BlockFile.writeBlockTo(archive, groupId, Arrays.copyOf(container, container.length + 2), false, false, (byte) 0);
		}

		return archive;
	}

	/**
	 * Waits until the disk worker has written every queued group.
	 */
	static void written() throws InterruptedException {
		// Polls every 10 ms with no time limit. It holds the queue's lock only for the emptiness
		// check, so the worker can keep taking from the queue in between.
		while (true) {
			synchronized (ResourceQueue.queue) {
				if (ResourceQueue.queue.isEmpty()) {
					return;
				}
			}

			Thread.sleep(10);
		}
	}
}
