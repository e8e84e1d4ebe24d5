/*
 * Holds fixed name constants only. INDEX_D refers to the INDEX_B instance itself, so an identity
 * comparison treats the two as one, and archiveId is the only state each carries.
 */
package unnamed;

/**
 * The names that TextStateMachine loads a text's files under (nothing creates a TextStateMachine
 * yet, so no data names them): the first load, the optional second one (INDEX_D is the same name)
 * and the file of the last one.
 */
public class LongUtils {
	static final LongUtils INDEX_A = new LongUtils("main");
	static final LongUtils INDEX_B = new LongUtils("extra");
	static final LongUtils INDEX_C = new LongUtils("tail");
	static final LongUtils INDEX_D = INDEX_B;

	final String archiveId;

	LongUtils(String archiveId) {
		this.archiveId = archiveId;
	}
}
