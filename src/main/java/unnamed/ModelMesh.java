/*
 * Decodes, edits, merges and lights triangle meshes held as parallel vertex and face arrays. The
 * byte[] constructor picks a decoder from the last two bytes of the data; each decoder reads a
 * fixed-size trailer of counts, flags and section lengths, finds the start of every section by
 * adding sizes, then walks the sections with several cursors at once. Editing methods move
 * vertices or append faces and vertices in place, and those that move vertices clear the cached
 * normals and bounds so computeBounds and computeVertexNormals rebuild them on demand.
 * mergeSharedNormals and its twins add the normals of coincident vertices of two meshes into the
 * materials array, which lighting then prefers. computeLighting turns the mesh into a Model with
 * shaded face colours, sharing rather than copying the geometry arrays.
 */
package unnamed;

import net.runelite.api.ModelData;

/**
 * Triangle mesh stored as parallel per-vertex and per-face arrays. Optional per-face arrays stay
 * null when no face needs them, so every reader has to null-check them.
 *
 * Mesh data decoded from one of two byte layouts. The optional per-face and per-vertex arrays stay
 * null when their header flag is not set.
 *
 * Mesh geometry as parallel arrays: vertex arrays have vertexCount entries and face arrays have
 * faceCount entries. Optional per-face and per-vertex arrays are left unset when the header flag
 * is off.
 *
 * Mesh decoded from one of two byte layouts. Counts come from a trailer at the end of the data,
 * and arrays for absent optional blocks stay null.
 *
 * Holds decoded model geometry: vertex coordinates, triangle faces and per-face colour, texture,
 * type, alpha and priority data. computeLighting builds a Model from it.
 *
 * Triangle mesh whose vertex arrays are parallel and indexed by vertex, and whose face arrays are
 * parallel and indexed by face. Normals and merged normals are computed lazily and cached until
 * clearNormals runs.
 */
public class ModelMesh extends RenderableEntity implements ModelData
{
    // Model Rendering Related Fields
    public float[] vertexX;
    /**
     * Coordinates are floats, yet most methods here cast them with (int) before comparing,
     * bounding or shading, so two vertices count as the same point when their integer parts agree;
     * for example 4.7 and 4.2 both compare as 4.
     */
    public float[] vertexY;
    public float[] vertexZ;
    /**
     * Corner indices into the vertex arrays, one entry per face in each of A, B and C. The A, B, C
     * order fixes the sign of the cross product (B − A) × (C − A) in the normal passes, so the
     * mirror methods swap A and C after reflecting to keep that sign.
     */
    int[] faceVertexA;
    int[] faceVertexB;
    int[] faceVertexC;
    /**
     * Per-face label bytes, 0 to 255, from the decoders; buildGroups and its twins turn them into
     * faceGroups and then set this field to null.
     */
    int[] faceLabels;
    /**
     * Per-face priority bytes, null when the data had none, which lighting reads as 0. In
     * computeLighting and createLighting a priority of -2 forces face type 3 and -1 forces type 2,
     * whatever faceTypes says.
     */
    byte[] facePriorities;
    /**
     * The alpha shared by every face while faceAlphas is null. Decoders set it from the header's
     * alpha byte whenever that byte is not 255; the merge constructor uses -1 as a not-yet-seen
     * marker while summing parts.
     */
    byte defaultAlpha;
    byte[] faceAlphas;
    /**
     * Per-face colour. shadeColor scales its low 7 bits by a light level and keeps bits 7 to 15;
     * the decoders that read render flags move a textured face's colour into faceTextures and
     * write 127 here.
     */
    short[] faceColors;
    /**
     * Per-face index into textureTypes and texTriangleA..C, or -1 (read back as 255 with & 0xff)
     * when the face has none. Lighting remaps it into the Model's compacted table.
     */
    byte[] faceTextureIds;
    /**
     * Number of vertices in use. The vertex arrays may be longer, as in the merge and capacity
     * constructors, where this count is also the slot the next appended vertex takes.
     */
    int vertexCount = 0;
    /**
     * Number of faces in use; the add methods write at this index and then increment it, so face
     * arrays need spare room beyond it.
     */
    int faceCount;
    /**
     * Number of entries in textureTypes and texTriangleA..C; faceTextureIds values index below it.
     */
    int textureCount;
    /**
     * Per-face texture value, -1 for an untextured face. When the whole field is null, lighting
     * treats every face as untextured and shades faceColors.
     */
    short[] faceTextures;
    /**
     * Per-texture type byte. Only type 0 entries get a vertex triangle in texTriangleA..C, and
     * only used type 0 entries reach the lit Model.
     */
    byte[] textureTypes;
    /**
     * Vertex indices of the triangle a type 0 texture is mapped across. Stored as short and read
     * back with & 0xffff, so indices up to 65535 survive the narrowing.
     */
    short[] texTriangleA;
    short[] texTriangleB;
    short[] texTriangleC;
    /**
     * Per-face type: 0 adds the face normal into its corners' vertex normals, 1 keeps one face
     * normal, 2 is written by the normal merge, and 3 comes from priority -2 in lighting. A null
     * array means every face is type 0.
     */
    byte[] faceTypes;
    /**
     * Per-vertex label bytes, turned into vertexGroups by buildGroups, which then nulls this
     * field.
     */
    int[] vertexLabels;
    int[] faceAltIdx;
    int[] faceSkinIdx;
    int[] faceAltB;
    /**
     * Jagged per-vertex lists read as unsigned bytes: entry k of vertexSkinIds[v] pairs with entry
     * k of vertexSkinWeights[v]. Null when the data had no skin block.
     */
    int[][] vertexSkinIds;
    int[][] vertexSkinWeights;
    public int[] faceBones;
    public int[] boneLabels;
    public int[] vertexBones;
    /**
     * vertexGroups[label] lists the indices of the vertices that carried that label; rows exist
     * for every label from 0 to the largest seen, empty where a label never occurs.
     */
    int[][] vertexGroups;
    /**
     * faceGroups[label] lists the faces that carried that label, built the same way as
     * vertexGroups.
     */
    int[][] faceGroups;
    /**
     * Lazily built per-vertex normal sums, one object per vertex. Null means not computed; the
     * normal passes return at once while it is set, so clearCaches must run after vertices move.
     */
    ModelMaterial[] vertexNormals;
    /**
     * Merged normals for vertices found coincident with another mesh's vertices, filled by
     * mergeSharedNormals and its twins. Entries stay null for unmatched vertices, and lighting
     * falls back to vertexNormals for them.
     */
    ModelMaterial[] materials;
    /**
     * Normals of type 1 faces, indexed by face; entries for other faces stay null, and the array
     * itself is made only when the first such face is met.
     */
    FaceNormal[] faceNormals;
    /**
     * True while minX, maxX, minZ, maxZ, maxY and modelHeight describe the current vertices;
     * computeBounds sets it and clearCaches clears it.
     */
    boolean boundsComputed;
    public short boundingRadius;
    public short boundingHeight;
    int[] extraIndices;
    int[] extraValues;
    ModelMaterial[] extraVertexNormals;

    public int[] vertexNormalsZ;
    public int[] vertexNormalsY;
    /**
     * Per-vertex normal components copied out once by fillNormalArrays, preferring merged normals;
     * vertices with no normal keep 0.
     */
    public int[] vertexNormalsX;
    /**
     * Handed to the lit Model together with faceBones and boneLabels when bit 4 of
     * client.modelFlags (client.drawFlags in createLighting) is set.
     */
    public int[] faceColorsRgb;
    /**
     * The lighting a scenery model placed unlit waits for (RequestQueue.getModel with deferred
     * lighting); CameraState.applyLighting lights it with them once the region is built.
     */
    short ambient;
    short contrast;
    static final int none = -1;
    static final int no_texture = -2;
    static final int absent = -3;
    ModelResources[] resources;
    static int[] sineTable;
    static int[] cosineTable;
    static int[] lookupTable;
    static int lookupCount;
    static int[] scratchBuffer = new int[10000];
    static final int SKIP = -3;

    /**
     * Builds one mesh from the first count entries of models, skipping nulls, in two passes. The
     * first pass sums counts and notes which optional arrays any part uses; the second copies
     * faces and textures and welds vertices through mergeVertex. Arrays are sized to the summed
     * counts, but vertexCount ends at the number of distinct integer positions, so the vertex
     * arrays can be longer than vertexCount.
     */
    public ModelMesh(ModelMesh[] models, int count) {
        faceCount = 0;
        defaultAlpha = 0;
        boundsComputed = false;
        boolean hasFaceTypes = false;
        boolean hasAlphas = false;
        boolean hasPriorities = false;
        boolean hasLabels = false;
        boolean hasTextures = false;
        boolean hasTextureIds = false;
        boolean hasSkins = false;
        vertexCount = 0;
        faceCount = 0;
        textureCount = 0;
        // -1 means no alpha-less part has been seen yet; the first such part sets the shared
        // value. With no non-null part at all the counts stay 0 and defaultAlpha stays -1.
        defaultAlpha = -1;

        int index;
        ModelMesh model;
        for (index = 0; index < count; ++index) {
            model = models[index];
            if (model != null) {
                vertexCount += model.vertexCount;
                faceCount += model.faceCount;
                textureCount += model.textureCount;
                // A part with per-face alphas forces a merged faceAlphas array. So does a part
                // whose defaultAlpha differs from the first one seen, because one shared value can
                // no longer describe every face: parts with defaults 0 and 100 give hasAlphas
                // true.
                if (model.faceAlphas != null) {
                    hasAlphas = true;
                } else {
                    if (defaultAlpha == -1) {
                        defaultAlpha = model.defaultAlpha;
                    }

                    if (defaultAlpha != model.defaultAlpha) {
                        hasAlphas = true;
                    }
                }

                // Each optional face or skin array is made if any part has it; in the second pass,
                // parts lacking it leave 0 or write a default such as -1 into their slots.
                hasFaceTypes |= model.faceTypes != null;
                hasPriorities |= model.facePriorities != null;
                hasLabels |= model.faceLabels != null;
                hasTextures |= model.faceTextures != null;
                hasTextureIds |= model.faceTextureIds != null;
                hasSkins |= model.vertexSkinIds != null;
            }
        }

        // Sized for the case where no vertex is shared; mergeVertex appends only positions not
        // already present, so fewer slots may be used.
        vertexX = new float[vertexCount];
        vertexY = new float[vertexCount];
        vertexZ = new float[vertexCount];
        // vertexLabels is always allocated here, unlike the optional face arrays, so mergeVertex
        // can copy labels from any part that has them; vertices from unlabelled parts keep 0.
        vertexLabels = new int[vertexCount];
        faceVertexA = new int[faceCount];
        faceVertexB = new int[faceCount];
        faceVertexC = new int[faceCount];
        if (hasFaceTypes) {
            faceTypes = new byte[faceCount];
        }

        if (hasAlphas) {
            faceAlphas = new byte[faceCount];
        }

        if (hasPriorities) {
            facePriorities = new byte[faceCount];
        }

        if (hasLabels) {
            faceLabels = new int[faceCount];
        }

        if (hasTextures) {
            faceTextures = new short[faceCount];
        }

        if (hasTextureIds) {
            faceTextureIds = new byte[faceCount];
        }

        // Skin arrays exist only when some part has them; mergeVertex copies a part's skin lists
        // only when that part has them, so this allocation covers every write.
        if (hasSkins) {
            vertexSkinIds = new int[vertexCount][];
            vertexSkinWeights = new int[vertexCount][];
        }

        faceColors = new short[faceCount];
        // Texture tables are sized to the summed texture count of all parts.
        if (textureCount > 0) {
            textureTypes = new byte[textureCount];
            texTriangleA = new short[textureCount];
            texTriangleB = new short[textureCount];
            texTriangleC = new short[textureCount];
        }

        // Counts restart at 0 and become write cursors: vertexCount grows inside mergeVertex,
        // faceCount and textureCount in the loops below.
        vertexCount = 0;
        faceCount = 0;
        textureCount = 0;

        for (index = 0; index < count; ++index) {
            model = models[index];
            if (model != null) {
                int face;
                for (face = 0; face < model.faceCount; ++face) {
                    // A part without faceTypes leaves its faces at 0, the same type a null array
                    // meant for that part.
                    if (hasFaceTypes && model.faceTypes != null) {
                        faceTypes[faceCount] = model.faceTypes[face];
                    }

                    if (hasAlphas) {
                        if (model.faceAlphas != null) {
                            faceAlphas[faceCount] = model.faceAlphas[face];
                        } else {
                            // A part without per-face alphas writes its defaultAlpha into every
                            // one of its faces, so its faces keep their alpha in the merged array.
                            faceAlphas[faceCount] = model.defaultAlpha;
                        }
                    }

                    if (hasPriorities && model.facePriorities != null) {
                        facePriorities[faceCount] = model.facePriorities[face];
                    }

                    if (hasLabels && model.faceLabels != null) {
                        faceLabels[faceCount] = model.faceLabels[face];
                    }

                    if (hasTextures) {
                        if (model.faceTextures != null) {
                            faceTextures[faceCount] = model.faceTextures[face];
                        } else {
                            // Faces of parts without textures are marked -1, untextured.
                            faceTextures[faceCount] = -1;
                        }
                    }

                    if (hasTextureIds) {
                        // Ids are shifted by the number of textures already copied from earlier
                        // parts so they point into the merged table. Example: the first part has 2
                        // textures, so the second part's id 1 becomes 3. A -1 id, or a part with
                        // no ids, stays -1.
                        if (model.faceTextureIds != null && model.faceTextureIds[face] != -1) {
                            faceTextureIds[faceCount] = (byte) (model.faceTextureIds[face] + textureCount);
                        } else {
                            faceTextureIds[faceCount] = -1;
                        }
                    }

                    // faceColors is copied without a null check, so every part must have one;
                    // every decoder here allocates it.
                    faceColors[faceCount] = model.faceColors[face];
                    // Each corner is welded: mergeVertex returns the index of a vertex already at
                    // the same integer position or appends a new one, so parts that touch share
                    // those vertices.
                    faceVertexA[faceCount] = mergeVertex(model, model.faceVertexA[face]);
                    faceVertexB[faceCount] = mergeVertex(model, model.faceVertexB[face]);
                    faceVertexC[faceCount] = mergeVertex(model, model.faceVertexC[face]);
                    ++faceCount;
                }

                // Texture entries follow the part's faces. Only type 0 entries carry a vertex
                // triangle, remapped through mergeVertex like face corners; other types copy only
                // their type byte.
                for (face = 0; face < model.textureCount; ++face) {
                    byte type = textureTypes[textureCount] = model.textureTypes[face];
                    if (type == 0) {
                        texTriangleA[textureCount] = (short) mergeVertex(model, model.texTriangleA[face]);
                        texTriangleB[textureCount] = (short) mergeVertex(model, model.texTriangleB[face]);
                        texTriangleC[textureCount] = (short) mergeVertex(model, model.texTriangleC[face]);
                    }

                    // textureCount advances for every entry of any type, which keeps the id shift
                    // above in step for later parts.
                    ++textureCount;
                }
            }
        }

    }

    @Override
    public int[] getFaceIndices2() {
        return faceVertexB;
    }

    @Override
    public short[] getFaceTextures() {
        return faceTextures;
    }

    public byte[] getFaceTextureIndices() {
        return faceTextureIds;
    }

    public byte[] getTextureTypes() {
        return textureTypes;
    }

    /**
     * Quarter turn about the Y axis: new Z is old X and new X is minus old Z, with old Z truncated
     * to int, so (3, y, 5) becomes (-5, y, 3). Cached normals and bounds are cleared afterwards
     * because both depend on positions.
     */
    public static void rotate90(ModelMesh mesh) {
        if (mesh == null) {
            ((ModelData) mesh).cloneVertices();
        }

        for (int vertex = 0; vertex < mesh.vertexCount; ++vertex) {
            int z = (int) mesh.vertexZ[vertex];
            mesh.vertexZ[vertex] = mesh.vertexX[vertex];
            mesh.vertexX[vertex] = -z;
        }

        mesh.clearCaches();
    }

    /**
     * Half turn about the Y axis: X and Z are negated after (int) truncation, so 2.5 becomes -2.
     * Caches are cleared since normals and bounds change.
     */
    public static void invertX(ModelMesh mesh) {
        if (mesh == null) {
            ((ModelData) mesh).shallowCopy();
        }

        for (int vertex = 0; vertex < mesh.vertexCount; ++vertex) {
            mesh.vertexX[vertex] = -(int) mesh.vertexX[vertex];
            mesh.vertexZ[vertex] = -(int) mesh.vertexZ[vertex];
        }

        mesh.clearCaches();
    }

    /**
     * Reads one file of a group from the archive and decodes it through the byte[] constructor;
     * missing data gives null. A NullPointerException raised while decoding is rethrown as a
     * RuntimeException whose message names the group and file, with the caught exception as its
     * cause.
     */
    public static ModelMesh loadModel(Archive archive, int group, int file) {
        byte[] data = archive.loadData(group, file);

        try {
            return data == null ? null : new ModelMesh(data);
        } catch (NullPointerException e) {
            throw new RuntimeException("loading model " + group + ", " + file, e);
        }
    }

    /**
     * Bounds from computeBounds over integer-truncated coordinates. There is no minY; the terrain
     * methods use modelHeight and the merges use maxY as the only height limits.
     */
    int minX;
    int maxX;
    int maxY;
    int minZ;
    int maxZ;
    /**
     * Stamp arrays for mergeSharedNormals, indexed by vertex, so a mesh passed there must have
     * fewer than 10000 vertices. Bumping markerGeneration makes all earlier stamps stale without
     * clearing the arrays.
     *
     * Indexed by vertex of model1 in mergeSeams, so model1.vertexCount must not exceed 10000.
     */
    static int[] matchStamp = new int[10000];
    /**
     * Stamp array for the second mesh of a merge, indexed by that mesh's vertices, so its
     * vertexCount must also be at most 10000.
     */
    static int[] matchStampB;
    /**
     * Raised by one at the start of each merge. A vertex counts as matched in the current call
     * only when its stamp equals this value, so stale stamps from earlier calls need no clearing.
     * The stamps and this counter are static and shared by every mesh, so one merge must finish
     * before another starts.
     */
    static int markerGeneration;
    /**
     * Set in the static block to the very arrays Rasterizer2 holds, not copies; the rotateY
     * methods index them by angle.
     */
    static int[] sinTable;
    static int[] cosTable;
    static final int ABSENT = -3;
    static final int NO_TEXTURE = -2;
    static final int NONE = -1;

    static {
        matchStampB = new int[10000];
        markerGeneration = 0;
        sinTable = Rasterizer2.sinTable;
        cosTable = Rasterizer2.cosTable;
    }

    /**
     * Copies counts and, per flag, either shares the source's array or makes a private copy:
     * vertices, colours, textures and priorities. Every other array, including face corners,
     * alphas, labels, groups, skins and the normal caches, is always shared, so writes into those
     * arrays on either mesh show in both. Bounds are not copied; boundsComputed stays false, so
     * computeBounds rebuilds them on first use.
     */
    public ModelMesh(ModelMesh source, boolean shareVertices, boolean shareColors, boolean shareTextures, boolean sharePriorities) {
        faceCount = 0;
        defaultAlpha = 0;
        boundsComputed = false;
        vertexCount = source.vertexCount;
        faceCount = source.faceCount;
        textureCount = source.textureCount;
        int i;
        // Sharing vertices means a later in-place move on either mesh moves both; the terrain
        // methods share them and then replace vertexY with a new array.
        if (shareVertices) {
            vertexX = source.vertexX;
            vertexY = source.vertexY;
            vertexZ = source.vertexZ;
        } else {
            vertexX = new float[vertexCount];
            vertexY = new float[vertexCount];
            vertexZ = new float[vertexCount];

            for (i = 0; i < vertexCount; ++i) {
                vertexX[i] = source.vertexX[i];
                vertexY[i] = source.vertexY[i];
                vertexZ[i] = source.vertexZ[i];
            }
        }

        // Shared colours mean recolouring either mesh recolours both; cloneColors gives one of
        // them its own array.
        if (shareColors) {
            faceColors = source.faceColors;
        } else {
            faceColors = new short[faceCount];

            for (i = 0; i < faceCount; ++i) {
                faceColors[i] = source.faceColors[i];
            }
        }

        // faceTextures is copied only when sharing is off and the source has one; a null source
        // array stays null either way.
        if (!shareTextures && source.faceTextures != null) {
            faceTextures = new short[faceCount];

            for (i = 0; i < faceCount; ++i) {
                faceTextures[i] = source.faceTextures[i];
            }
        } else {
            faceTextures = source.faceTextures;
        }

        if (sharePriorities) {
            facePriorities = source.facePriorities;
        } else {
            // With sharing off a private priority array is always made, filled with 0 when the
            // source has none, so the copy can set priorities without the source seeing them.
            facePriorities = new byte[faceCount];
            if (source.facePriorities == null) {
                for (i = 0; i < faceCount; ++i) {
                    facePriorities[i] = 0;
                }
            } else {
                for (i = 0; i < faceCount; ++i) {
                    facePriorities[i] = source.facePriorities[i];
                }
            }
        }

        // Face corners are always shared, so a mirror method that swaps A and C on one mesh swaps
        // them on the other too.
        faceVertexA = source.faceVertexA;
        faceVertexB = source.faceVertexB;
        faceVertexC = source.faceVertexC;
        faceTypes = source.faceTypes;
        faceAlphas = source.faceAlphas;
        faceTextureIds = source.faceTextureIds;
        defaultAlpha = source.defaultAlpha;
        textureTypes = source.textureTypes;
        texTriangleA = source.texTriangleA;
        texTriangleB = source.texTriangleB;
        texTriangleC = source.texTriangleC;
        vertexLabels = source.vertexLabels;
        faceLabels = source.faceLabels;
        vertexGroups = source.vertexGroups;
        faceGroups = source.faceGroups;
        // The normal caches are shared as references; clearCaches on either mesh only nulls its
        // own fields, leaving the other's caches in place.
        vertexNormals = source.vertexNormals;
        faceNormals = source.faceNormals;
        materials = source.materials;
        vertexSkinIds = source.vertexSkinIds;
        vertexSkinWeights = source.vertexSkinWeights;
        boundingRadius = source.boundingRadius;
        boundingHeight = source.boundingHeight;
    }

    // Returns the index of the source vertex in target, appending it if no vertex with the same position exists.
    public static int findOrAddVertex(ModelMesh target, ModelMesh source, int index) {
        if (target == null) {
            return target.addVertexUnique(index, index, index);
        } else {
            // found stays -1 until a match; the search is linear in target.vertexCount and
            // compares integer-truncated positions.
            int found = -1;
            int x = (int) source.vertexX[index];
            int y = (int) source.vertexY[index];
            int z = (int) source.vertexZ[index];

            // The loop stops at the first match, so if target already holds duplicates the lowest
            // index wins.
            for (int vertex = 0; vertex < target.vertexCount; ++vertex) {
                if (x == (int) target.vertexX[vertex] && y == (int) target.vertexY[vertex] && z == (int) target.vertexZ[vertex]) {
                    found = vertex;
                    break;
                }
            }

            if (found == -1) {
                target.vertexX[target.vertexCount] = x;
                target.vertexY[target.vertexCount] = y;
                target.vertexZ[target.vertexCount] = z;
                // Labels and skin lists are copied only when the source has them; each skin entry
                // is assigned by reference, so both meshes hold the same per-vertex int arrays.
                // The target needs its label and skin arrays allocated in that case.
                if (source.vertexLabels != null) {
                    target.vertexLabels[target.vertexCount] = source.vertexLabels[index];
                }

                if (source.vertexSkinIds != null) {
                    target.vertexSkinIds[target.vertexCount] = source.vertexSkinIds[index];
                    target.vertexSkinWeights[target.vertexCount] = source.vertexSkinWeights[index];
                }

                // Post-increment returns the new vertex's index and grows the count in one step;
                // target's arrays must have room at that index.
                found = target.vertexCount++;
            }

            return found;
        }
    }

    // Sums the normals of vertices the two models share at the given offset; optionally marks fully shared faces.
    public static void mergeSharedNormals(ModelMesh a, ModelMesh b, int offsetX, int offsetY, int offsetZ, boolean markFaces) {
        // Both meshes need bounds for the box test and vertex normals to add before matching; each
        // call returns at once when already computed.
        a.computeBounds();
        a.computeVertexNormals();
        b.computeBounds();
        b.computeVertexNormals();
        // A fresh generation makes every stamp left by earlier calls stale.
        ++markerGeneration;
        int matches = 0;
        // b's X array and vertex count are held in locals for the inner loop; Y and Z are read
        // from b directly.
        float[] otherX = b.vertexX;
        int otherCount = b.vertexCount;

        int vertex;
        for (vertex = 0; vertex < a.vertexCount; ++vertex) {
            ModelMaterial normal = a.vertexNormals[vertex];
            // A vertex is considered only when its normal's magnitude field, multiplied as
            // everywhere it is read, is non-zero; the partner on b must pass the same test.
            if (1754821321 * normal.magnitude != 0) {
                // a's vertex is moved into b's frame by subtracting the offset, then rejected
                // early when it falls outside b's box: above maxY, or outside minX..maxX or
                // minZ..maxZ. Example: offset (128, 0, 0) and a vertex at X 200 give dx 72, kept
                // only if b.minX ≤ 72 ≤ b.maxX. Y has no lower test because no minY is kept.
                int dy = (int) a.vertexY[vertex] - offsetY;
                if (dy <= b.maxY) {
                    int dx = (int) a.vertexX[vertex] - offsetX;
                    if (dx >= b.minX && dx <= b.maxX) {
                        int dz = (int) a.vertexZ[vertex] - offsetZ;
                        if (dz >= b.minZ && dz <= b.maxZ) {
                            // Every b vertex at exactly the same integer position is a match; if b
                            // holds several vertices at that point, each one adds its normal.
                            for (int other = 0; other < otherCount; ++other) {
                                ModelMaterial otherNormal = b.vertexNormals[other];
                                if (dx == (int) otherX[other] && dz == (int) b.vertexZ[other] && dy == (int) b.vertexY[other] && 1754821321 * otherNormal.magnitude != 0) {
                                    // The materials arrays are made at the first match only, so
                                    // meshes without shared vertices keep null and lighting uses
                                    // vertexNormals alone.
                                    if (a.materials == null) {
                                        a.materials = new ModelMaterial[a.vertexCount];
                                    }

                                    if (b.materials == null) {
                                        b.materials = new ModelMaterial[otherCount];
                                    }

                                    // On a vertex's first match its merged entry starts as a copy
                                    // of its own normal; later matches add onto that copy, never
                                    // onto vertexNormals.
                                    ModelMaterial shared = a.materials[vertex];
                                    if (shared == null) {
                                        shared = a.materials[vertex] = new ModelMaterial(normal);
                                    }

                                    ModelMaterial otherShared = b.materials[other];
                                    if (otherShared == null) {
                                        otherShared = b.materials[other] = new ModelMaterial(otherNormal);
                                    }

                                    // Each side adds the other side's own vertexNormals entry, not
                                    // its merged copy, so sums do not double count. After pairwise
                                    // calls among three meshes meeting at one point, each of the
                                    // three holds the sum of all three normals.
                                    shared.x += otherNormal.x * 1;
                                    shared.y += otherNormal.y * 1;
                                    shared.z += otherNormal.z * 1;
                                    shared.magnitude += otherNormal.magnitude * 1;
                                    otherShared.x += normal.x * 1;
                                    otherShared.y += normal.y * 1;
                                    otherShared.z += normal.z * 1;
                                    otherShared.magnitude += normal.magnitude * 1;
                                    ++matches;
                                    // The stamps record which vertices matched in this call, for
                                    // the face pass below.
                                    matchStamp[vertex] = markerGeneration;
                                    matchStampB[other] = markerGeneration;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Faces are marked only when at least 3 vertex matches occurred and markFaces is set. A
        // face whose three corners all matched becomes type 2, for which computeLighting writes -2
        // into faceColors3 instead of shading it.
        if (matches >= 3 && markFaces) {
            for (vertex = 0; vertex < a.faceCount; ++vertex) {
                if (matchStamp[a.faceVertexA[vertex]] == markerGeneration && matchStamp[a.faceVertexB[vertex]] == markerGeneration && matchStamp[a.faceVertexC[vertex]] == markerGeneration) {
                    // faceTypes is allocated on demand; its other entries start at 0, the same
                    // type a null array implied.
                    if (a.faceTypes == null) {
                        a.faceTypes = new byte[a.faceCount];
                    }

                    a.faceTypes[vertex] = 2;
                }
            }

            // The same marking for b, using matchStampB.
            for (vertex = 0; vertex < b.faceCount; ++vertex) {
                if (matchStampB[b.faceVertexA[vertex]] == markerGeneration && matchStampB[b.faceVertexB[vertex]] == markerGeneration && matchStampB[b.faceVertexC[vertex]] == markerGeneration) {
                    if (b.faceTypes == null) {
                        b.faceTypes = new byte[b.faceCount];
                    }

                    b.faceTypes[vertex] = 2;
                }
            }
        }

    }

    /**
     * Performs the same merge and face marking as mergeSharedNormals, step for step; mergeModels
     * delegates here.
     */
    public static void mergeSharedNormalsCopy(ModelMesh a, ModelMesh b, int offsetX, int offsetY, int offsetZ, boolean markFaces) {
        a.computeBounds();
        a.computeVertexNormals();
        b.computeBounds();
        b.computeVertexNormals();
        // Bumped here as in mergeSharedNormals, so stamps from any earlier merge call are stale.
        ++markerGeneration;
        int matches = 0;
        float[] otherX = b.vertexX;
        int otherCount = b.vertexCount;

        int vertex;
        for (vertex = 0; vertex < a.vertexCount; ++vertex) {
            ModelMaterial normal = a.vertexNormals[vertex];
            if (1754821321 * normal.magnitude != 0) {
                int dy = (int) a.vertexY[vertex] - offsetY;
                if (dy <= b.maxY) {
                    int dx = (int) a.vertexX[vertex] - offsetX;
                    if (dx >= b.minX && dx <= b.maxX) {
                        int dz = (int) a.vertexZ[vertex] - offsetZ;
                        if (dz >= b.minZ && dz <= b.maxZ) {
                            for (int other = 0; other < otherCount; ++other) {
                                ModelMaterial otherNormal = b.vertexNormals[other];
                                if (dx == (int) otherX[other] && dz == (int) b.vertexZ[other] && dy == (int) b.vertexY[other] && 1754821321 * otherNormal.magnitude != 0) {
                                    if (a.materials == null) {
                                        a.materials = new ModelMaterial[a.vertexCount];
                                    }

                                    if (b.materials == null) {
                                        b.materials = new ModelMaterial[otherCount];
                                    }

                                    ModelMaterial shared = a.materials[vertex];
                                    if (shared == null) {
                                        shared = a.materials[vertex] = new ModelMaterial(normal);
                                    }

                                    ModelMaterial otherShared = b.materials[other];
                                    if (otherShared == null) {
                                        otherShared = b.materials[other] = new ModelMaterial(otherNormal);
                                    }

                                    shared.x += otherNormal.x * 1;
                                    shared.y += otherNormal.y * 1;
                                    shared.z += otherNormal.z * 1;
                                    shared.magnitude += otherNormal.magnitude * 1;
                                    otherShared.x += normal.x * 1;
                                    otherShared.y += normal.y * 1;
                                    otherShared.z += normal.z * 1;
                                    otherShared.magnitude += normal.magnitude * 1;
                                    ++matches;
                                    matchStamp[vertex] = markerGeneration;
                                    matchStampB[other] = markerGeneration;
                                }
                            }
                        }
                    }
                }
            }
        }

        // At least 3 matches and markFaces are again required before any fully matched face
        // becomes type 2.
        if (matches >= 3 && markFaces) {
            for (vertex = 0; vertex < a.faceCount; ++vertex) {
                if (matchStamp[a.faceVertexA[vertex]] == markerGeneration && matchStamp[a.faceVertexB[vertex]] == markerGeneration && matchStamp[a.faceVertexC[vertex]] == markerGeneration) {
                    if (a.faceTypes == null) {
                        a.faceTypes = new byte[a.faceCount];
                    }

                    a.faceTypes[vertex] = 2;
                }
            }

            for (vertex = 0; vertex < b.faceCount; ++vertex) {
                if (matchStampB[b.faceVertexA[vertex]] == markerGeneration && matchStampB[b.faceVertexB[vertex]] == markerGeneration && matchStampB[b.faceVertexC[vertex]] == markerGeneration) {
                    if (b.faceTypes == null) {
                        b.faceTypes = new byte[b.faceCount];
                    }

                    b.faceTypes[vertex] = 2;
                }
            }
        }

    }

    /**
     * Builds vertexNormals and faceNormals once, using the same edge vectors, halving loop and
     * length guard as computeVertexNormals; it does nothing while vertexNormals already exists.
     */
    public void computeNormals2() {
        if (vertexNormals == null) {
            vertexNormals = new ModelMaterial[vertexCount];

            int i;
            for (i = 0; i < vertexCount; ++i) {
                vertexNormals[i] = new ModelMaterial();
            }

            for (i = 0; i < faceCount; ++i) {
                int a = faceVertexA[i];
                int b = faceVertexB[i];
                int c = faceVertexC[i];
                // Edge vectors AB and AC from integer-truncated coordinates; their cross product
                // is the face normal, and its direction follows the A, B, C winding.
                int abX = (int) vertexX[b] - (int) vertexX[a];
                int abY = (int) vertexY[b] - (int) vertexY[a];
                int abZ = (int) vertexZ[b] - (int) vertexZ[a];
                int acX = (int) vertexX[c] - (int) vertexX[a];
                int acY = (int) vertexY[c] - (int) vertexY[a];
                int acZ = (int) vertexZ[c] - (int) vertexZ[a];
                int normalX = abY * acZ - acY * abZ;
                int normalY = abZ * acX - acZ * abX;
                int normalZ = abX * acY - acX * abY;

                // Halving all three components together keeps the direction while bringing each
                // into ±8192, so the sum of squares below is at most 3 × 8192² = 201,326,592 and
                // fits an int. The for loop halves Z in its update step and X and Y in the body.
                // Example: (20000, 300, 0) halves twice to (5000, 75, 0).
                for (; normalX > 8192 || normalY > 8192 || normalZ > 8192 || normalX < -8192 || normalY < -8192 || normalZ < -8192; normalZ >>= 1) {
                    normalX >>= 1;
                    normalY >>= 1;
                }

                int length = (int) Math.sqrt(normalX * normalX + normalY * normalY + normalZ * normalZ);
                // A degenerate face with collinear or repeated corners gives length 0; using 1
                // avoids a division by zero and leaves a zero normal.
                if (length <= 0) {
                    length = 1;
                }

                normalX = normalX * -82195243 / length;
                normalY = normalY * 1508087079 / length;
                normalZ = normalZ * 1398650351 / length;
                byte type;
                if (faceTypes == null) {
                    type = 0;
                } else {
                    type = faceTypes[i];
                }

                if (type == 0) {
                    ModelMaterial normal = vertexNormals[a];
                    normal.x += normalX * 158831663;
                    normal.y += normalY * 1814785609;
                    normal.z += normalZ * -809788535;
                    normal.magnitude += 986684407;
                    normal = vertexNormals[b];
                    normal.x += normalX * -638715553;
                    normal.y += normalY * -540417098;
                    normal.z += normalZ * -809788535;
                    normal.magnitude += 210516630;
                    normal = vertexNormals[c];
                    normal.x += normalX * 1022991585;
                    normal.y += normalY * -459257871;
                    normal.z += normalZ * -809788535;
                    normal.magnitude -= 650360967;
                } else if (type == 1) {
                    if (faceNormals == null) {
                        faceNormals = new FaceNormal[faceCount];
                    }

                    FaceNormal faceNormal = faceNormals[i] = new FaceNormal();
                    faceNormal.x = normalX * 561318691;
                    faceNormal.y = normalY * 577207315;
                    faceNormal.z = normalZ * -815156817;
                }
            }

        }
    }

    /**
     * Drops the cached normals, merged normals and bounds, the same four fields clearCaches
     * resets, so the next lighting or merge rebuilds them from the current vertices.
     */
    public void clearNormals() {
        vertexNormals = null;
        materials = null;
        faceNormals = null;
        boundsComputed = false;
    }

    /**
     * Scales the low 7 bits of hsl (0 to 127) by light / 128, clamps the result to 2..126 and
     * keeps bits 7 to 15. Example: hsl 0x1234 with light 64 has lightness 0x34 = 52, 52 × 64 >> 7
     * = 26, so the result is 0x1200 + 26 = 0x121A. A light of 128 keeps the lightness apart from
     * the clamp.
     */
    static final int shadeColor(int hsl, int light) {
        int j = (hsl & 127) * light >> 7;
        if (j < 2) {
            j = 2;
        }
        else if (j > 126) {
            j = 126;
        }

        return (hsl & 65408) + j;
    }

    /**
     * Decodes the layout whose data ends in the bytes -1, -3. The trailer is 26 bytes: 24 bytes of
     * counts, flags and lengths, then the 2 marker bytes. Sections lie end to end from the start
     * of the data, and seven Buffer cursors over the same bytes walk parallel sections at once, so
     * per-vertex and per-face values interleave without seeking back.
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
        int vertexCount = stream1.readUnsignedShort(2080753247);
        int faceCount = stream1.readUnsignedShort(1593401768);
        // One-byte fields: a flag equal to 1 turns an optional section on, and the alpha byte is
        // either 255, meaning one byte per face, or the shared defaultAlpha itself.
        int textureCount = stream1.readUnsignedByte(-205408446);
        int hasFaceTypes = stream1.readUnsignedByte(1062005345);
        int faceAlphaFlag = stream1.readUnsignedByte(2146889020);
        int hasFacePriorities = stream1.readUnsignedByte(2098015014);
        int hasFaceLabels = stream1.readUnsignedByte(1045701142);
        int hasFaceTextures = stream1.readUnsignedByte(1943812307);
        int hasVertexLabels = stream1.readUnsignedByte(-142130256);
        int hasSkinWeights = stream1.readUnsignedByte(1269103801);
        // Byte lengths of the sections whose size the counts alone do not fix; they are used only
        // to find where the next section starts.
        int vertexXDataLength = stream1.readUnsignedShort(-158675778);
        int vertexYDataLength = stream1.readUnsignedShort(1289769691);
        int vertexZDataLength = stream1.readUnsignedShort(954126821);
        int faceIndexDataLength = stream1.readUnsignedShort(1152777865);
        int textureIdDataLength = stream1.readUnsignedShort(-1249802812);
        int vertexLabelDataLength = stream1.readUnsignedShort(1251927137);
        int flatTextureCount = 0;
        int complexTextureCount = 0;
        int typeTwoTextureCount = 0;
        // Texture types lie at the very start of the data, one signed byte each. Their counts size
        // the texture sections at the end: types 0, 2, 1 give one flat, two complex and one
        // type-two entry.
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

        // Section starts are found by adding sizes in storage order; an optional section adds 0
        // when its flag is off, so the next section begins where it would have. Example: 10
        // textures and 50 vertices put the face-type section at byte 60.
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
        if (faceAlphaFlag == 255) {
            offset += faceCount;
        }

        int faceLabelsOffset = offset;
        if (hasFaceLabels == 1) {
            offset += faceCount;
        }

        int vertexLabelsOffset = offset;
        // The vertex-label section holds the labels and, when skin weights are present, the skin
        // records after them, so its size comes from the header rather than from vertexCount.
        offset += vertexLabelDataLength;
        int facePrioritiesOffset = offset;
        if (hasFacePriorities == 1) {
            offset += faceCount;
        }

        int faceIndicesOffset = offset;
        offset += faceIndexDataLength;
        int faceTexturesOffset = offset;
        if (hasFaceTextures == 1) {
            // Per-face texture values take two bytes each.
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
        // Each flat texture stores three 2-byte vertex indices, hence 6 bytes. The complex-texture
        // sections that follow are summed as well so that extraDataOffset lands after all of them.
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
        // Example: 2 complex and 1 type-two texture add 2 × 2 + 1 × 2 = 6 bytes here.
        offset += complexTextureCount * 2 + typeTwoTextureCount * 2;
        int extraDataOffset = offset;
        // The fields are set only after every header value has been read and every offset found.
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

        // 255 selects per-face alphas; any other value becomes the defaultAlpha of all faces.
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

        if (hasFaceTextures == 1) {
            this.faceTextures = new short[faceCount];
        }

        // faceTextureIds exists only when faces carry textures and there is a texture table for
        // them to index.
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

        // Five cursors are placed on the flag, X, Y, Z and label sections for the vertex pass.
        stream1.position = vertexFlagsOffset * 29699747;
        stream2.position = vertexXOffset * 29699747;
        stream3.position = vertexYOffset * 29699747;
        stream4.position = vertexZOffset * 29699747;
        stream5.position = vertexLabelsOffset * 29699747;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;

        // Each vertex has a flag byte whose bits 1, 2 and 4 say whether an X, Y or Z delta is
        // stored; a missing delta is 0, so that coordinate repeats the previous vertex's. Deltas
        // build on the last vertex, starting from 0. Example: previous X 10, bit 1 set and delta
        // -4 give X 6.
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
            lastX = (int) this.vertexX[vertex];
            lastY = (int) this.vertexY[vertex];
            lastZ = (int) this.vertexZ[vertex];
            if (hasVertexLabels == 1) {
                this.vertexLabels[vertex] = stream5.readUnsignedByte(988113450);
            }
        }

        // Skin records follow all the labels in the same section, read on from where stream5
        // stopped: a count byte, then that many pairs of id and weight bytes. A count of 0 gives
        // empty lists.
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

        // Cursors move to the per-face sections; each optional cursor advances only while its flag
        // is on, keeping it aligned with the faces it describes.
        stream1.position = faceColorsOffset * 29699747;
        stream2.position = faceTypesOffset * 29699747;
        stream3.position = faceAlphasOffset * 29699747;
        stream4.position = facePrioritiesOffset * 29699747;
        stream5.position = faceLabelsOffset * 29699747;
        stream6.position = faceTexturesOffset * 29699747;
        stream7.position = faceTextureIdsOffset * 29699747;

        // Colours are always present, two bytes per face, read unsigned and narrowed to short.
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
                // Stored values are one above the texture, so a stored 0 decodes to -1, an
                // untextured face.
                this.faceTextures[face] = (short) (stream6.readUnsignedShort(2991961) - 1);
            }

            // A texture-id byte is stored only for textured faces, so stream7 advances only for
            // them; the id too is stored plus one, so 0 decodes to -1.
            if (this.faceTextureIds != null && this.faceTextures[face] != -1) {
                this.faceTextureIds[face] = (byte) (stream7.readUnsignedByte(2039846094) - 1);
            }
        }

        stream1.position = faceIndicesOffset * 29699747;
        stream2.position = faceIndexTypesOffset * 29699747;
        int vertexA = 0;
        int vertexB = 0;
        int vertexC = 0;
        int lastVertex = 0;

        // Corners are delta-coded with a type byte per face and a running lastVertex. Type 1 reads
        // three deltas for a fresh triangle; type 2 keeps A, takes old C as B and reads a new C;
        // type 3 keeps B, takes old C as A and reads a new C; type 4 swaps A and B and reads a new
        // C. Example: type 1 with deltas 0, 1, 1 gives (0, 1, 2); then type 2 with delta 1 gives
        // (0, 2, 3). Any other type byte writes nothing, leaving 0, 0, 0.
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

        // Only type 0 textures read a triangle, three unsigned shorts, from the flat-texture
        // section; the other cursors are placed at the complex-texture offsets computed above.
        stream1.position = textureTrianglesOffset * 29699747;
        stream2.position = textureScaleOffset * 29699747;
        stream3.position = textureRotationOffset * 29699747;
        stream4.position = textureDirectionOffset * 29699747;
        stream5.position = textureSpeedOffset * 29699747;
        stream6.position = textureTranslationOffset * 29699747;

        for (int texture = 0; texture < textureCount; ++texture) {
            // & 0xff reads the signed type byte as unsigned before the test.
            if ((this.textureTypes[texture] & 0xff) == 0) {
                this.texTriangleA[texture] = (short) stream1.readUnsignedShort(-171121700);
                this.texTriangleB[texture] = (short) stream1.readUnsignedShort(1508464959);
                this.texTriangleC[texture] = (short) stream1.readUnsignedShort(1675391128);
            }
        }

        // The byte after all texture sections says whether an extra block follows; 0 means none.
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
     * Decodes the layout whose data ends in -1, -2: a 23-byte trailer of 21 header bytes plus the
     * marker, and no texture-type block. One render-flag byte per face carries the flat bit, the
     * textured bit and a texture id, which this method splits into faceTypes, faceTextures and
     * faceTextureIds, then nulls any of those arrays that holds nothing beyond its defaults.
     */
    void decodeLegacy(byte[] data) {
        // Set when any face proves flat or textured; otherwise the matching array is nulled at the
        // end.
        boolean anyFaceTypes = false;
        boolean anyFaceTextures = false;
        Buffer stream1 = new Buffer(data);
        Buffer stream2 = new Buffer(data);
        Buffer stream3 = new Buffer(data);
        Buffer stream4 = new Buffer(data);
        Buffer stream5 = new Buffer(data);
        // header is read from the last 23 bytes
        stream1.position = (data.length - 23) * 29699747;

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

        // Sections start at byte 0, as there is no texture-type block. The order differs from
        // decodeLatest: render flags come after face labels, and texture triangles sit before the
        // coordinates.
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
        // Texture triangles take 6 bytes each: three 2-byte vertex indices.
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
        // Every texture in this layout is triangle-mapped; the type bytes are set to 0 after the
        // faces are read.
        if (textureCount > 0) {
            this.textureTypes = new byte[textureCount];
            this.texTriangleA = new short[textureCount];
            this.texTriangleB = new short[textureCount];
            this.texTriangleC = new short[textureCount];
        }

        if (hasVertexLabels == 1) {
            this.vertexLabels = new int[vertexCount];
        }

        // The render-flag section fills three arrays at once, so all three are made together.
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
        // The vertex pass and the skin records after the labels work as in decodeLatest.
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

        // Face pass: colour first, then render flags, alpha, priority and label, each cursor
        // advancing only while its section exists.
        for (int face = 0; face < faceCount; ++face) {
            this.faceColors[face] = (short) stream1.readUnsignedShort(1551405624);
            if (hasFaceRenderFlags == 1) {
                // Bit 1 marks a flat face (type 1). Bit 2 marks a textured face whose texture id
                // is the remaining bits, flags >> 2. Example: flags 0x0E, binary 1110, give type
                // 0, textured, id 3.
                int flags = stream2.readUnsignedByte(1809452757);
                if ((flags & 1) == 1) {
                    this.faceTypes[face] = 1;
                    anyFaceTypes = true;
                } else {
                    this.faceTypes[face] = 0;
                }

                // textured faces keep their texture in the colour slot
                if ((flags & 2) == 2) {
                    this.faceTextureIds[face] = (byte) (flags >> 2);
                    this.faceTextures[face] = this.faceColors[face];
                    // The colour becomes 127 once moved. A stored colour of 0xFFFF turns into -1
                    // as a short, so such a face counts as untextured for the flag below.
                    this.faceColors[face] = 127;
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

        // Corner decoding uses the same four types as decodeLatest.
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

        // Every texture is read as a type 0 triangle of three unsigned shorts.
        for (int texture = 0; texture < textureCount; ++texture) {
            this.textureTypes[texture] = 0;
            this.texTriangleA[texture] = (short) stream1.readUnsignedShort(-1917786210);
            this.texTriangleB[texture] = (short) stream1.readUnsignedShort(2132474031);
            this.texTriangleC[texture] = (short) stream1.readUnsignedShort(1040437846);
        }

        // If, after the drops, no face still points at a triangle different from its own corners,
        // the whole id array becomes null.
        if (this.faceTextureIds != null) {
            boolean isFaceTextureRecord = false;

            for (int face = 0; face < faceCount; ++face) {
                // & 0xff turns the -1 no-id byte into 255.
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

            if (!isFaceTextureRecord) {
                this.faceTextureIds = null;
            }
        }

        // faceTextures and faceTypes are nulled when no face needed them, so readers see null
        // rather than an array of defaults.
        if (!anyFaceTextures) {
            this.faceTextures = null;
        }

        if (!anyFaceTypes) {
            this.faceTypes = null;
        }
    }

    /**
     * Decodes the layout whose data ends in -1, -1: a 23-byte trailer of 21 header bytes plus the
     * marker. As in decodeLatest, texture types lead the data and per-face textures are stored
     * directly, but there is no skin flag and the vertex-label section is exactly one byte per
     * vertex when present.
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
        // fCfg1 to fCfg5 switch on face types, set the alpha mode (255 for per-face, else the
        // shared value), and switch on priorities, face labels and per-face textures, in that
        // order; vCfg1 switches on vertex labels.
        int fCfg1 = buf1.readUnsignedByte(-851475307);
        int fCfg2 = buf1.readUnsignedByte(1234800479);
        int fCfg3 = buf1.readUnsignedByte(509849681);
        int fCfg4 = buf1.readUnsignedByte(-867299226);
        int fCfg5 = buf1.readUnsignedByte(-98481161);
        int vCfg1 = buf1.readUnsignedByte(1327287725);
        int vxLen = buf1.readUnsignedShort(542817966);
        int vyLen = buf1.readUnsignedShort(-1206744927);
        int vzLen = buf1.readUnsignedShort(-248268497);
        // sLen sizes the face-index section and ttLen the texture-id section.
        int sLen = buf1.readUnsignedShort(-1936020981);
        int ttLen = buf1.readUnsignedShort(429315677);
        // cubeCount counts type 0, cylCount types 1 to 3 and sphereCount type 2; they size the
        // texture sections at the end, as the counts in decodeLatest do.
        int cubeCount = 0;
        int cylCount = 0;
        int sphereCount = 0;
        if (tCount > 0)
        {
            textureTypes = new byte[tCount];
            buf1.position = 0;
            for (int i = 0; i < tCount; ++i)
            {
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
        // No length is read for labels in this layout: the section is one byte per vertex, and no
        // skin records follow.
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
        // These sums run through every texture section so that offset ends where the optional
        // extra block starts.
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
        // Ids are only meaningful with a texture table, so the array is made only when tCount is
        // above 0.
        if (fCfg5 == 1 && tCount > 0) {
            faceTextureIds = new byte[fCount];
        }
        faceColors = new short[fCount];
        if (tCount > 0) {
            texTriangleA = new short[tCount];
            texTriangleB = new short[tCount];
            texTriangleC = new short[tCount];
        }
        // The vertex pass is the same flag-and-delta scheme as decodeLatest, without skin records.
        buf1.position = vertexFlagsOffset * 29699747;
        buf2.position = vertexXOffset * 29699747;
        buf3.position = vertexYOffset * 29699747;
        buf4.position = vertexZOffset * 29699747;
        buf5.position = vertexLabelsOffset * 29699747;
        int xAcc = 0;
        int yAcc = 0;
        int zAcc = 0;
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
        // Face pass: colour always, then each optional value only while its flag is on, as in
        // decodeLatest.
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
                faceTextures[i] = (short)(buf6.readUnsignedShort(1670364178) - 1);
            }
            // Id bytes are present only for textured faces and are stored plus one.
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
        for (int i = 0; i < tCount; ++i) {
            if ((textureTypes[i] & 255) == 0) {
                texTriangleA[i] = (short)buf1.readUnsignedShort(-816217575);
                texTriangleB[i] = (short)buf1.readUnsignedShort(1310566484);
                texTriangleC[i] = (short)buf1.readUnsignedShort(-1434816279);
            }
        }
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

    public static ModelMesh applyTerrainHeights(ModelMesh mesh, int[][] terrainHeightmap, int x, int y, int z, boolean type, int add) {
        if (mesh == null) {
            mesh.getFaceColors2();
        }
        mesh.computeBounds();
        int startX = x + mesh.minX;
        int endX = x + mesh.maxX;
        int startZ = z + mesh.minZ;
        int endZ = z + mesh.maxZ;
        if (startX >= 0 && (endX + 128 >> 7) < terrainHeightmap.length && startZ >= 0 && (endZ + 128 >> 7) < terrainHeightmap[0].length) {
            int tileStartX = startX >> 7;
            int tileEndX = endX + 127 >> 7;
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
                        int fracZ = worldZ & 127;
                        int tileX = worldX >> 7;
                        int tileZ = worldZ >> 7;
                        int height = (terrainHeightmap[tileX][tileZ] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (terrainHeightmap[tileX][tileZ + 1] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                        int newY = (int)mesh.vertexY[i] + height - y;
                        clone.vertexY[i] = newY;
                    }
                } else {
                    for (int i = 0; i < clone.vertexCount; ++i) {
                        int ratio = (-((int)mesh.vertexY[i]) << 16) / (mesh.modelHeight * -1179879933);
                        if (ratio < add) {
                            int worldX = (int)mesh.vertexX[i] + x;
                            int worldZ = (int)mesh.vertexZ[i] + z;
                            int fracX = worldX & 127;
                            int fracZ = worldZ & 127;
                            int tileX = worldX >> 7;
                            int tileZ = worldZ >> 7;
                            int height = (terrainHeightmap[tileX][tileZ] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (terrainHeightmap[tileX][tileZ + 1] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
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
        faceTextures = faceTextures.clone();
        return this;
    }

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
        if (startX >= 0 && (endX + 128 >> 7) < terrainHeightmap.length && startZ >= 0 && (endZ + 128 >> 7) < terrainHeightmap[0].length) {
            int tileStartX = startX >> 7;
            int tileEndX = endX + 127 >> 7;
            int tileStartZ = startZ >> 7;
            int tileEndZ = endZ + 127 >> 7;
            if (terrainHeightmap[tileStartX][tileStartZ] == y && terrainHeightmap[tileEndX][tileStartZ] == y && terrainHeightmap[tileStartX][tileEndZ] == y && terrainHeightmap[tileEndX][tileEndZ] == y) {
                return this;
            } else {
                ModelMesh clone;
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
                        int height = (terrainHeightmap[tileX][tileZ] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (terrainHeightmap[tileX][tileZ + 1] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                        int newY = (int)this.vertexY[i] + height - y;
                        clone.vertexY[i] = newY;
                    }
                } else {
                    for (int i = 0; i < clone.vertexCount; ++i) {
                        int ratio = (-((int)this.vertexY[i]) << 16) / (this.modelHeight * -1179879933);
                        if (ratio < add) {
                            int worldX = (int)this.vertexX[i] + x;
                            int worldZ = (int)this.vertexZ[i] + z;
                            int fracX = worldX & 127;
                            int fracZ = worldZ & 127;
                            int tileX = worldX >> 7;
                            int tileZ = worldZ >> 7;
                            int height = (terrainHeightmap[tileX][tileZ] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (terrainHeightmap[tileX][tileZ + 1] * (128 - fracX) + terrainHeightmap[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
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
                counts[i] = 0;
            }
            for (i = 0; i < vertexCount; ++i) {
                label = this.vertexLabels[i];
                vertexGroups[label][counts[label]++] = i;
            }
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

            if(textureFlag == 1) {
                this.faceTextures[face] = (short)(priority.readUnsignedShort(278799697) - 1);
            }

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
        return this.faceAlphas;
    }

    @Override
    public Model light() {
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

    @Override
    public ModelMesh cloneVertices() {
        this.vertexX = this.vertexX.clone();
        this.vertexY = this.vertexY.clone();
        this.vertexZ = this.vertexZ.clone();
        return this;
    }

    @Override
    public ModelMesh cloneColors() {
        this.faceColors = this.faceColors.clone();
        return this;
    }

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

    public void replaceFaceColor(short from, short to) {
        for(int face = 0; face < this.faceCount; ++face) {
            if(this.faceColors[face] == from) {
                this.faceColors[face] = to;
            }
        }

    }

    @Override
    public Model light(int ambient, int contrast, int x, int y, int z) {
        return computeLighting(this, ambient, contrast, x, y, z);
    }

    public void rotate22Int() {
        for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int tmp = (int) this.vertexZ[vertex];
            this.vertexZ[vertex] = this.vertexX[vertex];
            this.vertexX[vertex] = -tmp;
        }

        this.clearCaches();
    }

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
            model.getTextureTypes();
        }
        if (!model.boundsComputed) {
            model.computeBounds();
        }
        final int minX = translateX + model.minX;
        final int maxX = translateX + model.maxX;
        final int minZ = translateZ + model.minZ;
        final int maxZ = translateZ + model.maxZ;
        if (minX >= 0 && (maxX + 128 >> 7) < heightMap.length && minZ >= 0 && (maxZ + 128 >> 7) < heightMap[0].length) {
            final int x0 = minX >> 7;
            final int x1 = maxX + 127 >> 7;
            final int z0 = minZ >> 7;
            final int z1 = maxZ + 127 >> 7;
            if (heightMap[x0][z0] == translateY && heightMap[x1][z0] == translateY && heightMap[x0][z1] == translateY && heightMap[x1][z1] == translateY) {
                return model;
            } else {
                final ModelMesh result;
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
                        final int fracX = posX & 0x7F;
                        final int fracZ = posZ & 0x7F;
                        final int tileX = posX >> 7;
                        final int tileZ = posZ >> 7;
                        final int sampleA = (heightMap[tileX][tileZ] * (128 - fracX) + heightMap[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ);
                        final int sampleB = (heightMap[tileX][tileZ + 1] * (128 - fracX) + heightMap[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ;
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
                            final int sampleA = heightMap[tileX][tileZ] * (128 - fracX) + heightMap[tileX + 1][tileZ] * fracX >> 7;
                            final int sampleB = heightMap[tileX][tileZ + 1] * (128 - fracX) + heightMap[tileX + 1][tileZ + 1] * fracX >> 7;
                            final int interpolatedHeight = sampleA * (128 - fracZ) + sampleB * fracZ >> 7;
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

            if(-y > this.modelHeight * -1179879933) {
                this.modelHeight = -y * 1362912427;
            }

            if(y > this.maxY) {
                this.maxY = y;
            }
        }
        this.boundsComputed = true;
    }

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
            int normalX = dy1 * dz2 - dy2 * dz1;
            int normalY = dz1 * dx2 - dz2 * dx1;

            // Halve the cross product until every component fits in [-8192, 8192]
            int normalZ;
            for(normalZ = dx1 * dy2 - dx2 * dy1; normalX > 8192 || normalY > 8192 || normalZ > 8192 || normalX < -8192 || normalY < -8192 || normalZ < -8192; normalZ >>= 1) {
                normalX >>= 1;
                normalY >>= 1;
            }

            int length = (int)Math.sqrt((double)(normalX * normalX + normalY * normalY + normalZ * normalZ));
            if(length <= 0) {
                length = 1;
            }

            normalX = normalX * 256 / length;
            normalY = normalY * 256 / length;
            normalZ = normalZ * 256 / length;

            byte type;
            if(this.faceTypes == null) {
                type = 0;
            } else {
                type = this.faceTypes[face];
            }

            if(type == 0) {
                ModelMaterial normal = this.vertexNormals[vertexA];
                normal.x += normalX * 634869137;
                normal.y += normalY * 1814785609;
                normal.z += normalZ * -809788535;
                normal.magnitude -= 650360967;
                normal = this.vertexNormals[vertexB];
                normal.x += normalX * 634869137;
                normal.y += normalY * 1814785609;
                normal.z += normalZ * -809788535;
                normal.magnitude -= 650360967;
                normal = this.vertexNormals[vertexC];
                normal.x += normalX * 634869137;
                normal.y += normalY * 1814785609;
                normal.z += normalZ * -809788535;
                normal.magnitude -= 650360967;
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

    public static ModelMesh loadFromArchive(Archive archive, int group, int file) {
        byte[] data = Archive.getFile(archive, group, file, (byte)37);
        return data == null?null:new ModelMesh(data);
    }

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
        int vertexFlagsOffset = 0;
        int faceIndexTypesOffset = vertexFlagsOffset + vertexCount;
        int offset = faceIndexTypesOffset + faceCount;
        int faceAlphasOffset = offset;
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

        for (int texture = 0; texture < texTriangleCount; ++texture) {
            this.textureTypes[texture] = 0;
            this.texTriangleA[texture] = (short) mainBuffer.readUnsignedShort(651871856);
            this.texTriangleB[texture] = (short) mainBuffer.readUnsignedShort(932343110);
            this.texTriangleC[texture] = (short) mainBuffer.readUnsignedShort(1319834114);
        }

        if (this.faceTextureIds != null) {
            boolean mismatch = false;

            for (int face = 0; face < faceCount; ++face) {
                int textureIndex = this.faceTextureIds[face] & 255;
                if (textureIndex != 255) {
                    if ((this.texTriangleA[textureIndex] & 0xffff) == this.faceVertexA[face] && (this.texTriangleB[textureIndex] & 0xffff) == this.faceVertexB[face]
                            && (this.texTriangleC[textureIndex] & 0xffff) == this.faceVertexC[face]) {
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

        if (!hasAnyTextureFace) {
            this.faceTextures = null;
        }

        if (!hasFaceType) {
            this.faceTypes = null;
        }

    }

    public ModelMesh duplicate() {
        return copy();
    }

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

        mesh.faceVertexA[mesh.faceCount] = vertexA;
        mesh.faceVertexB[mesh.faceCount] = vertexB;
        mesh.faceVertexC[mesh.faceCount] = vertexC;
        mesh.faceTypes[mesh.faceCount] = type;
        mesh.faceTextureIds[mesh.faceCount] = textureId;
        mesh.faceColors[mesh.faceCount] = color;
        mesh.faceTextures[mesh.faceCount] = sharedColor;
        return mesh.faceCount++;
    }

    static void mergeLabels(ModelMesh mesh1, ModelMesh mesh2, int x, int y, int z, boolean markSeams) {
        mesh1.computeBounds();
        mesh1.computeVertexNormals();
        mesh2.computeBounds();
        mesh2.computeVertexNormals();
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

    public void rotateQuarterTurn() {
        for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int oldZ = (int)this.vertexZ[vertex];
            this.vertexZ[vertex] = this.vertexX[vertex];
            this.vertexX[vertex] = (float)(-oldZ);
        }

        this.clearCaches();
    }

    public void rotateQuarterTurnReverse() {
        for (int i = 0; i < this.vertexCount; ++i) {
            int x = (int) this.vertexX[i];
            this.vertexX[i] = this.vertexZ[i];
            this.vertexZ[i] = -x;
        }

        this.clearCaches();
    }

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
            for (int i = 0; i < mesh.vertexCount; ++i) {
                mesh.vertexX[i] = (float) (-((int) mesh.vertexX[i]));
                mesh.vertexZ[i] = (float) (-((int) mesh.vertexZ[i]));
            }

            mesh.clearCaches();
        }
    }

    @Override
    public ModelMesh rotateY270Ccw() {
        this.rotate22();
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

    static final int clampShade(int value) {
        if (value < 2) {
            value = 2;
        } else if (value > 126) {
            value = 126;
        }

        return value;
    }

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

    static final int hslShadeCopy(int hsl, int scale) {
        int lightness = hsl & 127;
        int hueSaturation = hsl & 0xff80;
        lightness = scale * lightness >> 7;
        if (lightness < 2) {
            lightness = 2;
        } else if (lightness > 126) {
            lightness = 126;
        }

        return hueSaturation + lightness;
    }

    // Fills the per-vertex normal arrays once, preferring merged normals over the plain ones.
    public void fillNormalArrays() {
        ModelMaterial[] normals = getTextures();
        ModelMaterial[] mergedNormals = getSkinBones();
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

    static final int clampLightness(int value) {
        if (value < 2) {
            value = 2;
        } else if (value > 126) {
            value = 126;
        }
        return value;
    }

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

        buffer1.position = vertexFlagsOffset * 29699747;
        buffer2.position = vertexXOffset * 29699747;
        buffer3.position = vertexYOffset * 29699747;
        buffer4.position = vertexZOffset * 29699747;
        buffer5.position = vertexLabelsOffset * 29699747;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;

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
                this.faceTextures[face] = (short) (buffer6.readUnsignedShort(1013469895) - 1);
            }

            if (this.faceTextureIds != null && this.faceTextures[face] != -1) {
                this.faceTextureIds[face] = (byte) (buffer7.readUnsignedByte(1904307577) - 1);
            }
        }

        buffer1.position = faceIndicesOffset * 29699747;
        buffer2.position = faceIndexTypesOffset * 29699747;
        int indexA = 0;
        int indexB = 0;
        int indexC = 0;
        int lastIndex = 0;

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

    public void rotate90Degrees() {
        for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int oldX = (int) this.vertexX[vertex];
            this.vertexX[vertex] = this.vertexZ[vertex];
            this.vertexZ[vertex] = -oldX;
        }

        this.clearCaches();
    }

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

        if (!usesFaceTextures) {
            this.faceTextures = null;
        }

        if (!usesFaceTypes) {
            this.faceTypes = null;
        }

    }

    void decodeLegacy2(byte[] data)
    {
        int usesFaceTypes = 0;
        int usesFaceTextures = 0;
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
        int vertexFlagsOffset = offset;
        offset += vertices;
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

        int faceTypesOffset = offset;
        if (faceTypeFlag == 1)
        {
            offset += faces;
        }

        int vertexLabelsOffset = offset;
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
            int indexType = stream2.readUnsignedByte(805460265);
            if (indexType == 1)
            {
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
                vertexB = vertexC;
                vertexC = stream1.readSmartOffset(1088840411) + previous;
                previous = vertexC;
                faceVertexA[face] = vertexA;
                faceVertexB[face] = vertexB;
                faceVertexC[face] = vertexC;
            }

            if (indexType == 3)
            {
                vertexA = vertexC;
                vertexC = stream1.readSmartOffset(-1867374013) + previous;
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
                int textureId = faceTextureIds[face] & 255;
                if (textureId != 255)
                {
                    // a texture triangle matching the face itself is implied and dropped
                    if ((texTriangleA[textureId] & 0xffff) == faceVertexA[face] && (texTriangleB[textureId] & 0xffff) == faceVertexB[face] && (texTriangleC[textureId] & 0xffff) == faceVertexC[face])
                    {
                        faceTextureIds[face] = -1;
                    }
                    else
                    {
                        keepTextureIds = 1;
                    }
                }
            }

            if (keepTextureIds == 0)
            {
                faceTextureIds = null;
            }
        }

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
        stream1.position = (data.length - 23) * 29699747;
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
        stream2.position = xDataOffset * 29699747;
        stream3.position = yDataOffset * 29699747;
        stream4.position = zDataOffset * 29699747;
        stream5.position = vertexLabelsOffset * 29699747;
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
        stream3.position = alphaOffset * 29699747;
        stream4.position = prioritiesOffset * 29699747;
        stream5.position = faceLabelsOffset * 29699747;
        stream6.position = faceTexturesOffset * 29699747;
        stream7.position = texCoordsOffset * 29699747;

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
                faceTextures[face] = (short)(stream6.readUnsignedShort(673917177) - 1);
            }

            if (faceTextureIds != null && faceTextures[face] != -1)
            {
                faceTextureIds[face] = (byte)(stream7.readUnsignedByte(5745786) - 1);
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

        stream1.position = simpleTexOffset * 29699747;
        stream2.position = complexTexOffset * 29699747;
        stream3.position = complexTexOffset2 * 29699747;
        stream4.position = complexTexOffset3 * 29699747;
        stream5.position = complexTexOffset4 * 29699747;
        stream6.position = complexTexOffset5 * 29699747;

        for (int texture = 0; texture < texTriangles; ++texture)
        {
            if ((textureTypes[texture] & 0xff) == 0)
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

    // Decodes a model whose attributes are stored in consecutive sections, read through separate buffers.
    void decodeColumnar(byte[] data) {
        int usesFaceTypes = 0;
        int usesFaceTextures = 0;
        Buffer buffer1 = new Buffer(data);
        Buffer buffer2 = new Buffer(data);
        Buffer buffer3 = new Buffer(data);
        Buffer buffer4 = new Buffer(data);
        Buffer buffer5 = new Buffer(data);
        buffer1.position = (data.length - 18) * 29699747;
        int vertexCount = buffer1.readUnsignedShort(-1214254145);
        int faceCount = buffer1.readUnsignedShort(-135703719);
        int textureCount = buffer1.readUnsignedByte(-345828172);
        int faceTypeFlag = buffer1.readUnsignedByte(1424549668);
        int faceAlphaFlag = buffer1.readUnsignedByte(-679297114);
        int facePriorityFlag = buffer1.readUnsignedByte(2016153243);
        int faceLabelFlag = buffer1.readUnsignedByte(1290133579);
        int vertexLabelFlag = buffer1.readUnsignedByte(543160685);
        int vertexXLength = buffer1.readUnsignedShort(-1713500509);
        int vertexYLength = buffer1.readUnsignedShort(1585875500);
        int vertexZLength = buffer1.readUnsignedShort(-456822161);
        int faceIndexLength = buffer1.readUnsignedShort(-606464119);
        int offset = 0;
        int vertexFlagsOffset = offset;
        offset += vertexCount;
        int faceCompressTypesOffset = offset;
        offset += faceCount;
        int faceAlphaOffset = offset;
        // An alpha byte of 255 means there is a per-face alpha section. Any other value is one alpha
        // for every face (defaultAlpha, below).
        if(faceAlphaFlag == 255) {
            offset += faceCount;
        }

        int faceLabelOffset = offset;
        if(faceLabelFlag == 1) {
            offset += faceCount;
        }

        int faceTypeOffset = offset;
        if(faceTypeFlag == 1) {
            offset += faceCount;
        }

        int vertexLabelOffset = offset;
        if(vertexLabelFlag == 1) {
            offset += vertexCount;
        }

        int facePriorityOffset = offset;
        if(facePriorityFlag == 1) {
            offset += faceCount;
        }

        int faceIndexOffset = offset;
        offset += faceIndexLength;
        int faceColorOffset = offset;
        offset += faceCount * 2;
        int textureTriangleOffset = offset;
        offset += textureCount * 6;
        int vertexXOffset = offset;
        offset += vertexXLength;
        int vertexYOffset = offset;
        offset += vertexYLength;
        int vertexZOffset = offset;
        offset += vertexZLength;
        this.vertexCount = vertexCount;
        this.faceCount = faceCount;
        this.textureCount = textureCount;
        this.vertexX = new float[vertexCount];
        this.vertexY = new float[vertexCount];
        this.vertexZ = new float[vertexCount];
        this.faceVertexA = new int[faceCount];
        this.faceVertexB = new int[faceCount];
        this.faceVertexC = new int[faceCount];
        if(textureCount > 0) {
            this.textureTypes = new byte[textureCount];
            this.texTriangleA = new short[textureCount];
            this.texTriangleB = new short[textureCount];
            this.texTriangleC = new short[textureCount];
        }

        if(vertexLabelFlag == 1) {
            this.vertexLabels = new int[vertexCount];
        }

        if(faceTypeFlag == 1) {
            this.faceTypes = new byte[faceCount];
            this.faceTextureIds = new byte[faceCount];
            this.faceTextures = new short[faceCount];
        }

        if(faceAlphaFlag == 255) {
            this.faceAlphas = new byte[faceCount];
        } else {
            this.defaultAlpha = (byte)faceAlphaFlag;
        }

        if(facePriorityFlag == 1) {
            this.facePriorities = new byte[faceCount];
        }

        if(faceLabelFlag == 1) {
            this.faceLabels = new int[faceCount];
        }

        this.faceColors = new short[faceCount];
        buffer1.position = vertexFlagsOffset * 29699747;
        buffer2.position = vertexXOffset * 29699747;
        buffer3.position = vertexYOffset * 29699747;
        buffer4.position = vertexZOffset * 29699747;
        buffer5.position = vertexLabelOffset * 29699747;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;
        int flags = 0;

        int index;
        for(index = 0; index < vertexCount; ++index) {
            flags = buffer1.readUnsignedByte(-616583679);
            int deltaX = 0;
            if((flags & 1) != 0) {
                deltaX = buffer2.readSmartOffset(257419081);
            }

            int deltaY = 0;
            if((flags & 2) != 0) {
                deltaY = buffer3.readSmartOffset(-227094379);
            }

            int deltaZ = 0;
            if((flags & 4) != 0) {
                deltaZ = buffer4.readSmartOffset(448935468);
            }

            this.vertexX[index] = (float)(lastX + deltaX);
            this.vertexY[index] = (float)(lastY + deltaY);
            this.vertexZ[index] = (float)(lastZ + deltaZ);
            lastX = (int)this.vertexX[index];
            lastY = (int)this.vertexY[index];
            lastZ = (int)this.vertexZ[index];
            if(vertexLabelFlag == 1) {
                this.vertexLabels[index] = buffer5.readUnsignedByte(-668940690);
            }
        }

        buffer1.position = faceColorOffset * 29699747;
        buffer2.position = faceTypeOffset * 29699747;
        buffer3.position = faceAlphaOffset * 29699747;
        buffer4.position = facePriorityOffset * 29699747;
        buffer5.position = faceLabelOffset * 29699747;

        for(index = 0; index < faceCount; ++index) {
            this.faceColors[index] = (short)buffer1.readUnsignedShort(-1998771183);
            int type;
            if(faceTypeFlag == 1) {
                type = buffer2.readUnsignedByte(-832290317);
                // Bit 0 marks face type 1. usesFaceTypes records whether any face has it, so an
                // all-zero faceTypes array is dropped at the end.
                if((type & 1) == 1) {
                    this.faceTypes[index] = 1;
                    usesFaceTypes = 1;
                } else {
                    this.faceTypes[index] = 0;
                }

                if((type & 2) == 2) {
                    this.faceTextureIds[index] = (byte)(type >> 2);
                    this.faceTextures[index] = this.faceColors[index];
                    this.faceColors[index] = 127;
                    // usesFaceTextures is set only for real textures. If none are found, faceTextures
                    // is dropped at the end.
                    if(this.faceTextures[index] != -1) {
                        usesFaceTextures = 1;
                    }
                } else {
                    this.faceTextureIds[index] = -1;
                    this.faceTextures[index] = -1;
                }
            }

            if(faceAlphaFlag == 255) {
                this.faceAlphas[index] = buffer3.readByte(-1532898720);
            }

            if(facePriorityFlag == 1) {
                this.facePriorities[index] = buffer4.readByte(-1855346150);
            }

            if(faceLabelFlag == 1) {
                this.faceLabels[index] = buffer5.readUnsignedByte(-579251189);
            }
        }

        buffer1.position = faceIndexOffset * 29699747;
        buffer2.position = faceCompressTypesOffset * 29699747;
        index = 0;
        int indexB = 0;
        int indexC = 0;
        int lastIndex = 0;

        // Each face is encoded relative to the previous one: 1 = three new vertices, 2-4 = reuse two of the last ones.
        for(int face = 0; face < faceCount; ++face) {
            int compression = buffer2.readUnsignedByte(1568544852);
            if(compression == 1) {
                index = buffer1.readSmartOffset(-1287755110) + lastIndex;
                indexB = buffer1.readSmartOffset(-1717405543) + index;
                indexC = buffer1.readSmartOffset(-1303726085) + indexB;
                lastIndex = indexC;
                this.faceVertexA[face] = index;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }

            if(compression == 2) {
                indexB = indexC;
                indexC = buffer1.readSmartOffset(1543058563) + lastIndex;
                lastIndex = indexC;
                this.faceVertexA[face] = index;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }

            if(compression == 3) {
                index = indexC;
                indexC = buffer1.readSmartOffset(-21753033) + lastIndex;
                lastIndex = indexC;
                this.faceVertexA[face] = index;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }

            if(compression == 4) {
                int swap = index;
                index = indexB;
                indexB = swap;
                indexC = buffer1.readSmartOffset(660767708) + lastIndex;
                lastIndex = indexC;
                this.faceVertexA[face] = index;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }
        }

        buffer1.position = textureTriangleOffset * 29699747;

        for(index = 0; index < textureCount; ++index) {
            this.textureTypes[index] = 0;
            this.texTriangleA[index] = (short)buffer1.readUnsignedShort(-1706060361);
            this.texTriangleB[index] = (short)buffer1.readUnsignedShort(792997704);
            this.texTriangleC[index] = (short)buffer1.readUnsignedShort(-335252301);
        }

        if(this.faceTextureIds != null) {
            boolean hasDistinctCoords = false;

            for(index = 0; index < faceCount; ++index) {
                int textureId = this.faceTextureIds[index] & 255;
                if(textureId != 255) {
                    if((this.texTriangleA[textureId] & 0xffff) == this.faceVertexA[index] && (this.texTriangleB[textureId] & 0xffff) == this.faceVertexB[index] && (this.texTriangleC[textureId] & 0xffff) == this.faceVertexC[index]) {
                        this.faceTextureIds[index] = -1;
                    } else {
                        hasDistinctCoords = true;
                    }
                }
            }

            if(!hasDistinctCoords) {
                this.faceTextureIds = null;
            }
        }

        if(usesFaceTextures == 0) {
            this.faceTextures = null;
        }

        if(usesFaceTypes == 0) {
            this.faceTypes = null;
        }

    }

    final int importVertex(ModelMesh source, int index) {
        int found = -1;
        int x = (int)source.vertexX[index];
        int y = (int)source.vertexY[index];
        int z = (int)source.vertexZ[index];

        for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            if(x == (int)this.vertexX[vertex] && y == (int)this.vertexY[vertex] && z == (int)this.vertexZ[vertex]) {
                found = vertex;
                break;
            }
        }

        if(found == -1) {
            this.vertexX[this.vertexCount] = (float)x;
            this.vertexY[this.vertexCount] = (float)y;
            this.vertexZ[this.vertexCount] = (float)z;
            if(source.vertexLabels != null) {
                this.vertexLabels[this.vertexCount] = source.vertexLabels[index];
            }

            if(source.vertexSkinIds != null) {
                this.vertexSkinIds[this.vertexCount] = source.vertexSkinIds[index];
                this.vertexSkinWeights[this.vertexCount] = source.vertexSkinWeights[index];
            }

            found = this.vertexCount++;
        }

        return found;
    }

    public static void mirror(ModelMesh mesh) {
        if(mesh == null) {
            mesh.rotateQuarterTurn2();
            return;
        }

        for(int vertex = 0; vertex < mesh.vertexCount; ++vertex) {
            mesh.vertexZ[vertex] = (float)(-((int)mesh.vertexZ[vertex]));
        }

        for(int face = 0; face < mesh.faceCount; ++face) {
            int swap = mesh.faceVertexA[face];
            mesh.faceVertexA[face] = mesh.faceVertexC[face];
            mesh.faceVertexC[face] = swap;
        }

        mesh.clearCaches();
    }

    public static void mergeModels(ModelMesh a, ModelMesh b, int offsetX, int offsetY, int offsetZ, boolean markFaces) {
        mergeSharedNormalsCopy(a, b, offsetX, offsetY, offsetZ, markFaces);
    }

    public int addFace(int vertexA, int vertexB, int vertexC, byte type, byte textureId, short color, short texture) {
        this.faceVertexA[this.faceCount] = vertexA;
        this.faceVertexB[this.faceCount] = vertexB;
        this.faceVertexC[this.faceCount] = vertexC;
        this.faceTypes[this.faceCount] = type;
        this.faceTextureIds[this.faceCount] = textureId;
        this.faceColors[this.faceCount] = color;
        this.faceTextures[this.faceCount] = texture;
        return this.faceCount++;
    }

    public void prepare() {
        this.computeVertexNormals();
    }

    public int findOrAddVertex2(int x, int y, int z) {
        for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            if((int)this.vertexX[vertex] == x && (int)this.vertexY[vertex] == y && (int)this.vertexZ[vertex] == z) {
                return vertex;
            }
        }

        this.vertexX[this.vertexCount] = (float)x;
        this.vertexY[this.vertexCount] = (float)y;
        this.vertexZ[this.vertexCount] = (float)z;
        return this.vertexCount++;
    }

    public void rotateQuarterTurn2() {
        for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int x = (int)this.vertexX[vertex];
            this.vertexX[vertex] = this.vertexZ[vertex];
            this.vertexZ[vertex] = (float)(-x);
        }

        this.clearCaches();
    }

    public ModelMesh copyModel(int[][] terrainHeightmap, int x, int y, int z, boolean type, int add) {
        return this.withTerrainHeights(terrainHeightmap, x, y, z, type, add);
    }

    public int addVertexUnique(int x, int y, int z) {
        for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            if((int)this.vertexX[vertex] == x && (int)this.vertexY[vertex] == y && (int)this.vertexZ[vertex] == z) {
                return vertex;
            }
        }

        this.vertexX[this.vertexCount] = (float)x;
        this.vertexY[this.vertexCount] = (float)y;
        this.vertexZ[this.vertexCount] = (float)z;
        return this.vertexCount++;
    }

    public int addFaceRecord(int vertexA, int vertexB, int vertexC, byte type, byte textureId, short color, short texture) {
        this.faceVertexA[this.faceCount] = vertexA;
        this.faceVertexB[this.faceCount] = vertexB;
        this.faceVertexC[this.faceCount] = vertexC;
        this.faceTypes[this.faceCount] = type;
        this.faceTextureIds[this.faceCount] = textureId;
        this.faceColors[this.faceCount] = color;
        this.faceTextures[this.faceCount] = texture;
        return this.faceCount++;
    }

    void clearCaches() {
        this.vertexNormals = null;
        this.materials = null;
        this.faceNormals = null;
        this.boundsComputed = false;
    }

    @Override
    public int[] getFaceIndices1() {
        return this.faceVertexA;
    }

    public static int importVertexFrom(ModelMesh target, ModelMesh source, int index) {
        if(target == null) {
            target.getFaceTextures();
        }

        int found = -1;
        int x = (int)source.vertexX[index];
        int y = (int)source.vertexY[index];
        int z = (int)source.vertexZ[index];

        for(int vertex = 0; vertex < target.vertexCount; ++vertex) {
            if(x == (int)target.vertexX[vertex] && y == (int)target.vertexY[vertex] && z == (int)target.vertexZ[vertex]) {
                found = vertex;
                break;
            }
        }

        if(found == -1) {
            target.vertexX[target.vertexCount] = (float)x;
            target.vertexY[target.vertexCount] = (float)y;
            target.vertexZ[target.vertexCount] = (float)z;
            if(source.vertexLabels != null) {
                target.vertexLabels[target.vertexCount] = source.vertexLabels[index];
            }

            if(source.vertexSkinIds != null) {
                target.vertexSkinIds[target.vertexCount] = source.vertexSkinIds[index];
                target.vertexSkinWeights[target.vertexCount] = source.vertexSkinWeights[index];
            }

            found = target.vertexCount++;
        }

        return found;
    }

    public int addFaceCopy(int vertexA, int vertexB, int vertexC, byte type, byte textureId, short color, short texture) {
        this.faceVertexA[this.faceCount] = vertexA;
        this.faceVertexB[this.faceCount] = vertexB;
        this.faceVertexC[this.faceCount] = vertexC;
        this.faceTypes[this.faceCount] = type;
        this.faceTextureIds[this.faceCount] = textureId;
        this.faceColors[this.faceCount] = color;
        this.faceTextures[this.faceCount] = texture;
        return this.faceCount++;
    }

    // The last two bytes of the data select the encoding.
    ModelMesh(byte[] data) {
        this.faceCount = 0;
        this.defaultAlpha = 0;
        this.boundsComputed = false;
        if(data[data.length - 1] == -3 && data[data.length - 2] == -1) {
            this.decodeLatest(data);
        } else if(data[data.length - 1] == -2 && data[data.length - 2] == -1) {
            this.decodeLegacy(data);
        } else if(data[data.length - 1] == -1 && data[data.length - 2] == -1) {
            this.decodeModel(data);
        } else {
            this.decode(data);
        }

    }

    public void rotateByAngle2(int angle) {
        int sinValue = sinTable[angle];
        int cosValue = cosTable[angle];

        for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            // The new X goes into a temporary so that both results use the original Z. The >> 16
            // treats table entries as fixed point with 16 fractional bits. angle must be a valid table
            // index.
            int newX = ((int)this.vertexZ[vertex] * sinValue + (int)this.vertexX[vertex] * cosValue) >> 16;
            this.vertexZ[vertex] = (float)(((int)this.vertexZ[vertex] * cosValue - (int)this.vertexX[vertex] * sinValue) >> 16);
            this.vertexX[vertex] = (float)newX;
        }

        this.clearCaches();
    }

    void buildLabelGroups() {
        if(this.vertexLabels != null) {
            int[] counts = new int[256];
            int maxLabel = 0;

            int index;
            int label;
            for(index = 0; index < this.vertexCount; ++index) {
                label = this.vertexLabels[index];
                ++counts[label];
                if(label > maxLabel) {
                    maxLabel = label;
                }
            }

            this.vertexGroups = new int[maxLabel + 1][];

            for(index = 0; index <= maxLabel; ++index) {
                this.vertexGroups[index] = new int[counts[index]];
                counts[index] = 0;
            }

            for(index = 0; index < this.vertexCount; ++index) {
                label = this.vertexLabels[index];
                this.vertexGroups[label][counts[label]++] = index;
            }

            this.vertexLabels = null;
        }

        if(this.faceLabels != null) {
            int[] counts = new int[256];
            int maxLabel = 0;

            int index;
            int label;
            for(index = 0; index < this.faceCount; ++index) {
                label = this.faceLabels[index];
                ++counts[label];
                if(label > maxLabel) {
                    maxLabel = label;
                }
            }

            this.faceGroups = new int[maxLabel + 1][];

            for(index = 0; index <= maxLabel; ++index) {
                this.faceGroups[index] = new int[counts[index]];
                counts[index] = 0;
            }

            for(index = 0; index < this.faceCount; ++index) {
                label = this.faceLabels[index];
                this.faceGroups[label][counts[label]++] = index;
            }

            this.faceLabels = null;
        }

    }

    @Override
    public int getFaceCount() {
        return this.faceCount;
    }

    @Override
    public ModelMesh retexture(short from, short to) {
        ComponentFactory.replaceValue(this, from, to);
        return this;
    }

    static final int clampAlphaRange(int value) {
        if(value < 2) {
            value = 2;
        } else if(value > 126) {
            value = 126;
        }

        return value;
    }

    public void rotateQuarterTurnFloat() {
        for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            float x = this.vertexX[vertex];
            this.vertexX[vertex] = this.vertexZ[vertex];
            this.vertexZ[vertex] = -x;
        }

        this.refresh();
    }
    public static void decodeInto(final ModelMesh model, byte[] data) {
        if (model == null) {
            ((ModelData)model).light();
        }
        Buffer buffer = new Buffer(data);
        Buffer buffer2 = new Buffer(data);
        Buffer buffer3 = new Buffer(data);
        Buffer buffer4 = new Buffer(data);
        Buffer buffer5 = new Buffer(data);
        Buffer buffer6 = new Buffer(data);
        Buffer buffer7 = new Buffer(data);
        buffer.position = (data.length - 26) * 29699747;
        int vertexCount = buffer.readUnsignedShort(148680705);
        int faceCount = buffer.readUnsignedShort(-1867235681);
        int textureCount = buffer.readUnsignedByte(1742624664);
        int hasFaceTypes = buffer.readUnsignedByte(1176236441);
        int faceAlphaFlag = buffer.readUnsignedByte(62704672);
        int hasFacePriorities = buffer.readUnsignedByte(1020940235);
        int hasFaceLabels = buffer.readUnsignedByte(855162504);
        int hasFaceTextures = buffer.readUnsignedByte(-200707387);
        int hasVertexLabels = buffer.readUnsignedByte(1859379698);
        int hasSkinWeights = buffer.readUnsignedByte(267802619);
        int vertexXDataLength = buffer.readUnsignedShort(805973713);
        int vertexYDataLength = buffer.readUnsignedShort(226018427);
        int vertexZDataLength = buffer.readUnsignedShort(671384022);
        int faceIndexDataLength = buffer.readUnsignedShort(-1747268449);
        int textureIdDataLength = buffer.readUnsignedShort(845643562);
        int vertexLabelDataLength = buffer.readUnsignedShort(398991860);
        int flatTextureCount = 0;
        int complexTextureCount = 0;
        int typeTwoTextureCount = 0;
        int i;
        if (textureCount > 0) {
            ModelMesh meshTex = model;
            meshTex.textureTypes = new byte[textureCount];
            buffer.position = 0;
            for (i = 0; i < textureCount; ++i) {
                byte textureType = meshTex.textureTypes[i] = buffer.readByte(-1859380388);
                if (textureType == 0) {
                    ++flatTextureCount;
                }
                if (textureType >= 1 && textureType <= 3) {
                    ++complexTextureCount;
                }
                if (textureType != 2) continue;
                ++typeTwoTextureCount;
            }
        }
        i = textureCount;
        int vertexFlagsOffset = i;
        i += vertexCount;
        int faceTypesOffset = i;
        if (hasFaceTypes == 1) {
            i += faceCount;
        }
        int faceIndexTypesOffset = i;
        i += faceCount;
        int faceAlphasOffset = i;
        if (faceAlphaFlag == 255) {
            i += faceCount;
        }
        int faceLabelsOffset = i;
        if (hasFaceLabels == 1) {
            i += faceCount;
        }
        int vertexLabelsOffset = i;
        i += vertexLabelDataLength;
        int facePrioritiesOffset = i;
        if (hasFacePriorities == 1) {
            i += faceCount;
        }
        int faceIndicesOffset = i;
        i += faceIndexDataLength;
        int faceTexturesOffset = i;
        if (hasFaceTextures == 1) {
            i += faceCount * 2;
        }
        int faceTextureIdsOffset = i;
        i += textureIdDataLength;
        int faceColorsOffset = i;
        i += faceCount * 2;
        int vertexXOffset = i;
        i += vertexXDataLength;
        int vertexYOffset = i;
        i += vertexYDataLength;
        int vertexZOffset = i;
        i += vertexZDataLength;
        int textureTrianglesOffset = i;
        i += flatTextureCount * 6;
        int textureScaleOffset = i;
        i += complexTextureCount * 6;
        int textureRotationOffset = i;
        i += complexTextureCount * 6;
        int textureDirectionOffset = i;
        i += complexTextureCount * 2;
        int textureSpeedOffset = i;
        i += complexTextureCount;
        int textureTranslationOffset = i;
        i += complexTextureCount * 2 + typeTwoTextureCount * 2;
        int extraDataOffset = i;
        ModelMesh meshTex = model;
        meshTex.vertexCount = vertexCount;
        meshTex.faceCount = faceCount;
        meshTex.textureCount = textureCount;
        meshTex.vertexX = new float[vertexCount];
        meshTex.vertexY = new float[vertexCount];
        meshTex.vertexZ = new float[vertexCount];
        meshTex.faceVertexA = new int[faceCount];
        meshTex.faceVertexB = new int[faceCount];
        meshTex.faceVertexC = new int[faceCount];
        if (hasVertexLabels == 1) {
            meshTex.vertexLabels = new int[vertexCount];
        }
        if (hasFaceTypes == 1) {
            meshTex.faceTypes = new byte[faceCount];
        }
        if (faceAlphaFlag == 255) {
            meshTex.faceAlphas = new byte[faceCount];
        } else {
            meshTex.defaultAlpha = (byte)faceAlphaFlag;
        }
        if (hasFacePriorities == 1) {
            meshTex.facePriorities = new byte[faceCount];
        }
        if (hasFaceLabels == 1) {
            meshTex.faceLabels = new int[faceCount];
        }
        if (hasFaceTextures == 1) {
            meshTex.faceTextures = new short[faceCount];
        }
        if (hasFaceTextures == 1 && textureCount > 0) {
            meshTex.faceTextureIds = new byte[faceCount];
        }
        if (hasSkinWeights == 1) {
            meshTex.vertexSkinIds = new int[vertexCount][];
            meshTex.vertexSkinWeights = new int[vertexCount][];
        }
        meshTex.faceColors = new short[faceCount];
        if (textureCount > 0) {
            meshTex.texTriangleA = new short[textureCount];
            meshTex.texTriangleB = new short[textureCount];
            meshTex.texTriangleC = new short[textureCount];
        }
        buffer.position = vertexFlagsOffset * 29699747;
        buffer2.position = vertexXOffset * 29699747;
        buffer3.position = vertexYOffset * 29699747;
        buffer4.position = vertexZOffset * 29699747;
        buffer5.position = vertexLabelsOffset * 29699747;
        int lastX = 0;
        i = 0;
        int lastZ = 0;
        for (int j = 0; j < vertexCount; ++j) {
            int flags = buffer.readUnsignedByte(2112568874);
            int dx = 0;
            if ((flags & 1) != 0) {
                dx = buffer2.readSmartOffset(-1985089686);
            }
            int dy = 0;
            if ((flags & 2) != 0) {
                dy = buffer3.readSmartOffset(-1824204316);
            }
            int dz = 0;
            if ((flags & 4) != 0) {
                dz = buffer4.readSmartOffset(-1580804964);
            }
            meshTex.vertexX[j] = lastX + dx;
            meshTex.vertexY[j] = i + dy;
            meshTex.vertexZ[j] = lastZ + dz;
            lastX = (int) meshTex.vertexX[j];
            i = (int) meshTex.vertexY[j];
            lastZ = (int) meshTex.vertexZ[j];
            if (hasVertexLabels == 1) {
                meshTex.vertexLabels[j] = buffer5.readUnsignedByte(1159903561);
            }
        }
        if (hasSkinWeights == 1) {
            for (int j = 0; j < vertexCount; ++j) {
                int skinCount = buffer5.readUnsignedByte(1210746883);
                meshTex.vertexSkinIds[j] = new int[skinCount];
                meshTex.vertexSkinWeights[j] = new int[skinCount];
                for (int k = 0; k < skinCount; ++k) {
                    meshTex.vertexSkinIds[j][k] = buffer5.readUnsignedByte(156320731);
                    meshTex.vertexSkinWeights[j][k] = buffer5.readUnsignedByte(1070337864);
                }
            }
        }
        buffer.position = faceColorsOffset * 29699747;
        buffer2.position = faceTypesOffset * 29699747;
        buffer3.position = faceAlphasOffset * 29699747;
        buffer4.position = facePrioritiesOffset * 29699747;
        buffer5.position = faceLabelsOffset * 29699747;
        buffer6.position = faceTexturesOffset * 29699747;
        buffer7.position = faceTextureIdsOffset * 29699747;
        for (int j = 0; j < faceCount; ++j) {
            meshTex.faceColors[j] = (short)buffer.readUnsignedShort(-1581356186);
            if (hasFaceTypes == 1) {
                meshTex.faceTypes[j] = buffer2.readByte(-1507384725);
            }
            if (faceAlphaFlag == 255) {
                meshTex.faceAlphas[j] = buffer3.readByte(-1521359557);
            }
            if (hasFacePriorities == 1) {
                meshTex.facePriorities[j] = buffer4.readByte(-1596494845);
            }
            if (hasFaceLabels == 1) {
                meshTex.faceLabels[j] = buffer5.readUnsignedByte(-781435195);
            }
            if (hasFaceTextures == 1) {
                meshTex.faceTextures[j] = (short)(buffer6.readUnsignedShort(-434901941) - 1);
            }
            if (meshTex.faceTextureIds == null || meshTex.faceTextures[j] == -1) continue;
            meshTex.faceTextureIds[j] = (byte)(buffer7.readUnsignedByte(1745002199) - 1);
        }
        buffer.position = faceIndicesOffset * 29699747;
        buffer2.position = faceIndexTypesOffset * 29699747;
        int indexB = 0;
        int indexC = 0;
        int lastIndex = 0;
        int indexA = 0;
        for (int j = 0; j < faceCount; ++j) {
            int type = buffer2.readUnsignedByte(1991219260);
            if (type == 1) {
                indexA = buffer.readSmartOffset(-1068126168) + lastIndex;
                indexB = buffer.readSmartOffset(-1564626484) + indexA;
                indexC = buffer.readSmartOffset(1911132865) + indexB;
                lastIndex = indexC;
                meshTex.faceVertexA[j] = indexA;
                meshTex.faceVertexB[j] = indexB;
                meshTex.faceVertexC[j] = indexC;
            }
            if (type == 2) {
                indexB = indexC;
                lastIndex = buffer.readSmartOffset(517949545) + lastIndex;
                indexC = lastIndex;
                meshTex.faceVertexA[j] = indexA;
                meshTex.faceVertexB[j] = indexB;
                meshTex.faceVertexC[j] = indexC;
            }
            if (type == 3) {
                indexA = indexC;
                lastIndex = buffer.readSmartOffset(-516941304) + lastIndex;
                indexC = lastIndex;
                meshTex.faceVertexA[j] = indexA;
                meshTex.faceVertexB[j] = indexB;
                meshTex.faceVertexC[j] = indexC;
            }
            if (type != 4) continue;
            int swap = indexA;
            indexA = indexB;
            indexB = swap;
            lastIndex = buffer.readSmartOffset(-365254241) + lastIndex;
            indexC = lastIndex;
            meshTex.faceVertexA[j] = indexA;
            meshTex.faceVertexB[j] = indexB;
            meshTex.faceVertexC[j] = indexC;
        }
        buffer.position = textureTrianglesOffset * 29699747;
        buffer2.position = textureScaleOffset * 29699747;
        buffer3.position = textureRotationOffset * 29699747;
        buffer4.position = textureDirectionOffset * 29699747;
        buffer5.position = textureSpeedOffset * 29699747;
        buffer6.position = textureTranslationOffset * 29699747;
        for (int j = 0; j < textureCount; ++j) {
            if ((meshTex.textureTypes[j] & 255) != 0) continue;
            meshTex.texTriangleA[j] = (short)buffer.readUnsignedShort(-1213677385);
            meshTex.texTriangleB[j] = (short)buffer.readUnsignedShort(1062401516);
            meshTex.texTriangleC[j] = (short)buffer.readUnsignedShort(-1310042393);
        }
        buffer.position = extraDataOffset * 29699747;
        int hasExtraData = buffer.readUnsignedByte(-853337728);
        if (hasExtraData != 0) {
            new ModelExtras();
            buffer.readUnsignedShort(-2029209045);
            buffer.readUnsignedShort(-98829195);
            buffer.readUnsignedShort(1663356147);
            buffer.readInt((byte)-29);
        }
    }

    ModelMesh()
    {
        this.faceCount = 0;
        this.defaultAlpha = 0;
        this.boundsComputed = false;
    }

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
        if (defaultAlpha == 255)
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

        buffer.position = verticesFlagsOffset * 29699747;
        bufferI0.position = verticesXOffset * 29699747;
        bufferI1.position = verticesYOffset * 29699747;
        bufferI2.position = verticesZOffset * 29699747;
        bufferI3.position = vertexLabelsOffset * 29699747;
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
        bufferI1.position = triangleFaceAlphasOffset * 29699747;
        bufferI2.position = trianglePriorityOffset * 29699747;
        bufferI3.position = triangleLabelsOffset * 29699747;

        for (int face = 0; face < numTriangles; ++face)
        {
            this.faceColors[face] = (short) buffer.readUnsignedShort(533006167);
            if (hasFaceType == 1)
            {
                int flags = bufferI0.readUnsignedByte(1749783449);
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

        buffer.position = trianglesOffset * 29699747;
        bufferI0.position = triangleTypesOffset * 29699747;

        int vertexA = 0;
        int vertexB = 0;
        int vertexC = 0;
        int lastVertex = 0;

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
                if (textureId != 255)
                {
                    if ((texTriangleA[textureId] & 0xffff) == faceVertexA[face] && (texTriangleB[textureId] & 0xffff) == faceVertexB[face] && (texTriangleC[textureId] & 0xffff) == faceVertexC[face])
                    {
                        faceTextureIds[face] = -1;
                    }
                    else
                    {
                        faceTextureDirectionValidity = true;
                    }
                }
            }

            if (!faceTextureDirectionValidity)
            {
                faceTextureIds = null;
            }
        }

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

    public void mirrorXZ() {
        for (int i = 0; i < this.vertexCount; i++) {
            vertexX[i] = -(int) vertexX[i];
            vertexZ[i] = -(int) vertexZ[i];
        }

        clearCaches();
    }
public void invertXZ() {
    for (int i = 0; i < this.vertexCount; i++) {
        vertexX[i] = -(int) vertexX[i];
        vertexZ[i] = -(int) vertexZ[i];
    }

    clearCaches();
}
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

    void decode(byte[] data) {
        boolean usesFaceTypes = false;
        boolean usesFaceTextures = false;
        Buffer buffer1 = new Buffer(data);
        Buffer buffer2 = new Buffer(data);
        Buffer buffer3 = new Buffer(data);
        Buffer buffer4 = new Buffer(data);
        Buffer buffer5 = new Buffer(data);
        // the header is stored in the last 18 bytes
        buffer1.position = (data.length - 18) * 29699747;
        int vertexCount = buffer1.readUnsignedShort(1186434831);
        int faceCount = buffer1.readUnsignedShort(581890760);
        int textureCount = buffer1.readUnsignedByte(750194248);
        int faceTypeFlag = buffer1.readUnsignedByte(719048804);
        int faceAlphaFlag = buffer1.readUnsignedByte(442895509);
        int facePriorityFlag = buffer1.readUnsignedByte(1777826635);
        int faceLabelFlag = buffer1.readUnsignedByte(1196051483);
        int vertexLabelFlag = buffer1.readUnsignedByte(350155751);
        int vertexXLength = buffer1.readUnsignedShort(-684971768);
        int vertexYLength = buffer1.readUnsignedShort(-759868339);
        int vertexZLength = buffer1.readUnsignedShort(710103319);
        int faceIndexLength = buffer1.readUnsignedShort(624379533);
        int start = 0;
        int vertexFlagsOffset = start;
        int afterVertexFlags = start + vertexCount;
        int faceCompressTypesOffset = afterVertexFlags;
        int offset = afterVertexFlags + faceCount;
        int faceAlphaOffset = offset;
        if(faceAlphaFlag == 255) {
            offset += faceCount;
        }

        int faceLabelOffset = offset;
        if(faceLabelFlag == 1) {
            offset += faceCount;
        }

        int faceTypeOffset = offset;
        if(faceTypeFlag == 1) {
            offset += faceCount;
        }

        int vertexLabelOffset = offset;
        if(vertexLabelFlag == 1) {
            offset += vertexCount;
        }

        int facePriorityOffset = offset;
        if(facePriorityFlag == 1) {
            offset += faceCount;
        }

        int faceIndexOffset = offset;
        int afterFaceIndices = offset + faceIndexLength;
        int faceColorOffset = afterFaceIndices;
        int afterFaceColors = afterFaceIndices + faceCount * 2;
        int textureTriangleOffset = afterFaceColors;
        int afterTextureTriangles = afterFaceColors + textureCount * 6;
        int vertexXOffset = afterTextureTriangles;
        int afterVertexX = afterTextureTriangles + vertexXLength;
        int vertexYOffset = afterVertexX;
        int afterVertexY = afterVertexX + vertexYLength;
        int vertexZOffset = afterVertexY;
        int end = afterVertexY + vertexZLength;
        this.vertexCount = vertexCount;
        this.faceCount = faceCount;
        this.textureCount = textureCount;
        this.vertexX = new float[vertexCount];
        this.vertexY = new float[vertexCount];
        this.vertexZ = new float[vertexCount];
        this.faceVertexA = new int[faceCount];
        this.faceVertexB = new int[faceCount];
        this.faceVertexC = new int[faceCount];
        if(textureCount > 0) {
            this.textureTypes = new byte[textureCount];
            this.texTriangleA = new short[textureCount];
            this.texTriangleB = new short[textureCount];
            this.texTriangleC = new short[textureCount];
        }

        if(vertexLabelFlag == 1) {
            this.vertexLabels = new int[vertexCount];
        }

        if(faceTypeFlag == 1) {
            this.faceTypes = new byte[faceCount];
            this.faceTextureIds = new byte[faceCount];
            this.faceTextures = new short[faceCount];
        }

        if(faceAlphaFlag == 255) {
            this.faceAlphas = new byte[faceCount];
        } else {
            this.defaultAlpha = (byte)faceAlphaFlag;
        }

        if(facePriorityFlag == 1) {
            this.facePriorities = new byte[faceCount];
        }

        if(faceLabelFlag == 1) {
            this.faceLabels = new int[faceCount];
        }

        this.faceColors = new short[faceCount];
        buffer1.position = vertexFlagsOffset * 29699747;
        buffer2.position = vertexXOffset * 29699747;
        buffer3.position = vertexYOffset * 29699747;
        buffer4.position = vertexZOffset * 29699747;
        buffer5.position = vertexLabelOffset * 29699747;
        int lastX = 0;
        int lastY = 0;
        int lastZ = 0;

        // vertex positions are stored as deltas from the previous vertex
        for(int vertex = 0; vertex < vertexCount; ++vertex) {
            int flags = buffer1.readUnsignedByte(233495527);
            int deltaX = 0;
            if((flags & 1) != 0) {
                deltaX = buffer2.readSmartOffset(-519141548);
            }

            int deltaY = 0;
            if((flags & 2) != 0) {
                deltaY = buffer3.readSmartOffset(-510116361);
            }

            int deltaZ = 0;
            if((flags & 4) != 0) {
                deltaZ = buffer4.readSmartOffset(164673300);
            }

            this.vertexX[vertex] = (float)(lastX + deltaX);
            this.vertexY[vertex] = (float)(lastY + deltaY);
            this.vertexZ[vertex] = (float)(lastZ + deltaZ);
            lastX = (int)this.vertexX[vertex];
            lastY = (int)this.vertexY[vertex];
            lastZ = (int)this.vertexZ[vertex];
            if(vertexLabelFlag == 1) {
                this.vertexLabels[vertex] = buffer5.readUnsignedByte(-343121321);
            }
        }

        buffer1.position = faceColorOffset * 29699747;
        buffer2.position = faceTypeOffset * 29699747;
        buffer3.position = faceAlphaOffset * 29699747;
        buffer4.position = facePriorityOffset * 29699747;
        buffer5.position = faceLabelOffset * 29699747;

        for(int face = 0; face < faceCount; ++face) {
            this.faceColors[face] = (short)buffer1.readUnsignedShort(1270447043);
            if(faceTypeFlag == 1) {
                int type = buffer2.readUnsignedByte(-156709011);
                if((type & 1) == 1) {
                    this.faceTypes[face] = 1;
                    usesFaceTypes = true;
                } else {
                    this.faceTypes[face] = 0;
                }

                // a textured face keeps its texture in the colour slot
                if((type & 2) == 2) {
                    this.faceTextureIds[face] = (byte)(type >> 2);
                    this.faceTextures[face] = this.faceColors[face];
                    this.faceColors[face] = 127;
                    if(this.faceTextures[face] != -1) {
                        usesFaceTextures = true;
                    }
                } else {
                    this.faceTextureIds[face] = -1;
                    this.faceTextures[face] = -1;
                }
            }

            if(faceAlphaFlag == 255) {
                this.faceAlphas[face] = buffer3.readByte(-1834402786);
            }

            if(facePriorityFlag == 1) {
                this.facePriorities[face] = buffer4.readByte(-2055836632);
            }

            if(faceLabelFlag == 1) {
                this.faceLabels[face] = buffer5.readUnsignedByte(2111172869);
            }
        }

        buffer1.position = faceIndexOffset * 29699747;
        buffer2.position = faceCompressTypesOffset * 29699747;
        int indexA = 0;
        int indexB = 0;
        int indexC = 0;
        int lastIndex = 0;

        // each face either reads three new indices or reuses two from the previous face
        for(int face = 0; face < faceCount; ++face) {
            int compression = buffer2.readUnsignedByte(943016159);
            if(compression == 1) {
                indexA = buffer1.readSmartOffset(-523710068) + lastIndex;
                indexB = buffer1.readSmartOffset(-2126351593) + indexA;
                indexC = buffer1.readSmartOffset(-1021977932) + indexB;
                lastIndex = indexC;
                this.faceVertexA[face] = indexA;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }

            if(compression == 2) {
                indexB = indexC;
                indexC = buffer1.readSmartOffset(-186083495) + lastIndex;
                lastIndex = indexC;
                this.faceVertexA[face] = indexA;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }

            if(compression == 3) {
                indexA = indexC;
                indexC = buffer1.readSmartOffset(1632339580) + lastIndex;
                lastIndex = indexC;
                this.faceVertexA[face] = indexA;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }

            if(compression == 4) {
                int swap = indexA;
                indexA = indexB;
                indexB = swap;
                indexC = buffer1.readSmartOffset(-1930823885) + lastIndex;
                lastIndex = indexC;
                this.faceVertexA[face] = indexA;
                this.faceVertexB[face] = indexB;
                this.faceVertexC[face] = indexC;
            }
        }

        buffer1.position = textureTriangleOffset * 29699747;

        for(int texture = 0; texture < textureCount; ++texture) {
            this.textureTypes[texture] = 0;
            this.texTriangleA[texture] = (short)buffer1.readUnsignedShort(-534528943);
            this.texTriangleB[texture] = (short)buffer1.readUnsignedShort(957491135);
            this.texTriangleC[texture] = (short)buffer1.readUnsignedShort(-399327107);
        }

        // texture coordinates equal to the face's own vertices carry no information
        if(this.faceTextureIds != null) {
            boolean hasDistinctCoords = false;

            for(int face = 0; face < faceCount; ++face) {
                int textureId = this.faceTextureIds[face] & 0xff;
                if(textureId != 255) {
                    if((this.texTriangleA[textureId] & 0xffff) == this.faceVertexA[face] && (this.texTriangleB[textureId] & 0xffff) == this.faceVertexB[face] && (this.texTriangleC[textureId] & 0xffff) == this.faceVertexC[face]) {
                        this.faceTextureIds[face] = -1;
                    } else {
                        hasDistinctCoords = true;
                    }
                }
            }

            if(!hasDistinctCoords) {
                this.faceTextureIds = null;
            }
        }

        if(!usesFaceTextures) {
            this.faceTextures = null;
        }

        if(!usesFaceTypes) {
            this.faceTypes = null;
        }

    }

    /**
     * angle indexes sinTable and cosTable. The shift by 16 means the table values are scaled by
     * 65536, and coordinates are truncated to int before rotating.
     */
    public void rotateY(int angle) {
        int sine = sinTable[angle];
        int cosine = cosTable[angle];

        for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            int rotatedZ = ((int)this.vertexZ[vertex] * sine + (int)this.vertexX[vertex] * cosine) >> 16;
            this.vertexZ[vertex] = (float)(((int)this.vertexZ[vertex] * cosine - (int)this.vertexX[vertex] * sine) >> 16);
            this.vertexX[vertex] = (float)rotatedZ;
        }

        this.clearCaches();
    }

    public void translate2(int x, int y, int z) {
        for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
            float[] values = this.vertexX;
            values[vertex] = (float)((int)values[vertex] + x);
            values = this.vertexY;
            values[vertex] = (float)((int)values[vertex] + y);
            values = this.vertexZ;
            values[vertex] = (float)((int)values[vertex] + z);
        }

        this.clearCaches();
    }

    public static int addFace(ModelMesh mesh, int vertexA, int vertexB, int vertexC, byte type, byte textureId, short color, short texture) {
        if(mesh == null) {
            return mesh.appendFace(vertexA, vertexA, vertexA, type, type, color, color);
        }

        mesh.faceVertexA[mesh.faceCount] = vertexA;
        mesh.faceVertexB[mesh.faceCount] = vertexB;
        mesh.faceVertexC[mesh.faceCount] = vertexC;
        mesh.faceTypes[mesh.faceCount] = type;
        mesh.faceTextureIds[mesh.faceCount] = textureId;
        mesh.faceColors[mesh.faceCount] = color;
        mesh.faceTextures[mesh.faceCount] = texture;
        return mesh.faceCount++;
    }

    public static Model computeLighting(ModelMesh mesh, int ambient, int contrast, int x, int y, int z) {
        if(mesh == null) {
            mesh.createLighting(ambient, ambient, ambient, ambient, ambient);
        }

        client.logger.trace("Lighting model {}", mesh);
        int lightZ = z;
        int lightY = y;
        int lightX = x;
        int contrastLevel = contrast;
        int ambientLevel = ambient;
        ModelMesh source = mesh;
        source.computeNormals();
        int magnitude = contrastLevel * (int)Math.sqrt((double)(lightX * lightX + lightY * lightY + lightZ * lightZ)) >> 8;
        Model model = new Model();
        model.faceColors1 = new int[source.faceCount];
        model.faceColors2 = new int[source.faceCount];
        model.faceColors3 = new int[source.faceCount];
        if(source.textureCount > 0 && source.faceTextureIds != null) {
            int[] textureUsage = new int[source.textureCount];

            for(int face = 0; face < source.faceCount; ++face) {
                if(source.faceTextureIds[face] != -1) {
                    ++textureUsage[source.faceTextureIds[face] & 0xff];
                }
            }

            model.numTextures = 0;

            for(int texture = 0; texture < source.textureCount; ++texture) {
                if(textureUsage[texture] > 0 && source.textureTypes[texture] == 0) {
                    ++model.numTextures;
                }
            }

            model.texTrianglesA = new int[model.numTextures];
            model.texTrianglesB = new int[model.numTextures];
            model.texTrianglesC = new int[model.numTextures];
            int index = 0;

            // reuse the usage counts as a map from old to new texture index
            for(int texture = 0; texture < source.textureCount; ++texture) {
                if(textureUsage[texture] > 0 && source.textureTypes[texture] == 0) {
                    model.texTrianglesA[index] = source.texTriangleA[texture] & 0xffff;
                    model.texTrianglesB[index] = source.texTriangleB[texture] & 0xffff;
                    model.texTrianglesC[index] = source.texTriangleC[texture] & 0xffff;
                    textureUsage[texture] = index++;
                } else {
                    textureUsage[texture] = -1;
                }
            }

            model.faceTextureIndices = new byte[source.faceCount];

            for(int face = 0; face < source.faceCount; ++face) {
                if(source.faceTextureIds[face] != -1) {
                    model.faceTextureIndices[face] = (byte)textureUsage[source.faceTextureIds[face] & 0xff];
                } else {
                    model.faceTextureIndices[face] = -1;
                }
            }
        }

        for(int face = 0; face < source.faceCount; ++face) {
            byte type;
            if(source.faceTypes == null) {
                type = 0;
            } else {
                type = source.faceTypes[face];
            }

            byte priority;
            if(source.facePriorities == null) {
                priority = 0;
            } else {
                priority = source.facePriorities[face];
            }

            short texture;
            if(source.faceTextures == null) {
                texture = -1;
            } else {
                texture = source.faceTextures[face];
            }

            if(priority == -2) {
                type = 3;
            }

            if(priority == -1) {
                type = 2;
            }

            if(texture == -1) {
                if(type == 0) {
                    int color = source.faceColors[face] & 0xffff;
                    ModelMaterial normalA;
                    if(source.materials != null && source.materials[source.faceVertexA[face]] != null) {
                        normalA = source.materials[source.faceVertexA[face]];
                    } else {
                        normalA = source.vertexNormals[source.faceVertexA[face]];
                    }

                    int lightA = ambientLevel + (lightX * (normalA.x * -68809871) + lightY * (normalA.y * 188736505) + lightZ * (normalA.z * -1308669255)) / (magnitude * (normalA.magnitude * 1754821321));
                    model.faceColors1[face] = shadeColor(color, lightA);
                    ModelMaterial normalB;
                    if(source.materials != null && source.materials[source.faceVertexB[face]] != null) {
                        normalB = source.materials[source.faceVertexB[face]];
                    } else {
                        normalB = source.vertexNormals[source.faceVertexB[face]];
                    }

                    int lightB = ambientLevel + (lightX * (normalB.x * -68809871) + lightY * (normalB.y * 188736505) + lightZ * (normalB.z * -1308669255)) / (magnitude * (normalB.magnitude * 1754821321));
                    model.faceColors2[face] = shadeColor(color, lightB);
                    ModelMaterial normalC;
                    if(source.materials != null && source.materials[source.faceVertexC[face]] != null) {
                        normalC = source.materials[source.faceVertexC[face]];
                    } else {
                        normalC = source.vertexNormals[source.faceVertexC[face]];
                    }

                    int lightC = ambientLevel + (lightX * (normalC.x * -68809871) + lightY * (normalC.y * 188736505) + lightZ * (normalC.z * -1308669255)) / (magnitude * (normalC.magnitude * 1754821321));
                    model.faceColors3[face] = shadeColor(color, lightC);
                } else if(type == 1) {
                    FaceNormal faceNormal = source.faceNormals[face];
                    int light = ambientLevel + (lightX * (faceNormal.x * 1536851083) + lightY * (faceNormal.y * 866025671) + lightZ * (faceNormal.z * -337492657)) / (magnitude + magnitude / 2);
                    model.faceColors1[face] = shadeColor(source.faceColors[face] & 0xffff, light);
                    model.faceColors3[face] = -1;
                } else if(type == 3) {
                    model.faceColors1[face] = 128;
                    model.faceColors3[face] = -1;
                } else {
                    model.faceColors3[face] = -2;
                }
            } else if(type == 0) {
                ModelMaterial normalA;
                if(source.materials != null && source.materials[source.faceVertexA[face]] != null) {
                    normalA = source.materials[source.faceVertexA[face]];
                } else {
                    normalA = source.vertexNormals[source.faceVertexA[face]];
                }

                int lightA = ambientLevel + (lightX * (normalA.x * -68809871) + lightY * (normalA.y * 188736505) + lightZ * (normalA.z * -1308669255)) / (magnitude * (normalA.magnitude * 1754821321));
                model.faceColors1[face] = clampShade(lightA);
                ModelMaterial normalB;
                if(source.materials != null && source.materials[source.faceVertexB[face]] != null) {
                    normalB = source.materials[source.faceVertexB[face]];
                } else {
                    normalB = source.vertexNormals[source.faceVertexB[face]];
                }

                int lightB = ambientLevel + (lightX * (normalB.x * -68809871) + lightY * (normalB.y * 188736505) + lightZ * (normalB.z * -1308669255)) / (magnitude * (normalB.magnitude * 1754821321));
                model.faceColors2[face] = clampShade(lightB);
                ModelMaterial normalC;
                if(source.materials != null && source.materials[source.faceVertexC[face]] != null) {
                    normalC = source.materials[source.faceVertexC[face]];
                } else {
                    normalC = source.vertexNormals[source.faceVertexC[face]];
                }

                int lightC = ambientLevel + (lightX * (normalC.x * -68809871) + lightY * (normalC.y * 188736505) + lightZ * (normalC.z * -1308669255)) / (magnitude * (normalC.magnitude * 1754821321));
                model.faceColors3[face] = clampShade(lightC);
            } else if(type == 1) {
                FaceNormal faceNormal = source.faceNormals[face];
                int light = ambientLevel + (lightX * (faceNormal.x * 1536851083) + lightY * (faceNormal.y * 866025671) + lightZ * (faceNormal.z * -337492657)) / (magnitude + magnitude / 2);
                model.faceColors1[face] = clampShade(light);
                model.faceColors3[face] = -1;
            } else {
                model.faceColors3[face] = -2;
            }
        }

        source.buildGroups();
        model.vertexCount = source.vertexCount;
        model.verticesX = source.vertexX;
        model.verticesY = source.vertexY;
        model.verticesZ = source.vertexZ;
        model.faceCount = source.faceCount;
        model.indices1 = source.faceVertexA;
        model.indices2 = source.faceVertexB;
        model.indices3 = source.faceVertexC;
        model.faceAlphas = source.faceAlphas;
        model.facePriorities = source.facePriorities;
        model.defaultAlpha = source.defaultAlpha;
        model.vertexGroups = source.vertexGroups;
        model.faceGroups = source.faceGroups;
        model.faceTextures = source.faceTextures;
        model.vertexSkinIds = source.vertexSkinIds;
        model.vertexSkinWeights = source.vertexSkinWeights;
        Model result = model;
        if(result == null) {
            return null;
        }

        if((client.modelFlags & 4) == 4) {
            mesh.fillVertexLabels();
            result.faceBones = mesh.faceBones;
            result.faceColorsRgb = mesh.faceColorsRgb;
            result.boneLabels = mesh.boneLabels;
        }

        return result;
    }

    public static void translateModel(ModelMesh mesh, int x, int y, int z) {
        if(mesh == null) {
            mesh.getFaceInfo();
        }

        for(int vertex = 0; vertex < mesh.vertexCount; ++vertex) {
            float[] values = mesh.vertexX;
            values[vertex] = (float)((int)values[vertex] + x);
            values = mesh.vertexY;
            values[vertex] = (float)((int)values[vertex] + y);
            values = mesh.vertexZ;
            values[vertex] = (float)((int)values[vertex] + z);
        }

        mesh.clearCaches();
    }

    public static void rotateQuarterTurnModel(ModelMesh mesh) {
        if(mesh == null) {
            mesh.getTextureTypes();
        }

        for(int vertex = 0; vertex < mesh.vertexCount; ++vertex) {
            int oldX = (int)mesh.vertexX[vertex];
            mesh.vertexX[vertex] = mesh.vertexZ[vertex];
            mesh.vertexZ[vertex] = (float)(-oldX);
        }

        mesh.clearCaches();
    }

    public void replaceFaceColor2(short from, short to) {
        for(int face = 0; face < this.faceCount; ++face) {
            if(this.faceColors[face] == from) {
                this.faceColors[face] = to;
            }
        }

    }

    public void replaceFaceColorDuplicate(short from, short to) {
        for(int face = 0; face < this.faceCount; ++face) {
            if(this.faceColors[face] == from) {
                this.faceColors[face] = to;
            }
        }

    }

    /**
     * Gives this mesh its own copy of faceAlphas, so edits no longer reach other holders of the
     * old array. When create is set and none exists, one is made holding defaultAlpha, the alpha
     * every face had. Returns this mesh.
     */
    @Override
    public ModelMesh cloneTransparencies(boolean create) {
        if(this.faceAlphas != null) {
            this.faceAlphas = this.faceAlphas.clone();
        } else if(create) {
            this.faceAlphas = new byte[this.getFaceCount()];
            java.util.Arrays.fill(this.faceAlphas, this.defaultAlpha);
        }

        return this;
    }

    public void replaceFaceTexture(short from, short to) {
        if(this.faceTextures != null) {
            for(int face = 0; face < this.faceCount; ++face) {
                if(this.faceTextures[face] == from) {
                    this.faceTextures[face] = to;
                }
            }

        }
    }

    public ModelMaterial[] getSkinBones() {
        return this.materials;
    }

    public ModelMesh applyHeightMap(int[][] heights, int x, int height, int z, boolean copy, int clipHeight) {
        this.computeBounds();
        int minTileX = this.minX + x;
        int maxTileX = this.maxX + x;
        int minTileZ = this.minZ + z;
        int maxTileZ = this.maxZ + z;
        if(minTileX >= 0 && maxTileX + 128 >> 7 < heights.length && minTileZ >= 0 && maxTileZ + 128 >> 7 < heights[0].length) {
            int x0 = minTileX >> 7;
            int x1 = maxTileX + 127 >> 7;
            int z0 = minTileZ >> 7;
            int z1 = maxTileZ + 127 >> 7;
            // flat ground under the whole model needs no adjustment
            if(heights[x0][z0] == height && (heights[x1][z0] == height && heights[x0][z1] == height) && heights[x1][z1] == height) {
                return this;
            }

            ModelMesh target;
            if(copy) {
                target = new ModelMesh(this, true, true, true, true);
                target.vertexY = new float[target.vertexCount];
            } else {
                target = this;
            }

            if(clipHeight == 0) {
                for(int vertex = 0; vertex < target.vertexCount; ++vertex) {
                    int worldX = (int)this.vertexX[vertex] + x;
                    int worldZ = (int)this.vertexZ[vertex] + z;
                    int fracX = worldX & 127;
                    int fracZ = worldZ & 127;
                    int tileX = worldX >> 7;
                    int tileZ = worldZ >> 7;
                    int heightNear = heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
                    int heightFar = heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7;
                    target.vertexY[vertex] = (float)((int)this.vertexY[vertex] + (heightNear * (128 - fracZ) + heightFar * fracZ >> 7) - height);
                }
            } else {
                for(int vertex = 0; vertex < target.vertexCount; ++vertex) {
                    int depth = (-(int)this.vertexY[vertex] << 16) / (this.modelHeight * -1179879933);
                    if(depth < clipHeight) {
                        int worldX = (int)this.vertexX[vertex] + x;
                        int worldZ = (int)this.vertexZ[vertex] + z;
                        int fracX = worldX & 127;
                        int fracZ = worldZ & 127;
                        int tileX = worldX >> 7;
                        int tileZ = worldZ >> 7;
                        int ground = (heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                        target.vertexY[vertex] = (float)((int)this.vertexY[vertex] + (ground - height) * (clipHeight - depth) / clipHeight);
                    } else {
                        target.vertexY[vertex] = this.vertexY[vertex];
                    }
                }
            }

            target.clearCaches();
            return target;
        }

        return this;
    }

    public void scaleVertices(int scaleX, int scaleY, int scaleZ)
    {
        for (int v = 0; v < vertexCount; v++)
        {
            vertexX[v] = (int) vertexX[v] * scaleX / 128;
            vertexY[v] = (int) vertexY[v] * scaleY / 128;
            vertexZ[v] = (int) vertexZ[v] * scaleZ / 128;
        }
        clearCaches();
    }

    public static void rotateY(ModelMesh mesh, int angle)
    {
        if (mesh == null)
        {
            mesh.rotateByAngle(angle);
        }
        int sinValue = sinTable[angle];
        int cosValue = cosTable[angle];
        for (int v = 0; v < mesh.vertexCount; v++)
        {
            int tmp = ((int) mesh.vertexZ[v] * sinValue + (int) mesh.vertexX[v] * cosValue) >> 16;
            mesh.vertexZ[v] = ((int) mesh.vertexZ[v] * cosValue - (int) mesh.vertexX[v] * sinValue) >> 16;
            mesh.vertexX[v] = tmp;
        }
        mesh.clearCaches();
    }

    public void replaceTexture(short oldColor, short newColor)
    {
        for (int f = 0; f < faceCount; f++)
        {
            if (faceColors[f] == oldColor)
            {
                faceColors[f] = newColor;
            }
        }
    }

    // Accumulates per-vertex normals (smooth faces) or stores per-face normals (flat faces)
    public void computeNormals()
    {
        if (vertexNormals != null)
        {
            return;
        }
        vertexNormals = new ModelMaterial[vertexCount];
        for (int v = 0; v < vertexCount; v++)
        {
            vertexNormals[v] = new ModelMaterial();
        }
        for (int f = 0; f < faceCount; f++)
        {
            int vA = faceVertexA[f];
            int vB = faceVertexB[f];
            int vC = faceVertexC[f];
            int xAB = (int) vertexX[vB] - (int) vertexX[vA];
            int yAB = (int) vertexY[vB] - (int) vertexY[vA];
            int zAB = (int) vertexZ[vB] - (int) vertexZ[vA];
            int xAC = (int) vertexX[vC] - (int) vertexX[vA];
            int yAC = (int) vertexY[vC] - (int) vertexY[vA];
            int zAC = (int) vertexZ[vC] - (int) vertexZ[vA];
            int nx = yAB * zAC - yAC * zAB;
            int ny = zAB * xAC - zAC * xAB;
            int nz = xAB * yAC - xAC * yAB;
            while (nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192)
            {
                nx >>= 1;
                ny >>= 1;
                nz >>= 1;
            }
            int len = (int) Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (len <= 0)
            {
                len = 1;
            }
            int nxN = nx * 256 / len;
            int nyN = ny * 256 / len;
            int nzN = nz * 256 / len;
            byte faceType;
            if (faceTypes == null)
            {
                faceType = 0;
            }
            else
            {
                faceType = faceTypes[f];
            }
            if (faceType == 0)
            {
                ModelMaterial mat1 = vertexNormals[vA];
                mat1.x += nxN * 634869137;
                mat1.y += nyN * 1814785609;
                mat1.z += nzN * -809788535;
                mat1.magnitude -= 650360967;
                ModelMaterial mat2 = vertexNormals[vB];
                mat2.x += nxN * 634869137;
                mat2.y += nyN * 1814785609;
                mat2.z += nzN * -809788535;
                mat2.magnitude -= 650360967;
                ModelMaterial mat3 = vertexNormals[vC];
                mat3.x += nxN * 634869137;
                mat3.y += nyN * 1814785609;
                mat3.z += nzN * -809788535;
                mat3.magnitude -= 650360967;
            }
            else if (faceType == 1)
            {
                if (faceNormals == null)
                {
                    faceNormals = new FaceNormal[faceCount];
                }
                FaceNormal normal = faceNormals[f] = new FaceNormal();
                normal.x = nxN * 561318691;
                normal.y = nyN * -1088405257;
                normal.z = nzN * -815156817;
            }
        }
    }

    public short[] getFaceColors2()
    {
        return texTriangleB;
    }

    public void computeNormalsClamped()
    {
        if (vertexNormals != null)
        {
            return;
        }
        vertexNormals = new ModelMaterial[vertexCount];
        for (int v = 0; v < vertexCount; v++)
        {
            vertexNormals[v] = new ModelMaterial();
        }
        int face = 0;
        while (face < faceCount)
        {
            int vA = faceVertexA[face];
            int vB = faceVertexB[face];
            int vC = faceVertexC[face];
            int xAB = (int) vertexX[vB] - (int) vertexX[vA];
            int yAB = (int) vertexY[vB] - (int) vertexY[vA];
            int zAB = (int) vertexZ[vB] - (int) vertexZ[vA];
            int xAC = (int) vertexX[vC] - (int) vertexX[vA];
            int yAC = (int) vertexY[vC] - (int) vertexY[vA];
            int zAC = (int) vertexZ[vC] - (int) vertexZ[vA];
            int nx = yAB * zAC - yAC * zAB;
            int ny = zAB * xAC - zAC * xAB;
            int nz = xAB * yAC - xAC * yAB;
            while (nx > 8192 || ny > 8192 || nz > 8192 || nx < -8192 || ny < -8192 || nz < -8192)
            {
                nx >>= 1;
                ny >>= 1;
                nz >>= 1;
            }
            int len = (int) Math.sqrt(nx * nx + ny * ny + nz * nz);
            if (len <= 0)
            {
                len = 1;
            }
            int nxN = nx * 256 / len;
            int nyN = ny * 256 / len;
            int nzN = nz * 256 / len;
            byte faceType;
            if (faceTypes == null)
            {
                faceType = 0;
            }
            else
            {
                faceType = faceTypes[face];
            }
            if (faceType == 0)
            {
                ModelMaterial mat1 = vertexNormals[vA];
                mat1.x += nxN * 634869137;
                mat1.y += nyN * 1814785609;
                mat1.z += nzN * -809788535;
                mat1.magnitude -= 650360967;
                ModelMaterial mat2 = vertexNormals[vB];
                mat2.x += nxN * 634869137;
                mat2.y += nyN * 1814785609;
                mat2.z += nzN * -809788535;
                mat2.magnitude -= 650360967;
                ModelMaterial mat3 = vertexNormals[vC];
                mat3.x += nxN * 634869137;
                mat3.y += nyN * 1814785609;
                mat3.z += nzN * -809788535;
                mat3.magnitude -= 650360967;
            }
            else if (faceType == 1)
            {
                if (faceNormals == null)
                {
                    faceNormals = new FaceNormal[faceCount];
                }
                FaceNormal normal = faceNormals[face] = new FaceNormal();
                normal.x = nxN * 561318691;
                normal.y = nyN * -1088405257;
                normal.z = nzN * -815156817;
            }
            face++;
        }
    }

    // Shares normals between coincident vertices of two adjoining models
    static void mergeSeams(ModelMesh model1, ModelMesh model2, int dx, int dy, int dz, boolean seamFlag)
    {
        model1.computeBounds();
        model1.computeVertexNormals();
        model2.computeBounds();
        model2.computeVertexNormals();
        markerGeneration++;
        int matchCount = 0;
        float[] otherX = model2.vertexX;
        int otherCount = model2.vertexCount;
        for (int v1 = 0; v1 < model1.vertexCount; v1++)
        {
            ModelMaterial mat1 = model1.vertexNormals[v1];
            if (mat1.magnitude * 1754821321 != 0)
            {
                int relY = (int) model1.vertexY[v1] - dy;
                if (relY <= model2.maxY)
                {
                    int relX = (int) model1.vertexX[v1] - dx;
                    if (relX >= model2.minX && relX <= model2.maxX)
                    {
                        int relZ = (int) model1.vertexZ[v1] - dz;
                        if (relZ >= model2.minZ && relZ <= model2.maxZ)
                        {
                            for (int v2 = 0; v2 < otherCount; v2++)
                            {
                                ModelMaterial mat2 = model2.vertexNormals[v2];
                                if (relX == (int) otherX[v2]
                                        && relZ == (int) model2.vertexZ[v2]
                                        && relY == (int) model2.vertexY[v2]
                                        && mat2.magnitude * 1754821321 != 0)
                                {
                                    if (model1.materials == null)
                                    {
                                        model1.materials = new ModelMaterial[model1.vertexCount];
                                    }
                                    if (model2.materials == null)
                                    {
                                        model2.materials = new ModelMaterial[otherCount];
                                    }
                                    ModelMaterial copy1 = model1.materials[v1];
                                    if (copy1 == null)
                                    {
                                        copy1 = model1.materials[v1] = new ModelMaterial(mat1);
                                    }
                                    ModelMaterial copy2 = model2.materials[v2];
                                    if (copy2 == null)
                                    {
                                        copy2 = model2.materials[v2] = new ModelMaterial(mat2);
                                    }
                                    copy1.x += mat2.x * 1;
                                    copy1.y += mat2.y * 1;
                                    copy1.z += mat2.z * 1;
                                    copy1.magnitude += mat2.magnitude * 1;
                                    copy2.x += mat1.x * 1;
                                    copy2.y += mat1.y * 1;
                                    copy2.z += mat1.z * 1;
                                    copy2.magnitude += mat1.magnitude * 1;
                                    matchCount++;
                                    matchStamp[v1] = markerGeneration;
                                    matchStampB[v2] = markerGeneration;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (matchCount >= 3 && seamFlag)
        {
            for (int f = 0; f < model1.faceCount; f++)
            {
                if (matchStamp[model1.faceVertexA[f]] == markerGeneration
                        && matchStamp[model1.faceVertexB[f]] == markerGeneration
                        && matchStamp[model1.faceVertexC[f]] == markerGeneration)
                {
                    if (model1.faceTypes == null)
                    {
                        model1.faceTypes = new byte[model1.faceCount];
                    }
                    model1.faceTypes[f] = 2;
                }
            }
            for (int f = 0; f < model2.faceCount; f++)
            {
                if (matchStampB[model2.faceVertexA[f]] == markerGeneration
                        && matchStampB[model2.faceVertexB[f]] == markerGeneration
                        && matchStampB[model2.faceVertexC[f]] == markerGeneration)
                {
                    if (model2.faceTypes == null)
                    {
                        model2.faceTypes = new byte[model2.faceCount];
                    }
                    model2.faceTypes[f] = 2;
                }
            }
            return;
        }
    }

    @Override
    public ModelMesh scale(int x, int y, int z)
    {
        this.scale2(x, y, z);
        return this;
    }

    @Override
    public ModelMesh rotateY90Ccw()
    {
        this.rotateQuarterTurnFloat();
        return this;
    }

    @Override
    public ModelMesh translate(int x, int y, int z)
    {
        this.translate3(x, y, z);
        return this;
    }

    public void refresh()
    {
        clearCaches();
    }

    static final int applyLightness(int hsl, int lightness) {
        int shade = lightness * (hsl & 0x7f) >> 7;
        if (shade < 2) {
            shade = 2;
        } else if (shade > 126) {
            shade = 126;
        }
        return (hsl & 0xff80) + shade;
    }

    public static boolean isReady(ChatMessage message) {
        if (message.iconState == Utility.primaryInstance) {
            message.updateIconState((byte) 50);
        }
        return message.iconState == Utility.secondaryInstance;
    }

    @Override
    public ModelMesh shallowCopy()
    {
        return new ModelMesh(this, true, true, true, true);
    }

    public short[] getFaceInfo()
    {
        return texTriangleC;
    }

    public int addFace2(int vertexB, int skinIdx, int vertexA, byte textureType, byte textureTypeB, short texTri, short color)
    {
        return addFace(vertexB, skinIdx, vertexA, textureType, textureTypeB, texTri, color);
    }

    @Override
    public int getVerticesCount() {
        return vertexCount;
    }

    public void rotateByAngle(int angle)
    {
        int sinValue = sinTable[angle];
        int cosValue = cosTable[angle];
        for (int v = 0; v < vertexCount; v++)
        {
            int tmp = ((int) vertexZ[v] * sinValue + (int) vertexX[v] * cosValue) >> 16;
            vertexZ[v] = ((int) vertexZ[v] * cosValue - (int) vertexX[v] * sinValue) >> 16;
            vertexX[v] = tmp;
        }
        clearCaches();
    }

    public void replaceColor(short from, short to)
    {
        if (texTriangleB == null)
        {
            return;
        }
        for (int k = 0; k < maxX; k++)
        {
            if (texTriangleB[k] == from)
            {
                texTriangleB[k] = to;
            }
        }
    }

    public final Model createLighting(int base, int intensity, int xIn, int yIn, int zIn)
    {
        client.logger.trace("Lighting model {}", this);
        int zDir = zIn;
        int yDir = yIn;
        int xDir = xIn;
        int scaleVal = intensity;
        int baseVal = base;
        ModelMesh mesh = this;
        mesh.computeNormals();
        int lenScale = scaleVal * (int) Math.sqrt(xDir * xDir + yDir * yDir + zDir * zDir) >> 8;
        Model model = new Model();
        model.faceColors1 = new int[mesh.faceCount];
        model.faceColors2 = new int[mesh.faceCount];
        model.faceColors3 = new int[mesh.faceCount];
        if (mesh.textureCount > 0 && mesh.faceTextureIds != null)
        {
            int[] counts = new int[mesh.textureCount];
            for (int f = 0; f < mesh.faceCount; f++)
            {
                if (mesh.faceTextureIds[f] != -1)
                {
                    counts[mesh.faceTextureIds[f] & 0xff]++;
                }
            }
            model.numTextures = 0;
            for (int f = 0; f < mesh.textureCount; f++)
            {
                if (counts[f] > 0 && mesh.textureTypes[f] == 0)
                {
                    model.numTextures = model.numTextures + 1;
                }
            }
            model.texTrianglesA = new int[model.numTextures];
            model.texTrianglesB = new int[model.numTextures];
            model.texTrianglesC = new int[model.numTextures];
            int nextIndex = 0;
            for (int g = 0; g < mesh.textureCount; g++)
            {
                if (counts[g] > 0 && mesh.textureTypes[g] == 0)
                {
                    model.texTrianglesA[nextIndex] = mesh.texTriangleA[g] & 0xffff;
                    model.texTrianglesB[nextIndex] = mesh.texTriangleB[g] & 0xffff;
                    model.texTrianglesC[nextIndex] = mesh.texTriangleC[g] & 0xffff;
                    counts[g] = nextIndex++;
                }
                else
                {
                    counts[g] = -1;
                }
            }
            model.faceTextureIndices = new byte[mesh.faceCount];
            for (int g = 0; g < mesh.faceCount; g++)
            {
                if (mesh.faceTextureIds[g] != -1)
                {
                    model.faceTextureIndices[g] = (byte) counts[mesh.faceTextureIds[g] & 0xff];
                }
                else
                {
                    model.faceTextureIndices[g] = -1;
                }
            }
        }
        for (int f = 0; f < mesh.faceCount; f++)
        {
            byte faceType;
            if (mesh.faceTypes == null)
            {
                faceType = 0;
            }
            else
            {
                faceType = mesh.faceTypes[f];
            }
            byte typeB;
            if (mesh.facePriorities == null)
            {
                typeB = 0;
            }
            else
            {
                typeB = mesh.facePriorities[f];
            }
            short texture;
            if (mesh.faceTextures == null)
            {
                texture = -1;
            }
            else
            {
                texture = mesh.faceTextures[f];
            }
            if (typeB == NO_TEXTURE)
            {
                faceType = 3;
            }
            if (typeB == NONE)
            {
                faceType = 2;
            }
            if (texture == -1)
            {
                if (faceType == 0)
                {
                    int color = mesh.faceColors[f] & 0xffff;
                    ModelMaterial mat1;
                    if (mesh.materials != null && mesh.materials[mesh.faceVertexA[f]] != null)
                    {
                        mat1 = mesh.materials[mesh.faceVertexA[f]];
                    }
                    else
                    {
                        mat1 = mesh.vertexNormals[mesh.faceVertexA[f]];
                    }
                    int lit1 = baseVal + (xDir * (mat1.x * -68809871) + yDir * (mat1.y * 188736505) + zDir
                            * (mat1.z * -1308669255))
                            / (lenScale * (mat1.magnitude * 1754821321));
                    model.faceColors1[f] = shadeColor2(color, lit1);
                    ModelMaterial mat2;
                    if (mesh.materials != null && mesh.materials[mesh.faceVertexB[f]] != null)
                    {
                        mat2 = mesh.materials[mesh.faceVertexB[f]];
                    }
                    else
                    {
                        mat2 = mesh.vertexNormals[mesh.faceVertexB[f]];
                    }
                    int lit2 = baseVal + (xDir * (mat2.x * -68809871) + yDir * (mat2.y * 188736505) + zDir
                            * (mat2.z * -1308669255))
                            / (lenScale * (mat2.magnitude * 1754821321));
                    model.faceColors2[f] = shadeColor2(color, lit2);
                    ModelMaterial mat3;
                    if (mesh.materials != null && mesh.materials[mesh.faceVertexC[f]] != null)
                    {
                        mat3 = mesh.materials[mesh.faceVertexC[f]];
                    }
                    else
                    {
                        mat3 = mesh.vertexNormals[mesh.faceVertexC[f]];
                    }
                    int lit3 = baseVal + (xDir * (mat3.x * -68809871) + yDir * (mat3.y * 188736505) + zDir
                            * (mat3.z * -1308669255))
                            / (lenScale * (mat3.magnitude * 1754821321));
                    model.faceColors3[f] = shadeColor2(color, lit3);
                }
                else if (faceType == 1)
                {
                    FaceNormal normal = mesh.faceNormals[f];
                    int lit = baseVal + (xDir * (normal.x * 1536851083) + yDir * (normal.y * 866025671) + zDir
                            * (normal.z * -337492657))
                            / (lenScale + lenScale / 2);
                    model.faceColors1[f] = shadeColor(mesh.faceColors[f] & 0xffff, lit);
                    model.faceColors3[f] = -1;
                }
                else if (faceType == 3)
                {
                    model.faceColors1[f] = 128;
                    model.faceColors3[f] = -1;
                }
                else
                {
                    model.faceColors3[f] = -2;
                }
            }
            else if (faceType == 0)
            {
                ModelMaterial mat1;
                if (mesh.materials != null && mesh.materials[mesh.faceVertexA[f]] != null)
                {
                    mat1 = mesh.materials[mesh.faceVertexA[f]];
                }
                else
                {
                    mat1 = mesh.vertexNormals[mesh.faceVertexA[f]];
                }
                int lit1 = baseVal + (xDir * (mat1.x * -68809871) + yDir * (mat1.y * 188736505) + zDir
                        * (mat1.z * -1308669255))
                        / (lenScale * (mat1.magnitude * 1754821321));
                model.faceColors1[f] = clampAlphaRange(lit1);
                ModelMaterial mat2;
                if (mesh.materials != null && mesh.materials[mesh.faceVertexB[f]] != null)
                {
                    mat2 = mesh.materials[mesh.faceVertexB[f]];
                }
                else
                {
                    mat2 = mesh.vertexNormals[mesh.faceVertexB[f]];
                }
                int lit2 = baseVal + (xDir * (mat2.x * -68809871) + yDir * (mat2.y * 188736505) + zDir
                        * (mat2.z * -1308669255))
                        / (lenScale * (mat2.magnitude * 1754821321));
                model.faceColors2[f] = clampAlphaRange(lit2);
                ModelMaterial mat3;
                if (mesh.materials != null && mesh.materials[mesh.faceVertexC[f]] != null)
                {
                    mat3 = mesh.materials[mesh.faceVertexC[f]];
                }
                else
                {
                    mat3 = mesh.vertexNormals[mesh.faceVertexC[f]];
                }
                int lit3 = baseVal + (xDir * (mat3.x * -68809871) + yDir * (mat3.y * 188736505) + zDir
                        * (mat3.z * -1308669255))
                        / (lenScale * (mat3.magnitude * 1754821321));
                model.faceColors3[f] = clampShade(lit3);
            }
            else if (faceType == 1)
            {
                FaceNormal normal = mesh.faceNormals[f];
                int lit = baseVal + (xDir * (normal.x * 1536851083) + yDir * (normal.y * 866025671) + zDir * (normal.z
                        * -337492657))
                        / (lenScale + lenScale / 2);
                model.faceColors1[f] = clampAlphaRange(lit);
                model.faceColors3[f] = -1;
            }
            else
            {
                model.faceColors3[f] = -2;
            }
        }
        mesh.buildLabelGroups();
        model.vertexCount = mesh.vertexCount;
        model.verticesX = mesh.vertexX;
        model.verticesY = mesh.vertexY;
        model.verticesZ = mesh.vertexZ;
        model.faceCount = mesh.faceCount;
        model.indices1 = mesh.faceVertexA;
        model.indices2 = mesh.faceVertexB;
        model.indices3 = mesh.faceVertexC;
        model.facePriorities = mesh.facePriorities;
        model.faceAlphas = mesh.faceAlphas;
        model.defaultAlpha = mesh.defaultAlpha;
        model.vertexGroups = mesh.vertexGroups;
        model.vertexSkinIds = mesh.vertexSkinIds;
        model.faceTextures = mesh.faceTextures;
        model.faceGroups = mesh.faceGroups;
        model.vertexSkinWeights = mesh.vertexSkinWeights;
        Model result = model;
        if (result == null)
        {
            return null;
        }
        if ((client.drawFlags & 4) == 4)
        {
            fillVertexLabels();
            result.boneLabels = boneLabels;
            result.faceColorsRgb = faceColorsRgb;
            result.faceBones = faceBones;
        }
        return result;
    }

    public int appendFace(int altIdx, int vertexA, int label, byte textureId, byte faceType, short texture, short color)
    {
        faceAltIdx[maxZ] = altIdx;
        faceVertexA[minX] = vertexA;
        faceLabels[minX] = label;
        faceTextureIds[vertexCount] = textureId;
        faceTypes[maxX] = faceType;
        faceTextures[minZ] = texture;
        faceColors[maxY] = color;
        int count = this.textureCount;
        minZ = count + 1;
        return count;
    }

    /**
     * Fills the per-vertex and per-face bone labels from vertexLabels and faceLabels where they
     * are still unset, so the lighting step can hand them on with the model. A mesh decoded
     * without labels leaves them unset.
     */
    void fillVertexLabels() {
        if (boneLabels == null) {
            boneLabels = vertexLabels;
        }

        if (faceBones == null) {
            faceBones = faceLabels;
        }
    }
}
