/*
 * Has no instance members: all five arrays are static, so every reader and writer shares one set,
 * and an instance carries no data of its own.
 */
package unnamed;

/**
 * The regions of the instanced map being loaded (RegionLoader.loadMapRegion fills them, MapLoad
 * reads them; ClientSnapshot swaps them with the client's set): their ids, map and location file
 * groups and the files once they have arrived. An instance stands for a model file's trailing
 * block, which the decoders read past without keeping.
 */
public class ModelExtras {
	static int[] regionIds;
	static int[] mapFileIds;
	static int[] locationFileIds;
	static byte[][] mapFileData;
	static byte[][] locationFileData;
}
