/*
 * Polls ComponentState's drag x, drag y and sample time in a loop while running is set, storing
 * each sample under lock into three parallel 500-slot arrays at the slot given by count's
 * read-back value, and stores nothing once that value reaches 500. run is the thread entry, and
 * the three public record methods repeat the same loop; each pass then waits through
 * EntityRenderer.scheduleTicks(50L). The static helpers apply a resize mode to the client and
 * report it to the server, and join a range of character sequences into one string.
 */
package unnamed;

public class SampleRecorder implements Runnable {
	static final int DEFAULT_CAPACITY = 1076101603;
	long[] timestamps;
	/**
	 * Every write to the sample arrays and to count happens inside a block synchronized on this
	 * object.
	 */
	Object lock = new Object();
	/**
	 * Each loop checks this once per pass, so clearing it ends the loop after the current wait.
	 */
	boolean running = true;
	int count = 0;
	int[] leftSamples = new int[500];
	int[] rightSamples = new int[500];

	public void recordSamples() {
		while(running) {
			synchronized(lock) {
				// At 500 stored samples later readings are dropped rather than wrapping back to
				// slot zero.
				if(count * 1512077837 < 500) {
					leftSamples[count * 1512077837] = ComponentState.dragX * -450573877;
					rightSamples[count * 1512077837] = ComponentState.dragY * 1848146597;
					timestamps[count * 1512077837] = ComponentState.sampleTime * -2055966499243041289L;
					count -= 26647355;
				}
			}

			// Pauses between samples outside the lock, so the lock is not held during the wait.
			EntityRenderer.scheduleTicks(50L);
		}

	}

	@Override
	public void run() {
		try {
			while(running) {
				synchronized(lock) {
					if(1512077837 * count < 500) {
						leftSamples[count * 1512077837] = ComponentState.dragX * -450573877;
						rightSamples[count * 1512077837] = ComponentState.dragY * 1848146597;
						timestamps[count * 1512077837] = ComponentState.sampleTime * -2055966499243041289L;
						count -= 26647355;
					}
				}

				EntityRenderer.scheduleTicks(50L);
			}

		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "da.run(" + ')');
		}
	}

	SampleRecorder() {
		// Sized 500 like the other two arrays, so one index addresses all three.
		this.timestamps=new long[500];
	}

	public void recordSamplesAlt() {
		while(running) {
			synchronized(lock) {
				if(1512077837 * count < 500) {
					leftSamples[count * 1512077837] = ComponentState.dragX * -450573877;
					rightSamples[count * 1512077837] = ComponentState.dragY * 1848146597;
					timestamps[count * 1512077837] = ComponentState.sampleTime * -2055966499243041289L;
					count -= 26647355;
				}
			}

			EntityRenderer.scheduleTicks(50L);
		}

	}

	public void recordSamplesDelta() {
		while(running) {
			synchronized(lock) {
				if(1512077837 * count < 500) {
					leftSamples[count * 1512077837] = ComponentState.dragX * -450573877;
					rightSamples[count * 1512077837] = ComponentState.dragY * 1848146597;
					timestamps[count * 1512077837] = ComponentState.sampleTime * -2055966499243041289L;
					count -= 26647355;
				}
			}

			EntityRenderer.scheduleTicks(50L);
		}

	}

	/**
	 * Returns 2 for every argument.
	 */
	static int computeStatus(int opcode, Script2 script, boolean flag, int check) {
		try {
				return 2;
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "da.cq(" + ')');
		}
	}

	/**
	 * Clears lastUpdateTime, sets resizeRequested when mode is 2 or more, and applies the layout
	 * in both cases.
	 */
	static void updateClientState(int mode, int check) {
		try {
			client.lastUpdateTime = 0L;
			if(mode >= 2) {
					if(check != 673925099) {
						throw new IllegalStateException();
					}
					client.resizeRequested = true;
					client.applyLayout(-1);
			} else {
				client.resizeRequested = false;
				client.applyLayout(-1);
			}

			if(NameBlock.getClientMode((byte) -41) == 1) {
					if(check != 673925099) {
						throw new IllegalStateException();
					}
					// Client mode 1 gets 765 by 503; any other mode gets 7680 by 2160.
					SeedGenerator.clientRef.resize(765, 503, -647380085);
			} else {
					SeedGenerator.clientRef.resize(7680, 2160, -1632260637);
			}

			// The report is sent only once the game state reads 25 or more and a connection with a
			// cipher exists.
			if(-1362284775 * client.gameState >= 25) {
					if(check != 673925099) {
						throw new IllegalStateException();
					}
					if(null != client.connection) {
						if(check != 673925099) {
							throw new IllegalStateException();
						}
						if(client.connection.cipher == null) {
							if(check != 673925099) {
								return;
							}
						} else {
							// The packet carries the client mode as a byte, then the canvas width
							// and height as shorts.
							PooledNode packet = GroundObjectImpl.obtainPoolEntry(TypeKind.kind10,client.connection.cipher, (byte) 44);
							PacketBuffer2.writeByteStatic(packet.buffer, NameBlock.getClientMode((byte) -35), -1343113283);
							packet.buffer.writeShort(client.canvasWidth * 1583854869, -756823701);
							packet.buffer.writeShort(ViewportSize.canvasHeight * -45268145, -756823701);
							client.connection.send(packet, -296846854);
						}
					}
			}

		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "da.in(" + ')');
		}
	}

	/**
	 * A null element is written as "null"; length 0 gives an empty string and length 1 returns the
	 * single element's text directly.
	 */
	public static String joinStrings(CharSequence[] sequences, int offset, int length, int check) {
		try {
			if(0 == length) {
				return "";
			} else if(1 == length) {
				CharSequence sequence = sequences[offset];
				if(null == sequence) {
					if(check >= -312159131) {
						throw new IllegalStateException();
					}

					return "null";
				} else {
					return sequence.toString();
				}
			} else {
				int end = length + offset;
				int totalLength = 0;

				CharSequence sequence;
				// First pass sizes the builder exactly, counting 4 for each null, the length of
				// "null"; for "ab" and null the capacity is 6 and the result "abnull".
				for(int index = offset; index < end; ++index) {
					// Callers must pass check below -312159131 here; any larger value throws on
					// the first element.
					if(check >= -312159131) {
						throw new IllegalStateException();
					}

					sequence = sequences[index];
					if(null == sequence) {
						if(check >= -312159131) {
							throw new IllegalStateException();
						}

						totalLength += 4;
					} else {
						totalLength += sequence.length();
					}
				}

				StringBuilder builder = new StringBuilder(totalLength);

				for(int index = offset; index < end; ++index) {
					if(check >= -312159131) {
						throw new IllegalStateException();
					}

					sequence = sequences[index];
					if(null == sequence) {
						if(check >= -312159131) {
							throw new IllegalStateException();
						}

						builder.append("null");
					} else {
						builder.append(sequence);
					}
				}

				return builder.toString();
			}
		} catch(RuntimeException e) {
			throw ErrorWrapper.wrap(e, "da.ao(" + ')');
		}
	}
}
