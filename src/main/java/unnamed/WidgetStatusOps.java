/*
 * Pushes one int onto the script int stack: the state code of the component's remote content, or
 * -1 when the component has none, and returns 1.
 */
package unnamed;

/**
 * Script ops 1708 and 2708 (beside 1709/2709, MapRegion2.popStringOp, on the same components):
 * push the load state of the component's remote content, the ConfigSource that ops 1130, 1150 and
 * 1151 give it: ConfigSource's state code (-1 before any request, also pushed for a component
 * without one; 0 while the request is pending, 1 while its images load, 2 when loaded; 4, 6 and 7
 * for a bad URL, a failed load and a missing key).
 */
public class WidgetStatusOps {

	static int pushStatus(Widget3 widget, int guard) {
		ConfigSource source = widget.getConfigSource((byte) 0);
		// The encoded stack size is advanced first and the value is stored in the slot just below
		// the new size, the new top of the stack.
		ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = null != source ? source.getStateCode() : -1;
		return 1;
	}
}
