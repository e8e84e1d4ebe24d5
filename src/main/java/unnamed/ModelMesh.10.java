package unnamed;

import net.runelite.api.ModelData;

/**
 * Holds decoded model geometry: vertex coordinates, triangle faces and per-face colour, texture,
 * type, alpha and priority data. computeLighting builds a Model from it.
 */
public class ModelMesh extends RenderableEntity implements ModelData {
   static int[] sineTable;
   static int[] cosineTable;
   static int[] lookupTable;
   static int lookupCount;
   static int[] scratchBuffer = new int[10000];
   static final int ABSENT = -3;
   static final int NO_TEXTURE = -2;
   static final int NONE = -1;
   int vertexCount = 0;
   public float[] vertexX;
   public float[] vertexY;
   public float[] vertexZ;
   int faceCount;
   int[] faceVertexA;
   int[] faceVertexB;
   int[] faceVertexC;
   short[] texTriangleA;
   short[] texTriangleB;
   short[] texTriangleC;
   byte[] textureTypes;
   byte[] faceAlphas;
   byte defaultAlpha;
   byte[] faceTypes;
   byte[] facePriorities;
   int[] faceLabels;
   int[] vertexLabels;
   public int[] faceBones;
   public int[] faceColorsRgb;
   public int[] boneLabels;
   short[] faceColors;
   short[] faceTextures;
   byte[] faceTextureIds;
   int[][] vertexGroups;
   int[][] faceGroups;
   int minZ;
   int minX;
   int maxX;
   int maxZ;
   ModelMaterial[] materials;
   ModelMaterial[] vertexNormals;
   FaceNormal[] faceNormals;
   int[][] vertexSkinIds;
   int[][] vertexSkinWeights;
   int textureCount;

   void decode(byte[] data) {
      boolean usesFaceTypes = false;
      boolean usesFaceTextures = false;
      // There are five cursors over the same array, so sections holding one entry per vertex or
      // per face are read side by side in a single loop.
      Buffer buffer1 = new Buffer(data);
      Buffer buffer2 = new Buffer(data);
      Buffer buffer3 = new Buffer(data);
      Buffer buffer4 = new Buffer(data);
      Buffer buffer5 = new Buffer(data);
      // the header is stored in the last 18 bytes
      buffer1.position = (data.length - 18) * 29699747;
      // The 18 header bytes are two shorts, six single bytes and four shorts, in that order. The
      // section offsets below depend on that order.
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
      // Sections follow each other in this order: vertex flags, compression types, optional
      // alphas, labels, types, vertex labels, priorities, indices, colours, texture triangles,
      // then X, Y and Z. With 10 vertices, 4 faces and only per-face alpha, the flags take bytes 0
      // to 9, the types 10 to 13, the alphas 14 to 17, and the indices start at 18.
      int start = 0;
      int vertexFlagsOffset = start;
      int afterVertexFlags = start + vertexCount;
      int faceCompressTypesOffset = afterVertexFlags;
      int offset = afterVertexFlags + faceCount;
      int faceAlphaOffset = offset;
      // An alpha flag of 255 means one alpha byte per face. Any other value is used as the one
      // alpha for all faces.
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
         // Bits 0, 1 and 2 say whether an X, Y or Z delta is stored. A clear bit means that axis
         // repeats the previous vertex, so if the previous X is 100 and bit 0 is clear, X stays
         // 100.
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

      // Only the colour section is always present. The other cursors advance only when their
      // section exists, which keeps each of them aligned to its own section.
      for(int face = 0; face < faceCount; ++face) {
         this.faceColors[face] = (short)buffer1.readUnsignedShort(1270447043);
         if(faceTypeFlag == 1) {
            int type = buffer2.readUnsignedByte(-156709011);
            // Bit 0 selects type 1, shaded per face in computeLighting. Bit 1 marks a textured
            // face, and the bits above it give the texture triangle index. So type 10 means
            // textured, index 2, type 0.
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
               // A stored 0xFFFF becomes -1 as a short and counts as no texture.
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
         // Each face reads one compression byte. Type 1 reads three chained deltas: A from the
         // last C, B from A, and C from B. Type 2 keeps A, moves the old C into B and reads a new
         // C. Type 3 moves the old C into A, keeps B and reads a new C. Type 4 swaps A and B and
         // reads a new C. For example, after face (5,6,7), type 2 with delta 1 gives (5,7,8).
         int compression = buffer2.readUnsignedByte(943016159);
         if(compression == 1) {
            indexA = buffer1.readSmartOffset(-523710068) + lastIndex;
            indexB = buffer1.readSmartOffset(-2126351593) + indexA;
            indexC = buffer1.readSmartOffset(-1021977932) + indexB;
            // lastIndex always holds the newest C, so every later delta is relative to it and not
            // to A or B.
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
         // Every texture triangle gets type 0, which is the only type computeLighting keeps.
         this.textureTypes[texture] = 0;
         this.texTriangleA[texture] = (short)buffer1.readUnsignedShort(-534528943);
         this.texTriangleB[texture] = (short)buffer1.readUnsignedShort(957491135);
         this.texTriangleC[texture] = (short)buffer1.readUnsignedShort(-399327107);
      }

      // texture coordinates equal to the face's own vertices carry no information
      if(this.faceTextureIds != null) {
         boolean hasDistinctCoords = false;

         for(int face = 0; face < faceCount; ++face) {
            // Masking turns a stored -1 into 255, the value meaning the face has no texture
            // triangle.
            int textureId = this.faceTextureIds[face] & 0xff;
            if(textureId != 255) {
               if((this.texTriangleA[textureId] & 0xffff) == this.faceVertexA[face] && (this.texTriangleB[textureId] & 0xffff) == this.faceVertexB[face] && (this.texTriangleC[textureId] & 0xffff) == this.faceVertexC[face]) {
                  this.faceTextureIds[face] = -1;
               } else {
                  hasDistinctCoords = true;
               }
            }
         }

         // When no face keeps its own coordinates, the whole array becomes null, and
         // computeLighting then skips texture remapping.
         if(!hasDistinctCoords) {
            this.faceTextureIds = null;
         }
      }

      // A null array tells computeLighting that every face is untextured or uses type 0.
      if(!usesFaceTextures) {
         this.faceTextures = null;
      }

      if(!usesFaceTypes) {
         this.faceTypes = null;
      }

   }

   /**
    * angle indexes sineTable and cosineTable. The shift by 16 means the table values are scaled by
    * 65536, and coordinates are truncated to int before rotating.
    */
   public void rotateY(int angle) {
      int sine = sineTable[angle];
      int cosine = cosineTable[angle];

      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         // The new X goes into a temporary first because the next line still needs the old X and
         // Z.
         int rotatedZ = ((int)this.vertexZ[vertex] * sine + (int)this.vertexX[vertex] * cosine) >> 16;
         this.vertexZ[vertex] = (float)(((int)this.vertexZ[vertex] * cosine - (int)this.vertexX[vertex] * sine) >> 16);
         this.vertexX[vertex] = (float)rotatedZ;
      }

      // Every vertex-changing method here clears caches afterwards.
      this.clearCaches();
   }

   public void translate2(int x, int y, int z) {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         float[] values = this.vertexX;
         // Fractional coordinates are truncated to int before the offset is added.
         values[vertex] = (float)((int)values[vertex] + x);
         values = this.vertexY;
         values[vertex] = (float)((int)values[vertex] + y);
         values = this.vertexZ;
         values[vertex] = (float)((int)values[vertex] + z);
      }

      this.clearCaches();
   }

   /**
    * Writes into slot faceCount and returns that slot's index. The arrays are not grown, so they
    * must be larger than faceCount, and faceTypes, faceTextureIds and faceTextures must not have
    * been set to null by decode.
    */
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
      // magnitude is contrast times the integer length of the light vector, divided by 256. Light
      // (-50,-10,-50) has length 71, and contrast 768 gives 768*71>>8 = 213. Contrast 1 gives 0,
      // and the light divisions below then throw ArithmeticException.
      int magnitude = contrastLevel * (int)Math.sqrt((double)(lightX * lightX + lightY * lightY + lightZ * lightZ)) >> 8;
      Model model = new Model();
      model.faceColors1 = new int[source.faceCount];
      model.faceColors2 = new int[source.faceCount];
      model.faceColors3 = new int[source.faceCount];
      // Only texture triangles that are used and have type 0 survive, and they are packed in
      // order. With usage counts 3,0,2, texture 0 maps to 0, texture 2 maps to 1, and texture 1
      // maps to -1.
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
               // Faces pointing at a dropped texture triangle end up with index -1.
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

         // A priority of -2 or -1 overrides the face type, forcing type 3 or type 2.
         if(priority == -2) {
            type = 3;
         }

         if(priority == -1) {
            type = 2;
         }

         // Untextured faces get their colour shaded by light. Textured faces store only a
         // brightness, and the texture provides the colour.
         if(texture == -1) {
            if(type == 0) {
               int color = source.faceColors[face] & 0xffff;
               ModelMaterial normalA;
               // A vertex's entry in materials, when present, takes the place of its entry in
               // vertexNormals.
               if(source.materials != null && source.materials[source.faceVertexA[face]] != null) {
                  normalA = source.materials[source.faceVertexA[face]];
               } else {
                  normalA = source.vertexNormals[source.faceVertexA[face]];
               }

               int lightA = ambientLevel + (lightX * (normalA.normalX * -68809871) + lightY * (normalA.normalY * 188736505) + lightZ * (normalA.normalZ * -1308669255)) / (magnitude * (normalA.normalScale * 1754821321));
               model.faceColors1[face] = shadeColor(color, lightA);
               ModelMaterial normalB;
               if(source.materials != null && source.materials[source.faceVertexB[face]] != null) {
                  normalB = source.materials[source.faceVertexB[face]];
               } else {
                  normalB = source.vertexNormals[source.faceVertexB[face]];
               }

               int lightB = ambientLevel + (lightX * (normalB.normalX * -68809871) + lightY * (normalB.normalY * 188736505) + lightZ * (normalB.normalZ * -1308669255)) / (magnitude * (normalB.normalScale * 1754821321));
               model.faceColors2[face] = shadeColor(color, lightB);
               ModelMaterial normalC;
               if(source.materials != null && source.materials[source.faceVertexC[face]] != null) {
                  normalC = source.materials[source.faceVertexC[face]];
               } else {
                  normalC = source.vertexNormals[source.faceVertexC[face]];
               }

               int lightC = ambientLevel + (lightX * (normalC.normalX * -68809871) + lightY * (normalC.normalY * 188736505) + lightZ * (normalC.normalZ * -1308669255)) / (magnitude * (normalC.normalScale * 1754821321));
               model.faceColors3[face] = shadeColor(color, lightC);
            } else if(type == 1) {
               FaceNormal faceNormal = source.faceNormals[face];
               // Per-face shading divides by 1.5 times magnitude, so magnitude 213 becomes 319.
               int light = ambientLevel + (lightX * (faceNormal.normalX * 1536851083) + lightY * (faceNormal.normalY * 866025671) + lightZ * (faceNormal.normalZ * -337492657)) / (magnitude + magnitude / 2);
               model.faceColors1[face] = shadeColor(source.faceColors[face] & 0xffff, light);
               // A -1 in faceColors3 marks a face with one colour. A -2 marks faces given no
               // colour here.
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

            int lightA = ambientLevel + (lightX * (normalA.normalX * -68809871) + lightY * (normalA.normalY * 188736505) + lightZ * (normalA.normalZ * -1308669255)) / (magnitude * (normalA.normalScale * 1754821321));
            model.faceColors1[face] = clampBrightness(lightA);
            ModelMaterial normalB;
            if(source.materials != null && source.materials[source.faceVertexB[face]] != null) {
               normalB = source.materials[source.faceVertexB[face]];
            } else {
               normalB = source.vertexNormals[source.faceVertexB[face]];
            }

            int lightB = ambientLevel + (lightX * (normalB.normalX * -68809871) + lightY * (normalB.normalY * 188736505) + lightZ * (normalB.normalZ * -1308669255)) / (magnitude * (normalB.normalScale * 1754821321));
            model.faceColors2[face] = clampBrightness(lightB);
            ModelMaterial normalC;
            if(source.materials != null && source.materials[source.faceVertexC[face]] != null) {
               normalC = source.materials[source.faceVertexC[face]];
            } else {
               normalC = source.vertexNormals[source.faceVertexC[face]];
            }

            int lightC = ambientLevel + (lightX * (normalC.normalX * -68809871) + lightY * (normalC.normalY * 188736505) + lightZ * (normalC.normalZ * -1308669255)) / (magnitude * (normalC.normalScale * 1754821321));
            model.faceColors3[face] = clampBrightness(lightC);
         } else if(type == 1) {
            FaceNormal faceNormal = source.faceNormals[face];
            int light = ambientLevel + (lightX * (faceNormal.normalX * 1536851083) + lightY * (faceNormal.normalY * 866025671) + lightZ * (faceNormal.normalZ * -337492657)) / (magnitude + magnitude / 2);
            model.faceColors1[face] = clampBrightness(light);
            model.faceColors3[face] = -1;
         } else {
            model.faceColors3[face] = -2;
         }
      }

      // Groups are built before their references are copied into the model.
      source.buildGroups();
      // These are plain reference copies, so vertex or face arrays changed on the mesh later also
      // change in this model.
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

      // Bone and RGB face data are attached only when bit value 4 is set in client.modelFlags.
      // fillVertexLabels runs first so those arrays are filled before they are shared.
      if((client.modelFlags & 4) == 4) {
         mesh.fillVertexLabels();
         result.faceBones = mesh.faceBones;
         result.faceColorsRgb = mesh.faceColorsRgb;
         result.boneLabels = mesh.boneLabels;
      }

      return result;
   }

   /**
    * Maps (x, z) to (-z, x). For example, x 10 and z 5 become x -5 and z 10.
    */
   public void rotateQuarterTurn() {
      for(int vertex = 0; vertex < this.vertexCount; ++vertex) {
         int oldZ = (int)this.vertexZ[vertex];
         this.vertexZ[vertex] = this.vertexX[vertex];
         this.vertexX[vertex] = (float)(-oldZ);
      }

      this.clearCaches();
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

   /**
    * Turns the opposite way to rotateQuarterTurn, mapping (x, z) to (z, -x). For example, x 10 and
    * z 5 become x 5 and z -10.
    */
   public static void rotateQuarterTurnModel(ModelMesh mesh) {
      if(mesh == null) {
         mesh.getTextureTriangleTypes();
      }

      for(int vertex = 0; vertex < mesh.vertexCount; ++vertex) {
         int oldX = (int)mesh.vertexX[vertex];
         mesh.vertexX[vertex] = mesh.vertexZ[vertex];
         mesh.vertexZ[vertex] = (float)(-oldX);
      }

      mesh.clearCaches();
   }

   /**
    * Replaces every matching face. Textured faces hold 127 in their colour slot, so a from value
    * of 127 also changes them.
    */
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
    * Gives this mesh its own copy of facePriorities, so edits no longer reach other holders of the
    * old array. When create is set and none exists, a zero-filled array is made. Returns this
    * mesh.
    */
   @Override
   public ModelMesh cloneTransparencies(boolean create) {
      if(this.facePriorities != null) {
         this.facePriorities = (byte[])this.facePriorities.clone();
      } else if(create) {
         this.facePriorities = new byte[this.getFaceCount()];
      }

      return this;
   }

   /**
    * Does nothing when decode set faceTextures to null because no face had a texture.
    */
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
      // The model's whole footprint must fall inside heights. Otherwise the mesh is returned
      // unchanged.
      if(minTileX >= 0 && maxTileX + 128 >> 7 < heights.length && minTileZ >= 0 && maxTileZ - 1271381238 >> 7 < heights[0].length) {
         // Shifting by 7 turns world units into tile indices, at 128 units per tile.
         int x0 = minTileX >> 7;
         int x1 = maxTileX + 127 >> 7;
         int z0 = minTileZ >> 7;
         int z1 = maxTileZ + 1891141917 >> 7;
         // flat ground under the whole model needs no adjustment
         if(heights[x0][z0] == height && (heights[x1][z0] == height && heights[x0][z1] == height) && heights[x1][z1] == height) {
            return this;
         }

         ModelMesh target;
         // With copy set, only the new mesh gets a fresh vertexY. Source coordinates are always
         // read from this, so the original keeps its heights.
         if(copy) {
            target = new ModelMesh(this, true, true, true, true);
            target.vertexY = new float[target.vertexCount];
         } else {
            target = this;
         }

         // With clipHeight 0, every vertex moves by the interpolated ground height minus height.
         if(clipHeight == 0) {
            for(int vertex = 0; vertex < target.vertexCount; ++vertex) {
               int worldX = (int)this.vertexX[vertex] + x;
               int worldZ = (int)this.vertexZ[vertex] + z;
               int fracX = worldX & 0x8e2e4098;
               int fracZ = worldZ & 0xa9d229e1;
               int tileX = worldX >> 7;
               int tileZ = worldZ >> 7;
               int heightNear = heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
               int heightFar = heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7;
               target.vertexY[vertex] = (float)((int)this.vertexY[vertex] + (heightNear * (1631317550 - fracZ) + heightFar * fracZ >> 7) - height);
            }
         } else {
            for(int vertex = 0; vertex < target.vertexCount; ++vertex) {
               int depth = (-(int)this.vertexY[vertex] << 16) / (this.modelHeight * -17326979);
               // Only vertices shallower than clipHeight move, and the shift fades linearly to
               // zero at clipHeight. With clipHeight 100, depth 25 and ground minus height 40, the
               // shift is 40*75/100 = 30.
               if(depth < clipHeight) {
                  int worldX = (int)this.vertexX[vertex] + x;
                  int worldZ = (int)this.vertexZ[vertex] + z;
                  int fracX = worldX & 0xea4cfbb1;
                  int fracZ = worldZ & 0x86532160;
                  int tileX = worldX >> 7;
                  int tileZ = worldZ >> 7;
                  int ground = (heights[tileX][tileZ] * (-1943068416 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7) * (128 - fracZ) + (heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7) * fracZ >> 7;
                  target.vertexY[vertex] = (float)((int)this.vertexY[vertex] + (ground - height) * (clipHeight - depth) / clipHeight);
               } else {
                  // The height is copied explicitly, because a copied mesh starts with an empty
                  // vertexY.
                  target.vertexY[vertex] = this.vertexY[vertex];
               }
            }
         }

         // Caches are cleared after the vertices change.
         target.clearCaches();
         return target;
      }

      return this;
   }
}
