/*
 * Runs one low-priority background thread that takes queued URL requests one at a time and hands
 * each to the subclass's process method. It also offers helpers to set up a connection, read the
 * whole response body into the request's data field and record the HTTP status in lastVersion. The
 * queue and the stopped flag are the shared state: callers add under the object's monitor and
 * notify, while the worker polls under the same monitor and waits when the queue is empty. The
 * constructor starts the thread, and stop or shutdown ends it. A static helper also opens the
 * preferences store.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.LinkedList;
import java.util.Queue;

public abstract class RequestWorker implements Runnable {
	final static int maxRetries = 6;
	/**
	 * Volatile so the loops see a stop request without taking the lock; it is checked before each
	 * poll, so anything still queued once it is set is never processed.
	 */
	volatile boolean stopped;
	final Thread thread;
	/**
	 * Holds pending UrlResource entries; every read and write of it happens inside
	 * synchronized(this), which is also the monitor used for wait and notify.
	 */
	Queue queue = new LinkedList();
	/**
	 * Stored as the constructor argument times a constant; the connection setup methods multiply
	 * it again before writing it into the User-Agent header.
	 */
	int clientVersion;

	static final int bufferSize = 512;

	@Override
	public void run() {
		try {
			while (!stopped) {
				try {
					UrlResource e;
					// Polling and waiting share the lock that enqueueing holds while adding and
					// notifying, so an item added after a null poll cannot arrive before wait
					// begins and be missed.
					synchronized (this) {
						e = (UrlResource) queue.poll();
						if (e == null) {
							try {
								this.wait();
							} catch (InterruptedException ignored) {
							}
							// After any wake-up (a new item, a stop request or an interrupt) the
							// loop starts over, so stopped is checked again before the next poll.
							continue;
						}
					}

					// process runs outside the lock so new requests can be queued while one is
					// being handled.
					this.process(e, 1399223766);
				} catch (Exception ex) {
					// A failure in one request is reported and the loop moves on to the next.
					TileRegion.reportError((String) null, ex, -374353873);
				}
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "ep.run(" + ')');
		}
	}

	/**
	 * Fills urlResource.data with the full body and stores the scaled status code in lastVersion,
	 * using the passed worker only for responseCodeChecked.
	 */
	public static void readResponseBody(RequestWorker workerGroup, URLConnection connection, UrlResource urlResource) {
		if (workerGroup == null) {
			workerGroup.processQueue();
			return;
		}
		DataInputStream dataInputStream = null;

		try {
			int length = connection.getContentLength();
			dataInputStream = new DataInputStream(connection.getInputStream());
			byte[] data;
			// A known Content-Length gets an exactly sized array filled by readFully, which throws
			// if the stream ends early, so a short body ends with data null.
			if (length >= 0) {
				data = new byte[length];
				dataInputStream.readFully(data);
			} else {
				data = new byte[0];
				byte[] buffer = BufferPool.allocateBuffer(5000);
				int read;
				for (read = dataInputStream.read(buffer); read > -1; read = dataInputStream.read(buffer)) {
					byte[] combined = new byte[read + data.length];
					System.arraycopy(data, 0, combined, 0, data.length);
					System.arraycopy(buffer, 0, combined, data.length, read);
					data = combined;
				}
				BufferPool.recycleBuffer(buffer);
			}
			urlResource.data = data;
		} catch (IOException ex) {
			urlResource.data = null;
		} finally {
			// Runs on every exit, so the status is recorded even when reading failed; the stored
			// value is the code times a constant.
			urlResource.lastVersion = workerGroup.responseCodeChecked(connection, (byte) 1) * -489137997;
		}

		// The stream is closed only if getInputStream succeeded, and a failure to close is
		// ignored.
		if (null != dataInputStream) {
			try {
				dataInputStream.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Prefers preferences<suffix>.dat in the cache directory, then a prefixed file in
	 * RangeSlot.label named with the game, suffix and a build tag, and finally opens the
	 * cache-directory file. A non-negative signature throws IllegalStateException as soon as one
	 * of the guarded branches is reached.
	 */
	public static BlockStore openPreferences(String suffix, String game, boolean ignoreLegacy, byte signature) {
		try {
			File preferencesFile = new File(CacheRoot.dir, "preferences" + suffix + ".dat");

			if (preferencesFile.exists()) {
				if (signature >= 0) {
					throw new IllegalStateException();
				}

				// If the existing file cannot be opened, the method falls through to the other
				// candidates instead of failing.
				try {
					return new BlockStore(preferencesFile, "rw", 10000L);
				} catch (IOException ignored) {
				}
			}

			// The build tag comes from PriorityHeapQueue.instanceCount scaled by a constant: 33
			// gives _rc, 34 gives _wip, and any other value leaves it empty.
			String buildSuffix = "";
			if (PriorityHeapQueue.instanceCount * 617338029 == 33) {
				if (signature >= 0) {
					throw new IllegalStateException();
				}

				buildSuffix = "_rc";
			} else if (34 == PriorityHeapQueue.instanceCount * 617338029) {
				buildSuffix = "_wip";
			}

			File legacyFile = new File(RangeSlot.label, "jagex_" + game + "_preferences" + suffix + buildSuffix + ".dat");
			// The home-directory file is looked at only when ignoreLegacy is false.
			if (!ignoreLegacy) {
				if (signature >= 0) {
					throw new IllegalStateException();
				}

				if (legacyFile.exists()) {
					if (signature >= 0) {
						throw new IllegalStateException();
					}

					try {
						return new BlockStore(legacyFile, "rw", 10000L);
					} catch (IOException ignored) {
					}
				}
			}

			// Reached when neither existing file was usable; it opens the cache-directory file
			// with mode rw and turns an IOException into an unchecked RuntimeException.
			try {
				return new BlockStore(preferencesFile, "rw", 10000L);
			} catch (IOException ex) {
				throw new RuntimeException();
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "ep.af(" + ')');
		}
	}

	/**
	 * Instance form of the body reader with the same sizing rules; labeled blocks make each exit
	 * set lastVersion exactly once.
	 */
	void readResponse(URLConnection connection, UrlResource resource) {
		DataInputStream dataInputStream = null;

		// Success breaks out of assigned, skipping the statement after readFailed. An IOException
		// nulls data and breaks out of readFailed to reach that statement. Both paths store the
		// status times the same constant.
		assigned: {
			readFailed: {
				try {
					try {
						int length = connection.getContentLength();

						dataInputStream = new DataInputStream(connection.getInputStream());
						byte[] data;
						if (length >= 0) {
							data = new byte[length];
							dataInputStream.readFully(data);
						} else {
							data = new byte[0];
							byte[] tmp = BufferPool.allocateBuffer(5000);

							int read;
							for (read = dataInputStream.read(tmp); read > -1; read = dataInputStream.read(tmp)) {
								byte[] combined = new byte[data.length + read];
								System.arraycopy(data, 0, combined, 0, data.length);
								System.arraycopy(tmp, 0, combined, data.length, read);
								data = combined;
							}

							BufferPool.recycleBuffer(tmp);
						}

						resource.data = data;
					} catch (IOException ex) {
						resource.data = null;
						break readFailed;
					}
				} catch (Throwable t) {
					// Any other throwable still records the status before being rethrown, here
					// with a different multiplier from the two normal paths.
					resource.lastVersion = 896865882 * responseCodeChecked(connection, (byte) 1);
					throw t;
				}
				resource.lastVersion = responseCodeChecked(connection, (byte) 1) * -489137997;
				break assigned;
			}
			resource.lastVersion = responseCodeChecked(connection, (byte) 1) * -489137997;
		}

		if (null != dataInputStream) {
			try {
				dataInputStream.close();
			} catch (IOException ignored) {
			}
		}

	}

	/**
	 * Returns the HTTP status of connection, or a default derived from UrlResource.lastId when the
	 * connection is null, is not HTTP, or getResponseCode throws an IOException. A signature other
	 * than 1 with a non-null connection throws IllegalStateException; every call in this class
	 * passes 1.
	 */
	int responseCodeChecked(URLConnection connection, byte signature) {
		try {
			int responseCode = UrlResource.lastId * -1433239355;
			if (connection != null) {
				if (signature != 1) {
					throw new IllegalStateException();
				}

				try {
					if (connection instanceof HttpURLConnection) {
						if (signature != 1) {
							throw new IllegalStateException();
						}

						responseCode = ((HttpURLConnection) connection).getResponseCode();
					}
				} catch (IOException ignored) {
				}
			}

			return responseCode;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "ep.an(" + ')');
		}
	}

	/**
	 * Sets five-second connect and read timeouts, disables caching, asks the server to close after
	 * the response and sends a User-Agent built from clientVersion. It must run before connecting,
	 * since the cache and request-property setters throw IllegalStateException once connected. Its
	 * clientVersion multiplier differs from prepareConnection and initConnection.
	 */
	void configureConnection(URLConnection connection) {
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setUseCaches(false);
		connection.setRequestProperty("Connection", "close");
		connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + -1631610985 * clientVersion);
	}

	/**
	 * Called by the queue loops for each dequeued resource, outside the lock; an exception it
	 * throws is reported and does not end the loop.
	 */
	abstract void process(UrlResource resource, int signature) throws IOException;

	/**
	 * Enqueues a URL for processing, returns the created UrlResource
	 */
	public UrlResource enqueueRequest(URL url) {
		UrlResource urlResource = new UrlResource(url);
		// Adding and notifying under the lock the worker waits on wakes it if it is blocked on an
		// empty queue.
		synchronized (this) {
			queue.add(urlResource);
			this.notify();
		}
		return urlResource;
	}

	/**
	 * Same consumer loop as run, but it runs on the caller's thread until stopped is set, so it
	 * competes with the worker thread for queued items.
	 */
	public void processQueue() {
		while (!stopped) {
			try {
				UrlResource e;
				synchronized (this) {
					e = (UrlResource) queue.poll();
					if (e == null) {
						try {
							this.wait();
						} catch (InterruptedException ignored) {
						}
						continue;
					}
				}

				this.process(e, 1025551280);
			} catch (Exception ex) {
				TileRegion.reportError((String) null, ex, -310350540);
			}
		}

	}

	public static void readPayload(RequestWorker workerGroup, URLConnection connection, UrlResource urlResource) {
		if (workerGroup == null) {
			workerGroup.readResponse(connection, urlResource);
		}
		DataInputStream dataInputStream = null;

		try {
			int length = connection.getContentLength();
			dataInputStream = new DataInputStream(connection.getInputStream());
			byte[] data;
			if (length >= 0) {
				data = new byte[length];
				dataInputStream.readFully(data);
			} else {
				data = new byte[0];
				byte[] buffer = BufferPool.allocateBuffer(5000);
				int read;
				for (read = dataInputStream.read(buffer); read > -1; read = dataInputStream.read(buffer)) {
					byte[] combined = new byte[read + data.length];
					System.arraycopy(data, 0, combined, 0, data.length);
					System.arraycopy(buffer, 0, combined, data.length, read);
					data = combined;
				}
				BufferPool.recycleBuffer(buffer);
			}
			urlResource.data = data;
		} catch (IOException ex) {
			urlResource.data = null;
		} finally {
			urlResource.lastVersion = workerGroup.responseCodeChecked(connection, (byte) 1) * -489137997;
		}

		if (null != dataInputStream) {
			try {
				dataInputStream.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Another copy of the consumer loop; only the constants given to process and reportError
	 * differ.
	 */
	public void drainQueue() {
		while (!stopped) {
			try {
				UrlResource e;
				synchronized (this) {
					e = (UrlResource) queue.poll();
					if (e == null) {
						try {
							this.wait();
						} catch (InterruptedException ignored) {
						}
						continue;
					}
				}

				this.process(e, 2043231354);
			} catch (Exception ex) {
				TileRegion.reportError((String) null, ex, 1753057109);
			}
		}

	}

	/**
	 * Another copy of the consumer loop; only the constants given to process and reportError
	 * differ.
	 */
	public void pumpQueue() {
		while (!stopped) {
			try {
				UrlResource i;
				synchronized (this) {
					i = (UrlResource) queue.poll();
					if (i == null) {
						try {
							this.wait();
						} catch (InterruptedException ignored) {
						}
						continue;
					}
				}

				this.process(i, 1029567049);
			} catch (Exception ex) {
				TileRegion.reportError((String) null, ex, -919999623);
			}
		}

	}

	/**
	 * Same as readResponse, except that every path, including the rethrow, stores the status with
	 * the same multiplier.
	 */
	void readStream(URLConnection connection, UrlResource resource) {

		DataInputStream dataInputStream = null;
		assigned: {
			readFailed: {
				try {
					try {
						int contentLength = connection.getContentLength();
						dataInputStream = new DataInputStream(connection.getInputStream());
						byte[] rsre;
						if (contentLength >= 0) {
							rsre = new byte[contentLength];
							dataInputStream.readFully(rsre);
						} else {
							rsre = new byte[0];
							byte[] buffer = BufferPool.allocateBuffer(5000);

							int n;
							for (n = dataInputStream.read(buffer); n > -1; n = dataInputStream.read(buffer)) {
								byte[] tmp = new byte[n + rsre.length];
								System.arraycopy(rsre, 0, tmp, 0, rsre.length);
								System.arraycopy(buffer, 0, tmp, rsre.length, n);
								rsre = tmp;
							}
							BufferPool.recycleBuffer(buffer);
						}
						resource.data = rsre;
					} catch (IOException e) {
						resource.data = null;
						break readFailed;
					}
				} catch (Throwable t) {
					resource.lastVersion = responseCodeChecked(connection, (byte) 1) * -489137997;
					throw t;
				}
				resource.lastVersion = responseCodeChecked(connection, (byte) 1) * -489137997;
				break assigned;
			}
			resource.lastVersion = responseCodeChecked(connection, (byte) 1) * -489137997;
		}

		if (null != dataInputStream) {
			try {
				dataInputStream.close();
			} catch (IOException ignored) {
			}
		}

	}

	/**
	 * Same lookup as responseCodeChecked, without the signature check or the error wrapping.
	 */
	int responseCode(URLConnection connection) {
		int responseCode = UrlResource.lastId * -1433239355;

		if (connection != null) {
			try {
				if (connection instanceof HttpURLConnection) {
					responseCode = ((HttpURLConnection) connection).getResponseCode();
				}
			} catch (IOException ignored) {
			}
		}
		return responseCode;
	}

	/**
	 * Same lookup as responseCode.
	 */
	int statusCode(URLConnection connection) {
		int statusCode = UrlResource.lastId * -1433239355;

		if (connection != null) {
			try {
				if (connection instanceof HttpURLConnection) {
					statusCode = ((HttpURLConnection) connection).getResponseCode();
				}
			} catch (IOException ignored) {
			}
		}
		return statusCode;
	}

	/**
	 * Same settings as configureConnection, but with the clientVersion multiplier that
	 * initConnection also uses.
	 */
	void prepareConnection(URLConnection connection) {

		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setUseCaches(false);
		connection.setRequestProperty("Connection", "close");
		connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + 877248441 * clientVersion);
	}

	public UrlResource queueRequest(URL url) {
		UrlResource urlResource = new UrlResource(url);
		synchronized (this) {
			queue.add(urlResource);
			notify();

		}
		return urlResource;
	}

	/**
	 * Same as prepareConnection; signature is not read, and runtime failures are wrapped with a
	 * method tag.
	 */
	void initConnection(URLConnection connection, int signature) {
		try {
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setUseCaches(false);
			connection.setRequestProperty("Connection", "close");
			connection.setRequestProperty("User-Agent", "OldSchoolRuneScape/" + 877248441 * clientVersion);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "ep.ae(" + ')');
		}
	}

	/**
	 * Same as queueRequest; signature is not read.
	 */
	public UrlResource queueRequestChecked(URL url, int signature) {
		try {
			UrlResource urlResource = new UrlResource(url);
			synchronized (this) {
				queue.add(urlResource);
				notify();
			}
			return urlResource;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "ep.as(" + ')');
		}
	}

	/**
	 * Static counterpart of readIfActive that uses worker only for the status lookup. A signature
	 * at or above 2011900244 returns before data is assigned, either just before a known-length
	 * body is read or after the first chunk of an unknown-length one, leaving data and lastVersion
	 * unchanged. If it gets past those points, it throws IllegalStateException when closing the
	 * stream.
	 */
	public static void readResponseIfCurrent(RequestWorker worker, URLConnection connection, UrlResource resource, int signature) {
		if (worker == null) {
			worker.readIfActive(connection, resource, signature);
		}
		try {
			DataInputStream dataInputStream = null;
			try {
				try {
					int length = connection.getContentLength();
					dataInputStream = new DataInputStream(connection.getInputStream());
					byte[] data;
					if (length < 0) {
						data = new byte[0];
						byte[] tmp = BufferPool.allocateBuffer(5000);
						int read;
						for (read = dataInputStream.read(tmp); read > -1; read = dataInputStream.read(tmp)) {
							if (signature >= 2011900244) {
								return;
							}

							byte[] combined = new byte[read + data.length];
							System.arraycopy(data, 0, combined, 0, data.length);
							System.arraycopy(tmp, 0, combined, data.length, read);
							data = combined;
						}

						BufferPool.recycleBuffer(tmp);
					} else {
						if (signature >= 2011900244) {
							return;
						}

						data = new byte[length];
						dataInputStream.readFully(data);
					}

					resource.data = data;
				} catch (IOException ex) {
					resource.data = null;
				}
			} catch (Throwable t) {
				resource.lastVersion = worker.responseCodeChecked(connection, (byte) 1) * -489137997;
				throw t;
			}
			resource.lastVersion = worker.responseCodeChecked(connection, (byte) 1) * -489137997;

			if (null != dataInputStream) {
				if (signature >= 2011900244) {
					throw new IllegalStateException();
				}

				try {
					dataInputStream.close();
				} catch (IOException ignored) {
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "ep.af(" + ')');
		}
	}

	/**
	 * Starts the worker at minimum priority as soon as the object is built; clientVersion is
	 * written after the start.
	 */
	RequestWorker(int version) {
		this.thread = new Thread(this);
		this.thread.setPriority(1);
		this.thread.start();
		this.clientVersion = -1530751351 * version;
	}

	/**
	 * Sets stopped, wakes a worker blocked in wait so it rechecks the flag and leaves its loop,
	 * then joins the thread. An interrupt while joining ends the wait early and is ignored.
	 * Requests still queued are left unprocessed.
	 */
	public void shutdown() {
		this.stopped = true;

		try {
			synchronized (this) {
				this.notify();
			}

			this.thread.join();
		} catch (InterruptedException ignored) {
		}

	}

	/**
	 * Static form of readResponse; the passed worker is used only to look up the status code.
	 */
	public static void readBody(RequestWorker workerGroup, URLConnection connection, UrlResource urlResource) {
		if (workerGroup == null) {
			workerGroup.readResponse(connection, urlResource);
			return;
		}
		DataInputStream dataInputStream = null;

		assigned: {
			readFailed: {
				try {
					try {
						int length = connection.getContentLength();
						dataInputStream = new DataInputStream(connection.getInputStream());
						byte[] data;
						if (length >= 0) {
							data = new byte[length];
							dataInputStream.readFully(data);
						} else {
							data = new byte[0];
							byte[] buffer = BufferPool.allocateBuffer(5000);
							for (int read1 = dataInputStream.read(buffer); read1 > -1; read1 = dataInputStream.read(buffer)) {
								byte[] combined = new byte[read1 + data.length];
								System.arraycopy(data, 0, combined, 0, data.length);
								System.arraycopy(buffer, 0, combined, data.length, read1);
								data = combined;
							}
							BufferPool.recycleBuffer(buffer);
						}
						urlResource.data = data;
					} catch (IOException ex) {
						urlResource.data = null;
						break readFailed;
					}
				} catch (Throwable t) {
					urlResource.lastVersion = workerGroup.responseCodeChecked(connection, (byte) 1) * -489137997;
					throw t;
				}
				urlResource.lastVersion = workerGroup.responseCodeChecked(connection, (byte) 1) * -489137997;
				break assigned;
			}
			urlResource.lastVersion = workerGroup.responseCodeChecked(connection, (byte) 1) * -489137997;
		}

		if (null != dataInputStream) {
			try {
				dataInputStream.close();
			} catch (IOException ignored) {
			}
		}
	}

	abstract void handleError(UrlResource resource) throws IOException;

	abstract void handleSuccess(UrlResource resource) throws IOException;

	abstract void handleComplete(UrlResource resource) throws IOException;

	/**
	 * Same as shutdown, with runtime failures wrapped with a method tag.
	 */
	public void stop(int signature) {
		try {
			this.stopped = true;

			try {
				synchronized (this) {
					this.notify();
				}

				this.thread.join();
			} catch (InterruptedException ignored) {
			}

		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "ep.aq(" + ')');
		}
	}

	/**
	 * Body reader gated by signature: reaching a read with a signature at or above 2011900244
	 * returns without setting data or lastVersion.
	 */
	void readIfActive(URLConnection connection, UrlResource resource, int signature) {
		try {
			DataInputStream dataInputStream = null;
			try {
				try {
					int length = connection.getContentLength();
					dataInputStream = new DataInputStream(connection.getInputStream());
					byte[] data;
					// The unknown-length case comes first here, and its gate is checked only after
					// a chunk has been read, so an empty stream of unknown length still gets
					// assigned.
					if (length < 0) {
						data = new byte[0];
						byte[] buffer = BufferPool.allocateBuffer(5000);
						int read;
						for (read = dataInputStream.read(buffer); read > -1; read = dataInputStream.read(buffer)) {
							if (signature >= 2011900244) {
								return;
							}

							byte[] combined = new byte[read + data.length];
							System.arraycopy(data, 0, combined, 0, data.length);
							System.arraycopy(buffer, 0, combined, data.length, read);
							data = combined;
						}

						BufferPool.recycleBuffer(buffer);
					} else {
						if (signature >= 2011900244) {
							return;
						}

						data = new byte[length];
						dataInputStream.readFully(data);
					}

					resource.data = data;
				} catch (IOException ex) {
					resource.data = null;
				}
			} catch (Throwable t) {
				resource.lastVersion = responseCodeChecked(connection, (byte) 1) * -489137997;
				throw t;
			}
			resource.lastVersion = responseCodeChecked(connection, (byte) 1) * -489137997;

			if (null != dataInputStream) {
				if (signature >= 2011900244) {
					throw new IllegalStateException();
				}

				try {
					dataInputStream.close();
				} catch (IOException ignored) {
				}
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "ep.af(" + ')');
		}
	}

}
