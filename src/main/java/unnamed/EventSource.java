/*
 * Declares three PlayerName accessors and a static helper that assigns a Widget3 as the source of
 * a ScriptEventData.
 */
package unnamed;

import net.runelite.api.ScriptEvent;

public abstract interface EventSource {

	abstract PlayerName getActiveWidget();
	abstract PlayerName getWidgetAt(byte guard);
	abstract PlayerName getRootWidget();
	static void setEventSource(ScriptEventData _this, Widget3 source) {
		if (_this == null) {
			((ScriptEvent) _this).getSource();
		}
		_this.source = source;
	}

}
