/*
 * One static archive reference, null until assigned, shared by every reader.
 */
package unnamed;

/**
 * Static holder of the archive NpcType's setters are handed.
 */
public class StoreRegistry {

	static Archive archive;
}
