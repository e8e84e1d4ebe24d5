package unnamed;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.net.URL;

import net.runelite.api.GameEngine;
import net.runelite.api.events.FocusChanged;

/**
 * Subclasses supply init, onInit, updateGame, onStateUpdate, onLayoutChanged, onShutdown and
 * onTeardown; this class calls them from the loop, the layout code and the shutdown sequence, in
 * that role order.
 */
public abstract class GameApplet extends Applet implements Runnable, FocusListener, WindowListener, GameEngine {
	/**
	 * Counts how often a second instance tried to start while another was active; once the count
	 * read back reaches 3 the "alreadyloaded" error page is shown instead of reloading the page
	 * again.
	 */
	static int loadAttempts;
	/**
	 * Frame counter that updateFrame steps on every frame; when its read value passes 50 the
	 * canvas size, visibility and position are reasserted and a full redraw is forced.
	 */
	static int frameCountdown;
	/**
	 * Created on first use by the setup methods; this applet is queued on it as a Runnable, and
	 * the shutdown sequence stops it.
	 */
	protected static RequestQueue loaderHost;
	/**
	 * Frames-per-period estimate derived from the time spanned by the last 32 frame timestamps;
	 * see updateFrame for how it is rounded.
	 */
	protected static int frameTimeEstimate;
	/**
	 * Passed to the clock's scaleShade in the loop methods together with tickInterval to decide
	 * how many ticks are due.
	 */
	protected static int frameRate = -905724468;
	protected static String appletTag;
	/**
	 * Server time of the previous garbage-collector sample; getGcLoadPercent uses it as the start
	 * of the measuring window.
	 */
	static long lastGcSampleTime;
	/**
	 * Requested game width; layout code caps the canvas width at the smaller of this and the
	 * available content width. It is stored and read through paired multipliers, so assignments
	 * and comparisons must keep the same pairs used elsewhere.
	 */
	int appletWidth;
	/**
	 * Available content height: container height, raised to minHeight, less the frame insets. The
	 * canvas height is capped by it and the bottom letterbox strip is what remains below the
	 * canvas.
	 */
	protected int contentHeight;
	/**
	 * Zero means the loop runs with no end; any other value is a server time after which the loop
	 * exits and shutdown follows.
	 */
	static long shutdownDeadline;
	/**
	 * System clipboard, filled by the initClipboard methods; the copy methods write to it with no
	 * ownership callback.
	 */
	Clipboard clipboard;
	/**
	 * Second pacing input for the clock; it is replaced with a different value only when the
	 * runtime vendor check matches.
	 */
	static int tickInterval;
	/**
	 * Ring of the last 32 frame timestamps; the slot read before it is overwritten is the
	 * timestamp of 32 frames earlier.
	 */
	static long[] frameTimes;
	/**
	 * Ring of the last 32 tick timestamps, filled the same way as frameTimes by processFrame and
	 * its copies.
	 */
	static long[] updateTimes;
	/**
	 * Progress-bar label font, created lazily on the first progress draw and dropped by
	 * clearFontCaches so it is rebuilt.
	 */
	static Font labelFont;
	static FontMetrics labelFontMetrics;
	/**
	 * Lets clearBackground wipe the applet area only on the first paint; later paints leave the
	 * area to the canvas and the letterbox strips.
	 */
	public boolean backgroundCleared = false;
	/**
	 * Shared image buffer the game draws into and that is bound to the current canvas; layout
	 * changes replace it with a new MainBuffer of the new canvas size.
	 */
	public static ImageBuffer renderer;
	/**
	 * Written by focus callbacks on the AWT thread and copied into InputState.hasFocus once per
	 * tick under this object's lock, so the game sees one consistent value for a whole tick.
	 */
	static volatile boolean focused;
	/**
	 * Single helper shared by all instances; it is attached to the canvas with the input listeners
	 * and detached before the canvas is replaced.
	 */
	protected static BgInfo displayHelper;
	/**
	 * Thread that entered run; isClientThread compares against it, so it is null until run starts.
	 */
	public Thread clientThread;
	static long lastGcCollectionTime;
	static boolean shuttingDown;
	/**
	 * Current canvas width shared with the client; every change is followed by a notification to
	 * the client's width hook in the main layout paths.
	 */
	public static int canvasWidth;
	/**
	 * Available content width after clamping to minWidth; canvasX centres the canvas within it.
	 */
	protected int layoutWidth;
	/**
	 * AWT system event queue, or null when the toolkit refused to hand it out; every event-pacing
	 * method checks for null first.
	 */
	final EventQueue eventQueue;
	protected boolean gpuMode = false;
	/**
	 * Raised by paint when an exposure covers the whole canvas and the last paint was over a
	 * second ago; the next frame clears it through requestRepaint.
	 */
	volatile boolean repaintRequested;
	/**
	 * Left offset of the canvas inside the content area; layout sets it to half the spare width so
	 * the canvas is centred.
	 */
	int canvasX;
	/**
	 * Makes each error page show only once, so a crash during shutdown cannot replace the first
	 * error shown.
	 */
	boolean errorShown = false;
	/**
	 * Lower bound for the content width, applied before frame insets are subtracted.
	 */
	int minWidth;
	int minHeight;
	/**
	 * Top offset of the canvas; every layout method sets it to zero, so any spare height ends up
	 * in the bottom letterbox strip.
	 */
	int canvasY;
	int appletHeight;
	/**
	 * Non-null when the game runs in its own frame; then positions are offset by the frame insets
	 * and the shutdown sequence exits the process.
	 */
	Frame parentFrame;
	Canvas canvas;
	/**
	 * Requests a full redraw: passed to onStateUpdate and triggers letterbox painting on the next
	 * frame, after which the frame step clears it.
	 */
	volatile boolean dirty;
	/**
	 * Set when the requested size changes or a canvas is rebuilt; the next frame's resize check
	 * recomputes the layout even if the container size is unchanged, then clears it.
	 */
	boolean resizeNeeded;
	/**
	 * Length of both timestamp rings; it must stay 32 because the ring indices are wrapped with
	 * the mask 0x1f.
	 */
	static final int FRAME_HISTORY_LENGTH = 32;
	/**
	 * Server time of the last renderer creation or rebinding; paint compares against it to decide
	 * whether a full exposure raises repaintRequested.
	 */
	volatile long lastPaintTime;
	CanvasWrapper canvasWrapper;
	/**
	 * The one instance allowed to run; start, stop, destroy and paint act only when called on it,
	 * and later instances reload the page instead of starting.
	 */
	static GameApplet activeInstance;
	static final boolean assertionsOff;
	public static SharedState sharedState;

	static {
		// Process-wide start values; focused begins true so the first ticks treat the game as
		// focused before any focus event arrives.
		frameTimeEstimate = 0;
		activeInstance = null;
		loadAttempts = 0;
		shutdownDeadline = 0L;
		shuttingDown = false;
		tickInterval = 1107828391;
		frameTimes = new long[FRAME_HISTORY_LENGTH];
		updateTimes = new long[FRAME_HISTORY_LENGTH];
		frameCountdown = 823581052;
		focused = true;
		displayHelper = new BgInfo();
		lastGcCollectionTime = -2043163903533581497L;
		lastGcSampleTime = 5278439910111169429L;
		assertionsOff = !GameApplet.class.desiredAssertionStatus();
	}

	/**
	 * Only raises resizeNeeded; the layout itself is rebuilt on the next frame's resize check.
	 */
	final void setResizeFlag() {
		resizeNeeded = true;
	}

	/**
	 * With stretching on and the client resized, the client's real dimensions replace the
	 * arguments. A width or height different from the stored size raises resizeNeeded so the next
	 * frame recomputes the layout; the new size is stored in either case. Example: stored 765x503
	 * and call with 765x600 sets the flag and stores 765x600.
	 */
	protected final void updateCanvasSize(int width, int height, int unused) {
		if(ClientContext.clientRef.isStretchedEnabled() && ClientContext.clientRef.isResized()) {
			Dimension realDimensions = ClientContext.clientRef.getRealDimensions();
			width = realDimensions.width;
			height = realDimensions.height;
		}
		int newHeight = height;
		int newWidth = width;
		GameApplet applet = this;
		int guard = -647380085;
		try {
			if(-781474803 * applet.appletWidth == newWidth) {
				if(guard == 1342351555) {
					return;
				}
				if(-1487056279 * applet.appletHeight != newHeight) {
					applet.requestResize(-1506314982);
				}
			} else {
				applet.requestResize(-1506314982);
			}
			applet.appletWidth = newWidth * -352630075;
			applet.appletHeight = newHeight * -89301543;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.am(" + ')');
		}
	}

	/**
	 * Checks the AWT queue up to 50 times while it still holds events, calling scheduleTicks(1)
	 * between checks, then posts an ACTION_PERFORMED event from source so the queue has a fresh
	 * event after the wait. A null event queue skips everything.
	 */
	public static void pumpEvents(GameApplet applet, Object source) {
		if(null == applet.eventQueue) {
			return;
		}
		for(int i = 0; i < 50 && applet.eventQueue.peekEvent() != null; i++) {
			EntityRenderer.scheduleTicks(1L);
		}
		if(null != source) {
			applet.eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
		}
	}

	/**
	 * Creates the wrapper on first call and attaches it to the current canvas; later calls return
	 * the same wrapper, which the canvas rebuild methods move to each new canvas.
	 */
	protected Dimensioned getSurface(byte guard) {
		try {
			if(canvasWrapper == null) {
				canvasWrapper = new CanvasWrapper();
				canvasWrapper.attach(canvas, -1729071297);
			}
			return canvasWrapper;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.ap(" + ')');
		}
	}

	/**
	 * Hands the sprite and index to the shared display helper; nothing is drawn here.
	 */
	protected void drawSprite(ScriptHandler sprite, int index, int guard) {
		try {
			displayHelper.register(sprite, index, -1708417098);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.al(" + ')');
		}
	}

	/**
	 * Resets input state before attaching the display helper to the canvas, so the helper starts
	 * from cleared input.
	 */
	protected final void refreshDisplay(int guard) {
		try {
			InputReset.reset((byte) 0);
			displayHelper.attach(canvas, -1532299205);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.au(" + ')');
		}
	}

	/**
	 * Invalidates the stretched scaling and, when the client is resized, copies its real
	 * dimensions into the stored applet size. setWidth and setHeight do not raise resizeNeeded, so
	 * this alone does not trigger a relayout.
	 */
	public void handleStretch() {
		if(ClientContext.clientRef.isStretchedEnabled()) {
			ClientContext.clientRef.invalidateStretching(false);
			if(ClientContext.clientRef.isResized()) {
				Dimension realDimensions = ClientContext.clientRef.getRealDimensions();
				setWidth(realDimensions.width);
				setHeight(realDimensions.height);
			}
		}
	}

	/**
	 * Resets the shared display helper; the canvas and listeners are left attached.
	 */
	protected final void clearDisplay(int guard) {
		try {
			displayHelper.reset((byte) 16);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.aj(" + ')');
		}
	}

	/**
	 * Order matters: listeners and helpers come off the old canvas before createCanvas replaces
	 * it, so nothing stays bound to a canvas that is no longer shown. They are then attached to
	 * the new canvas, and resizeNeeded is raised so the next frame lays it out.
	 */
	final void reattachCanvas() {
		displayHelper.detach(this.canvas, (byte) -15);
		MouseHandler.removeListeners(this.canvas);
		if(canvasWrapper != null) {
			CanvasWrapper.detachWheel(canvasWrapper, this.canvas, (byte) 1);
		}
		createCanvas((byte) 0);
		displayHelper.attach(this.canvas, -467610322);
		Component component = this.canvas;
		component.addMouseListener(MouseHandler.instance);
		component.addMouseMotionListener(MouseHandler.instance);
		component.addFocusListener(MouseHandler.instance);
		if(null != canvasWrapper) {
			canvasWrapper.attach(this.canvas, -1618345530);
		}
		requestResize(-1506314982);
	}

	/**
	 * The one MouseHandler instance receives mouse, motion and focus events from the canvas; call
	 * this only once per canvas, since each call adds the handler again.
	 */
	protected final void attachCanvasListeners(int guard) {
		try {
			Component component = this.canvas;
			component.addMouseListener(MouseHandler.instance);
			component.addMouseMotionListener(MouseHandler.instance);
			component.addFocusListener(MouseHandler.instance);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.ac(" + ')');
		}
	}

	/**
	 * Called at the end of every layout recompute, after the canvas is sized and placed and dirty
	 * is set.
	 */
	protected abstract void onLayoutChanged(int guard);

	// Fills the areas around the canvas with black
	void paintLetterbox(int guard) {
		try {
			// Each strip is the space not covered by the canvas: left is canvasX, right is layout
			// width minus canvas width minus left, and likewise top and bottom. Example: layout
			// width 1000, canvas 765, canvasX 117 gives left 117 and right 118. The nested checks
			// return only when all four strips are empty.
			int left = canvasX * 1062796419;
			int top = canvasY * -66448585;
			int right = layoutWidth * -216610889 - 1583854869 * canvasWidth - left;
			int bottom = contentHeight * 1227078579 - -45268145 * ViewportSize.canvasHeight - top;
			if(left <= 0) {
				if(guard >= -1111657969) {
					throw new IllegalStateException();
				}
				if(right <= 0) {
					if(guard >= -1111657969) {
						throw new IllegalStateException();
					}
					if(top <= 0) {
						if(guard >= -1111657969) {
							throw new IllegalStateException();
						}
						if(bottom <= 0) {
							return;
						}
						if(guard >= -1111657969) {
							throw new IllegalStateException();
						}
					}
				}
			}
			// Any failure in fetching graphics or filling is swallowed, so a container that cannot
			// be painted yet simply gets no letterbox this frame.
			try {
				Container container = getParentContainer((byte) -62);
				int offsetX = 0;
				int offsetY = 0;
				// In a frame, coordinates start inside the frame insets, so each strip is shifted
				// by the left and top inset.
				if(container == parentFrame) {
					if(guard >= -1111657969) {
						throw new IllegalStateException();
					}
					Insets insets = parentFrame.getInsets();
					offsetX = insets.left;
					offsetY = insets.top;
				}
				Graphics graphics = container.getGraphics();
				graphics.setColor(Color.black);
				if(left > 0) {
					if(guard >= -1111657969) {
						throw new IllegalStateException();
					}
					// The left strip spans the full content height; the top and bottom strips span
					// the full layout width, so corners are painted twice but stay black.
					graphics.fillRect(offsetX, offsetY, left, contentHeight * 1227078579);
				}
				if(top > 0) {
					if(guard >= -1111657969) {
						throw new IllegalStateException();
					}
					graphics.fillRect(offsetX, offsetY, layoutWidth * -216610889, top);
				}
				if(right > 0) {
					if(guard >= -1111657969) {
						return;
					}
					graphics.fillRect(layoutWidth * -216610889 + offsetX - right, offsetY, right, 1227078579 * contentHeight);
				}
				if(bottom > 0) {
					if(guard >= -1111657969) {
						throw new IllegalStateException();
					}
					graphics.fillRect(offsetX, 1227078579 * contentHeight + offsetY - bottom, layoutWidth * -216610889, bottom);
				}
			} catch (Exception e) {
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.ag(" + ')');
		}
	}

	public boolean isGpuEnabled() {
		return gpuMode;
	}

	/**
	 * Only clears the request raised by paint; the redraw itself comes from the dirty flag that
	 * paint also set.
	 */
	final void requestRepaint(int guard) {
		setRepaintRequested(false);
	}

	/**
	 * The first instance becomes activeInstance, publishes the canvas size, revision and build
	 * number, and queues itself as a Runnable on loaderHost. A later instance counts a load
	 * attempt and reloads the page in the same frame, or shows "alreadyloaded" once the count
	 * reaches 3. Any setup exception is reported and the "crash" page shown.
	 */
	protected final void setupDisplayRect(int width, int height, int revision, int buildNumber, int guard) {
		try {
			try {
				if(null != activeInstance) {
					if(guard != 417134891) {
						return;
					}
					loadAttempts -= 1707382277;
					if(loadAttempts * -1763493581 >= 3) {
						showErrorPage("alreadyloaded", (byte) 0);
						return;
					}
					getAppletContext().showDocument(getDocumentBase(), "_self");
					return;
				}
				activeInstance = this;
				canvasWidth = width * 380432957;
				// The client's width and height hooks are called right after each value changes,
				// so they always see the size just written.
				client.onCanvasWidthChanged(-1);
				ViewportSize.canvasHeight = -1824132177 * height;
				client.onCanvasHeightChanged(-1);
				LaunchInfo.revision = revision * -229146729;
				GameShell.buildNumber = buildNumber * 1955630633;
				GameShell.applet = this;
				if(null == loaderHost) {
					loaderHost = new RequestQueue();
				}
				loaderHost.enqueueRunnable(this, 1, (byte) -16);
			} catch (Exception e) {
				TileRegion.reportError(null, e, -1438711808);
				showErrorPage("crash", (byte) 0);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.ad(" + ')');
		}
	}

	/**
	 * Container size, each side raised to its minimum, then less the frame insets. Example: frame
	 * 800x600, minimum 765x503, insets 8 left, 8 right, 31 top, 8 bottom give 784x561. Insets are
	 * subtracted after the clamp, so the result can fall below the minimum.
	 */
	Rect computeContentSize() {
		Container container = getParentContainer((byte) -111);
		int width = Math.max(container.getWidth(), minWidth * 1251301999);
		int height = Math.max(container.getHeight(), minHeight * 1376341179);
		if(null != parentFrame) {
			Insets insets = parentFrame.getInsets();
			width -= insets.left + insets.right;
			height -= insets.bottom + insets.top;
		}
		return new Rect(width, height);
	}

	/**
	 * Acts only when the flag actually changes. The depth buffer is enabled only when GPU mode is
	 * being turned on and the client itself is not in GPU mode; the buffer is then blitted to its
	 * target.
	 */
	protected void setGpu(boolean gpu, short unused) {
		if(gpuMode != gpu) {
			gpuMode = gpu;
			boolean notGpu = !ClientContext.clientRef.isGpu();
			renderer.enableDepthBuffer(gpu & notGpu);
			renderer.blitToTarget();
		}
	}

	// Accepts only the game's own hosts, localhost and the local network
	protected final boolean checkHostAllowed(int guard) {
		try {
			// The host is lowercased first, so the domain and subdomain checks below are
			// case-insensitive.
			String host = getDocumentBase().getHost().toLowerCase();
			if(!host.equals("studio.example")) {
				if(!host.endsWith(".studio.example")) {
					if(!host.equals("portal.example")) {
						if(guard >= 292628649) {
							throw new IllegalStateException();
						}
						if(!host.endsWith(".portal.example")) {
							if(host.endsWith("127.0.0.1")) {
								return true;
							}
							for(; !host.isEmpty(); host = host.substring(0, host.length() - 1)) {
								if(guard >= 292628649) {
									throw new IllegalStateException();
								}
								if(host.charAt(host.length() - 1) < '0' || host.charAt(host.length() - 1) > '9') {
									break;
								}
								if(guard >= 292628649) {
									throw new IllegalStateException();
								}
							}
							if(host.endsWith("192.168.1.")) {
								if(guard >= 292628649) {
									throw new IllegalStateException();
								}
								return true;
							}
							showErrorPage("invalidhost", (byte) 0);
							return false;
						}
						if(guard >= 292628649) {
							throw new IllegalStateException();
						}
					}
					return true;
				}
				if(guard >= 292628649) {
					throw new IllegalStateException();
				}
			}
			return true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.at(" + ')');
		}
	}

	/**
	 * Runs on the thread the applet was queued to. The thread is named and recorded so
	 * isClientThread works, and uncaught errors go to logError.
	 */
	@Override
	public void run() {
		clientThread = Thread.currentThread();
		clientThread.setName("Client");
		clientThread.setUncaughtExceptionHandler((thread, error) -> logError(null, error));
		try {
			// The canvas and renderer are created before initialize, so onInit runs with both in
			// place; the clock is created only after init so setup time is not counted as due
			// ticks.
			setFocusCycleRoot(true);
			setupCanvas();
			initialize();
			ListUtil.clock = new PrecisionTimer();
			// Runs while no deadline is set, or until the deadline passes. All pending ticks run
			// before a frame is rendered, and a frame is rendered only when the clock marks one due.
			while(0L == shutdownDeadline * -4143410878823288435L || ServerUtil.getServerTime(-179235856) < -4143410878823288435L * shutdownDeadline) {
				TickCounter.count = ListUtil.clock.computeShadeSeeded(20, 1) * -199295479;
				for(int i = 0; i < TickCounter.count * -1951797191; i++) {
					tick();
				}
				// Events are paced only after a rendered frame, so a run of ticks without a frame
				// does not wait on the event queue.
				if(PrecisionTimer.ready) {
					updateAndRender();
					drainEventsNow(canvas);
				}
			}
		} catch (Exception e) {
			logError(null, e);
			showCrashPage("crash");
		}
		// Reached both after the deadline passes and after a crash, so teardown runs on every exit
		// path.
		requestShutdown();
	}

	/**
	 * Records the tick time in the 32-slot ring and advances the index with wrap-around, copies
	 * the focus flag under the lock, then runs one game update.
	 */
	void processFrame(int guard) {
		try {
			long now = ServerUtil.getServerTime(-1620510870);
			long previous = updateTimes[TickHistory.index * -283462333];
			updateTimes[-283462333 * TickHistory.index] = now;
			TickHistory.index = (1 + TickHistory.index * -283462333 & 0x1f) * -53575829;
			if(0L != previous) {
				if(guard == -851938123) {
					throw new IllegalStateException();
				}
				if(now > previous && guard == -851938123) {
					return;
				}
			}
			// Locking on this shares the monitor with paint, createCanvas and shutdown, so the
			// focus copy never interleaves with them.
			synchronized (this) {
				InputState.hasFocus = focused;
			}
			updateGame((short) 13136);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.bz(" + ')');
		}
	}

	/**
	 * Requests a full redraw and letterbox paint on the next frame step.
	 */
	protected final void markDirty(byte guard) {
		try {
			dirty = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.bb(" + ')');
		}
	}

	/**
	 * One frame step: timing, periodic canvas reassertion, repaint bookkeeping, resize check, the
	 * subclass redraw, then letterboxing. resetFrameCounter runs first, so the countdown check
	 * below starts from the same value on every frame.
	 */
	void updateFrame(int guard) {
		resetFrameCounter();
		try {
			Container container = getParentContainer((byte) -94);
			long now = ServerUtil.getServerTime(-273105727);
			// The slot about to be overwritten holds the timestamp from 32 frames ago, so elapsed
			// spans 32 frames.
			long previous = frameTimes[-407288341 * FrameHistory.index];
			frameTimes[-407288341 * FrameHistory.index] = now;
			FrameHistory.index = (-407288341 * FrameHistory.index + 1 & 0x1f) * 1064942275;
			if(0L != previous) {
				if(guard <= 673925099) {
					throw new IllegalStateException();
				}
				if(now > previous) {
					// Estimate is 32000 divided by elapsed, rounded to nearest by adding half of
					// elapsed first. Example: elapsed 640 gives (320 + 32000) / 640 = 50. The now
					// > previous test keeps the divisor positive.
					int elapsed = (int) (now - previous);
					frameTimeEstimate = -482729121 * (((elapsed >> 1) + 32000) / elapsed);
				}
			}
			// When the countdown fires, the canvas size, visibility and position are set again
			// from the stored layout, and dirty forces a full redraw.
			if((frameCountdown -= 1175173877) * -820355421 - 1 > 50) {
				if(guard <= 673925099) {
					throw new IllegalStateException();
				}
				frameCountdown -= 1370848294;
				dirty = true;
				canvas.setSize(1583854869 * canvasWidth, -45268145 * ViewportSize.canvasHeight);
				canvas.setVisible(true);
				if(parentFrame == container) {
					if(guard <= 673925099) {
						throw new IllegalStateException();
					}
					Insets insets = parentFrame.getInsets();
					canvas.setLocation(1062796419 * canvasX + insets.left, insets.top + canvasY * -66448585);
				} else {
					canvas.setLocation(canvasX * 1062796419, canvasY * -66448585);
				}
			}
			// Clears the request that paint raised; the redraw itself is covered by the dirty flag
			// paint set at the same time.
			if(repaintRequested) {
				if(guard <= 673925099) {
					throw new IllegalStateException();
				}
				requestRepaint(1764990383);
			}
			// The resize check runs before onStateUpdate so the subclass draws into the renderer
			// and canvas of the current layout.
			applyResizeStatic(this, -1095308497);
			onStateUpdate(dirty, -1671757291);
			if(dirty) {
				paintLetterbox(-1923792258);
			}
			// Cleared after use, so focus or paint events arriving between frames request exactly
			// one more full redraw.
			dirty = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.bl(" + ')');
		}
	}

	/**
	 * Guarded by shuttingDown, so only the first call does anything. Each step sits in its own try
	 * so one failure does not stop the rest: the focus listener is removed, onShutdown runs, a
	 * frame-hosted game exits the process, loaderHost is stopped, and onTeardown runs last outside
	 * any catch.
	 */
	final synchronized void shutdown(byte guard) {
		try {
			if(shuttingDown) {
				if(guard <= 2) {
					throw new IllegalStateException();
				}
				return;
			}
			shuttingDown = true;
			try {
				canvas.removeFocusListener(this);
			} catch (Exception e) {
			}
			try {
				onShutdown(1773287493);
			} catch (Exception e) {
			}
			if(parentFrame != null) {
				if(guard <= 2) {
					throw new IllegalStateException();
				}
				try {
					// In a parent frame this ends the process, so the later steps run only when
					// the exit is refused or when hosted as an applet.
					System.exit(0);
				} catch (Throwable e) {
				}
			}
			if(loaderHost != null) {
				if(guard <= 2) {
					return;
				}
				try {
					RequestQueue.stopQueue(loaderHost, 1454106467);
				} catch (Exception e) {
				}
			}
			onTeardown(805796301);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.ba(" + ')');
		}
	}

	/**
	 * One game tick; run calls this as many times as the clock reports ticks due.
	 */
	public void tick() {
		processFrame(524495493);
	}

	/**
	 * Cancels a deadline left by stop, so a page that stops and restarts the applet within the
	 * grace period keeps the same loop running. It acts only on the active instance and not once
	 * shutdown began.
	 */
	@Override
	public final void start() {
		try {
			if(this == activeInstance && !shuttingDown) {
				shutdownDeadline = 0L;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.start(" + ')');
		}
	}

	/**
	 * Static loop for the given applet: runtime check, canvas creation, onInit, then the
	 * tick-and-frame loop until the deadline, with shutdown at the end.
	 */
	public static void mainLoop(GameApplet applet) {
		if(applet == null) {
			applet.computeLayoutRoot();
		}
		try {
			// For the two vendor substrings checked here, runtimes reported as 1.1 to 1.5 or plain
			// "1.6.0" get the "wrongjava" page and the loop never starts.
			if(RequestQueue.javaVendor != null) {
				String vendor = RequestQueue.javaVendor.toLowerCase();
				if(vendor.indexOf("sun") != -1 || vendor.indexOf("apple") != -1) {
					String version = FormattedException.taskName;
					if(version.equals("1.1") || version.startsWith("1.1.") || version.equals("1.2") || version.startsWith("1.2.")
							|| version.equals("1.3") || version.startsWith("1.3.") || version.equals("1.4") || version.startsWith("1.4.")
							|| version.equals("1.5") || version.startsWith("1.5.") || version.equals("1.6.0")) {
						applet.showErrorPage("wrongjava", (byte) 0);
						return;
					}
					// For "1.6.0_" versions the digit run after the underscore is passed to two
					// helpers; when the first accepts it and the second returns below 10, the
					// "wrongjava" page is shown.
					if(version.startsWith("1.6.0_")) {
						int end;
						for(end = 6; end < version.length() && CameraX.isDigit(version.charAt(end), -1154779055); end++) {
						}
						String update = version.substring(6, end);
						if(ZeroFirstComparator.isPrintable(update, 178203135) && UrlFormBody.indexOfNewline(update, -1942599509) < 10) {
							applet.showErrorPage("wrongjava", (byte) 0);
							return;
						}
					}
					tickInterval = 1244174659;
				}
			}
			applet.setFocusCycleRoot(true);
			applet.createCanvas((byte) 0);
			applet.onInit(1966990329);
			ListUtil.clock = RegionRenderer.create();
			// Each pass asks the clock how many ticks are due, runs that many processFrame calls,
			// then one updateFrame and one event-pacing step.
			while(0L == shutdownDeadline * -4143410878823288435L || ServerUtil.getServerTime(-179235856) < -4143410878823288435L * shutdownDeadline) {
				TickCounter.count = ListUtil.clock.scaleShade(frameRate * 698815393, tickInterval * 886024471, -587762544) * -1514006749;
				for(int i = 0; i < TickCounter.count * -1951797191; i++) {
					applet.processFrame(619516305);
				}
				applet.updateFrame(1632859396);
				pollEvents(applet, applet.canvas, 84470108);
			}
		} catch (Exception e) {
			TileRegion.reportError(null, e, -2111011272);
			applet.showErrorPage("crash", (byte) 0);
		}
		// Runs after the deadline passes or after a crash page, so teardown happens on both paths.
		applet.shutdown((byte) 70);
	}

	/**
	 * Static form of getSurface: lazily creates the wrapper bound to the applet's current canvas.
	 */
	public static Dimensioned getSurfaceFor(GameApplet applet) {
		if(applet.canvasWrapper == null) {
			applet.canvasWrapper = new CanvasWrapper();
			applet.canvasWrapper.attach(applet.canvas, -1349439218);
		}
		return applet.canvasWrapper;
	}

	/**
	 * Sets the deadline 4000 server-time units ahead rather than stopping at once, so the loop
	 * keeps running and a following start can cancel it. Example: at server time T the loop ends
	 * once the time reaches T + 4000.
	 */
	@Override
	public final void stop() {
		try {
			if(this == activeInstance && !shuttingDown) {
				shutdownDeadline = (ServerUtil.getServerTime(-1118667602) + 4000L) * 7449736104354249029L;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.stop(" + ')');
		}
	}

	/**
	 * Same rebuild sequence as reattachCanvas: detach from the old canvas, create a new one,
	 * attach, and raise resizeNeeded.
	 */
	final void rebuildCanvas() {
		displayHelper.detach(this.canvas, (byte) -10);
		MouseHandler.removeListeners(this.canvas);
		if(canvasWrapper != null) {
			CanvasWrapper.detachWheel(canvasWrapper, this.canvas, (byte) 1);
		}
		createCanvas((byte) 0);
		displayHelper.attach(this.canvas, -996576430);
		Component component = this.canvas;
		component.addMouseListener(MouseHandler.instance);
		component.addMouseMotionListener(MouseHandler.instance);
		component.addFocusListener(MouseHandler.instance);
		if(null != canvasWrapper) {
			canvasWrapper.attach(this.canvas, -650330992);
		}
		requestResize(-1506314982);
	}

	protected abstract void onFocusStateChanged(boolean focus);

	/**
	 * Only adds the shared MouseHandler as mouse, motion and focus listener on the applet's
	 * canvas; no focus state changes here.
	 */
	public static void markFocusGainedStatic(GameApplet applet) {
		Component component = applet.canvas;
		component.addMouseListener(MouseHandler.instance);
		component.addMouseMotionListener(MouseHandler.instance);
		component.addFocusListener(MouseHandler.instance);
	}

	/**
	 * Paint events from AWT only set flags for the loop. The background is wiped on the first call
	 * only. For the active, running instance dirty is set, and if more than 1000 server-time units
	 * passed since the last renderer rebind and the clip is null or covers the whole canvas,
	 * repaintRequested is raised as well. Example: a 200x100 clip on a 765x503 canvas only sets
	 * dirty.
	 */
	@Override
	public final synchronized void paint(Graphics graphics) {
		clearBackground(graphics);
		try {
			if(this == activeInstance && !shuttingDown) {
				dirty = true;
				if(ServerUtil.getServerTime(151754260) - 5344230675594479893L * lastPaintTime > 1000L) {
					Rectangle clipBounds = graphics.getClipBounds();
					if(null == clipBounds
							|| clipBounds.width >= canvasWidth * 1583854869 && clipBounds.height >= -45268145 * ViewportSize.canvasHeight) {
						repaintRequested = true;
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.paint(" + ')');
		}
	}

	/**
	 * Posts an ACTION_PERFORMED event from source after the pacing loop; a null event queue skips
	 * everything.
	 */
	final void drainEvents(Object source) {
		if(null == eventQueue) {
			return;
		}
		for(int i = 0; i < -1831580547 && eventQueue.peekEvent() != null; i++) {
			EntityRenderer.scheduleTicks(1L);
		}
		if(null != source) {
			eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
		}
	}

	/**
	 * The next tick copies this into InputState.hasFocus.
	 */
	@Override
	public final void focusLost(FocusEvent event) {
		try {
			focused = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.focusLost(" + ')');
		}
	}

	/**
	 * Most window callbacks here are empty; only windowClosing acts, by calling destroy.
	 */
	@Override
	public final void windowActivated(WindowEvent event) {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.windowActivated(" + ')');
		}
	}

	@Override
	public final void windowClosed(WindowEvent event) {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.windowClosed(" + ')');
		}
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		try {
			// Closing the frame runs destroy, which ends the loop and shuts down immediately.
			destroy();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.windowClosing(" + ')');
		}
	}

	/**
	 * Raises resizeNeeded only when width or height differs from the stored size, then stores
	 * both. Example: stored 765x503 and a call with 765x503 stores the same values and leaves the
	 * flag alone.
	 */
	protected final void setAppletSize(int width, int height) {
		if(-781474803 * appletWidth != width || -1487056279 * appletHeight != height) {
			requestResize(-1506314982);
		}
		appletWidth = width * -352630075;
		appletHeight = height * -89301543;
	}

	@Override
	public final void windowDeiconified(WindowEvent event) {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.windowDeiconified(" + ')');
		}
	}

	@Override
	public final void windowIconified(WindowEvent event) {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.windowIconified(" + ')');
		}
	}

	@Override
	public final void windowOpened(WindowEvent event) {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.windowOpened(" + ')');
		}
	}

	public final void paintNow(Graphics graphics) {
		paint(graphics);
	}

	/**
	 * Same tick step as processFrame without the guard checks: stamp the ring, copy focus under
	 * lock, run one update.
	 */
	void recordFrameTime() {
		long now = ServerUtil.getServerTime(425679001);
		long previous = updateTimes[TickHistory.index * -283462333];
		updateTimes[-283462333 * TickHistory.index] = now;
		TickHistory.index = (1 + TickHistory.index * -283462333 & 0x1f) * -53575829;
		synchronized (this) {
			InputState.hasFocus = focused;
		}
		updateGame((short) 643);
	}

	/**
	 * Receives control once per tick, after the focus flag has been copied into InputState.
	 */
	protected abstract void updateGame(short guard);

	/**
	 * With stretching on, the canvas takes the stretched size and is centred horizontally at the
	 * top of its parent. Example: parent 1200 wide and stretched width 1000 put the canvas at x
	 * 100; a stretched width above the parent's gives a negative x.
	 */
	public void adjustStretchedCanvas() {
		if(ClientContext.clientRef.isStretchedEnabled()) {
			Canvas canvas = getCanvas();
			Dimension stretchedDimensions = ClientContext.clientRef.getStretchedDimensions();
			canvas.setSize(stretchedDimensions);
			canvas.setLocation((canvas.getParent().getWidth() - stretchedDimensions.width) / 2, 0);
			canvas.validate();
		}
	}

	/**
	 * fullRedraw carries the dirty flag for this frame, so the subclass knows whether to redraw
	 * everything.
	 */
	protected abstract void onStateUpdate(boolean fullRedraw, int guard);

	public static void logError(String message, Throwable error) {
		TileRegion.reportError(message, error, -1164068852);
	}

	protected abstract void onShutdown(int guard);

	/**
	 * Wipes the whole applet area once; backgroundCleared keeps later paints from clearing it
	 * again.
	 */
	public final void clearBackground(Graphics graphics) {
		if(!backgroundCleared) {
			backgroundCleared = true;
			graphics.clearRect(0, 0, getWidth(), getHeight());
		}
	}

	/**
	 * Acts only on a real change: the shared renderer's depth setting follows the new flag and the
	 * renderer redraws.
	 */
	protected void setGpuEnabled(boolean enabled) {
		if(gpuMode != enabled) {
			gpuMode = enabled;
			ImageBuffer.configureDepth(renderer, enabled, (byte) -108);
			renderer.draw2(-215206636);
		}
	}

	/**
	 * Shows each error only once per applet. The name is printed and the browser is sent to a page
	 * beside the code base named from it; example: "crash" leads to "error_game_crash.ws".
	 * Navigation failures are ignored.
	 */
	protected void showErrorPage(String error, byte guard) {
		try {
			if(errorShown) {
				return;
			}
			errorShown = true;
			System.out.println("error_game_" + error);
			try {
				getAppletContext().showDocument(new URL(getCodeBase(), "error_game_" + error + ".ws"), "_self");
			} catch (Exception e) {
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.bj(" + ')');
		}
	}

	/**
	 * The frame when running in one, otherwise the applet itself, so this never returns null.
	 */
	Container getParentContainer(byte guard) {
		try {
			if(parentFrame != null) {
				if(guard >= 2) {
					throw new IllegalStateException();
				}
				return parentFrame;
			}
			return this;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.bv(" + ')');
		}
	}

	/**
	 * Posts a FocusChanged event with focused set to true to the client callbacks; the event
	 * argument is not read.
	 */
	public void postFocusEvent(FocusEvent event) {
		FocusChanged focusChanged = new FocusChanged();
		focusChanged.setFocused(true);
		ClientContext.clientRef.getCallbacks().post(focusChanged);
	}

	/**
	 * Same measurement as computeContentSize: container size raised to the minimums, less the
	 * frame insets.
	 */
	Rect getContentSize(int guard) {
		try {
			Container container = getParentContainer((byte) 1);
			int width = Math.max(container.getWidth(), minWidth * 1251301999);
			int height = Math.max(container.getHeight(), minHeight * 1376341179);
			if(null != parentFrame) {
				if(guard <= -1025737420) {
					throw new IllegalStateException();
				}
				Insets insets = parentFrame.getInsets();
				width -= insets.left + insets.right;
				height -= insets.bottom + insets.top;
			}
			return new Rect(width, height);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.be(" + ')');
		}
	}

	protected abstract void onTeardown(int guard);

	@Override
	public final void windowDeactivated(WindowEvent event) {
		try {
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.windowDeactivated(" + ')');
		}
	}

	/**
	 * True only when the game runs in its own frame.
	 */
	public static boolean hasParentFrame(GameApplet applet) {
		return applet.parentFrame != null;
	}

	/**
	 * Places the text on the system clipboard with no owner; initClipboard must have run first so
	 * the field is set.
	 */
	protected void copyStringToClipboard(String text) {
		clipboard.setContents(new StringSelection(text), null);
	}

	/**
	 * Same active-instance and full-exposure test as paint, without the first-paint background
	 * clear.
	 */
	public final synchronized void checkOverlayPaint(Graphics graphics) {
		if(this == activeInstance && !shuttingDown) {
			dirty = true;
			if(ServerUtil.getServerTime(-1562776234) - 5344230675594479893L * lastPaintTime > 1000L) {
				Rectangle clipBounds = graphics.getClipBounds();
				if(null == clipBounds
						|| clipBounds.width >= canvasWidth * 1583854869 && clipBounds.height >= -45268145 * ViewportSize.canvasHeight) {
					repaintRequested = true;
				}
			}
		}
	}

	public final synchronized void checkOverlayPaintWide(Graphics graphics) {
		if(this == activeInstance && !shuttingDown) {
			dirty = true;
			if(ServerUtil.getServerTime(2048070333) - 5344230675594479893L * lastPaintTime > 1000L) {
				Rectangle clipBounds = graphics.getClipBounds();
				if(null == clipBounds
						|| clipBounds.width >= canvasWidth * 1583854869 && clipBounds.height >= 1209819530 * ViewportSize.canvasHeight) {
					repaintRequested = true;
				}
			}
		}
	}

	public final synchronized void checkOverlayPaintSized(Graphics graphics) {
		if(this == activeInstance && !shuttingDown) {
			dirty = true;
			if(ServerUtil.getServerTime(85504253) - 5344230675594479893L * lastPaintTime > 1000L) {
				Rectangle clipBounds = graphics.getClipBounds();
				if(null == clipBounds
						|| clipBounds.width >= canvasWidth * 1408492323 && clipBounds.height >= -45268145 * ViewportSize.canvasHeight) {
					repaintRequested = true;
				}
			}
		}
	}

	/**
	 * Sets focus and requests a redraw without posting the FocusChanged event that focusGained
	 * sends.
	 */
	public final void markFocusGained(FocusEvent event) {
		focused = true;
		dirty = true;
	}

	public final void onFocusIn(FocusEvent event) {
		focused = true;
		dirty = true;
	}

	/**
	 * Once-only error navigation for the given applet, matching showErrorPage.
	 */
	public static void showErrorPageFor(GameApplet applet, String error) {
		if(applet == null) {
			applet.showErrorPageMarked(error);
		}
		if(applet.errorShown) {
			return;
		}
		applet.errorShown = true;
		System.out.println("error_game_" + error);
		try {
			applet.getAppletContext().showDocument(new URL(applet.getCodeBase(), "error_game_" + error + ".ws"), "_self");
		} catch (Exception e) {
		}
	}

	/**
	 * The three read methods differ only in the byte passed to the shared helper's readTick.
	 */
	protected static final int readFrameTick() {
		return displayHelper.readTick((byte) -122);
	}

	/**
	 * Stores the height without raising resizeNeeded, so it takes effect on the next relayout from
	 * another trigger.
	 */
	public void setHeight(int height) {
		appletHeight = height * -89301543;
	}

	protected static final int readPollTick() {
		return displayHelper.readTick((byte) -15);
	}

	/**
	 * Frame when present, else the applet; the same choice as getParentContainer without the guard
	 * check.
	 */
	Container getContainerOrThis() {
		if(parentFrame != null) {
			return parentFrame;
		}
		return this;
	}

	/**
	 * Runs the event-pacing step with this applet's state; run calls it after each rendered frame.
	 */
	public void drainEventsNow(Object source) {
		pollEvents(this, source, -906507538);
	}

	protected static final int readIdleTick() {
		return displayHelper.readTick((byte) -4);
	}

	/**
	 * Resets the clock and zeroes both timestamp rings, so the next 32 frames read an empty slot
	 * and skip the rate estimate; the pending tick count is cleared too.
	 */
	protected static final void resetTimers() {
		ListUtil.clock.setLevel(-158461976);
		for(int i = 0; i < FRAME_HISTORY_LENGTH; i++) {
			frameTimes[i] = 0L;
		}
		for(int i = 0; i < FRAME_HISTORY_LENGTH; i++) {
			updateTimes[i] = 0L;
		}
		TickCounter.count = 0;
	}

	/**
	 * Replaces the canvas. The old one loses this focus listener and leaves the container; the new
	 * size is the container size raised to the minimums, less frame insets. Example: frame
	 * 800x600, minimum 765x503, insets 8, 8, 31, 8 give 784x561. A null layout keeps the explicit
	 * bounds, and the canvas takes focus so key input reaches it.
	 */
	final synchronized void createCanvas(byte guard) {
		try {
			Container container = getParentContainer((byte) -33);
			if(null != canvas) {
				canvas.removeFocusListener(this);
				container.remove(canvas);
			}
			canvasWidth = Math.max(container.getWidth(), minWidth * 1251301999) * 380432957;
			// Client hooks run after every single width or height change, including the inset
			// subtraction below.
			client.onCanvasWidthChanged(-1);
			ViewportSize.canvasHeight = Math.max(container.getHeight(), 1376341179 * minHeight) * -1824132177;
			client.onCanvasHeightChanged(-1);
			if(parentFrame != null) {
				Insets insets = parentFrame.getInsets();
				canvasWidth -= (insets.right + insets.left) * 380432957;
				client.onCanvasWidthChanged(-1);
				ViewportSize.canvasHeight -= -1824132177 * (insets.top + insets.bottom);
				client.onCanvasHeightChanged(-1);
			}
			canvas = new GameCanvas(this);
			container.setBackground(Color.BLACK);
			container.setLayout(null);
			container.add(canvas);
			canvas.setSize(1583854869 * canvasWidth, ViewportSize.canvasHeight * -45268145);
			canvas.setVisible(true);
			canvas.setBackground(Color.BLACK);
			if(container == parentFrame) {
				if(guard != 0) {
					return;
				}
				Insets insets = parentFrame.getInsets();
				canvas.setLocation(canvasX * 1062796419 + insets.left, insets.top + canvasY * -66448585);
			} else {
				canvas.setLocation(1062796419 * canvasX, canvasY * -66448585);
			}
			// This class listens on the canvas so focus changes update the focused flag and dirty.
			canvas.addFocusListener(this);
			canvas.requestFocus();
			dirty = true;
			// If the existing renderer already matches the new size, it is pointed at the new
			// canvas and redrawn instead of replaced. The cast relies on this class only ever
			// creating MainBuffer instances.
			if(renderer != null) {
				if(guard != 0) {
					throw new IllegalStateException();
				}
				// Reuse requires both the width and the height to match the renderer's stored
				// size; otherwise a new MainBuffer is built.
				if(canvasWidth * 1583854869 == renderer.widthRaw * 1129739107) {
					if(guard != 0) {
						throw new IllegalStateException();
					}
					if(ViewportSize.canvasHeight * -45268145 == renderer.heightRaw * 743543999) {
						if(guard != 0) {
							return;
						}
						((MainBuffer) renderer).setComponentChecked(canvas, (byte) -35);
						renderer.translate(0, 0);
						repaintRequested = false;
						lastPaintTime = ServerUtil.getServerTime(980241557) * 1472184131395911229L;
						return;
					}
				}
			}
			// A new renderer always matches the new canvas; the repaint request is cleared and the
			// paint timestamp reset so paint's one-second window starts afresh.
			renderer = new MainBuffer(canvasWidth * 1583854869, ViewportSize.canvasHeight * -45268145, canvas, gpuMode);
			repaintRequested = false;
			lastPaintTime = ServerUtil.getServerTime(980241557) * 1472184131395911229L;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.ah(" + ')');
		}
	}

	/**
	 * Returns the share of wall time spent in garbage collection since the last call, as a
	 * percentage. If no valid collector bean is held, the list is scanned and the last valid bean
	 * wins, resetting the stored previous values; failures from the management API are ignored and
	 * leave 0. Example: 50 units of collection over 1000 elapsed gives 5. Zero elapsed time also
	 * returns 0.
	 */
	protected static int getGcLoadPercent() {
		int percent = 0;
		if(GcMonitor.collector == null || !GcMonitor.collector.isValid()) {
			try {
				for(GarbageCollectorMXBean bean : ManagementFactory.getGarbageCollectorMXBeans()) {
					if(bean.isValid()) {
						GcMonitor.collector = bean;
						lastGcSampleTime = 5278439910111169429L;
						lastGcCollectionTime = -2043163903533581497L;
					}
				}
			} catch (Throwable e) {
			}
		}
		if(null != GcMonitor.collector) {
			long now = ServerUtil.getServerTime(1493541125);
			long collectionTime = GcMonitor.collector.getCollectionTime();
			if(-7747572156765453943L * lastGcCollectionTime != -1L) {
				long collected = collectionTime - lastGcCollectionTime * -7747572156765453943L;
				long elapsed = now - lastGcSampleTime * 4315152768818272323L;
				if(elapsed != 0L) {
					percent = (int) (100L * collected / elapsed);
				}
			}
			// Both previous values are stored on every sample, so the next call measures only the
			// interval since this one.
			lastGcCollectionTime = 2043163903533581497L * collectionTime;
			lastGcSampleTime = now * -5278439910111169429L;
		}
		return percent;
	}

	/**
	 * Entry used by run to build the first canvas and renderer.
	 */
	public void setupCanvas() {
		createCanvas((byte) 0);
	}

	public final void onWindowDestroyed(WindowEvent event) {
	}

	protected abstract void onInit0();

	/**
	 * Overriding update skips AWT's default background clear, so every repaint goes straight to
	 * paint and its flag handling.
	 */
	@Override
	public final void update(Graphics graphics) {
		try {
			paint(graphics);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.update(" + ')');
		}
	}

	protected abstract void onInit(int guard);

	/**
	 * Waits on the event queue like pumpEvents, then posts an ACTION_PERFORMED event from source.
	 */
	final void drainEventQueue(Object source) {
		if(null == eventQueue) {
			return;
		}
		for(int i = 0; i < 50 && eventQueue.peekEvent() != null; i++) {
			EntityRenderer.scheduleTicks(1L);
		}
		if(null != source) {
			eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
		}
	}

	/**
	 * Same reset as resetTimers with a different argument to the clock.
	 */
	protected static final void resetTimersAlt() {
		ListUtil.clock.setLevel(-2105271267);
		for(int i = 0; i < FRAME_HISTORY_LENGTH; i++) {
			frameTimes[i] = 0L;
		}
		for(int i = 0; i < FRAME_HISTORY_LENGTH; i++) {
			updateTimes[i] = 0L;
		}
		TickCounter.count = 0;
	}

	/**
	 * Once-only error navigation for the given applet; identical in effect to showErrorPage.
	 */
	public static void showErrorPageStatic(GameApplet applet, String error) {
		if(applet.errorShown) {
			return;
		}
		applet.errorShown = true;
		System.out.println("error_game_" + error);
		try {
			applet.getAppletContext().showDocument(new URL(applet.getCodeBase(), "error_game_" + error + ".ws"), "_self");
		} catch (Exception e) {
		}
	}

	public static boolean checkHostAllowedStatic(GameApplet applet) {
		if(applet == null) {
			applet.scheduleShutdown();
		}
		String host = applet.getDocumentBase().getHost().toLowerCase();
		if(!host.equals("studio.example") && !host.endsWith(".studio.example")) {
			if(!host.equals("portal.example") && !host.endsWith(".portal.example")) {
				if(host.endsWith("127.0.0.1")) {
					return true;
				}
				for(; !host.isEmpty() && host.charAt(host.length() - 1) >= '0' && host.charAt(host.length() - 1) <= '9'; host = host.substring(0, host.length() - 1)) {
				}
				if(host.endsWith("192.168.1.")) {
					return true;
				}
				applet.showErrorPage("invalidhost", (byte) 0);
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * Static form of getContainerOrThis.
	 */
	public static Container getContainerFor(GameApplet applet) {
		if(applet.parentFrame != null) {
			return applet.parentFrame;
		}
		return applet;
	}

	@Override
	public Thread getClientThread() {
		return clientThread;
	}

	/**
	 * Clears a pending deadline for the active instance that is not shutting down, like start.
	 */
	public final void clearDeadline() {
		if(this == activeInstance && !shuttingDown) {
			shutdownDeadline = 0L;
		}
	}

	public final void onWindowSized(WindowEvent event) {
	}

	final void computeLayout() {
		Container container = getParentContainer((byte) -57);
		if(null == container) {
			return;
		}
		Rect size = getContentSize(-732972339);
		layoutWidth = Math.max(size.width * 1115013583, 1251301999 * minWidth) * 2043258255;
		contentHeight = Math.max(-1052477337 * size.height, 1376341179 * minHeight) * 496724859;
		if(layoutWidth * -976943841 <= 0) {
			layoutWidth = 1499448839;
		}
		if(contentHeight * 519107353 <= 0) {
			contentHeight = 496724859;
		}
		canvasWidth = Math.min(2009108010 * layoutWidth, -781474803 * appletWidth) * -2035107198;
		ViewportSize.canvasHeight = Math.min(contentHeight * 1992114355, -814807990 * appletHeight) * -1824132177;
		canvasX = -711708117 * ((layoutWidth * -216610889 - canvasWidth * 2017610575) / 2);
		canvasY = 0;
		canvas.setSize(-1712195192 * canvasWidth, ViewportSize.canvasHeight * -45268145);
		renderer = new MainBuffer(1583854869 * canvasWidth, ViewportSize.canvasHeight * -1287856996, canvas, gpuMode);
		if(container == parentFrame) {
			Insets insets = parentFrame.getInsets();
			canvas.setLocation(insets.left + canvasX * 1062796419, -1894349632 * canvasY + insets.top);
		} else {
			canvas.setLocation(canvasX * 724707843, canvasY * -66448585);
		}
		dirty = true;
		onLayoutChanged(73639371);
	}

	/**
	 * Relayouts only when the content size changed or resizeNeeded is set; otherwise it returns
	 * early. Example: content still 784x561 matching the stored layout with resizeNeeded false
	 * means no work; a frame resized to 900x561 calls setClientFlags and clears the flag.
	 */
	public static void applyResizeStatic(GameApplet applet, int guard) {
		if(applet == null) {
			applet.markDirtyFlag(guard);
			return;
		}
		try {
			Rect size = applet.getContentSize(216306916);
			if(size.width * -1292646393 == applet.layoutWidth * -216610889) {
				if(guard >= -879931897) {
					throw new IllegalStateException();
				}
				if(1227078579 * applet.contentHeight == -1052477337 * size.height) {
					if(guard >= -879931897) {
						return;
					}
					if(!applet.resizeNeeded) {
						return;
					}
					if(guard >= -879931897) {
						return;
					}
				}
			}
			// setClientFlags rebuilds the renderer, so clearing resizeNeeded afterwards keeps the
			// next frame from rebuilding it again.
			setClientFlags(applet, (byte) 2);
			applet.resizeNeeded = false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.bw(" + ')');
		}
	}

	/**
	 * True when the game runs in its own frame, false when hosted as an applet.
	 */
	public static boolean isEmbeddedStatic(GameApplet applet, byte guard) {
		if(applet == null) {
			return applet.isEmbedded(guard);
		}
		try {
			boolean embedded;
			if(applet.parentFrame != null) {
				if(guard <= 12) {
					throw new IllegalStateException();
				}
				embedded = true;
			} else {
				embedded = false;
			}
			return embedded;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.bm(" + ')');
		}
	}

	/**
	 * Same outcome structure as checkHostAllowed: listed domains and local hosts pass, anything
	 * else shows "invalidhost" and returns false.
	 */
	protected final boolean verifyHost() {
		String host = getDocumentBase().getHost().toLowerCase();
		if(!host.equals("studio.example") && !host.endsWith(".studio.example")) {
			if(!host.equals("portal.example") && !host.endsWith(".portal.example")) {
				if(host.endsWith("127.0.0.1")) {
					return true;
				}
				for(; !host.isEmpty() && host.charAt(host.length() - 1) >= 100512330 && host.charAt(host.length() - 1) <= 980015046; host = host.substring(0, host.length() - 1)) {
				}
				if(host.endsWith("192.168.1.")) {
					return true;
				}
				showErrorPage("invalidhost", (byte) 0);
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * Resets input state, then attaches the shared display helper to the current canvas;
	 * refreshCanvasMid, refreshCanvasLow and refreshCanvasEnd differ only in the int passed to
	 * attach.
	 */
	protected final void refreshCanvasTop() {
		InputReset.reset((byte) 0);
		displayHelper.attach(canvas, -1075965507);
	}

	protected final void refreshCanvasMid() {
		InputReset.reset((byte) 0);
		displayHelper.attach(canvas, -1078825197);
	}

	protected final void refreshCanvasLow() {
		InputReset.reset((byte) 0);
		displayHelper.attach(canvas, -617913758);
	}

	protected abstract void onUpdate();

	/**
	 * Resets the shared display helper; clearSurfaceB and clearSurfaceC differ only in the byte
	 * passed.
	 */
	protected final void clearSurface() {
		displayHelper.reset((byte) 51);
	}

	/**
	 * Adds the shared MouseHandler as mouse, motion and focus listener on the applet's canvas; it
	 * does not replace the canvas.
	 */
	public static void rebuildCanvasFor(GameApplet applet) {
		Component component = applet.canvas;
		component.addMouseListener(MouseHandler.instance);
		component.addMouseMotionListener(MouseHandler.instance);
		component.addFocusListener(MouseHandler.instance);
	}

	protected final void clearSurfaceB() {
		displayHelper.reset((byte) 83);
	}

	public final void clearDeadlineLogged() {
		if(this == activeInstance && !shuttingDown) {
			shutdownDeadline = 0L;
		}
	}

	/**
	 * Registers the sprite and index with the shared display helper, as drawSprite does.
	 */
	protected void drawPanel(ScriptHandler sprite, int index) {
		displayHelper.register(sprite, index, -2105546781);
	}

	protected final boolean validateHost() {
		String host = getDocumentBase().getHost().toLowerCase();
		if(!host.equals("studio.example") && !host.endsWith(".studio.example")) {
			if(!host.equals("portal.example") && !host.endsWith(".portal.example")) {
				if(host.endsWith("127.0.0.1")) {
					return true;
				}
				for(; !host.isEmpty() && host.charAt(host.length() - 1) >= '0' && host.charAt(host.length() - 1) <= '9'; host = host.substring(0, host.length() - 1)) {
				}
				if(host.endsWith("192.168.1.")) {
					return true;
				}
				showErrorPage("invalidhost", (byte) 0);
				return false;
			}
			return true;
		}
		return true;
	}

	/**
	 * Recomputes the layout from the content size. The canvas takes the smaller of available and
	 * requested size, and canvasX is half the spare width; example: layout width 1000 and canvas
	 * 765 give canvasX (1000 - 765) / 2 = 117. canvasY is 0, a new renderer is built, the canvas
	 * is placed with frame insets added, dirty is set and onLayoutChanged runs.
	 */
	final void computeLayoutRoot() {
		Container container = getParentContainer((byte) -100);
		if(null == container) {
			return;
		}
		Rect size = getContentSize(-686792778);
		layoutWidth = Math.max(size.width * -1292646393, 1251301999 * minWidth) * 1499448839;
		contentHeight = Math.max(-1052477337 * size.height, 1376341179 * minHeight) * 496724859;
		// A non-positive width or height is replaced by a fixed stored value, so later divisions
		// and sizes never work from zero.
		if(layoutWidth * -216610889 <= 0) {
			layoutWidth = 1499448839;
		}
		if(contentHeight * 1227078579 <= 0) {
			contentHeight = 496724859;
		}
		canvasWidth = Math.min(-216610889 * layoutWidth, -781474803 * appletWidth) * 380432957;
		ViewportSize.canvasHeight = Math.min(contentHeight * 1227078579, -1487056279 * appletHeight) * -1824132177;
		canvasX = -711708117 * ((layoutWidth * -216610889 - canvasWidth * 1583854869) / 2);
		canvasY = 0;
		canvas.setSize(1583854869 * canvasWidth, ViewportSize.canvasHeight * -45268145);
		renderer = new MainBuffer(1583854869 * canvasWidth, ViewportSize.canvasHeight * -45268145, canvas, gpuMode);
		if(container == parentFrame) {
			Insets insets = parentFrame.getInsets();
			canvas.setLocation(insets.left + canvasX * 1062796419, -66448585 * canvasY + insets.top);
		} else {
			canvas.setLocation(canvasX * 1062796419, canvasY * -66448585);
		}
		dirty = true;
		onLayoutChanged(1471132801);
	}

	/**
	 * True only on the thread that entered run; before run starts the field is null and this is
	 * false.
	 */
	@Override
	public boolean isClientThread() {
		return clientThread == Thread.currentThread();
	}

	/**
	 * Returns whatever initClipboard stored, or null before then.
	 */
	public Clipboard getClipboard(byte guard) {
		try {
			return clipboard;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.ar(" + ')');
		}
	}

	final void computeCanvasLayoutB() {
		Container container = getParentContainer((byte) -100);
		if(null == container) {
			return;
		}
		Rect size = getContentSize(-684982892);
		layoutWidth = Math.max(size.width * -1292646393, 1251301999 * minWidth) * 1499448839;
		contentHeight = Math.max(-1052477337 * size.height, 1701918139 * minHeight) * 1893365569;
		if(layoutWidth * -216610889 <= 0) {
			layoutWidth = 1499448839;
		}
		if(contentHeight * 378049490 <= 0) {
			contentHeight = 1237567955;
		}
		canvasWidth = Math.min(2131904590 * layoutWidth, -2053666539 * appletWidth) * 380432957;
		ViewportSize.canvasHeight = Math.min(contentHeight * 1227078579, -1487056279 * appletHeight) * -1824132177;
		canvasX = -711708117 * ((layoutWidth * -431427113 - canvasWidth * 1471004680) / 2);
		canvasY = 0;
		canvas.setSize(1583854869 * canvasWidth, ViewportSize.canvasHeight * -788184229);
		renderer = new MainBuffer(1583854869 * canvasWidth, ViewportSize.canvasHeight * -45268145, canvas, gpuMode);
		if(container == parentFrame) {
			Insets insets = parentFrame.getInsets();
			canvas.setLocation(insets.left + canvasX * 1062796419, -66448585 * canvasY + insets.top);
		} else {
			canvas.setLocation(canvasX * -1339637631, canvasY * -66448585);
		}
		dirty = true;
		onLayoutChanged(2025688751);
	}

	/**
	 * Static form of reattachCanvas for the given applet: detach from the old canvas, rebuild,
	 * reattach, raise resizeNeeded.
	 */
	public static void rebuildCanvasStatic(GameApplet applet) {
		displayHelper.detach(applet.canvas, (byte) -26);
		MouseHandler.removeListeners(applet.canvas);
		if(applet.canvasWrapper != null) {
			CanvasWrapper.detachWheel(applet.canvasWrapper, applet.canvas, (byte) 1);
		}
		applet.createCanvas((byte) 0);
		displayHelper.attach(applet.canvas, -708854288);
		Component component = applet.canvas;
		component.addMouseListener(MouseHandler.instance);
		component.addMouseMotionListener(MouseHandler.instance);
		component.addFocusListener(MouseHandler.instance);
		if(null != applet.canvasWrapper) {
			applet.canvasWrapper.attach(applet.canvas, -1112148475);
		}
		applet.requestResize(-1506314982);
	}

	protected final void setAppletSizeAlt(int width, int height) {
		if(-76567689 * appletWidth != width || -1487056279 * appletHeight != height) {
			requestResize(-1506314982);
		}
		appletWidth = width * -352630075;
		appletHeight = height * -89301543;
	}

	/**
	 * Same effect as windowClosing: destroy ends the loop and shuts down.
	 */
	public final void onWindowClosing(WindowEvent event) {
		destroy();
	}

	/**
	 * Same rebuild sequence as reattachCanvas with different helper arguments.
	 */
	final void reattachCanvasAlt() {
		displayHelper.detach(this.canvas, (byte) -69);
		MouseHandler.removeListeners(this.canvas);
		if(canvasWrapper != null) {
			CanvasWrapper.detachWheel(canvasWrapper, this.canvas, (byte) 1);
		}
		createCanvas((byte) 0);
		displayHelper.attach(this.canvas, -1723238142);
		Component component = this.canvas;
		component.addMouseListener(MouseHandler.instance);
		component.addMouseMotionListener(MouseHandler.instance);
		component.addFocusListener(MouseHandler.instance);
		if(null != canvasWrapper) {
			canvasWrapper.attach(this.canvas, -1105780891);
		}
		requestResize(-1506314982);
	}

	public final void onWindowStateChanged(WindowEvent event) {
	}

	/**
	 * Once-only error navigation; sets errorShown like showErrorPage.
	 */
	protected void showErrorPageNoFlag(String error) {
		if(errorShown) {
			return;
		}
		errorShown = true;
		System.out.println("error_game_" + error);
		try {
			getAppletContext().showDocument(new URL(getCodeBase(), "error_game_" + error + ".ws"), "_self");
		} catch (Exception e) {
		}
	}

	/**
	 * Applet entry point left to subclasses.
	 */
	@Override
	public abstract void init();

	/**
	 * When the client is not in GPU mode and the queue exists, waits 1 ms per check while events
	 * are pending, at most 50 checks, so a backlog can delay the loop by about 50 ms per frame. It
	 * then posts an ACTION_PERFORMED event from source. Draw callbacks, when installed, run after
	 * that in either mode.
	 */
	public static void pollEvents(GameApplet applet, Object source, int guard) {
		if(applet == null) {
			applet.pollEventsInstance(source, guard);
			return;
		}
		if(!ClientContext.clientRef.isGpu() && applet.eventQueue != null) {
			for(int i = 0; i < 50 && applet.eventQueue.peekEvent() != null; i++) {
				try {
					Thread.sleep(1L);
				} catch (InterruptedException e) {
				}
			}
			if(source != null) {
				applet.eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
			}
		}
		if(client.drawCallbacks != null) {
			client.drawCallbacks.draw(client.gpuDrawArgument);
		}
	}

	/**
	 * Same single-instance setup as setupDisplayRect but without notifying the client's width and
	 * height hooks.
	 */
	protected final void initAppletAlt(int width, int height, int revision, int buildNumber) {
		try {
			if(null != activeInstance) {
				loadAttempts += 816336335;
				if(loadAttempts * -1763493581 >= 3) {
					showErrorPage("alreadyloaded", (byte) 0);
					return;
				}
				getAppletContext().showDocument(getDocumentBase(), "_self");
				return;
			}
			activeInstance = this;
			canvasWidth = width * 380432957;
			ViewportSize.canvasHeight = -1824132177 * height;
			LaunchInfo.revision = revision * -229146729;
			GameShell.buildNumber = buildNumber * 2033871975;
			GameShell.applet = this;
			if(null == loaderHost) {
				loaderHost = new RequestQueue();
			}
			loaderHost.enqueueRunnable(this, 1, (byte) 18);
		} catch (Exception e) {
			TileRegion.reportError(null, e, -1674689337);
			showErrorPage("crash", (byte) 0);
		}
	}

	public static void setHeightCheck(GameApplet applet) {
		if(applet == null) {
			applet.calcContentSize();
		}
		Rect size = applet.getContentSize(914747119);
		if(size.width * -1292646393 != applet.layoutWidth * 439478401 || 1227078579 * applet.contentHeight != -1052477337 * size.height || applet.resizeNeeded) {
			setClientFlags(applet, (byte) 65);
			applet.resizeNeeded = false;
		}
	}

	/**
	 * Same setup as initAppletAlt, differing only in the build-number multiplier and the queue
	 * argument.
	 */
	protected final void initAppletAltTwo(int width, int height, int revision, int buildNumber) {
		try {
			if(null != activeInstance) {
				loadAttempts -= 1707382277;
				if(loadAttempts * -1763493581 >= 3) {
					showErrorPage("alreadyloaded", (byte) 0);
					return;
				}
				getAppletContext().showDocument(getDocumentBase(), "_self");
				return;
			}
			activeInstance = this;
			canvasWidth = width * 380432957;
			ViewportSize.canvasHeight = -1824132177 * height;
			LaunchInfo.revision = revision * -229146729;
			GameShell.buildNumber = buildNumber * 1955630633;
			GameShell.applet = this;
			if(null == loaderHost) {
				loaderHost = new RequestQueue();
			}
			loaderHost.enqueueRunnable(this, 1, (byte) 62);
		} catch (Exception e) {
			TileRegion.reportError(null, e, -1374602024);
			showErrorPage("crash", (byte) 0);
		}
	}

	public static void runLoop(GameApplet applet) {
		if(applet == null) {
			applet.clearDeadlineSafe();
			return;
		}
		try {
			if(RequestQueue.javaVendor != null) {
				String vendor = RequestQueue.javaVendor.toLowerCase();
				if(vendor.indexOf("sun") != -1 || vendor.indexOf("apple") != -1) {
					String version = FormattedException.taskName;
					if(version.equals("1.1") || version.startsWith("1.1.") || version.equals("1.2") || version.startsWith("1.2.")
							|| version.equals("1.3") || version.startsWith("1.3.") || version.equals("1.4") || version.startsWith("1.4.")
							|| version.equals("1.5") || version.startsWith("1.5.") || version.equals("1.6.0")) {
						applet.showErrorPage("wrongjava", (byte) 0);
						return;
					}
					if(version.startsWith("1.6.0_")) {
						int end;
						for(end = 6; end < version.length() && CameraX.isDigit(version.charAt(end), 88069532); end++) {
						}
						String update = version.substring(6, end);
						if(ZeroFirstComparator.isPrintable(update, 36187367) && UrlFormBody.indexOfNewline(update, -1615195295) < 10) {
							applet.showErrorPage("wrongjava", (byte) 0);
							return;
						}
					}
					tickInterval = 1313618570;
				}
			}
			applet.setFocusCycleRoot(true);
			applet.createCanvas((byte) 0);
			applet.onInit(1157235847);
			ListUtil.clock = RegionRenderer.create();
			while(0L == shutdownDeadline * -4143410878823288435L || ServerUtil.getServerTime(289077144) < -4143410878823288435L * shutdownDeadline) {
				TickCounter.count = ListUtil.clock.scaleShade(frameRate * -895386530, tickInterval * -1832526638, -587762544) * 1363751004;
				for(int i = 0; i < TickCounter.count * -1951797191; i++) {
					applet.processFrame(1354480348);
				}
				applet.updateFrame(840725518);
				pollEvents(applet, applet.canvas, 342882396);
			}
		} catch (Exception e) {
			TileRegion.reportError(null, e, 1672730927);
			applet.showErrorPage("crash", (byte) 0);
		}
		applet.shutdown((byte) 115);
	}

	public final void onWindowFocusTransfer(WindowEvent event) {
	}

	final synchronized void recreateCanvas() {
		Container container = getParentContainer((byte) -48);
		if(null != canvas) {
			canvas.removeFocusListener(this);
			container.remove(canvas);
		}
		canvasWidth = Math.max(container.getWidth(), minWidth * 951577478) * 380432957;
		ViewportSize.canvasHeight = Math.max(container.getHeight(), 1376341179 * minHeight) * -1824132177;
		if(parentFrame != null) {
			Insets insets = parentFrame.getInsets();
			canvasWidth -= (insets.right + insets.left) * 380432957;
			ViewportSize.canvasHeight -= -1824132177 * (insets.top + insets.bottom);
		}
		canvas = new GameCanvas(this);
		container.setBackground(Color.BLACK);
		container.setLayout(null);
		container.add(canvas);
		canvas.setSize(1583854869 * canvasWidth, ViewportSize.canvasHeight * -45268145);
		canvas.setVisible(true);
		canvas.setBackground(Color.BLACK);
		if(container == parentFrame) {
			Insets insets = parentFrame.getInsets();
			canvas.setLocation(canvasX * 1062796419 + insets.left, insets.top + canvasY * -66448585);
		} else {
			canvas.setLocation(1062796419 * canvasX, canvasY * -870726418);
		}
		canvas.addFocusListener(this);
		canvas.requestFocus();
		dirty = true;
		if(renderer != null && canvasWidth * 1583854869 == renderer.widthRaw * 1129739107 && ViewportSize.canvasHeight * 1898361139 == renderer.heightRaw * 27799798) {
			((MainBuffer) renderer).setComponentChecked(canvas, (byte) 14);
			renderer.translate(0, 0);
		} else {
			renderer = new MainBuffer(canvasWidth * 444303927, ViewportSize.canvasHeight * 1097754141, canvas, gpuMode);
		}
		repaintRequested = false;
		lastPaintTime = ServerUtil.getServerTime(550462809) * 1472184131395911229L;
	}

	/**
	 * Same canvas replacement as createCanvas without client hooks or guard checks. The renderer
	 * is rebound when width and height both match, otherwise rebuilt; either way the repaint
	 * request is cleared and the paint timestamp reset.
	 */
	final synchronized void recreateCanvasFull() {
		Container container = getParentContainer((byte) -93);
		if(null != canvas) {
			canvas.removeFocusListener(this);
			container.remove(canvas);
		}
		canvasWidth = Math.max(container.getWidth(), minWidth * 1251301999) * 380432957;
		ViewportSize.canvasHeight = Math.max(container.getHeight(), 1376341179 * minHeight) * -1824132177;
		if(parentFrame != null) {
			Insets insets = parentFrame.getInsets();
			canvasWidth -= (insets.right + insets.left) * 380432957;
			ViewportSize.canvasHeight -= -1824132177 * (insets.top + insets.bottom);
		}
		canvas = new GameCanvas(this);
		container.setBackground(Color.BLACK);
		container.setLayout(null);
		container.add(canvas);
		canvas.setSize(1583854869 * canvasWidth, ViewportSize.canvasHeight * -45268145);
		canvas.setVisible(true);
		canvas.setBackground(Color.BLACK);
		if(container == parentFrame) {
			Insets insets = parentFrame.getInsets();
			canvas.setLocation(canvasX * 1062796419 + insets.left, insets.top + canvasY * -66448585);
		} else {
			canvas.setLocation(1062796419 * canvasX, canvasY * -66448585);
		}
		canvas.addFocusListener(this);
		canvas.requestFocus();
		dirty = true;
		if(renderer != null && canvasWidth * 1583854869 == renderer.widthRaw * 1129739107 && ViewportSize.canvasHeight * -45268145 == renderer.heightRaw * 743543999) {
			((MainBuffer) renderer).setComponentChecked(canvas, (byte) -23);
			renderer.translate(0, 0);
		} else {
			renderer = new MainBuffer(canvasWidth * 1583854869, ViewportSize.canvasHeight * -45268145, canvas, gpuMode);
		}
		repaintRequested = false;
		lastPaintTime = ServerUtil.getServerTime(951284572) * 1472184131395911229L;
	}

	/**
	 * Same rule as setAppletSize: flag a resize only on a change, then store the size.
	 */
	protected final void setWidthAndHeight(int width, int height) {
		if(-781474803 * appletWidth != width || -1487056279 * appletHeight != height) {
			requestResize(-1506314982);
		}
		appletWidth = width * -352630075;
		appletHeight = height * -89301543;
	}

	/**
	 * Same toggle as setGpuEnabled: on a real change, set the flag, reconfigure the renderer depth
	 * and redraw.
	 */
	protected void setGpuEnabledSync(boolean enabled) {
		if(gpuMode != enabled) {
			gpuMode = enabled;
			ImageBuffer.configureDepth(renderer, enabled, (byte) -36);
			renderer.draw2(-215206636);
		}
	}

	/**
	 * Forces a relayout now instead of waiting for the next frame's resize check.
	 */
	@Override
	public void resizeCanvas() {
		setClientFlags(this, (byte) 2);
	}

	/**
	 * Instance form of the loop: runtime check, canvas creation, onInit, a fresh clock, then ticks
	 * and frames until the deadline passes.
	 */
	public void runApplet() {
		try {
			// The same vendor and version rules as mainLoop; a rejected runtime returns before any
			// canvas exists, so shutdown is not reached from that path.
			if(RequestQueue.javaVendor != null) {
				String vendor = RequestQueue.javaVendor.toLowerCase();
				if(vendor.indexOf("sun") != -1 || vendor.indexOf("apple") != -1) {
					String version = FormattedException.taskName;
					if(version.equals("1.1") || version.startsWith("1.1.") || version.equals("1.2") || version.startsWith("1.2.")
							|| version.equals("1.3") || version.startsWith("1.3.") || version.equals("1.4") || version.startsWith("1.4.")
							|| version.equals("1.5") || version.startsWith("1.5.") || version.equals("1.6.0")) {
						showErrorPage("wrongjava", (byte) 0);
						return;
					}
					if(version.startsWith("1.6.0_")) {
						int end;
						for(end = 6; end < version.length() && CameraX.isDigit(version.charAt(end), -38783409); end++) {
						}
						String update = version.substring(6, end);
						if(ZeroFirstComparator.isPrintable(update, 1166093740) && UrlFormBody.indexOfNewline(update, -1622587382) < 10) {
							showErrorPage("wrongjava", (byte) 0);
							return;
						}
					}
					tickInterval = 495485749;
				}
			}
			setFocusCycleRoot(true);
			createCanvas((byte) 0);
			onInit(1452038230);
			ListUtil.clock = RegionRenderer.create();
			// Each pass runs the due ticks, one frame step and one event-pacing step on this
			// applet.
			while(0L == shutdownDeadline * -4143410878823288435L || ServerUtil.getServerTime(1974349313) < -4143410878823288435L * shutdownDeadline) {
				TickCounter.count = ListUtil.clock.scaleShade(frameRate * 698815393, tickInterval * 886024471, -587762544) * -199295479;
				for(int i = 0; i < TickCounter.count * -1951797191; i++) {
					processFrame(25426450);
				}
				updateFrame(1939200684);
				pollEvents(this, canvas, -117865999);
			}
		} catch (Exception e) {
			TileRegion.reportError(null, e, -1210931524);
			showErrorPage("crash", (byte) 0);
		}
		// Runs after the deadline or after a crash page; the shuttingDown flag makes a later
		// shutdown call a no-op.
		shutdown((byte) 34);
	}

	public static void initClipboardFor(GameApplet applet, byte guard) {
		if(applet == null) {
			applet.initClipboard(guard);
			return;
		}
		try {
			applet.clipboard = applet.getToolkit().getSystemClipboard();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.ax(" + ')');
		}
	}

	final void computeCanvasLayoutA() {
		Container container = getParentContainer((byte) -39);
		if(null == container) {
			return;
		}
		Rect size = getContentSize(298157122);
		layoutWidth = Math.max(size.width * -532906515, -1246512764 * minWidth) * -1781684118;
		contentHeight = Math.max(712208588 * size.height, 36277975 * minHeight) * 496724859;
		if(layoutWidth * -216610889 <= 0) {
			layoutWidth = 420388275;
		}
		if(contentHeight * 1403236838 <= 0) {
			contentHeight = -920813236;
		}
		canvasWidth = Math.min(-216610889 * layoutWidth, -1802294801 * appletWidth) * 380432957;
		ViewportSize.canvasHeight = Math.min(contentHeight * 1227078579, 866847072 * appletHeight) * -1824132177;
		canvasX = -711708117 * ((layoutWidth * 332147991 - canvasWidth * 1583854869) / 2);
		canvasY = 0;
		canvas.setSize(-1376229725 * canvasWidth, ViewportSize.canvasHeight * -681170957);
		renderer = new MainBuffer(-1901457353 * canvasWidth, ViewportSize.canvasHeight * -709318044, canvas, gpuMode);
		if(container == parentFrame) {
			Insets insets = parentFrame.getInsets();
			canvas.setLocation(insets.left + canvasX * 1062796419, -66448585 * canvasY + insets.top);
		} else {
			canvas.setLocation(canvasX * 1739043778, canvasY * -14378475);
		}
		dirty = true;
		onLayoutChanged(969527835);
	}

	/**
	 * Posts FocusChanged before updating the flags; dirty makes the next frame redraw fully.
	 */
	@Override
	public final void focusGained(FocusEvent event) {
		postFocusEvent(event);
		try {
			focused = true;
			dirty = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.focusGained(" + ')');
		}
	}

	/**
	 * Stores the width without raising resizeNeeded.
	 */
	public void setWidth(int width) {
		appletWidth = width * -352630075;
	}

	/**
	 * Same trigger as applyResizeStatic: relayout when the content width or height differs from
	 * the stored layout or resizeNeeded is set, then clear the flag.
	 */
	final void syncLayout() {
		Rect size = getContentSize(-880409524);
		if(size.width * -1292646393 != layoutWidth * -216610889 || (1227078579 * contentHeight != -1052477337 * size.height || resizeNeeded)) {
			setClientFlags(this, (byte) 56);
			resizeNeeded = false;
		}
	}

	protected final void refreshCanvasEnd() {
		InputReset.reset((byte) 0);
		displayHelper.attach(canvas, -1987497688);
	}

	/**
	 * Same tick step as recordFrameTime with a different argument to updateGame.
	 */
	void tickAndPaintTimed() {
		long now = ServerUtil.getServerTime(1257516436);
		long previous = updateTimes[TickHistory.index * -283462333];
		updateTimes[-283462333 * TickHistory.index] = now;
		TickHistory.index = (1 + TickHistory.index * -283462333 & 0x1f) * -53575829;
		synchronized (this) {
			InputState.hasFocus = focused;
		}
		updateGame((short) 10933);
	}

	final synchronized void recreateCanvasSized() {
		Container container = getParentContainer((byte) -36);
		if(null != canvas) {
			canvas.removeFocusListener(this);
			container.remove(canvas);
		}
		canvasWidth = Math.max(container.getWidth(), minWidth * 1251301999) * 380432957;
		ViewportSize.canvasHeight = Math.max(container.getHeight(), 1376341179 * minHeight) * -1824132177;
		if(parentFrame != null) {
			Insets insets = parentFrame.getInsets();
			canvasWidth -= (insets.right + insets.left) * 380432957;
			ViewportSize.canvasHeight -= -1824132177 * (insets.top + insets.bottom);
		}
		canvas = new GameCanvas(this);
		container.setBackground(Color.BLACK);
		container.setLayout(null);
		container.add(canvas);
		canvas.setSize(-219829684 * canvasWidth, ViewportSize.canvasHeight * 964632766);
		canvas.setVisible(true);
		canvas.setBackground(Color.BLACK);
		if(container == parentFrame) {
			Insets insets = parentFrame.getInsets();
			canvas.setLocation(canvasX * 1062796419 + insets.left, insets.top + canvasY * -66448585);
		} else {
			canvas.setLocation(1062796419 * canvasX, canvasY * -66448585);
		}
		canvas.addFocusListener(this);
		canvas.requestFocus();
		dirty = true;
		if(renderer != null && (canvasWidth * 445480933 == renderer.widthRaw * 1534396289 && ViewportSize.canvasHeight * 1169849838 == renderer.heightRaw * 743543999)) {
			((MainBuffer) renderer).setComponentChecked(canvas, (byte) -5);
			renderer.translate(0, 0);
		} else {
			renderer = new MainBuffer(canvasWidth * -1506052067, ViewportSize.canvasHeight * -1283921648, canvas, gpuMode);
		}
		repaintRequested = false;
		lastPaintTime = ServerUtil.getServerTime(-1081813925) * 1472184131395911229L;
	}

	/**
	 * Frame step used by run after each batch of ticks.
	 */
	public void updateAndRender() {
		updateFrame(2059587014);
	}

	void tickAndPaintAlt() {
		long now = ServerUtil.getServerTime(-453681374);
		long previous = updateTimes[TickHistory.index * -283462333];
		updateTimes[-283462333 * TickHistory.index] = now;
		TickHistory.index = (1 + TickHistory.index * -283462333 & 0x1f) * -53575829;
		synchronized (this) {
			InputState.hasFocus = focused;
		}
		updateGame((short) 26265);
	}

	/**
	 * Fetches the system clipboard through the toolkit; the copy methods depend on this or
	 * initClipboard having run.
	 */
	protected void initClipboard2() {
		clipboard = getToolkit().getSystemClipboard();
	}

	/**
	 * Same frame step as updateFrame without the guard checks and without zeroing frameCountdown
	 * first, so the countdown keeps its value across calls.
	 */
	void tickAndPaint() {
		Container container = getParentContainer((byte) -100);
		long now = ServerUtil.getServerTime(465748644);
		long previous = frameTimes[-407288341 * FrameHistory.index];
		frameTimes[-407288341 * FrameHistory.index] = now;
		FrameHistory.index = (-407288341 * FrameHistory.index + 1 & 0x1f) * 1064942275;
		if(0L != previous && now > previous) {
			// Example: 32 frames spanning 800 units give (400 + 32000) / 800 = 40.
			int elapsed = (int) (now - previous);
			frameTimeEstimate = -482729121 * (((elapsed >> 1) + 32000) / elapsed);
		}
		if((frameCountdown -= 1175173877) * -820355421 - 1 > 50) {
			frameCountdown -= 1370848294;
			dirty = true;
			canvas.setSize(1583854869 * canvasWidth, -45268145 * ViewportSize.canvasHeight);
			canvas.setVisible(true);
			if(parentFrame == container) {
				Insets insets = parentFrame.getInsets();
				canvas.setLocation(1062796419 * canvasX + insets.left, insets.top + canvasY * -66448585);
			} else {
				canvas.setLocation(canvasX * 1062796419, canvasY * -66448585);
			}
		}
		if(repaintRequested) {
			requestRepaint(1016456045);
		}
		applyResizeStatic(this, -1646450216);
		onStateUpdate(dirty, -1880849784);
		if(dirty) {
			paintLetterbox(-1890187158);
		}
		dirty = false;
	}

	final void syncLayoutWidth() {
		Rect size = getContentSize(86448592);
		if(size.width * -1214301750 != layoutWidth * 1490217470 || -72742606 * contentHeight != -1052477337 * size.height || resizeNeeded) {
			setClientFlags(this, (byte) 46);
			resizeNeeded = false;
		}
	}

	protected abstract void onDisplayedFlag(boolean displayed);

	/**
	 * Places the text on the system clipboard with no owner.
	 */
	protected void setGpuLocal(String text) {
		clipboard.setContents(new StringSelection(text), null);
	}

	/**
	 * Shows the named error page through the once-only showErrorPage.
	 */
	public void showCrashPage(String error) {
		showErrorPage(error, (byte) 0);
	}

	/**
	 * Same relayout trigger as syncLayout with a different argument to setClientFlags.
	 */
	final void syncLayoutHeight() {
		Rect size = getContentSize(1167477152);
		if(size.width * -1292646393 != layoutWidth * -216610889 || (1227078579 * contentHeight != -1052477337 * size.height || resizeNeeded)) {
			setClientFlags(this, (byte) 47);
			resizeNeeded = false;
		}
	}

	/**
	 * Registers the sprite with the shared display helper, like drawSprite and drawPanel.
	 */
	protected void setCanvasWrapper(ScriptHandler sprite, int index) {
		displayHelper.register(sprite, index, -2104224941);
	}

	/**
	 * Runs the full once-only shutdown sequence, the same steps as shutdown without guard checks.
	 */
	final synchronized void clearDeadlineTimed() {
		if(shuttingDown) {
			return;
		}
		shuttingDown = true;
		try {
			canvas.removeFocusListener(this);
		} catch (Exception e) {
		}
		try {
			onShutdown(-1304290225);
		} catch (Exception e) {
		}
		if(parentFrame != null) {
			try {
				System.exit(0);
			} catch (Throwable e) {
			}
		}
		if(loaderHost != null) {
			try {
				RequestQueue.stopQueue(loaderHost, 529696662);
			} catch (Exception e) {
			}
		}
		onTeardown(805796301);
	}

	/**
	 * Entry used by run once its loop ends.
	 */
	public void requestShutdown() {
		shutdown((byte) 18);
	}

	/**
	 * Same once-only shutdown sequence as shutdown without guard checks.
	 */
	final synchronized void shutdownSafe() {
		if(shuttingDown) {
			return;
		}
		shuttingDown = true;
		try {
			canvas.removeFocusListener(this);
		} catch (Exception e) {
		}
		try {
			onShutdown(228419151);
		} catch (Exception e) {
		}
		if(parentFrame != null) {
			try {
				System.exit(0);
			} catch (Throwable e) {
			}
		}
		if(loaderHost != null) {
			try {
				RequestQueue.stopQueue(loaderHost, 201964414);
			} catch (Exception e) {
			}
		}
		onTeardown(805796301);
	}

	/**
	 * Clears the deadline for the active, running instance, like start.
	 */
	public final void clearDeadlineSafe() {
		if(this == activeInstance && !shuttingDown) {
			shutdownDeadline = 0L;
		}
	}

	public final void clearDeadlineChecked() {
		if(this == activeInstance && !shuttingDown) {
			shutdownDeadline = 0L;
		}
	}

	@Override
	public Canvas getCanvas() {
		return canvas;
	}

	/**
	 * Toggles GPU mode for the given applet; on a change the shared renderer's depth setting
	 * follows and it redraws.
	 */
	public static void setFocusedFor(GameApplet applet, boolean gpu) {
		if(applet.gpuMode != gpu) {
			applet.gpuMode = gpu;
			ImageBuffer.configureDepth(renderer, gpu, (byte) 9);
			renderer.draw2(-215206636);
		}
	}

	/**
	 * Paints the same black letterbox strips as paintLetterbox without guard checks, skipping all
	 * work when every strip is empty. Example: content 784x561 with a 765x503 canvas at x 9 gives
	 * left 9, right 10, bottom 58.
	 */
	void drawProgressBarBackground() {
		int left = canvasX * 1062796419;
		int top = canvasY * -66448585;
		int right = layoutWidth * -216610889 - 1583854869 * canvasWidth - left;
		int bottom = contentHeight * 1227078579 - -45268145 * ViewportSize.canvasHeight - top;
		if(left > 0 || right > 0 || top > 0 || bottom > 0) {
			try {
				Container container = getParentContainer((byte) -25);
				int offsetX = 0;
				int offsetY = 0;
				if(container == parentFrame) {
					Insets insets = parentFrame.getInsets();
					offsetX = insets.left;
					offsetY = insets.top;
				}
				Graphics graphics = container.getGraphics();
				graphics.setColor(Color.black);
				if(left > 0) {
					graphics.fillRect(offsetX, offsetY, left, contentHeight * 1227078579);
				}
				if(top > 0) {
					graphics.fillRect(offsetX, offsetY, layoutWidth * -216610889, top);
				}
				if(right > 0) {
					graphics.fillRect(layoutWidth * -216610889 + offsetX - right, offsetY, right, 1227078579 * contentHeight);
				}
				if(bottom > 0) {
					graphics.fillRect(offsetX, 1227078579 * contentHeight + offsetY - bottom, layoutWidth * -216610889, bottom);
				}
			} catch (Exception e) {
			}
		}
	}

	public final void clearDeadline2() {
		if(this == activeInstance && !shuttingDown) {
			shutdownDeadline = 0L;
		}
	}

	/**
	 * Sets the same 4000-unit grace deadline as stop.
	 */
	public final void extendDeadline() {
		if(this == activeInstance && !shuttingDown) {
			shutdownDeadline = (ServerUtil.getServerTime(981675056) + 4000L) * 7449736104354249029L;
		}
	}

	/**
	 * Same deadline as extendDeadline: 4000 server-time units ahead.
	 */
	public final void extendDeadlineShort() {
		if(this == activeInstance && !shuttingDown) {
			shutdownDeadline = (ServerUtil.getServerTime(-141258911) + 4000L) * 7449736104354249029L;
		}
	}

	/**
	 * Setting the deadline to now makes the loop condition fail on its next check; shutdown then
	 * runs directly on the calling thread, so the loop's own later shutdown call finds
	 * shuttingDown set and returns.
	 */
	public final void scheduleShutdown() {
		if(this == activeInstance && !shuttingDown) {
			shutdownDeadline = ServerUtil.getServerTime(-1845073213) * 7449736104354249029L;
			EntityRenderer.scheduleTicks(5000L);
			shutdown((byte) 113);
		}
	}

	public final void onWindowHidden(WindowEvent event) {
	}

	public final void markFocusLost(FocusEvent event) {
		focused = false;
	}

	public final void onWindowPainted(WindowEvent event) {
	}

	public final void onWindowFolded(WindowEvent event) {
	}

	public final void onWindowShown(WindowEvent event) {
	}

	public final void onWindowHeld(WindowEvent event) {
	}

	/**
	 * Flags a resize when the size changes and stores it, like setAppletSize.
	 */
	protected final void setClientFlagsAlt(int width, int height) {
		if(-781474803 * appletWidth != width || -1487056279 * appletHeight != height) {
			requestResize(-1506314982);
		}
		appletWidth = width * -352630075;
		appletHeight = height * -89301543;
	}

	/**
	 * Drops the cached progress image, font and metrics so the next progress draw rebuilds them
	 * for the current canvas.
	 */
	public static void clearFontCachesFor(GameApplet applet, int guard) {
		if(applet == null) {
			applet.clearFontCachesAlt(guard);
			return;
		}
		try {
			ViewportSize.progressImage = null;
			labelFont = null;
			labelFontMetrics = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.bx(" + ')');
		}
	}

	/**
	 * Same lazy wrapper creation as getSurface.
	 */
	protected Dimensioned getSurfaceDirect() {
		if(canvasWrapper == null) {
			canvasWrapper = new CanvasWrapper();
			canvasWrapper.attach(canvas, -600224102);
		}
		return canvasWrapper;
	}

	/**
	 * Draws a 304x34 bar centred on the canvas, lowered 50 below centre or raised 18 above. The
	 * red fill is percent times 3 pixels, so 0 to 100 maps to 0 to 300; example: 40 gives 120 red
	 * and 180 black. Text is centred with baseline 22. With clearFirst and not lowered the whole
	 * canvas is blacked first.
	 */
	protected final void drawLoadingBar(int percent, String text, boolean clearFirst, boolean lowered) {
		try {
			Graphics graphics = canvas.getGraphics();
			if(null == labelFont) {
				labelFont = new Font("Helvetica", 1, 13);
				labelFontMetrics = canvas.getFontMetrics(labelFont);
			}
			if(clearFirst && !lowered) {
				graphics.setColor(Color.black);
				graphics.fillRect(0, 0, canvasWidth * 1583854869, ViewportSize.canvasHeight * -45268145);
			}
			Color barColor = new Color(140, 17, 17);
			// The bar is composed in a cached off-screen image; if that fails it is drawn straight
			// onto the canvas, always at the raised position.
			try {
				if(null == ViewportSize.progressImage) {
					ViewportSize.progressImage = canvas.createImage(304, 34);
				}
				Graphics imageGraphics = ViewportSize.progressImage.getGraphics();
				imageGraphics.setColor(barColor);
				imageGraphics.drawRect(0, 0, 303, 33);
				imageGraphics.fillRect(2, 2, percent * 3, 30);
				imageGraphics.setColor(Color.black);
				imageGraphics.drawRect(1, 1, 301, 31);
				// Above 100 the black remainder width goes negative, which fillRect draws as
				// nothing.
				imageGraphics.fillRect(2 + percent * 3, 2, 300 - percent * 3, 30);
				imageGraphics.setFont(labelFont);
				imageGraphics.setColor(Color.white);
				imageGraphics.drawString(text, (304 - labelFontMetrics.stringWidth(text)) / 2, 22);
				graphics.drawImage(ViewportSize.progressImage, canvasWidth * 1583854869 / 2 - 152, ViewportSize.canvasHeight * -45268145 / 2 + (lowered ? 50 : -18), null);
			} catch (Exception e) {
				int barX = 1583854869 * canvasWidth / 2 - 152;
				int barY = -45268145 * ViewportSize.canvasHeight / 2 - 18;
				graphics.setColor(barColor);
				graphics.drawRect(barX, barY, 303, 33);
				graphics.fillRect(barX + 2, 2 + barY, 3 * percent, 30);
				graphics.setColor(Color.black);
				graphics.drawRect(barX + 1, barY + 1, 301, 31);
				graphics.fillRect(2 + barX + percent * 3, barY + 2, 300 - percent * 3, 30);
				graphics.setFont(labelFont);
				graphics.setColor(Color.white);
				graphics.drawString(text, barX + (304 - labelFontMetrics.stringWidth(text)) / 2, 22 + barY);
			}
		} catch (Exception e) {
			// Any failure to draw, such as the canvas having no graphics yet, falls back to a
			// repaint request.
			canvas.repaint();
		}
	}

	public final void onWindowDragged(WindowEvent event) {
	}

	/**
	 * Pending-resize state read by the client; cleared after each relayout.
	 */
	public boolean isResizeNeeded() {
		return resizeNeeded;
	}

	public final void onWindowDropped(WindowEvent event) {
	}

	public final void onWindowResized(WindowEvent event) {
	}

	public final void onWindowRestored(WindowEvent event) {
	}

	protected abstract void onPreRender();

	/**
	 * Static rebuild matching reattachCanvas for the given applet.
	 */
	public static void rebuildCanvasAlt(GameApplet applet) {
		displayHelper.detach(applet.canvas, (byte) -29);
		MouseHandler.removeListeners(applet.canvas);
		if(applet.canvasWrapper != null) {
			CanvasWrapper.detachWheel(applet.canvasWrapper, applet.canvas, (byte) 1);
		}
		applet.createCanvas((byte) 0);
		displayHelper.attach(applet.canvas, -1965262211);
		Component component = applet.canvas;
		component.addMouseListener(MouseHandler.instance);
		component.addMouseMotionListener(MouseHandler.instance);
		component.addFocusListener(MouseHandler.instance);
		if(null != applet.canvasWrapper) {
			applet.canvasWrapper.attach(applet.canvas, -2084412722);
		}
		applet.requestResize(-1506314982);
	}

	public final void onWindowMoved(WindowEvent event) {
	}

	public final void onWindowDocked(WindowEvent event) {
	}

	protected final void clearSurfaceC() {
		displayHelper.reset((byte) 65);
	}

	public boolean isRepaintRequested() {
		return repaintRequested;
	}

	public abstract void onStartup();

	protected abstract void onPreInit();

	/**
	 * Places the text on the system clipboard with no owner; exceptions are wrapped with a
	 * location tag.
	 */
	protected void copyTextToClipboard(String text, int guard) {
		try {
			clipboard.setContents(new StringSelection(text), null);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.aw(" + ')');
		}
	}

	/**
	 * Main relayout. handleStretch first copies real dimensions into the requested size when
	 * stretched. The layout is then sized from the content area, the canvas is capped by the
	 * requested size and centred, the client hooks are told of each change, and a new renderer is
	 * built. adjustStretchedCanvas runs last, so in stretched mode its size and position replace
	 * the ones set here.
	 */
	public static void setClientFlags(GameApplet applet, byte guard) {
		if(applet == null) {
			applet.initClipboardOnce(guard);
		}
		applet.handleStretch();
		try {
			Container container = applet.getParentContainer((byte) -120);
			if(null == container) {
				if(guard == 0) {
					throw new IllegalStateException();
				}
				applet.adjustStretchedCanvas();
				return;
			}
			Rect size = applet.getContentSize(1958988848);
			// Layout dimensions are raised to the minimums after the frame insets were subtracted
			// by getContentSize.
			applet.layoutWidth = Math.max(size.width * -1292646393, 1251301999 * applet.minWidth) * 1499448839;
			applet.contentHeight = Math.max(-1052477337 * size.height, 1376341179 * applet.minHeight) * 496724859;
			if(applet.layoutWidth * -216610889 <= 0) {
				if(guard == 0) {
					throw new IllegalStateException();
				}
				applet.layoutWidth = 1499448839;
			}
			if(applet.contentHeight * 1227078579 <= 0) {
				if(guard == 0) {
					throw new IllegalStateException();
				}
				applet.contentHeight = 496724859;
			}
			canvasWidth = Math.min(-216610889 * applet.layoutWidth, -781474803 * applet.appletWidth) * 380432957;
			client.onCanvasWidthChanged(-1);
			ViewportSize.canvasHeight = Math.min(applet.contentHeight * 1227078579, -1487056279 * applet.appletHeight) * -1824132177;
			client.onCanvasHeightChanged(-1);
			// Half the spare width goes to each side; example: layout 900 with a 765 canvas gives
			// canvasX 67, and the right strip gets the extra pixel.
			applet.canvasX = -711708117 * ((applet.layoutWidth * -216610889 - canvasWidth * 1583854869) / 2);
			applet.canvasY = 0;
			applet.canvas.setSize(1583854869 * canvasWidth, ViewportSize.canvasHeight * -45268145);
			// A new buffer is built on every relayout even when the size is unchanged, unlike
			// createCanvas which rebinds a matching one.
			renderer = new MainBuffer(1583854869 * canvasWidth, ViewportSize.canvasHeight * -45268145, applet.canvas, applet.gpuMode);
			if(container == applet.parentFrame) {
				Insets insets = applet.parentFrame.getInsets();
				applet.canvas.setLocation(insets.left + applet.canvasX * 1062796419, -66448585 * applet.canvasY + insets.top);
			} else {
				applet.canvas.setLocation(applet.canvasX * 1062796419, applet.canvasY * -66448585);
			}
			applet.dirty = true;
			applet.onLayoutChanged(-163541780);
			applet.adjustStretchedCanvas();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.ay(" + ')');
		}
	}

	protected abstract void onFrameBegin();

	protected abstract void onFrameEnd();

	protected abstract void onRenderBegin();

	protected abstract void onRenderEnd();

	/**
	 * Runs the subclass setup once the canvas exists.
	 */
	public void initialize() {
		onInit(1046836309);
	}

	/**
	 * Same frame step as tickAndPaint with different arguments to the resize check and letterbox
	 * painter.
	 */
	void tickAndPaintDeferred() {
		Container container = getParentContainer((byte) -23);
		long now = ServerUtil.getServerTime(511529146);
		long previous = frameTimes[-407288341 * FrameHistory.index];
		frameTimes[-407288341 * FrameHistory.index] = now;
		FrameHistory.index = (-407288341 * FrameHistory.index + 1 & 0x1f) * 1064942275;
		if(0L != previous && now > previous) {
			int elapsed = (int) (now - previous);
			frameTimeEstimate = -482729121 * (((elapsed >> 1) + 32000) / elapsed);
		}
		if((frameCountdown -= 1175173877) * -820355421 - 1 > 50) {
			frameCountdown -= 1370848294;
			dirty = true;
			canvas.setSize(1583854869 * canvasWidth, -45268145 * ViewportSize.canvasHeight);
			canvas.setVisible(true);
			if(parentFrame == container) {
				Insets insets = parentFrame.getInsets();
				canvas.setLocation(1062796419 * canvasX + insets.left, insets.top + canvasY * -66448585);
			} else {
				canvas.setLocation(canvasX * 1062796419, canvasY * -66448585);
			}
		}
		if(repaintRequested) {
			requestRepaint(1450717880);
		}
		applyResizeStatic(this, -1874607966);
		onStateUpdate(dirty, -1695743921);
		if(dirty) {
			paintLetterbox(-1814994006);
		}
		dirty = false;
	}

	/**
	 * Host check with the same rules and error page as checkHostAllowed.
	 */
	protected final boolean checkHost() {
		String host = getDocumentBase().getHost().toLowerCase();
		if(!host.equals("studio.example") && !host.endsWith(".studio.example")) {
			if(!host.equals("portal.example") && !host.endsWith(".portal.example")) {
				if(host.endsWith("127.0.0.1")) {
					return true;
				}
				for(; !host.isEmpty() && host.charAt(host.length() - 1) >= '0' && host.charAt(host.length() - 1) <= '9'; host = host.substring(0, host.length() - 1)) {
				}
				if(host.endsWith("192.168.1.")) {
					return true;
				}
				showErrorPage("invalidhost", (byte) 0);
				return false;
			}
			return true;
		}
		return true;
	}

	protected abstract void onPause();

	protected abstract void onResume();

	/**
	 * Only raises the flag; the layout is rebuilt by the next frame's resize check.
	 */
	final void requestResize(int guard) {
		try {
			resizeNeeded = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.bh(" + ')');
		}
	}

	/**
	 * Forces the next progress draw to rebuild its image and font.
	 */
	protected final void clearFontCaches() {
		ViewportSize.progressImage = null;
		labelFont = null;
		labelFontMetrics = null;
	}

	/**
	 * Starts with a full redraw pending and no repaint request.
	 */
	protected GameApplet() {
		canvasX = 0;
		canvasY = 0;
		dirty = true;
		resizeNeeded = false;
		repaintRequested = false;
		lastPaintTime = 0L;
		EventQueue queue = null;
		// Fetching the system event queue can throw a SecurityException in restricted
		// environments; the field then stays null and event pacing is skipped.
		try {
			queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		} catch (Throwable e) {
		}
		eventQueue = queue;
		Services.install(new DefaultHandler(), -411609902);
	}

	/**
	 * Once-only error navigation, same as showErrorPage.
	 */
	protected void showErrorPageOnce(String error) {
		if(errorShown) {
			return;
		}
		errorShown = true;
		System.out.println("error_game_" + error);
		try {
			getAppletContext().showDocument(new URL(getCodeBase(), "error_game_" + error + ".ws"), "_self");
		} catch (Exception e) {
		}
	}

	/**
	 * Direct setter; requestRepaint uses it to clear the request.
	 */
	public void setRepaintRequested(boolean repaintRequested) {
		this.repaintRequested = repaintRequested;
	}

	/**
	 * Setting the deadline to now ends the loop, and shutdown runs at once on the calling thread
	 * rather than waiting for the loop to exit. Only the active instance that is not yet shutting
	 * down acts.
	 */
	@Override
	public final void destroy() {
		try {
			if(this == activeInstance && !shuttingDown) {
				shutdownDeadline = ServerUtil.getServerTime(1481071305) * 7449736104354249029L;
				EntityRenderer.scheduleTicks(5000L);
				shutdown((byte) 86);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.destroy(" + ')');
		}
	}

	/**
	 * Static form of pumpEvents: bounded wait on the event queue, then an ACTION_PERFORMED event
	 * from source.
	 */
	public static void drainEventQueueFor(GameApplet applet, Object source) {
		if(null == applet.eventQueue) {
			return;
		}
		for(int i = 0; i < 50 && applet.eventQueue.peekEvent() != null; i++) {
			EntityRenderer.scheduleTicks(1L);
		}
		if(null != source) {
			applet.eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
		}
	}

	/**
	 * Frame when present, otherwise the applet itself.
	 */
	Container getContainerOrSelf() {
		if(parentFrame != null) {
			return parentFrame;
		}
		return this;
	}

	/**
	 * Same bar as drawLoadingBar: progress takes the role of lowered, choosing the 50 offset and
	 * skipping the full clear.
	 */
	protected final void drawProgressBar(int percent, String text, boolean clearFirst, boolean progress, int sleep) {
		try {
			try {
				Graphics g = canvas.getGraphics();
				if(null == labelFont) {
					if(sleep <= 16713712) {
						throw new IllegalStateException();
					}
					labelFont = new Font("Helvetica", 1, 13);
					labelFontMetrics = canvas.getFontMetrics(labelFont);
				}
				if(clearFirst) {
					if(sleep <= 16713712) {
						throw new IllegalStateException();
					}
					if(!progress) {
						if(sleep <= 16713712) {
							throw new IllegalStateException();
						}
						g.setColor(Color.black);
						g.fillRect(0, 0, canvasWidth * 1583854869, ViewportSize.canvasHeight * -45268145);
					}
				}
				Color barColor = new Color(140, 17, 17);
				try {
					if(null == ViewportSize.progressImage) {
						if(sleep <= 16713712) {
							throw new IllegalStateException();
						}
						ViewportSize.progressImage = canvas.createImage(304, 34);
					}
					Graphics imageGraphics = ViewportSize.progressImage.getGraphics();
					imageGraphics.setColor(barColor);
					imageGraphics.drawRect(0, 0, 303, 33);
					imageGraphics.fillRect(2, 2, percent * 3, 30);
					imageGraphics.setColor(Color.black);
					imageGraphics.drawRect(1, 1, 301, 31);
					imageGraphics.fillRect(2 + percent * 3, 2, 300 - percent * 3, 30);
					imageGraphics.setFont(labelFont);
					imageGraphics.setColor(Color.white);
					imageGraphics.drawString(text, (304 - labelFontMetrics.stringWidth(text)) / 2, 22);
					g.drawImage(ViewportSize.progressImage, canvasWidth * 1583854869 / 2 - 152, ViewportSize.canvasHeight * -45268145 / 2 + (progress ? 50 : -18), null);
				} catch (Exception e) {
					int barX = 1583854869 * canvasWidth / 2 - 152;
					int barY = -45268145 * ViewportSize.canvasHeight / 2 - 18;
					g.setColor(barColor);
					g.drawRect(barX, barY, 303, 33);
					g.fillRect(barX + 2, 2 + barY, 3 * percent, 30);
					g.setColor(Color.black);
					g.drawRect(barX + 1, barY + 1, 301, 31);
					g.fillRect(2 + barX + percent * 3, barY + 2, 300 - percent * 3, 30);
					g.setFont(labelFont);
					g.setColor(Color.white);
					g.drawString(text, barX + (304 - labelFontMetrics.stringWidth(text)) / 2, 22 + barY);
				}
			} catch (Exception e) {
				canvas.repaint();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.bs(" + ')');
		}
	}

	Rect computeContentSizeB() {
		Container container = getParentContainer((byte) -112);
		int width = Math.max(container.getWidth(), minWidth * 283012896);
		int height = Math.max(container.getHeight(), minHeight * 1376341179);
		if(null != parentFrame) {
			Insets insets = parentFrame.getInsets();
			width -= insets.left + insets.right;
			height -= insets.bottom + insets.top;
		}
		return new Rect(width, height);
	}

	Rect calcContentSize() {
		Container container = getParentContainer((byte) -7);
		int width = Math.max(container.getWidth(), minWidth * 1682849791);
		int height = Math.max(container.getHeight(), minHeight * 1376341179);
		if(null != parentFrame) {
			Insets insets = parentFrame.getInsets();
			width -= insets.left + insets.right;
			height -= insets.bottom + insets.top;
		}
		return new Rect(width, height);
	}

	void paintBorderRegionsB() {
		int left = canvasX * -426098651;
		int top = canvasY * -66448585;
		int right = layoutWidth * -525630683 - -1522864225 * canvasWidth - left;
		int bottom = contentHeight * 1227078579 - -45268145 * ViewportSize.canvasHeight - top;
		if(left > 0 || right > 0 || top > 0 || bottom > 0) {
			try {
				Container container = getParentContainer((byte) -106);
				int offsetX = 0;
				int offsetY = 0;
				if(container == parentFrame) {
					Insets insets = parentFrame.getInsets();
					offsetX = insets.left;
					offsetY = insets.top;
				}
				Graphics graphics = container.getGraphics();
				graphics.setColor(Color.black);
				if(left > 0) {
					graphics.fillRect(offsetX, offsetY, left, contentHeight * 1227078579);
				}
				if(top > 0) {
					graphics.fillRect(offsetX, offsetY, layoutWidth * -420095565, top);
				}
				if(right > 0) {
					graphics.fillRect(layoutWidth * 146897315 + offsetX - right, offsetY, right, 1037175583 * contentHeight);
				}
				if(bottom > 0) {
					graphics.fillRect(offsetX, -1228916317 * contentHeight + offsetY - bottom, layoutWidth * 1599624550, bottom);
				}
			} catch (Exception e) {
			}
		}
	}

	protected abstract void onPostRender();

	/**
	 * Same letterbox painting as drawProgressBarBackground.
	 */
	void paintBorderRegionsAlt() {
		int left = canvasX * 1062796419;
		int top = canvasY * -66448585;
		int right = layoutWidth * -216610889 - 1583854869 * canvasWidth - left;
		int bottom = contentHeight * 1227078579 - -45268145 * ViewportSize.canvasHeight - top;
		if(left > 0 || right > 0 || top > 0 || bottom > 0) {
			try {
				Container container = getParentContainer((byte) -74);
				int offsetX = 0;
				int offsetY = 0;
				if(container == parentFrame) {
					Insets insets = parentFrame.getInsets();
					offsetX = insets.left;
					offsetY = insets.top;
				}
				Graphics graphics = container.getGraphics();
				graphics.setColor(Color.black);
				if(left > 0) {
					graphics.fillRect(offsetX, offsetY, left, contentHeight * 1227078579);
				}
				if(top > 0) {
					graphics.fillRect(offsetX, offsetY, layoutWidth * -216610889, top);
				}
				if(right > 0) {
					graphics.fillRect(layoutWidth * -216610889 + offsetX - right, offsetY, right, 1227078579 * contentHeight);
				}
				if(bottom > 0) {
					graphics.fillRect(offsetX, 1227078579 * contentHeight + offsetY - bottom, layoutWidth * -216610889, bottom);
				}
			} catch (Exception e) {
			}
		}
	}

	protected abstract void onMenuClose();

	/**
	 * Clears a node and its whole subtree depth-first: each node is deactivated and its state
	 * counter reset before its children are visited. Recursion depth equals tree depth.
	 */
	static final void clearNodeTree(TreeNode node, int guard) {
		try {
			node.active = false;
			if(node.state != null) {
				if(guard <= -844390566) {
					throw new IllegalStateException();
				}
				node.state.counter = 0;
			}
			for(TreeNode child = node.firstChild(); null != child; child = node.nextChild()) {
				if(guard <= -844390566) {
					throw new IllegalStateException();
				}
				clearNodeTree(child, 1645439174);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.at(" + ')');
		}
	}

	static void drawInterfaceScreen(RasterBase boldFont, RasterBase smallFont, RasterBase plainFont, int guard) {
		// Centres a 765-wide screen on the canvas; example: canvas width 1005 gives a left offset
		// of (1005 - 765) / 2 = 120. The login box position and centre are derived from it.
		LoginScreen.leftOffset = (1583854869 * client.canvasWidth - 765) / 2 * 1688366525;
		LoginScreen.loginBoxX = 1175977563 * LoginScreen.leftOffset + 690320662;
		LoginLayout.centerX = 595066805 * LoginScreen.loginBoxX + 1630957948;
		if(LoginScreen.worldSelectOpen) {
			// Sprite sets are loaded from the archive by name on first use and kept in static
			// fields, so later frames reuse them; a missing group leaves the background list null
			// and skips the grid.
			if(WorldSelectAssets.backgroundSprites == null) {
				if(guard >= 1614860905) {
					return;
				}
				Archive archive = GammaMath.palette;
				HeightmapOverlay[] backgrounds;
				if(!archive.hasGroup("sl_back", "", (byte) 82)) {
					if(guard >= 1614860905) {
						return;
					}
					backgrounds = null;
				} else {
					int groupId = archive.getGroupId("sl_back", (short) -10005);
					backgrounds = SpriteLoader.loadSpriteList(archive, groupId, archive.getFileId(groupId, "", (byte) -85));
				}
				WorldSelectAssets.backgroundSprites = backgrounds;
			}
			if(null == WorldFlagAssets.flagSprites) {
				WorldFlagAssets.flagSprites = RestQueryTask.loadModels(GammaMath.palette, "sl_flags", "", 1558197257);
			}
			if(null == WorldSortAssets.arrowSprites) {
				WorldSortAssets.arrowSprites = RestQueryTask.loadModels(GammaMath.palette, "sl_arrows", "", -1098870994);
			}
			if(LoginScreen.starSprites == null) {
				LoginScreen.starSprites = RestQueryTask.loadModels(GammaMath.palette, "sl_stars", "", 1981172897);
			}
			if(null == SpawnState.sharedStream) {
				SpawnState.sharedStream = CacheInitializer.loadArchive(GammaMath.palette, "leftarrow", "", (byte) -17);
			}
			if(null == NodeBuffer.instance) {
				NodeBuffer.instance = CacheInitializer.loadArchive(GammaMath.palette, "rightarrow", "", (byte) -75);
			}
			// The header is a 23-pixel bar in two gradients above a black panel of 765x480.
			Drawing.fillRect(LoginScreen.leftOffset * -2137639531, 23, 765, 480, 0);
			Drawing.fillGradient(LoginScreen.leftOffset * -2137639531, 0, 125, 23, 12425273, 9135624);
			Drawing.fillGradient(125 + LoginScreen.leftOffset * -2137639531, 0, 640, 23, 5197647, 2697513);
			boldFont.drawCentered(LoginText.worldSelectTitle, 62 + -2137639531 * LoginScreen.leftOffset, 15, 0, -1);
			if(LoginScreen.starSprites != null) {
				LoginScreen.starSprites[1].drawAt(-2137639531 * LoginScreen.leftOffset + 140, 1);
				smallFont.drawLeft(LoginText.legendTop, LoginScreen.leftOffset * -2137639531 + 152, 10, 16777215, -1);
				LoginScreen.starSprites[0].drawAt(LoginScreen.leftOffset * -2137639531 + 140, 12);
				smallFont.drawLeft(LoginText.legendBottom, LoginScreen.leftOffset * -2137639531 + 152, 21, 16777215, -1);
			}
			if(WorldSortAssets.arrowSprites != null) {
				if(guard >= 1614860905) {
					return;
				}
				// Each sort column shows two arrows: the first is highlighted when its key is the
				// active sort and direction is 0, the second when direction is 1. Example: key 0
				// with direction 1 lights the second arrow of the first column only.
				int firstColumnX = -2137639531 * LoginScreen.leftOffset + 280;
				if(0 == World.sortKeys[0] && World.sortDirections[0] == 0) {
					WorldSortAssets.arrowSprites[2].drawAt(firstColumnX, 4);
				} else {
					WorldSortAssets.arrowSprites[0].drawAt(firstColumnX, 4);
				}
				if(0 == World.sortKeys[0]) {
					if(guard >= 1614860905) {
						return;
					}
					if(1 == World.sortDirections[0]) {
						WorldSortAssets.arrowSprites[3].drawAt(firstColumnX + 15, 4);
					} else {
						WorldSortAssets.arrowSprites[1].drawAt(firstColumnX + 15, 4);
					}
				} else {
					WorldSortAssets.arrowSprites[1].drawAt(firstColumnX + 15, 4);
				}
				boldFont.drawLeft(LoginText.sortLabelFirst, firstColumnX + 32, 17, 16777215, -1);
				int secondColumnX = 390 + LoginScreen.leftOffset * -2137639531;
				if(1 == World.sortKeys[0] && World.sortDirections[0] == 0) {
					WorldSortAssets.arrowSprites[2].drawAt(secondColumnX, 4);
				} else {
					WorldSortAssets.arrowSprites[0].drawAt(secondColumnX, 4);
				}
				if(World.sortKeys[0] == 1 && 1 == World.sortDirections[0]) {
					WorldSortAssets.arrowSprites[3].drawAt(15 + secondColumnX, 4);
				} else {
					WorldSortAssets.arrowSprites[1].drawAt(secondColumnX + 15, 4);
				}
				boldFont.drawLeft(LoginText.sortLabelSecond, secondColumnX + 32, 17, 16777215, -1);
				int thirdColumnX = LoginScreen.leftOffset * -2137639531 + 500;
				if(2 == World.sortKeys[0] && 0 == World.sortDirections[0]) {
					WorldSortAssets.arrowSprites[2].drawAt(thirdColumnX, 4);
				} else {
					WorldSortAssets.arrowSprites[0].drawAt(thirdColumnX, 4);
				}
				if(World.sortKeys[0] == 2 && World.sortDirections[0] == 1) {
					WorldSortAssets.arrowSprites[3].drawAt(thirdColumnX + 15, 4);
				} else {
					WorldSortAssets.arrowSprites[1].drawAt(15 + thirdColumnX, 4);
				}
				boldFont.drawLeft(LoginText.sortLabelThird, thirdColumnX + 32, 17, 16777215, -1);
				int fourthColumnX = LoginScreen.leftOffset * -2137639531 + 610;
				if(World.sortKeys[0] == 3 && World.sortDirections[0] == 0) {
					WorldSortAssets.arrowSprites[2].drawAt(fourthColumnX, 4);
				} else {
					WorldSortAssets.arrowSprites[0].drawAt(fourthColumnX, 4);
				}
				if(World.sortKeys[0] == 3 && World.sortDirections[0] == 1) {
					WorldSortAssets.arrowSprites[3].drawAt(fourthColumnX + 15, 4);
				} else {
					WorldSortAssets.arrowSprites[1].drawAt(fourthColumnX + 15, 4);
				}
				boldFont.drawLeft(LoginText.sortLabelFourth, fourthColumnX + 32, 17, 16777215, -1);
			}
			Drawing.fillRect(708 + LoginScreen.leftOffset * -2137639531, 4, 50, 16, 0);
			smallFont.drawCentered(LoginText.cancelLabel, 25 + (708 + -2137639531 * LoginScreen.leftOffset), 16, 16777215, -1);
			// The hovered world is reset on every draw, so it stays set only while the pointer is
			// over a selectable cell.
			LoginScreen.hoveredWorldIndex = 1444840643;
			if(null != WorldSelectAssets.backgroundSprites) {
				int cellWidth = 88;
				int cellHeight = 19;
				// Starts from the largest grid that fits 765x480 with 88x19 cells: 7 columns and
				// 24 rows.
				int columns = 765 / (cellWidth + 1) - 1;
				int rows = 480 / (cellHeight + 1);
				int previousRows;
				int previousColumns;
				// Shrinks the grid until it fits the world count
				do {
					previousRows = rows;
					previousColumns = columns;
					// Example with 30 worlds: the loop shrinks the grid step by step and settles
					// at 2 columns of 15 rows, since removing a column or row from there would
					// leave fewer than 30 cells.
					if(rows * (columns - 1) >= World.count * 1082022117) {
						if(guard >= 1614860905) {
							return;
						}
						columns--;
					}
					if(columns * (rows - 1) >= 1082022117 * World.count) {
						rows--;
					}
					if((rows - 1) * columns >= 1082022117 * World.count) {
						rows--;
					}
				} while(previousRows != rows || previousColumns != columns);
				// Gaps share the spare space between cells and are capped at 5. Example with 2
				// columns of 15: gapX is 196 capped to 5, gapY is 12 capped to 5, giving margins
				// of 292 horizontally and 62 vertically.
				int gapX = (765 - cellWidth * columns) / (columns + 1);
				if(gapX > 5) {
					gapX = 5;
				}
				int gapY = (480 - cellHeight * rows) / (1 + rows);
				if(gapY > 5) {
					gapY = 5;
				}
				int marginX = (765 - cellWidth * columns - (columns - 1) * gapX) / 2;
				int marginY = (480 - cellHeight * rows - (rows - 1) * gapY) / 2;
				// Last page index is the number of columns needed minus the columns shown;
				// example: 30 worlds in 15 rows need 2 columns, so with 2 shown the last page is
				// 0.
				LoginScreen.worldSelectMaxPage = -911645819 * ((World.count * 1082022117 + rows - 1) / rows - columns);
				if(null != SpawnState.sharedStream) {
					if(guard >= 1614860905) {
						return;
					}
					if(-2123998215 * LoginScreen.worldSelectPage > 0) {
						if(guard >= 1614860905) {
							return;
						}
						// The left arrow appears only past the first page, the right arrow only
						// before the last.
						SpawnState.sharedStream.drawAt(8, ViewportSize.canvasHeight * -45268145 / 2 - SpawnState.sharedStream.height / 2);
					}
				}
				if(NodeBuffer.instance != null && LoginScreen.worldSelectPage * -2123998215 < LoginScreen.worldSelectMaxPage * -2116346547) {
					if(guard >= 1614860905) {
						return;
					}
					NodeBuffer.instance.drawAt(client.canvasWidth * 1583854869 - NodeBuffer.instance.width - 8, -45268145 * ViewportSize.canvasHeight / 2 - NodeBuffer.instance.height / 2);
				}
				int y = 23 + marginY;
				int x = LoginScreen.leftOffset * -2137639531 + marginX;
				int row = 0;
				int hovered = 0;
				// Pages move by whole columns: drawing starts at the first world of the page's
				// first column and stops once the shown column count is filled.
				int column = LoginScreen.worldSelectPage * -2123998215;
				for(int index = column * rows; index < World.count * 1082022117; index++) {
					if(guard >= 1614860905) {
						return;
					}
					if(column - LoginScreen.worldSelectPage * -2123998215 >= columns) {
						break;
					}
					World world = World.worlds[index];
					int selectable = 1;
					String populationText = Integer.toString(world.population * 391914251);
					// A population of -1 shows the offline label and one above 1980 the full
					// label; both make the cell unselectable so hover does not highlight it.
					if(-1 == 391914251 * world.population) {
						if(guard >= 1614860905) {
							return;
						}
						populationText = LoginText.offlineLabel;
						selectable = 0;
					} else if(391914251 * world.population > 1980) {
						populationText = LoginText.fullLabel;
						selectable = 0;
					}
					WorldType type = null;
					int idColor = 0;
					if(world.isBetaWorld((byte) -86)) {
						type = world.isMembersWorld(-1675784815) ? WorldType.BETA_MEMBERS : WorldType.BETA_FREE;
					} else if(world.isDeadmanWorld(1329010117)) {
						type = world.isMembersWorld(-1675784815) ? WorldType.DEADMAN_MEMBERS : WorldType.DEADMAN_FREE;
					} else if(World.isPvpWorld(world, 2117332431)) {
						idColor = 16711680;
						type = world.isMembersWorld(-1675784815) ? WorldType.PVP_MEMBERS : WorldType.PVP_FREE;
					} else if(world.isHighRiskWorld(2135994457)) {
						type = world.isMembersWorld(-1675784815) ? WorldType.HIGH_RISK_MEMBERS : WorldType.HIGH_RISK_FREE;
					} else if(world.isTotalLevelWorld(-2100109733)) {
						type = world.isMembersWorld(-1675784815) ? WorldType.TOTAL_LEVEL_MEMBERS : WorldType.TOTAL_LEVEL_FREE;
					} else if(world.isLeagueWorld((byte) 3)) {
						type = world.isMembersWorld(-1675784815) ? WorldType.LEAGUE_MEMBERS : WorldType.LEAGUE_FREE;
					} else if(world.isTournamentWorld(-1785779153)) {
						type = world.isMembersWorld(-1675784815) ? WorldType.TOURNAMENT_MEMBERS : WorldType.TOURNAMENT_FREE;
					}
					// Worlds with no special type, or whose type sprite index falls outside the
					// loaded sprites, use the plain members or free background.
					if(null == type || type.spriteIndex * -1282557165 >= WorldSelectAssets.backgroundSprites.length) {
						type = world.isMembersWorld(-1675784815) ? WorldType.MEMBERS : WorldType.FREE;
					}
					if(-450573877 * ComponentState.dragX >= x && ComponentState.dragY * 1848146597 >= y && ComponentState.dragX * -450573877 < x + cellWidth) {
						if(guard >= 1614860905) {
							return;
						}
						// Only selectable cells get the blended highlight and become the hovered
						// world.
						if(ComponentState.dragY * 1848146597 < cellHeight + y && selectable != 0) {
							LoginScreen.hoveredWorldIndex = index * -1444840643;
							WorldSelectAssets.backgroundSprites[-1282557165 * type.spriteIndex].drawBlended(x, y, 128, 16777215);
							hovered = 1;
						} else {
							WorldSelectAssets.backgroundSprites[-1282557165 * type.spriteIndex].draw(x, y);
						}
					} else {
						WorldSelectAssets.backgroundSprites[-1282557165 * type.spriteIndex].draw(x, y);
					}
					if(null != WorldFlagAssets.flagSprites) {
						// Flag sprites are grouped with members flags 8 slots after free ones,
						// indexed by location.
						WorldFlagAssets.flagSprites[(world.isMembersWorld(-1675784815) ? 8 : 0) + world.location * 659280259].drawAt(29 + x, y);
					}
					boldFont.drawCentered(Integer.toString(-538659269 * world.id), 15 + x, cellHeight / 2 + y + 5, idColor, -1);
					smallFont.drawCentered(populationText, x + 60, 5 + (cellHeight / 2 + y), 268435455, -1);
					// Cells fill a column top to bottom, then move right by one cell plus the gap.
					y += gapY + cellHeight;
					if(++row >= rows) {
						y = marginY + 23;
						x += gapX + cellWidth;
						row = 0;
						column++;
					}
				}
				if(hovered != 0) {
					int boxWidth = RasterBase.textWidth(smallFont, World.worlds[LoginScreen.hoveredWorldIndex * 1122153493].activity) + 6;
					int boxHeight = 8 + smallFont.ascent;
					int boxY = 25 + 1848146597 * ComponentState.dragY;
					// The activity tooltip sits 25 below the pointer and flips above it when it
					// would pass the 480-pixel panel bottom.
					if(boxHeight + boxY > 480) {
						boxY = ComponentState.dragY * 1848146597 - 25 - boxHeight;
					}
					Drawing.fillRect(-450573877 * ComponentState.dragX - boxWidth / 2, boxY, boxWidth, boxHeight, 16777120);
					Drawing.drawRect(-450573877 * ComponentState.dragX - boxWidth / 2, boxY, boxWidth, boxHeight, 0);
					smallFont.drawCentered(World.worlds[LoginScreen.hoveredWorldIndex * 1122153493].activity, -450573877 * ComponentState.dragX, 4 + (smallFont.ascent + boxY), 0, -1);
				}
				return;
			}
			return;
		}
		TitleBackground.leftHalf.draw(LoginScreen.leftOffset * -2137639531, 0);
		HslColour.titleRightHalf.draw(382 + LoginScreen.leftOffset * -2137639531, 0);
		Rank.logo.drawAt(LoginScreen.leftOffset * -2137639531 + 382 - Rank.logo.width / 2, 18);
		loadingBar: {
			// The loading bar is drawn only for game states 0 and 5.
			if(-1362284775 * client.gameState != 0) {
				if(5 != client.gameState * -1362284775) {
					break loadingBar;
				}
				if(guard >= 1614860905) {
					return;
				}
			}
			int lift = 20;
			boldFont.drawCentered(LoginText.loadingTitle, 163102415 * LoginScreen.loginBoxX + 180, 245 - lift, 16777215, -1);
			int barY = 253 - lift;
			Drawing.drawRect(163102415 * LoginScreen.loginBoxX + 180 - 152, barY, 304, 34, 9179409);
			Drawing.drawRect(LoginScreen.loginBoxX * 163102415 + 180 - 151, barY + 1, 302, 32, 0);
			// The red part's width is the read loading value and the black part 300 minus it, so
			// the value is a width in pixels out of 300.
			Drawing.fillRect(163102415 * LoginScreen.loginBoxX + 180 - 150, barY + 2, LoginScreen.loadingPercent * 1114610119, 30, 9179409);
			Drawing.fillRect(1114610119 * LoginScreen.loadingPercent + (180 + LoginScreen.loginBoxX * 163102415 - 150), barY + 2, 300 - LoginScreen.loadingPercent * 1114610119, 30, 0);
			boldFont.drawCentered(LoginScreen.loadingText, 180 + 163102415 * LoginScreen.loginBoxX, 276 - lift, 16777215, -1);
		}
		if(client.gameState * -1362284775 == 20) {
			if(guard >= 1614860905) {
				return;
			}
			LoginBoxAssets.box.drawAt(163102415 * LoginScreen.loginBoxX + 180 - LoginBoxAssets.box.width / 2, 271 - LoginBoxAssets.box.height / 2);
			int y = 201;
			boldFont.drawCentered(LoginScreen.responseTop, 180 + 163102415 * LoginScreen.loginBoxX, y, 16776960, 0);
			y += 15;
			boldFont.drawCentered(LoginScreen.responseMiddle, 180 + 163102415 * LoginScreen.loginBoxX, y, 16776960, 0);
			y += 15;
			boldFont.drawCentered(LoginScreen.responseBottom, LoginScreen.loginBoxX * 163102415 + 180, y, 16776960, 0);
			y += 15;
			y += 7;
			if(LoginScreen.screenState * -2142617037 != 4 && 10 != LoginScreen.screenState * -2142617037) {
				if(guard >= 1614860905) {
					return;
				}
				boldFont.drawLeft(LoginText.usernamePrompt, 180 + LoginScreen.loginBoxX * 163102415 - 110, y, 16777215, 0);
				int maxWidth = 200;
				String shown;
				// The hide-username preference replaces each typed character with an asterisk.
				if(PreferencesStore.isHideUsernameStatic(RenderableEntity.preferences, (byte) -55)) {
					shown = TextUtils.repeatChar('*', LoginScreen.username.length(), 845314609);
				} else {
					shown = LoginScreen.username;
				}
				String clipped;
				// The username loses characters from its end until it fits 200 pixels, while the
				// masked password loses them from its start, so the end of the password field
				// stays visible.
				for(clipped = shown; RasterBase.textWidth(boldFont, clipped) > maxWidth; clipped = clipped.substring(0, clipped.length() - 1)) {
					if(guard >= 1614860905) {
						return;
					}
				}
				boldFont.drawLeft(TextFormat.escape(clipped, (byte) 0), LoginScreen.loginBoxX * 163102415 + 180 - 70, y, 16777215, 0);
				y += 15;
				String masked;
				for(masked = TextUtils.repeatChar('*', LoginScreen.password.length(), 845314609); RasterBase.textWidth(boldFont, masked) > maxWidth; masked = masked.substring(1)) {
					if(guard >= 1614860905) {
						return;
					}
				}
				boldFont.drawLeft(LoginText.passwordPrompt + masked, 180 + 163102415 * LoginScreen.loginBoxX - 108, y, 16777215, 0);
				y += 15;
			}
		}
		loginBox: {
			// The login box is drawn for game states 10, 11 and 50, and its content is chosen by
			// the screen state.
			if(-1362284775 * client.gameState != 10) {
				if(guard >= 1614860905) {
					return;
				}
				if(client.gameState * -1362284775 != 11) {
					if(guard >= 1614860905) {
						return;
					}
					if(50 != client.gameState * -1362284775) {
						break loginBox;
					}
					if(guard >= 1614860905) {
						return;
					}
				}
			}
			LoginBoxAssets.box.drawAt(LoginScreen.loginBoxX * 163102415, 171);
			if(-2142617037 * LoginScreen.screenState == 0) {
				if(guard >= 1614860905) {
					return;
				}
				int y = 251;
				boldFont.drawCentered(LoginText.welcomeText, LoginScreen.loginBoxX * 163102415 + 180, y, 16776960, 0);
				y += 30;
				int leftX = LoginScreen.loginBoxX * 163102415 + 180 - 80;
				int buttonY = 291;
				LoginButtons.buttonSprite.drawAt(leftX - 73, buttonY - 20);
				boldFont.drawInBox(LoginText.welcomeLeftButton, leftX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
				int rightX = LoginScreen.loginBoxX * 163102415 + 180 + 80;
				LoginButtons.buttonSprite.drawAt(rightX - 73, buttonY - 20);
				boldFont.drawInBox(LoginText.welcomeRightButton, rightX - 73, buttonY - 20, 144, 40, 16777215, 0, 1, 1, 0);
			} else if(1 == LoginScreen.screenState * -2142617037) {
				boldFont.drawCentered(LoginScreen.headerLine, 180 + 163102415 * LoginScreen.loginBoxX, 201, 16776960, 0);
				int y = 236;
				boldFont.drawCentered(LoginScreen.responseTop, LoginScreen.loginBoxX * 163102415 + 180, y, 16777215, 0);
				y += 15;
				boldFont.drawCentered(LoginScreen.responseMiddle, LoginScreen.loginBoxX * 163102415 + 180, y, 16777215, 0);
				y += 15;
				boldFont.drawCentered(LoginScreen.responseBottom, 180 + 163102415 * LoginScreen.loginBoxX, y, 16777215, 0);
				y += 15;
				int leftX = 163102415 * LoginScreen.loginBoxX + 180 - 80;
				int buttonY = 321;
				LoginButtons.buttonSprite.drawAt(leftX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.confirmLabel, leftX, buttonY + 5, 16777215, 0);
				int rightX = 80 + (163102415 * LoginScreen.loginBoxX + 180);
				LoginButtons.buttonSprite.drawAt(rightX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.cancelLabel, rightX, buttonY + 5, 16777215, 0);
			} else if(-2142617037 * LoginScreen.screenState == 2) {
				int y = 201;
				boldFont.drawCentered(LoginScreen.responseTop, LoginLayout.centerX * -847991053, y, 16776960, 0);
				y += 15;
				boldFont.drawCentered(LoginScreen.responseMiddle, -847991053 * LoginLayout.centerX, y, 16776960, 0);
				y += 15;
				boldFont.drawCentered(LoginScreen.responseBottom, LoginLayout.centerX * -847991053, y, 16776960, 0);
				y += 15;
				y += 7;
				boldFont.drawLeft(LoginText.usernamePrompt, -847991053 * LoginLayout.centerX - 110, y, 16777215, 0);
				int maxWidth = 200;
				String typed;
				for(typed = LoginInput.getText(-65536); RasterBase.textWidth(boldFont, typed) > maxWidth; typed = typed.substring(1)) {
				}
				StringBuilder usernameLine = new StringBuilder().append(TextFormat.escape(typed, (byte) 0));
				int usernameFocused;
				if(-99582175 * LoginScreen.focusedField == 0) {
					if(guard >= 1614860905) {
						return;
					}
					usernameFocused = 1;
				} else {
					usernameFocused = 0;
				}
				// The cursor shows while the cycle count modulo 40 is below 20 and the field has
				// focus, so it blinks with a 40-cycle period.
				boldFont.drawLeft(
						usernameLine.append((usernameFocused & (client.cycle * -1542355843 % 40 < 20 ? 1 : 0)) != 0
						? new StringBuilder().append(ColorCodec.colorTag(16776960, -1920111866)).append(TextCursor.symbol).toString() : "")
						.toString(), -847991053 * LoginLayout.centerX - 70, y, 16777215, 0);
				y += 15;
				String masked;
				for(masked = TextUtils.repeatChar('*', LoginScreen.password.length(), 845314609); RasterBase.textWidth(boldFont, masked) > maxWidth; masked = masked.substring(1)) {
					if(guard >= 1614860905) {
						return;
					}
				}
				StringBuilder passwordLine = new StringBuilder().append(LoginText.passwordPrompt).append(masked);
				int passwordFocused;
				if(1 == LoginScreen.focusedField * -99582175) {
					if(guard >= 1614860905) {
						return;
					}
					passwordFocused = 1;
				} else {
					passwordFocused = 0;
				}
				String cursor;
				if((passwordFocused & (-1542355843 * client.cycle % 40 < 20 ? 1 : 0)) != 0) {
					if(guard >= 1614860905) {
						return;
					}
					cursor = new StringBuilder().append(ColorCodec.colorTag(16776960, -1458750846)).append(TextCursor.symbol).toString();
				} else {
					cursor = "";
				}
				boldFont.drawLeft(passwordLine.append(cursor).toString(), LoginLayout.centerX * -847991053 - 108, y, 16777215, 0);
				y += 15;
				int checkboxY = 277;
				int firstX = -117 + -847991053 * LoginLayout.centerX;
				boolean firstChecked = client.firstCheckboxChecked;
				boolean firstHovered = LoginScreen.firstCheckboxHovered;
				// Checkbox sprite is chosen from checked and hovered state, four combinations in
				// all.
				HeightmapOverlay firstBox = firstChecked ? firstHovered ? CheckboxCheckedHover.sprite : CheckboxChecked.sprite : firstHovered ? CheckboxUncheckedHover.sprite : CheckboxUnchecked.sprite;
				firstBox.drawAt(firstX, checkboxY);
				int firstLabelX = firstX + (5 + firstBox.width);
				smallFont.drawLeft(LoginText.firstCheckboxLabel, firstLabelX, 13 + checkboxY, 16776960, 0);
				int secondX = 24 + -847991053 * LoginLayout.centerX;
				boolean secondChecked = PreferencesStore.isHideUsernameStatic(RenderableEntity.preferences, (byte) -35);
				boolean secondHovered = LoginScreen.secondCheckboxHovered;
				HeightmapOverlay secondBox;
				if(secondChecked) {
					if(secondHovered) {
						if(guard >= 1614860905) {
							return;
						}
						secondBox = CheckboxCheckedHover.sprite;
					} else {
						secondBox = CheckboxChecked.sprite;
					}
				} else if(secondHovered) {
					if(guard >= 1614860905) {
						return;
					}
					secondBox = CheckboxUncheckedHover.sprite;
				} else {
					secondBox = CheckboxUnchecked.sprite;
				}
				secondBox.drawAt(secondX, checkboxY);
				int secondLabelX = secondX + (secondBox.width + 5);
				smallFont.drawLeft(LoginText.secondCheckboxLabel, secondLabelX, checkboxY + 13, 16776960, 0);
				checkboxY += 15;
				int leftX = LoginLayout.centerX * -847991053 - 80;
				int buttonY = 321;
				LoginButtons.buttonSprite.drawAt(leftX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.loginLabel, leftX, 5 + buttonY, 16777215, 0);
				int rightX = LoginLayout.centerX * -847991053 + 80;
				LoginButtons.buttonSprite.drawAt(rightX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.cancelLabel, rightX, 5 + buttonY, 16777215, 0);
				int linkY = 357;
				switch(386961377 * LoginScreen.linkMode) {
					case 2:
						LinkText.text = LoginText.linkTextAlt;
						break;
					default:
						LinkText.text = LoginText.linkTextDefault;
						break;
				}
				// The link bounds are stored for click testing with the measured text width and a
				// fixed height of 11.
				LinkBounds.primaryBounds = new Rect(-847991053 * LoginLayout.centerX, linkY, RasterBase.textWidth(smallFont, LinkText.text), 11);
				BgInfo.secondaryLinkBounds = new Rect(-847991053 * LoginLayout.centerX, linkY, RasterBase.textWidth(smallFont, LoginText.secondaryLinkText), 11);
				smallFont.drawCentered(LinkText.text, LoginLayout.centerX * -847991053, linkY, 16777215, 0);
			} else if(-2142617037 * LoginScreen.screenState == 3) {
				int y = 201;
				boldFont.drawCentered(LoginText.noticeTitle, 180 + 163102415 * LoginScreen.loginBoxX, y, 16776960, 0);
				y += 20;
				smallFont.drawCentered(LoginText.noticeBody, 163102415 * LoginScreen.loginBoxX + 180, y, 16776960, 0);
				y += 20;
				smallFont.drawCentered(LoginText.noticeFooter, LoginScreen.loginBoxX * 163102415 + 180, y, 16776960, 0);
				y += 15;
				int topX = 163102415 * LoginScreen.loginBoxX + 180;
				int topY = 276;
				LoginButtons.buttonSprite.drawAt(topX - 73, topY - 20);
				plainFont.drawCentered(LoginText.retryLabel, topX, 5 + topY, 16777215, 0);
				int bottomX = 180 + 163102415 * LoginScreen.loginBoxX;
				int bottomY = 326;
				LoginButtons.buttonSprite.drawAt(bottomX - 73, bottomY - 20);
				plainFont.drawCentered(LoginText.alternateActionLabel, bottomX, 5 + bottomY, 16777215, 0);
			} else if(-2142617037 * LoginScreen.screenState == 4) {
				boldFont.drawCentered(LoginText.authenticatorTitle, 180 + 163102415 * LoginScreen.loginBoxX, 201, 16776960, 0);
				int y = 236;
				boldFont.drawCentered(LoginScreen.responseTop, 180 + LoginScreen.loginBoxX * 163102415, y, 16777215, 0);
				y += 15;
				boldFont.drawCentered(LoginScreen.responseMiddle, 163102415 * LoginScreen.loginBoxX + 180, y, 16777215, 0);
				y += 15;
				boldFont.drawCentered(LoginScreen.responseBottom, 180 + LoginScreen.loginBoxX * 163102415, y, 16777215, 0);
				y += 15;
				String prompt = LoginText.pinPrompt;
				String masked = TextUtils.repeatChar('*', AuthInput.code.length(), 845314609);
				boldFont.drawLeft(
						new StringBuilder().append(prompt).append(masked)
						.append(client.cycle * -1542355843 % 40 < 20
						? new StringBuilder().append(ColorCodec.colorTag(16776960, -2111346552)).append(TextCursor.symbol).toString() : "")
						.toString(), 163102415 * LoginScreen.loginBoxX + 180 - 108, y, 16777215, 0);
				// The remember prompt starts 8 pixels above the line after the PIN so it sits
				// beside the checkbox drawn to its right.
				y -= 8;
				boldFont.drawLeft(LoginText.rememberPromptTop, 180 + LoginScreen.loginBoxX * 163102415 - 9, y, 16776960, 0);
				y += 15;
				boldFont.drawLeft(LoginText.rememberPromptBottom, 180 + 163102415 * LoginScreen.loginBoxX - 9, y, 16776960, 0);
				int checkboxX = 180 + LoginScreen.loginBoxX * 163102415 - 9 + RasterBase.textWidth(boldFont, LoginText.rememberPromptBottom) + 15;
				int checkboxY = y - boldFont.ascent;
				HeightmapOverlay checkbox;
				if(LoginScreen.authCheckboxChecked) {
					checkbox = CheckboxChecked.sprite;
				} else {
					checkbox = CheckboxUnchecked.sprite;
				}
				checkbox.drawAt(checkboxX, checkboxY);
				y += 15;
				int leftX = LoginScreen.loginBoxX * 163102415 + 180 - 80;
				int buttonY = 321;
				LoginButtons.buttonSprite.drawAt(leftX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.confirmLabel, leftX, buttonY + 5, 16777215, 0);
				int rightX = 80 + (LoginScreen.loginBoxX * 163102415 + 180);
				LoginButtons.buttonSprite.drawAt(rightX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.cancelLabel, rightX, 5 + buttonY, 16777215, 0);
				smallFont.drawCentered(LoginText.linkTextDefault, 180 + LoginScreen.loginBoxX * 163102415, 36 + buttonY, 16777215, 0);
			} else if(5 == LoginScreen.screenState * -2142617037) {
				boldFont.drawCentered(LoginText.recoveryTitle, 180 + 163102415 * LoginScreen.loginBoxX, 201, 16776960, 0);
				int y = 221;
				plainFont.drawCentered(LoginScreen.responseTop, 163102415 * LoginScreen.loginBoxX + 180, y, 16776960, 0);
				y += 15;
				plainFont.drawCentered(LoginScreen.responseMiddle, 180 + 163102415 * LoginScreen.loginBoxX, y, 16776960, 0);
				y += 15;
				plainFont.drawCentered(LoginScreen.responseBottom, 180 + LoginScreen.loginBoxX * 163102415, y, 16776960, 0);
				y += 15;
				y += 14;
				boldFont.drawLeft(LoginText.emailPrompt, 163102415 * LoginScreen.loginBoxX + 180 - 145, y, 16777215, 0);
				int maxWidth = 174;
				String typed;
				for(typed = LoginInput.getText(-65536); RasterBase.textWidth(boldFont, typed) > maxWidth; typed = typed.substring(1)) {
				}
				StringBuilder inputLine = new StringBuilder().append(TextFormat.escape(typed, (byte) 0));
				String cursor;
				if(-1542355843 * client.cycle % 40 < 20) {
					if(guard >= 1614860905) {
						return;
					}
					cursor = new StringBuilder().append(ColorCodec.colorTag(16776960, -1810685958)).append(TextCursor.symbol).toString();
				} else {
					cursor = "";
				}
				boldFont.drawLeft(inputLine.append(cursor).toString(), LoginScreen.loginBoxX * 163102415 + 180 - 34, y, 16777215, 0);
				y += 15;
				int leftX = LoginScreen.loginBoxX * 163102415 + 180 - 80;
				int buttonY = 321;
				LoginButtons.buttonSprite.drawAt(leftX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.recoverLabel, leftX, buttonY + 5, 16777215, 0);
				int rightX = 80 + (180 + LoginScreen.loginBoxX * 163102415);
				LoginButtons.buttonSprite.drawAt(rightX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.backLabel, rightX, 5 + buttonY, 16777215, 0);
				smallFont.drawCentered(LoginText.secondaryLinkText, LoginLayout.centerX * -847991053, 356, 268435455, 0);
			} else if(-2142617037 * LoginScreen.screenState == 6) {
				int y = 201;
				boldFont.drawCentered(LoginScreen.responseTop, 163102415 * LoginScreen.loginBoxX + 180, y, 16776960, 0);
				y += 15;
				boldFont.drawCentered(LoginScreen.responseMiddle, 180 + 163102415 * LoginScreen.loginBoxX, y, 16776960, 0);
				y += 15;
				boldFont.drawCentered(LoginScreen.responseBottom, 180 + 163102415 * LoginScreen.loginBoxX, y, 16776960, 0);
				y += 15;
				int buttonX = 163102415 * LoginScreen.loginBoxX + 180;
				int buttonY = 321;
				LoginButtons.buttonSprite.drawAt(buttonX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.backLabel, buttonX, buttonY + 5, 16777215, 0);
			} else if(-2142617037 * LoginScreen.screenState == 7) {
				// The date-entry form is shown only when embedded and date entry is not disabled;
				// otherwise the plain date notice below is drawn.
				if(Platform.embedded) {
					if(guard >= 1614860905) {
						return;
					}
					if(!client.dateEntryDisabled) {
						if(guard >= 1614860905) {
							return;
						}
						int y = 201;
						boldFont.drawCentered(LoginScreen.responseTop, LoginLayout.centerX * -847991053, y, 16776960, 0);
						y += 15;
						boldFont.drawCentered(LoginScreen.responseMiddle, LoginLayout.centerX * -847991053, y, 16776960, 0);
						y += 15;
						boldFont.drawCentered(LoginScreen.responseBottom, -847991053 * LoginLayout.centerX, y, 16776960, 0);
						int fieldX = -847991053 * LoginLayout.centerX - 150;
						y += 10;
						// Eight single-character boxes: the step is 35 pixels, widened to 50 after
						// the second and fourth box where a slash is drawn, giving two, two and
						// four groups.
						for(int field = 0; field < 8; field++) {
							LoginButtons.buttonSprite.drawScaled(fieldX, y, 30, 40);
							int showCursor = (field == -1320622535 * LoginScreen.selectedDateField ? 1 : 0) & (-1542355843 * client.cycle % 40 < 20 ? 1 : 0);
							boldFont.drawLeft(
									new StringBuilder().append(null == LoginScreen.dateFields[field] ? "" : LoginScreen.dateFields[field])
									.append(showCursor != 0
									? new StringBuilder().append(ColorCodec.colorTag(16776960, -1462115306)).append(TextCursor.symbol).toString()
									: "").toString(), 10 + fieldX, 27 + y, 16777215, 0);
							if(field != 1 && 3 != field) {
								fieldX += 35;
							} else {
								fieldX += 50;
								boldFont.drawLeft(TextFormat.escape("/", (byte) 0), fieldX - 13, 27 + y, 16777215, 0);
							}
						}
						int leftX = LoginLayout.centerX * -847991053 - 80;
						int buttonY = 321;
						LoginButtons.buttonSprite.drawAt(leftX - 73, buttonY - 20);
						boldFont.drawCentered("Submit", leftX, 5 + buttonY, 16777215, 0);
						int rightX = 80 + LoginLayout.centerX * -847991053;
						LoginButtons.buttonSprite.drawAt(rightX - 73, buttonY - 20);
						boldFont.drawCentered(LoginText.cancelLabel, rightX, 5 + buttonY, 16777215, 0);
						break loginBox;
					}
				}
				int y = 216;
				boldFont.drawCentered(LoginText.dateTitle, 163102415 * LoginScreen.loginBoxX + 180, y, 16776960, 0);
				y += 15;
				plainFont.drawCentered(LoginText.dateLineSecond, LoginScreen.loginBoxX * 163102415 + 180, y, 16776960, 0);
				y += 15;
				plainFont.drawCentered(LoginText.dateLineThird, LoginScreen.loginBoxX * 163102415 + 180, y, 16776960, 0);
				y += 15;
				int leftX = 180 + LoginScreen.loginBoxX * 163102415 - 80;
				int buttonY = 321;
				LoginButtons.buttonSprite.drawAt(leftX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.dateButton, leftX, 5 + buttonY, 16777215, 0);
				int rightX = 80 + (163102415 * LoginScreen.loginBoxX + 180);
				LoginButtons.buttonSprite.drawAt(rightX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.backLabel, rightX, 5 + buttonY, 16777215, 0);
			} else if(8 == LoginScreen.screenState * -2142617037) {
				int y = 216;
				boldFont.drawCentered(LoginText.promptTitle, 163102415 * LoginScreen.loginBoxX + 180, y, 16776960, 0);
				y += 15;
				plainFont.drawCentered(LoginText.promptLineSecond, 163102415 * LoginScreen.loginBoxX + 180, y, 16776960, 0);
				y += 15;
				plainFont.drawCentered(LoginText.promptLineThird, 180 + 163102415 * LoginScreen.loginBoxX, y, 16776960, 0);
				y += 15;
				int leftX = 180 + 163102415 * LoginScreen.loginBoxX - 80;
				int buttonY = 321;
				LoginButtons.buttonSprite.drawAt(leftX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.promptButton, leftX, buttonY + 5, 16777215, 0);
				int rightX = LoginScreen.loginBoxX * 163102415 + 180 + 80;
				LoginButtons.buttonSprite.drawAt(rightX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.backLabel, rightX, buttonY + 5, 16777215, 0);
			} else if(-2142617037 * LoginScreen.screenState == 9) {
				if(guard >= 1614860905) {
					return;
				}
				int y = 221;
				boldFont.drawCentered(LoginScreen.responseTop, 163102415 * LoginScreen.loginBoxX + 180, y, 16776960, 0);
				y += 25;
				boldFont.drawCentered(LoginScreen.responseMiddle, 163102415 * LoginScreen.loginBoxX + 180, y, 16776960, 0);
				y += 25;
				boldFont.drawCentered(LoginScreen.responseBottom, 180 + 163102415 * LoginScreen.loginBoxX, y, 16776960, 0);
				int buttonX = LoginScreen.loginBoxX * 163102415 + 180;
				int buttonY = 311;
				LoginButtons.buttonSprite.drawAt(buttonX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.retryLabel, buttonX, 5 + buttonY, 16777215, 0);
			} else if(-2142617037 * LoginScreen.screenState == 10) {
				int centerX = LoginScreen.loginBoxX * 163102415 + 180;
				int y = 209;
				boldFont.drawCentered(LoginText.welcomeText, 180 + LoginScreen.loginBoxX * 163102415, y, 16776960, 0);
				y += 20;
				StatusPanel.panel.drawAt(centerX - 109, y);
				// With no status text the icon sits lower; with text it moves up and the text is
				// drawn beneath it.
				if(LoginScreen.statusText.isEmpty()) {
					StatusIcon.icon.drawAt(centerX - 48, 18 + y);
				} else {
					StatusIcon.icon.drawAt(centerX - 48, y + 5);
					boldFont.drawCentered(LoginScreen.statusText, centerX, y + 68 - 15, 16776960, 0);
				}
			} else if(12 == -2142617037 * LoginScreen.screenState) {
				int centerX = LoginLayout.centerX * -847991053;
				int y = 216;
				plainFont.drawCentered(LoginText.termsFirst, centerX, y, 16777215, 0);
				y += 17;
				plainFont.drawCentered(LoginText.termsSecond, centerX, y, 16777215, 0);
				y += 17;
				plainFont.drawCentered(LoginText.termsThird, centerX, y, 16777215, 0);
				y += 17;
				plainFont.drawCentered(LoginText.termsFourth, centerX, y, 16777215, 0);
				int leftX = -847991053 * LoginLayout.centerX - 80;
				int buttonY = 311;
				LoginButtons.buttonSprite.drawAt(leftX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.acceptLabel, leftX, buttonY + 5, 16777215, 0);
				int rightX = -847991053 * LoginLayout.centerX + 80;
				LoginButtons.buttonSprite.drawAt(rightX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.declineLabel, rightX, buttonY + 5, 16777215, 0);
			} else if(13 == LoginScreen.screenState * -2142617037) {
				int y = 231;
				plainFont.drawCentered(LoginText.messageTop, 180 + 163102415 * LoginScreen.loginBoxX, y, 16777215, 0);
				y += 20;
				plainFont.drawCentered(LoginText.messageBottom, LoginScreen.loginBoxX * 163102415 + 180, y, 16777215, 0);
				int buttonX = 180 + LoginScreen.loginBoxX * 163102415;
				int buttonY = 311;
				LoginButtons.buttonSprite.drawAt(buttonX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.backLabel, buttonX, 5 + buttonY, 16777215, 0);
			} else if(14 == LoginScreen.screenState * -2142617037) {
				int y = 201;
				String top = "";
				String middle = "";
				String bottom = "";
				// Notice types 0 to 2 choose their three lines; any other type resets chat state
				// and leaves the lines empty.
				switch(LoginScreen.noticeType * -1555139123) {
					case 0:
						top = LoginText.noticeZeroTop;
						middle = LoginText.noticeZeroMiddle;
						bottom = LoginText.noticeZeroBottom;
						break;
					case 1:
						top = LoginText.noticeOneTop;
						middle = LoginText.noticeOneMiddle;
						bottom = LoginText.noticeOneBottom;
						break;
					case 2:
						top = LoginText.noticeTwoTop;
						middle = LoginText.noticeTwoMiddle;
						bottom = LoginText.noticeTwoBottom;
						break;
					default:
						BitFlag.resetChat(false, 1008570220);
						break;
				}
				boldFont.drawCentered(top, 180 + 163102415 * LoginScreen.loginBoxX, y, 16776960, 0);
				y += 20;
				boldFont.drawCentered(middle, 180 + LoginScreen.loginBoxX * 163102415, y, 16776960, 0);
				y += 20;
				boldFont.drawCentered(bottom, 180 + 163102415 * LoginScreen.loginBoxX, y, 16776960, 0);
				int topX = 180 + LoginScreen.loginBoxX * 163102415;
				int topY = 276;
				LoginButtons.buttonSprite.drawAt(topX - 73, topY - 20);
				// Notice type 1 gets its own button label; the others share one.
				if(-1555139123 * LoginScreen.noticeType == 1) {
					if(guard >= 1614860905) {
						return;
					}
					boldFont.drawCentered(LoginText.noticeOneButton, topX, topY + 5, 16777215, 0);
				} else {
					boldFont.drawCentered(LoginText.noticeButton, topX, topY + 5, 16777215, 0);
				}
				int bottomX = 180 + 163102415 * LoginScreen.loginBoxX;
				int bottomY = 326;
				LoginButtons.buttonSprite.drawAt(bottomX - 73, bottomY - 20);
				boldFont.drawCentered(LoginText.backLabel, bottomX, bottomY + 5, 16777215, 0);
			} else if(24 == -2142617037 * LoginScreen.screenState) {
				if(guard >= 1614860905) {
					return;
				}
				int y = 221;
				boldFont.drawCentered(LoginScreen.responseTop, 163102415 * LoginScreen.loginBoxX + 180, y, 16777215, 0);
				y += 15;
				boldFont.drawCentered(LoginScreen.responseMiddle, LoginScreen.loginBoxX * 163102415 + 180, y, 16777215, 0);
				y += 15;
				boldFont.drawCentered(LoginScreen.responseBottom, LoginScreen.loginBoxX * 163102415 + 180, y, 16777215, 0);
				y += 15;
				int buttonX = LoginScreen.loginBoxX * 163102415 + 180;
				int buttonY = 301;
				LoginButtons.buttonSprite.drawAt(buttonX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.okLabel, buttonX, buttonY + 5, 16777215, 0);
			} else if(-2142617037 * LoginScreen.screenState == 32) {
				int y = 216;
				boldFont.drawCentered(LoginText.dateTitle, 163102415 * LoginScreen.loginBoxX + 180, y, 16776960, 0);
				y += 15;
				plainFont.drawCentered(LoginText.dateLineSecond, LoginScreen.loginBoxX * 163102415 + 180, y, 16776960, 0);
				y += 15;
				plainFont.drawCentered(LoginText.dateLineThird, LoginScreen.loginBoxX * 163102415 + 180, y, 16776960, 0);
				y += 15;
				int leftX = 180 + LoginScreen.loginBoxX * 163102415 - 80;
				int buttonY = 321;
				LoginButtons.buttonSprite.drawAt(leftX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.dateButton, leftX, buttonY + 5, 16777215, 0);
				int rightX = 80 + (180 + 163102415 * LoginScreen.loginBoxX);
				LoginButtons.buttonSprite.drawAt(rightX - 73, buttonY - 20);
				boldFont.drawCentered(LoginText.backLabel, rightX, buttonY + 5, 16777215, 0);
			} else if(-2142617037 * LoginScreen.screenState == 33) {
				int y = 201;
				boldFont.drawCentered(LoginScreen.responseTop, 180 + LoginScreen.loginBoxX * 163102415, y, 16776960, 0);
				y += 20;
				smallFont.drawCentered(LoginScreen.responseMiddle, LoginScreen.loginBoxX * 163102415 + 180, y, 16776960, 0);
				y += 20;
				smallFont.drawCentered(LoginScreen.responseBottom, 180 + LoginScreen.loginBoxX * 163102415, y, 16776960, 0);
				y += 15;
				int topX = 180 + LoginScreen.loginBoxX * 163102415;
				int topY = 276;
				LoginButtons.buttonSprite.drawAt(topX - 73, topY - 20);
				plainFont.drawCentered(LoginText.proceedLabel, topX, 5 + topY, 16777215, 0);
				int bottomX = 180 + 163102415 * LoginScreen.loginBoxX;
				int bottomY = 326;
				LoginButtons.buttonSprite.drawAt(bottomX - 73, bottomY - 20);
				plainFont.drawCentered(LoginText.backLabel, bottomX, 5 + bottomY, 16777215, 0);
			} else if(-2142617037 * LoginScreen.screenState == 34) {
				int y = 201;
				boldFont.drawCentered(LoginScreen.responseTop, 163102415 * LoginScreen.loginBoxX + 180, y, 16776960, 0);
				y += 20;
				smallFont.drawCentered(LoginScreen.responseMiddle, 180 + 163102415 * LoginScreen.loginBoxX, y, 16776960, 0);
				y += 20;
				smallFont.drawCentered(LoginScreen.responseBottom, 180 + 163102415 * LoginScreen.loginBoxX, y, 16776960, 0);
				int topX = 180 + LoginScreen.loginBoxX * 163102415;
				int topY = 276;
				LoginButtons.buttonSprite.drawAt(topX - 73, topY - 20);
				plainFont.drawCentered(null != WorldSwitch.pendingWorld ? LoginText.switchBackLabel : LoginText.switchLabel, topX, 5 + topY, 16777215, 0);
				int bottomX = 180 + LoginScreen.loginBoxX * 163102415;
				int bottomY = 326;
				LoginButtons.buttonSprite.drawAt(bottomX - 73, bottomY - 20);
				plainFont.drawCentered(LoginText.backLabel, bottomX, 5 + bottomY, 16777215, 0);
			}
		}
		// From game state 10 on, two fire animations are drawn at the sides of the 765-wide area,
		// clipped to it, and the previous clip is restored afterwards.
		if(-1362284775 * client.gameState >= 10) {
			int[] clip = new int[4];
			Drawing.saveClip(clip);
			Drawing.setClip(-2137639531 * LoginScreen.leftOffset, 0, 765 + LoginScreen.leftOffset * -2137639531, -45268145 * ViewportSize.canvasHeight);
			DetailLevel.current.updateFire(-2137639531 * LoginScreen.leftOffset - 22, client.cycle * -1542355843, 1994804712);
			DetailLevel.current.updateFire(LoginScreen.leftOffset * -2137639531 + 765 + 22 - 128, client.cycle * -1542355843, 1994804712);
			Drawing.restoreClip(clip);
		}
		// The toggle sprite shows state 1 when the displayed preference is set, else state 0.
		AudioToggleAssets.toggleSprites[RenderableEntity.preferences.isDisplayed(-5539599) ? 1 : 0].drawAt(LoginScreen.leftOffset * -2137639531 + 765 - 40, 463);
		if(client.gameState * -1362284775 > 5) {
			if(guard >= 1614860905) {
				return;
			}
			if(LaunchMode.active == LaunchModes.live) {
				if(guard >= 1614860905) {
					return;
				}
				// The world button sprite is loaded on the first frame that needs it and drawn
				// from the next frame on.
				if(WorldButtonAssets.worldButton != null) {
					if(guard >= 1614860905) {
						return;
					}
					int buttonX = LoginScreen.leftOffset * -2137639531 + 5;
					int buttonY = 463;
					int buttonWidth = 100;
					int buttonHeight = 35;
					WorldButtonAssets.worldButton.drawAt(buttonX, buttonY);
					boldFont.drawCentered(LoginText.worldLabel + " " + 1673881465 * client.currentWorld,
							buttonWidth / 2 + buttonX, buttonY + buttonHeight / 2 - 2, 16777215, 0);
					if(WorldSwitch.pendingWorld != null) {
						smallFont.drawCentered(LoginText.switchBackLabel, buttonX + buttonWidth / 2, buttonY + buttonHeight / 2 + 12, 16777215, 0);
					} else {
						smallFont.drawCentered(LoginText.clickToSwitchLabel, buttonX + buttonWidth / 2, buttonY + buttonHeight / 2 + 12, 16777215, 0);
					}
				} else {
					WorldButtonAssets.worldButton = CacheInitializer.loadArchive(GammaMath.palette, "sl_button", "", (byte) -1);
				}
			}
		}
	}

	/**
	 * Same pacing as pollEvents, but the wait is skipped while a widget is selected and the draw
	 * callbacks receive the widget argument.
	 */
	final void pollEventsInstance(Object source, int guard) {
		if(!ClientContext.clientRef.isWidgetSelected() && eventQueue != null) {
			for(int i = 0; i < 50 && eventQueue.peekEvent() != null; i++) {
				try {
					Thread.sleep(1L);
				} catch (InterruptedException e) {
				}
			}
			if(source != null) {
				eventQueue.postEvent(new ActionEvent(source, 1001, "dummy"));
			}
		}
		if(client.drawCallbacks != null) {
			client.drawCallbacks.draw(client.widgetDrawArgument);
		}
	}

	/**
	 * Sets resizeNeeded directly from the argument.
	 */
	public void setMinimized(boolean resizeNeeded) {
		this.resizeNeeded = resizeNeeded;
	}

	/**
	 * Fetches the system clipboard through the toolkit into the field used by the copy methods.
	 */
	protected void initClipboard(byte guard) {
		try {
			clipboard = getToolkit().getSystemClipboard();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.ax(" + ')');
		}
	}

	/**
	 * Resets input state and reattaches the display helper to the canvas, as refreshDisplay does.
	 */
	final void markDirtyFlag(int guard) {
		try {
			InputReset.reset((byte) 0);
			displayHelper.attach(canvas, -1532299205);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.au(" + ')');
		}
	}

	/**
	 * Drops the cached progress image, font and metrics, as clearFontCaches does.
	 */
	protected final void clearFontCachesAlt(int guard) {
		try {
			ViewportSize.progressImage = null;
			labelFont = null;
			labelFontMetrics = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.bx(" + ')');
		}
	}

	/**
	 * Zeroes the frame countdown; updateFrame calls this at its start.
	 */
	public void resetFrameCounter() {
		frameCountdown = 0 * -1175173877;
	}

	/**
	 * True when the game runs in its own frame, false when hosted as an applet.
	 */
	protected final boolean isEmbedded(byte guard) {
		try {
			boolean embedded;
			if(parentFrame != null) {
				if(guard <= 12) {
					throw new IllegalStateException();
				}
				embedded = true;
			} else {
				embedded = false;
			}
			return embedded;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.bm(" + ')');
		}
	}

	final void initClipboardOnce(byte guard) {
		try {
			Container container = getParentContainer((byte) -33);
			if(null != canvas) {
				canvas.removeFocusListener(this);
				container.remove(canvas);
			}
			canvasWidth = Math.max(container.getWidth(), minWidth * 1251301999) * 380432957;
			client.onCanvasWidthAssigned(-1);
			ViewportSize.canvasHeight = Math.max(container.getHeight(), 1376341179 * minHeight) * -1824132177;
			client.onCanvasHeightChanged(-1);
			if(parentFrame != null) {
				Insets insets = parentFrame.getInsets();
				canvasWidth -= (insets.right + insets.left) * 380432957;
				client.onCanvasWidthInsetApplied(-1);
				ViewportSize.canvasHeight -= -1824132177 * (insets.top + insets.bottom);
				client.onCanvasHeightChanged(-1);
			}
			canvas = new GameCanvas(this);
			container.setBackground(Color.BLACK);
			container.setLayout(null);
			container.add(canvas);
			canvas.setSize(1583854869 * canvasWidth, ViewportSize.canvasHeight * -45268145);
			canvas.setVisible(true);
			canvas.setBackground(Color.BLACK);
			if(container == parentFrame) {
				if(guard != 0) {
					return;
				}
				Insets insets = parentFrame.getInsets();
				canvas.setLocation(canvasX * 1062796419 + insets.left, insets.top + canvasY * -66448585);
			} else {
				canvas.setLocation(1062796419 * canvasX, canvasY * -66448585);
			}
			canvas.addFocusListener(this);
			canvas.requestFocus();
			repaintRequested = true;
			if(renderer != null) {
				if(guard != 0) {
					throw new IllegalStateException();
				}
				if(canvasWidth * 1583854869 == renderer.heightRaw * 1129739107) {
					if(guard != 0) {
						throw new IllegalStateException();
					}
					if(ViewportSize.canvasHeight * -45268145 == renderer.widthRaw * 743543999) {
						if(guard != 0) {
							return;
						}
						((MainBuffer) renderer).setComponentChecked(canvas, (byte) -35);
						renderer.translate(0, 0);
						repaintRequested = false;
						lastPaintTime = ServerUtil.getServerTime(980241557) * 1472184131395911229L;
						return;
					}
				}
			}
			renderer = new MainBuffer(canvasWidth * 1583854869, ViewportSize.canvasHeight * -45268145, canvas, gpuMode);
			repaintRequested = false;
			lastPaintTime = ServerUtil.getServerTime(980241557) * 1472184131395911229L;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "bk.ah(" + ')');
		}
	}

	/**
	 * Prints the error name and navigates to its page; errorShown is only read here, not set.
	 */
	protected void showErrorPageMarked(String error) {
		if(errorShown) {
			return;
		}
		resizeNeeded = true;
		System.out.println("error_game_" + error);
		try {
			getAppletContext().showDocument(new URL(getCodeBase(), "error_game_" + error + ".ws"), "_self");
		} catch (Exception e) {
		}
	}
}
