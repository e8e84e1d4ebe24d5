package unnamed;

import net.runelite.api.ModelData;

/**
 * Mesh geometry as parallel arrays: vertex arrays have vertexCount entries and face arrays have
 * faceCount entries. Optional per-face and per-vertex arrays are left unset when the header flag
 * is off.
 */
public class ModelMesh extends RenderableEntity implements ModelData {
    ModelResources[] resources;
    int vertexCount = 0;
    int minZ;
    public float[] vertexX;
    public float[] vertexY;
    public float[] vertexZ;
    int faceCount;
    int[] faceVertexA;
    int[] faceVertexB;
    int[] faceVertexC;
    short[] faceColors;
    byte[] faceTypes;
    byte defaultAlpha;
    byte[] faceAlphas;
    byte[] facePriorities;
    int[] faceLabels;
    int textureCount;
    byte[] textureTypes;
    short[] texTriangleA;
    short[] texTriangleB;
    short[] texTriangleC;
    byte[] faceTextureIds;
    int[] vertexLabels;
    short[] faceTextures;
    int[][] vertexSkinIds;
    int[][] vertexSkinWeights;

    /**
     * Decodes the format whose header sits at the end. Each of the seven buffers reads the same
     * bytes with its own cursor, so several sections can be walked side by side within one loop.
     */
    void decodeModel3(byte[] data) {
        Buffer buffer1 = new Buffer(data);
        Buffer buffer2 = new Buffer(data);
        Buffer buffer3 = new Buffer(data);
        Buffer buffer4 = new Buffer(data);
        Buffer buffer5 = new Buffer(data);
        Buffer buffer6 = new Buffer(data);
        Buffer buffer7 = new Buffer(data);
        // The header sits in the last 26 bytes
        buffer1.position = (data.length - 26) * 29699747;
        int numVertices = buffer1.readUnsignedShort(-1745710946);
        int numFaces = buffer1.readUnsignedShort(1745431383);
        int numTextures = buffer1.readUnsignedByte(-410592988);
        int faceTypeFlag = buffer1.readUnsignedByte(-403163302);
        int alphaFlag = buffer1.readUnsignedByte(1939170931);
        int priorityFlag = buffer1.readUnsignedByte(-457124692);
        int faceLabelFlag = buffer1.readUnsignedByte(-479652073);
        int textureFlag = buffer1.readUnsignedByte(1644845595);
        int vertexLabelFlag = buffer1.readUnsignedByte(1982716279);
        int skinFlag = buffer1.readUnsignedByte(2042381908);
        int vertexXDataLength = buffer1.readUnsignedShort(358854255);
        int vertexYDataLength = buffer1.readUnsignedShort(-2140469977);
        int vertexZDataLength = buffer1.readUnsignedShort(391117020);
        int faceIndexDataLength = buffer1.readUnsignedShort(-133132424);
        int faceTextureIdDataLength = buffer1.readUnsignedShort(902567876);
        int vertexLabelDataLength = buffer1.readUnsignedShort(833056827);
        int simpleTextureCount = 0;
        int complexTextureCount = 0;
        int type2TextureCount = 0;
        if (numTextures > 0) {
            this.textureTypes = new byte[numTextures];
            // Texture types are the first numTextures bytes, one signed byte each. Type 0 is
            // simple, types 1 to 3 are complex, and type 2 adds to its own count as well. A byte
            // of 128 or more reads negative and counts nowhere.
            buffer1.position = 0;

            for (int texture = 0; texture < numTextures; ++texture) {
                byte type = this.textureTypes[texture] = buffer1.readByte(-2032201847);
                if (type == 0) {
                    ++simpleTextureCount;
                }

                if (type >= 1 && type <= 3) {
                    ++complexTextureCount;
                }

                if (type == 2) {
                    ++type2TextureCount;
                }
            }
        }

        // Start offsets of the data sections
        int offset = numTextures;
        int vertexFlagsOffset = offset;
        offset += numVertices;
        int faceTypesOffset = offset;
        if (faceTypeFlag == 1) {
            offset += numFaces;
        }

        int faceIndexTypesOffset = offset;
        offset += numFaces;
        int faceAlphasOffset = offset;
        // 255 means every face has its own alpha byte; any other value is the alpha for all faces.
        if (alphaFlag == 255) {
            offset += numFaces;
        }

        int faceLabelsOffset = offset;
        if (faceLabelFlag == 1) {
            offset += numFaces;
        }

        int vertexLabelsOffset = offset;
        offset += vertexLabelDataLength;
        int prioritiesOffset = offset;
        if (priorityFlag == 1) {
            offset += numFaces;
        }

        int faceIndicesOffset = offset;
        offset += faceIndexDataLength;
        int faceTexturesOffset = offset;
        if (textureFlag == 1) {
            offset += numFaces * 2;
        }

        int faceTextureIdsOffset = offset;
        offset += faceTextureIdDataLength;
        int faceColorsOffset = offset;
        offset += numFaces * 2;
        int vertexXOffset = offset;
        offset += vertexXDataLength;
        int vertexYOffset = offset;
        offset += vertexYDataLength;
        int vertexZOffset = offset;
        offset += vertexZDataLength;
        int simpleTextureOffset = offset;
        offset += simpleTextureCount * 6;
        int complexTextureOffset1 = offset;
        offset += complexTextureCount * 6;
        int complexTextureOffset2 = offset;
        offset += complexTextureCount * 6;
        int complexTextureOffset3 = offset;
        offset += complexTextureCount * 2;
        int complexTextureOffset4 = offset;
        offset += complexTextureCount;
        int complexTextureOffset5 = offset;
        offset += complexTextureCount * 2 + type2TextureCount * 2;
        this.vertexCount = numVertices;
        this.faceCount = numFaces;
        this.textureCount = numTextures;
        this.vertexX = new float[numVertices];
        this.vertexY = new float[numVertices];
        this.vertexZ = new float[numVertices];
        this.faceVertexA = new int[numFaces];
        this.faceVertexB = new int[numFaces];
        this.faceVertexC = new int[numFaces];
        if (vertexLabelFlag == 1) {
            this.vertexLabels = new int[numVertices];
        }

        if (faceTypeFlag == 1) {
            this.faceTypes = new byte[numFaces];
        }

        // Without per-face alphas, faceAlphas stays unset and defaultAlpha holds the header value.
        if (alphaFlag == 255) {
            this.faceAlphas = new byte[numFaces];
        } else {
            this.defaultAlpha = (byte) alphaFlag;
        }

        if (priorityFlag == 1) {
            this.facePriorities = new byte[numFaces];
        }

        if (faceLabelFlag == 1) {
            this.faceLabels = new int[numFaces];
        }

        if (textureFlag == 1) {
            this.faceTextures = new short[numFaces];
        }

        // Ids need both per-face textures and at least one texture triangle.
        if (textureFlag == 1 && numTextures > 0) {
            this.faceTextureIds = new byte[numFaces];
        }

        if (skinFlag == 1) {
            this.vertexSkinIds = new int[numVertices][];
            this.vertexSkinWeights = new int[numVertices][];
        }

        this.faceColors = new short[numFaces];
        if (numTextures > 0) {
            this.texTriangleA = new short[numTextures];
            this.texTriangleB = new short[numTextures];
            this.texTriangleC = new short[numTextures];
        }

        // Vertex flags, the three axis delta streams and the vertex labels are walked together,
        // one entry per vertex.
        buffer1.position = vertexFlagsOffset * 29699747;
        buffer2.position = vertexXOffset * 29699747;
        buffer3.position = vertexYOffset * 29699747;
        buffer4.position = vertexZOffset * 29699747;
        buffer5.position = vertexLabelsOffset * 29699747;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;

        // Each axis is a running sum of deltas, and an axis whose flag bit is clear keeps its
        // previous value. Flags 1 with X delta 5, then flags 0, gives X = 5 for both vertices. The
        // values are always whole numbers, so the int casts below lose nothing.
        for (int vertex = 0; vertex < numVertices; ++vertex) {
            int flags = buffer1.readUnsignedByte(-706015949);
            int deltaX = 0;
            if ((flags & 1) != 0) {
                deltaX = buffer2.readSmartOffset(1938366085);
            }

            int deltaY = 0;
            if ((flags & 2) != 0) {
                deltaY = buffer3.readSmartOffset(-1098198674);
            }

            int deltaZ = 0;
            if ((flags & 4) != 0) {
                deltaZ = buffer4.readSmartOffset(2070147699);
            }

            this.vertexX[vertex] = lastX + deltaX;
            this.vertexY[vertex] = lastY + deltaY;
            this.vertexZ[vertex] = lastZ + deltaZ;
            lastX = (int) this.vertexX[vertex];
            lastY = (int) this.vertexY[vertex];
            lastZ = (int) this.vertexZ[vertex];
            if (vertexLabelFlag == 1) {
                this.vertexLabels[vertex] = buffer5.readUnsignedByte(959160438);
            }
        }

        // Skin data continues from where buffer5 stopped after the vertex labels, so both share
        // the vertex label section and must be read in this order. With no labels, the skins start
        // right at that section's offset.
        if (skinFlag == 1) {
            for (int vertex = 0; vertex < numVertices; ++vertex) {
                int skinCount = buffer5.readUnsignedByte(1071738713);
                this.vertexSkinIds[vertex] = new int[skinCount];
                this.vertexSkinWeights[vertex] = new int[skinCount];

                for (int skin = 0; skin < skinCount; ++skin) {
                    this.vertexSkinIds[vertex][skin] = buffer5.readUnsignedByte(995405512);
                    this.vertexSkinWeights[vertex][skin] = buffer5.readUnsignedByte(-305262640);
                }
            }
        }

        // Every per-face section is walked in step, one entry per face, with a cursor only
        // advancing when its flag is set.
        buffer1.position = faceColorsOffset * 29699747;
        buffer2.position = faceTypesOffset * 29699747;
        buffer3.position = faceAlphasOffset * 29699747;
        buffer4.position = prioritiesOffset * 29699747;
        buffer5.position = faceLabelsOffset * 29699747;
        buffer6.position = faceTexturesOffset * 29699747;
        buffer7.position = faceTextureIdsOffset * 29699747;

        for (int face = 0; face < numFaces; ++face) {
            this.faceColors[face] = (short) buffer1.readUnsignedShort(1570928137);
            if (faceTypeFlag == 1) {
                this.faceTypes[face] = buffer2.readByte(-1756843386);
            }

            if (alphaFlag == 255) {
                this.faceAlphas[face] = buffer3.readByte(-1466820540);
            }

            if (priorityFlag == 1) {
                this.facePriorities[face] = buffer4.readByte(-1572466227);
            }

            if (faceLabelFlag == 1) {
                this.faceLabels[face] = buffer5.readUnsignedByte(1574593790);
            }

            if (textureFlag == 1) {
                // Stored minus one, so a stored 0 becomes -1 for an untextured face.
                this.faceTextures[face] = (short) (buffer6.readUnsignedShort(1013469895) - 1);
            }

            // faceTextureIds exists only when textureFlag is 1, so faceTextures is set here too.
            // An id byte is present only for textured faces, so this section holds one byte per
            // textured face, not per face.
            if (this.faceTextureIds != null && this.faceTextures[face] != -1) {
                // Also stored minus one: a stored 0 becomes -1, which reads back as 255 unsigned.
                this.faceTextureIds[face] = (byte) (buffer7.readUnsignedByte(1904307577) - 1);
            }
        }

        buffer1.position = faceIndicesOffset * 29699747;
        buffer2.position = faceIndexTypesOffset * 29699747;
        int indexA = 0;
        int indexB = 0;
        int indexC = 0;
        int lastIndex = 0;

        // Each face reuses the previous triangle where it can, and every newly read index is a
        // delta from the last one read. Type 1 reads three deltas, type 2 keeps A and moves C to
        // B, type 3 keeps B and moves C to A, type 4 swaps A and B; types 2 to 4 read only a new
        // C. With deltas 0, 1, 1 a type 1 face gives (0, 1, 2), and a type 2 face with delta 1
        // then gives (0, 2, 3). Any other type leaves that face's indices at 0.
        for (int face = 0; face < numFaces; ++face) {
            int indexType = buffer2.readUnsignedByte(7613231);
            if (indexType == 1) {
                indexA = buffer1.readSmartOffset(-452664649) + lastIndex;
                indexB = buffer1.readSmartOffset(-1305566119) + indexA;
                indexC = buffer1.readSmartOffset(-938208183) + indexB;
                lastIndex = indexC;
                this.faceVertexA[face] = indexA;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }

            if (indexType == 2) {
                indexB = indexC;
                indexC = buffer1.readSmartOffset(2074925721) + lastIndex;
                lastIndex = indexC;
                this.faceVertexA[face] = indexA;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }

            if (indexType == 3) {
                indexA = indexC;
                indexC = buffer1.readSmartOffset(-1936892168) + lastIndex;
                lastIndex = indexC;
                this.faceVertexA[face] = indexA;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }

            if (indexType == 4) {
                int swap = indexA;
                indexA = indexB;
                indexB = swap;
                indexC = buffer1.readSmartOffset(1190582265) + lastIndex;
                lastIndex = indexC;
                this.faceVertexA[face] = indexA;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }
        }

        buffer1.position = simpleTextureOffset * 29699747;
        buffer2.position = complexTextureOffset1 * 29699747;
        buffer3.position = complexTextureOffset2 * 29699747;
        buffer4.position = complexTextureOffset3 * 29699747;
        buffer5.position = complexTextureOffset4 * 29699747;
        buffer6.position = complexTextureOffset5 * 29699747;

        for (int texture = 0; texture < numTextures; ++texture) {
            // Only type 0 textures carry a triangle, read as three unsigned shorts.
            if ((this.textureTypes[texture] & 255) == 0) {
                this.texTriangleA[texture] = (short) buffer1.readUnsignedShort(-1975988065);
                this.texTriangleB[texture] = (short) buffer1.readUnsignedShort(-254462609);
                this.texTriangleC[texture] = (short) buffer1.readUnsignedShort(1420142232);
            }
        }

        buffer1.position = offset * 29699747;
        if (buffer1.readUnsignedByte(-582506977) != 0) {
            new ModelExtras();
            buffer1.readUnsignedShort(-1125842932);
            buffer1.readUnsignedShort(460495419);
            buffer1.readUnsignedShort(814216082);
            buffer1.readInt((byte) 109);
        }

    }

    /**
     * Turns the model a quarter turn about Y: (x, z) becomes (z, -x), so x 3, z 5 becomes x 5, z
     * -3. X is cut to int before the swap.
     */
    public void rotate90Degrees() {
        for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int oldX = (int) this.vertexX[vertex];
            this.vertexX[vertex] = this.vertexZ[vertex];
            this.vertexZ[vertex] = -oldX;
        }

        this.clearCaches();
    }

    /**
     * Decodes the older layout with a 23-byte trailing header. Per-face textures here are packed
     * into the face type byte instead of having their own section.
     */
    void decodeLegacyModel(byte[] data) {
        boolean usesFaceTypes = false;
        boolean usesFaceTextures = false;
        Buffer buffer1 = new Buffer(data);
        Buffer buffer2 = new Buffer(data);
        Buffer buffer3 = new Buffer(data);
        Buffer buffer4 = new Buffer(data);
        Buffer buffer5 = new Buffer(data);
        // The header sits in the last 23 bytes
        buffer1.position = (data.length - 23) * 29699747;
        int numVertices = buffer1.readUnsignedShort(-2141034759);
        int numFaces = buffer1.readUnsignedShort(-17079657);
        int numTextures = buffer1.readUnsignedByte(-697782859);
        int faceTypeFlag = buffer1.readUnsignedByte(-297588444);
        int alphaFlag = buffer1.readUnsignedByte(1176872925);
        int priorityFlag = buffer1.readUnsignedByte(1167014299);
        int faceLabelFlag = buffer1.readUnsignedByte(2061543840);
        int vertexLabelFlag = buffer1.readUnsignedByte(1088241594);
        int skinFlag = buffer1.readUnsignedByte(-879228952);
        int vertexXDataLength = buffer1.readUnsignedShort(898420891);
        int vertexYDataLength = buffer1.readUnsignedShort(-1583576135);
        int vertexZDataLength = buffer1.readUnsignedShort(533202374);
        int faceIndexDataLength = buffer1.readUnsignedShort(-1333334695);
        int vertexLabelDataLength = buffer1.readUnsignedShort(-152461281);
        // Start offsets of the data sections
        int offset = 0;
        int vertexFlagsOffset = offset;
        offset += numVertices;
        int faceIndexTypesOffset = offset;
        offset += numFaces;
        int faceAlphasOffset = offset;
        if (alphaFlag == 255) {
            offset += numFaces;
        }

        int faceLabelsOffset = offset;
        if (faceLabelFlag == 1) {
            offset += numFaces;
        }

        int faceTypesOffset = offset;
        if (faceTypeFlag == 1) {
            offset += numFaces;
        }

        int vertexLabelsOffset = offset;
        offset += vertexLabelDataLength;
        int prioritiesOffset = offset;
        if (priorityFlag == 1) {
            offset += numFaces;
        }

        int faceIndicesOffset = offset;
        offset += faceIndexDataLength;
        int faceColorsOffset = offset;
        offset += numFaces * 2;
        int textureTrianglesOffset = offset;
        // Six bytes per texture: three unsigned shorts for the triangle's vertex indices.
        offset += numTextures * 6;
        int vertexXOffset = offset;
        offset += vertexXDataLength;
        int vertexYOffset = offset;
        offset += vertexYDataLength;
        int vertexZOffset = offset;
        offset += vertexZDataLength;
        this.vertexCount = numVertices;
        this.faceCount = numFaces;
        this.textureCount = numTextures;
        this.vertexX = new float[numVertices];
        this.vertexY = new float[numVertices];
        this.vertexZ = new float[numVertices];
        this.faceVertexA = new int[numFaces];
        this.faceVertexB = new int[numFaces];
        this.faceVertexC = new int[numFaces];
        if (numTextures > 0) {
            this.textureTypes = new byte[numTextures];
            this.texTriangleA = new short[numTextures];
            this.texTriangleB = new short[numTextures];
            this.texTriangleC = new short[numTextures];
        }

        if (vertexLabelFlag == 1) {
            this.vertexLabels = new int[numVertices];
        }

        // Face types, texture ids and per-face textures all come from the one face type byte, so
        // the three arrays share its flag.
        if (faceTypeFlag == 1) {
            this.faceTypes = new byte[numFaces];
            this.faceTextureIds = new byte[numFaces];
            this.faceTextures = new short[numFaces];
        }

        if (alphaFlag == 255) {
            this.faceAlphas = new byte[numFaces];
        } else {
            this.defaultAlpha = (byte) alphaFlag;
        }

        if (priorityFlag == 1) {
            this.facePriorities = new byte[numFaces];
        }

        if (faceLabelFlag == 1) {
            this.faceLabels = new int[numFaces];
        }

        if (skinFlag == 1) {
            this.vertexSkinIds = new int[numVertices][];
            this.vertexSkinWeights = new int[numVertices][];
        }

        this.faceColors = new short[numFaces];
        buffer1.position = vertexFlagsOffset * 29699747;
        buffer2.position = vertexXOffset * 29699747;
        buffer3.position = vertexYOffset * 29699747;
        buffer4.position = vertexZOffset * 29699747;
        buffer5.position = vertexLabelsOffset * 29699747;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;

        for (int vertex = 0; vertex < numVertices; ++vertex) {
            int flags = buffer1.readUnsignedByte(912526039);
            int deltaX = 0;
            if ((flags & 1) != 0) {
                deltaX = buffer2.readSmartOffset(-1404247471);
            }

            int deltaY = 0;
            if ((flags & 2) != 0) {
                deltaY = buffer3.readSmartOffset(2005993078);
            }

            int deltaZ = 0;
            if ((flags & 4) != 0) {
                deltaZ = buffer4.readSmartOffset(-1713816563);
            }

            this.vertexX[vertex] = lastX + deltaX;
            this.vertexY[vertex] = lastY + deltaY;
            this.vertexZ[vertex] = lastZ + deltaZ;
            lastX = (int) this.vertexX[vertex];
            lastY = (int) this.vertexY[vertex];
            lastZ = (int) this.vertexZ[vertex];
            if (vertexLabelFlag == 1) {
                this.vertexLabels[vertex] = buffer5.readUnsignedByte(356978526);
            }
        }

        if (skinFlag == 1) {
            for (int vertex = 0; vertex < numVertices; ++vertex) {
                int skinCount = buffer5.readUnsignedByte(968926194);
                this.vertexSkinIds[vertex] = new int[skinCount];
                this.vertexSkinWeights[vertex] = new int[skinCount];

                for (int skin = 0; skin < skinCount; ++skin) {
                    this.vertexSkinIds[vertex][skin] = buffer5.readUnsignedByte(403174394);
                    this.vertexSkinWeights[vertex][skin] = buffer5.readUnsignedByte(520339340);
                }
            }
        }

        buffer1.position = faceColorsOffset * 29699747;
        buffer2.position = faceTypesOffset * 29699747;
        buffer3.position = faceAlphasOffset * 29699747;
        buffer4.position = prioritiesOffset * 29699747;
        buffer5.position = faceLabelsOffset * 29699747;

        for (int face = 0; face < numFaces; ++face) {
            this.faceColors[face] = (short) buffer1.readUnsignedShort(-484641697);
            if (faceTypeFlag == 1) {
                int typeFlags = buffer2.readUnsignedByte(1230057412);
                if ((typeFlags & 1) == 1) {
                    this.faceTypes[face] = 1;
                    usesFaceTypes = true;
                } else {
                    this.faceTypes[face] = 0;
                }

                // Bit 2 marks a textured face; the color then holds the texture
                if ((typeFlags & 2) == 2) {
                    this.faceTextureIds[face] = (byte) (typeFlags >> 2);
                    // A color of 65535 reads back as -1 here, so such a face does not count as
                    // textured.
                    this.faceTextures[face] = this.faceColors[face];
                    this.faceColors[face] = 127;
                    if (this.faceTextures[face] != -1) {
                        usesFaceTextures = true;
                    }
                } else {
                    this.faceTextureIds[face] = -1;
                    this.faceTextures[face] = -1;
                }
            }

            if (alphaFlag == 255) {
                this.faceAlphas[face] = buffer3.readByte(-1436236074);
            }

            if (priorityFlag == 1) {
                this.facePriorities[face] = buffer4.readByte(-2059626779);
            }

            if (faceLabelFlag == 1) {
                this.faceLabels[face] = buffer5.readUnsignedByte(354870920);
            }
        }

        buffer1.position = faceIndicesOffset * 29699747;
        buffer2.position = faceIndexTypesOffset * 29699747;
        int indexA = 0;
        int indexB = 0;
        int indexC = 0;
        int lastIndex = 0;

        // Same strip scheme as the newer format: type 1 reads three deltas, types 2 to 4 rebuild
        // from the previous triangle and read only a new C, and any other type leaves the face at
        // (0, 0, 0).
        for (int face = 0; face < numFaces; ++face) {
            int indexType = buffer2.readUnsignedByte(-114481578);
            if (indexType == 1) {
                indexA = buffer1.readSmartOffset(-195636911) + lastIndex;
                indexB = buffer1.readSmartOffset(-250541877) + indexA;
                indexC = buffer1.readSmartOffset(-658422160) + indexB;
                lastIndex = indexC;
                this.faceVertexA[face] = indexA;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }

            if (indexType == 2) {
                indexB = indexC;
                indexC = buffer1.readSmartOffset(22331932) + lastIndex;
                lastIndex = indexC;
                this.faceVertexA[face] = indexA;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }

            if (indexType == 3) {
                indexA = indexC;
                indexC = buffer1.readSmartOffset(-1526212574) + lastIndex;
                lastIndex = indexC;
                this.faceVertexA[face] = indexA;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }

            if (indexType == 4) {
                int swap = indexA;
                indexA = indexB;
                indexB = swap;
                indexC = buffer1.readSmartOffset(-231779984) + lastIndex;
                lastIndex = indexC;
                this.faceVertexA[face] = indexA;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }
        }

        buffer1.position = textureTrianglesOffset * 29699747;

        for (int texture = 0; texture < numTextures; ++texture) {
            // Every texture in this format is type 0, the simple kind.
            this.textureTypes[texture] = 0;
            this.texTriangleA[texture] = (short) buffer1.readUnsignedShort(-1882753672);
            this.texTriangleB[texture] = (short) buffer1.readUnsignedShort(-560748592);
            this.texTriangleC[texture] = (short) buffer1.readUnsignedShort(-503477780);
        }

        // Texture ids whose triangle matches the face itself are dropped
        if (this.faceTextureIds != null) {
            boolean hasMismatch = false;

            for (int face = 0; face < numFaces; ++face) {
                int textureId = this.faceTextureIds[face] & 255;
                if (textureId != 255) {
                    // The masks undo sign extension, so indices above 32767 compare correctly.
                    if ((this.texTriangleA[textureId] & 65535) == this.faceVertexA[face]
                            && ((this.texTriangleB[textureId] & 65535) == this.faceVertexB[face]
                            && (this.texTriangleC[textureId] & 65535) == this.faceVertexC[face])) {
                        this.faceTextureIds[face] = -1;
                    } else {
                        hasMismatch = true;
                    }
                }
            }

            if (!hasMismatch) {
                this.faceTextureIds = null;
            }
        }

        // The arrays are dropped when no face used them, even if the header flag was set.
        if (!usesFaceTextures) {
            this.faceTextures = null;
        }

        if (!usesFaceTypes) {
            this.faceTypes = null;
        }

    }

}
