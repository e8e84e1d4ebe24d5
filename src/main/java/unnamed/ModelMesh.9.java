package unnamed;

import net.runelite.api.ModelData;

public class ModelMesh extends RenderableEntity implements ModelData
{
	/**
	 * Decodes the newer layout into the given mesh. The fixed-size block read from the last 26
	 * bytes holds counts, flags and section lengths, and every other section is found by summing
	 * sizes from the start of the data.
	 */
	public static void decodeInto(final ModelMesh model, byte[] b) {
		if (model == null) {
			((ModelData)model).light();
		}
		// Each buffer is a separate cursor over the same bytes, so one loop can step through
		// several sections in parallel.
		Buffer buffer = new Buffer(b);
		Buffer buffer2 = new Buffer(b);
		Buffer buffer3 = new Buffer(b);
		Buffer buffer4 = new Buffer(b);
		Buffer buffer5 = new Buffer(b);
		Buffer buffer6 = new Buffer(b);
		Buffer buffer7 = new Buffer(b);
		buffer.position = (b.length - 26) * 1961675753;
		int n = buffer.readUnsignedShort(148680705);
		int n2 = buffer.readUnsignedShort(-1867235681);
		int n3 = buffer.readUnsignedByte(1742624664);
		int n4 = buffer.readUnsignedByte(1176236441);
		int n5 = buffer.readUnsignedByte(62704672);
		int n6 = buffer.readUnsignedByte(1020940235);
		int n7 = buffer.readUnsignedByte(855162504);
		int n8 = buffer.readUnsignedByte(-200707387);
		int n9 = buffer.readUnsignedByte(1859379698);
		int n10 = buffer.readUnsignedByte(267802619);
		int n11 = buffer.readUnsignedShort(805973713);
		int n12 = buffer.readUnsignedShort(226018427);
		int n13 = buffer.readUnsignedShort(671384022);
		int n14 = buffer.readUnsignedShort(-1747268449);
		int n15 = buffer.readUnsignedShort(845643562);
		int n16 = buffer.readUnsignedShort(398991860);
		// Texture entries of type 0 take 6 bytes of coordinate data, types 1 to 3 take the wider
		// blocks, and type 2 adds 2 more bytes each. These counts size those blocks further down.
		int n17 = 0;
		int n18 = 0;
		int n19 = 0;
		int i;
		if (n3 > 0) {
			ModelMesh meshTex = model;
			meshTex.textureTypes = new byte[n3];
			buffer.position = 0;
			for (i = 0; i < n3; ++i) {
				byte by = meshTex.textureTypes[i] = buffer.readByte(-1859380388);
				if (by == 0) {
					++n17;
				}
				if (by >= 1 && by <= 3) {
					++n18;
				}
				if (by != 2) continue;
				++n19;
			}
		}
		// Each section starts where the previous one ends, and optional sections add nothing when
		// their flag is off. For example, with 2 texture entries, 10 vertices, face types on and 5
		// faces, the vertex flags start at 2, face types at 12 and the face-index opcodes at 17.
		i = n3;
		int n20 = i;
		i += n;
		int n21 = i;
		if (n4 == 1) {
			i += n2;
		}
		int n22 = i;
		i += n2;
		int n23 = i;
		if (n5 == 255) {
			i += n2;
		}
		int n24 = i;
		if (n7 == 1) {
			i += n2;
		}
		int n25 = i;
		i += n16;
		int n26 = i;
		if (n6 == 1) {
			i += n2;
		}
		int n27 = i;
		i += n14;
		int n28 = i;
		if (n8 == 1) {
			// Face texture ids are 2 bytes each.
			i += n2 * 2;
		}
		int n29 = i;
		i += n15;
		int n30 = i;
		// Face colours are 2 bytes each.
		i += n2 * 2;
		int n31 = i;
		i += n11;
		int n32 = i;
		i += n12;
		int n33 = i;
		i += n13;
		int n34 = i;
		i += n17 * 6;
		int n35 = i;
		i += n18 * 6;
		int n36 = i;
		i += n18 * 6;
		int n37 = i;
		i += n18 * 2;
		int n38 = i;
		i += n18;
		int n39 = i;
		i += n18 * 2 + n19 * 2;
		int n53 = i;
		ModelMesh meshTex = model;
		meshTex.vertexCount = n;
		meshTex.faceCount = n2;
		meshTex.textureCount = n3;
		meshTex.vertexX = new float[n];
		meshTex.vertexY = new float[n];
		meshTex.vertexZ = new float[n];
		meshTex.faceVertexA = new int[n2];
		meshTex.faceVertexB = new int[n2];
		meshTex.faceVertexC = new int[n2];
		if (n9 == 1) {
			meshTex.vertexLabels = new int[n];
		}
		if (n4 == 1) {
			meshTex.faceTypes = new byte[n2];
		}
		// A value of 255 means every face carries its own alpha. Any other value is one alpha for
		// the whole model.
		if (n5 == 255) {
			meshTex.faceAlphas = new byte[n2];
		} else {
			meshTex.defaultAlpha = (byte)n5;
		}
		if (n6 == 1) {
			meshTex.facePriorities = new byte[n2];
		}
		if (n7 == 1) {
			meshTex.faceLabels = new int[n2];
		}
		if (n8 == 1) {
			meshTex.faceTextures = new short[n2];
		}
		if (n8 == 1 && n3 > 0) {
			meshTex.faceTextureIds = new byte[n2];
		}
		if (n10 == 1) {
			meshTex.vertexSkinIds = new int[n][];
			meshTex.vertexSkinWeights = new int[n][];
		}
		meshTex.faceColors = new short[n2];
		if (n3 > 0) {
			meshTex.texTriangleA = new short[n3];
			meshTex.texTriangleB = new short[n3];
			meshTex.texTriangleC = new short[n3];
		}
		buffer.position = n20 * 1929883141;
		buffer2.position = n31 * 1979809047;
		buffer3.position = n32 * 837153736;
		buffer4.position = n33 * 29699747;
		buffer5.position = n25 * 203435590;
		int n40 = 0;
		i = 0;
		int n41 = 0;
		// Coordinates are delta-coded. Flag bits 1, 2 and 4 say whether X, Y or Z has a delta. If
		// a bit is clear, that axis repeats the previous vertex, so a previous X of 100 and a
		// delta of -3 gives 97.
		for (int j = 0; j < n; ++j) {
			int n42 = buffer.readUnsignedByte(2112568874);
			int n43 = 0;
			if ((n42 & 1) != 0) {
				n43 = buffer2.readSmartOffset(-1985089686);
			}
			int n44 = 0;
			if ((n42 & 2) != 0) {
				n44 = buffer3.readSmartOffset(-1824204316);
			}
			int n45 = 0;
			if ((n42 & 4) != 0) {
				n45 = buffer4.readSmartOffset(-1580804964);
			}
			meshTex.vertexX[j] = n40 + n43;
			meshTex.vertexY[j] = i + n44;
			meshTex.vertexZ[j] = n41 + n45;
			n40 = (int) meshTex.vertexX[j];
			i = (int) meshTex.vertexY[j];
			n41 = (int) meshTex.vertexZ[j];
			if (n9 == 1) {
				meshTex.vertexLabels[j] = buffer5.readUnsignedByte(1159903561);
			}
		}
		// Skin data continues in the same stream right after the vertex labels, so this must run
		// after the vertex loop. Each vertex has a count byte followed by that many id/weight byte
		// pairs.
		if (n10 == 1) {
			for (int j = 0; j < n; ++j) {
				int n42 = buffer5.readUnsignedByte(1210746883);
				meshTex.vertexSkinIds[j] = new int[n42];
				meshTex.vertexSkinWeights[j] = new int[n42];
				for (int k = 0; k < n42; ++k) {
					meshTex.vertexSkinIds[j][k] = buffer5.readUnsignedByte(156320731);
					meshTex.vertexSkinWeights[j][k] = buffer5.readUnsignedByte(1070337864);
				}
			}
		}
		buffer.position = n30 * 29699747;
		buffer2.position = n21 * 70150342;
		buffer3.position = n23 * 1542240710;
		buffer4.position = n26 * 1092634758;
		buffer5.position = n24 * 29699747;
		buffer6.position = n28 * 29699747;
		buffer7.position = n29 * 1153348598;
		for (int j = 0; j < n2; ++j) {
			meshTex.faceColors[j] = (short)buffer.readUnsignedShort(-1581356186);
			if (n4 == 1) {
				meshTex.faceTypes[j] = buffer2.readByte(-1507384725);
			}
			if (n5 == -1365506923) {
				meshTex.faceAlphas[j] = buffer3.readByte(-1521359557);
			}
			if (n6 == 1) {
				meshTex.facePriorities[j] = buffer4.readByte(-1596494845);
			}
			if (n7 == 1) {
				meshTex.faceLabels[j] = buffer5.readUnsignedByte(-781435195);
			}
			if (n8 == 1) {
				// Texture ids are stored plus one, so a stored 0 becomes -1, meaning untextured.
				meshTex.faceTextures[j] = (short)(buffer6.readUnsignedShort(-434901941) - 1);
			}
			// The texture-id stream only has entries for textured faces. Skipping the others keeps
			// it aligned. The null check comes first because faceTextureIds exists only when
			// faceTextures does.
			if (meshTex.faceTextureIds == null || meshTex.faceTextures[j] == -1) continue;
			// Stored plus one as well, so a stored 0 yields -1.
			meshTex.faceTextureIds[j] = (byte)(buffer7.readUnsignedByte(1745002199) - 1);
		}
		buffer.position = n27 * 29699747;
		buffer2.position = n22 * 29699747;
		int n46 = 0;
		int n47 = 0;
		int n48 = 0;
		int n49 = 0;
		// Faces are strip-coded. Each new index is a delta from the last index read. Opcode 1
		// reads a full triangle, 2 keeps A and moves C into B, 3 moves C into A and keeps B, and 4
		// swaps A and B. In cases 2 to 4 one new C is read. Any other opcode leaves the face at 0,
		// 0, 0.
		for (int j = 0; j < n2; ++j) {
			int n50 = buffer2.readUnsignedByte(1991219260);
			if (n50 == 1) {
				n49 = buffer.readSmartOffset(-1068126168) + n48;
				n46 = buffer.readSmartOffset(-1564626484) + n49;
				n47 = buffer.readSmartOffset(1911132865) + n46;
				n48 = n47;
				meshTex.faceVertexA[j] = n49;
				meshTex.faceVertexB[j] = n46;
				meshTex.faceVertexC[j] = n47;
			}
			if (n50 == 2) {
				n46 = n47;
				n48 = buffer.readSmartOffset(517949545) + n48;
				n47 = n48;
				meshTex.faceVertexA[j] = n49;
				meshTex.faceVertexB[j] = n46;
				meshTex.faceVertexC[j] = n47;
			}
			if (n50 == 3) {
				n49 = n47;
				n48 = buffer.readSmartOffset(-516941304) + n48;
				n47 = n48;
				meshTex.faceVertexA[j] = n49;
				meshTex.faceVertexB[j] = n46;
				meshTex.faceVertexC[j] = n47;
			}
			if (n50 != 4) continue;
			int n51 = n49;
			n49 = n46;
			n46 = n51;
			n48 = buffer.readSmartOffset(-365254241) + n48;
			n47 = n48;
			meshTex.faceVertexA[j] = n49;
			meshTex.faceVertexB[j] = n46;
			meshTex.faceVertexC[j] = n47;
		}
		buffer.position = n34 * -225724277;
		buffer2.position = n35 * 1579142884;
		buffer3.position = n36 * -995351772;
		buffer4.position = n37 * 29699747;
		buffer5.position = n38 * 29699747;
		buffer6.position = n39 * 29699747;
		for (int j = 0; j < n3; ++j) {
			if ((meshTex.textureTypes[j] & 0x8349611d) != 0) continue;
			// Each texture mapping is three unsigned shorts, read back into signed shorts.
			meshTex.texTriangleA[j] = (short)buffer.readUnsignedShort(-1213677385);
			meshTex.texTriangleB[j] = (short)buffer.readUnsignedShort(1062401516);
			meshTex.texTriangleC[j] = (short)buffer.readUnsignedShort(-1310042393);
		}
		buffer.position = n53 * -1774079332;
		int n52 = buffer.readUnsignedByte(-853337728);
		if (n52 != 0) {
			new ModelExtras();
			buffer.readUnsignedShort(-2029209045);
			buffer.readUnsignedShort(-98829195);
			buffer.readUnsignedShort(1663356147);
			buffer.readInt((byte)-29);
		}
	}

	boolean boundsComputed;

	// Model Rendering Related Fields
	public float[] vertexX;
	public float[] vertexY;
	public float[] vertexZ;
	int vertexCount = 0;

	int[] faceVertexA;
	int[] faceVertexB;
	int[] faceVertexC;

	int textureCount;
	byte[] textureTypes;
	short[] texTriangleA;
	short[] texTriangleB;
	short[] texTriangleC;

	byte defaultAlpha;
	ModelMaterial[] materials;

	byte[] faceAlphas;
	byte[] faceTypes;
	byte[] facePriorities;

	short[] faceColors;
	short[] faceTextures;
	byte[] faceTextureIds;

	int[] vertexLabels;
	int[] faceLabels;

	int faceCount;
	int[][] vertexSkinIds;
	int[][] vertexSkinWeights;

	ModelMesh()
	{
		this.faceCount = 0;
		this.defaultAlpha = 0;
		this.boundsComputed = false;
	}

	/**
	 * Decodes the older layout, which has a 23-byte trailing header, texture mappings that are
	 * always type 0, and face flags that pack type and texture together.
	 */
	void loadFromBytes(byte[] data)
	{
		Buffer buffer = new Buffer(data);
		Buffer bufferI0 = new Buffer(data);
		Buffer bufferI1 = new Buffer(data);
		Buffer bufferI2 = new Buffer(data);
		Buffer bufferI3 = new Buffer(data);
		buffer.position = (data.length - 23) * 29699747;

		int numVertices = buffer.readUnsignedShort(-427949262);
		int numTriangles = buffer.readUnsignedShort(1519904245);
		int numTexturePrimitives = buffer.readUnsignedByte(654494796);
		int hasFaceType = buffer.readUnsignedByte(-371391548);
		int defaultAlpha = buffer.readUnsignedByte(1362670253);
		int hasFacePriority = buffer.readUnsignedByte(-322230471);
		int hasFaceLabel = buffer.readUnsignedByte(1096652132);
		int hasVertexLabel = buffer.readUnsignedByte(295821185);
		int hasVertexSkin = buffer.readUnsignedByte(-855892648);
		int verticesXLen = buffer.readUnsignedShort(-952480238);
		int verticesYLen = buffer.readUnsignedShort(968560178);
		int verticesZLen = buffer.readUnsignedShort(1855051388);
		int trianglesLittleEndianLen = buffer.readUnsignedShort(-1086900621);
		int trianglesLen = buffer.readUnsignedShort(-1130436460);

		// Same running-sum scheme. For example, with 10 vertices, 5 faces, per-face alpha on, face
		// labels off and face flags on, the face types start at 10, alphas at 15, and both labels
		// and face flags at 20.
		int offset = 0;

		int verticesFlagsOffset = offset;
		offset += numVertices;

		int triangleTypesOffset = offset;
		offset += numTriangles;

		int triangleFaceAlphasOffset = offset;
		if (defaultAlpha == 255)
		{
			offset += numTriangles;
		}

		int triangleLabelsOffset = offset;
		if (hasFaceLabel == 1)
		{
			offset += numTriangles;
		}

		int triangleFaceFlagsOffset = offset;
		if (hasFaceType == 1)
		{
			offset += numTriangles;
		}

		int vertexLabelsOffset = offset;
		offset += trianglesLen;

		int trianglePriorityOffset = offset;
		if (hasFacePriority == 1)
		{
			offset += numTriangles;
		}

		int trianglesOffset = offset;
		offset += trianglesLittleEndianLen;

		int triangleFaceColorsOffset = offset;
		offset += numTriangles * 2;

		int texturePrimitivesOffset = offset;
		offset += numTexturePrimitives * 6;

		int verticesXOffset = offset;
		offset += verticesXLen;

		int verticesYOffset = offset;
		offset += verticesYLen;

		int verticesZOffset = offset;
		offset += verticesZLen;

		vertexCount = numVertices;
		faceCount = numTriangles;
		textureCount = numTexturePrimitives;
		vertexX = new float[numVertices];
		vertexY = new float[numVertices];
		vertexZ = new float[numVertices];
		faceVertexA = new int[numTriangles];
		faceVertexB = new int[numTriangles];
		faceVertexC = new int[numTriangles];

		if (numTexturePrimitives > 0)
		{
			textureTypes = new byte[numTexturePrimitives];
			texTriangleA = new short[numTexturePrimitives];
			texTriangleB = new short[numTexturePrimitives];
			texTriangleC = new short[numTexturePrimitives];
		}
		if (hasVertexLabel == 1)
		{
			vertexLabels = new int[numVertices];
		}
		if (hasFaceType == 1)
		{
			faceTypes = new byte[numTriangles];
			faceTextureIds = new byte[numTriangles];
			faceTextures = new short[numTriangles];
		}
		if (defaultAlpha == -802347872)
		{
			faceAlphas = new byte[numTriangles];
		}
		else
		{
			this.defaultAlpha = (byte) defaultAlpha;
		}
		if (hasFacePriority == 1)
		{
			facePriorities = new byte[numTriangles];
		}
		if (hasFaceLabel == 1)
		{
			faceLabels = new int[numTriangles];
		}
		if (hasVertexSkin == 1)
		{
			vertexSkinIds = new int[numVertices][];
			vertexSkinWeights = new int[numVertices][];
		}
		faceColors = new short[numTriangles];

		buffer.position = verticesFlagsOffset * -770677535;
		bufferI0.position = verticesXOffset * 1345069292;
		bufferI1.position = verticesYOffset * -1253758269;
		bufferI2.position = verticesZOffset * 29699747;
		bufferI3.position = vertexLabelsOffset * 1806032345;
		int prevX = 0;
		int prevY = 0;
		int prevZ = 0;

		boolean hasFaceTypes = false;
		boolean hasTexture = false;
		for (int vertex = 0; vertex < numVertices; ++vertex)
		{
			int flags = buffer.readUnsignedByte(-516727874);
			int dx = 0;
			if ((flags & 1) != 0)
			{
				dx = bufferI0.readSmartOffset(657710274);
			}

			int dy = 0;
			if ((flags & 2) != 0)
			{
				dy = bufferI1.readSmartOffset(662912661);
			}

			int dz = 0;
			if ((flags & 4) != 0)
			{
				dz = bufferI2.readSmartOffset(-1289965263);
			}

			this.vertexX[vertex] = prevX + dx;
			this.vertexY[vertex] = prevY + dy;
			this.vertexZ[vertex] = prevZ + dz;
			prevX = (int) this.vertexX[vertex];
			prevY = (int) this.vertexY[vertex];
			prevZ = (int) this.vertexZ[vertex];
			if (hasVertexLabel == 1)
			{
				this.vertexLabels[vertex] = bufferI3.readUnsignedByte(968157595);
			}
		}

		// Reads from bufferI3 where the vertex labels stopped, so it must follow the vertex loop.
		if (hasVertexSkin == 1)
		{
			for (int vertex = 0; vertex < numVertices; ++vertex)
			{
				int labelSize = bufferI3.readUnsignedByte(1293213317);
				this.vertexSkinIds[vertex] = new int[labelSize];
				this.vertexSkinWeights[vertex] = new int[labelSize];
				for (int skin = 0; skin < labelSize; ++skin)
				{
					this.vertexSkinIds[vertex][skin] = bufferI3.readUnsignedByte(684619814);
					this.vertexSkinWeights[vertex][skin] = bufferI3.readUnsignedByte(-290161084);
				}
			}
		}

		buffer.position = triangleFaceColorsOffset * 29699747;
		bufferI0.position = triangleFaceFlagsOffset * 29699747;
		bufferI1.position = triangleFaceAlphasOffset * 541772803;
		bufferI2.position = trianglePriorityOffset * 29699747;
		bufferI3.position = triangleLabelsOffset * 2072343523;

		for (int face = 0; face < numTriangles; ++face)
		{
			this.faceColors[face] = (short) buffer.readUnsignedShort(533006167);
			if (hasFaceType == 1)
			{
				int flags = bufferI0.readUnsignedByte(1749783449);
				// Only bit 1 sets the face type. The bits from 4 upward are used only on textured
				// faces.
				if ((flags & 1) == 1)
				{
					this.faceTypes[face] = 1;
					hasFaceTypes = true;
				}
				else
				{
					this.faceTypes[face] = 0;
				}
				// bit 2 marks a textured face: the colour slot carries the texture id
				if ((flags & 2) == 2)
				{
					// The flags shifted right by two give the mapping index. The colour becomes
					// 127 and the texture takes over the colour slot.
					this.faceTextureIds[face] = (byte) (flags >> 2);
					this.faceTextures[face] = this.faceColors[face];
					this.faceColors[face] = 127;
					if (this.faceTextures[face] != -1)
					{
						hasTexture = true;
					}
				}
				else
				{
					this.faceTextureIds[face] = -1;
					this.faceTextures[face] = -1;
				}
			}

			if (defaultAlpha == 255)
			{
				this.faceAlphas[face] = bufferI1.readByte(-1907779364);
			}

			if (hasFacePriority == 1)
			{
				this.facePriorities[face] = bufferI2.readByte(-1382887935);
			}

			if (hasFaceLabel == 1)
			{
				this.faceLabels[face] = bufferI3.readUnsignedByte(962894563);
			}
		}

		buffer.position = trianglesOffset * -2044170025;
		bufferI0.position = triangleTypesOffset * 1424488601;

		int vertexA = 0;
		int vertexB = 0;
		int vertexC = 0;
		int lastVertex = 0;

		// The same strip coding as the newer layout, tracked through lastVertex.
		for (int face = 0; face < numTriangles; ++face)
		{
			int type = bufferI0.readUnsignedByte(770559491);
			if (type == 1)
			{
				vertexA = buffer.readSmartOffset(337309559) + lastVertex;
				vertexB = buffer.readSmartOffset(-1860485895) + vertexA;
				vertexC = buffer.readSmartOffset(-1315853909) + vertexB;
				lastVertex = vertexC;
				this.faceVertexA[face] = vertexA;
				this.faceVertexB[face] = vertexB;
				this.faceVertexC[face] = vertexC;
			}

			if (type == 2)
			{
				vertexB = vertexC;
				vertexC = buffer.readSmartOffset(384705130) + lastVertex;
				lastVertex = vertexC;
				this.faceVertexA[face] = vertexA;
				this.faceVertexB[face] = vertexB;
				this.faceVertexC[face] = vertexC;
			}

			if (type == 3)
			{
				vertexA = vertexC;
				vertexC = buffer.readSmartOffset(551888346) + lastVertex;
				lastVertex = vertexC;
				this.faceVertexA[face] = vertexA;
				this.faceVertexB[face] = vertexB;
				this.faceVertexC[face] = vertexC;
			}

			if (type == 4)
			{
				int temp = vertexA;
				vertexA = vertexB;
				vertexB = temp;
				vertexC = buffer.readSmartOffset(1027788366) + lastVertex;
				lastVertex = vertexC;
				this.faceVertexA[face] = vertexA;
				this.faceVertexB[face] = vertexB;
				this.faceVertexC[face] = vertexC;
			}
		}

		buffer.position = texturePrimitivesOffset * 29699747;

		// This layout has no texture type table, so every mapping is type 0 and takes 6 bytes.
		for (int texture = 0; texture < numTexturePrimitives; ++texture)
		{
			this.textureTypes[texture] = 0;
			this.texTriangleA[texture] = (short) buffer.readUnsignedShort(-1701125065);
			this.texTriangleB[texture] = (short) buffer.readUnsignedShort(-33457570);
			this.texTriangleC[texture] = (short) buffer.readUnsignedShort(2012028814);
		}

		if (faceTextureIds != null)
		{
			boolean faceTextureDirectionValidity = false;
			for (int face = 0; face < numTriangles; ++face)
			{
				int textureId = faceTextureIds[face] & 255;
				if (textureId != 1853701787)
				{
					if ((texTriangleA[textureId] & '\uffff') == faceVertexA[face] && (texTriangleB[textureId] & '\uffff') == faceVertexB[face] && (texTriangleC[textureId] & '\uffff') == faceVertexC[face])
					{
						faceTextureIds[face] = -1;
					}
					else
					{
						faceTextureDirectionValidity = true;
					}
				}
			}

			// If no face keeps a separate mapping, the whole array is dropped.
			if (!faceTextureDirectionValidity)
			{
				faceTextureIds = null;
			}
		}

		// faceTextures and faceTypes become null when no face uses them, so callers must allow
		// null here.
		if (!hasTexture)
		{
			faceTextures = null;
		}

		if (!hasFaceTypes)
		{
			faceTypes = null;
		}
	}

	@Override
	public float[] getVerticesY()
	{
		return vertexY;
	}

	@Override
	public int[] getFaceIndices3()
	{
		return faceVertexC;
	}

	/**
	 * Negating both X and Z turns the model half a turn about Y. This does not mirror it, so the
	 * winding stays the same. The int cast drops any fractional part.
	 */
	public void mirrorXZ() {
		for (int i = 0; i < this.vertexCount; i++) {
			vertexX[i] = -(int) vertexX[i];
			vertexZ[i] = -(int) vertexZ[i];
		}

		clearCaches();
	}
/**
 * Same transform as mirrorXZ.
 */
public void invertXZ() {
	for (int i = 0; i < this.vertexCount; i++) {
		vertexX[i] = -(int) vertexX[i];
		vertexZ[i] = -(int) vertexZ[i];
	}

	clearCaches();
}
	/**
	 * Appends at faceCount and returns the index of the new face. The arrays must already be long
	 * enough, and faceTypes, faceTextureIds and faceTextures must not be null, which loadFromBytes
	 * can leave them as.
	 */
	public int addFace3(int vertexA, int vertexB, int vertexC, byte type, byte textureId, short color, short texture) {
		faceVertexA[faceCount] = vertexA;
		faceVertexB[faceCount] = vertexB;
		faceVertexC[faceCount] = vertexC;
		faceTypes[faceCount] = type;
		faceTextureIds[faceCount] = textureId;
		faceColors[faceCount] = color;
		faceTextures[faceCount] = texture;
		return faceCount++;
	}
	/**
	 * Negating one axis mirrors the model and turns every triangle's facing inside out. Swapping A
	 * and C restores outward-facing winding.
	 */
	public void mirrorZ() {
		for (int i = 0; i < this.vertexCount; i++) {
			vertexZ[i] = -(int) vertexZ[i];
		}

		for (int i = 0; i < faceCount; i++) {
			// flip the winding order
			int a = faceVertexA[i];
			faceVertexA[i] = faceVertexC[i];
			faceVertexC[i] = a;
		}

		clearCaches();
	}
}
