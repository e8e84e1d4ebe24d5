/*
 * Captures one of two groups of static tables into a record of final references and writes them
 * back later. create(true) reads the client's live tables and create(false) reads the default
 * region tables. apply writes each field back to the same static it came from, so create followed
 * by apply with the same flag is a round trip. Only references are stored, so changes made to the
 * arrays in the meantime are not undone by apply.
 */
package unnamed;

class ClientSnapshot {

    public final byte[][] fileBytes;

    public final int[] indexes;

    public final int[] sizes;

    public final int[] offsets;

    public final byte[][] extraBytes;

    public final boolean enabled;

    public final boolean useClient;

    public final int[][] groupIds;

    public final int[][][] mapTables;

    public static ClientSnapshot create(boolean useClient) {
        if (useClient) {
            return new ClientSnapshot(
                useClient,
                client.clientEnabled,
                client.mapTables,
                PooledNode.grid,
                Flag.indexes,
                Checker.sharedInts,
                ClanMember2.sharedIndexes,
                ConfigState.tileData,
                ClipZone.zoneData
            );
        }
        // The default group has no enabled flag of its own, so the snapshot records true, which
        // apply later asserts.
        return new ClientSnapshot(
            useClient,
            true,
            client.mapTablesDefault,
            Renderable2.regionKeys,
            ModelExtras.regionIds,
            ModelExtras.mapFileIds,
            ModelExtras.locationFileIds,
            ModelExtras.mapFileData,
            ModelExtras.locationFileData
        );
    }

    /**
     * The useClient flag chosen at creation decides which group of statics is overwritten.
     */
    public void apply() {
        if (useClient) {
            client.clientEnabled = enabled;
            client.mapTables = mapTables;
            PooledNode.grid = groupIds;
            Flag.indexes = sizes;
            Checker.sharedInts = indexes;
            ClanMember2.sharedIndexes = offsets;
            ConfigState.tileData = fileBytes;
            ClipZone.zoneData = extraBytes;
        } else {
            // Holds for every snapshot made by create(false); a direct constructor call with
            // useClient and enabled both false fails here when assertions are on.
            assert enabled;
            client.mapTablesDefault = mapTables;
            Renderable2.regionKeys = groupIds;
            ModelExtras.regionIds = sizes;
            ModelExtras.mapFileIds = indexes;
            ModelExtras.locationFileIds = offsets;
            ModelExtras.mapFileData = fileBytes;
            ModelExtras.locationFileData = extraBytes;
        }
    }


    /**
     * Parameter order differs from field declaration order; sizes, indexes and offsets must be
     * passed in this order or apply writes tables into the wrong statics.
     */
    public ClientSnapshot(
        boolean useClient,
        boolean enabled,
        int[][][] mapTables,
        int[][] groupIds,
        int[] sizes,
        int[] indexes,
        int[] offsets,
        byte[][] fileBytes,
        byte[][] extraBytes
    ) {
        this.useClient = useClient;
        this.enabled = enabled;
        this.mapTables = mapTables;
        this.groupIds = groupIds;
        this.sizes = sizes;
        this.indexes = indexes;
        this.offsets = offsets;
        this.fileBytes = fileBytes;
        this.extraBytes = extraBytes;
    }

    /**
     * Returns the name's raw text.
     */
    public static String describe(NormalizedName name) {
        return name.getRawText(-529073710);
    }
}
