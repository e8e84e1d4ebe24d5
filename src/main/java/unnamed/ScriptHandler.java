/*
 * Boolean tests on ints, chars and flags that ScriptRunner calls by opcode, plus a helper that
 * returns a channel group's member count.
 */
package unnamed;

public interface ScriptHandler {

	boolean testIndex(int i);

	boolean testPair(int i, int j);

	boolean testChar(char c);

	boolean testFlag(boolean flag, byte check);

	boolean testValue(int i);

	boolean testRange(int i);

	boolean testCharMode(char c, byte check);

	boolean testCharAlt(char c);

	boolean testCharOther(char c);

	static int countEntries(ClanChannelImpl group) {
		return group.members.size();
	}

	boolean testPairAlt(int i, int j);

	boolean testToggle(boolean flag);
}
