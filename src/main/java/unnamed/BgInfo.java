/*
 * Gathers AWT key and focus input on the AWT thread into a locked event list, and replays it on
 * the client's thread. The AWT callbacks, register, reset, nextSeed and the list swap in readTick
 * all lock the listener. Each event therefore lands in exactly one batch. Handler dispatch in
 * readTick runs outside the lock, so handlers may take time without holding up AWT. attach
 * connects the listener to a component and detach disconnects it.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

/**
 * The applet's keyboard listener (GameApplet.displayHelper). It turns AWT key codes into the
 * client's codes with ColumnSumsAlpha.keyCodes and keeps each press, release, typed character and
 * focus change as an event (ScriptRunner); the client's tick (readTick) hands them to the
 * registered handlers in slot order, each until one takes it, on the client's thread, which reads
 * and draws what the handlers change (the focused text field, the key ring, the script queue).
 *
 * The static secondaryLinkBounds is where login screen 5's "can't log in" link lies: x is its
 * centre, width its text width.
 */
public class BgInfo implements KeyListener, FocusListener {
	static Rect secondaryLinkBounds;

	/**
	 * Handlers by slot; slots that register never filled stay null, and readTick offers each event
	 * to the slots in index order.
	 */
	ScriptHandler[] handlers = new ScriptHandler[0];
	/**
	 * Events kept since the last readTick; the list is replaced rather than cleared, so readTick
	 * can walk the old one without the lock.
	 */
	List<ScriptRunner> events = new ArrayList<>();
	/**
	 * Every key press and release seen so far, counted even when the key has no client code.
	 */
	int eventCount;
	/**
	 * Key events since the last readTick; readTick returns this count and sets it back to 0.
	 */
	int eventsSinceRead;

	void attach(Component component, int guard) {
		// Tab is one of the client's keys (80), so AWT must not take it for focus traversal.
		component.setFocusTraversalKeysEnabled(false);
		component.addKeyListener(this);
		component.addFocusListener(this);
	}

	void detach(Component component, byte guard) {
		component.removeKeyListener(this);
		component.removeFocusListener(this);
	}

	/**
	 * Grows the slot array to index + 1 when needed and keeps the earlier slots; registering at an
	 * index that is already filled replaces its handler. Example: with slots 0 and 1, registering
	 * at 4 gives length 5, with slots 2 and 3 null.
	 */
	synchronized void register(ScriptHandler handler, int index, int guard) {
		if (index >= this.handlers.length) {
			ScriptHandler[] grown = new ScriptHandler[index + 1];
			System.arraycopy(this.handlers, 0, grown, 0, this.handlers.length);
			this.handlers = grown;
		}

		this.handlers[index] = handler;
	}

	synchronized void reset(byte guard) {
		this.handlers = new ScriptHandler[0];
	}

	/**
	 * Hands the events kept since the last call to the handlers, and gives the number of key
	 * events among them.
	 */
	int readTick(byte guard) {
		List<ScriptRunner> kept;
		int count;
		// The swap and the count reset happen together under the lock, so a key event that arrives
		// meanwhile lands in this batch or the next, never both.
		synchronized (this) {
			kept = this.events;
			this.events = new ArrayList<>();
			count = this.eventsSinceRead;
			this.eventsSinceRead = 0;
		}

		for (ScriptRunner event : kept) {
			for (ScriptHandler handler : this.handlers) {
				// A handler that returns true takes the event, and the later slots don't see it.
				if (event.runOpcode(handler, 0)) {
					break;
				}
			}
		}

		return count;
	}

	/**
	 * The key events since the listener was made, which input timing makes hard to foresee.
	 */
	synchronized int nextSeed(byte guard) {
		return this.eventCount;
	}

	static int toClientCode(KeyEvent event) {
		int code = event.getKeyCode();
		// Key codes outside the table map to -1, which keyChanged drops.
		return code >= 0 && code < ColumnSumsAlpha.keyCodes.length ? ColumnSumsAlpha.keyCodes[code] : -1;
	}

	void counted() {
		this.eventCount++;
		this.eventsSinceRead++;
	}

	@Override
	public synchronized void keyPressed(KeyEvent event) {
		this.keyChanged(event, true);
	}

	@Override
	public synchronized void keyReleased(KeyEvent event) {
		this.keyChanged(event, false);
	}

	void keyChanged(KeyEvent event, boolean pressed) {
		// Counted before the code is checked, so unmapped keys still move both the seed and the
		// tick count.
		this.counted();
		int code = toClientCode(event);
		if (code >= 0) {
			this.events.add(new ScriptRunner(pressed ? ScriptRunner.OP_TEST_A : ScriptRunner.OP_TEST_B, code));
		}

		// Consumed even when it was dropped, so later processing sees every key event as handled.
		event.consume();
	}

	@Override
	public synchronized void keyTyped(KeyEvent event) {
		char typed = event.getKeyChar();
		// Characters with no character value (0 or CHAR_UNDEFINED) are not queued.
		if (typed != 0 && typed != KeyEvent.CHAR_UNDEFINED) {
			this.events.add(new ScriptRunner(ScriptRunner.OP_CHAR, typed));
		}

		event.consume();
	}

	@Override
	public synchronized void focusGained(FocusEvent event) {
		this.focusChanged(true);
	}

	@Override
	public synchronized void focusLost(FocusEvent event) {
		this.focusChanged(false);
	}

	void focusChanged(boolean focused) {
		// Focus is queued as 1 (gained) or 0 (lost) and is not counted among the key events.
		this.events.add(new ScriptRunner(ScriptRunner.OP_BOOL, focused ? 1 : 0));
	}
}
