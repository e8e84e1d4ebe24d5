// Stand-in for the host program's API, holding only what the client uses.
package net.runelite.api;

import net.runelite.api.widgets.Widget;

public interface ScriptEvent {
	Object getSource();
	ScriptEvent setSource(Widget source);
	Object getTarget();
	ScriptEvent setTarget(Widget target);
	int getOp();
	ScriptEvent setOp(int op);
	String getOpbase();
	Object[] getArguments();
	int getMouseX();
	int getMouseY();
	int getTypedKeyCode();
	int getTypedKeyChar();
	void run();
}
