package unnamed;

import net.runelite.api.ModelData;

public class ModelMesh extends RenderableEntity implements ModelData
{
	public float[] vertexX;
	public float[] vertexY;
	public float[] vertexZ;
	int vertexCount = 0;
	int[] vertexLabels;
	int[] faceVertexA;
	int[] faceVertexB;
	int[] faceVertexC;
	int[] extraIndices;
	int[] extraValues;
	byte[] faceTypes;
	ModelMaterial[] vertexNormals;
	ModelMaterial[] extraVertexNormals;
	public short boundingRadius;
	public short boundingHeight;
	short[] faceColors;
	short[] faceTextures;
	byte[] faceTextureIds;
	byte defaultAlpha;
	byte[] faceAlphas;
	byte[] facePriorities;
	byte[] textureTypes;
	short[] texTriangleA;
	short[] texTriangleB;
	short[] texTriangleC;
	int faceCount;
	int textureCount;
	int[] faceLabels;
	int[][] vertexGroups;
	int[][] faceGroups;
	int[][] vertexSkinIds;
	int[][] vertexSkinWeights;
	FaceNormal[] faceNormals;
	boolean boundsComputed;
	int minZ;
	int minX;
	int maxX;
	int maxZ;

	/**
	 * The header is read from the end of the data. The seven cursors then read parallel sections
	 * in lockstep, one element per vertex or face for each section.
	 */
	void decodeModel(byte[] modelData) {
		Buffer buf1 = new Buffer(modelData);
		Buffer buf2 = new Buffer(modelData);
		Buffer buf3 = new Buffer(modelData);
		Buffer buf4 = new Buffer(modelData);
		Buffer buf5 = new Buffer(modelData);
		Buffer buf6 = new Buffer(modelData);
		Buffer buf7 = new Buffer(modelData);
		// The header sits in the last 23 bytes
		buf1.position = (modelData.length - 23) * 29699747;
		int vCount = buf1.readUnsignedShort(304126103);
		int fCount = buf1.readUnsignedShort(146081742);
		int tCount = buf1.readUnsignedByte(1565330746);
		int fCfg1 = buf1.readUnsignedByte(-851475307);
		int fCfg2 = buf1.readUnsignedByte(1234800479);
		int fCfg3 = buf1.readUnsignedByte(509849681);
		int fCfg4 = buf1.readUnsignedByte(-867299226);
		int fCfg5 = buf1.readUnsignedByte(-98481161);
		int vCfg1 = buf1.readUnsignedByte(1327287725);
		int vxLen = buf1.readUnsignedShort(542817966);
		int vyLen = buf1.readUnsignedShort(-1206744927);
		int vzLen = buf1.readUnsignedShort(-248268497);
		int sLen = buf1.readUnsignedShort(-1936020981);
		int ttLen = buf1.readUnsignedShort(429315677);
		int cubeCount = 0;
		int cylCount = 0;
		int sphereCount = 0;
		if (tCount > 0)
		{
			textureTypes = new byte[tCount];
			buf1.position = 0;
			for (int i = 0; i < tCount; ++i)
			{
				// Type 2 is counted both as a cylinder and as a sphere. This makes the speeds
				// section grow by 4 bytes for each type 2 entry.
				byte type = textureTypes[i] = buf1.readByte(-1485783302);
				if (type == 0) ++cubeCount;
				if (type >= 1 && type <= 3) ++cylCount;
				if (type == 2) ++sphereCount;
			}
		}
		// Compute the start of each data section
		int offset = tCount;
		int vertexFlagsOffset = offset;
		offset += vCount;
		int faceTypesOffset = offset;
		if (fCfg1 == 1) {
			offset += fCount;
		}
		int faceIndexTypesOffset = offset;
		offset += fCount;
		int faceAlphasOffset = offset;
		if (fCfg2 == 255) {
			offset += fCount;
		}
		int faceLabelsOffset = offset;
		if (fCfg4 == 1) {
			offset += fCount;
		}
		int vertexLabelsOffset = offset;
		if (vCfg1 == 1) {
			offset += vCount;
		}
		int facePrioritiesOffset = offset;
		if (fCfg3 == 1) {
			offset += fCount;
		}
		int faceIndicesOffset = offset;
		offset += sLen;
		int faceTexturesOffset = offset;
		if (fCfg5 == 1) {
			offset += fCount * 2;
		}
		int textureIdsOffset = offset;
		offset += ttLen;
		int faceColorsOffset = offset;
		offset += fCount * 2;
		int vertexXOffset = offset;
		offset += vxLen;
		int vertexYOffset = offset;
		offset += vyLen;
		int vertexZOffset = offset;
		offset += vzLen;
		int texMappingOffset = offset;
		offset += cubeCount * 6;
		int texCoordsOffset = offset;
		offset += cylCount * 6;
		int texScalesOffset = offset;
		offset += cylCount * 6;
		int texRotationsOffset = offset;
		offset += cylCount * 2;
		int texDirectionsOffset = offset;
		offset += cylCount;
		int texSpeedsOffset = offset;
		offset += cylCount * 2 + sphereCount * 2;
		vertexCount = vCount;
		faceCount = fCount;
		textureCount = tCount;
		vertexX = new float[vCount];
		vertexY = new float[vCount];
		vertexZ = new float[vCount];
		faceVertexA = new int[fCount];
		faceVertexB = new int[fCount];
		faceVertexC = new int[fCount];
		if (vCfg1 == 1) {
			vertexLabels = new int[vCount];
		}
		if (fCfg1 == 1) {
			faceTypes = new byte[fCount];
		}
		// The value 255 means each face has its own alpha. Any other value is the single alpha
		// used for every face.
		if (fCfg2 == 255) {
			faceAlphas = new byte[fCount];
		} else {
			defaultAlpha = (byte)fCfg2;
		}
		if (fCfg3 == 1) {
			facePriorities = new byte[fCount];
		}
		if (fCfg4 == 1) {
			faceLabels = new int[fCount];
		}
		if (fCfg5 == 1) {
			faceTextures = new short[fCount];
		}
		if (fCfg5 == 1 && tCount > 0) {
			faceTextureIds = new byte[fCount];
		}
		faceColors = new short[fCount];
		if (tCount > 0) {
			texTriangleA = new short[tCount];
			texTriangleB = new short[tCount];
			texTriangleC = new short[tCount];
		}
		buf1.position = vertexFlagsOffset * 29699747;
		buf2.position = vertexXOffset * 29699747;
		buf3.position = vertexYOffset * 29699747;
		buf4.position = vertexZOffset * 29699747;
		buf5.position = vertexLabelsOffset * 29699747;
		int xAcc = 0;
		int yAcc = 0;
		int zAcc = 0;
		// Vertex coordinates are deltas from the previous vertex. Flag bits 1, 2 and 4 say whether
		// an X, Y or Z delta is stored. An absent delta keeps the previous coordinate, so X deltas
		// 10, absent, -3 give 10, 10, 7.
		for (int i = 0; i < vCount; ++i) {
			int flags = buf1.readUnsignedByte(1746812406);
			int dx = 0;
			if ((flags & 1) != 0) {
				dx = buf2.readSmartOffset(1319952622);
			}
			int dy = 0;
			if ((flags & 2) != 0) {
				dy = buf3.readSmartOffset(193058983);
			}
			int dz = 0;
			if ((flags & 4) != 0) {
				dz = buf4.readSmartOffset(865190881);
			}
			vertexX[i] = xAcc + dx;
			vertexY[i] = yAcc + dy;
			vertexZ[i] = zAcc + dz;
			xAcc = (int)vertexX[i];
			yAcc = (int)vertexY[i];
			zAcc = (int)vertexZ[i];
			if (vCfg1 == 1) {
				vertexLabels[i] = buf5.readUnsignedByte(-68053887);
			}
		}
		buf1.position = faceColorsOffset * 29699747;
		buf2.position = faceTypesOffset * 29699747;
		buf3.position = faceAlphasOffset * 29699747;
		buf4.position = facePrioritiesOffset * 29699747;
		buf5.position = faceLabelsOffset * 29699747;
		buf6.position = faceTexturesOffset * 29699747;
		buf7.position = textureIdsOffset * 29699747;
		for (int i = 0; i < fCount; ++i) {
			faceColors[i] = (short)buf1.readUnsignedShort(-233496840);
			if (fCfg1 == 1) {
				faceTypes[i] = buf2.readByte(-1574858456);
			}
			if (fCfg2 == 255) {
				faceAlphas[i] = buf3.readByte(-1978574478);
			}
			if (fCfg3 == 1) {
				facePriorities[i] = buf4.readByte(-1799521412);
			}
			if (fCfg4 == 1) {
				faceLabels[i] = buf5.readUnsignedByte(1707586397);
			}
			if (fCfg5 == 1) {
				// Indices are stored plus one, so a stored 0 becomes -1 and means the face has no
				// texture.
				faceTextures[i] = (short)(buf6.readUnsignedShort(1670364178) - 1);
			}
			// A texture id byte is stored only for faces that have a texture. The check on
			// faceTextures[i] relies on fCfg5 being 1, which is the only case where faceTextureIds
			// is allocated.
			if (faceTextureIds != null && faceTextures[i] != -1) {
				faceTextureIds[i] = (byte)(buf7.readUnsignedByte(1558244538) - 1);
			}
		}
		buf1.position = faceIndicesOffset * 29699747;
		buf2.position = faceIndexTypesOffset * 29699747;
		int faceAltIdxA = 0;
		int faceAltIdxB = 0;
		int faceAltIdxC = 0;
		int faceAltIdxD = 0;
		// Face indices are delta-encoded; the format byte says which vertices are reused
		for (int i = 0; i < fCount; ++i) {
			int fmt = buf2.readUnsignedByte(455010119);
			if (fmt == 1) {
				faceAltIdxA = buf1.readSmartOffset(-622203888) + faceAltIdxD;
				faceAltIdxB = buf1.readSmartOffset(-691551078) + faceAltIdxA;
				faceAltIdxC = buf1.readSmartOffset(-1609345799) + faceAltIdxB;
				faceAltIdxD = faceAltIdxC;
				faceVertexA[i] = faceAltIdxA;
				faceVertexB[i] = faceAltIdxB;
				faceVertexC[i] = faceAltIdxC;
			}
			if (fmt == 2) {
				faceAltIdxB = faceAltIdxC;
				faceAltIdxC = buf1.readSmartOffset(-534101108) + faceAltIdxD;
				faceAltIdxD = faceAltIdxC;
				faceVertexA[i] = faceAltIdxA;
				faceVertexB[i] = faceAltIdxB;
				faceVertexC[i] = faceAltIdxC;
			}
			if (fmt == 3) {
				faceAltIdxA = faceAltIdxC;
				faceAltIdxC = buf1.readSmartOffset(-1937560673) + faceAltIdxD;
				faceAltIdxD = faceAltIdxC;
				faceVertexA[i] = faceAltIdxA;
				faceVertexB[i] = faceAltIdxB;
				faceVertexC[i] = faceAltIdxC;
			}
			if (fmt == 4) {
				int tmp = faceAltIdxA;
				faceAltIdxA = faceAltIdxB;
				faceAltIdxB = tmp;
				faceAltIdxC = buf1.readSmartOffset(360217183) + faceAltIdxD;
				faceAltIdxD = faceAltIdxC;
				faceVertexA[i] = faceAltIdxA;
				faceVertexB[i] = faceAltIdxB;
				faceVertexC[i] = faceAltIdxC;
			}
		}
		buf1.position = texMappingOffset * 29699747;
		buf2.position = texCoordsOffset * 29699747;
		buf3.position = texScalesOffset * 29699747;
		buf4.position = texRotationsOffset * 29699747;
		buf5.position = texDirectionsOffset * 29699747;
		buf6.position = texSpeedsOffset * 29699747;
		// Only type 0 textures carry a triangle mapping here. The other texture sections get
		// cursors but are not read.
		for (int i = 0; i < tCount; ++i) {
			if ((textureTypes[i] & 255) == 0) {
				texTriangleA[i] = (short)buf1.readUnsignedShort(-816217575);
				texTriangleB[i] = (short)buf1.readUnsignedShort(1310566484);
				texTriangleC[i] = (short)buf1.readUnsignedShort(-1434816279);
			}
		}
		// The offset now points past every texture section. A non-zero flag byte is followed by
		// extra values that are read but not stored.
		buf1.position = offset * 29699747;
		int hasExtras = buf1.readUnsignedByte(749512241);
		if (hasExtras != 0) {
			new ModelExtras();
			buf1.readUnsignedShort(-135255328);
			buf1.readUnsignedShort(627918795);
			buf1.readUnsignedShort(-1819547716);
			buf1.readInt((byte)62);
		}
	}

	public ModelMaterial[] getTextures() {
		return vertexNormals;
	}

	/**
	 * Static form of withTerrainHeights. It takes the same steps, and with type unset it changes
	 * the given mesh in place.
	 */
	public static ModelMesh applyTerrainHeights(ModelMesh mesh, int[][] terrainHeightmap, int x, int y, int z, boolean type, int add) {
		if (mesh == null) {
			mesh.getFaceColors2();
		}
		mesh.computeBounds();
		int startX = x + mesh.minX;
		int endX = x + mesh.maxX;
		int startZ = z + mesh.minZ;
		int endZ = z + mesh.maxZ;
		if (startX >= 0 && (endX + 128 >> 7) < terrainHeightmap.length && startZ >= 0 && (endZ - 1543284252 >> 7) < terrainHeightmap[0].length) {
			int tileStartX = startX >> 7;
			int tileEndX = endX - 1061372467 >> 7;
			int tileStartZ = startZ >> 7;
			int tileEndZ = endZ + 127 >> 7;
			if (terrainHeightmap[tileStartX][tileStartZ] == y && terrainHeightmap[tileEndX][tileStartZ] == y && terrainHeightmap[tileStartX][tileEndZ] == y && terrainHeightmap[tileEndX][tileEndZ] == y) {
				return mesh;
			} else {
				ModelMesh clone;
				if (type) {
					clone = new ModelMesh(mesh, true, true, true, true);
					clone.vertexY = new float[clone.vertexCount];
				} else {
					clone = mesh;
				}

				if (add == 0) {
					for (int i = 0; i < clone.vertexCount; ++i) {
						int worldX = (int)mesh.vertexX[i] + x;
						int worldZ = (int)mesh.vertexZ[i] + z;
						int fracX = worldX & 127;
						int fracZ = worldZ & 0xeccc260;
						int tileX = worldX >> 7;
						int tileZ = worldZ >> 7;
						int height = (terrainHeightmap[tileX][tileZ] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (terrainHeightmap[tileX][tileZ + 1] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
						int newY = (int)mesh.vertexY[i] + height - y;
						clone.vertexY[i] = newY;
					}
				} else {
					for (int i = 0; i < clone.vertexCount; ++i) {
						int ratio = (-((int)mesh.vertexY[i]) << 16) / (mesh.modelHeight * 978059308);
						if (ratio < add) {
							int worldX = (int)mesh.vertexX[i] + x;
							int worldZ = (int)mesh.vertexZ[i] + z;
							int fracX = worldX & 0xb1bcb145;
							int fracZ = worldZ & 0xc70a887f;
							int tileX = worldX >> 7;
							int tileZ = worldZ >> 7;
							int height = (terrainHeightmap[tileX][tileZ] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ] * fracX >> 7) * (858327159 - fracZ) + (terrainHeightmap[tileX][tileZ + 1] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
							int newY = (int)mesh.vertexY[i] + (height - y) * (add - ratio) / add;
							clone.vertexY[i] = newY;
						} else {
							clone.vertexY[i] = mesh.vertexY[i];
						}
					}
				}

				clone.clearCaches();
				return clone;
			}
		} else {
			return mesh;
		}
	}

	/**
	 * Allocates every optional per-face array at full capacity and starts all counts at zero.
	 * Texture arrays exist only when textureCapacity is positive.
	 */
	public ModelMesh(int vertexCapacity, int faceCapacity, int textureCapacity) {
		this.faceCount = 0;
		this.defaultAlpha = 0;
		this.boundsComputed = false;
		this.vertexX = new float[vertexCapacity];
		this.vertexY = new float[vertexCapacity];
		this.vertexZ = new float[vertexCapacity];
		this.vertexLabels = new int[vertexCapacity];
		this.faceVertexA = new int[faceCapacity];
		this.faceVertexB = new int[faceCapacity];
		this.faceVertexC = new int[faceCapacity];
		this.faceTypes = new byte[faceCapacity];
		this.faceAlphas = new byte[faceCapacity];
		this.facePriorities = new byte[faceCapacity];
		this.faceColors = new short[faceCapacity];
		this.faceTextures = new short[faceCapacity];
		this.faceTextureIds = new byte[faceCapacity];
		this.faceLabels = new int[faceCapacity];
		if (textureCapacity > 0) {
			this.textureTypes = new byte[textureCapacity];
			this.texTriangleA = new short[textureCapacity];
			this.texTriangleB = new short[textureCapacity];
			this.texTriangleC = new short[textureCapacity];
		}
	}

	/**
	 * Same matching as findOrAddVertex, but a new vertex also takes its label and skin data from
	 * the source mesh. When the source has skin ids, this mesh's skin arrays must already exist.
	 * The skin entries are shared references, not copies.
	 */
	final int mergeVertex(ModelMesh model, int idx) {
		int found = -1;
		int vx = (int)model.vertexX[idx];
		int vy = (int)model.vertexY[idx];
		int vz = (int)model.vertexZ[idx];
		for (int i = 0; i < vertexCount; ++i) {
			if (vx == (int)vertexX[i] && vy == (int)vertexY[i] && vz == (int)vertexZ[i]) {
				found = i;
				break;
			}
		}
		if (found == -1) {
			vertexX[vertexCount] = vx;
			vertexY[vertexCount] = vy;
			vertexZ[vertexCount] = vz;
			if (model.vertexLabels != null) {
				vertexLabels[vertexCount] = model.vertexLabels[idx];
			}
			if (model.vertexSkinIds != null) {
				vertexSkinIds[vertexCount] = model.vertexSkinIds[idx];
				vertexSkinWeights[vertexCount] = model.vertexSkinWeights[idx];
			}
			found = vertexCount++;
		}
		return found;
	}

	@Override
	public ModelMesh cloneTextures() {
		// Gives this mesh its own faceTextures array, so later edits do not show in meshes that
		// share the old one, such as one made by copy(). This fails if faceTextures is null.
		faceTextures = (short[]) faceTextures.clone();
		return this;
	}

	/**
	 * Shallow copy. Only faceTypes gets a new array, and every other listed array is shared with
	 * this mesh. Fields not assigned here keep their defaults in the copy, including skin data and
	 * bounds.
	 */
	public ModelMesh copy() {
		ModelMesh clone = new ModelMesh();
		if (faceTypes != null) {
			clone.faceTypes = new byte[faceCount];
			for (int i = 0; i < faceCount; ++i) {
				clone.faceTypes[i] = faceTypes[i];
			}
		}
		clone.vertexCount = vertexCount;
		clone.faceCount = faceCount;
		clone.textureCount = textureCount;
		clone.vertexX = vertexX;
		clone.vertexY = vertexY;
		clone.vertexZ = vertexZ;
		clone.faceVertexA = faceVertexA;
		clone.faceVertexB = faceVertexB;
		clone.faceVertexC = faceVertexC;
		clone.faceAlphas = faceAlphas;
		clone.facePriorities = facePriorities;
		clone.faceTextureIds = faceTextureIds;
		clone.faceColors = faceColors;
		clone.faceTextures = faceTextures;
		clone.defaultAlpha = defaultAlpha;
		clone.textureTypes = textureTypes;
		clone.texTriangleA = texTriangleA;
		clone.texTriangleB = texTriangleB;
		clone.texTriangleC = texTriangleC;
		clone.vertexLabels = vertexLabels;
		clone.faceLabels = faceLabels;
		clone.vertexGroups = vertexGroups;
		clone.faceGroups = faceGroups;
		clone.vertexNormals = vertexNormals;
		clone.faceNormals = faceNormals;
		clone.boundingRadius = boundingRadius;
		clone.boundingHeight = boundingHeight;
		return clone;
	}

	public ModelMesh withTerrainHeights(int[][] terrainHeightmap, int x, int y, int z, boolean type, int add) {
		this.computeBounds();
		int startX = x + this.minX;
		int endX = x + this.maxX;
		int startZ = z + this.minZ;
		int endZ = z + this.maxZ;
		// The mesh must fit inside the heightmap, with one spare tile past its far edge, or
		// nothing is changed.
		if (startX >= 0 && (endX + 128 >> 7) < terrainHeightmap.length && startZ >= 0 && (endZ + 128 >> 7) < terrainHeightmap[0].length) {
			int tileStartX = startX >> 7;
			int tileEndX = endX + 127 >> 7;
			int tileStartZ = startZ >> 7;
			int tileEndZ = endZ + 127 >> 7;
			// When all four corner heights equal y, the ground is flat at the mesh's base, so the
			// same instance is returned unchanged.
			if (terrainHeightmap[tileStartX][tileStartZ] == y && terrainHeightmap[tileEndX][tileStartZ] == y && terrainHeightmap[tileStartX][tileEndZ] == y && terrainHeightmap[tileEndX][tileEndZ] == y) {
				return this;
			} else {
				ModelMesh clone;
				// With type set, the result gets its own vertexY array, so the writes below never
				// reach this mesh's Y values. Without it, this mesh is changed in place.
				if (type) {
					clone = new ModelMesh(this, true, true, true, true);
					clone.vertexY = new float[clone.vertexCount];
				} else {
					clone = this;
				}

				if (add == 0) {
					for (int i = 0; i < clone.vertexCount; ++i) {
						int worldX = (int)this.vertexX[i] + x;
						int worldZ = (int)this.vertexZ[i] + z;
						int fracX = worldX & 127;
						int fracZ = worldZ & 127;
						int tileX = worldX >> 7;
						int tileZ = worldZ >> 7;
						// Bilinear blend over 128-unit tiles, first along X and then along Z. With
						// fracX=32 and corner heights 0 and 128, the X blend gives (0*96 + 128*32)
						// >> 7 = 32. The reads at tileX+1 and tileZ+1 are why the bounds test also
						// checks the next tile.
						int height = (terrainHeightmap[tileX][tileZ] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (terrainHeightmap[tileX][tileZ + 1] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
						int newY = (int)this.vertexY[i] + height - y;
						clone.vertexY[i] = newY;
					}
				} else {
					for (int i = 0; i < clone.vertexCount; ++i) {
						// Vertices whose ratio reaches add keep their Y. Below that, the terrain
						// offset is scaled down linearly.
						int ratio = (-((int)this.vertexY[i]) << 16) / (this.modelHeight * -1179879933);
						if (ratio < add) {
							int worldX = (int)this.vertexX[i] + x;
							int worldZ = (int)this.vertexZ[i] + z;
							int fracX = worldX & 127;
							int fracZ = worldZ & 127;
							int tileX = worldX >> 7;
							int tileZ = worldZ >> 7;
							int height = (terrainHeightmap[tileX][tileZ] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (terrainHeightmap[tileX][tileZ + 1] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
							// The weight (add - ratio) / add falls from 1 at ratio 0 to 0 at ratio
							// add. With add=100, ratio=25 and an offset of 40, Y moves by
							// 40*75/100 = 30. The division is safe because add is non-zero in this
							// branch.
							int newY = (int)this.vertexY[i] + (height - y) * (add - ratio) / add;
							clone.vertexY[i] = newY;
						} else {
							clone.vertexY[i] = this.vertexY[i];
						}
					}
				}

				clone.clearCaches();
				return clone;
			}
		} else {
			return this;
		}
	}

	/**
	 * Positions are matched after truncation to int, with a linear scan. A new vertex is appended
	 * without any capacity check, so the arrays must already have room for it.
	 */
	public int findOrAddVertex(int x, int y, int z) {
		for (int i = 0; i < vertexCount; ++i) {
			if ((int) vertexX[i] == x && (int) vertexY[i] == y && (int) vertexZ[i] == z) {
				return i;
			}
		}

		vertexX[vertexCount] = x;
		vertexY[vertexCount] = y;
		vertexZ[vertexCount] = z;
		return vertexCount++;
	}

	/**
	 * Counting sort of labels into per-label index lists. The count arrays hold 256 entries, so
	 * labels must be in 0..255. For example, labels [2, 0, 2] give groups [[1], [], [0, 2]].
	 */
	void buildGroups() {
		int maxId;
		int i;
		int label;
		if (vertexLabels != null) {
			int[] counts = new int[256];
			maxId = 0;
			for (i = 0; i < vertexCount; ++i) {
				label = this.vertexLabels[i];
				++counts[label];
				if (label > maxId) {
					maxId = label;
				}
			}
			vertexGroups = new int[maxId + 1][];
			for (i = 0; i <= maxId; ++i) {
				vertexGroups[i] = new int[counts[i]];
				// The counts are reset here so they can serve as fill cursors for the second pass.
				counts[i] = 0;
			}
			for (i = 0; i < vertexCount; ++i) {
				label = this.vertexLabels[i];
				vertexGroups[label][counts[label]++] = i;
			}
			// The labels are dropped after grouping, so a second call leaves the groups as they
			// are.
			this.vertexLabels = null;
		}
		if (faceLabels != null) {
			int[] counts = new int[256];
			maxId = 0;
			for (i = 0; i < faceCount; ++i) {
				label = this.faceLabels[i];
				++counts[label];
				if (label > maxId) {
					maxId = label;
				}
			}
			faceGroups = new int[maxId + 1][];
			for (i = 0; i <= maxId; ++i) {
				faceGroups[i] = new int[counts[i]];
				counts[i] = 0;
			}
			for (i = 0; i < faceCount; ++i) {
				label = this.faceLabels[i];
				faceGroups[label][counts[label]++] = i;
			}
			this.faceLabels = null;
		}
	}

}
