package unnamed;

/**
 * The map file group of each region being loaded (RegionLoader; ClientSnapshot swaps it with the
 * client's set). An instance stands for a model file's trailing block, which the decoders read
 * past without keeping.
 */
public class ModelExtras {
	static int[] mapFileIds;
}
