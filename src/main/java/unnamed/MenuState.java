/*
 * An immutable record of one menu entry's eight values plus a replaceable click handler; the most
 * recent one is kept in the static lastEntry. The accessors return the stored fields unchanged.
 */
package unnamed;

import java.util.function.Consumer;

/**
 * A menu entry as it was when it was last chosen: processMenuAction writes it back into the menu
 * when the live menu no longer holds an entry with the same eight values, and hands on its click
 * handler. lastEntry is null while there is none.
 */
public class MenuState {

	static MenuState lastEntry;

	final int opcode;
	final int identifier;
	final String option;
	final String target;
	final int param0;
	final int param1;
	final int itemId;
	final int worldViewId;
	/**
	 * Unlike the eight values, this is not final, so the handler of a kept entry can be swapped
	 * without rebuilding the entry.
	 */
	Consumer onClick;

	MenuState(int opcode, int identifier, String option, String target, int param0, int param1, int itemId, int worldViewId, Consumer onClick) {
		this.opcode = opcode;
		this.identifier = identifier;
		this.option = option;
		this.target = target;
		this.param0 = param0;
		this.param1 = param1;
		this.itemId = itemId;
		this.worldViewId = worldViewId;
		this.onClick = onClick;
	}

	int opcode() {
		return opcode;
	}

	int identifier() {
		return identifier;
	}

	String option() {
		return option;
	}

	String target() {
		return target;
	}

	int param0() {
		return param0;
	}

	int param1() {
		return param1;
	}

	int itemId() {
		return itemId;
	}

	int worldViewId() {
		return worldViewId;
	}
}
