/*
 * Interface for objects that switch a numbered flag on or off.
 */
package unnamed;

/**
 * Something holding numbered on/off flags (MemoryCache.setPrimaryFlag).
 */
public interface FlagHolder {
	void setFlag(int index, boolean value, int guard);
}
