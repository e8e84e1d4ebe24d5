/*
 * Only a static slot for one shared Archive reference.
 */
package unnamed;

/**
 * The archive that ObjectStateReader.setHandler hands in.
 */
public class ArchiveState {
	static Archive archive;
}
