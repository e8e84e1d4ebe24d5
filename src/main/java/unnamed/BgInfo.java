package unnamed;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The applet's keyboard listener (GameApplet.displayHelper). It turns AWT key codes into the
 * client's codes with ColumnSumsAlpha.keyCodes and hands each press, release, typed character and
 * focus change to the registered handlers in slot order, until one takes it.
 *
 * The static secondaryLinkBounds is where login screen 5's "can't log in" link lies: x is its
 * centre, width its text width.
 */
public class BgInfo implements KeyListener, FocusListener {
	static Rect secondaryLinkBounds;

	ScriptHandler[] handlers = new ScriptHandler[0];
	int eventCount;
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
	 * The key events since the last call.
	 */
	synchronized int readTick(byte guard) {
		int count = this.eventsSinceRead;
		this.eventsSinceRead = 0;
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
		this.counted();
		int code = toClientCode(event);
		if (code >= 0) {
			for (ScriptHandler handler : this.handlers) {
				if (handler != null && (pressed ? handler.testPair(code, 0) : handler.testPairAlt(code, 0))) {
					break;
				}
			}
		}

		event.consume();
	}

	@Override
	public synchronized void keyTyped(KeyEvent event) {
		char typed = event.getKeyChar();
		if (typed != 0 && typed != KeyEvent.CHAR_UNDEFINED) {
			for (ScriptHandler handler : this.handlers) {
				if (handler != null && handler.testCharMode(typed, (byte) 0)) {
					break;
				}
			}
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
		for (ScriptHandler handler : this.handlers) {
			if (handler != null && handler.testFlag(focused, (byte) 0)) {
				break;
			}
		}
	}
}
