/*
 * Keeps two encoded counters and decodes both, each with its own multiplier, to return their
 * difference.
 */
package unnamed;

/**
 * Two counts whose difference ValueRecord.sizeOfFriend gives: resolve is its instance form.
 * Both are stored encoded: multiply primary by -1754086699 and secondary by -1464488901 to read
 * them.
 */
class FriendEntry {
	int primary;
	int secondary;

	int resolve() {
		return -1754086699 * this.primary - -1464488901 * this.secondary;
	}
}
