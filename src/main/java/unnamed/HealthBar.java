package unnamed;

/**
 * A health bar shown above an actor: its definition and the updates queued for it, oldest first.
 */
public class HealthBar extends ListNode {

	ClientContext2 definition;
	LinkList updates;

	HealthBar(ClientContext2 definition) {
		this.definition = definition;
		this.updates = new LinkList();
	}

	/**
	 * Queues an update starting at cycle. An update that starts at the same cycle as the newest
	 * one replaces it.
	 */
	void put(int cycle, int health, int startHealth, int duration) {
		HealthBarUpdate last = null;
		for (HealthBarUpdate update = (HealthBarUpdate) this.updates.first(); update != null; update = (HealthBarUpdate) this.updates.next()) {
			last = update;
		}
		if (last != null && last.startCycle * 1848002919 == cycle) {
			last.set(cycle, health, startHealth, duration);
			return;
		}
		this.updates.add(new HealthBarUpdate(cycle, health, startHealth, duration));
	}

	/**
	 * The update shown at cycle: the newest one that has started. Older ones are dropped, so
	 * they are never shown again. Null while none has started.
	 */
	HealthBarUpdate getUpdate(int cycle, int guard) {
		HealthBarUpdate current = null;
		for (HealthBarUpdate update = (HealthBarUpdate) this.updates.first(); update != null; update = (HealthBarUpdate) this.updates.next()) {
			if (update.startCycle * 1848002919 > cycle) {
				break;
			}
			if (current != null) {
				ListNode.unlink(current);
			}
			current = update;
		}
		if (current != null && current.startCycle * 1848002919 + current.duration * -1589430599 + this.definition.lifetime * 712352281 <= cycle) {
			ListNode.unlink(current);
			return null;
		}
		return current;
	}

	/**
	 * True once every update has been shown for its duration and the definition's lifetime.
	 */
	boolean isExpired(int guard) {
		return this.updates.first() == null;
	}
}
