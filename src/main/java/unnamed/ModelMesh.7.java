package unnamed;

import net.runelite.api.ModelData;

/**
 * Mesh decoded from one of two byte layouts. Counts come from a trailer at the end of the data,
 * and arrays for absent optional blocks stay null.
 */
public class ModelMesh extends RenderableEntity implements ModelData
{
	public float[] vertexY;
	byte[] faceAlphas;
	public float[] vertexZ;
	byte defaultAlpha;
	int[] faceVertexA;
	int[] faceVertexB;
	int[] vertexLabels;
	int[] faceVertexC;
	int vertexCount = 0;
	int[] faceLabels;
	int[][] vertexSkinIds;
	int[][] vertexSkinWeights;
	short[] texTriangleA;
	short[] texTriangleB;
	short[] texTriangleC;
	byte[] facePriorities;
	byte[] faceTextureIds;
	short[] faceColors;
	short[] faceTextures;
	byte[] faceTypes;
	int faceCount;

	int maxZ;
	int textureCount;
	public float[] vertexX;
	byte[] textureTypes;
	ModelMaterial[] materials;

	void decodeLegacy2(byte[] data)
	{
		int usesFaceTypes = 0;
		int usesFaceTextures = 0;
		// Each stream walks a different block of the same array. The loops interleave reads across
		// blocks one vertex or face at a time, so every position must be set before its loop
		// starts.
		PacketBuffer2 stream1 = new PacketBuffer2(data);
		PacketBuffer2 stream2 = new PacketBuffer2(data);
		PacketBuffer2 stream3 = new PacketBuffer2(data);
		PacketBuffer2 stream4 = new PacketBuffer2(data);
		PacketBuffer2 stream5 = new PacketBuffer2(data);
		// the header is stored in the last 23 bytes
		stream1.position = (data.length - 23) * 29699747;
		int vertices = stream1.readUnsignedShort(-414592242);
		int faces = stream1.readUnsignedShort(-1801878882);
		int texTriangles = stream1.readUnsignedByte(-125055170);
		int faceTypeFlag = stream1.readUnsignedByte(1251988883);
		int alphaFlag = stream1.readUnsignedByte(1143677075);
		int priorityFlag = stream1.readUnsignedByte(1365323478);
		int faceLabelFlag = stream1.readUnsignedByte(1379221778);
		int vertexLabelFlag = stream1.readUnsignedByte(-708860374);
		int skinFlag = stream1.readUnsignedByte(490266993);
		int xDataLength = stream1.readUnsignedShort(1016951015);
		int yDataLength = stream1.readUnsignedShort(-653450490);
		int zDataLength = stream1.readUnsignedShort(1647910911);
		int faceIndexDataLength = stream1.readUnsignedShort(-59987864);
		int vertexLabelDataLength = stream1.readUnsignedShort(-107028994);
		// start offsets of the data blocks
		int offset = 0;
		// These offsets must follow the exact block order of this layout. Moving or resizing one
		// block shifts every block after it. For 10 vertices and 4 faces with per-face alpha,
		// vertex flags start at 0, index types at 10 and alphas at 14.
		int vertexFlagsOffset = offset;
		offset += vertices;
		int faceIndexTypesOffset = offset;
		offset += faces;
		int alphaOffset = offset;
		// 255 marks per-face alpha. Any other value is itself the alpha for every face, stored in
		// defaultAlpha.
		if (alphaFlag == 255)
		{
			offset += faces;
		}

		int faceLabelsOffset = offset;
		if (faceLabelFlag == 1)
		{
			offset += faces;
		}

		int faceTypesOffset = offset;
		if (faceTypeFlag == 1)
		{
			offset += faces;
		}

		int vertexLabelsOffset = offset;
		// This block length covers both the vertex labels and the skin data. The skin loop keeps
		// reading stream5 where the label reads stopped, so the block must be sized for both.
		offset += vertexLabelDataLength;
		int prioritiesOffset = offset;
		if (priorityFlag == 1)
		{
			offset += faces;
		}

		int faceIndexDataOffset = offset;
		offset += faceIndexDataLength;
		int faceColorsOffset = offset;
		offset += faces * 2;
		int texTrianglesOffset = offset;
		offset += texTriangles * 6;
		int xDataOffset = offset;
		offset += xDataLength;
		int yDataOffset = offset;
		offset += yDataLength;
		int zDataOffset = offset;
		offset += zDataLength;
		vertexCount = vertices;
		faceCount = faces;
		textureCount = texTriangles;
		vertexX = new float[vertices];
		vertexY = new float[vertices];
		vertexZ = new float[vertices];
		faceVertexA = new int[faceCount];
		faceVertexB = new int[faceCount];
		faceVertexC = new int[faceCount];
		if (vertexLabelFlag == 1)
		{
			vertexLabels = new int[vertices];
		}

		if (faceTypeFlag == 1)
		{
			faceTypes = new byte[faceCount];
			faceTextureIds = new byte[faceCount];
			faceTextures = new short[faceCount];
		}

		if (alphaFlag == 255)
		{
			faceAlphas = new byte[faceCount];
		}
		else
		{
			defaultAlpha = (byte)alphaFlag;
		}

		if (priorityFlag == 1)
		{
			facePriorities = new byte[faceCount];
		}

		if (faceLabelFlag == 1)
		{
			faceLabels = new int[faceCount];
		}

		if (skinFlag == 1)
		{
			vertexSkinIds = new int[vertices][];
			vertexSkinWeights = new int[vertices][];
		}

		faceColors = new short[faceCount];
		if (texTriangles > 0)
		{
			texTriangleA = new short[texTriangles];
			texTriangleB = new short[texTriangles];
			texTriangleC = new short[texTriangles];
		}

		if (texTriangles > 0)
		{
			textureTypes = new byte[texTriangles];
		}

		stream1.position = vertexFlagsOffset * 29699747;
		stream2.position = xDataOffset * 29699747;
		stream3.position = yDataOffset * 29699747;
		stream4.position = zDataOffset * 29699747;
		stream5.position = vertexLabelsOffset * 29699747;
		int baseX = 0;
		int baseY = 0;
		int baseZ = 0;

		for (int vertex = 0; vertex < vertices; ++vertex)
		{
			int flags = stream1.readUnsignedByte(1155764054);
			int dx = 0;
			if ((flags & 1) != 0)
			{
				dx = stream2.readSmartOffset(-965346137);
			}

			int dy = 0;
			if ((flags & 2) != 0)
			{
				dy = stream3.readSmartOffset(1524250938);
			}

			int dz = 0;
			if ((flags & 4) != 0)
			{
				dz = stream4.readSmartOffset(1780009049);
			}

			// Each coordinate is stored as a delta from the previous vertex. A clear flag bit
			// means the axis repeats the previous value, so X deltas 5, none, -2 give 5, 5, 3.
			vertexX[vertex] = baseX + dx;
			vertexY[vertex] = baseY + dy;
			vertexZ[vertex] = baseZ + dz;
			baseX = (int)vertexX[vertex];
			baseY = (int)vertexY[vertex];
			baseZ = (int)vertexZ[vertex];
			if (vertexLabelFlag == 1)
			{
				vertexLabels[vertex] = stream5.readUnsignedByte(1298252099);
			}
		}

		if (skinFlag == 1)
		{
			for (int vertex = 0; vertex < vertices; ++vertex)
			{
				int skinCount = stream5.readUnsignedByte(1397768612);
				vertexSkinIds[vertex] = new int[skinCount];
				vertexSkinWeights[vertex] = new int[skinCount];

				for (int skin = 0; skin < skinCount; ++skin)
				{
					vertexSkinIds[vertex][skin] = stream5.readUnsignedByte(623322475);
					vertexSkinWeights[vertex][skin] = stream5.readUnsignedByte(1695534074);
				}
			}
		}

		stream1.position = faceColorsOffset * 29699747;
		stream2.position = faceTypesOffset * 29699747;
		stream3.position = alphaOffset * 29699747;
		stream4.position = prioritiesOffset * 29699747;
		stream5.position = faceLabelsOffset * 29699747;

		for (int face = 0; face < faces; ++face)
		{
			faceColors[face] = (short)stream1.readUnsignedShort(1335343036);
			if (faceTypeFlag == 1)
			{
				// Bit 0 marks face type 1. Bit 1 marks a textured face, and the bits from 2 upward
				// hold its texture triangle index.
				int typeBits = stream2.readUnsignedByte(-729605215);
				if ((typeBits & 1) == 1)
				{
					faceTypes[face] = 1;
					usesFaceTypes = 1;
				}
				else
				{
					faceTypes[face] = 0;
				}

				if ((typeBits & 2) == 2)
				{
					// the colour field holds the texture id for textured faces
					faceTextureIds[face] = (byte)(typeBits >> 2);
					faceTextures[face] = faceColors[face];
					// A textured face no longer carries a real colour, so a fixed value of 127
					// replaces it.
					faceColors[face] = 127;
					if (faceTextures[face] != -1)
					{
						usesFaceTextures = 1;
					}
				}
				else
				{
					faceTextureIds[face] = -1;
					faceTextures[face] = -1;
				}
			}

			if (alphaFlag == 255)
			{
				faceAlphas[face] = stream3.readByte(-1499946207);
			}

			if (priorityFlag == 1)
			{
				facePriorities[face] = stream4.readByte(-1805170470);
			}

			if (faceLabelFlag == 1)
			{
				faceLabels[face] = stream5.readUnsignedByte(1133592709);
			}
		}

		stream1.position = faceIndexDataOffset * 29699747;
		stream2.position = faceIndexTypesOffset * 29699747;
		int vertexA = 0;
		int vertexB = 0;
		int vertexC = 0;
		int previous = 0;

		for (int face = 0; face < faces; ++face)
		{
			// Any type other than 1 to 4 reads no delta and leaves this face at the zero indices
			// the arrays start with. It also leaves the running A, B, C and previous unchanged.
			int indexType = stream2.readUnsignedByte(805460265);
			if (indexType == 1)
			{
				// Index type 1 reads three fresh deltas, each relative to the one before it. For
				// deltas 0, 1, 1 after previous 0, the face is (0, 1, 2).
				vertexA = stream1.readSmartOffset(-748749912) + previous;
				vertexB = stream1.readSmartOffset(-1344827581) + vertexA;
				vertexC = stream1.readSmartOffset(-439591769) + vertexB;
				previous = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}

			if (indexType == 2)
			{
				// Index type 2 keeps A, shifts the old C into B and reads one new C. After (0, 1,
				// 2), a delta of 1 gives (0, 2, 3), a strip that shares an edge with the last
				// face.
				vertexB = vertexC;
				vertexC = stream1.readSmartOffset(1088840411) + previous;
				previous = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}

			if (indexType == 3)
			{
				// Index type 3 keeps B and moves the old C into A, a fan around B.
				vertexA = vertexC;
				vertexC = stream1.readSmartOffset(-1867374013) + previous;
				previous = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}

			if (indexType == 4)
			{
				// Index type 4 swaps A and B before reading the new C, which flips the winding of
				// the shared edge.
				int swap = vertexA;
				vertexA = vertexB;
				vertexB = swap;
				vertexC = stream1.readSmartOffset(1039137770) + previous;
				previous = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
		}

		stream1.position = texTrianglesOffset * 29699747;

		for (int texture = 0; texture < texTriangles; ++texture)
		{
			// This layout has no texture types, so every texture triangle is type 0.
			textureTypes[texture] = 0;
			texTriangleA[texture] = (short)stream1.readUnsignedShort(-653197297);
			texTriangleB[texture] = (short)stream1.readUnsignedShort(-836967455);
			texTriangleC[texture] = (short)stream1.readUnsignedShort(-1187214866);
		}

		if (faceTextureIds != null)
		{
			int keepTextureIds = 0;

			for (int face = 0; face < faces; ++face)
			{
				// Masking turns the stored -1 into 255, which means the face has no texture
				// triangle.
				int textureId = faceTextureIds[face] & 255;
				if (textureId != 255)
				{
					// a texture triangle matching the face itself is implied and dropped
					if ((texTriangleA[textureId] & '\uffff') == faceVertexA[face] && (texTriangleB[textureId] & '\uffff') == faceVertexB[face] && (texTriangleC[textureId] & '\uffff') == faceVertexC[face])
					{
						faceTextureIds[face] = -1;
					}
					else
					{
						keepTextureIds = 1;
					}
				}
			}

			// If every textured face used its own vertices, per-face texture ids carry nothing,
			// and null tells later code to use the face vertices.
			if (keepTextureIds == 0)
			{
				faceTextureIds = null;
			}
		}

		// Optional arrays that ended up holding nothing are dropped to null, so null is the single
		// "absent" signal for readers.
		if (usesFaceTextures == 0)
		{
			faceTextures = null;
		}

		if (usesFaceTypes == 0)
		{
			faceTypes = null;
		}

	}

	void decodeCurrent(byte[] data)
	{
		PacketBuffer2 stream1 = new PacketBuffer2(data);
		PacketBuffer2 stream2 = new PacketBuffer2(data);
		PacketBuffer2 stream3 = new PacketBuffer2(data);
		PacketBuffer2 stream4 = new PacketBuffer2(data);
		PacketBuffer2 stream5 = new PacketBuffer2(data);
		PacketBuffer2 stream6 = new PacketBuffer2(data);
		PacketBuffer2 stream7 = new PacketBuffer2(data);
		// the header is stored in the last 23 bytes
		stream1.position = (data.length - 23) * 818396018;
		int vertices = stream1.readUnsignedShort(1613700941);
		int faces = stream1.readUnsignedShort(-1117126315);
		int texTriangles = stream1.readUnsignedByte(-482987919);
		int faceTypeFlag = stream1.readUnsignedByte(1285057631);
		int alphaFlag = stream1.readUnsignedByte(2005856378);
		int priorityFlag = stream1.readUnsignedByte(633985553);
		int faceLabelFlag = stream1.readUnsignedByte(2043450258);
		int faceTextureFlag = stream1.readUnsignedByte(1774621948);
		int vertexLabelFlag = stream1.readUnsignedByte(2112814161);
		int xDataLength = stream1.readUnsignedShort(-1735894452);
		int yDataLength = stream1.readUnsignedShort(-268049800);
		int zDataLength = stream1.readUnsignedShort(-880955850);
		int faceIndexDataLength = stream1.readUnsignedShort(-126448228);
		int texCoordDataLength = stream1.readUnsignedShort(-236827702);
		int simpleTexCount = 0;
		int complexTexCount = 0;
		int typeTwoTexCount = 0;
		// Texture types come first in the data, one byte per texture triangle. Their counts size
		// the texture blocks near the end, so they must be read before any offset is computed.
		if (texTriangles > 0)
		{
			textureTypes = new byte[texTriangles];
			stream1.position = 0;

			for (int texture = 0; texture < texTriangles; ++texture)
			{
				byte type = textureTypes[texture] = stream1.readByte(-1620223779);
				if (type == 0)
				{
					++simpleTexCount;
				}

				// Types 1 to 3 each take space in every complex block, and type 2 takes two more
				// bytes in the last one.
				if (type >= 1 && type <= 3)
				{
					++complexTexCount;
				}

				if (type == 2)
				{
					++typeTwoTexCount;
				}
			}
		}

		// start offsets of the data blocks, after the texture types
		int offset = texTriangles;
		int vertexFlagsOffset = offset;
		offset += vertices;
		int faceTypesOffset = offset;
		if (faceTypeFlag == 1)
		{
			offset += faces;
		}

		int faceIndexTypesOffset = offset;
		offset += faces;
		int alphaOffset = offset;
		if (alphaFlag == 255)
		{
			offset += faces;
		}

		int faceLabelsOffset = offset;
		if (faceLabelFlag == 1)
		{
			offset += faces;
		}

		int vertexLabelsOffset = offset;
		if (vertexLabelFlag == 1)
		{
			offset += vertices;
		}

		int prioritiesOffset = offset;
		if (priorityFlag == 1)
		{
			offset += faces;
		}

		int faceIndexDataOffset = offset;
		offset += faceIndexDataLength;
		int faceTexturesOffset = offset;
		if (faceTextureFlag == 1)
		{
			offset += faces * 2;
		}

		int texCoordsOffset = offset;
		offset += texCoordDataLength;
		int faceColorsOffset = offset;
		offset += faces * 2;
		int xDataOffset = offset;
		offset += xDataLength;
		int yDataOffset = offset;
		offset += yDataLength;
		int zDataOffset = offset;
		offset += zDataLength;
		int simpleTexOffset = offset;
		offset += simpleTexCount * 6;
		int complexTexOffset = offset;
		offset += complexTexCount * 6;
		int complexTexOffset2 = offset;
		offset += complexTexCount * 6;
		int complexTexOffset3 = offset;
		offset += complexTexCount * 2;
		int complexTexOffset4 = offset;
		offset += complexTexCount;
		int complexTexOffset5 = offset;
		offset += complexTexCount * 2 + typeTwoTexCount * 2;
		int extrasOffset = offset;
		vertexCount = vertices;
		faceCount = faces;
		textureCount = texTriangles;
		vertexX = new float[vertices];
		vertexY = new float[vertices];
		vertexZ = new float[vertices];
		faceVertexA = new int[faces];
		faceVertexB = new int[faces];
		faceVertexC = new int[faces];
		if (vertexLabelFlag == 1)
		{
			vertexLabels = new int[vertices];
		}

		if (faceTypeFlag == 1)
		{
			faceTypes = new byte[faces];
		}

		if (alphaFlag == 255)
		{
			faceAlphas = new byte[faces];
		}
		else
		{
			defaultAlpha = (byte)alphaFlag;
		}

		if (priorityFlag == 1)
		{
			facePriorities = new byte[faces];
		}

		if (faceLabelFlag == 1)
		{
			faceLabels = new int[faces];
		}

		if (faceTextureFlag == 1)
		{
			faceTextures = new short[faces];
		}

		// Per-face texture ids exist only when faces are textured and there are texture triangles
		// to point at.
		if (faceTextureFlag == 1 && texTriangles > 0)
		{
			faceTextureIds = new byte[faces];
		}

		faceColors = new short[faces];
		if (texTriangles > 0)
		{
			texTriangleA = new short[texTriangles];
			texTriangleB = new short[texTriangles];
			texTriangleC = new short[texTriangles];
		}

		stream1.position = vertexFlagsOffset * 29699747;
		stream2.position = xDataOffset * -110829395;
		stream3.position = yDataOffset * 1425437340;
		stream4.position = zDataOffset * -852088188;
		stream5.position = vertexLabelsOffset * -1455693905;
		int baseX = 0;
		int baseY = 0;
		int baseZ = 0;

		for (int vertex = 0; vertex < vertices; ++vertex)
		{
			int flags = stream1.readUnsignedByte(1513367566);
			int dx = 0;
			if ((flags & 1) != 0)
			{
				dx = stream2.readSmartOffset(-521455832);
			}

			int dy = 0;
			if ((flags & 2) != 0)
			{
				dy = stream3.readSmartOffset(-1946583812);
			}

			int dz = 0;
			if ((flags & 4) != 0)
			{
				dz = stream4.readSmartOffset(1444961512);
			}

			vertexX[vertex] = baseX + dx;
			vertexY[vertex] = baseY + dy;
			vertexZ[vertex] = baseZ + dz;
			baseX = (int)vertexX[vertex];
			baseY = (int)vertexY[vertex];
			baseZ = (int)vertexZ[vertex];
			if (vertexLabelFlag == 1)
			{
				vertexLabels[vertex] = stream5.readUnsignedByte(1149251303);
			}
		}

		stream1.position = faceColorsOffset * 29699747;
		stream2.position = faceTypesOffset * 29699747;
		stream3.position = alphaOffset * 907628895;
		stream4.position = prioritiesOffset * 682410558;
		stream5.position = faceLabelsOffset * 29699747;
		stream6.position = faceTexturesOffset * 1941827574;
		stream7.position = texCoordsOffset * 222474576;

		for (int face = 0; face < faces; ++face)
		{
			faceColors[face] = (short)stream1.readUnsignedShort(20471223);
			if (faceTypeFlag == 1)
			{
				faceTypes[face] = stream2.readByte(-1375285473);
			}

			if (alphaFlag == 255)
			{
				faceAlphas[face] = stream3.readByte(-1374902012);
			}

			if (priorityFlag == 1)
			{
				facePriorities[face] = stream4.readByte(-2133960594);
			}

			if (faceLabelFlag == 1)
			{
				faceLabels[face] = stream5.readUnsignedByte(353081761);
			}

			if (faceTextureFlag == 1)
			{
				// Texture ids are stored plus one, so a stored 0 becomes -1, meaning untextured.
				faceTextures[face] = (short)(stream6.readUnsignedShort(673917177) - 1);
			}

			// faceTextureIds is only allocated when faceTextures is too, so this check also guards
			// the faceTextures read. Untextured faces consume no byte from the texture coordinate
			// block.
			if (faceTextureIds != null && faceTextures[face] != -1)
			{
				// Also stored plus one. Faces skipped here keep the id 0 the array starts with.
				faceTextureIds[face] = (byte)(stream7.readUnsignedByte(5745786) - 1);
			}
		}

		stream1.position = faceIndexDataOffset * 29699747;
		stream2.position = faceIndexTypesOffset * 1594537354;
		int vertexA = 0;
		int vertexB = 0;
		int vertexC = 0;
		int previous = 0;

		for (int face = 0; face < faces; ++face)
		{
			int indexType = stream2.readUnsignedByte(1200929087);
			if (indexType == 1)
			{
				vertexA = stream1.readSmartOffset(-1241354183) + previous;
				vertexB = stream1.readSmartOffset(1440703740) + vertexA;
				vertexC = stream1.readSmartOffset(-219554554) + vertexB;
				previous = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}

			if (indexType == 2)
			{
				vertexB = vertexC;
				vertexC = stream1.readSmartOffset(1478906438) + previous;
				previous = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}

			if (indexType == 3)
			{
				vertexA = vertexC;
				vertexC = stream1.readSmartOffset(-936260622) + previous;
				previous = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}

			if (indexType == 4)
			{
				int swap = vertexA;
				vertexA = vertexB;
				vertexB = swap;
				vertexC = stream1.readSmartOffset(-1748620990) + previous;
				previous = vertexC;
				faceVertexA[face] = vertexA;
				faceVertexB[face] = vertexB;
				faceVertexC[face] = vertexC;
			}
		}

		stream1.position = simpleTexOffset * 301808757;
		stream2.position = complexTexOffset * 29699747;
		stream3.position = complexTexOffset2 * 29699747;
		stream4.position = complexTexOffset3 * 354967278;
		stream5.position = complexTexOffset4 * 29699747;
		stream6.position = complexTexOffset5 * 29699747;

		for (int texture = 0; texture < texTriangles; ++texture)
		{
			if ((textureTypes[texture] & 0x2560411e) == 0)
			{
				texTriangleA[texture] = (short)stream1.readUnsignedShort(758500388);
				texTriangleB[texture] = (short)stream1.readUnsignedShort(1434942341);
				texTriangleC[texture] = (short)stream1.readUnsignedShort(1268471211);
			}
		}

		stream1.position = extrasOffset * 29699747;
		if (stream1.readUnsignedByte(351685513) != 0)
		{
			// the extra block is read and skipped
			new ModelExtras();
			stream1.readUnsignedShort(1522289797);
			stream1.readUnsignedShort(967483541);
			stream1.readUnsignedShort(-147081991);
			stream1.readInt((byte) 23);
		}
	}
}
