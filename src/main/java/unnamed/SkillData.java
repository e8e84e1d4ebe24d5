/*
 * Fills both tables once, in a static initializer.
 */
package unnamed;

/**
 * Skill tables: the experience at which each level is reached (levelExperience[level - 1] holds
 * the experience of level + 1), and which of the 25 skill slots are in use.
 */
public class SkillData {

	static final int[] levelExperience = new int[99];
	static final boolean[] skillEnabled = new boolean[25];

	static {
		int points = 0;
		for (int level = 0; level < 99; level++) {
			int next = level + 1;
			// The truncated term is added to a running total that is divided by 4 only when
			// stored. For example, level 0 adds 332 (stored as 83), and level 1 adds 367, so it
			// stores 699 / 4 = 174.
			points += (int) ((double) next + 300.0D * Math.pow(2.0D, (double) next / 7.0D));
			levelExperience[level] = points / 4;
		}
		for (int skill = 0; skill < skillEnabled.length; skill++) {
			// Every skill slot starts enabled.
			skillEnabled[skill] = true;
		}
	}
}
