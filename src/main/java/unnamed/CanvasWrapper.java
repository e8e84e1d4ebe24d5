/*
 * Counts mouse wheel movement from AWT components and holds static setup for snapshot data and
 * sound outputs. mouseWheelMoved adds the rotation of each unconsumed event to wheelDelta.
 * getDepth, getWidth and getHeight each return that total and reset it under the same lock, so
 * each movement is returned by only one read. configureOutput sets rate and channels in NodeBuffer
 * and OptionOpcodes, then openOutput builds outputs that the sound thread flushes.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class CanvasWrapper implements Dimensioned, MouseWheelListener {
	
	int wheelDelta = 0;

   @Override
   public synchronized int getDepth(byte check) {
      try {
         // Reading and clearing happen together under the lock that mouseWheelMoved also takes, so
         // no wheel event is lost or counted twice between reads.
         int delta = this.wheelDelta * 1450097563;
         this.wheelDelta = 0;
         return delta;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ad.ae(" + ')');
      }
   }

   public static void setNotificationsChecked(PreferencesStore store, boolean checked) {
      if(store == null) {
    	  store.setHideUsernameAlt(checked);
      } else {
         // Stores the flag before PlayerList.refreshPreferences runs, so that call sees the new
         // value.
         store.notifications = checked;
         PlayerList.refreshPreferences(-1391053273);
      }
   }

   void attach(Component component, int check) {
      try {
         component.addMouseWheelListener(this);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ad.ao(" + ')');
      }
   }

   @Override
   public synchronized void mouseWheelMoved(MouseWheelEvent event) {
      // callbacks may consume the event before it is counted
      MouseWheelEvent handled = ClientContext.clientRef.getCallbacks().mouseWheelMoved(event);
      if(!handled.isConsumed()) {
         try {
            this.wheelDelta += handled.getWheelRotation() * -1531825517;
         } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ad.mouseWheelMoved(" + ')');
         }
      }
   }

   public static void detachWheel(CanvasWrapper wrapper, Component component, byte check) {
      if(wrapper == null) {
    	  wrapper.removeListener(component, check);
      }

      try {
         component.removeMouseWheelListener(wrapper);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrap(e, "ad.an(" + ')');
      }

   }


	@Override
	public synchronized int getWidth() {
		int delta = this.wheelDelta * 1450097563;
		this.wheelDelta = 0;
		return delta;
	}

	/**
	 * Parses data into snapshot: a track count and a division as unsigned shorts, then chunks that
	 * are each read as an id and a length. Tempo is reset to 500000 and tickPosition to 0, so a
	 * reused Snapshot starts over.
	 */
	public static void readSnapshotData(Snapshot snapshot, byte[] data) {
		snapshot.buffer.buffer = data;
		snapshot.buffer.position = 296997470;
		int trackCount = snapshot.buffer.readUnsignedShort(895314639);
		snapshot.division = snapshot.buffer.readUnsignedShort(-1340364499);
		snapshot.tempo = 500000;
		snapshot.trackStarts = new int[trackCount];

		int track;
		int chunkId;
		// The counter advances only on track chunks, so other chunks are skipped by their length
		// and the loop runs until trackCount track starts are found. A count of 0 reads no chunk.
		for(track = 0; track < trackCount; ) {
			chunkId = snapshot.buffer.readInt((byte) -76);
			int chunkLength = snapshot.buffer.readInt((byte) -19);
			// chunk id 0x4D54726B marks a track chunk
			if(chunkId == 1297379947) {
				// The start recorded is the position just after the chunk's id and length, where
				// its data begins.
				snapshot.trackStarts[track] = snapshot.buffer.position * -2066221813;
				++track;
			}

			snapshot.buffer.position += 29699747 * chunkLength;
		}

		snapshot.tickPosition = 0L;
		snapshot.trackPositions = new int[trackCount];

		// Each track's reading position starts at its chunk start, while trackTimes and
		// trackStates begin as zero-filled arrays.
		for(track = 0; track < trackCount; ++track) {
			snapshot.trackPositions[track] = snapshot.trackStarts[track];
		}

		snapshot.trackTimes = new int[trackCount];
		snapshot.trackStates = new int[trackCount];
	}

	void attachToComponent(Component component) {
		component.addMouseWheelListener(this);
	}

   void attachToComponentB(Component component) {
		component.addMouseWheelListener(this);
	}

	void attachToComponentC(Component component) {
		component.addMouseWheelListener(this);
	}

	void detachFromComponent(Component component) {
		component.removeMouseWheelListener(this);
	}

	void detachFromComponentB(Component component) {
		component.removeMouseWheelListener(this);
	}

	@Override
	public synchronized int getHeight() {
		int delta = wheelDelta * 1450097563;
		wheelDelta = 0;
		return delta;
	}

	void removeListener(Component component, byte check) {
		try {
			component.removeMouseWheelListener(this);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ad.an(" + ')');
		}
	}
	
	CanvasWrapper() {
	}

	/**
	 * Makes the sound outputs (NodeBuffer.setGlobalListener sets it; ComponentFactory gives Java
	 * Sound lines).
	 */
	static VertexSource audioOutputFactory;

	/**
	 * Disables generator and everything under it and clears its owner's channel count, before a
	 * block picks again which generators play.
	 */
	static void clearNodeTree(SoundGenerator generator, int guard) {
		NodeBuffer.resetEntry(generator);
	}

	/**
	 * Sets the sample rate and the channels of every output; done once, before one opens.
	 */
	static void configureOutput(int sampleRate, boolean stereo) {
		OptionOpcodes.currentIndex = sampleRate * -945353455;
		NodeBuffer.doubleLength = stereo;
	}

	/**
	 * Opens output slot (0 or 1) from audioOutputFactory, playing source and keeping about frames
	 * queued, and hands it to the sound thread (CacheRegistry2.registry), which flushes both
	 * slots every 10 ms. An output that cannot open now tries again 2 s later.
	 */
	static NodeBuffer openOutput(int slot, int frames, SoundGenerator source) {
		NodeBuffer output = audioOutputFactory.primaryState();
		// The block is 512 ints when doubleLength is set, else 256.
		output.data = new int[NodeBuffer.doubleLength ? 512 : 256];
		output.start = frames * -903854253;
		// Passes frames plus 256 to nextPowerOfTwo, raised to 1024 if smaller: frames 500 passes
		// 1024 and frames 2000 passes 2256.
		output.capacity = DetailLevel.nextPowerOfTwo(Math.max(frames + 256, 1024), 0) * -738435963;
		try {
			output.onFinish();
			output.onResize(output.capacity * -1500169139, 2095179300);
		} catch (Exception e) {
			output.retryAt = (ServerUtil.getServerTime(0) + 2000L) * -8753295080993304385L;
		}
		// The source is linked even when opening failed, so the later retry still has it.
		output.setLink(source, 0);
		// The sound thread and its one-thread scheduler are created on the first open only, and
		// later calls reuse them.
		if (CacheRegistry2.registry == null) {
			CacheRegistry2.registry = new SoundThread();
			ExecutorHolder.executor = Executors.newScheduledThreadPool(1);
			ExecutorHolder.executor.scheduleAtFixedRate(CacheRegistry2.registry, 0L, 10L, TimeUnit.MILLISECONDS);
		}
		// Storing into the slot replaces any output already there.
		CacheRegistry2.registry.streams[slot] = output;
		return output;
	}
	
}
