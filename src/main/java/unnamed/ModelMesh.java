package unnamed;

import net.runelite.api.ModelData;

/**
 * Triangle mesh stored as parallel per-vertex and per-face arrays. Optional per-face arrays stay
 * null when no face needs them, so every reader has to null-check them.
 */
public class ModelMesh extends RenderableEntity implements ModelData
{
    public float[] vertexX;
    public float[] vertexY;
    public float[] vertexZ;
    int[] faceVertexA;
    int[] faceVertexB;
    int[] faceVertexC;
    int[] faceLabels;
    byte[] facePriorities;
    byte defaultAlpha;
    byte[] faceAlphas;
    short[] faceColors;
    byte[] faceTextureIds;
    int vertexCount = 0;
    int faceCount;
    int textureCount;
    short[] faceTextures;
    byte[] textureTypes;
    short[] texTriangleA;
    short[] texTriangleB;
    short[] texTriangleC;
    byte[] faceTypes;
    int[] vertexLabels;
    int[] faceAltIdx;
    int[] faceSkinIdx;
    int[] faceAltB;
    int[][] vertexSkinIds;
    int[][] vertexSkinWeights;
    public int[] faceBones;
    public int[] boneLabels;
    public int[] vertexBones;
    int[][] vertexGroups;
    int[][] faceGroups;
    ModelMaterial[] vertexNormals;
    ModelMaterial[] materials;
    FaceNormal[] faceNormals;
    boolean boundsComputed;
    public short boundingRadius;
    public short boundingHeight;

    /**
     * Merges the first count entries of models into one mesh, skipping null entries. Pass one sums
     * the counts and decides which optional arrays must exist; pass two copies the data using the
     * same count fields as write cursors.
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
        // -1 means no default alpha has been seen yet. The first model without per-face alphas
        // sets it, and a later model with a different default forces per-face alphas for the whole
        // merge.
        defaultAlpha = -1;

        int index;
        ModelMesh model;
        for (index = 0; index < count; ++index) {
            model = models[index];
            if (model != null) {
                vertexCount += model.vertexCount;
                faceCount += model.faceCount;
                textureCount += model.textureCount;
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

                hasFaceTypes |= model.faceTypes != null;
                hasPriorities |= model.facePriorities != null;
                hasLabels |= model.faceLabels != null;
                hasTextures |= model.faceTextures != null;
                hasTextureIds |= model.faceTextureIds != null;
                hasSkins |= model.vertexSkinIds != null;
            }
        }

        // The totals from pass one give the exact array sizes. A merge with no non-null models
        // yields empty arrays, not null ones.
        vertexX = new float[vertexCount];
        vertexY = new float[vertexCount];
        vertexZ = new float[vertexCount];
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

        if (hasSkins) {
            vertexSkinIds = new int[vertexCount][];
            vertexSkinWeights = new int[vertexCount][];
        }

        faceColors = new short[faceCount];
        if (textureCount > 0) {
            textureTypes = new byte[textureCount];
            texTriangleA = new short[textureCount];
            texTriangleB = new short[textureCount];
            texTriangleC = new short[textureCount];
        }

        // The counts are reset so they can act as running write positions; by the end they return
        // to the summed totals.
        vertexCount = 0;
        faceCount = 0;
        textureCount = 0;

        for (index = 0; index < count; ++index) {
            model = models[index];
            if (model != null) {
                int face;
                for (face = 0; face < model.faceCount; ++face) {
                    // When the merge has face types but this model lacks them, the entry keeps the
                    // default 0. Priorities and labels behave the same way.
                    if (hasFaceTypes && model.faceTypes != null) {
                        faceTypes[faceCount] = model.faceTypes[face];
                    }

                    if (hasAlphas) {
                        if (model.faceAlphas != null) {
                            faceAlphas[faceCount] = model.faceAlphas[face];
                        } else {
                            // Models without per-face alphas contribute their single default alpha
                            // to every face.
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
                            // -1 marks an untextured face from a model that had no face textures.
                            faceTextures[faceCount] = -1;
                        }
                    }

                    if (hasTextureIds) {
                        // Texture indices are local to each source model, so they are shifted by
                        // the number of textures already merged. For example, local index 1
                        // becomes 4 when an earlier model brought 3 textures. The value is stored
                        // as a byte.
                        if (model.faceTextureIds != null && model.faceTextureIds[face] != -1) {
                            faceTextureIds[faceCount] = (byte) (model.faceTextureIds[face] + textureCount);
                        } else {
                            faceTextureIds[faceCount] = -1;
                        }
                    }

                    faceColors[faceCount] = model.faceColors[face];
                    // Face corners are rewritten to the vertex index that mergeVertex returns in
                    // the merged mesh.
                    faceVertexA[faceCount] = mergeVertex(model, model.faceVertexA[face]);
                    faceVertexB[faceCount] = mergeVertex(model, model.faceVertexB[face]);
                    faceVertexC[faceCount] = mergeVertex(model, model.faceVertexC[face]);
                    ++faceCount;
                }

                for (face = 0; face < model.textureCount; ++face) {
                    byte type = textureTypes[textureCount] = model.textureTypes[face];
                    // Only type 0 texture entries have their triangle corners remapped. Other
                    // types leave their corner slots at 0.
                    if (type == 0) {
                        texTriangleA[textureCount] = (short) mergeVertex(model, model.texTriangleA[face]);
                        texTriangleB[textureCount] = (short) mergeVertex(model, model.texTriangleB[face]);
                        texTriangleC[textureCount] = (short) mergeVertex(model, model.texTriangleC[face]);
                    }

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

    public static void rotate90(ModelMesh mesh) {
        if (mesh == null) {
            ((ModelData) mesh).cloneVertices();
        }

        // Turns each vertex a quarter turn about the Y axis: new x = -old z and new z = old x. For
        // example, (10, y, 3) becomes (-3, y, 10). Coordinates are truncated to int first.
        for (int vertex = 0; vertex < mesh.vertexCount; ++vertex) {
            int z = (int) mesh.vertexZ[vertex];
            mesh.vertexZ[vertex] = mesh.vertexX[vertex];
            mesh.vertexX[vertex] = -z;
        }

        // Runs after the vertices move, so nothing cached from the old positions survives.
        mesh.clearCaches();
    }

    public static void invertX(ModelMesh mesh) {
        if (mesh == null) {
            ((ModelData) mesh).shallowCopy();
        }

        // Negating both x and z is a half turn about the Y axis, and Y is untouched. For example,
        // (5, 7, -2) becomes (-5, 7, 2). Values are truncated to int.
        for (int vertex = 0; vertex < mesh.vertexCount; ++vertex) {
            mesh.vertexX[vertex] = -(int) mesh.vertexX[vertex];
            mesh.vertexZ[vertex] = -(int) mesh.vertexZ[vertex];
        }

        mesh.clearCaches();
    }


    public static ModelMesh loadModel(Archive archive, int group, int file) {
        byte[] data = archive.loadData(group, file);

        try {
            // A missing file yields null. A NullPointerException thrown while parsing is rethrown
            // with the group and file attached.
            return data == null ? null : new ModelMesh(data);
        } catch (NullPointerException e) {
            throw new RuntimeException("loading model " + group + ", " + file, e);
        }
    }

    int minX;
    int maxX;
    int maxY;
    int minZ;
    int maxZ;
    /**
     * Stamp arrays for mergeSharedNormals, indexed by vertex, so a mesh passed there must have
     * fewer than 10000 vertices. Bumping markerGeneration makes all earlier stamps stale without
     * clearing the arrays.
     */
    static int[] matchStamp = new int[10000];
    static int[] matchStampB;
    static int markerGeneration = 0;
    static int[] sinTable;
    static int[] cosTable;
    static final int ABSENT = -3;
    static final int NO_TEXTURE = -2;
    static final int NONE = -1;

    static {
        matchStampB = new int[10000];
        markerGeneration = 0;
        // The tables are the same arrays Rasterizer2 holds, not copies.
        sinTable = Rasterizer2.sinTable;
        cosTable = Rasterizer2.cosTable;
    }

    /**
     * Copies source, sharing or copying vertices, colours, face textures and priorities according
     * to the flags. Every other array is always shared by reference, so changing it through either
     * mesh affects both.
     */
    public ModelMesh(ModelMesh source, boolean shareVertices, boolean shareColors, boolean shareTextures, boolean sharePriorities) {
        faceCount = 0;
        defaultAlpha = 0;
        boundsComputed = false;
        vertexCount = source.vertexCount;
        faceCount = source.faceCount;
        textureCount = source.textureCount;
        int i;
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

        if (shareColors) {
            faceColors = source.faceColors;
        } else {
            faceColors = new short[faceCount];

            for (i = 0; i < faceCount; ++i) {
                faceColors[i] = source.faceColors[i];
            }
        }

        // Face textures are shared when requested, and also when source has none, since then there
        // is nothing to copy.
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
            // An unshared copy always gets a priority array, filled with 0 when source has none.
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
            int found = -1;
            int x = (int) source.vertexX[index];
            int y = (int) source.vertexY[index];
            int z = (int) source.vertexZ[index];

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
                if (source.vertexLabels != null) {
                    target.vertexLabels[target.vertexCount] = source.vertexLabels[index];
                }

                if (source.vertexSkinIds != null) {
                    // The per-vertex skin id and weight arrays are stored by reference, not
                    // cloned.
                    target.vertexSkinIds[target.vertexCount] = source.vertexSkinIds[index];
                    target.vertexSkinWeights[target.vertexCount] = source.vertexSkinWeights[index];
                }

                found = target.vertexCount++;
            }

            return found;
        }
    }

    // Sums the normals of vertices the two models share at the given offset; optionally marks fully shared faces.
    public static void mergeSharedNormals(ModelMesh a, ModelMesh b, int offsetX, int offsetY, int offsetZ, boolean markFaces) {
        // Bounds and normals must be ready before b.minX..maxZ and the normals are read below.
        a.computeBounds();
        a.computeVertexNormals();
        b.computeBounds();
        b.computeVertexNormals();
        ++markerGeneration;
        int matches = 0;
        float[] otherX = b.vertexX;
        int otherCount = b.vertexCount;

        int vertex;
        for (vertex = 0; vertex < a.vertexCount; ++vertex) {
            ModelMaterial normal = a.vertexNormals[vertex];
            // Vertices whose normal has no contributing faces are skipped.
            if (1754821321 * normal.magnitude != 0) {
                int dy = (int) a.vertexY[vertex] - offsetY;
                // Y is only checked against b.maxY, because no minimum Y is kept.
                if (dy <= b.maxY) {
                    // A's vertex is moved into b's space by subtracting the offset before it is
                    // compared with b's vertices.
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
                                        // The shared normal starts as a copy of this vertex's own
                                        // normal, so the sums below add the other mesh's
                                        // contribution to it. The original normals stay unchanged.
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

        // Faces whose three corners all matched in this call get face type 2, but only when there
        // were at least 3 matches in total.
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
     * Same logic as mergeSharedNormals. It uses the same static stamp arrays and generation
     * counter, so the two must not run at the same time.
     */
    public static void mergeSharedNormalsCopy(ModelMesh a, ModelMesh b, int offsetX, int offsetY, int offsetZ, boolean markFaces) {
        a.computeBounds();
        a.computeVertexNormals();
        b.computeBounds();
        b.computeVertexNormals();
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
     * Builds the normals once. Later calls do nothing until clearNormals resets vertexNormals to
     * null.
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
                int abX = (int) vertexX[b] - (int) vertexX[a];
                int abY = (int) vertexY[b] - (int) vertexY[a];
                int abZ = (int) vertexZ[b] - (int) vertexZ[a];
                int acX = (int) vertexX[c] - (int) vertexX[a];
                int acY = (int) vertexY[c] - (int) vertexY[a];
                int acZ = (int) vertexZ[c] - (int) vertexZ[a];
                // Cross product AB x AC gives the face normal before scaling.
                int normalX = abY * acZ - acY * abZ;
                int normalY = abZ * acX - acZ * abX;
                int normalZ = abX * acY - acX * abY;

                // Halves all three components together until they are in range, which keeps the
                // direction.
                for (; normalX > 8192 || normalY > 476719220 || normalZ > 8192 || normalX < -8192 || normalY < -1658388496 || normalZ < 1813054802; normalZ >>= 1) {
                    normalX >>= 1;
                    normalY >>= 1;
                }

                int length = (int) Math.sqrt(normalX * normalX + normalY * normalY + normalZ * normalZ);
                // Faces with no area have length 0. Clamping it to 1 avoids dividing by zero.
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

                // Type 0 faces add their normal to each corner for smooth shading. Type 1 stores a
                // per-face normal instead. Any other type adds nothing.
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

    public void clearNormals() {
        vertexNormals = null;
        materials = null;
        faceNormals = null;
        // Bounds are also marked stale so that the next computeBounds recomputes them.
        boundsComputed = false;
    }

    static final int shadeColor(int hsl, int light) {
        // The low 7 bits are scaled by light/128 and clamped to 2..126, while the upper bits (mask
        // 65408) are kept. For example, hsl 200 with light 64 gives 72*64>>7 = 36, so the result
        // is 128 + 36 = 164.
        int j = (hsl & 127) * light >> 7;
        if (j < 2) {
            j = 2;
        }
        else if (j > 126) {
            j = 126;
        }

        return (hsl & 65408) + j;
    }

}
