/*
 * Holds a material, a position vector and a tint vector, taken from shared pools or factories when
 * constructed and handed back by the reset methods. Equality compares the material with equals and
 * both vectors with equalsVector. The hash methods fold the three member hashes together, so equal
 * states hash alike. Every reset variant recycles all three members in the same order: material,
 * position, then tint.
 */
package unnamed;

public class MaterialState {

    static int pooledCount;
    public Material material;
    public Vector3 position;
    public Vector3 tint;

    /**
     * Null and non-MaterialState arguments return false before the cast, and the same reference
     * returns true without touching any member.
     */
    public boolean equalsExact(Object other) {
        if(null == other) {
            return false;
        } else if(this == other) {
            return true;
        } else if(!(other instanceof MaterialState)) {
            return false;
        } else {
            MaterialState state = (MaterialState)other;
            return this.material.equals(state.material) && this.position.equalsVector(state.position, -1541074005) && this.tint.equalsVector(state.tint, -834551437);
        }
    }

    /**
     * The second step multiplies by 431621748 instead of 31, so this value does not generally
     * match hashCode and cannot stand in for it.
     */
    public int computeHash() {
        int prime = -76126561;
        byte initial = 1;
        int hash = 31 * initial + this.material.hashCode();
        hash = hash * 431621748 + this.position.hashCode();
        hash = 31 * hash + this.tint.hashCode();
        return hash;
    }

    /**
     * Combines the member hashes with 31 as the multiplier. For member hashes 1, 2 and 3: 31*1+1 =
     * 32, then 32*31+2 = 994, then 994*31+3 = 30817. Any RuntimeException is rethrown through
     * ErrorWrapper with a tag naming this method.
     */
    public int hashCode() {
        try {
            int prime = 31;
            int hash = 1;
            hash = 31 * hash + this.material.hashCode();
            hash = 31 * hash + this.position.hashCode();
            hash = 31 * hash + this.tint.hashCode();
            return hash;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "qt.hashCode(" + ')');
        }
    }

    /**
     * Same null, identity and type checks as equals; only the extra int passed to equalsVector
     * differs.
     */
    public boolean equalsLoose(Object other) {
        if(null == other) {
            return false;
        } else if(this == other) {
            return true;
        } else if(!(other instanceof MaterialState)) {
            return false;
        } else {
            MaterialState state = (MaterialState)other;
            return this.material.equals(state.material) && this.position.equalsVector(state.position, -1302916902) && this.tint.equalsVector(state.tint, -1916809308);
        }
    }

    /**
     * Gives the same value as hashCode for the same members, without the exception wrapping.
     */
    public int computeHashAlt() {
        int prime = 31;
        int hash = 1;
        hash = 31 * hash + this.material.hashCode();
        hash = 31 * hash + this.position.hashCode();
        hash = 31 * hash + this.tint.hashCode();
        return hash;
    }

    /**
     * Builds "[material|position|tint]" from each member's toString.
     */
    public String describe() {
        return "[" + this.material.toString() + "|" + this.position.toString() + "|" + this.tint.toString() + "]";
    }

    public void resetDefault() {
        this.resetState(2109666250);
    }

    /**
     * This override is the one hash-based collections use, and it agrees with hashCode because
     * both read the same three members.
     */
    public boolean equals(Object other) {
        try {
            if(null == other) {
                return false;
            } else if(this == other) {
                return true;
            } else if(!(other instanceof MaterialState)) {
                return false;
            } else {
                MaterialState state = (MaterialState)other;
                return this.material.equals(state.material) && this.position.equalsVector(state.position, -1164273561) && this.tint.equalsVector(state.tint, -2071714327);
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "qt.equals(" + ')');
        }
    }

    /**
     * Runs Scheduler.process over the shared GameConstants2.pending collection.
     */
    static final void flushPending(int check) {
        try {
            Scheduler.process(GameConstants2.pending, 2108178259);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "qt.an(" + ')');
        }
    }

    /**
     * The material comes from Material.obtain and the tint from PlayOption.obtainPoint, so none of
     * the three members is shared with another state unless those sources share them.
     */
    public MaterialState() {
        this.material = Material.obtain();
        // Reuse a pooled vector when one is available.
        synchronized(Vector3.pool) {
            // Pool size is read through a multiplier; a zero result means no free vector exists,
            // so a new one is allocated.
            if(0 == 1180107909 * Vector3.poolSize) {
                this.position = new Vector3();
            } else {
                // The stored size is lowered first and the slot at the new top is reset, then
                // taken on the next line; holding the pool lock keeps two constructors from taking
                // the same vector.
                Vector3.pool[(Vector3.poolSize -= 1014518861) * 1180107909].reset((byte)0);
                this.position = Vector3.pool[1180107909 * Vector3.poolSize];
            }
        }

        // The tint starts as (1, 1, 1).
        this.tint = PlayOption.obtainPoint(1.0F, 1.0F, 1.0F, -1388799528);
    }

    /**
     * Wraps any RuntimeException from the recycle calls with a tag naming this method.
     */
    public void resetState(int check) {
        try {
            this.material.recycle(1342351555);
            this.position.recycle((byte)-78);
            this.tint.recycle((byte)-48);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "qt.ao(" + ')');
        }
    }

    /**
     * For a non-null state this builds the same bracketed text as describe.
     */
    public static String describeOf(MaterialState state) {
        return state == null?state.describe():"[" + state.material.toString() + "|" + state.position.toString() + "|" + state.tint.toString() + "]";
    }

    public String toString() {
        try {
            return "[" + this.material.toString() + "|" + this.position.toString() + "|" + this.tint.toString() + "]";
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "qt.toString(" + ')');
        }
    }

    /**
     * Same recycling as resetState, but exceptions propagate unwrapped.
     */
    public void reset() {
        this.material.recycle(1342351555);
        this.position.recycle((byte)-89);
        this.tint.recycle((byte)-92);
    }

    /**
     * Empties the shared SceneQueue.previous collection.
     */
    public static void clearCache(int check) {
        try {
            SceneQueue.previous.clear();
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "qt.aa(" + ')');
        }
    }

    /**
     * Same recycling as reset.
     */
    public void clearState() {
        this.material.recycle(1342351555);
        this.position.recycle((byte)-87);
        this.tint.recycle((byte)-127);
    }
}
