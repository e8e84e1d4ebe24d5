package unnamed;

/**
 * One change of a health bar: from startCycle over duration cycles the bar moves from startHealth
 * to health. Fields are stored encoded.
 */
public class HealthBarUpdate extends ListNode {

	int startCycle;
	int health;
	int startHealth;
	int duration;

	HealthBarUpdate(int startCycle, int health, int startHealth, int duration) {
		this.set(startCycle, health, startHealth, duration);
	}

	void set(int startCycle, int health, int startHealth, int duration) {
		this.startCycle = startCycle * -2070166953;
		this.health = health * 511215271;
		this.startHealth = startHealth * 718335365;
		this.duration = duration * 33157001;
	}
}
