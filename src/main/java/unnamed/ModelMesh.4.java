package unnamed;

import net.runelite.api.ModelData;

public class ModelMesh extends RenderableEntity implements ModelData {

	public float[] vertexX;

	public float[] vertexY;

	public float[] vertexZ;

	int[] faceVertexA;

	int[] faceVertexB;

	int[] faceVertexC;

	byte[] faceTypes;

	byte[] facePriorities;

	byte[] faceAlphas;

	int[] faceLabels;

	short[] faceColors;

	short[] faceTextures;

	short[] texTriangleA;

	short[] texTriangleB;

	short[] texTriangleC;

	byte[] faceTextureIds;

	ModelMaterial[] vertexNormals;

	FaceNormal[] faceNormals;

	byte[] textureTypes;

	public short boundingRadius;

	byte defaultAlpha;

	ModelMaterial[] materials;

	int[] vertexLabels;

	boolean boundsComputed;

	int vertexCount = 0;

	int faceCount;
	int textureCount;
	int minX;
	int maxX;
	int maxZ;
	int minZ;
	int maxY;

	/**
	 * Decodes a model from one byte array. Seven cursors share the array, and each walks its own
	 * data block in step with the others, so each block must be laid out in the same element order
	 * as the loops that read it.
	 */
	void readModelData(byte[] data) {
		PacketBuffer2 front = new PacketBuffer2(data);
		PacketBuffer2 back = new PacketBuffer2(data);
		PacketBuffer2 attribs1 = new PacketBuffer2(data);
		PacketBuffer2 attribs2 = new PacketBuffer2(data);
		PacketBuffer2 type = new PacketBuffer2(data);
		PacketBuffer2 priority = new PacketBuffer2(data);
		PacketBuffer2 transparency = new PacketBuffer2(data);
		// Counts and flags are read from the trailer at the end of the data
		front.position = (data.length - 23) * 29699747;
		int numVertices = front.readUnsignedShort(679964724);
		int numFaces = front.readUnsignedShort(-1985490158);
		int numTextures = front.readUnsignedByte(2125659676);
		int faceTypeFlag = front.readUnsignedByte(824884465);
		int alphaMode = front.readUnsignedByte(-707142722);
		int priorityFlag = front.readUnsignedByte(1075627865);
		int faceLabelFlag = front.readUnsignedByte(-210049892);
		int textureFlag = front.readUnsignedByte(1443021893);
		int vertexLabelFlag = front.readUnsignedByte(1822287177);
		int xDataLength = front.readUnsignedShort(1650392368);
		int yDataLength = front.readUnsignedShort(-368957010);
		int zDataLength = front.readUnsignedShort(1813359770);
		int faceIndexDataLength = front.readUnsignedShort(-238141175);
		int textureIdDataLength = front.readUnsignedShort(-1835580257);
		// Type 0 textures count as simple, types 1 to 3 as complex, and type 2 also counts as
		// cube. These counts fix the sizes of the trailing texture blocks.
		int simpleTextureCount = 0;
		int complexTextureCount = 0;
		int cubeTextureCount = 0;

		if(numTextures > 0) {
			this.textureTypes = new byte[numTextures];
			front.position = 0;

			for(int texture = 0; texture < numTextures; ++texture) {
				byte textureType = this.textureTypes[texture] = front.readByte(-1645173821);
				if(0 == textureType) {
					++simpleTextureCount;
				}

				if(1 <= textureType && textureType <= 3) {
					++complexTextureCount;
				}

				if(2 == textureType) {
					++cubeTextureCount;
				}
			}
		}

		// Offsets of the data blocks that follow the texture types
		int vertexFlagsOffset = numTextures;
		int offset = numTextures + numVertices;
		int faceTypesOffset = offset;
		if(faceTypeFlag == 1) {
			offset += numFaces;
		}

		int faceIndexTypesOffset = offset;
		offset += numFaces;
		int faceAlphasOffset = offset;
		if(alphaMode == 255) {
			offset += numFaces;
		}

		int faceLabelsOffset = offset;
		if(faceLabelFlag == 1) {
			offset += numFaces;
		}

		int vertexLabelsOffset = offset;
		if(vertexLabelFlag == 1) {
			offset += numVertices;
		}

		int facePrioritiesOffset = offset;
		if(priorityFlag == 1) {
			offset += numFaces;
		}

		int faceIndicesOffset = offset;
		offset += faceIndexDataLength;
		int faceTexturesOffset = offset;
		if(textureFlag == 1) {
			offset += numFaces * 2;
		}

		int textureIdsOffset = offset;
		offset += textureIdDataLength;
		int faceColorsOffset = offset;
		offset += numFaces * 2;
		int vertexXOffset = offset;
		offset += xDataLength;
		int vertexYOffset = offset;
		offset += yDataLength;
		int vertexZOffset = offset;
		offset += zDataLength;
		int simpleTexturesOffset = offset;
		offset += simpleTextureCount * 6;
		int complexTexturesOffset = offset;
		offset += complexTextureCount * 6;
		int textureScalesOffset = offset;
		offset += complexTextureCount * 6;
		int textureRotationsOffset = offset;
		offset += complexTextureCount * 2;
		int textureDirectionsOffset = offset;
		offset += complexTextureCount;
		int textureSpeedsOffset = offset;
		offset = offset + complexTextureCount * 2 + cubeTextureCount * 2;
		this.faceCount = numFaces;
		this.textureCount = numTextures;
		this.vertexCount = numVertices;
		this.vertexX = new float[numVertices];
		this.vertexY = new float[numVertices];
		this.vertexZ = new float[numVertices];
		this.faceVertexA = new int[numFaces];
		this.faceVertexB = new int[numFaces];
		this.faceVertexC = new int[numFaces];
		if(vertexLabelFlag == 1) {
			this.vertexLabels = new int[numVertices];
		}

		if(faceTypeFlag == 1) {
			this.faceTypes = new byte[numFaces];
		}

		if(alphaMode == 255) {
			this.faceAlphas = new byte[numFaces];
		} else {
			this.defaultAlpha = (byte)alphaMode;
		}

		if(priorityFlag == 1) {
			this.facePriorities = new byte[numFaces];
		}

		if(faceLabelFlag == 1) {
			this.faceLabels = new int[numFaces];
		}

		if(textureFlag == 1) {
			this.faceTextures = new short[numFaces];
		}

		if(textureFlag == 1 && numTextures > 0) {
			this.faceTextureIds = new byte[numFaces];
		}

		this.faceColors = new short[numFaces];
		if(numTextures > 0) {
			this.texTriangleA = new short[numTextures];
			this.texTriangleB = new short[numTextures];
			this.texTriangleC = new short[numTextures];
		}

		front.position = vertexFlagsOffset * 29699747;
		back.position = vertexXOffset * 29699747;
		attribs1.position = vertexYOffset * 29699747;
		attribs2.position = vertexZOffset * 29699747;
		type.position = vertexLabelsOffset * 29699747;
		int lastX = 0;
		int lastY = 0;
		int lastZ = 0;

		// Each flag byte says which axes carry a delta (bit 1 for X, 2 for Y, 4 for Z). An absent
		// delta means that axis repeats the previous vertex. For example, X deltas 10 then -3 give
		// X values 10 then 7.
		for(int vertex = 0; vertex < numVertices; ++vertex) {
			int flags = front.readUnsignedByte(957714372);
			int dx = 0;
			if((flags & 1) != 0) {
				dx = back.readSmartOffset(-1887876120);
			}

			int dy = 0;
			if((flags & 2) != 0) {
				dy = attribs1.readSmartOffset(-1982952924);
			}

			int dz = 0;
			if((flags & 4) != 0) {
				dz = attribs2.readSmartOffset(-2112992623);
			}

			this.vertexX[vertex] = (float)(lastX + dx);
			this.vertexY[vertex] = (float)(lastY + dy);
			this.vertexZ[vertex] = (float)(lastZ + dz);
			// The running positions are whole numbers, so converting them to float and back loses
			// nothing while they stay within 2^24.
			lastX = (int)this.vertexX[vertex];
			lastY = (int)this.vertexY[vertex];
			lastZ = (int)this.vertexZ[vertex];
			if(vertexLabelFlag == 1) {
				this.vertexLabels[vertex] = type.readUnsignedByte(1381039610);
			}
		}

		front.position = faceColorsOffset * 29699747;
		back.position = faceTypesOffset * 29699747;
		attribs1.position = faceAlphasOffset * 29699747;
		attribs2.position = facePrioritiesOffset * 29699747;
		type.position = faceLabelsOffset * 29699747;
		priority.position = faceTexturesOffset * 29699747;
		transparency.position = textureIdsOffset * 29699747;

		for(int face = 0; face < numFaces; ++face) {
			this.faceColors[face] = (short)front.readUnsignedShort(-865847023);
			if(faceTypeFlag == 1) {
				this.faceTypes[face] = back.readByte(-1644222392);
			}

			if(alphaMode == 255) {
				this.faceAlphas[face] = attribs1.readByte(-1601465380);
			}

			if(priorityFlag == 1) {
				this.facePriorities[face] = attribs2.readByte(-2025542849);
			}

			if(faceLabelFlag == 1) {
				this.faceLabels[face] = type.readUnsignedByte(1867594228);
			}

			// Texture indices are stored plus one, so a stored 0 becomes -1, which means the face
			// has no texture.
			if(textureFlag == 1) {
				this.faceTextures[face] = (short)(priority.readUnsignedShort(278799697) - 1);
			}

			// Texture ids exist only when textureFlag is 1, so faceTextures is also set here. A
			// byte is read only for textured faces.
			if(this.faceTextureIds != null && this.faceTextures[face] != -1) {
				this.faceTextureIds[face] = (byte)(transparency.readUnsignedByte(1626481790) - 1);
			}
		}

		front.position = faceIndicesOffset * 29699747;
		back.position = faceIndexTypesOffset * 29699747;
		int vertexA = 0;
		int vertexB = 0;
		int vertexC = 0;
		int lastVertex = 0;

		// Every new vertex index is a delta from the previous face's C. Type 1 reads three fresh
		// indices. Type 2 keeps A and turns the old C into B. Type 3 keeps B and turns the old C
		// into A. Type 4 swaps A and B. Types 2 to 4 each read only a new C. Any other type reads
		// nothing and leaves that face's indices at zero.
		for(int face = 0; face < numFaces; ++face) {
			int indexType = back.readUnsignedByte(1879801891);
			if(indexType == 1) {
				vertexA = front.readSmartOffset(1038130987) + lastVertex;
				vertexB = vertexA + front.readSmartOffset(214213929);
				vertexC = vertexB + front.readSmartOffset(-56419659);
				lastVertex = vertexC;
				this.faceVertexA[face] = vertexA;
				this.faceVertexB[face] = vertexB;
				this.faceVertexC[face] = vertexC;
			}

			if(indexType == 2) {
				vertexB = vertexC;
				vertexC = front.readSmartOffset(-533229977) + lastVertex;
				lastVertex = vertexC;
				this.faceVertexA[face] = vertexA;
				this.faceVertexB[face] = vertexB;
				this.faceVertexC[face] = vertexC;
			}

			if(indexType == 3) {
				vertexA = vertexC;
				vertexC = front.readSmartOffset(-1241580830) + lastVertex;
				lastVertex = vertexC;
				this.faceVertexA[face] = vertexA;
				this.faceVertexB[face] = vertexB;
				this.faceVertexC[face] = vertexC;
			}

			if(indexType == 4) {
				int swap = vertexA;
				vertexA = vertexB;
				vertexB = swap;
				vertexC = front.readSmartOffset(1167749748) + lastVertex;
				lastVertex = vertexC;
				this.faceVertexA[face] = vertexA;
				this.faceVertexB[face] = vertexB;
				this.faceVertexC[face] = vertexC;
			}
		}

		front.position = simpleTexturesOffset * 29699747;
		back.position = complexTexturesOffset * 29699747;
		attribs1.position = textureScalesOffset * 29699747;
		attribs2.position = textureRotationsOffset * 29699747;
		type.position = textureDirectionsOffset * 29699747;
		priority.position = textureSpeedsOffset * 29699747;

		// Only type 0 textures read their three triangle vertex indices here. Other types keep
		// zeros in texTriangleA/B/C.
		for(int texture = 0; texture < numTextures; ++texture) {
			if((this.textureTypes[texture] & 255) == 0) {
				this.texTriangleA[texture] = (short)front.readUnsignedShort(691804412);
				this.texTriangleB[texture] = (short)front.readUnsignedShort(-1604098640);
				this.texTriangleC[texture] = (short)front.readUnsignedShort(72112859);
			}
		}

		front.position = offset * 29699747;
		int hasExtras = front.readUnsignedByte(407711575);
		if(hasExtras != 0) {
			new ModelExtras();
			front.readUnsignedShort(-237391426);
			front.readUnsignedShort(-153378779);
			front.readUnsignedShort(-138544753);
			front.readInt((byte)41);
		}

	}

	@Override
	public byte[] getFaceTransparencies() {
		return this.facePriorities;
	}

	@Override
	public LitModel light() {
		// These are the default lighting values: ambient 64, contrast 768, and light direction
		// (-50, -10, -50).
		return this.light(64, 768, -50, -10, -50);
	}

	@Override
	public float[] getVerticesX() {
		return this.vertexX;
	}

	@Override
	public float[] getVerticesZ() {
		return this.vertexZ;
	}

	public short[] getTexTrianglesA() {
		return this.texTriangleA;
	}

	@Override
	public short[] getFaceColors() {
		return this.faceColors;
	}

	/**
	 * The arrays are copied into this same instance, which is returned. Later vertex edits then no
	 * longer reach anyone still holding the old arrays.
	 */
	@Override
	public ModelMesh cloneVertices() {
		this.vertexX = (float[])this.vertexX.clone();
		this.vertexY = (float[])this.vertexY.clone();
		this.vertexZ = (float[])this.vertexZ.clone();
		return this;
	}

	/**
	 * This copies only the colour array, for the same reason as cloneVertices.
	 */
	@Override
	public ModelMesh cloneColors() {
		this.faceColors = (short[])this.faceColors.clone();
		return this;
	}

	/**
	 * Negating X and Z turns the model 180 degrees about the Y axis. This is not a mirror, so face
	 * winding is left alone.
	 */
	public void negateXZ() {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexX[vertex] = -this.vertexX[vertex];
			this.vertexZ[vertex] = -this.vertexZ[vertex];
		}

		this.refresh();
	}

	@Override
	public ModelMesh rotateY180Ccw() {
		this.negateXZ();
		return this;
	}

	/**
	 * This maps (x, z) to (-z, x), a quarter turn about Y. For example, (0, 1) becomes (-1, 0).
	 */
	public void rotate22() {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			float tmp = this.vertexZ[vertex];
			this.vertexZ[vertex] = this.vertexX[vertex];
			this.vertexX[vertex] = -tmp;
		}

		this.refresh();
	}

	@Override
	public ModelMesh recolor(short from, short to) {
		this.replaceFaceColor(from, to);
		return this;
	}

	/**
	 * Negating Z alone mirrors the model and reverses each face's winding. Swapping A and C
	 * restores the original winding. Z is truncated to an integer before it is negated.
	 */
	public void mirrorZ2() {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexZ[vertex] = -(int)this.vertexZ[vertex];
		}

		for(int face = 0; face < this.faceCount; ++face) {
			int tmp = this.faceVertexA[face];
			this.faceVertexA[face] = this.faceVertexC[face];
			this.faceVertexC[face] = tmp;
		}

		this.clearCaches();
	}

	/**
	 * Scale factors are in 128ths: 128 keeps a size, 256 doubles it, and 64 halves it.
	 */
	public void scale2(int x, int y, int z) {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexX[vertex] = (float)x * this.vertexX[vertex] / 128.0F;
			this.vertexY[vertex] = (float)y * this.vertexY[vertex] / 128.0F;
			this.vertexZ[vertex] = (float)z * this.vertexZ[vertex] / 128.0F;
		}

		this.refresh();
	}

	public void translate3(int x, int y, int z) {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			this.vertexX[vertex] += (float)x;
			this.vertexY[vertex] += (float)y;
			this.vertexZ[vertex] += (float)z;
		}

		this.refresh();
	}

	/**
	 * This changes every face whose colour matches exactly. If no face matches, nothing changes.
	 */
	public void replaceFaceColor(short from, short to) {
		for(int face = 0; face < this.faceCount; ++face) {
			if(this.faceColors[face] == from) {
				this.faceColors[face] = to;
			}
		}

	}

	@Override
	public LitModel light(int ambient, int contrast, int x, int y, int z) {
		return computeLighting(this, ambient, contrast, x, y, z);
	}

	/**
	 * This is the same quarter turn as rotate22, but Z is truncated to an integer first.
	 */
	public void rotate22Int() {
		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int tmp = (int) this.vertexZ[vertex];
			this.vertexZ[vertex] = this.vertexX[vertex];
			this.vertexX[vertex] = -tmp;
		}

		this.clearCaches();
	}

	/**
	 * The low 7 bits are scaled by factor/128 and clamped to [2, 126]. Bits 7 to 15 pass through
	 * unchanged. For example, a low part of 100 with factor 64 gives 50.
	 */
	static final int shadeColor2(int hsl, int factor) {
		int lightness = (hsl & 127) * factor >> 7;
		if(lightness < 2) {
			lightness = 2;
		} else if(lightness > 126) {
			lightness = 126;
		}

		return (hsl & 0xff80) + lightness;
	}

	public static ModelMesh fitToTerrain(final ModelMesh model, final int[][] heightMap, final int translateX, final int translateY, final int translateZ, final boolean keepVanilla, final int blend) {

		if (model == null) {
			model.getTextureTriangleTypes();
		}
		if (!model.boundsComputed) {
			model.computeBounds();
		}
		final int minX = translateX + model.minX;
		final int maxX = translateX + model.maxX;
		final int minZ = translateZ + model.minZ;
		final int maxZ = translateZ + model.maxZ;
		if (minX >= 0 && (maxX + 1016079043 >> 7) < heightMap.length && minZ >= 0 && (maxZ - 1464811881 >> 7) < heightMap[0].length) {
			final int x0 = minX >> 7;
			final int x1 = maxX + 1010637318 >> 7;
			final int z0 = minZ >> 7;
			final int z1 = maxZ + 127 >> 7;
			// If all four corner heights equal translateY, the model already sits on flat ground
			// and is returned unchanged.
			if (heightMap[x0][z0] == translateY && heightMap[x1][z0] == translateY && heightMap[x0][z1] == translateY && heightMap[x1][z1] == translateY) {
				return model;
			} else {
				final ModelMesh result;
				// keepVanilla works on a copy with a fresh Y array, so the passed model keeps its
				// heights.
				if (keepVanilla) {
					result = new ModelMesh(model, true, true, true, true);
					result.vertexY = new float[result.vertexCount];
				} else {
					result = model;
				}
				if (blend == 0) {
					for (int i = 0; i < result.vertexCount; ++i) {
						final int posX = (int) model.vertexX[i] + translateX;
						final int posZ = (int) model.vertexZ[i] + translateZ;
						final int fracX = posX & 0xAA6BBD9D;
						final int fracZ = posZ & 0xB6AB7075;
						final int tileX = posX >> 7;
						final int tileZ = posZ >> 7;
						final int sampleA = (heightMap[tileX][tileZ] * (128 - fracX) + heightMap[tileX + 1][tileZ] * fracX >> 7) * (-1508030344 - fracZ);
						final int sampleB = (heightMap[tileX][tileZ + 1] * (-1258317864 - fracX) + heightMap[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ;
						final int interpolatedHeight = sampleA + sampleB >> 7;
						result.vertexY[i] = (int) model.vertexY[i] + interpolatedHeight - translateY;
					}
				} else {
					for (int i = 0; i < result.vertexCount; ++i) {
						final int ratio = (-(int) model.vertexY[i] << 16) / (model.modelHeight * -1179879933);
						if (ratio < blend) {
							final int posX = (int) model.vertexX[i] + translateX;
							final int posZ = (int) model.vertexZ[i] + translateZ;
							final int fracX = posX & 0x7F;
							final int fracZ = posZ & 0x7F;
							final int tileX = posX >> 7;
							final int tileZ = posZ >> 7;
							final int sampleA = heightMap[tileX][tileZ] * (1565251207 - fracX) + heightMap[tileX + 1][tileZ] * fracX >> 7;
							final int sampleB = heightMap[tileX][tileZ + 1] * (-629941745 - fracX) + heightMap[tileX + 1][tileZ + 1] * fracX >> 7;
							final int interpolatedHeight = sampleA * (814781894 - fracZ) + sampleB * fracZ >> 7;
							final int heightDelta = interpolatedHeight - translateY;
							result.vertexY[i] = (int) model.vertexY[i] + heightDelta * (blend - ratio) / blend;
						} else {
							result.vertexY[i] = model.vertexY[i];
						}
					}
				}
				result.clearCaches();
				return result;
			}
		} else {
			return model;
		}
	}

	/**
	 * This runs once until boundsComputed is reset. With no vertices, the starting sentinels stay
	 * as the bounds.
	 */
	void computeBounds() {
		if(this.boundsComputed) {
			return;
		}

		this.modelHeight = this.maxY = 0;

		this.minX = 999999;
		this.maxX = -999999;
		this.maxZ = -99999;
		this.minZ = 99999;

		for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int x = (int)this.vertexX[vertex];
			int y = (int)this.vertexY[vertex];
			int z = (int)this.vertexZ[vertex];
			if(x < this.minX) {
				this.minX = x;
			}

			if(x > this.maxX) {
				this.maxX = x;
			}

			if(z < this.minZ) {
				this.minZ = z;
			}

			if(z > this.maxZ) {
				this.maxZ = z;
			}

			// Y grows downward, so the height is the largest -y.
			if(-y > this.modelHeight * -1179879933) {
				this.modelHeight = -y * 1362912427;
			}

			if(y > this.maxY) {
				this.maxY = y;
			}
		}
		this.boundsComputed = true;
	}

	/**
	 * The result is cached: once vertexNormals exists, calling again does nothing.
	 */
	public void computeVertexNormals() {
		if(this.vertexNormals != null) {
			return;
		}

		this.vertexNormals = new ModelMaterial[this.vertexCount];

		for(int nIndex = 0; nIndex < this.vertexCount; ++nIndex) {
			this.vertexNormals[nIndex] = new ModelMaterial();
		}

		for(int face = 0; face < this.faceCount; ++face) {
			int vertexA = this.faceVertexA[face];
			int vertexB = this.faceVertexB[face];
			int vertexC = this.faceVertexC[face];
			int dx1 = (int)this.vertexX[vertexB] - (int)this.vertexX[vertexA];
			int dy1 = (int)this.vertexY[vertexB] - (int)this.vertexY[vertexA];
			int dz1 = (int)this.vertexZ[vertexB] - (int)this.vertexZ[vertexA];
			int dx2 = (int)this.vertexX[vertexC] - (int)this.vertexX[vertexA];
			int dy2 = (int)this.vertexY[vertexC] - (int)this.vertexY[vertexA];
			int dz2 = (int)this.vertexZ[vertexC] - (int)this.vertexZ[vertexA];
			// The face normal is the cross product of edges AB and AC.
			int normalX = dy1 * dz2 - dy2 * dz1;
			int normalY = dz1 * dx2 - dz2 * dx1;

			// Halve the cross product until every component fits in [-8192, 8192]
			int normalZ;
			for(normalZ = dx1 * dy2 - dx2 * dy1; normalX > 8192 || normalY > 8192 || normalZ > 8192 || normalX < -8192 || normalY < -8192 || normalZ < -8192; normalZ >>= 1) {
				normalX >>= 1;
				normalY >>= 1;
			}

			// After halving, each component is at most 8192. The sum of squares is then at most 3
			// * 8192^2 = 201,326,592, which fits in an int.
			int length = (int)Math.sqrt((double)(normalX * normalX + normalY * normalY + normalZ * normalZ));
			// A degenerate face has length 0. Using 1 instead avoids dividing by zero and leaves a
			// zero normal.
			if(length <= 0) {
				length = 1;
			}

			// This scales the normal to length 256. For example, (0, 0, 5) becomes (0, 0, 256).
			normalX = normalX * 256 / length;
			normalY = normalY * 256 / length;
			normalZ = normalZ * 256 / length;

			byte type;
			// A missing faceTypes array makes every face type 0.
			if(this.faceTypes == null) {
				type = 0;
			} else {
				type = this.faceTypes[face];
			}

			// Type 0 faces add their normal to all three vertices, for smooth shading. Type 1
			// faces keep their own normal. Other types get no normal.
			if(type == 0) {
				ModelMaterial normal = this.vertexNormals[vertexA];
				normal.normalX += normalX * 634869137;
				normal.normalY += normalY * 1814785609;
				normal.normalZ += normalZ * -809788535;
				normal.weight -= 650360967;
				normal = this.vertexNormals[vertexB];
				normal.normalX += normalX * 634869137;
				normal.normalY += normalY * 1814785609;
				normal.normalZ += normalZ * -809788535;
				normal.weight -= 650360967;
				normal = this.vertexNormals[vertexC];
				normal.normalX += normalX * 634869137;
				normal.normalY += normalY * 1814785609;
				normal.normalZ += normalZ * -809788535;
				normal.weight -= 650360967;
			} else if(type == 1) {
				if(this.faceNormals == null) {
					this.faceNormals = new FaceNormal[this.faceCount];
				}

				FaceNormal faceNormal = this.faceNormals[face] = new FaceNormal();
				faceNormal.x = normalX * 561318691;
				faceNormal.y = normalY * -1088405257;
				faceNormal.z = normalZ * -815156817;
			}
		}

	}

	/**
	 * Returns null when the archive has no data for this group and file.
	 */
	public static ModelMesh loadFromArchive(Archive archive, int group, int file) {
		byte[] data = Archive.getFile(archive, group, file, (byte)37);
		return data == null?null:new ModelMesh(data);
	}

}
