package unnamed;

/**
 * A component's extra state: the arguments of its two key events and of its secondary event, and
 * its edit field.
 */
public class SubState {

	Object[] args;
	Object[] argsAlt;
	Object[] secondaryArgs;
	TextEditor editor;

	SubState() {
	}
}
