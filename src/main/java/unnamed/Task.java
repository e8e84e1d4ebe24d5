/*
 * Runs chained steps off a shared list. processQueue advances only the list's head, swaps a
 * finished task for its next, and clears the list on failure. Subclasses do their work in
 * processSubtasks and call reportError before returning true to fail. Each alias method below
 * takes a real step, so calling isFinished or checkStep as if it were a query advances the task.
 */
package unnamed;

/**
 * A step of the music's task queue (SceneQueue.effects). processSubtasks is called once a tick
 * until it returns true; the task's next task then takes its place. A task that fails keeps its
 * error message, and the queue stops there.
 */
public abstract class Task {
	/**
	 * One of the archives whose ids the login sends (ArrayUtil.writeTables).
	 */
	static Archive ref;
	Task next;
	String name;
	String error;
	boolean failed;
	/**
	 * What the task produced, handed on by a ConcurrentMidiTask from its last finished subtask.
	 */
	Object result;

	Task(Task next) {
		this.next = next;
	}

	/**
	 * Takes one step; returns true once the task is done, failed included.
	 */
	public abstract boolean processSubtasks(int guard);

	// The same step under the names that the subclasses' copies of it carry.

	public boolean execute() {
		return this.processSubtasks(0);
	}

	public boolean run() {
		return this.processSubtasks(0);
	}

	public boolean perform() {
		return this.processSubtasks(0);
	}

	public boolean advance() {
		return this.processSubtasks(0);
	}

	public boolean advanceReverse() {
		return this.processSubtasks(0);
	}

	public boolean advanceFast() {
		return this.processSubtasks(0);
	}

	public boolean advanceSubtasks() {
		return this.processSubtasks(0);
	}

	public boolean stepSubtasks() {
		return this.processSubtasks(0);
	}

	public boolean tickSubtasks() {
		return this.processSubtasks(0);
	}

	public boolean checkStep() {
		return this.processSubtasks(0);
	}

	public boolean isFinished() {
		return this.processSubtasks(0);
	}

	public boolean tick() {
		return this.processSubtasks(0);
	}

	public boolean step() {
		return this.processSubtasks(0);
	}

	Task getNextTask(byte guard) {
		return this.next;
	}

	boolean hasFailed(int guard) {
		return this.failed;
	}

	/**
	 * Marks the task failed with the message, which the queue reports.
	 */
	void reportError(String message, int guard) {
		this.failed = true;
		this.error = message;
	}

	static String getError(Task task, int guard) {
		return task.error;
	}

	/**
	 * One tick of a task queue (SceneQueue.effects): its first task takes a step; once done it
	 * gives way to its next task. A failure is reported and empties the queue.
	 */
	static void processQueue(java.util.ArrayList tasks) {
		if (tasks.isEmpty()) {
			return;
		}
		Task task = (Task) tasks.get(0);
		// A null entry is dropped without a step, and the entry behind it waits for the next tick.
		if (task == null) {
			tasks.remove(0);
		} else if (task.processSubtasks(0)) {
			// failed is checked only after a step returns true; a task that is marked failed but
			// returns false keeps running.
			if (task.hasFailed(0)) {
				TileRegion.reportError(task.name + ": " + task.error, null, 0);
				// Clearing also drops every unrelated task queued behind the failed one, not only
				// its chain.
				tasks.clear();
			} else {
				tasks.remove(0);
				if (task.next != null) {
					// The next task goes to the front, so a chain finishes before later queued
					// tasks start: with [A, B] and A.next set to C, the list becomes [C, B].
					tasks.add(0, task.next);
				}
			}
		}
	}
}
