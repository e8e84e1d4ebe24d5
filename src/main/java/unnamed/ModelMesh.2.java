package unnamed;

import net.runelite.api.ModelData;

/**
 * Mesh data decoded from one of two byte layouts. The optional per-face and per-vertex arrays stay
 * null when their header flag is not set.
 */
public class ModelMesh extends RenderableEntity implements ModelData {
    short[] texTriangleB;
    byte[] faceAlphas;
    public float[] vertexY;
    int faceCount;
    int[] faceVertexA;
    public float[] vertexZ;
    int[] faceVertexB;
    int[] faceVertexC;
    byte[] faceTypes;
    ModelMaterial[] materials;
    short[] texTriangleA;
    int[] vertexLabels;
    short[] faceColors;
    byte defaultAlpha;
    int textureCount;
    byte[] textureTypes;
    public float[] vertexX;
    int vertexCount = 0;
    int[][] vertexSkinIds;
    int[][] vertexSkinWeights;
    byte[] faceTextureIds;
    short[] faceTextures;
    byte[] facePriorities;
    int[] faceLabels;
    short[] texTriangleC;

    /**
     * Reads the newer layout. The header is at the end and the texture types are at the start, and
     * each stream walks its own section side by side with the others.
     */
    void decodeLatest(byte[] data) {
        Buffer stream1 = new Buffer(data);
        Buffer stream2 = new Buffer(data);
        Buffer stream3 = new Buffer(data);
        Buffer stream4 = new Buffer(data);
        Buffer stream5 = new Buffer(data);
        Buffer stream6 = new Buffer(data);
        Buffer stream7 = new Buffer(data);
        // header is read from the last 26 bytes
        stream1.position = (data.length - 26) * 29699747;
        // The reads below take 24 of the 26 trailing bytes: 2+2 for the counts, 1 for
        // textureCount, 7 flag bytes and 6 section lengths of 2 bytes each.
        int vertexCount = stream1.readUnsignedShort(2080753247);
        int faceCount = stream1.readUnsignedShort(1593401768);
        int textureCount = stream1.readUnsignedByte(-205408446);
        int hasFaceTypes = stream1.readUnsignedByte(1062005345);
        int faceAlphaFlag = stream1.readUnsignedByte(2146889020);
        int hasFacePriorities = stream1.readUnsignedByte(2098015014);
        int hasFaceLabels = stream1.readUnsignedByte(1045701142);
        int hasFaceTextures = stream1.readUnsignedByte(1943812307);
        int hasVertexLabels = stream1.readUnsignedByte(-142130256);
        int hasSkinWeights = stream1.readUnsignedByte(1269103801);
        int vertexXDataLength = stream1.readUnsignedShort(-158675778);
        int vertexYDataLength = stream1.readUnsignedShort(1289769691);
        int vertexZDataLength = stream1.readUnsignedShort(954126821);
        int faceIndexDataLength = stream1.readUnsignedShort(1152777865);
        int textureIdDataLength = stream1.readUnsignedShort(-1249802812);
        int vertexLabelDataLength = stream1.readUnsignedShort(1251927137);
        int flatTextureCount = 0;
        int complexTextureCount = 0;
        int typeTwoTextureCount = 0;
        // The first textureCount bytes of the data hold the texture types. Type 2 is counted both
        // as complex and in typeTwoTextureCount, because it takes extra translation bytes.
        if (textureCount > 0) {
            this.textureTypes = new byte[textureCount];
            stream1.position = 0;

            for (int texture = 0; texture < textureCount; ++texture) {
                byte textureType = this.textureTypes[texture] = stream1.readByte(-1865735697);
                if (textureType == 0) {
                    ++flatTextureCount;
                }

                if (textureType >= 1 && textureType <= 3) {
                    ++complexTextureCount;
                }

                if (textureType == 2) {
                    ++typeTwoTextureCount;
                }
            }
        }

        // These offsets must follow the section order of the data exactly. An optional section
        // adds its length only when its header flag is set. Example: with textureCount 2 and
        // vertexCount 10, the vertex flags take bytes 2 to 11 and the face types start at byte 12.
        int offset = textureCount;
        int vertexFlagsOffset = offset;
        offset += vertexCount;
        int faceTypesOffset = offset;
        if (hasFaceTypes == 1) {
            offset += faceCount;
        }

        int faceIndexTypesOffset = offset;
        offset += faceCount;
        int faceAlphasOffset = offset;
        // 255 means each face carries its own alpha. Any other value is one alpha for every face.
        if (faceAlphaFlag == 255) {
            offset += faceCount;
        }

        int faceLabelsOffset = offset;
        if (hasFaceLabels == 1) {
            offset += faceCount;
        }

        int vertexLabelsOffset = offset;
        // The header length for this section covers the vertex labels and also the skin weight
        // records that stream5 reads right after them.
        offset += vertexLabelDataLength;
        int facePrioritiesOffset = offset;
        if (hasFacePriorities == 1) {
            offset += faceCount;
        }

        int faceIndicesOffset = offset;
        offset += faceIndexDataLength;
        int faceTexturesOffset = offset;
        if (hasFaceTextures == 1) {
            offset += faceCount * 2;
        }

        int faceTextureIdsOffset = offset;
        offset += textureIdDataLength;
        int faceColorsOffset = offset;
        offset += faceCount * 2;
        int vertexXOffset = offset;
        offset += vertexXDataLength;
        int vertexYOffset = offset;
        offset += vertexYDataLength;
        int vertexZOffset = offset;
        offset += vertexZDataLength;
        int textureTrianglesOffset = offset;
        // Flat textures take 6 bytes each, three unsigned shorts of vertex indices. The complex
        // sections that follow are only skipped, never read.
        offset += flatTextureCount * 6;
        int textureScaleOffset = offset;
        offset += complexTextureCount * 6;
        int textureRotationOffset = offset;
        offset += complexTextureCount * 6;
        int textureDirectionOffset = offset;
        offset += complexTextureCount * 2;
        int textureSpeedOffset = offset;
        offset += complexTextureCount;
        int textureTranslationOffset = offset;
        offset += complexTextureCount * 2 + typeTwoTextureCount * 2;
        int extraDataOffset = offset;
        this.vertexCount = vertexCount;
        this.faceCount = faceCount;
        this.textureCount = textureCount;
        this.vertexX = new float[vertexCount];
        this.vertexY = new float[vertexCount];
        this.vertexZ = new float[vertexCount];
        this.faceVertexA = new int[faceCount];
        this.faceVertexB = new int[faceCount];
        this.faceVertexC = new int[faceCount];
        if (hasVertexLabels == 1) {
            this.vertexLabels = new int[vertexCount];
        }

        if (hasFaceTypes == 1) {
            this.faceTypes = new byte[faceCount];
        }

        if (faceAlphaFlag == 255) {
            this.faceAlphas = new byte[faceCount];
        } else {
            // Stored as a signed byte, so a flag of 200 becomes -56.
            this.defaultAlpha = (byte) faceAlphaFlag;
        }

        if (hasFacePriorities == 1) {
            this.facePriorities = new byte[faceCount];
        }

        if (hasFaceLabels == 1) {
            this.faceLabels = new int[faceCount];
        }

        if (hasFaceTextures == 1) {
            this.faceTextures = new short[faceCount];
        }

        // Texture ids exist only when both face textures and texture definitions are present.
        if (hasFaceTextures == 1 && textureCount > 0) {
            this.faceTextureIds = new byte[faceCount];
        }

        if (hasSkinWeights == 1) {
            this.vertexSkinIds = new int[vertexCount][];
            this.vertexSkinWeights = new int[vertexCount][];
        }

        this.faceColors = new short[faceCount];
        if (textureCount > 0) {
            this.texTriangleA = new short[textureCount];
            this.texTriangleB = new short[textureCount];
            this.texTriangleC = new short[textureCount];
        }

        stream1.position = vertexFlagsOffset * 29699747;
        stream2.position = vertexXOffset * 29699747;
        stream3.position = vertexYOffset * 29699747;
        stream4.position = vertexZOffset * 29699747;
        stream5.position = vertexLabelsOffset * 29699747;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;

        // Each flag bit says whether an axis has a delta. An axis without one repeats the previous
        // coordinate. Example: flags 5 reads dx and dz only, and lastX 10 with dx -3 gives 7.
        for (int vertex = 0; vertex < vertexCount; ++vertex) {
            int flags = stream1.readUnsignedByte(17049037);
            int dx = 0;
            if ((flags & 1) != 0) {
                dx = stream2.readSmartOffset(143428037);
            }

            int dy = 0;
            if ((flags & 2) != 0) {
                dy = stream3.readSmartOffset(1549642842);
            }

            int dz = 0;
            if ((flags & 4) != 0) {
                dz = stream4.readSmartOffset(-501952895);
            }

            this.vertexX[vertex] = lastX + dx;
            this.vertexY[vertex] = lastY + dy;
            this.vertexZ[vertex] = lastZ + dz;
            // The coordinates are whole numbers, so the casts back to int are exact while they
            // stay below 2^24 in magnitude.
            lastX = (int) this.vertexX[vertex];
            lastY = (int) this.vertexY[vertex];
            lastZ = (int) this.vertexZ[vertex];
            if (hasVertexLabels == 1) {
                this.vertexLabels[vertex] = stream5.readUnsignedByte(988113450);
            }
        }

        // This must run after the vertex loop. It continues on stream5 at the point where the
        // vertex labels ended.
        if (hasSkinWeights == 1) {
            for (int vertex = 0; vertex < vertexCount; ++vertex) {
                int skinCount = stream5.readUnsignedByte(1669698934);
                this.vertexSkinIds[vertex] = new int[skinCount];
                this.vertexSkinWeights[vertex] = new int[skinCount];

                for (int skin = 0; skin < skinCount; ++skin) {
                    this.vertexSkinIds[vertex][skin] = stream5.readUnsignedByte(463552608);
                    this.vertexSkinWeights[vertex][skin] = stream5.readUnsignedByte(1012079145);
                }
            }
        }

        stream1.position = faceColorsOffset * 29699747;
        stream2.position = faceTypesOffset * 29699747;
        stream3.position = faceAlphasOffset * 29699747;
        stream4.position = facePrioritiesOffset * 29699747;
        stream5.position = faceLabelsOffset * 29699747;
        stream6.position = faceTexturesOffset * 29699747;
        stream7.position = faceTextureIdsOffset * 29699747;

        for (int face = 0; face < faceCount; ++face) {
            this.faceColors[face] = (short) stream1.readUnsignedShort(1992166956);
            if (hasFaceTypes == 1) {
                this.faceTypes[face] = stream2.readByte(-1748210318);
            }

            if (faceAlphaFlag == 255) {
                this.faceAlphas[face] = stream3.readByte(-1570060808);
            }

            if (hasFacePriorities == 1) {
                this.facePriorities[face] = stream4.readByte(-1693778918);
            }

            if (hasFaceLabels == 1) {
                this.faceLabels[face] = stream5.readUnsignedByte(-135952653);
            }

            if (hasFaceTextures == 1) {
                // The value is stored plus one, so a stored 0 becomes -1, meaning no texture.
                // Stored values above 32768 wrap to negative shorts.
                this.faceTextures[face] = (short) (stream6.readUnsignedShort(2991961) - 1);
            }

            // A texture id byte is present only for faces with a texture, so stream7 advances only
            // on those faces. faceTextures is never null here, because faceTextureIds is allocated
            // only when hasFaceTextures is 1.
            if (this.faceTextureIds != null && this.faceTextures[face] != -1) {
                // The value is stored plus one, so a stored 0 becomes -1, which reads as 255 when
                // masked.
                this.faceTextureIds[face] = (byte) (stream7.readUnsignedByte(2039846094) - 1);
            }
        }

        stream1.position = faceIndicesOffset * 29699747;
        stream2.position = faceIndexTypesOffset * 29699747;
        int vertexA = 0;
        int vertexB = 0;
        int vertexC = 0;
        int lastVertex = 0;

        // Faces are stored as a strip. Type 1 reads three new vertices, each a delta from the one
        // before: A from lastVertex, B from A and C from B. Types 2, 3 and 4 read only a new C, as
        // a delta from lastVertex. Type 2 keeps A and makes the old C the new B. Type 3 keeps B
        // and makes the old C the new A. Type 4 swaps A and B. Example: after face (5,6,8), a type
        // 2 face with delta 1 gives (5,8,9). Any other type writes nothing, so that face stays
        // (0,0,0) and the strip state carries on unchanged.
        for (int face = 0; face < faceCount; ++face) {
            int type = stream2.readUnsignedByte(1236536942);
            if (type == 1) {
                vertexA = stream1.readSmartOffset(-1113369386) + lastVertex;
                vertexB = stream1.readSmartOffset(1539921211) + vertexA;
                vertexC = stream1.readSmartOffset(-1965006247) + vertexB;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (type == 2) {
                vertexB = vertexC;
                vertexC = stream1.readSmartOffset(-747900033) + lastVertex;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (type == 3) {
                vertexA = vertexC;
                vertexC = stream1.readSmartOffset(-1504519796) + lastVertex;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (type == 4) {
                int temp = vertexA;
                vertexA = vertexB;
                vertexB = temp;
                vertexC = stream1.readSmartOffset(2037461624) + lastVertex;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }
        }

        stream1.position = textureTrianglesOffset * 29699747;
        stream2.position = textureScaleOffset * 29699747;
        stream3.position = textureRotationOffset * 29699747;
        stream4.position = textureDirectionOffset * 29699747;
        stream5.position = textureSpeedOffset * 29699747;
        stream6.position = textureTranslationOffset * 29699747;

        // Only type 0 textures read a triangle, which matches the flatTextureCount * 6 bytes
        // reserved for them. Other types keep 0 in all three slots.
        for (int texture = 0; texture < textureCount; ++texture) {
            if ((this.textureTypes[texture] & 0xff) == 0) {
                this.texTriangleA[texture] = (short) stream1.readUnsignedShort(-171121700);
                this.texTriangleB[texture] = (short) stream1.readUnsignedShort(1508464959);
                this.texTriangleC[texture] = (short) stream1.readUnsignedShort(1675391128);
            }
        }

        stream1.position = extraDataOffset * 29699747;
        // the trailing block is read past but its values are not kept
        if (stream1.readUnsignedByte(994551477) != 0) {
            new ModelExtras();
            stream1.readUnsignedShort(1879240525);
            stream1.readUnsignedShort(1359707699);
            stream1.readUnsignedShort(-1453101131);
            stream1.readInt((byte) 49);
        }
    }

    /**
     * The older layout has a 23-byte header at the end and no texture type prefix, and every
     * texture is flat. A single render flag byte per face holds the face type, a textured bit and
     * the texture id.
     */
    void decodeLegacy(byte[] data) {
        boolean anyFaceTypes = false;
        boolean anyFaceTextures = false;
        Buffer stream1 = new Buffer(data);
        Buffer stream2 = new Buffer(data);
        Buffer stream3 = new Buffer(data);
        Buffer stream4 = new Buffer(data);
        Buffer stream5 = new Buffer(data);
        // header is read from the last 23 bytes
        stream1.position = (data.length - 23) * 29699747;

        // The reads below take 21 of the 23 trailing bytes: 2+2 for the counts, 1 for
        // textureCount, 6 flag bytes and 5 section lengths of 2 bytes each.
        int vertexCount = stream1.readUnsignedShort(956401311);
        int faceCount = stream1.readUnsignedShort(-1622841297);
        int textureCount = stream1.readUnsignedByte(-534209366);
        int hasFaceRenderFlags = stream1.readUnsignedByte(-184744601);
        int faceAlphaFlag = stream1.readUnsignedByte(-689111529);
        int hasFacePriorities = stream1.readUnsignedByte(338069562);
        int hasFaceLabels = stream1.readUnsignedByte(2044247596);
        int hasVertexLabels = stream1.readUnsignedByte(1971073489);
        int hasSkinWeights = stream1.readUnsignedByte(-761482616);
        int vertexXDataLength = stream1.readUnsignedShort(-1853754109);
        int vertexYDataLength = stream1.readUnsignedShort(2116369809);
        int vertexZDataLength = stream1.readUnsignedShort(102262725);
        int faceIndexDataLength = stream1.readUnsignedShort(1073538136);
        int vertexLabelDataLength = stream1.readUnsignedShort(634192794);

        // The section order differs from the newer layout: render flags come after the labels, and
        // the texture triangles come before the vertex coordinates.
        int offset = 0;
        int vertexFlagsOffset = offset;
        offset += vertexCount;
        int faceIndexTypesOffset = offset;
        offset += faceCount;
        int faceAlphasOffset = offset;
        if (faceAlphaFlag == 255) {
            offset += faceCount;
        }

        int faceLabelsOffset = offset;
        if (hasFaceLabels == 1) {
            offset += faceCount;
        }

        int faceRenderFlagsOffset = offset;
        if (hasFaceRenderFlags == 1) {
            offset += faceCount;
        }

        int vertexLabelsOffset = offset;
        offset += vertexLabelDataLength;
        int facePrioritiesOffset = offset;
        if (hasFacePriorities == 1) {
            offset += faceCount;
        }

        int faceIndicesOffset = offset;
        offset += faceIndexDataLength;
        int faceColorsOffset = offset;
        offset += faceCount * 2;
        int textureTrianglesOffset = offset;
        offset += textureCount * 6;
        int vertexXOffset = offset;
        offset += vertexXDataLength;
        int vertexYOffset = offset;
        offset += vertexYDataLength;
        int vertexZOffset = offset;
        offset += vertexZDataLength;
        this.vertexCount = vertexCount;
        this.faceCount = faceCount;
        this.textureCount = textureCount;
        this.vertexX = new float[vertexCount];
        this.vertexY = new float[vertexCount];
        this.vertexZ = new float[vertexCount];
        this.faceVertexA = new int[faceCount];
        this.faceVertexB = new int[faceCount];
        this.faceVertexC = new int[faceCount];
        if (textureCount > 0) {
            this.textureTypes = new byte[textureCount];
            this.texTriangleA = new short[textureCount];
            this.texTriangleB = new short[textureCount];
            this.texTriangleC = new short[textureCount];
        }

        if (hasVertexLabels == 1) {
            this.vertexLabels = new int[vertexCount];
        }

        if (hasFaceRenderFlags == 1) {
            this.faceTypes = new byte[faceCount];
            this.faceTextureIds = new byte[faceCount];
            this.faceTextures = new short[faceCount];
        }

        if (faceAlphaFlag == 255) {
            this.faceAlphas = new byte[faceCount];
        } else {
            this.defaultAlpha = (byte) faceAlphaFlag;
        }

        if (hasFacePriorities == 1) {
            this.facePriorities = new byte[faceCount];
        }

        if (hasFaceLabels == 1) {
            this.faceLabels = new int[faceCount];
        }

        if (hasSkinWeights == 1) {
            this.vertexSkinIds = new int[vertexCount][];
            this.vertexSkinWeights = new int[vertexCount][];
        }

        this.faceColors = new short[faceCount];
        stream1.position = vertexFlagsOffset * 29699747;
        stream2.position = vertexXOffset * 29699747;
        stream3.position = vertexYOffset * 29699747;
        stream4.position = vertexZOffset * 29699747;
        stream5.position = vertexLabelsOffset * 29699747;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;

        for (int vertex = 0; vertex < vertexCount; ++vertex) {
            int flags = stream1.readUnsignedByte(-784854582);
            int dx = 0;
            if ((flags & 1) != 0) {
                dx = stream2.readSmartOffset(-387402204);
            }

            int dy = 0;
            if ((flags & 2) != 0) {
                dy = stream3.readSmartOffset(-2088744954);
            }

            int dz = 0;
            if ((flags & 4) != 0) {
                dz = stream4.readSmartOffset(2121773674);
            }

            this.vertexX[vertex] = lastX + dx;
            this.vertexY[vertex] = lastY + dy;
            this.vertexZ[vertex] = lastZ + dz;
            lastX = (int) this.vertexX[vertex];
            lastY = (int) this.vertexY[vertex];
            lastZ = (int) this.vertexZ[vertex];
            if (hasVertexLabels == 1) {
                this.vertexLabels[vertex] = stream5.readUnsignedByte(-877457822);
            }
        }

        if (hasSkinWeights == 1) {
            for (int vertex = 0; vertex < vertexCount; ++vertex) {
                int skinCount = stream5.readUnsignedByte(-839215495);
                this.vertexSkinIds[vertex] = new int[skinCount];
                this.vertexSkinWeights[vertex] = new int[skinCount];

                for (int skin = 0; skin < skinCount; ++skin) {
                    this.vertexSkinIds[vertex][skin] = stream5.readUnsignedByte(1941625730);
                    this.vertexSkinWeights[vertex][skin] = stream5.readUnsignedByte(691265926);
                }
            }
        }

        stream1.position = faceColorsOffset * 29699747;
        stream2.position = faceRenderFlagsOffset * 29699747;
        stream3.position = faceAlphasOffset * 29699747;
        stream4.position = facePrioritiesOffset * 29699747;
        stream5.position = faceLabelsOffset * 29699747;

        for (int face = 0; face < faceCount; ++face) {
            this.faceColors[face] = (short) stream1.readUnsignedShort(1551405624);
            if (hasFaceRenderFlags == 1) {
                int flags = stream2.readUnsignedByte(1809452757);
                // Bit 0 gives face type 1, bit 1 marks a textured face and the bits above hold the
                // texture id. Example: flags 11 gives type 1, textured, texture id 2.
                if ((flags & 1) == 1) {
                    this.faceTypes[face] = 1;
                    anyFaceTypes = true;
                } else {
                    this.faceTypes[face] = 0;
                }

                // textured faces keep their texture in the colour slot
                if ((flags & 2) == 2) {
                    // At most 63, since the flag byte is shifted right by two.
                    this.faceTextureIds[face] = (byte) (flags >> 2);
                    this.faceTextures[face] = this.faceColors[face];
                    // Textured faces get colour 127 once their colour value has moved to
                    // faceTextures.
                    this.faceColors[face] = 127;
                    // A stored colour of 0xFFFF reads as -1 and does not count as a texture.
                    if (this.faceTextures[face] != -1) {
                        anyFaceTextures = true;
                    }
                } else {
                    this.faceTextureIds[face] = -1;
                    this.faceTextures[face] = -1;
                }
            }

            if (faceAlphaFlag == 255) {
                this.faceAlphas[face] = stream3.readByte(-1784292630);
            }

            if (hasFacePriorities == 1) {
                this.facePriorities[face] = stream4.readByte(-1639011723);
            }

            if (hasFaceLabels == 1) {
                this.faceLabels[face] = stream5.readUnsignedByte(-385085633);
            }
        }

        stream1.position = faceIndicesOffset * 29699747;
        stream2.position = faceIndexTypesOffset * 29699747;
        int vertexA = 0;
        int vertexB = 0;
        int vertexC = 0;
        int lastVertex = 0;

        for (int face = 0; face < faceCount; ++face) {
            int type = stream2.readUnsignedByte(1878375358);
            if (type == 1) {
                vertexA = stream1.readSmartOffset(1126142147) + lastVertex;
                vertexB = stream1.readSmartOffset(-180357166) + vertexA;
                vertexC = stream1.readSmartOffset(322214689) + vertexB;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (type == 2) {
                vertexB = vertexC;
                vertexC = stream1.readSmartOffset(232736909) + lastVertex;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (type == 3) {
                vertexA = vertexC;
                vertexC = stream1.readSmartOffset(-127937681) + lastVertex;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }

            if (type == 4) {
                int temp = vertexA;
                vertexA = vertexB;
                vertexB = temp;
                vertexC = stream1.readSmartOffset(-610061810) + lastVertex;
                lastVertex = vertexC;
                this.faceVertexA[face] = vertexA;
                this.faceVertexB[face] = vertexB;
                this.faceVertexC[face] = vertexC;
            }
        }

        stream1.position = textureTrianglesOffset * 29699747;

        for (int texture = 0; texture < textureCount; ++texture) {
            // Legacy textures are all type 0 and always have a triangle.
            this.textureTypes[texture] = 0;
            this.texTriangleA[texture] = (short) stream1.readUnsignedShort(-1917786210);
            this.texTriangleB[texture] = (short) stream1.readUnsignedShort(2132474031);
            this.texTriangleC[texture] = (short) stream1.readUnsignedShort(1040437846);
        }

        // Every id other than 255 indexes the texture triangle arrays, so the data must keep it
        // below textureCount.
        if (this.faceTextureIds != null) {
            boolean isFaceTextureRecord = false;

            for (int face = 0; face < faceCount; ++face) {
                int textureId = this.faceTextureIds[face] & 0xff;
                if (textureId != 255) {
                    // drop texture ids whose triangle is the face itself
                    if ((this.texTriangleA[textureId] & 0xffff) == this.faceVertexA[face] && (this.texTriangleB[textureId] & 0xffff) == this.faceVertexB[face] && (this.texTriangleC[textureId] & 0xffff) == this.faceVertexC[face]) {
                        this.faceTextureIds[face] = -1;
                    } else {
                        isFaceTextureRecord = true;
                    }
                }
            }

            // If no face keeps a texture id, the whole array is released, so null means none.
            if (!isFaceTextureRecord) {
                this.faceTextureIds = null;
            }
        }

        // Left null rather than all -1 when no face is textured.
        if (!anyFaceTextures) {
            this.faceTextures = null;
        }

        // Left null when no face has bit 0 set, so null means every face is type 0.
        if (!anyFaceTypes) {
            this.faceTypes = null;
        }
    }
}
