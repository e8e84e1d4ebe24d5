/*
 * Decides whether a widget's scripted conditions all hold. For each index it runs
 * GameUtils.runValueScript and compares the result with scriptValues at the same index, using the
 * operator code stored there.
 */
package unnamed;

public class Requirements {

	public static final int pendingLimit = 13;
	public static final int noneStatus = 0;
	static int[] scratch;
	public static final int maxEntries = 80;
	public static final int retryLimit = 16;
	static final int threshold = 4;

	/**
	 * Every condition must hold. Null operators fail the check, and an empty array passes it.
	 * scriptValues must be at least as long as conditionOperators. Guard must be 0.
	 */
	static final boolean meetsConditions(Widget3 widget, byte guard) {
		try {
			if(null == widget.conditionOperators) {
				if (guard != 0) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else {
				for(int index = 0; index < widget.conditionOperators.length; ++index) {
               int current = GameUtils.runValueScript(widget, index, -439179864);
					int required = widget.scriptValues[index];
					// Operator 2 fails unless current is below required, 3 fails unless it is
					// above, 4 fails when they are equal, and any other code fails unless they are
					// equal. With required 5, a current of 5 fails codes 2, 3 and 4 and passes
					// every other code.
					if(widget.conditionOperators[index] == 2) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(current >= required) {
							if (guard != 0) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if(3 == widget.conditionOperators[index]) {
						if(guard != 0) {
							throw new IllegalStateException();
						}

						if(current <= required) {
							return false;
						}
					} else if(widget.conditionOperators[index] == 4) {
						if (guard != 0) {
							throw new IllegalStateException();
						}

						if(current == required) {
							if (guard != 0) {
								throw new IllegalStateException();
							}

							return false;
						}
					} else if(required != current) {
						return false;
					}
				}

				return true;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "oo.mj(" + ')');
		}
	}

	/**
	 * Construction throws; the class has only static members.
	 */
	Requirements() throws Throwable {
		throw new Error();
	}
}
