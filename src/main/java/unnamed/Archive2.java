/*
 * A bare holder: one static instance and one plain int field.
 */
package unnamed;

/**
 * Which entry of its archive holds the map settings MapCodec decodes: mapIndex.mapEntryId, read as
 * mapEntryId * -893997633. Nothing in the tree sets it, and nothing calls MapCodec's decoders.
 */
public class Archive2 {
	static Archive2 mapIndex;
	int mapEntryId;
}
