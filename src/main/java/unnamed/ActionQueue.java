/*
 * Passes a script event on to the client-state queue; both methods do the same.
 */
package unnamed;

/**
 * Queues a widget's script event on the client's script event queue (SlotKind2.getClientState),
 * to run with the other queued events.
 */
public class ActionQueue {
	static void enqueue(ScriptEventData event, short guard) {
		SlotKind2.getClientState((byte) 0).append(event);
	}

	static void initDataBlock(ScriptEventData event, short guard) {
		enqueue(event, guard);
	}
}
