/*
 * Holds one script event's mouse position, typed key, source and target widgets, op and arguments
 * behind RuneLite's ScriptEvent interface, and run hands the event to client.runScriptEvent.
 * Numeric fields are kept in a scaled form: each getter multiplies by one constant and each setter
 * by another. Write them only through those setters.
 */
package unnamed;

import net.runelite.api.ScriptEvent;
import net.runelite.api.widgets.Widget;

public class ScriptEventData extends ListNode implements ScriptEvent {

	int delay = -1742120972;
	int mouseX;
	int mouseY;
	int ticksLeft;
	int typedKeyChar;
	int typedKeyCode;
	Widget3 source;
	Widget3 target;
	Object[] arguments;
	int opCode;
	String opbase;
	boolean active;
	int extra;
	static int[] intCache;

	@Override
	public Widget3 getSource() {
		return this.source;
	}

	@Override
	public int getMouseX() {
		return 218014165 * this.mouseX;
	}

	@Override
	public int getTypedKeyCode() {
		return this.typedKeyCode * 1383173327;
	}

	/**
	 * Subtracts offset from target component by component, changing target in place and leaving
	 * offset as it was.
	 */
	public static void subtractCoords(Vector3 target, Vector3 offset) {
		if (target == null) {
			target.setFrom(target);
		}

		target.x -= offset.x;
		target.y -= offset.y;
		target.z -= offset.z;
	}

	@Override
	public Object[] getArguments() {
		return arguments;
	}

	@Override
	public ScriptEventData setTarget(Widget widget) {
		// The cast requires widget to be a Widget3; any other Widget implementation throws
		// ClassCastException. Returning this lets calls be chained.
		target = (Widget3) widget;
		return this;
	}

	/**
	 * Stores the caller's array itself, so later changes to it are seen through the event.
	 * assignArguments, assignArgs and storeArguments do the same.
	 */
	public void setArguments(Object[] arguments) {
		this.arguments = arguments;
	}

	public void assignArguments(Object[] arguments) {
		this.arguments = arguments;
	}

	public static void assignSource(ScriptEventData event, Widget3 widget, int check) {
		if (event == null) {
			event.assignTarget(widget, check);
		}

		try {
			event.source = widget;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dt.ae(" + ')');
		}
	}

	@Override
	public void run() {
		client.runScriptEvent(this);
	}

	@Override
	public int getOp() {
		return opCode * -94575799;
	}

	@Override
	public int getTypedKeyChar() {
		return this.typedKeyChar * 1255308771;
	}

	@Override
	public int getMouseY() {
		return 623851745 * this.mouseY;
	}

	public void setDelay(int value) {
		this.delay = value * -475024465;
	}

	public void assignTarget(Widget3 widget, int check) {
		try {
			this.target = widget;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dt.ae(" + ')');
		}
	}

	/**
	 * Writes delay, the same field setDelay writes, with the same multiplier.
	 */
	public static void setTicks(ScriptEventData event, int value, int check) {
		if (event == null) {
			event.setMouseY(value, value);
		}

		try {
			event.delay = -475024465 * value;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dt.an(" + ')');
		}
	}

	@Override
	public String getOpbase() {
		return this.opbase;
	}

	@Override
	public ScriptEventData setOp(int op) {
		this.opCode = 1551990521 * op;
		return this;
	}

	public static void assignArgs(ScriptEventData event, Object[] arguments, int check) {
		if (event == null) {
			event.storeArguments(arguments, check);
		} else {
			try {
				event.arguments = arguments;
			} catch (RuntimeException e) {
				throw ErrorWrapper.wrap(e, "dt.ao(" + ')');
			}
		}
	}

	@Override
	public Widget3 getTarget() {
		return this.target;
	}

	public void storeArguments(Object[] arguments, int check) {
		try {
			this.arguments = arguments;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dt.ao(" + ')');
		}
	}

	@Override
	public ScriptEventData setSource(Widget widget) {
		// Same Widget3 requirement and chaining as setTarget.
		source = (Widget3) widget;
		return this;
	}

	public void setMouseY(int value, int check) {
		try {
			this.mouseY = value * 74976033;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dt.an(" + ')');
		}
	}
}
