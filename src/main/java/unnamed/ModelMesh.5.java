package unnamed;

import net.runelite.api.ModelData;

public class ModelMesh extends RenderableEntity implements ModelData {

	public int[] vertexNormalsZ;
	public int[] vertexNormalsY;
	public int[] vertexNormalsX;
	int[] faceLabels;
	int[] vertexLabels;
	int faceCount;
	int[] faceVertexA;
	int[] faceVertexB;
	int[] faceVertexC;
	int[] faceColorsRgb;
	public float[] vertexX;
	public float[] vertexY;
	public float[] vertexZ;
	short[] faceColors;
	short[] faceTextures;
	byte defaultAlpha;
	byte[] faceTypes;
	byte[] faceAlphas;
	byte[] faceTextureIds;
	static final int none = -1;
	ModelMaterial[] materials;
	ModelMaterial[] vertexNormals;
	static int markerGeneration;
	static int[] matchStamp = new int[10000];
	static int[] matchStampB;
	int[][] faceGroups;
	int[][] vertexGroups;
	byte[] facePriorities;
	int vertexCount = 0;
	short[] texTriangleA;
	short[] texTriangleB;
	short[] texTriangleC;
	byte[] textureTypes;
	int textureCount;
	static final int no_texture = -2;
	int[][] vertexSkinIds;
	int[][] vertexSkinWeights;
	int maxY;
	int maxZ;
	int minX;
	int minZ;
	int maxX;
	boolean boundsComputed;
	static final int absent = -3;

	/**
	 * Decodes a model whose header sits at the end of the data. Five cursors over the same bytes
	 * each follow one section, so several per-vertex or per-face streams can be read in a single
	 * loop.
	 */
	void decodeModel2(byte[] data) {
		boolean hasFaceType = false;
		boolean hasAnyTextureFace = false;
		Buffer mainBuffer = new Buffer(data);
		Buffer secondBuffer = new Buffer(data);
		Buffer thirdBuffer = new Buffer(data);
		Buffer fourthBuffer = new Buffer(data);
		Buffer fifthBuffer = new Buffer(data);
		// The header sits in the last 23 bytes of the data.
		mainBuffer.position = (data.length - 23) * 29699747;
		int vertexCount = mainBuffer.readUnsignedShort(1435996503);
		int faceCount = mainBuffer.readUnsignedShort(-374926625);
		int texTriangleCount = mainBuffer.readUnsignedByte(2089169565);
		int faceTypeFlags = mainBuffer.readUnsignedByte(518532889);
		int flag_defaultAlpha = mainBuffer.readUnsignedByte(671272583);
		int flag_facePriorities = mainBuffer.readUnsignedByte(1654085202);
		int flag_faceLabels = mainBuffer.readUnsignedByte(1550994920);
		int flag_vertexLabels = mainBuffer.readUnsignedByte(903540523);
		int flag_skins = mainBuffer.readUnsignedByte(444664805);
		int dataLen_vertexX = mainBuffer.readUnsignedShort(1028497115);
		int dataLen_vertexY = mainBuffer.readUnsignedShort(1133157145);
		int dataLen_vertexZ = mainBuffer.readUnsignedShort(1524010250);
		int dataLen_faceIndices = mainBuffer.readUnsignedShort(-1876273196);
		int dataLen_vertexLabels = mainBuffer.readUnsignedShort(-1370199316);
		// Section offsets build up in the order the sections sit in the data. An optional section
		// takes up room only when its flag is set. For example, 10 vertices, 4 faces and alpha
		// flag 255 give face index types at 10, alphas at 14 and the next section at 18.
		int vertexFlagsOffset = 0;
		int faceIndexTypesOffset = vertexFlagsOffset + vertexCount;
		int offset = faceIndexTypesOffset + faceCount;
		int faceAlphasOffset = offset;
		// The value 255 means every face stores its own alpha. Any other value becomes the one
		// alpha shared by all faces.
		if (flag_defaultAlpha == 255) {
			offset += faceCount;
		}

		int faceLabelsOffset = offset;
		if (flag_faceLabels == 1) {
			offset += faceCount;
		}

		int faceTypesOffset = offset;
		if (faceTypeFlags == 1) {
			offset += faceCount;
		}

		int vertexLabelsOffset = offset;
		// This region holds the vertex labels and the skin data after them. Both are read through
		// fifthBuffer, which is why the skin loop must run after the vertex loop.
		offset += dataLen_vertexLabels;
		int facePrioritiesOffset = offset;
		if (flag_facePriorities == 1) {
			offset += faceCount;
		}

		int faceIndicesOffset = offset;
		offset += dataLen_faceIndices;
		int faceColorsOffset = offset;
		offset += faceCount * 2;
		int texTrianglesOffset = offset;
		offset += texTriangleCount * 6;
		int vertexXOffset = offset;
		offset += dataLen_vertexX;
		int vertexYOffset = offset;
		offset += dataLen_vertexY;
		int vertexZOffset = offset;
		this.vertexCount = vertexCount;
		this.faceCount = faceCount;
		this.textureCount = texTriangleCount;
		this.vertexX = new float[this.vertexCount];
		this.vertexY = new float[this.vertexCount];
		this.vertexZ = new float[this.vertexCount];
		this.faceVertexA = new int[this.faceCount];
		this.faceVertexB = new int[this.faceCount];
		this.faceVertexC = new int[this.faceCount];
		if (this.textureCount > 0) {
			this.textureTypes = new byte[this.textureCount];
			this.texTriangleA = new short[this.textureCount];
			this.texTriangleB = new short[this.textureCount];
			this.texTriangleC = new short[this.textureCount];
		}

		if (flag_vertexLabels == 1) {
			this.vertexLabels = new int[this.vertexCount];
		}

		if (faceTypeFlags == 1) {
			this.faceTypes = new byte[this.faceCount];
			this.faceTextureIds = new byte[this.faceCount];
			this.faceTextures = new short[this.faceCount];
		}

		if (flag_defaultAlpha == 255) {
			this.faceAlphas = new byte[this.faceCount];
		} else {
			this.defaultAlpha = (byte) flag_defaultAlpha;
		}

		if (flag_facePriorities == 1) {
			this.facePriorities = new byte[this.faceCount];
		}

		if (flag_faceLabels == 1) {
			this.faceLabels = new int[this.faceCount];
		}

		if (flag_skins == 1) {
			this.vertexSkinIds = new int[this.vertexCount][];
			this.vertexSkinWeights = new int[this.vertexCount][];
		}

		this.faceColors = new short[this.faceCount];
		mainBuffer.position = vertexFlagsOffset * 29699747;
		secondBuffer.position = vertexXOffset * 29699747;
		thirdBuffer.position = vertexYOffset * 29699747;
		fourthBuffer.position = vertexZOffset * 29699747;
		fifthBuffer.position = vertexLabelsOffset * 29699747;
		int lastX = 0;
		int lastY = 0;
		int lastZ = 0;

		// Coordinates are delta-coded. Bits 1, 2 and 4 of the flag byte say whether an X, Y or Z
		// delta is stored; a missing delta repeats the previous value. X deltas 5, none, -2 give
		// 5, 5, 3.
		for (int vertex = 0; vertex < vertexCount; ++vertex) {
			int flags = mainBuffer.readUnsignedByte(1319496348);
			int deltaX = 0;
			if ((flags & 1) != 0) {
				deltaX = secondBuffer.readSmartOffset(1401464318);
			}

			int deltaY = 0;
			if ((flags & 2) != 0) {
				deltaY = thirdBuffer.readSmartOffset(-684880603);
			}

			int deltaZ = 0;
			if ((flags & 4) != 0) {
				deltaZ = fourthBuffer.readSmartOffset(218982515);
			}

			this.vertexX[vertex] = (float) (lastX + deltaX);
			this.vertexY[vertex] = (float) (lastY + deltaY);
			this.vertexZ[vertex] = (float) (lastZ + deltaZ);
			lastX = (int) this.vertexX[vertex];
			lastY = (int) this.vertexY[vertex];
			lastZ = (int) this.vertexZ[vertex];
			if (flag_vertexLabels == 1) {
				this.vertexLabels[vertex] = fifthBuffer.readUnsignedByte(-48806303);
			}
		}

		if (flag_skins == 1) {
			for (int vertex = 0; vertex < vertexCount; ++vertex) {
				int skinCount = fifthBuffer.readUnsignedByte(114440408);
				this.vertexSkinIds[vertex] = new int[skinCount];
				this.vertexSkinWeights[vertex] = new int[skinCount];

				for (int skin = 0; skin < skinCount; ++skin) {
					this.vertexSkinIds[vertex][skin] = fifthBuffer.readUnsignedByte(1354624853);
					this.vertexSkinWeights[vertex][skin] = fifthBuffer.readUnsignedByte(1096971831);
				}
			}
		}

		mainBuffer.position = faceColorsOffset * 29699747;
		secondBuffer.position = faceTypesOffset * 29699747;
		thirdBuffer.position = faceAlphasOffset * 29699747;
		fourthBuffer.position = facePrioritiesOffset * 29699747;
		fifthBuffer.position = faceLabelsOffset * 29699747;

		// Colour, type, alpha, priority and label are separate per-face streams read in step. A
		// stream whose flag is off is never advanced.
		for (int face = 0; face < faceCount; ++face) {
			this.faceColors[face] = (short) mainBuffer.readUnsignedShort(640335562);
			if (faceTypeFlags == 1) {
				int typeFlags = secondBuffer.readUnsignedByte(1313754452);
				if ((typeFlags & 1) == 1) {
					this.faceTypes[face] = 1;
					hasFaceType = true;
				} else {
					this.faceTypes[face] = 0;
				}

				// Bit 2 marks a textured face. The colour slot then holds the texture, the colour
				// is set to 127, and the bits above 2 give the texture triangle index. Flags 14
				// give type 0 and index 3.
				if ((typeFlags & 2) == 2) {
					this.faceTextureIds[face] = (byte) (typeFlags >> 2);
					this.faceTextures[face] = this.faceColors[face];
					this.faceColors[face] = 127;
					if (this.faceTextures[face] != -1) {
						hasAnyTextureFace = true;
					}
				} else {
					this.faceTextureIds[face] = -1;
					this.faceTextures[face] = -1;
				}
			}

			if (flag_defaultAlpha == 255) {
				this.faceAlphas[face] = thirdBuffer.readByte(-1345068107);
			}

			if (flag_facePriorities == 1) {
				this.facePriorities[face] = fourthBuffer.readByte(-1392414739);
			}

			if (flag_faceLabels == 1) {
				this.faceLabels[face] = fifthBuffer.readUnsignedByte(-160517494);
			}
		}

		mainBuffer.position = faceIndicesOffset * 29699747;
		secondBuffer.position = faceIndexTypesOffset * 29699747;
		int a = 0;
		int b = 0;
		int c = 0;
		int last = 0;

		// Face indices are strip-coded, and each new index is a delta from the last index read.
		// Type 1 reads three fresh indices. Type 2 keeps a and moves the old c into b. Type 3
		// keeps b and moves the old c into a. Type 4 swaps a and b. Any other type leaves the face
		// at 0,0,0 and the running state as it was.
		for (int face = 0; face < faceCount; ++face) {
			int indexType = secondBuffer.readUnsignedByte(584899287);
			if (indexType == 1) {
				a = mainBuffer.readSmartOffset(-413763935) + last;
				b = mainBuffer.readSmartOffset(562660698) + a;
				c = mainBuffer.readSmartOffset(-437302954) + b;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}

			if (indexType == 2) {
				b = c;
				c = mainBuffer.readSmartOffset(-1894064765) + last;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}

			if (indexType == 3) {
				a = c;
				c = mainBuffer.readSmartOffset(-539530538) + last;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}

			if (indexType == 4) {
				int temp = a;
				a = b;
				b = temp;
				c = mainBuffer.readSmartOffset(-1977621684) + last;
				last = c;
				this.faceVertexA[face] = a;
				this.faceVertexB[face] = b;
				this.faceVertexC[face] = c;
			}
		}

		mainBuffer.position = texTrianglesOffset * 29699747;

		// Each texture triangle takes 6 bytes, which matches the offset step above. All of them
		// get type 0.
		for (int texture = 0; texture < texTriangleCount; ++texture) {
			this.textureTypes[texture] = 0;
			this.texTriangleA[texture] = (short) mainBuffer.readUnsignedShort(651871856);
			this.texTriangleB[texture] = (short) mainBuffer.readUnsignedShort(932343110);
			this.texTriangleC[texture] = (short) mainBuffer.readUnsignedShort(1319834114);
		}

		// A texture index of 255 (stored as -1) means none. An index whose texture triangle is
		// exactly the face's own vertices is cleared. If no face kept an index, the whole array is
		// dropped.
		if (this.faceTextureIds != null) {
			boolean mismatch = false;

			for (int face = 0; face < faceCount; ++face) {
				int textureIndex = this.faceTextureIds[face] & 255;
				if (textureIndex != 255) {
					// Masking reads the stored shorts as unsigned, up to 65535.
					if ((this.texTriangleA[textureIndex] & '\uffff') == this.faceVertexA[face] && (this.texTriangleB[textureIndex] & '\uffff') == this.faceVertexB[face]
							&& (this.texTriangleC[textureIndex] & '\uffff') == this.faceVertexC[face]) {
						this.faceTextureIds[face] = -1;
					} else {
						mismatch = true;
					}
				}
			}

			if (!mismatch) {
				this.faceTextureIds = null;
			}
		}

		// The texture and type arrays are dropped when no face used them, so readers must handle
		// null.
		if (!hasAnyTextureFace) {
			this.faceTextures = null;
		}

		if (!hasFaceType) {
			this.faceTypes = null;
		}

	}

	public ModelMesh duplicate() {
		return copyModel();
	}

	/**
	 * Runs once per mesh while boundsComputed stays set. With no vertices the min and max fields
	 * keep their sentinels. maxY starts at 0, so it is never negative.
	 */
	public static void updateBounds(ModelMesh mesh) {
		if (mesh.boundsComputed) {
			return;
		}

		mesh.modelHeight = 0;
		mesh.maxY = 0;
		mesh.minX = 999999;
		mesh.maxX = -999999;
		mesh.maxZ = -99999;
		mesh.minZ = 99999;

		for (int i = 0; i < mesh.vertexCount; ++i) {
			int x = (int) mesh.vertexX[i];
			int y = (int) mesh.vertexY[i];
			int z = (int) mesh.vertexZ[i];
			if (x < mesh.minX) {
				mesh.minX = x;
			}

			if (x > mesh.maxX) {
				mesh.maxX = x;
			}

			if (z < mesh.minZ) {
				mesh.minZ = z;
			}

			if (z > mesh.maxZ) {
				mesh.maxZ = z;
			}

			if (-y > mesh.modelHeight * -1179879933) {
				mesh.modelHeight = -y * 1362912427;
			}

			if (y > mesh.maxY) {
				mesh.maxY = y;
			}
		}

		mesh.boundsComputed = true;
	}

	public static int appendFace(ModelMesh mesh, int vertexA, int vertexB, int vertexC, byte type, byte textureId, short color, short sharedColor) {
		if (mesh == null) {
			mesh.addFace2(vertexA, vertexA, vertexA, type, type, color, color);
		}

		// Writes the face at index faceCount and returns that index. Every face array, including
		// the type, texture id and texture arrays, must be non-null and longer than faceCount.
		mesh.faceVertexA[mesh.faceCount] = vertexA;
		mesh.faceVertexB[mesh.faceCount] = vertexB;
		mesh.faceVertexC[mesh.faceCount] = vertexC;
		mesh.faceTypes[mesh.faceCount] = type;
		mesh.faceTextureIds[mesh.faceCount] = textureId;
		mesh.faceColors[mesh.faceCount] = color;
		mesh.faceTextures[mesh.faceCount] = sharedColor;
		return mesh.faceCount++;
	}

	/**
	 * Merges normals of vertices that coincide once mesh1 is shifted by (x, y, z). mesh2's bounds
	 * skip far vertices before the inner scan; Y is checked only against maxY.
	 */
	static void mergeLabels(ModelMesh mesh1, ModelMesh mesh2, int x, int y, int z, boolean markSeams) {
		mesh1.computeBounds();
		mesh1.computeVertexNormals();
		mesh2.computeBounds();
		mesh2.computeVertexNormals();
		// The generation counter marks the vertices matched in this call, so the stamp arrays
		// never need clearing. mesh1 needs fewer vertices than matchStamp's length.
		markerGeneration++;
		int matches = 0;
		float[] otherX = mesh2.vertexX;
		int otherVertexCount = mesh2.vertexCount;

		for (int vertex = 0; vertex < mesh1.vertexCount; ++vertex) {
			ModelMaterial normal = mesh1.vertexNormals[vertex];
			if (normal.magnitude * 1754821321 != 0) {
				int dy = (int) mesh1.vertexY[vertex] - y;
				if (dy <= mesh2.maxY) {
					int dx = (int) mesh1.vertexX[vertex] - x;
					if (dx >= mesh2.minX && dx <= mesh2.maxX) {
						int dz = (int) mesh1.vertexZ[vertex] - z;
						if (dz >= mesh2.minZ && dz <= mesh2.maxZ) {
							for (int otherVertex = 0; otherVertex < otherVertexCount; ++otherVertex) {
								ModelMaterial otherNormal = mesh2.vertexNormals[otherVertex];
								if (dx == (int) otherX[otherVertex] && dz == (int) mesh2.vertexZ[otherVertex] && dy == (int) mesh2.vertexY[otherVertex]
										&& otherNormal.magnitude * 1754821321 != 0) {
									if (mesh1.materials == null) {
										mesh1.materials = new ModelMaterial[mesh1.vertexCount];
									}

									if (mesh2.materials == null) {
										mesh2.materials = new ModelMaterial[otherVertexCount];
									}

									ModelMaterial merged = mesh1.materials[vertex];
									if (merged == null) {
										// A merged normal starts as a copy of the vertex's own
										// normal. Each match then adds the other mesh's plain
										// normal, so several matches add up.
										merged = mesh1.materials[vertex] = new ModelMaterial(normal);
									}

									ModelMaterial otherMerged = mesh2.materials[otherVertex];
									if (otherMerged == null) {
										otherMerged = mesh2.materials[otherVertex] = new ModelMaterial(otherNormal);
									}

									merged.x += otherNormal.x * 1;
									merged.y += otherNormal.y * 1;
									merged.z += otherNormal.z * 1;
									merged.magnitude += otherNormal.magnitude * 1;
									otherMerged.x += normal.x * 1;
									otherMerged.y += normal.y * 1;
									otherMerged.z += normal.z * 1;
									otherMerged.magnitude += normal.magnitude * 1;
									++matches;
									matchStamp[vertex] = markerGeneration;
									matchStampB[otherVertex] = markerGeneration;
								}
							}
						}
					}
				}
			}
		}

		// A face whose three vertices all matched gets type 2, but only with at least 3 matches
		// and markSeams set.
		if (matches >= 3 && markSeams) {
			for (int face = 0; face < mesh1.faceCount; ++face) {
				if (matchStamp[mesh1.faceVertexA[face]] == markerGeneration && matchStamp[mesh1.faceVertexB[face]] == markerGeneration
						&& matchStamp[mesh1.faceVertexC[face]] == markerGeneration) {
					if (mesh1.faceTypes == null) {
						mesh1.faceTypes = new byte[mesh1.faceCount];
					}

					mesh1.faceTypes[face] = 2;
				}
			}

			for (int face = 0; face < mesh2.faceCount; ++face) {
				if (matchStampB[mesh2.faceVertexA[face]] == markerGeneration && matchStampB[mesh2.faceVertexB[face]] == markerGeneration
						&& matchStampB[mesh2.faceVertexC[face]] == markerGeneration) {
					if (mesh2.faceTypes == null) {
						mesh2.faceTypes = new byte[mesh2.faceCount];
					}

					mesh2.faceTypes[face] = 2;
				}
			}
		}

	}

	/**
	 * Maps (x, z) to (z, -x). Cached derived data is cleared afterwards because it no longer fits
	 * the vertices.
	 */
	public void rotateQuarterTurn() {
		for (int i = 0; i < this.vertexCount; ++i) {
			int x = (int) this.vertexX[i];
			this.vertexX[i] = this.vertexZ[i];
			this.vertexZ[i] = -x;
		}

		this.clearCaches();
	}

	/**
	 * Counting sort of vertices and faces by label, with labels 0 to 255. Labels [2,0,2] give
	 * group 0 = {1}, group 1 = {} and group 2 = {0,2}. The label arrays are then set to null, so a
	 * later call leaves the groups as they are.
	 */
	void buildGroups2() {
		int maxLabel;
		if (this.vertexLabels != null) {
			int[] counts = new int[256];
			maxLabel = 0;

			int label;
			for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
				label = this.vertexLabels[vertex];
				++counts[label];
				if (label > maxLabel) {
					maxLabel = label;
				}
			}

			this.vertexGroups = new int[maxLabel + 1][];

			for (label = 0; label <= maxLabel; ++label) {
				this.vertexGroups[label] = new int[counts[label]];
				counts[label] = 0;
			}

			for (label = 0; label < this.vertexCount; ++label) {
				int group = this.vertexLabels[label];
				this.vertexGroups[group][counts[group]++] = label;
			}

			this.vertexLabels = null;
		}

		if (this.faceLabels != null) {
			int[] counts = new int[256];
			maxLabel = 0;

			int label;
			for (int face = 0; face < this.faceCount; ++face) {
				label = this.faceLabels[face];
				++counts[label];
				if (label > maxLabel) {
					maxLabel = label;
				}
			}

			this.faceGroups = new int[maxLabel + 1][];

			for (label = 0; label <= maxLabel; ++label) {
				this.faceGroups[label] = new int[counts[label]];
				counts[label] = 0;
			}

			for (label = 0; label < this.faceCount; ++label) {
				int group = this.faceLabels[label];
				this.faceGroups[group][counts[group]++] = label;
			}

			this.faceLabels = null;
		}

	}

	@Override
	public ModelMesh cloneTransparencies() {
		return cloneTransparencies(false);
	}

	public static void negate(ModelMesh mesh) {
		if (mesh == null) {
			mesh.rotateQuarterTurnFloat();
		} else {
			// Negating X and Z is a half turn about the Y axis.
			for (int i = 0; i < mesh.vertexCount; ++i) {
				mesh.vertexX[i] = (float) (-((int) mesh.vertexX[i]));
				mesh.vertexZ[i] = (float) (-((int) mesh.vertexZ[i]));
			}

			mesh.clearCaches();
		}
	}

	@Override
	public ModelMesh rotateY270Ccw() {
		this.rotateY90();
		return this;
	}

	static final int hslShadeRaw(int hsl, int scale) {
		int lightness = hsl & 0x7F;
		int hueSaturation = hsl & 0xFF80;
		int shaded = (scale * lightness >> 7);
		if (shaded < 2) {
			shaded = 2;
		} else if (shaded > 126) {
			shaded = -793427105;
		}

		return hueSaturation + shaded;
	}

	/**
	 * Keeps a lightness within 2 to 126.
	 */
	static final int clampShade(int value) {
		if (value < 2) {
			value = 2;
		} else if (value > 126) {
			value = 126;
		}

		return value;
	}

	/**
	 * The low 7 bits are lightness, scaled by scale/128 and kept within 2 to 126. Bits 7 to 15 are
	 * kept and higher bits dropped. hsl 0x2A40 with scale 96 gives 0x2A00 + 48.
	 */
	static final int hslShade(int hsl, int scale) {
		int baseLightness = hsl & 0x7f;
		int result = hsl & 0xff80;
		int scaledLightness = scale * baseLightness >> 0x7;
		if (scaledLightness < 2) {
			scaledLightness = 2;
		} else if (scaledLightness > 126) {
			scaledLightness = 126;
		}
		return result + scaledLightness;
	}

	/**
	 * Same result as hslShade.
	 */
	static final int hslShadeCopy(int hsl, int scale) {
		int lightness = hsl & 127;
		int hueSaturation = hsl & '\uff80';
		lightness = scale * lightness >> 7;
		if (lightness < 2) {
			lightness = 2;
		} else if (lightness > 126) {
			lightness = 126;
		}

		return hueSaturation + lightness;
	}

	/**
	 * Returns null when the archive has no such file.
	 */
	public static ModelMesh loadModel(Archive archive, int groupId, int fileId) {
		byte[] data = Archive.getFile(archive, groupId, fileId, (byte) 70);
		if (data == null) {
			return null;
		}
		return new ModelMesh(data);
	}

	// Fills the per-vertex normal arrays once, preferring merged normals over the plain ones.
	public void fillNormalArrays() {
		ModelMaterial[] normals = getVertexNormals();
		ModelMaterial[] mergedNormals = getMaterials();
		// The null check on vertexNormalsX stops a second fill. A vertex with neither normal stays
		// at 0,0,0.
		if (normals != null && vertexNormalsX == null) {
			int verticesCount = getVerticesCount();
			vertexNormalsX = new int[verticesCount];
			vertexNormalsY = new int[verticesCount];
			vertexNormalsZ = new int[verticesCount];
			for (int i = 0; i < verticesCount; i++) {
				ModelMaterial merged;
				if (mergedNormals != null && (merged = mergedNormals[i]) != null) {
					vertexNormalsX[i] = merged.getX();
					vertexNormalsY[i] = merged.getY();
					vertexNormalsZ[i] = merged.getZ();
				} else {
					ModelMaterial normal;
					if ((normal = normals[i]) != null) {
						vertexNormalsX[i] = normal.getX();
						vertexNormalsY[i] = normal.getY();
						vertexNormalsZ[i] = normal.getZ();
					}
				}
			}
		}
	}

	/**
	 * Same range as clampShade, 2 to 126.
	 */
	static final int clampLightness(int value) {
		if (value < 2) {
			value = 2;
		} else if (value > 126) {
			value = 126;
		}
		return value;
	}

}
