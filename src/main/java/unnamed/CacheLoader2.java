/*
 * Downloads cache chunks over a single connection and hands each verified chunk to the BlockFile
 * that asked for it. Callers queue a request keyed by chunkId + (fileId << 16), either urgent or
 * normal. Each tick sends queued requests up to a cap of 200 in flight per class. It then reads
 * responses: an 8-byte header, then the payload in 512-byte blocks that each begin with a marker
 * byte. Bytes are XORed with xorKey when it is non-zero, and each finished chunk is checked with
 * CRC32 before writeBlockTo stores it. A chunk with fileId 255 and chunkId 255 is the index; the
 * per-group sizes in it are handed to each BlockFile registered in groups.
 */
package unnamed;

import java.io.IOException;
import java.util.zip.CRC32;

public class CacheLoader2 {

	/**
	 * Null while disconnected. Every failure path calls setLimit on it, ignores any exception that
	 * raises, and then sets it to null; the tick methods return false while it is null and work is
	 * queued.
	 */
	Connection connection;

	static final int OP_NORMAL = 0x3;
	static final int OP_INIT = 0x4;

	/**
	 * Changed on each CRC mismatch and set back to 0 once a chunk passes its CRC check.
	 */
	public int checksumErrors;
	/**
	 * Changed whenever a send or receive throws IOException, and cleared together with
	 * checksumErrors after a chunk passes its CRC check.
	 */
	public int ioErrors;

	/**
	 * Server time of the previous tick or attach, kept in the scaled form that the tick methods
	 * read back when they work out the elapsed time.
	 */
	long lastTime;
	/**
	 * Time that has built up since bytes last arrived; the tick methods treat a value over 30000
	 * as a dead connection.
	 */
	int idleTime;

	/**
	 * The request whose response is being received; null while the loader waits for the next
	 * 8-byte response header.
	 */
	LoadRequest currentRequest;

	/**
	 * Normal requests already sent on the connection and waiting for their response, keyed by
	 * hash.
	 */
	ByteBuffer pendingTable;
	/**
	 * Number of urgent requests queued in prefetchTable and not yet sent.
	 */
	int urgentCount;
	/**
	 * Urgent requests already sent and waiting for their response; each response header is looked
	 * up here before pendingTable.
	 */
	ByteBuffer readyTable;
	/**
	 * Number of urgent requests in flight; sending stops while it is at 200.
	 */
	int urgentPending;
	/**
	 * Unsent normal requests in sending order; the tick methods always take firstNode from it.
	 */
	NodeRing demandQueue;
	/**
	 * The same unsent normal requests as demandQueue, keyed by hash so duplicates can be found
	 * without walking the ring.
	 */
	ByteBuffer requestTable;
	/**
	 * Number of normal requests queued and not yet sent.
	 */
	int pendingCount;

	/**
	 * Urgent requests queued but not yet sent, keyed by hash.
	 */
	ByteBuffer prefetchTable;
	static final int OP_PREFETCH = 0x1;
	/**
	 * Number of normal requests in flight, capped at 200 like the urgent ones.
	 */
	int lowPriorityCount;

	/**
	 * Reused for every chunk; it is reset before each check so earlier chunks cannot affect the
	 * result.
	 */
	CRC32 crc;

	/**
	 * Holds the 8-byte response header, or the single marker byte at a block boundary; its
	 * position records how much has arrived so far, which lets a header span several ticks.
	 */
	PacketBuffer2 headerBuffer;
	/**
	 * Receives the current chunk: a locally written compression byte and length, then the payload,
	 * plus headerSize trailing bytes that are not filled from the stream.
	 */
	PacketBuffer2 dataBuffer;
	/**
	 * Tracks progress through the current 512-byte block, marker byte included; zero means the
	 * next byte read is a block marker.
	 */
	int dataProgress;

	/**
	 * Bound kept by the storeChunk methods: each non-prefetch group raises it, and an unloaded
	 * prefetch group must lie above it.
	 */
	int maxPriority;
	/**
	 * The completed index response; loadChunk reads 8 bytes per group from it, starting at offset
	 * 5.
	 */
	PacketBuffer2 indexBuffer;
	/**
	 * True when the current response matched readyTable (urgent), false when it matched
	 * pendingTable; it picks which in-flight counter drops and is passed to writeBlockTo.
	 */
	boolean isUrgent;
	/**
	 * Files waiting for the index, by group number 0..255; they are filled from indexBuffer when
	 * the index chunk completes.
	 */
	BlockFile[] groups;
	/**
	 * Bound kept by the storeChunk methods: each unloaded prefetch group lowers it, and a
	 * non-prefetch group must lie below it.
	 */
	int minPriority;

	/**
	 * Zero means no XOR; any other value is applied to every received byte and announced when a
	 * connection is attached.
	 */
	byte xorKey;

	/**
	 * Public entry point for queueing. It forwards to queueRequestLocked, so every change to the
	 * tables and counters happens while holding this object's monitor.
	 */
	public void queueRequest(BlockFile file, int fileId, int chunkId, int crc, byte headerSize, boolean urgent) {
		queueRequestLocked(file, fileId, chunkId, crc, headerSize, urgent, -1255739505);
	}

	/**
	 * Unsynchronized form of the queueing rules. Key example: fileId 2 and chunkId 10 give 2 *
	 * 65536 + 10 = 131082, which the 3-byte request packet can carry.
	 */
	void queueInternal(BlockFile file, int fileId, int chunkId, int crc, byte headerSize, boolean urgent) {
		long key = chunkId + (fileId << 16);

		// A request already queued as urgent, or already sent as urgent, needs nothing more,
		// whatever the urgency of this call.
		if (null != (LoadRequest) ByteBuffer.get(this.prefetchTable, key)) {
			return;
		}

		if (null != (LoadRequest) ByteBuffer.get(this.readyTable, key)) {
			return;
		}

		// A normal request not yet sent is promoted when this call is urgent: it leaves
		// demandQueue, moves into prefetchTable, and its count moves from the normal queue to the
		// urgent queue. A duplicate normal call changes nothing.
		LoadRequest request = (LoadRequest) ByteBuffer.get(this.requestTable, key);
		if (request != null) {
			if (urgent) {
				request.detach();
				this.prefetchTable.put(request, key);
				this.pendingCount -= -1698191065;
				this.urgentCount += 865803231;
			}
			return;
		}

		// A normal request already sent is not queued again. An urgent call still continues past
		// this point, so the same key can be sent a second time with the urgent opcode.
		if (!urgent) {
			if (null != (LoadRequest) ByteBuffer.get(this.pendingTable, key)) {
				return;
			}
		}

		// Stored in the scaled form that the CRC check reads back after the chunk completes.
		LoadRequest pending = new LoadRequest();
		pending.file = file;
		pending.crc = crc * -146006641;
		pending.headerSize = headerSize;

		// Urgent requests are kept only in the keyed table. Normal ones also go into demandQueue,
		// because the tick methods send normal requests in ring order.
		if (urgent) {
			this.prefetchTable.put(pending, key);
			this.urgentCount += 865803231;
		} else {
			NodeRing.linkBeforeSentinelStatic(this.demandQueue, pending);
			this.requestTable.put(pending, key);
			this.pendingCount -= 1698191065;
		}
	}

	/**
	 * Static form of attachConnection. It swaps in the new connection, resets the receive state
	 * and puts every in-flight request back into its unsent queue, because responses owed on the
	 * old connection will not arrive.
	 */
	public static void reconnect(CacheLoader2 loader, Connection connection, boolean priority) {
		// The old connection is closed first. An exception from setLimit is ignored so that a
		// broken socket cannot block the switch.
		if (null != loader.connection) {
			try {
				loader.connection.setLimit(-2121268313);
			} catch (Exception ignored) {
			}

			loader.connection = null;
		}

		loader.connection = connection;
		// The priority-mode packet is the first thing written on the new connection. If it fails,
		// sendPriorityMode clears the connection field itself.
		loader.sendPriorityMode(priority, 1069305971);
		// Any half-received header or chunk belonged to the old stream, so the parse state goes
		// back to waiting for a fresh 8-byte header.
		loader.headerBuffer.position = 0;
		loader.currentRequest = null;
		loader.dataBuffer = null;
		loader.dataProgress = 0;

		// requests already sent are queued again for sending
		for (;;) {
			LoadRequest request = (LoadRequest) StringTable.wrapSource(loader.readyTable);
			if (null == request) {
				break;
			}

			loader.prefetchTable.put(request, request.hash);

			loader.urgentCount += 865803231;
			loader.urgentPending -= -353382739;
		}

		// Normal requests in flight go back into both demandQueue and requestTable, and their
		// counts move from in-flight to queued, the mirror of the urgent loop above.
		for (;;) {
			LoadRequest pending = (LoadRequest) StringTable.wrapSource(loader.pendingTable);
			if (null == pending) {
				break;
			}

			loader.demandQueue.linkBeforeSentinel(pending);
			loader.requestTable.put(pending, pending.hash);

			loader.pendingCount -= 1698191065;
			loader.lowPriorityCount -= -1800251849;
		}

		// With a key set, a 4-byte packet is sent: opcode 4, the key byte and a zero short. Every
		// byte received afterwards is XORed with that key.
		if (loader.xorKey != 0) {
			try {
				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, 4, 1408996766);
				PacketBuffer2.writeByteStatic(packet, loader.xorKey, -929037361);
				packet.writeShort(0, -756823701);

				loader.connection.writeBytes(packet.buffer, 0, 4, 956103531);
			} catch (IOException ex) {
				try {
					loader.connection.setLimit(-2132912370);
				} catch (Exception ignored) {
				}

				// A failed key write counts as an I/O error and leaves the loader disconnected, so
				// the next tick returns false.
				loader.ioErrors += 1757195855;

				loader.connection = null;
			}
		}

		// Restarts the idle timer and the tick clock from the moment of attach, so the first tick
		// measures elapsed time from here.
		loader.idleTime = 0;
		loader.lastTime = ServerUtil.getServerTime(-36569887) * -5439177737039225703L;
	}

	/**
	 * Drives the transfer once per call. It updates the idle clock, returns true at once when
	 * nothing is queued or in flight, and returns false when there is no connection. Otherwise it
	 * sends as many queued requests as the 200 caps allow, then handles up to 100 reads. It
	 * returns true when it runs out of data or completes a pass; it returns false after a CRC
	 * mismatch or an IOException, and either of those leaves connection null.
	 */
	public boolean tickTransfer(byte mode) {
		try {
			long now = ServerUtil.getServerTime(-1873401725);
			// Each tick adds at most 200 to idleTime, so one long gap between ticks cannot trip
			// the 30000 timeout alone.
			int elapsed = (int) (now - -9089829962290153559L * this.lastTime);
			this.lastTime = -5439177737039225703L * now;
			if (elapsed > 200) {
				elapsed = 200;
			}
			this.idleTime += 1686861035 * elapsed;

			// All four counters at zero means nothing is queued or awaited; the method reports
			// success without touching the connection.
			if (0 == -995410041 * this.lowPriorityCount) {
				if (mode == 6) {
					throw new IllegalStateException();
				}
				if (0 == this.urgentPending * 737985829) {
					if (mode == 6) {
						throw new IllegalStateException();
					}
					if (this.pendingCount * -1960102249 == 0) {
						if (mode == 6) {
							throw new IllegalStateException();
						}
						if (-1564712929 * this.urgentCount == 0) {
							return true;
						}
					}
				}
			}

			// Work is waiting but there is nowhere to send it, so false tells the caller that
			// nothing can progress.
			if (null == this.connection) {
				if (mode == 6) {
					throw new IllegalStateException();
				}
				return false;
			}

			try {
				// The IOException thrown here is caught below, which closes the connection and
				// counts an I/O error.
				if (this.idleTime * -735472701 > 30000) {
					if (mode == 6) {
						throw new IllegalStateException();
					}
					throw new IOException();
				}

				// Urgent requests go first. Each packet is opcode 1 plus the low 3 bytes of the
				// hash, so key 131082 is sent as the bytes 02 00 0A. The request then moves into
				// readyTable to wait for its response.
				while (this.urgentPending * 737985829 < 200 && this.urgentCount * -1564712929 > 0) {
					LoadRequest request = (LoadRequest) StringTable.wrapSource(this.prefetchTable);

					PacketBuffer2 packet = new PacketBuffer2(4);
					PacketBuffer2.writeByteStatic(packet, 1, 1214197346);
					packet.writeMedium((int) request.hash, (byte) 0);
					this.connection.writeBytes(packet.buffer, 0, 4, 956103531);

					this.readyTable.put(request, request.hash);

					this.urgentCount -= 865803231;
					this.urgentPending -= 353382739;
				}

				// Normal requests are then sent with opcode 0 from the front of demandQueue, while
				// fewer than 200 are in flight. Each one moves into pendingTable and is counted as
				// in flight.
				while (this.lowPriorityCount * -995410041 < 200) {
					if (mode == 6) {
						throw new IllegalStateException();
					}
					if (-1960102249 * this.pendingCount <= 0) {
						break;
					}

					LoadRequest request = (LoadRequest) this.demandQueue.firstNode();

					PacketBuffer2 packet = new PacketBuffer2(4);
					PacketBuffer2.writeByteStatic(packet, 0, 335127022);
					packet.writeMedium((int) request.hash, (byte) 0);
					this.connection.writeBytes(packet.buffer, 0, 4, 956103531);

					request.detach();
					this.pendingTable.put(request, request.hash);

					this.pendingCount -= -1698191065;
					this.lowPriorityCount -= 1800251849;
				}

				// The loop is bounded to 100 passes, so one tick cannot spend without limit on a
				// fast stream; anything left is read on the next tick.
				for (int attempt = 0; attempt < 100; ++attempt) {
					if (mode == 6) {
						throw new IllegalStateException();
					}

					// A negative count is treated as end of stream and raised as IOException; a
					// count of zero means no data is waiting, which counts as success.
					int received = this.connection.skipBytes(1702781716);
					if (received < 0) {
						throw new IOException();
					}
					if (received == 0) {
						if (mode == 6) {
							throw new IllegalStateException();
						}
						return true;
					}

					this.idleTime = 0;
					// needed is 8 when a new response header is due, 1 when a block marker is due
					// at a 512-byte boundary, and 0 when payload bytes come next.
					int needed = 0;
					if (this.currentRequest == null) {
						if (mode == 6) {
							throw new IllegalStateException();
						}
						needed = 8;
					} else if (this.dataProgress * -799394209 == 0) {
						if (mode == 6) {
							throw new IllegalStateException();
						}
						needed = 1;
					}

					if (needed > 0) {
						if (mode == 6) {
							throw new IllegalStateException();
						}

						// Reads only the missing part of the header, and no more than is
						// available. Example: 3 header bytes held and 10 available gives toRead 5;
						// with 2 available it gives 2, and the header completes on a later tick.
						int toRead = needed - -2066221813 * this.headerBuffer.position;
						if (toRead > received) {
							if (mode == 6) {
								throw new IllegalStateException();
							}
							toRead = received;
						}

						this.connection.readChunk(this.headerBuffer.buffer, -2066221813 * this.headerBuffer.position, toRead, -806069505);

						// Only the bytes just read are XORed, starting at the old position, so
						// bytes from earlier partial reads are not XORed twice.
						if (this.xorKey != 0) {
							if (mode == 6) {
								throw new IllegalStateException();
							}
							for (int idx = 0; idx < toRead; ++idx) {
								this.headerBuffer.buffer[idx + this.headerBuffer.position * -2066221813] ^= this.xorKey;
							}
						}

						this.headerBuffer.position += toRead * 29699747;

						// The header is still incomplete; returning true keeps the bytes already
						// gathered for the next tick.
						if (-2066221813 * this.headerBuffer.position < needed) {
							if (mode == 6) {
								throw new IllegalStateException();
							}
							return true;
						}

						// Header layout: 1 byte fileId, 2 bytes chunkId, 1 byte compression, 4
						// bytes length. The key is built the same way as when the request was
						// queued.
						if (null == this.currentRequest) {
							this.headerBuffer.position = 0;

							int fileId = this.headerBuffer.readUnsignedByte(463437937);
							int chunkId = this.headerBuffer.readUnsignedShort(675468457);
							int compression = this.headerBuffer.readUnsignedByte(298098370);
							int dataLength = this.headerBuffer.readInt((byte) -5);

							long key = chunkId + (fileId << 16);
							LoadRequest request = (LoadRequest) ByteBuffer.get(this.readyTable, key);
							this.isUrgent = true;

							if (null == request) {
								request = (LoadRequest) ByteBuffer.get(this.pendingTable, key);
								this.isUrgent = false;
							}

							// A response that matches no sent request leaves the stream position
							// unknown, so it is treated as an I/O failure.
							if (null == request) {
								if (mode == 6) {
									throw new IllegalStateException();
								}
								throw new IOException();
							}

							// With compression 0 the local header is 5 bytes, the compression byte
							// plus the 4-byte length. Any other value reserves 4 more bytes, which
							// come from the stream ahead of the payload.
							int headerBytes;
							if (compression == 0) {
								if (mode == 6) {
									throw new IllegalStateException();
								}
								headerBytes = 5;
							} else {
								headerBytes = 9;
							}

							int hdr = headerBytes;
							// The long sum stops the size check itself from wrapping. Example:
							// dataLength 2147483640 with headerSize 0 and hdr 9 gives 2147483649,
							// which is over Integer.MAX_VALUE, so an IOException is thrown before
							// any allocation.
							if (dataLength < 0 || (long) request.headerSize + dataLength + hdr > Integer.MAX_VALUE) {
								throw new IOException();
							}
							this.currentRequest = request;
							// Example: compression 0, dataLength 100 and headerSize 2 give a
							// 107-byte buffer. total is 105: bytes 0..4 are written here, bytes
							// 5..104 come from the stream, and the last 2 are left for
							// writeBlockTo's use.
							this.dataBuffer = new PacketBuffer2(this.currentRequest.headerSize + (dataLength + hdr));
							PacketBuffer2.writeByteStatic(this.dataBuffer, compression, 894095464);
							PacketBuffer2.writeIntStatic(this.dataBuffer, dataLength, 1256957674);

							// A non-zero dataProgress makes the next pass read payload rather than
							// a marker, because the first block follows the header directly.
							this.dataProgress = 295513336;
							this.headerBuffer.position = 0;
							continue;
						}

						// At a block boundary the single byte must be -1 (0xFF) for the chunk to
						// go on. Any other byte drops currentRequest, so the following bytes are
						// parsed as a new header; the request itself stays in its sent table.
						if (-799394209 * this.dataProgress == 0) {
							if (mode == 6) {
								throw new IllegalStateException();
							}
							if (this.headerBuffer.buffer[0] == -1) {
								if (mode == 6) {
									throw new IllegalStateException();
								}
								// The marker sets dataProgress to the same amount that one payload
								// byte adds at the update below, so the marker takes up one of the
								// block's 512 bytes.
								this.dataProgress = 573810079;
								this.headerBuffer.position = 0;
							} else {
								this.currentRequest = null;
							}
						}
						continue;
					}

					// total leaves out the trailing headerSize bytes, so the chunk is complete
					// when position reaches it.
					int total = this.dataBuffer.buffer.length - this.currentRequest.headerSize;
					// n is limited by what is left of the 512-byte block, what is left of the
					// chunk, and what is available. Example: 12 bytes left in the block, 30 in the
					// chunk and 100 available give n = 12.
					int n = 512 - -799394209 * this.dataProgress;
					if (n > total - -2066221813 * this.dataBuffer.position) {
						if (mode == 6) {
							throw new IllegalStateException();
						}
						n = total - -2066221813 * this.dataBuffer.position;
					}
					if (n > received) {
						if (mode == 6) {
							throw new IllegalStateException();
						}
						n = received;
					}

					this.connection.readChunk(this.dataBuffer.buffer, this.dataBuffer.position * -2066221813, n, -806069505);

					if (0 != this.xorKey) {
						if (mode == 6) {
							throw new IllegalStateException();
						}
						for (int idx = 0; idx < n; ++idx) {
							if (mode == 6) {
								throw new IllegalStateException();
							}
							this.dataBuffer.buffer[idx + this.dataBuffer.position * -2066221813] ^= this.xorKey;
						}
					}

					this.dataBuffer.position += n * 29699747;

					this.dataProgress += n * 573810079;

					// The whole chunk has arrived. The index and ordinary chunks are finished in
					// different ways, but both then release the request.
					if (total == this.dataBuffer.position * -2066221813) {
						// file 255, chunk 255 is the index of all groups
						if (this.currentRequest.hash == 16711935L) {
							if (mode == 6) {
								throw new IllegalStateException();
							}
							// The index buffer is kept so that later storeChunk calls can read
							// sizes from it directly. Every group registered while the index was
							// outstanding gets its sizes now.
							this.indexBuffer = this.dataBuffer;

							for (int idx = 0; idx < 256; ++idx) {
								if (mode == 6) {
									throw new IllegalStateException();
								}
								BlockFile group = this.groups[idx];
								if (null != group) {
									if (mode == 6) {
										throw new IllegalStateException();
									}
									loadChunk(group, idx, -2016103724);
								}
							}
						} else {
							// The CRC covers the local header plus payload, the first total bytes,
							// and is compared with the value stored when the request was queued.
							this.crc.reset();
							this.crc.update(this.dataBuffer.buffer, 0, total);
							if ((int) this.crc.getValue() != -697015953 * this.currentRequest.crc) {
								if (mode == 6) {
									throw new IllegalStateException();
								}
								// On a mismatch the connection is closed and a new key is drawn.
								// Math.random() * 255 + 1 lies in [1, 256), so the int cast gives
								// 1..255 and never 0; the byte cast turns 128..255 into negative
								// values that are still non-zero, so the next attach announces a
								// key.
								try {
									this.connection.setLimit(-2035537504);
								} catch (Exception ignored) {
								}

								this.checksumErrors -= 1864126665;

								this.connection = null;

								this.xorKey = (byte) (int) (Math.random() * 255.0D + 1.0D);
								return false;
							}

							// A verified chunk clears both error counters, so they count only
							// failures since the last success.
							this.checksumErrors = 0;
							this.ioErrors = 0;

							if (16711680L == (this.currentRequest.hash & 16711680L)) {
								if (mode == 6) {
									throw new IllegalStateException();
								}
							}

							// The low 16 bits of the hash are the chunk id. The flag is true when
							// bits 16..23 are all set: hash 16711690 & 16711680 equals 16711680,
							// so fileId 255 gives true.
							BlockFile.writeBlockTo(this.currentRequest.file, (int) (this.currentRequest.hash & 65535L), this.dataBuffer.buffer, 16711680L == (this.currentRequest.hash & 16711680L), this.isUrgent, (byte) -18);
						}

						// The finished request leaves whichever sent table holds it, and the
						// in-flight counter for its class (urgent or normal) drops by one.
						ListNode.unlink(this.currentRequest);

						if (this.isUrgent) {
							if (mode == 6) {
								throw new IllegalStateException();
							}
							this.urgentPending -= -353382739;
						} else {
							this.lowPriorityCount -= -1800251849;
						}

						// Clearing all three fields makes the next received byte the start of a
						// new 8-byte header.
						this.dataProgress = 0;
						this.currentRequest = null;
						this.dataBuffer = null;

						continue;
					}

					// A partly filled block means every available byte was used, so the tick ends.
					// A full block resets dataProgress so that the next pass expects a marker.
					if (512 != -799394209 * this.dataProgress) {
						return true;
					}

					if (mode == 6) {
						throw new IllegalStateException();
					}

					this.dataProgress = 0;
				}

				return true;
			} catch (IOException ex) {
				try {
					this.connection.setLimit(-2108631465);
				} catch (Exception ignored) {
				}

				this.ioErrors += 1757195855;

				this.connection = null;
				return false;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "pu.ao(" + ')');
		}
	}

	/**
	 * Counts outstanding requests for the classes chosen: urgent adds queued plus in-flight
	 * urgent, lowPriority adds queued plus in-flight normal, and with both false the result is 0.
	 */
	public int getPendingCount(boolean urgent, boolean lowPriority) {
		int count = 0;

		if (urgent) {
			count += -1564712929 * this.urgentCount + 737985829 * this.urgentPending;
		}

		if (lowPriority) {
			count += this.pendingCount * -1960102249 + -995410041 * this.lowPriorityCount;
		}

		return count;
	}

	/**
	 * Sends a 4-byte packet: opcode 2 when priority is true, otherwise 3, followed by three zero
	 * bytes. It does nothing without a connection, and a write failure closes the connection and
	 * counts an I/O error.
	 */
	public void sendPriorityMode(boolean priority, int check) {
		try {
			if (this.connection == null) {
				if (check == -1310409863) {
					throw new IllegalStateException();
				}
				return;
			}

			try {
				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, priority ? 2 : 3, -332263555);
				packet.writeMedium(0, (byte) 0);
				this.connection.writeBytes(packet.buffer, 0, 4, 956103531);
			} catch (IOException ex) {
				try {
					this.connection.setLimit(-2065296945);
				} catch (Exception ignored) {
				}

				this.ioErrors += 1757195855;

				this.connection = null;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "pu.an(" + ')');
		}
	}

	/**
	 * Reads a group's two sizes from the index: 5 header bytes, then 8 bytes per group. Example:
	 * group 3 gives offset 29 and reads bytes 29..36. If both sizes are zero, a prefetch file is
	 * reset and any other file causes a RuntimeException; otherwise both sizes go to
	 * setExpectedAll.
	 */
	void loadChunk(BlockFile file, int group, int guard) {
		try {
			int offset = 5 + 8 * group;

			int sizeA = 0;
			int sizeB = 0;

			// offset may be at most length - 8, so both readInt calls stay inside the buffer.
			// Groups beyond the end of the index keep both sizes at zero.
			if (offset <= this.indexBuffer.buffer.length - 8) {
				if (guard >= -1098117994) {
					throw new IllegalStateException();
				}

				this.indexBuffer.position = offset * 29699747;
				sizeA = this.indexBuffer.readInt((byte) -63);
				sizeB = this.indexBuffer.readInt((byte) 29);
			}

			if (sizeA == 0) {
				if (guard >= -1098117994) {
					return;
				}
				if (sizeB == 0) {
					if (guard >= -1098117994) {
						return;
					}

					if (file.prefetch) {
						if (guard >= -1098117994) {
							throw new IllegalStateException();
						}

						file.resetAll((byte) -82);
						return;
					}

					throw new RuntimeException("");
				}
			}

			// Reached with at least one size non-zero; both values are passed through unchanged.
			file.setExpectedAll(sizeA, sizeB, 581156974);
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "pu.as(" + ')');
		}
	}

	/**
	 * Applies the same rules as queueInternal while holding this object's monitor. The arguments
	 * are copied into locals, and runtime failures are wrapped with this method's tag.
	 */
	void queueRequestLocked(BlockFile file, int fileId, int chunkId, int crc, byte headerSize, boolean urgent, int guard) {
		synchronized (this) {
			boolean isUrgentArg = urgent;
			byte headerSizeArg = headerSize;
			int crcArg = crc;
			int chunkArg = chunkId;
			int fileArg = fileId;
			BlockFile fileRef = file;
			CacheLoader2 loader = this;
			final int marker = -1255739505;

			try {
				long key = chunkArg + (fileArg << 16);

				// Requests already queued or sent as urgent are left alone, as in queueInternal.
				if (null != (LoadRequest) ByteBuffer.get(loader.prefetchTable, key)) {
					if (marker != -1255739505) {
						throw new IllegalStateException();
					}

					return;
				}

				if (null != (LoadRequest) ByteBuffer.get(loader.readyTable, key)) {
					if (marker != -1255739505) {
						throw new IllegalStateException();
					}
					return;
				}

				// A normal request still in the queue is promoted by an urgent call and left alone
				// by a normal one.
				LoadRequest request = (LoadRequest) ByteBuffer.get(loader.requestTable, key);
				if (request != null) {
					if (isUrgentArg) {
						request.detach();
						loader.prefetchTable.put(request, key);
						loader.pendingCount -= -1698191065;
						loader.urgentCount += 865803231;
					}
					return;
				}

				if (!isUrgentArg) {
					if (marker != -1255739505) {
						throw new IllegalStateException();
					}

					if (null != (LoadRequest) ByteBuffer.get(loader.pendingTable, key)) {
						if (marker != -1255739505) {
							throw new IllegalStateException();
						}

						return;
					}
				}

				// A new request carries the owning file, the expected CRC in scaled form and
				// headerSize, which later sets the trailing space in its receive buffer.
				LoadRequest pending = new LoadRequest();
				pending.file = fileRef;
				pending.crc = crcArg * -146006641;
				pending.headerSize = headerSizeArg;

				if (isUrgentArg) {
					if (marker != -1255739505) {
						throw new IllegalStateException();
					}

					loader.prefetchTable.put(pending, key);
					loader.urgentCount += 865803231;
				} else {
					NodeRing.linkBeforeSentinelStatic(loader.demandQueue, pending);
					loader.requestTable.put(pending, key);
					loader.pendingCount -= 1698191065;
				}

				return;
			} catch (RuntimeException ex) {
				throw ErrorWrapper.wrap(ex, "pu.aq(" + ')');
			}
		}
	}

	/**
	 * Under the monitor, finds a normal request by key in requestTable and relinks it into
	 * demandQueue before the sentinel. Keys not found in requestTable leave everything unchanged.
	 */
	void cancelRequestLocked(int fileId, int chunkId, byte mode) {
		synchronized (this) {
			int chunkArg = chunkId;
			int fileArg = fileId;
			CacheLoader2 loader = this;

			try {
				LoadRequest request = (LoadRequest) ByteBuffer.get(loader.requestTable, (fileArg << 16) + chunkArg);

				if (request != null) {
					loader.demandQueue.linkBeforeSentinel(request);
				}
			} catch (RuntimeException ex) {
				throw ErrorWrapper.wrap(ex, "pu.av(" + ')');
			}
		}
	}

	/**
	 * Instance form of reconnect with the same steps: close the old connection, send the priority
	 * mode, clear the parse state, requeue everything in flight, announce a non-zero key, and
	 * restart the clocks.
	 */
	public void attachConnection(Connection connection, boolean priority) {
		if (null != this.connection) {
			try {
				this.connection.setLimit(-2055070160);
			} catch (Exception ignored) {
			}

			this.connection = null;
		}

		this.connection = connection;

		sendPriorityMode(priority, -990367440);
		this.headerBuffer.position = 0;
		this.currentRequest = null;
		this.dataBuffer = null;
		this.dataProgress = 0;

		// Urgent requests sent on the old connection return to prefetchTable, and their count
		// moves from in flight to queued.
		for (;;) {
			LoadRequest request = (LoadRequest) StringTable.wrapSource(this.readyTable);
			if (null == request) {
				break;
			}

			this.prefetchTable.put(request, request.hash);

			this.urgentCount += 865803231;
			this.urgentPending -= -353382739;
		}

		// Normal requests sent on the old connection return to demandQueue and requestTable.
		for (;;) {
			LoadRequest pending = (LoadRequest) StringTable.wrapSource(this.pendingTable);
			if (null == pending) {
				break;
			}

			this.demandQueue.linkBeforeSentinel(pending);
			this.requestTable.put(pending, pending.hash);

			this.pendingCount -= 1698191065;
			this.lowPriorityCount -= -1800251849;
		}

		// The key packet is sent only when a key is set; while xorKey is zero nothing is announced
		// and received bytes are used as they are.
		if (this.xorKey != 0) {
			try {
				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, 4, 673113129);
				PacketBuffer2.writeByteStatic(packet, this.xorKey, -950336208);
				packet.writeShort(0, -756823701);

				this.connection.writeBytes(packet.buffer, 0, 4, 956103531);
			} catch (IOException ex) {
				try {
					this.connection.setLimit(-2092471128);
				} catch (Exception ignored) {
				}

				this.ioErrors += 1757195855;

				this.connection = null;
			}
		}

		this.idleTime = 0;
		this.lastTime = ServerUtil.getServerTime(243843869) * -5439177737039225703L;
	}

	/**
	 * Computes hash = 31 * hash + char over the sequence, written as (hash << 5) - hash, with int
	 * overflow wrapping. Example: "ab" gives 97, then 97 * 31 + 98 = 3105; an empty sequence gives
	 * 0.
	 */
	public static int hashString(CharSequence sequence, byte b) {
		try {
			int length = sequence.length();
			int hash = 0;

			for (int idx = 0; idx < length; ++idx) {
				if (b <= 1) {
					throw new IllegalStateException();
				}

				hash = (hash << 5) - hash + sequence.charAt(idx);
			}

			return hash;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "pu.aa(" + ')');
		}
	}

	/**
	 * Runs a tick in the same stages as tickTransfer, without the mode argument: update the idle
	 * clock, send queued requests, read headers, markers and payload, check the CRC or store the
	 * index, and release finished requests.
	 */
	public boolean tickTransferSimple() {
		long now = ServerUtil.getServerTime(2122278454);
		int elapsed = (int) (now - -9089829962290153559L * this.lastTime);
		this.lastTime = -5439177737039225703L * now;
		if (elapsed > 200) {
			elapsed = 200;
		}
		this.idleTime += 141697773 * elapsed;

		if (0 == 2142157111 * this.lowPriorityCount && 0 == this.urgentPending * 1471928384 && this.pendingCount * -1960102249 == 0 && -1750204269 * this.urgentCount == 0) {
			return true;
		}

		if (null == this.connection) {
			return false;
		}

		try {
			if (this.idleTime * 1982975690 > -1392822714) {
				// The idle check raises IOException here as well, so the shared catch block closes
				// the connection.
				throw new IOException();
			}

			while (this.urgentPending * -1847080162 < 200 && this.urgentCount * 1041353052 > 0) {
				LoadRequest request = (LoadRequest) StringTable.wrapSource(this.prefetchTable);

				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, 1, 309375610);
				packet.writeMedium((int) request.hash, (byte) 0);
				this.connection.writeBytes(packet.buffer, 0, 4, 956103531);

				this.readyTable.put(request, request.hash);
				this.urgentCount -= -1805585107;
				this.urgentPending -= 353382739;
			}

			while (this.lowPriorityCount * -995410041 < 1547490124 && -1960102249 * this.pendingCount > 0) {
				LoadRequest request = (LoadRequest) this.demandQueue.firstNode();

				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, 0, 878968356);
				packet.writeMedium((int) request.hash, (byte) 0);
				this.connection.writeBytes(packet.buffer, 0, 4, 956103531);

				request.detach();
				this.pendingTable.put(request, request.hash);

				this.pendingCount -= -66416385;
				this.lowPriorityCount += 537152959;
			}

			// Read passes are capped at 100, as in the other tick methods.
			for (int attempt = 0; attempt < 100; ++attempt) {
				int received = this.connection.skipBytes(2079003986);
				if (received < 0) {
					throw new IOException();
				}
				if (received == 0) {
					return true;
				}

				this.idleTime = 0;
				int needed = 0;
				if (this.currentRequest == null) {
					needed = 8;
				} else if (this.dataProgress * -799394209 == 0) {
					needed = 1;
				}

				if (needed > 0) {
					int toRead = needed - -2066221813 * this.headerBuffer.position;
					if (toRead > received) {
						toRead = received;
					}

					this.connection.readChunk(this.headerBuffer.buffer, -734186419 * this.headerBuffer.position, toRead, -806069505);

					if (this.xorKey != 0) {
						for (int idx = 0; idx < toRead; ++idx) {
							this.headerBuffer.buffer[idx + this.headerBuffer.position * -2066221813] ^= this.xorKey;
						}
					}

					this.headerBuffer.position += toRead * 1921052940;

					if (-2066221813 * this.headerBuffer.position < needed) {
						return true;
					}

					if (null == this.currentRequest) {
						this.headerBuffer.position = 0;

						// The header fields are read in the same order as in tickTransfer.
						int fileId = this.headerBuffer.readUnsignedByte(-77669173);
						int chunkId = this.headerBuffer.readUnsignedShort(1721126735);
						int compression = this.headerBuffer.readUnsignedByte(278316165);
						int dataLength = this.headerBuffer.readInt((byte) 27);

						long key = chunkId + (fileId << 16);
						LoadRequest request = (LoadRequest) ByteBuffer.get(this.readyTable, key);
						this.isUrgent = true;

						if (null == request) {
							request = (LoadRequest) ByteBuffer.get(this.pendingTable, key);
							this.isUrgent = false;
						}

						if (null == request) {
							throw new IOException();
						}

						int headerBytes;
						if (compression == 0) {
							headerBytes = 5;
						} else {
							headerBytes = 9;
						}

						int hdr = headerBytes;
						if (dataLength < 0 || (long) request.headerSize + dataLength + hdr > Integer.MAX_VALUE) {
							throw new IOException();
						}
						this.currentRequest = request;
						this.dataBuffer = new PacketBuffer2(this.currentRequest.headerSize + (dataLength + hdr));
						PacketBuffer2.writeByteStatic(this.dataBuffer, compression, 915788566);
						PacketBuffer2.writeIntStatic(this.dataBuffer, dataLength, 1552066004);

						this.dataProgress = -663315555;
						this.headerBuffer.position = 0;
						continue;
					}

					if (-1066990490 * this.dataProgress == 0) {
						if (this.headerBuffer.buffer[0] == -1) {
							this.dataProgress = 573810079;
							this.headerBuffer.position = 0;
						} else {
							this.currentRequest = null;
						}
					}
					continue;
				}

				int total = this.dataBuffer.buffer.length - this.currentRequest.headerSize;
				int n = 512 - -799394209 * this.dataProgress;
				if (n > total - -2066221813 * this.dataBuffer.position) {
					n = total - -2066221813 * this.dataBuffer.position;
				}
				if (n > received) {
					n = received;
				}

				this.connection.readChunk(this.dataBuffer.buffer, this.dataBuffer.position * -2066221813, n, -806069505);

				if (0 != this.xorKey) {
					for (int idx = 0; idx < n; ++idx) {
						this.dataBuffer.buffer[idx + this.dataBuffer.position * -2066221813] ^= this.xorKey;
					}
				}

				this.dataBuffer.position += n * 1515592736;
				this.dataProgress += n * 573810079;

				if (total == this.dataBuffer.position * 1055797737) {
					if (this.currentRequest.hash == 16711935L) {
						this.indexBuffer = this.dataBuffer;

						for (int idx = 0; idx < 256; ++idx) {
							BlockFile group = this.groups[idx];
							if (null != group) {
								loadChunk(group, idx, -1658196376);
							}
						}
					} else {
						// As in tickTransfer, a CRC mismatch closes the connection and draws a new
						// non-zero key before returning false.
						this.crc.reset();
						this.crc.update(this.dataBuffer.buffer, 0, total);
						if ((int) this.crc.getValue() != -697015953 * this.currentRequest.crc) {
							try {
								this.connection.setLimit(-2022220402);
							} catch (Exception ignored) {
							}

							this.checksumErrors -= 1864126665;

							this.connection = null;

							this.xorKey = (byte) (int) (Math.random() * 255.0D + 1.0D);
							return false;
						}

						this.checksumErrors = 0;
						this.ioErrors = 0;

						BlockFile.writeBlockTo(this.currentRequest.file, (int) (this.currentRequest.hash & 65535L), this.dataBuffer.buffer, 16711680L == (this.currentRequest.hash & 16711680L), this.isUrgent, (byte) 4);
					}

					ListNode.unlink(this.currentRequest);

					if (this.isUrgent) {
						this.urgentPending -= -353382739;
					} else {
						this.lowPriorityCount -= 1333366716;
					}

					this.dataProgress = 0;
					this.currentRequest = null;
					this.dataBuffer = null;

					continue;
				}

				if (639100494 != -1869733491 * this.dataProgress) {
					return true;
				}

				this.dataProgress = 0;
			}

			return true;
		} catch (IOException ex) {
			// Closes the connection, counts the error and returns false; queued work stays in
			// place.
			try {
				this.connection.setLimit(-2140420674);
			} catch (Exception ignored) {
			}

			this.ioErrors += 1757195855;

			this.connection = null;
			return false;
		}
	}

	/**
	 * Static form of the request relink: a normal request found in requestTable is linked again
	 * before demandQueue's sentinel, and a missing key returns without change.
	 */
	public static void cancelLoad(CacheLoader2 loader, int fileId, int chunkId) {
		if (loader == null) {
			loader.tickTransferSimple();
		}

		LoadRequest request = (LoadRequest) ByteBuffer.get(loader.requestTable, (fileId << 16) + chunkId);

		if (request == null) {
			return;
		}

		loader.demandQueue.linkBeforeSentinel(request);
	}

	/**
	 * Static copy of the index lookup in loadChunk. It reads two ints at 5 + 8 * group when they
	 * fit, resets a prefetch file when both are zero, throws for any other file, and otherwise
	 * passes both sizes to setExpectedAll.
	 */
	public static void loadFromMaster(CacheLoader2 loader, BlockFile file, int group) {
		if (loader == null) {
			loader.closeConnection();
		}

		int offset = 5 + 8 * group;

		int sizeA = 0;
		int sizeB = 0;

		if (offset <= loader.indexBuffer.buffer.length - 8) {
			loader.indexBuffer.position = offset * -2137980403;
			sizeA = loader.indexBuffer.readInt((byte) -19);
			sizeB = loader.indexBuffer.readInt((byte) 20);
		}

		// Zero for both sizes also covers a group beyond the end of the index, since the reads
		// above are skipped then.
		if (sizeA == 0 && sizeB == 0) {
			if (file.prefetch) {
				file.resetAll((byte) -6);
				return;
			}

			throw new RuntimeException("");
		}

		file.setExpectedAll(sizeA, sizeB, 203348647);
	}

	/**
	 * Same tick as tickTransfer without the mode checks. It returns true when idle or after
	 * progress, and false when disconnected or after a CRC or I/O failure.
	 */
	public boolean tickNoCheck() {
		long now = ServerUtil.getServerTime(-684706805);
		int elapsed = (int) (now - -9089829962290153559L * this.lastTime);
		this.lastTime = -5439177737039225703L * now;
		if (elapsed > 200) {
			elapsed = 200;
		}

		this.idleTime += 1686861035 * elapsed;

		if (0 == -995410041 * this.lowPriorityCount && 0 == this.urgentPending * 737985829 && this.pendingCount * -1960102249 == 0 && -1564712929 * this.urgentCount == 0) {
			return true;
		}

		if (null == this.connection) {
			return false;
		}

		try {
			if (this.idleTime * -735472701 > 30000) {
				throw new IOException();
			}

			// Urgent requests are sent before normal ones, each class up to 200 in flight.
			while (this.urgentPending * 737985829 < 200 && this.urgentCount * -1564712929 > 0) {
				LoadRequest request = (LoadRequest) StringTable.wrapSource(this.prefetchTable);

				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, 1, -805230353);
				packet.writeMedium((int) request.hash, (byte) 0);
				this.connection.writeBytes(packet.buffer, 0, 4, 956103531);

				this.readyTable.put(request, request.hash);

				this.urgentCount -= 865803231;
				this.urgentPending -= 353382739;
			}

			while (this.lowPriorityCount * -995410041 < 200 && -1960102249 * this.pendingCount > 0) {
				LoadRequest request = (LoadRequest) this.demandQueue.firstNode();

				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, 0, 1919144333);
				packet.writeMedium((int) request.hash, (byte) 0);
				this.connection.writeBytes(packet.buffer, 0, 4, 956103531);

				request.detach();
				this.pendingTable.put(request, request.hash);

				this.pendingCount -= -1698191065;
				this.lowPriorityCount -= 1800251849;
			}

			// Each pass consumes header bytes, one marker byte, or one run of payload, depending
			// on currentRequest and dataProgress.
			for (int attempt = 0; attempt < 100; ++attempt) {
				int received = this.connection.skipBytes(1793673172);
				if (received < 0) {
					throw new IOException();
				}
				if (received == 0) {
					return true;
				}

				this.idleTime = 0;
				int needed = 0;
				if (this.currentRequest == null) {
					needed = 8;
				} else if (this.dataProgress * -799394209 == 0) {
					needed = 1;
				}

				if (needed > 0) {
					int toRead = needed - -2066221813 * this.headerBuffer.position;
					if (toRead > received) {
						toRead = received;
					}

					this.connection.readChunk(this.headerBuffer.buffer, -2066221813 * this.headerBuffer.position, toRead, -806069505);

					if (this.xorKey != 0) {
						for (int idx = 0; idx < toRead; ++idx) {
							this.headerBuffer.buffer[idx + this.headerBuffer.position * -2066221813] ^= this.xorKey;
						}
					}

					this.headerBuffer.position += toRead * 29699747;

					if (-2066221813 * this.headerBuffer.position < needed) {
						return true;
					}

					if (null == this.currentRequest) {
						this.headerBuffer.position = 0;

						int fileId = this.headerBuffer.readUnsignedByte(395784243);
						int chunkId = this.headerBuffer.readUnsignedShort(1091857652);
						int compression = this.headerBuffer.readUnsignedByte(218760719);
						int dataLength = this.headerBuffer.readInt((byte) 78);

						long key = chunkId + (fileId << 16);
						LoadRequest request = (LoadRequest) ByteBuffer.get(this.readyTable, key);
						this.isUrgent = true;

						if (null == request) {
							request = (LoadRequest) ByteBuffer.get(this.pendingTable, key);
							this.isUrgent = false;
						}

						if (null == request) {
							throw new IOException();
						}

						int headerBytes;
						if (compression == 0) {
							headerBytes = 5;
						} else {
							headerBytes = 9;
						}

						int hdr = headerBytes;
						// The long arithmetic blocks sizes that would wrap an int, the same check
						// as in tickTransfer.
						if (dataLength < 0 || (long) request.headerSize + dataLength + hdr > Integer.MAX_VALUE) {
							throw new IOException();
						}
						this.currentRequest = request;
						this.dataBuffer = new PacketBuffer2(this.currentRequest.headerSize + (dataLength + hdr));
						PacketBuffer2.writeByteStatic(this.dataBuffer, compression, -1565912028);
						PacketBuffer2.writeIntStatic(this.dataBuffer, dataLength, 1815121811);

						this.dataProgress = 295513336;
						this.headerBuffer.position = 0;
						continue;
					}

					if (-799394209 * this.dataProgress == 0) {
						if (this.headerBuffer.buffer[0] == -1) {
							this.dataProgress = 573810079;
							this.headerBuffer.position = 0;
						} else {
							this.currentRequest = null;
						}
					}
					continue;
				}

				int total = this.dataBuffer.buffer.length - this.currentRequest.headerSize;
				int n = 512 - -799394209 * this.dataProgress;
				if (n > total - -2066221813 * this.dataBuffer.position) {
					n = total - -2066221813 * this.dataBuffer.position;
				}
				if (n > received) {
					n = received;
				}

				this.connection.readChunk(this.dataBuffer.buffer, this.dataBuffer.position * -2066221813, n, -806069505);

				if (0 != this.xorKey) {
					for (int idx = 0; idx < n; ++idx) {
						this.dataBuffer.buffer[idx + this.dataBuffer.position * -2066221813] ^= this.xorKey;
					}
				}

				this.dataBuffer.position += n * 29699747;

				this.dataProgress += n * 573810079;

				// When the chunk completes it is stored, or taken as the index, and released, and
				// parsing returns to waiting for a header.
				if (total == this.dataBuffer.position * -2066221813) {
					if (this.currentRequest.hash == 16711935L) {
						this.indexBuffer = this.dataBuffer;

						for (int idx = 0; idx < 256; ++idx) {
							BlockFile group = this.groups[idx];
							if (null != group) {
								loadChunk(group, idx, -1512073332);
							}
						}
					} else {
						this.crc.reset();
						this.crc.update(this.dataBuffer.buffer, 0, total);
						if ((int) this.crc.getValue() != -697015953 * this.currentRequest.crc) {
							try {
								this.connection.setLimit(-2074076416);
							} catch (Exception ignored) {
							}

							this.checksumErrors -= 1864126665;

							this.connection = null;

							this.xorKey = (byte) (int) (Math.random() * 255.0D + 1.0D);
							return false;
						}

						this.checksumErrors = 0;
						this.ioErrors = 0;

						BlockFile.writeBlockTo(this.currentRequest.file, (int) (this.currentRequest.hash & 65535L), this.dataBuffer.buffer, 16711680L == (this.currentRequest.hash & 16711680L), this.isUrgent, (byte) 21);
					}

					ListNode.unlink(this.currentRequest);

					if (this.isUrgent) {
						this.urgentPending -= -353382739;
					} else {
						this.lowPriorityCount -= -1800251849;
					}

					this.dataProgress = 0;
					this.currentRequest = null;
					this.dataBuffer = null;

					continue;
				}

				// A block that is still short means the available bytes are used up; the tick ends
				// with success.
				if (512 != -799394209 * this.dataProgress) {
					return true;
				}

				this.dataProgress = 0;
			}

			return true;
		} catch (IOException ex) {
			try {
				this.connection.setLimit(-2031620044);
			} catch (Exception ignored) {
			}

			this.ioErrors += 1757195855;

			this.connection = null;
			return false;
		}
	}

	/**
	 * Attach variant that takes a guard. With the guard below -1646921617 it performs every step
	 * of attachConnection. Otherwise it returns right after moving sent urgent requests back to
	 * prefetchTable, leaving sent normal requests, the key packet and both clocks unchanged.
	 */
	public void attachConnectionChecked(Connection connection, boolean priority, int guard) {
		try {
			if (null != this.connection) {
				try {
					this.connection.setLimit(-2051623227);
				} catch (Exception ignored) {
				}

				this.connection = null;
			}

			this.connection = connection;

			sendPriorityMode(priority, -1941349482);
			this.headerBuffer.position = 0;
			this.currentRequest = null;
			this.dataBuffer = null;
			this.dataProgress = 0;

			for (;;) {
				LoadRequest request = (LoadRequest) StringTable.wrapSource(this.readyTable);
				if (null == request) {
					break;
				}

				this.prefetchTable.put(request, request.hash);

				this.urgentCount += 865803231;
				this.urgentPending -= -353382739;
			}

			// This early return skips the normal-request requeue, the key packet and the clock
			// reset.
			if (guard >= -1646921617) {
				return;
			}

			for (;;) {
				LoadRequest pending = (LoadRequest) StringTable.wrapSource(this.pendingTable);
				if (null == pending) {
					break;
				}

				this.demandQueue.linkBeforeSentinel(pending);
				this.requestTable.put(pending, pending.hash);

				this.pendingCount -= 1698191065;
				this.lowPriorityCount -= -1800251849;
			}

			if (guard >= -1646921617) {
				throw new IllegalStateException();
			}

			if (this.xorKey != 0) {
				if (guard >= -1646921617) {
					throw new IllegalStateException();
				}

				try {
					PacketBuffer2 packet = new PacketBuffer2(4);
					PacketBuffer2.writeByteStatic(packet, 4, -1265893791);
					PacketBuffer2.writeByteStatic(packet, this.xorKey, 577616621);
					packet.writeShort(0, -756823701);

					this.connection.writeBytes(packet.buffer, 0, 4, 956103531);
				} catch (IOException ex) {
					try {
						this.connection.setLimit(-2126628195);
					} catch (Exception ignored) {
					}

					this.ioErrors += 1757195855;

					this.connection = null;
				}
			}

			this.idleTime = 0;
			this.lastTime = ServerUtil.getServerTime(-118501567) * -5439177737039225703L;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "pu.ae(" + ')');
		}
	}

	/**
	 * Returns 0 unless the given fileId and chunkId name the chunk now being received. For that
	 * chunk it divides the scaled buffer position by the chunk's data length and adds 1.
	 */
	int getProgress(int fileId, int chunkId) {
		if (this.currentRequest != null && this.currentRequest.hash == chunkId + (fileId << 16)) {
			return 1602470721 * this.dataBuffer.position / (this.dataBuffer.buffer.length - this.currentRequest.headerSize) + 1;
		}

		return 0;
	}

	/**
	 * Same tick as tickNoCheck: clock update, request sending within the 200 caps, up to 100 read
	 * passes, and CRC or index handling on completion.
	 */
	public boolean tickStandard() {
		long now = ServerUtil.getServerTime(-1663747520);
		int elapsed = (int) (now - -9089829962290153559L * this.lastTime);
		this.lastTime = -5439177737039225703L * now;
		if (elapsed > 200) {
			elapsed = 200;
		}

		this.idleTime += 1686861035 * elapsed;

		if (0 == -995410041 * this.lowPriorityCount && 0 == this.urgentPending * 737985829 && this.pendingCount * -1960102249 == 0 && -1564712929 * this.urgentCount == 0) {
			return true;
		}

		if (null == this.connection) {
			return false;
		}

		try {
			// The idle limit is checked before anything is sent, so a stalled connection is
			// dropped and its in-flight requests wait for the next attach.
			if (this.idleTime * -735472701 > 30000) {
				throw new IOException();
			}

			while (this.urgentPending * 737985829 < 200 && this.urgentCount * -1564712929 > 0) {
				LoadRequest request = (LoadRequest) StringTable.wrapSource(this.prefetchTable);

				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, 1, -775596947);
				packet.writeMedium((int) request.hash, (byte) 0);
				this.connection.writeBytes(packet.buffer, 0, 4, 956103531);

				this.readyTable.put(request, request.hash);

				this.urgentCount -= 865803231;
				this.urgentPending -= 353382739;
			}

			while (this.lowPriorityCount * -995410041 < 200 && -1960102249 * this.pendingCount > 0) {
				LoadRequest request = (LoadRequest) this.demandQueue.firstNode();

				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, 0, -672241169);
				packet.writeMedium((int) request.hash, (byte) 0);
				this.connection.writeBytes(packet.buffer, 0, 4, 956103531);

				request.detach();
				this.pendingTable.put(request, request.hash);

				this.pendingCount -= -1698191065;
				this.lowPriorityCount -= 1800251849;
			}

			// Up to 100 read passes per tick, as in the other tick methods.
			for (int attempt = 0; attempt < 100; ++attempt) {
				int received = this.connection.skipBytes(406599003);
				if (received < 0) {
					throw new IOException();
				}
				if (received == 0) {
					return true;
				}

				this.idleTime = 0;
				int needed = 0;
				if (this.currentRequest == null) {
					needed = 8;
				} else if (this.dataProgress * -799394209 == 0) {
					needed = 1;
				}

				if (needed > 0) {
					int toRead = needed - -2066221813 * this.headerBuffer.position;
					if (toRead > received) {
						toRead = received;
					}

					this.connection.readChunk(this.headerBuffer.buffer, -2066221813 * this.headerBuffer.position, toRead, -806069505);

					if (this.xorKey != 0) {
						for (int idx = 0; idx < toRead; ++idx) {
							this.headerBuffer.buffer[idx + this.headerBuffer.position * -2066221813] ^= this.xorKey;
						}
					}

					this.headerBuffer.position += toRead * 29699747;

					if (-2066221813 * this.headerBuffer.position < needed) {
						return true;
					}

					if (null == this.currentRequest) {
						this.headerBuffer.position = 0;

						int fileId = this.headerBuffer.readUnsignedByte(1925584979);
						int chunkId = this.headerBuffer.readUnsignedShort(1437876331);
						int compression = this.headerBuffer.readUnsignedByte(-528313482);
						int dataLength = this.headerBuffer.readInt((byte) -10);

						long key = chunkId + (fileId << 16);
						LoadRequest request = (LoadRequest) ByteBuffer.get(this.readyTable, key);
						this.isUrgent = true;

						if (null == request) {
							request = (LoadRequest) ByteBuffer.get(this.pendingTable, key);
							this.isUrgent = false;
						}

						if (null == request) {
							throw new IOException();
						}

						int headerBytes;
						if (compression == 0) {
							headerBytes = 5;
						} else {
							headerBytes = 9;
						}

						int hdr = headerBytes;
						if (dataLength < 0 || (long) request.headerSize + dataLength + hdr > Integer.MAX_VALUE) {
							throw new IOException();
						}
						this.currentRequest = request;
						this.dataBuffer = new PacketBuffer2(this.currentRequest.headerSize + (dataLength + hdr));
						PacketBuffer2.writeByteStatic(this.dataBuffer, compression, 1592311175);
						PacketBuffer2.writeIntStatic(this.dataBuffer, dataLength, 1061128160);

						this.dataProgress = 295513336;
						this.headerBuffer.position = 0;
						continue;
					}

					if (-799394209 * this.dataProgress == 0) {
						// A -1 marker continues the chunk; any other byte abandons it and the next
						// bytes are parsed as a header.
						if (this.headerBuffer.buffer[0] == -1) {
							this.dataProgress = 573810079;
							this.headerBuffer.position = 0;
						} else {
							this.currentRequest = null;
						}
					}
					continue;
				}

				int total = this.dataBuffer.buffer.length - this.currentRequest.headerSize;
				int n = 512 - -799394209 * this.dataProgress;
				if (n > total - -2066221813 * this.dataBuffer.position) {
					n = total - -2066221813 * this.dataBuffer.position;
				}
				if (n > received) {
					n = received;
				}

				this.connection.readChunk(this.dataBuffer.buffer, this.dataBuffer.position * -2066221813, n, -806069505);

				if (0 != this.xorKey) {
					for (int idx = 0; idx < n; ++idx) {
						this.dataBuffer.buffer[idx + this.dataBuffer.position * -2066221813] ^= this.xorKey;
					}
				}

				this.dataBuffer.position += n * 29699747;

				this.dataProgress += n * 573810079;

				// On completion the index goes to loadChunk for every registered group, while
				// other chunks pass CRC and go to writeBlockTo.
				if (total == this.dataBuffer.position * -2066221813) {
					if (this.currentRequest.hash == 16711935L) {
						this.indexBuffer = this.dataBuffer;

						for (int idx = 0; idx < 256; ++idx) {
							BlockFile group = this.groups[idx];
							if (null != group) {
								loadChunk(group, idx, -1139772545);
							}
						}
					} else {
						this.crc.reset();
						this.crc.update(this.dataBuffer.buffer, 0, total);
						if ((int) this.crc.getValue() != -697015953 * this.currentRequest.crc) {
							try {
								this.connection.setLimit(-2135891491);
							} catch (Exception ignored) {
							}

							this.checksumErrors -= 1864126665;

							this.connection = null;

							this.xorKey = (byte) (int) (Math.random() * 255.0D + 1.0D);
							return false;
						}

						this.checksumErrors = 0;
						this.ioErrors = 0;

						BlockFile.writeBlockTo(this.currentRequest.file, (int) (this.currentRequest.hash & 65535L), this.dataBuffer.buffer, 16711680L == (this.currentRequest.hash & 16711680L), this.isUrgent, (byte) -78);
					}

					ListNode.unlink(this.currentRequest);

					if (this.isUrgent) {
						this.urgentPending -= -353382739;
					} else {
						this.lowPriorityCount -= -1800251849;
					}

					this.dataProgress = 0;
					this.currentRequest = null;
					this.dataBuffer = null;

					continue;
				}

				if (512 != -799394209 * this.dataProgress) {
					return true;
				}

				this.dataProgress = 0;
			}

			return true;
		} catch (IOException ex) {
			try {
				this.connection.setLimit(-2089864422);
			} catch (Exception ignored) {
			}

			this.ioErrors += 1757195855;

			this.connection = null;
			return false;
		}
	}

	/**
	 * Enforces the group ordering: an unloaded prefetch file needs a group above maxPriority and
	 * may lower minPriority, and a non-prefetch file needs a group below minPriority and may raise
	 * maxPriority. With the index loaded, the sizes are read at once; otherwise the index chunk
	 * (chunkId 255 of ClientConfig.primary's file id) is requested as urgent and the file waits in
	 * groups.
	 */
	void storeChunk(BlockFile file, int group) {
		if (file.prefetch) {
			if (!file.loaded) {
				// Breaking the ordering throws RuntimeException before any state changes. Example:
				// after non-prefetch groups 0 and 1, an unloaded prefetch group must be 2 or more.
				if (group <= this.maxPriority * 1139978161) {
					throw new RuntimeException("");
				}

				if (group < -861448963 * this.minPriority) {
					this.minPriority = group * 45246549;
				}
			}
		} else {
			if (group >= -861448963 * this.minPriority) {
				throw new RuntimeException("");
			}

			if (group > 1139978161 * this.maxPriority) {
				this.maxPriority = group * 110639441;
			}
		}

		if (this.indexBuffer != null) {
			loadChunk(file, group, -1635365091);
			return;
		}

		// Repeated calls are harmless: queueRequestLocked ignores a key already queued or sent as
		// urgent, so the index is requested only once.
		queueRequestLocked(null, ClientConfig.primary.fileId * -1829358405, 255, 0, (byte) 0, true, -1255739505);

		this.groups[group] = file;
	}

	/**
	 * Same checks and flow as storeChunk: ordering checks first, then an index lookup or an urgent
	 * index request plus registration in groups.
	 */
	void storeChunkAlt(BlockFile file, int group) {
		if (file.prefetch) {
			if (!file.loaded) {
				if (group <= this.maxPriority * 1139978161) {
					throw new RuntimeException("");
				}

				if (group < -861448963 * this.minPriority) {
					this.minPriority = group * 45246549;
				}
			}
		} else {
			if (group >= -861448963 * this.minPriority) {
				throw new RuntimeException("");
			}

			if (group > 1139978161 * this.maxPriority) {
				this.maxPriority = group * 110639441;
			}
		}

		if (this.indexBuffer != null) {
			loadChunk(file, group, -1103057788);
			return;
		}

		queueRequestLocked(null, ClientConfig.primary.fileId * -1829358405, 255, 0, (byte) 0, true, -1255739505);

		this.groups[group] = file;
	}

	/**
	 * Same sum as getPendingCount: the queued plus in-flight counts for each class selected.
	 */
	public int getPendingCountWeighted(boolean urgent, boolean lowPriority) {
		int count = 0;

		if (urgent) {
			count += -1564712929 * this.urgentCount + 737985829 * this.urgentPending;
		}

		if (lowPriority) {
			count += this.pendingCount * -1960102249 + -995410041 * this.lowPriorityCount;
		}

		return count;
	}

	/**
	 * Static tick that takes the loader as an argument. It follows the stages of the instance tick
	 * methods and returns false when there is no connection or after a failure that clears it.
	 */
	public static boolean tickStatic(CacheLoader2 loader) {
		if (loader == null) {
			loader.closeConnectionA();
		}

		long now = ServerUtil.getServerTime(380493051);
		int elapsed = (int) (now - -9089829962290153559L * loader.lastTime);
		loader.lastTime = -5439177737039225703L * now;
		if (elapsed > 200) {
			elapsed = 200;
		}

		loader.idleTime += 1686861035 * elapsed;

		if (0 == 1969908637 * loader.lowPriorityCount && 0 == loader.urgentPending * 2106942143 && loader.pendingCount * 1180400827 == 0 && -1564712929 * loader.urgentCount == 0) {
			return true;
		}

		if (null == loader.connection) {
			return false;
		}

		try {
			if (loader.idleTime * -130485913 > 449823249) {
				throw new IOException();
			}

			// Queued urgent requests are sent with opcode 1 and moved to readyTable.
			while (loader.urgentPending * 737985829 < 971380821 && loader.urgentCount * -1161776092 > 0) {
				LoadRequest request = (LoadRequest) StringTable.wrapSource(loader.prefetchTable);

				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, 1, 298143852);
				packet.writeMedium((int) request.hash, (byte) 0);
				loader.connection.writeBytes(packet.buffer, 0, 4, 956103531);

				loader.readyTable.put(request, request.hash);

				loader.urgentCount -= 865803231;
				loader.urgentPending -= 353382739;
			}

			// Normal requests taken from the front of demandQueue are sent with opcode 0 and moved
			// to pendingTable.
			while (loader.lowPriorityCount * 897756594 < -1940818256 && -1960102249 * loader.pendingCount > 0) {
				LoadRequest request = (LoadRequest) loader.demandQueue.firstNode();

				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, 0, -1152705179);
				packet.writeMedium((int) request.hash, (byte) 0);
				loader.connection.writeBytes(packet.buffer, 0, 4, 956103531);

				request.detach();
				loader.pendingTable.put(request, request.hash);

				loader.pendingCount -= 1759157611;
				loader.lowPriorityCount += 1820515137;
			}

			for (int attempt = 0; attempt < 316473881; ++attempt) {
				int received = loader.connection.skipBytes(-674470925);
				if (received < 0) {
					throw new IOException();
				}
				if (received == 0) {
					return true;
				}

				loader.idleTime = 0;
				int needed = 0;
				if (loader.currentRequest == null) {
					needed = 8;
				} else if (loader.dataProgress * 418871656 == 0) {
					needed = 1;
				}

				if (needed > 0) {
					int toRead = needed - -2066221813 * loader.headerBuffer.position;
					if (toRead > received) {
						toRead = received;
					}

					loader.connection.readChunk(loader.headerBuffer.buffer, 125120970 * loader.headerBuffer.position, toRead, -806069505);

					if (loader.xorKey != 0) {
						for (int idx = 0; idx < toRead; ++idx) {
							loader.headerBuffer.buffer[idx + loader.headerBuffer.position * -132188469] ^= loader.xorKey;
						}
					}

					loader.headerBuffer.position += toRead * -2028716333;

					if (1530388341 * loader.headerBuffer.position < needed) {
						return true;
					}

					if (null == loader.currentRequest) {
						loader.headerBuffer.position = 0;

						int fileId = loader.headerBuffer.readUnsignedByte(-344102071);
						int chunkId = loader.headerBuffer.readUnsignedShort(943737102);
						int compression = loader.headerBuffer.readUnsignedByte(45444617);
						int dataLength = loader.headerBuffer.readInt((byte) 92);

						long key = chunkId + (fileId << 16);
						// The response is matched first against sent urgent requests, then against
						// sent normal ones; a response that matches neither throws IOException.
						LoadRequest request = (LoadRequest) ByteBuffer.get(loader.readyTable, key);
						loader.isUrgent = true;

						if (null == request) {
							request = (LoadRequest) ByteBuffer.get(loader.pendingTable, key);
							loader.isUrgent = false;
						}

						if (null == request) {
							throw new IOException();
						}

						int headerBytes;
						if (compression == 0) {
							headerBytes = 5;
						} else {
							headerBytes = 9;
						}

						int hdr = headerBytes;
						if (dataLength < 0 || (long) request.headerSize + dataLength + hdr > Integer.MAX_VALUE) {
							throw new IOException();
						}
						loader.currentRequest = request;
						loader.dataBuffer = new PacketBuffer2(loader.currentRequest.headerSize + (dataLength + hdr));
						PacketBuffer2.writeByteStatic(loader.dataBuffer, compression, -782230661);
						PacketBuffer2.writeIntStatic(loader.dataBuffer, dataLength, -1802954747);

						loader.dataProgress = 295513336;
						loader.headerBuffer.position = 0;
						continue;
					}

					if (-799394209 * loader.dataProgress == 0) {
						if (loader.headerBuffer.buffer[0] == -1) {
							loader.dataProgress = 420481585;
							loader.headerBuffer.position = 0;
						} else {
							loader.currentRequest = null;
						}
					}
					continue;
				}

				int total = loader.dataBuffer.buffer.length - loader.currentRequest.headerSize;
				int n = 828866106 - -708730720 * loader.dataProgress;
				if (n > total - -854764019 * loader.dataBuffer.position) {
					n = total - -2066221813 * loader.dataBuffer.position;
				}
				if (n > received) {
					n = received;
				}

				loader.connection.readChunk(loader.dataBuffer.buffer, loader.dataBuffer.position * -2066221813, n, -806069505);

				if (0 != loader.xorKey) {
					for (int idx = 0; idx < n; ++idx) {
						loader.dataBuffer.buffer[idx + loader.dataBuffer.position * -1143749331] ^= loader.xorKey;
					}
				}

				loader.dataBuffer.position += n * 29699747;

				loader.dataProgress += n * -2088397431;

				if (total == loader.dataBuffer.position * -2066221813) {
					if (loader.currentRequest.hash == 16711935L) {
						loader.indexBuffer = loader.dataBuffer;

						for (int idx = 0; idx < 256; ++idx) {
							BlockFile group = loader.groups[idx];
							if (null != group) {
								loader.loadChunk(group, idx, -2111223427);
							}
						}
					} else {
						// CRC check over the received bytes, compared with the value stored when
						// the request was queued.
						loader.crc.reset();
						loader.crc.update(loader.dataBuffer.buffer, 0, total);
						if ((int) loader.crc.getValue() != 505396123 * loader.currentRequest.crc) {
							try {
								loader.connection.setLimit(-2046871704);
							} catch (Exception ignored) {
							}

							loader.checksumErrors += 1084654083;

							loader.connection = null;

							loader.xorKey = (byte) (int) (Math.random() * 255.0D + 1.0D);
							return false;
						}

						loader.checksumErrors = 0;
						loader.ioErrors = 0;

						BlockFile.writeBlockTo(loader.currentRequest.file, (int) (loader.currentRequest.hash & 65535L), loader.dataBuffer.buffer, 16711680L == (loader.currentRequest.hash & 16711680L), loader.isUrgent, (byte) -41);
					}

					ListNode.unlink(loader.currentRequest);

					if (loader.isUrgent) {
						loader.urgentPending -= -1996016192;
					} else {
						loader.lowPriorityCount -= 1505491401;
					}

					loader.dataProgress = 0;
					loader.currentRequest = null;
					loader.dataBuffer = null;

					continue;
				}

				if (600498070 != 975246592 * loader.dataProgress) {
					return true;
				}

				loader.dataProgress = 0;
			}

			return true;
		} catch (IOException ex) {
			// On IOException the connection is closed and cleared, and the method returns false.
			try {
				loader.connection.setLimit(-2048090777);
			} catch (Exception ignored) {
			}

			loader.ioErrors -= 1101226622;

			loader.connection = null;
			return false;
		}
	}

	/**
	 * Static close helper: when a connection exists and s is not 3104, it calls setLimit, ignoring
	 * any exception, and clears the field. Runtime failures are wrapped with this method's tag.
	 */
	public static void disconnectIfOpen(CacheLoader2 loader, short s) {
		if (loader == null) {
			loader.disconnect(s);
		}

		try {
			if (loader.connection != null) {
				if (s == 3104) {
					return;
				}

				try {
					loader.connection.setLimit(-2045974975);
				} catch (Exception ignored) {
				}

				loader.connection = null;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "pu.ap(" + ')');
		}
	}

	/**
	 * Unchecked copy of the index lookup: two ints read at 5 + 8 * group when they fit, both zero
	 * resetting a prefetch file or throwing for others, and otherwise setExpectedAll.
	 */
	void loadChunkSlot(BlockFile file, int group) {
		int offset = 5 + 8 * group;

		int sizeA = 0;
		int sizeB = 0;

		if (offset <= this.indexBuffer.buffer.length - 8) {
			this.indexBuffer.position = offset * -569898251;
			sizeA = this.indexBuffer.readInt((byte) 73);
			sizeB = this.indexBuffer.readInt((byte) 66);
		}

		if (sizeA == 0 && sizeB == 0) {
			if (file.prefetch) {
				file.resetAll((byte) -35);
				return;
			}

			throw new RuntimeException("");
		}

		file.setExpectedAll(sizeA, sizeB, 1320501924);
	}

	/**
	 * Same lookup as loadChunkSlot, with the same zero-size handling and bounds check.
	 */
	void loadChunkSlotAlt(BlockFile file, int group) {
		int offset = 5 + 8 * group;

		int sizeA = 0;
		int sizeB = 0;

		if (offset <= this.indexBuffer.buffer.length - 8) {
			this.indexBuffer.position = offset * 29699747;
			sizeA = this.indexBuffer.readInt((byte) -39);
			sizeB = this.indexBuffer.readInt((byte) 41);
		}

		if (sizeA == 0 && sizeB == 0) {
			if (file.prefetch) {
				file.resetAll((byte) -35);
				return;
			}

			throw new RuntimeException("");
		}

		file.setExpectedAll(sizeA, sizeB, 499899859);
	}

	/**
	 * Static form of the same index lookup; it requires indexBuffer to be non-null, as the
	 * instance forms do.
	 */
	public static void loadFromMasterStatic(CacheLoader2 loader, BlockFile file, int group) {
		if (loader == null) {
			loader.getProgress(group, group);
		}

		int offset = 5 + 8 * group;

		int sizeA = 0;
		int sizeB = 0;

		if (offset <= loader.indexBuffer.buffer.length - 8) {
			loader.indexBuffer.position = offset * 29699747;
			sizeA = loader.indexBuffer.readInt((byte) -16);
			sizeB = loader.indexBuffer.readInt((byte) -58);
		}

		if (sizeA == 0 && sizeB == 0) {
			if (file.prefetch) {
				file.resetAll((byte) -8);
				return;
			}

			throw new RuntimeException("");
		}

		file.setExpectedAll(sizeA, sizeB, 930393989);
	}

	/**
	 * Copy of queueInternal with the same rules: urgent and already-sent urgent keys are left
	 * alone, queued normal keys are promoted by urgent calls, and sent normal keys are not queued
	 * again as normal.
	 */
	void queueInternalAlt(BlockFile owner, int fileId, int chunkId, int crc, byte headerSize, boolean urgent) {
		long key = chunkId + (fileId << 16);

		if (null != (LoadRequest) ByteBuffer.get(this.prefetchTable, key)) {
			return;
		}

		if (null != (LoadRequest) ByteBuffer.get(this.readyTable, key)) {
			return;
		}

		LoadRequest request = (LoadRequest) ByteBuffer.get(this.requestTable, key);
		if (request != null) {
			if (urgent) {
				request.detach();
				this.prefetchTable.put(request, key);
				this.pendingCount -= -1698191065;
				this.urgentCount += 865803231;
			}
			return;
		}

		if (!urgent) {
			if (null != (LoadRequest) ByteBuffer.get(this.pendingTable, key)) {
				return;
			}
		}

		LoadRequest pending = new LoadRequest();
		pending.file = owner;
		pending.crc = crc * -146006641;
		pending.headerSize = headerSize;

		if (urgent) {
			this.prefetchTable.put(pending, key);
			this.urgentCount += 865803231;
		} else {
			NodeRing.linkBeforeSentinelStatic(this.demandQueue, pending);
			this.requestTable.put(pending, key);
			this.pendingCount -= 1698191065;
		}
	}

	/**
	 * Builds empty tables: 4096 slots for prefetchTable, requestTable and pendingTable, and 32 for
	 * readyTable. All counters start at zero, there is no key, and maxPriority and minPriority get
	 * the starting bounds that the storeChunk checks compare against.
	 */
	public CacheLoader2() {
		this.prefetchTable = new ByteBuffer(4096);

		this.urgentCount = 0;
		this.readyTable = new ByteBuffer(32);

		this.urgentPending = 0;
		this.demandQueue = new NodeRing();
		this.requestTable = new ByteBuffer(4096);

		this.pendingCount = 0;
		this.pendingTable = new ByteBuffer(4096);

		this.lowPriorityCount = 0;
		// The header buffer is exactly 8 bytes, the length of a response header, and is reused for
		// the 1-byte block markers.
		this.headerBuffer = new PacketBuffer2(8);

		this.dataProgress = 0;
		this.crc = new CRC32();

		this.groups = new BlockFile[256];
		this.maxPriority = -110639441;
		this.minPriority = -1347031893;

		this.xorKey = 0;
	}

	/**
	 * Another copy of the standard tick. It returns true when nothing is outstanding or progress
	 * was made, and false when disconnected or after a failure.
	 */
	public boolean urgentOrIdle() {
		long now = ServerUtil.getServerTime(-524355527);
		int elapsed = (int) (now - -9089829962290153559L * this.lastTime);
		this.lastTime = -5439177737039225703L * now;
		if (elapsed > 200) {
			elapsed = 200;
		}

		this.idleTime += 1686861035 * elapsed;

		if (0 == -995410041 * this.lowPriorityCount && 0 == this.urgentPending * 737985829 && this.pendingCount * -1960102249 == 0 && -1564712929 * this.urgentCount == 0) {
			return true;
		}

		if (null == this.connection) {
			return false;
		}

		try {
			// Passing the idle limit throws IOException into the catch below, which closes the
			// connection.
			if (this.idleTime * -735472701 > 30000) {
				throw new IOException();
			}

			while (this.urgentPending * 737985829 < 200 && this.urgentCount * -1564712929 > 0) {
				LoadRequest request = (LoadRequest) StringTable.wrapSource(this.prefetchTable);

				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, 1, -1935617984);
				packet.writeMedium((int) request.hash, (byte) 0);
				this.connection.writeBytes(packet.buffer, 0, 4, 956103531);

				this.readyTable.put(request, request.hash);

				this.urgentCount -= 865803231;
				this.urgentPending -= 353382739;
			}

			while (this.lowPriorityCount * -995410041 < 200 && -1960102249 * this.pendingCount > 0) {
				LoadRequest request = (LoadRequest) this.demandQueue.firstNode();

				PacketBuffer2 packet = new PacketBuffer2(4);
				PacketBuffer2.writeByteStatic(packet, 0, -286943496);
				packet.writeMedium((int) request.hash, (byte) 0);
				this.connection.writeBytes(packet.buffer, 0, 4, 956103531);

				request.detach();
				this.pendingTable.put(request, request.hash);

				this.pendingCount -= -1698191065;
				this.lowPriorityCount -= 1800251849;
			}

			// Reads continue until no bytes are available, a header or block is cut short, or 100
			// passes are done.
			for (int attempt = 0; attempt < 100; ++attempt) {
				int received = this.connection.skipBytes(-1064915974);
				if (received < 0) {
					throw new IOException();
				}
				if (received == 0) {
					return true;
				}

				this.idleTime = 0;
				int needed = 0;
				if (this.currentRequest == null) {
					needed = 8;
				} else if (this.dataProgress * -799394209 == 0) {
					needed = 1;
				}

				if (needed > 0) {
					int toRead = needed - -2066221813 * this.headerBuffer.position;
					if (toRead > received) {
						toRead = received;
					}

					this.connection.readChunk(this.headerBuffer.buffer, -2066221813 * this.headerBuffer.position, toRead, -806069505);

					if (this.xorKey != 0) {
						for (int idx = 0; idx < toRead; ++idx) {
							this.headerBuffer.buffer[idx + this.headerBuffer.position * -2066221813] ^= this.xorKey;
						}
					}

					this.headerBuffer.position += toRead * 29699747;

					if (-2066221813 * this.headerBuffer.position < needed) {
						return true;
					}

					if (null == this.currentRequest) {
						this.headerBuffer.position = 0;

						int fileId = this.headerBuffer.readUnsignedByte(457954234);
						int chunkId = this.headerBuffer.readUnsignedShort(-387096156);
						int compression = this.headerBuffer.readUnsignedByte(1522734497);
						int dataLength = this.headerBuffer.readInt((byte) 50);

						long key = chunkId + (fileId << 16);
						LoadRequest request = (LoadRequest) ByteBuffer.get(this.readyTable, key);
						this.isUrgent = true;

						if (null == request) {
							request = (LoadRequest) ByteBuffer.get(this.pendingTable, key);
							this.isUrgent = false;
						}

						if (null == request) {
							throw new IOException();
						}

						int headerBytes;
						if (compression == 0) {
							headerBytes = 5;
						} else {
							headerBytes = 9;
						}

						int hdr = headerBytes;
						// Negative lengths and sums that would overflow are rejected before the
						// buffer is allocated.
						if (dataLength < 0 || (long) request.headerSize + dataLength + hdr > Integer.MAX_VALUE) {
							throw new IOException();
						}
						this.currentRequest = request;
						this.dataBuffer = new PacketBuffer2(this.currentRequest.headerSize + (dataLength + hdr));
						PacketBuffer2.writeByteStatic(this.dataBuffer, compression, 1291063204);
						PacketBuffer2.writeIntStatic(this.dataBuffer, dataLength, -975483856);

						this.dataProgress = 295513336;
						this.headerBuffer.position = 0;
						continue;
					}

					if (-799394209 * this.dataProgress == 0) {
						if (this.headerBuffer.buffer[0] == -1) {
							this.dataProgress = 573810079;
							this.headerBuffer.position = 0;
						} else {
							this.currentRequest = null;
						}
					}
					continue;
				}

				int total = this.dataBuffer.buffer.length - this.currentRequest.headerSize;
				int n = 512 - -799394209 * this.dataProgress;
				if (n > total - -2066221813 * this.dataBuffer.position) {
					n = total - -2066221813 * this.dataBuffer.position;
				}
				if (n > received) {
					n = received;
				}

				this.connection.readChunk(this.dataBuffer.buffer, this.dataBuffer.position * -2066221813, n, -806069505);

				if (0 != this.xorKey) {
					for (int idx = 0; idx < n; ++idx) {
						this.dataBuffer.buffer[idx + this.dataBuffer.position * -2066221813] ^= this.xorKey;
					}
				}

				this.dataBuffer.position += n * 29699747;

				this.dataProgress += n * 573810079;

				if (total == this.dataBuffer.position * -2066221813) {
					if (this.currentRequest.hash == 16711935L) {
						this.indexBuffer = this.dataBuffer;

						for (int idx = 0; idx < 256; ++idx) {
							BlockFile group = this.groups[idx];
							if (null != group) {
								loadChunk(group, idx, -1387460218);
							}
						}
					} else {
						this.crc.reset();
						this.crc.update(this.dataBuffer.buffer, 0, total);
						// A mismatch draws a new key in 1..255, so the next attach announces a
						// fresh non-zero key.
						if ((int) this.crc.getValue() != -697015953 * this.currentRequest.crc) {
							try {
								this.connection.setLimit(-2065755978);
							} catch (Exception ignored) {
							}

							this.checksumErrors -= 1864126665;

							this.connection = null;

							this.xorKey = (byte) (int) (Math.random() * 255.0D + 1.0D);
							return false;
						}

						this.checksumErrors = 0;
						this.ioErrors = 0;

						BlockFile.writeBlockTo(this.currentRequest.file, (int) (this.currentRequest.hash & 65535L), this.dataBuffer.buffer, 16711680L == (this.currentRequest.hash & 16711680L), this.isUrgent, (byte) -79);
					}

					ListNode.unlink(this.currentRequest);

					if (this.isUrgent) {
						this.urgentPending -= -353382739;
					} else {
						this.lowPriorityCount -= -1800251849;
					}

					this.dataProgress = 0;
					this.currentRequest = null;
					this.dataBuffer = null;

					continue;
				}

				if (512 != -799394209 * this.dataProgress) {
					return true;
				}

				this.dataProgress = 0;
			}

			return true;
		} catch (IOException ex) {
			try {
				this.connection.setLimit(-2072057084);
			} catch (Exception ignored) {
			}

			this.ioErrors += 1757195855;

			this.connection = null;
			return false;
		}
	}

	/**
	 * Relinks a normal request found in requestTable into demandQueue before the sentinel; a key
	 * not found there leaves everything unchanged.
	 */
	void cancelRequestFor(int fileId, int chunkId) {
		LoadRequest request = (LoadRequest) ByteBuffer.get(this.requestTable, (fileId << 16) + chunkId);

		if (request == null) {
			return;
		}

		this.demandQueue.linkBeforeSentinel(request);
	}

	/**
	 * Closes and clears any open connection; an exception from setLimit is ignored so the field is
	 * always cleared.
	 */
	public void closeConnection() {
		if (this.connection != null) {
			try {
				this.connection.setLimit(-2134495296);
			} catch (Exception ignored) {
			}

			this.connection = null;
		}
	}

	/**
	 * Same relink as cancelRequestFor: only keys in requestTable are affected.
	 */
	void cancelRequestAt(int fileId, int chunkId) {
		LoadRequest request = (LoadRequest) ByteBuffer.get(this.requestTable, (fileId << 16) + chunkId);

		if (request == null) {
			return;
		}

		this.demandQueue.linkBeforeSentinel(request);
	}

	/**
	 * Same computation as getProgress: 0 unless the key matches the chunk being received,
	 * otherwise the position divided by the data length, plus 1.
	 */
	int getPercent(int fileId, int chunkId) {
		if (this.currentRequest != null && this.currentRequest.hash == chunkId + (fileId << 16)) {
			return 1602470721 * this.dataBuffer.position / (this.dataBuffer.buffer.length - this.currentRequest.headerSize) + 1;
		}

		return 0;
	}

	/**
	 * Sends one outgoing packet, then, with ScriptStack.busy set, closes the open sub-interfaces of
	 * modalMode 0 or 3 and keeps the rest. Afterwards any pendingPacket is marked dirty and
	 * cleared.
	 */
	static final void sendClientSync(byte b) {
		try {
			PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind98, client.outgoing.cipher, (byte) 96);
			client.outgoing.send(packet, -614855162);

			// busy stays set while the widget list is walked, and is cleared after any
			// pendingPacket has been handled.
			ScriptStack.busy = true;

			for (Widget2 widget = (Widget2) StringTable.wrapSource(client.widgets); widget != null; widget = (Widget2) ByteBuffer.next(client.widgets)) {
				if (b == -1) {
					return;
				}

				if (0 != 1808680689 * widget.modalMode) {
					if (b == -1) {
						throw new IllegalStateException();
					}

					if (widget.modalMode * 1808680689 != 3) {
						continue;
					}

					if (b == -1) {
						throw new IllegalStateException();
					}

				}

				EntityUtil.removeEntity(widget, true, (byte) 114);
			}

			// A pending packet is marked dirty before its reference is dropped.
			if (null != client.pendingPacket) {
				if (b == -1) {
					throw new IllegalStateException();
				}

				DelayedTask.markDirty(client.pendingPacket, (byte) 28);
				client.pendingPacket = null;
			}

			ScriptStack.busy = false;
			return;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "pu.nc(" + ')');
		}
	}

	/**
	 * Static form of storeChunk: the same ordering checks against maxPriority and minPriority,
	 * then either an immediate index lookup or an urgent index request with the file registered in
	 * groups.
	 */
	public static void storeChunkStatic(CacheLoader2 loader, BlockFile file, int group) {
		if (loader == null) {
			loader.getProgress(group, group);
		}

		if (file.prefetch) {
			if (!file.loaded) {
				if (group <= loader.maxPriority * 1139978161) {
					throw new RuntimeException("");
				}

				if (group < -861448963 * loader.minPriority) {
					loader.minPriority = group * 45246549;
				}
			}
		} else {
			if (group >= -861448963 * loader.minPriority) {
				throw new RuntimeException("");
			}

			if (group > 1139978161 * loader.maxPriority) {
				loader.maxPriority = group * 110639441;
			}
		}

		// With the index already loaded, the group's sizes are applied at once and the file is not
		// registered in groups.
		if (loader.indexBuffer != null) {
			loader.loadChunk(file, group, -1384825838);
			return;
		}

		loader.queueRequestLocked(null, ClientConfig.primary.fileId * -1829358405, 255, 0, (byte) 0, true, -1255739505);

		loader.groups[group] = file;
	}

	/**
	 * Returns 0 unless the key matches the chunk being received; for that chunk it scales the
	 * buffer position, divides by the data length and adds 1.
	 */
	int getFraction(int fileId, int chunkId) {
		if (this.currentRequest != null && this.currentRequest.hash == chunkId + (fileId << 16)) {
			return -1354229074 * this.dataBuffer.position / (this.dataBuffer.buffer.length - this.currentRequest.headerSize) + 1;
		}

		return 0;
	}

	/**
	 * Checked form of getProgress: it builds the key the same way and returns 0 when nothing is
	 * being received or a different chunk is.
	 */
	int getSafeProgress(int fileId, int chunkId, int guard) {
		try {
			long key = chunkId + (fileId << 16);

			if (this.currentRequest != null) {
				if (guard >= 446895353) {
					throw new IllegalStateException();
				}

				if (this.currentRequest.hash == key) {
					return 1602470721 * this.dataBuffer.position / (this.dataBuffer.buffer.length - this.currentRequest.headerSize) + 1;
				}
			}

			return 0;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "pu.am(" + ')');
		}
	}

	void cancelRequestOf(int fileId, int chunkId) {
		LoadRequest request = (LoadRequest) ByteBuffer.get(this.requestTable, (fileId << 16) + chunkId);

		if (request == null) {
			return;
		}

		this.demandQueue.linkBeforeSentinel(request);
	}

	/**
	 * Checked form of getPendingCount: the same sums for the selected classes, with runtime
	 * failures wrapped under this method's tag.
	 */
	public int getPendingCountChecked(boolean urgent, boolean lowPriority, int guard) {
		try {
			int count = 0;

			if (urgent) {
				if (guard != -888481756) {
					throw new IllegalStateException();
				}

				count += -1564712929 * this.urgentCount + 737985829 * this.urgentPending;
			}

			if (lowPriority) {
				if (guard != -888481756) {
					throw new IllegalStateException();
				}

				count += this.pendingCount * -1960102249 + -995410041 * this.lowPriorityCount;
			}

			return count;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "pu.aa(" + ')');
		}
	}

	/**
	 * Checked form of storeChunkStatic: the same ordering checks, index lookup and urgent index
	 * request, with runtime failures wrapped under this method's tag.
	 */
	public static void storeChunkChecked(CacheLoader2 loader, BlockFile file, int group, int guard) {
		if (loader == null) {
			loader.storeChunkByMark(file, group, group);
			return;
		}

		try {
			if (file.prefetch) {
				if (guard != 1743319486) {
					throw new IllegalStateException();
				}

				if (!file.loaded) {
					if (guard != 1743319486) {
						throw new IllegalStateException();
					}

					if (group <= loader.maxPriority * 1139978161) {
						if (guard != 1743319486) {
							throw new IllegalStateException();
						}

						throw new RuntimeException("");
					}

					if (group < -861448963 * loader.minPriority) {
						loader.minPriority = group * 45246549;
					}
				}
			} else {
				if (group >= -861448963 * loader.minPriority) {
					if (guard != 1743319486) {
						return;
					}

					throw new RuntimeException("");
				}

				if (group > 1139978161 * loader.maxPriority) {
					if (guard != 1743319486) {
						throw new IllegalStateException();
					}

					loader.maxPriority = group * 110639441;
				}

			}

			if (loader.indexBuffer != null) {
				if (guard != 1743319486) {
					throw new IllegalStateException();
				}

				loader.loadChunk(file, group, -2093197848);
				return;
			}

			// With no index yet, the index chunk is requested as urgent and the file is kept in
			// groups until it arrives.
			loader.queueRequestLocked(null, ClientConfig.primary.fileId * -1829358405, 255, 0, (byte) 0, true, -1255739505);

			loader.groups[group] = file;
			return;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "pu.af(" + ')');
		}
	}

	/**
	 * Same close steps as closeConnection: setLimit with any exception ignored, then the field is
	 * cleared.
	 */
	public void closeConnectionA() {
		if (this.connection != null) {
			try {
				this.connection.setLimit(-2060150976);
			} catch (Exception ignored) {
			}

			this.connection = null;
		}
	}

	/**
	 * Another copy of the close steps; it does nothing when there is no connection.
	 */
	public void closeConnectionB() {
		if (this.connection != null) {
			try {
				this.connection.setLimit(-2048252732);
			} catch (Exception ignored) {
			}

			this.connection = null;
		}
	}

	/**
	 * Same sum of queued and in-flight counts for each class selected.
	 */
	public int getPendingCountScaled(boolean urgent, boolean lowPriority) {
		int count = 0;

		if (urgent) {
			count += -1564712929 * this.urgentCount + 737985829 * this.urgentPending;
		}

		if (lowPriority) {
			count += this.pendingCount * -1960102249 + -995410041 * this.lowPriorityCount;
		}

		return count;
	}

	/**
	 * Sum over the classes selected, using this method's own scaling of urgentCount and
	 * lowPriorityCount.
	 */
	public int getPendingCountCopy(boolean urgent, boolean lowPriority) {
		int count = 0;

		if (urgent) {
			count += -1880227416 * this.urgentCount + 737985829 * this.urgentPending;
		}

		if (lowPriority) {
			count += this.pendingCount * -1960102249 + -1301476462 * this.lowPriorityCount;
		}

		return count;
	}

	/**
	 * Checks the group against loader fields before registering it. It then reads the sizes from
	 * indexBuffer when that is set; otherwise it requests chunk 255 of ClientConfig.secondary's
	 * file id as urgent and stores the file in groups.
	 */
	void storeChunkByMark(BlockFile file, int group, int guard) {
		try {
			if (file.prefetch) {
				if (guard != 1743319486) {
					throw new IllegalStateException();
				}

				if (!file.prefetch) {
					if (guard != 1743319486) {
						throw new IllegalStateException();
					}

					if (group <= this.pendingCount * 1139978161) {
						if (guard != 1743319486) {
							throw new IllegalStateException();
						}

						throw new RuntimeException("");
					}

					if (group < -861448963 * this.minPriority) {
						this.pendingCount = group * 45246549;
					}
				}
			} else {
				if (group >= -861448963 * this.dataProgress) {
					if (guard != 1743319486) {
						return;
					}

					throw new RuntimeException("");
				}

				if (group > 1139978161 * this.pendingCount) {
					if (guard != 1743319486) {
						throw new IllegalStateException();
					}

					this.minPriority = group * 110639441;
				}

			}

			if (this.indexBuffer != null) {
				if (guard != 1743319486) {
					throw new IllegalStateException();
				}

				loadChunk(file, group, -2093197848);
				return;
			}

			// This is the only path shown that requests the index from ClientConfig.secondary
			// rather than primary.
			queueRequestLocked(null, ClientConfig.secondary.fileId * -1829358405, 255, 0, (byte) 0, true, -1255739505);

			this.groups[group] = file;
			return;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "pu.af(" + ')');
		}
	}

	/**
	 * Instance form of disconnectIfOpen: with a connection open and s not 3104, it calls setLimit,
	 * ignoring any exception, and clears the field.
	 */
	public void disconnect(short s) {
		try {
			if (this.connection != null) {
				if (s == 3104) {
					return;
				}

				try {
					this.connection.setLimit(-2045974975);
				} catch (Exception ignored) {
				}

				this.connection = null;
			}
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "pu.ap(" + ')');
		}
	}
}
