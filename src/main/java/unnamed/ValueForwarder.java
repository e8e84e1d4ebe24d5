/*
 * Forwards each value down a chain of receivers and stores it at every link.
 */
package unnamed;

/**
 * Keeps the last value handed to it and passes each one on to its receiver, when it has one.
 */
public class ValueForwarder {

	ValueForwarder receiver;
	int value;

	/**
	 * Receivers must not form a cycle, or apply recurses until the stack overflows.
	 */
	void apply(int value, byte guard) {
		this.value = value;
		if (this.receiver != null) {
			this.receiver.apply(value, guard);
		}
	}
}
