package unnamed;

import net.runelite.api.ModelData;

public class ModelMesh extends Renderable2 implements ModelData {
   boolean boundsComputed;
   int textureCount;
   short[] faceTextures;
   int[] vertexLabels;
   public float[] vertexY;
   ModelMaterial[] vertexNormals;
   short[] texTriangleB;
   int[] faceSkinIdx;
   int faceCount;
   byte[] faceTypes;
   short[] faceColors;
   static final int NONE = -1;
   int[] faceAltIdx;
   int vertexCount = 0;
   public float[] vertexZ;
   byte[] facePriorities;
   ModelMaterial[] materials;
   int[][] faceGroups;
   int[] faceVertexB;
   short[] texTriangleA;
   int[] faceVertexA;
   int[][] vertexGroups;
   byte defaultAlpha;
   FaceNormal[] faceNormals;
   public float[] vertexX;
   int[][] vertexSkinIds;
   short[] texTriangleC;
   byte[] textureTypes;
   int[] faceLabels;
   int[][] vertexSkinWeights;
   static int[] cosTable;
   static int[] sinTable;
   byte[] faceTextureIds;
   byte[] faceAlphas;
   int[] faceVertexC;

   // Decodes a model whose attributes are stored in consecutive sections, read through separate buffers.
   void decodeColumnar(byte[] var1) {
      int var2 = 0;
      int var3 = 0;
      Buffer var4 = new Buffer(var1);
      Buffer var5 = new Buffer(var1);
      Buffer var6 = new Buffer(var1);
      Buffer var7 = new Buffer(var1);
      Buffer var8 = new Buffer(var1);
      // The trailer is the last 18 bytes: two shorts for the counts, six flag bytes, then four
      // section lengths as shorts.
      var4.position = (var1.length - 18) * 29699747;
      int var9 = var4.readUnsignedShort(-1214254145);
      int var10 = var4.readUnsignedShort(-135703719);
      int var11 = var4.readUnsignedByte(-345828172);
      int var12 = var4.readUnsignedByte(1424549668);
      int var13 = var4.readUnsignedByte(-679297114);
      int var14 = var4.readUnsignedByte(2016153243);
      int var15 = var4.readUnsignedByte(1290133579);
      int var16 = var4.readUnsignedByte(543160685);
      int var17 = var4.readUnsignedShort(-1713500509);
      int var18 = var4.readUnsignedShort(1585875500);
      int var19 = var4.readUnsignedShort(-456822161);
      int var20 = var4.readUnsignedShort(-606464119);
      // Section offsets are a running sum, so each section starts where the one before it ends.
      // This order must match the byte layout. For example, with 10 vertices, 20 faces and no
      // optional sections, the vertex flags start at 0 and the face-type section at 10.
      int var21 = 0;
      int var22 = var21;
      var21 += var9;
      int var23 = var21;
      var21 += var10;
      int var24 = var21;
      // An alpha byte of 255 means there is a per-face alpha section. Any other value is one alpha
      // for every face (see line 136).
      if(var13 == 255) {
         var21 += var10;
      }

      int var25 = var21;
      if(var15 == 1) {
         var21 += var10;
      }

      int var26 = var21;
      if(var12 == 1) {
         var21 += var10;
      }

      int var27 = var21;
      if(var16 == 1) {
         var21 += var9;
      }

      int var28 = var21;
      if(var14 == 1) {
         var21 += var10;
      }

      int var29 = var21;
      var21 += var20;
      int var30 = var21;
      var21 += var10 * 2;
      int var31 = var21;
      var21 += var11 * 6;
      int var32 = var21;
      var21 += var17;
      int var33 = var21;
      var21 += var18;
      int var34 = var21;
      var21 += var19;
      this.vertexCount = var9;
      this.faceCount = var10;
      this.textureCount = var11;
      this.vertexX = new float[var9];
      this.vertexY = new float[var9];
      this.vertexZ = new float[var9];
      this.faceVertexA = new int[var10];
      this.faceVertexB = new int[var10];
      this.faceVertexC = new int[var10];
      if(var11 > 0) {
         this.textureTypes = new byte[var11];
         this.texTriangleA = new short[var11];
         this.texTriangleB = new short[var11];
         this.texTriangleC = new short[var11];
      }

      if(var16 == 1) {
         this.vertexLabels = new int[var9];
      }

      if(var12 == 1) {
         this.faceTypes = new byte[var10];
         this.faceTextureIds = new byte[var10];
         this.faceTextures = new short[var10];
      }

      if(var13 == 255) {
         this.faceAlphas = new byte[var10];
      } else {
         this.defaultAlpha = (byte)var13;
      }

      if(var14 == 1) {
         this.facePriorities = new byte[var10];
      }

      if(var15 == 1) {
         this.faceLabels = new int[var10];
      }

      this.faceColors = new short[var10];
      var4.position = var22 * -2020070159;
      var5.position = var32 * -204413869;
      var6.position = var33 * -438573642;
      var7.position = var34 * 29699747;
      var8.position = var27 * -1341511276;
      int var35 = 0;
      int var36 = 0;
      int var37 = 0;
      int var38 = 0;

      int var39;
      // Each vertex has a flag byte whose bits 1, 2 and 4 say whether an X, Y or Z delta follows.
      // Coordinates are running sums, so X deltas 5 then -2 give X values 5 and 3.
      for(var39 = 0; var39 < var9; ++var39) {
         var38 = var4.readUnsignedByte(-616583679);
         int var40 = 0;
         if((var38 & 1) != 0) {
            var40 = var5.readSmartOffset(257419081);
         }

         int var41 = 0;
         if((var38 & 2) != 0) {
            var41 = var6.readSmartOffset(-227094379);
         }

         int var42 = 0;
         if((var38 & 4) != 0) {
            var42 = var7.readSmartOffset(448935468);
         }

         this.vertexX[var39] = (float)(var35 + var40);
         this.vertexY[var39] = (float)(var36 + var41);
         this.vertexZ[var39] = (float)(var37 + var42);
         var35 = (int)this.vertexX[var39];
         var36 = (int)this.vertexY[var39];
         var37 = (int)this.vertexZ[var39];
         if(var16 == 1) {
            // Labels come from their own section, read in step with the vertices.
            this.vertexLabels[var39] = var8.readUnsignedByte(-668940690);
         }
      }

      var4.position = var30 * 29699747;
      var5.position = var26 * 29699747;
      var6.position = var24 * 29699747;
      var7.position = var28 * 2140708441;
      var8.position = var25 * -1897272109;

      for(var39 = 0; var39 < var10; ++var39) {
         this.faceColors[var39] = (short)var4.readUnsignedShort(-1998771183);
         int var49;
         if(var12 == 1) {
            var49 = var5.readUnsignedByte(-832290317);
            // Bit 0 marks face type 1. var2 records whether any face has it, so an all-zero
            // faceTypes array is dropped at line 313.
            if((var49 & 1) == 1) {
               this.faceTypes[var39] = 1;
               var2 = 1;
            } else {
               this.faceTypes[var39] = 0;
            }

            // Bit 1 marks a textured face. The colour field then holds the texture, the colour is
            // set to 127, and the remaining bits give the texture-coordinate index. For example,
            // flag 0x0B gives type 1, textured, index 2.
            if((var49 & 2) == 2) {
               this.faceTextureIds[var39] = (byte)(var49 >> 2);
               this.faceTextures[var39] = this.faceColors[var39];
               this.faceColors[var39] = 127;
               // var3 is set only for real textures. If none are found, faceTextures is dropped at
               // line 309.
               if(this.faceTextures[var39] != -1) {
                  var3 = 1;
               }
            } else {
               this.faceTextureIds[var39] = -1;
               this.faceTextures[var39] = -1;
            }
         }

         if(var13 == 255) {
            this.faceAlphas[var39] = var6.readByte(-1532898720);
         }

         if(var14 == 1) {
            this.facePriorities[var39] = var7.readByte(-1855346150);
         }

         if(var15 == 1) {
            this.faceLabels[var39] = var8.readUnsignedByte(-579251189);
         }
      }

      var4.position = var29 * -1923422375;
      var5.position = var23 * -2074758502;
      var39 = 0;
      int var45 = 0;
      int var46 = 0;
      int var47 = 0;

      // Each face is encoded relative to the previous one: 1 = three new vertices, 2-4 = reuse two of the last ones.
      for(int var43 = 0; var43 < var10; ++var43) {
         int var44 = var5.readUnsignedByte(1568544852);
         if(var44 == 1) {
            var39 = var4.readSmartOffset(-1287755110) + var47;
            var45 = var4.readSmartOffset(-1717405543) + var39;
            var46 = var4.readSmartOffset(-1303726085) + var45;
            var47 = var46;
            this.faceVertexA[var43] = var39;
            this.faceVertexB[var43] = var45;
            this.faceVertexC[var43] = var46;
         }

         // Type 2 keeps A, moves the old C into B and reads a new C.
         if(var44 == 2) {
            var45 = var46;
            var46 = var4.readSmartOffset(1543058563) + var47;
            var47 = var46;
            this.faceVertexA[var43] = var39;
            this.faceVertexB[var43] = var45;
            this.faceVertexC[var43] = var46;
         }

         // Type 3 keeps B, moves the old C into A and reads a new C.
         if(var44 == 3) {
            var39 = var46;
            var46 = var4.readSmartOffset(-21753033) + var47;
            var47 = var46;
            this.faceVertexA[var43] = var39;
            this.faceVertexB[var43] = var45;
            this.faceVertexC[var43] = var46;
         }

         // Type 4 swaps A and B and reads a new C.
         if(var44 == 4) {
            int var48 = var39;
            var39 = var45;
            var45 = var48;
            var46 = var4.readSmartOffset(660767708) + var47;
            var47 = var46;
            this.faceVertexA[var43] = var39;
            this.faceVertexB[var43] = var45;
            this.faceVertexC[var43] = var46;
         }
      }

      var4.position = var31 * 29699747;

      for(var39 = 0; var39 < var11; ++var39) {
         // Every texture triangle decoded here gets type 0.
         this.textureTypes[var39] = 0;
         this.texTriangleA[var39] = (short)var4.readUnsignedShort(-1706060361);
         this.texTriangleB[var39] = (short)var4.readUnsignedShort(792997704);
         this.texTriangleC[var39] = (short)var4.readUnsignedShort(-335252301);
      }

      if(this.faceTextureIds != null) {
         boolean var50 = false;

         for(var39 = 0; var39 < var10; ++var39) {
            // The & 255 turns a stored -1 into 255, meaning no texture coordinates.
            int var40 = this.faceTextureIds[var39] & 255;
            if(var40 != 255) {
               // The & 0xffff reads the signed shorts as unsigned, so indices above 32767 still
               // compare correctly. A face whose texture triangle is its own vertices needs no
               // explicit mapping, so its id is cleared.
               if((this.texTriangleA[var40] & '\uffff') == this.faceVertexA[var39] && (this.texTriangleB[var40] & '\uffff') == this.faceVertexB[var39] && (this.texTriangleC[var40] & '\uffff') == this.faceVertexC[var39]) {
                  this.faceTextureIds[var39] = -1;
               } else {
                  var50 = true;
               }
            }
         }

         // If no face still refers to a texture triangle, the array is dropped.
         if(!var50) {
            this.faceTextureIds = null;
         }
      }

      if(var3 == 0) {
         this.faceTextures = null;
      }

      if(var2 == 0) {
         this.faceTypes = null;
      }

   }

   /**
    * Finds a vertex with the same integer-truncated coordinates, or appends one and copies its
    * label and skin data. This needs spare array capacity here, and label or skin arrays whenever
    * the source has them. The search is linear in vertexCount.
    */
   final int importVertex(ModelMesh var1, int var2) {
      int var3 = -1;
      int var4 = (int)var1.vertexX[var2];
      int var5 = (int)var1.vertexY[var2];
      int var6 = (int)var1.vertexZ[var2];

      for(int var7 = 0; var7 < this.vertexCount; ++var7) {
         if(var4 == (int)this.vertexX[var7] && var5 == (int)this.vertexY[var7] && var6 == (int)this.vertexZ[var7]) {
            var3 = var7;
            break;
         }
      }

      if(var3 == -1) {
         this.vertexX[this.vertexCount] = (float)var4;
         this.vertexY[this.vertexCount] = (float)var5;
         this.vertexZ[this.vertexCount] = (float)var6;
         if(var1.vertexLabels != null) {
            this.vertexLabels[this.vertexCount] = var1.vertexLabels[var2];
         }

         if(var1.vertexSkinIds != null) {
            this.vertexSkinIds[this.vertexCount] = var1.vertexSkinIds[var2];
            this.vertexSkinWeights[this.vertexCount] = var1.vertexSkinWeights[var2];
         }

         var3 = this.vertexCount++;
      }

      return var3;
   }

   public static void mirror(ModelMesh var0) {
      if(var0 == null) {
         var0.rotateYInt();
         return;
      }

      for(int var1 = 0; var1 < var0.vertexCount; ++var1) {
         var0.vertexZ[var1] = (float)(-((int)var0.vertexZ[var1]));
      }

      // Negating Z reverses the winding, so A and C are swapped to restore the original facing.
      for(int var3 = 0; var3 < var0.faceCount; ++var3) {
         int var2 = var0.faceVertexA[var3];
         var0.faceVertexA[var3] = var0.faceVertexC[var3];
         var0.faceVertexC[var3] = var2;
      }

      var0.clearCaches();
   }

   public static void mergeModels(ModelMesh var0, ModelMesh var1, int var2, int var3, int var4, boolean var5) {
      mergeSharedNormalsCopy(var0, var1, var2, var3, var4, var5);
   }

   /**
    * Needs room past faceCount and non-null faceTypes, faceTextureIds and faceTextures. Decoding
    * may leave any of these three null.
    */
   public int addFace(int var1, int var2, int var3, byte var4, byte var5, short var6, short var7) {
      this.faceVertexA[this.faceCount] = var1;
      this.faceVertexB[this.faceCount] = var2;
      this.faceVertexC[this.faceCount] = var3;
      this.faceTypes[this.faceCount] = var4;
      this.faceTextureIds[this.faceCount] = var5;
      this.faceColors[this.faceCount] = var6;
      this.faceTextures[this.faceCount] = var7;
      return this.faceCount++;
   }

   public void prepare() {
      this.computeVertexNormals();
   }

   /**
    * Same lookup as importVertex but copies no label or skin data. Coordinates compare as
    * truncated ints.
    */
   public int findOrAddVertex2(int var1, int var2, int var3) {
      for(int var4 = 0; var4 < this.vertexCount; ++var4) {
         if((int)this.vertexX[var4] == var1 && (int)this.vertexY[var4] == var2 && (int)this.vertexZ[var4] == var3) {
            return var4;
         }
      }

      this.vertexX[this.vertexCount] = (float)var1;
      this.vertexY[this.vertexCount] = (float)var2;
      this.vertexZ[this.vertexCount] = (float)var3;
      return this.vertexCount++;
   }

   /**
    * Maps (x, z) to (z, -x), so (3, 5) becomes (5, -3). X is truncated before being negated.
    */
   public void rotateQuarterTurn2() {
      for(int var1 = 0; var1 < this.vertexCount; ++var1) {
         int var2 = (int)this.vertexX[var1];
         this.vertexX[var1] = this.vertexZ[var1];
         this.vertexZ[var1] = (float)(-var2);
      }

      this.clearCaches();
   }

   public ModelMesh copyModel(int[][] var1, int var2, int var3, int var4, boolean var5, int var6) {
      return this.withTerrainHeights(var1, var2, var3, var4, var5, var6);
   }

   public int addVertexUnique(int var1, int var2, int var3) {
      for(int var4 = 0; var4 < this.vertexCount; ++var4) {
         if((int)this.vertexX[var4] == var1 && (int)this.vertexY[var4] == var2 && (int)this.vertexZ[var4] == var3) {
            return var4;
         }
      }

      this.vertexX[this.vertexCount] = (float)var1;
      this.vertexY[this.vertexCount] = (float)var2;
      this.vertexZ[this.vertexCount] = (float)var3;
      return this.vertexCount++;
   }

   public int addFaceRecord(int var1, int var2, int var3, byte var4, byte var5, short var6, short var7) {
      this.faceVertexA[this.faceCount] = var1;
      this.faceVertexB[this.faceCount] = var2;
      this.faceVertexC[this.faceCount] = var3;
      this.faceTypes[this.faceCount] = var4;
      this.faceTextureIds[this.faceCount] = var5;
      this.faceColors[this.faceCount] = var6;
      this.faceTextures[this.faceCount] = var7;
      return this.faceCount++;
   }

   /**
    * Normals, materials and bounds are derived from geometry. Call this after any vertex or face
    * change so they are rebuilt.
    */
   void clearCaches() {
      this.vertexNormals = null;
      this.materials = null;
      this.faceNormals = null;
      this.boundsComputed = false;
   }

   @Override
   public int[] getFaceIndices1() {
      // Returns the live array, so writes through it change this mesh.
      return this.faceVertexA;
   }

   public static int importVertexFrom(ModelMesh var0, ModelMesh var1, int var2) {
      if(var0 == null) {
         var0.getFaceTextures();
      }

      int var3 = -1;
      int var4 = (int)var1.vertexX[var2];
      int var5 = (int)var1.vertexY[var2];
      int var6 = (int)var1.vertexZ[var2];

      for(int var7 = 0; var7 < var0.vertexCount; ++var7) {
         if(var4 == (int)var0.vertexX[var7] && var5 == (int)var0.vertexY[var7] && var6 == (int)var0.vertexZ[var7]) {
            var3 = var7;
            break;
         }
      }

      if(var3 == -1) {
         var0.vertexX[var0.vertexCount] = (float)var4;
         var0.vertexY[var0.vertexCount] = (float)var5;
         var0.vertexZ[var0.vertexCount] = (float)var6;
         if(var1.vertexLabels != null) {
            var0.vertexLabels[var0.vertexCount] = var1.vertexLabels[var2];
         }

         if(var1.vertexSkinIds != null) {
            var0.vertexSkinIds[var0.vertexCount] = var1.vertexSkinIds[var2];
            var0.vertexSkinWeights[var0.vertexCount] = var1.vertexSkinWeights[var2];
         }

         var3 = var0.vertexCount++;
      }

      return var3;
   }

   public int addFaceCopy(int var1, int var2, int var3, byte var4, byte var5, short var6, short var7) {
      this.faceVertexA[this.faceCount] = var1;
      this.faceVertexB[this.faceCount] = var2;
      this.faceVertexC[this.faceCount] = var3;
      this.faceTypes[this.faceCount] = var4;
      this.faceTextureIds[this.faceCount] = var5;
      this.faceColors[this.faceCount] = var6;
      this.faceTextures[this.faceCount] = var7;
      return this.faceCount++;
   }

   // The last two bytes of the data select the encoding.
   ModelMesh(byte[] var1) {
      // Set before decoding, because decodeColumnar writes defaultAlpha only when there is no
      // per-face alpha.
      this.faceCount = 0;
      this.defaultAlpha = 0;
      this.boundsComputed = false;
      // The trailer bytes -1,-3, -1,-2 and -1,-1 select a decoder. Anything else falls through to
      // decode. The data must be at least two bytes long.
      if(var1[var1.length - 1] == -3 && var1[var1.length - 2] == -1) {
         this.decodeLatest(var1);
      } else if(var1[var1.length - 1] == -2 && var1[var1.length - 2] == -1) {
         this.decodeLegacy(var1);
      } else if(var1[var1.length - 1] == -1 && var1[var1.length - 2] == -1) {
         this.decodeModel(var1);
      } else {
         this.decode(var1);
      }

   }

   public void rotateByAngle2(int var1) {
      int var2 = sinTable[var1];
      int var3 = cosTable[var1];

      for(int var4 = 0; var4 < this.vertexCount; ++var4) {
         // The new X goes into a temporary so that both results use the original Z. The >> 16
         // treats table entries as fixed point with 16 fractional bits. var1 must be a valid table
         // index.
         int var5 = ((int)this.vertexZ[var4] * var2 + (int)this.vertexX[var4] * var3) >> 16;
         this.vertexZ[var4] = (float)(((int)this.vertexZ[var4] * var3 - (int)this.vertexX[var4] * var2) >> 16);
         this.vertexX[var4] = (float)var5;
      }

      this.clearCaches();
   }

   /**
    * Counting sort of labels into per-label index lists. Labels must be 0-255. Unused labels below
    * the highest one get empty arrays. Labels [2,0,2] give groups [[1],[],[0,2]]. The labels are
    * cleared afterwards, so a second call leaves existing groups alone.
    */
   void buildLabelGroups() {
      if(this.vertexLabels != null) {
         int[] var1 = new int[256];
         int var2 = 0;

         int var3;
         int var4;
         for(var3 = 0; var3 < this.vertexCount; ++var3) {
            var4 = this.vertexLabels[var3];
            ++var1[var4];
            if(var4 > var2) {
               var2 = var4;
            }
         }

         this.vertexGroups = new int[var2 + 1][];

         for(var3 = 0; var3 <= var2; ++var3) {
            this.vertexGroups[var3] = new int[var1[var3]];
            var1[var3] = 0;
         }

         for(var3 = 0; var3 < this.vertexCount; ++var3) {
            var4 = this.vertexLabels[var3];
            this.vertexGroups[var4][var1[var4]++] = var3;
         }

         this.vertexLabels = null;
      }

      if(this.faceLabels != null) {
         int[] var1 = new int[256];
         int var2 = 0;

         int var3;
         int var4;
         for(var3 = 0; var3 < this.faceCount; ++var3) {
            var4 = this.faceLabels[var3];
            ++var1[var4];
            if(var4 > var2) {
               var2 = var4;
            }
         }

         this.faceGroups = new int[var2 + 1][];

         for(var3 = 0; var3 <= var2; ++var3) {
            this.faceGroups[var3] = new int[var1[var3]];
            var1[var3] = 0;
         }

         for(var3 = 0; var3 < this.faceCount; ++var3) {
            var4 = this.faceLabels[var3];
            this.faceGroups[var4][var1[var4]++] = var3;
         }

         this.faceLabels = null;
      }

   }

   @Override
   public int getFaceCount() {
      return this.faceCount;
   }

   @Override
   public ModelMesh retexture(short var1, short var2) {
      ComponentFactory.replaceValue(this, var1, var2);
      return this;
   }

   /**
    * Clamps to 2..126, so 0 becomes 2 and 200 becomes 126.
    */
   static final int clampAlphaRange(int var0) {
      if(var0 < 2) {
         var0 = 2;
      } else if(var0 > 126) {
         var0 = 126;
      }

      return var0;
   }

   /**
    * Unlike rotateQuarterTurn2, this keeps fractional coordinates.
    */
   public void rotateQuarterTurnFloat() {
      for(int var1 = 0; var1 < this.vertexCount; ++var1) {
         float var2 = this.vertexX[var1];
         this.vertexX[var1] = this.vertexZ[var1];
         this.vertexZ[var1] = -var2;
      }

      this.refresh();
   }
}
