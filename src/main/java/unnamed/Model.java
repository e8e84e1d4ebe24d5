/*
 * Holds a triangle model's vertex, face, colour and texture arrays and turns them into drawn
 * triangles. Callers merge parts with the array constructor or take a copy, then move its vertices
 * by frame transforms, skins or ground contouring. Every vertex change clears boundsCalculated, so
 * calculateBounds recomputes only when needed. Each render method turns and moves the vertices
 * into view space and writes the shared static screen and view arrays through project. drawFaces
 * then sorts the faces and hands each to drawFace. Those static arrays and the origin pivot are
 * shared by every model, so drawing and animation assume one caller at a time.
 */
package unnamed;

import java.awt.Polygon;
import java.util.Arrays;

/**
 * A lit model, ready to draw. ModelMesh.computeLighting builds it: the vertex and face arrays are
 * the mesh's own, the three per-face colours are the HSL colours shaded at each corner (faceColors3
 * -1 marks a face drawn in one colour, -2 a face not drawn). Animation moves the vertices of a copy
 * (copy), grouped by the labels in vertexGroups and faceGroups. The render methods project the
 * vertices and hand the faces, farthest first, to Rasterizer2.
 */
public class Model extends RenderableEntity {
	/**
	 * The pivot of the animation transforms: a type 0 transform sets it, rotations and scales use
	 * it, until the next frame starts it again at 0.
	 */
	static int originX;
	static int originY;
	static int originZ;
	/**
	 * Per-vertex scratch written by project. The screen position is set only for vertices at depth
	 * NEAR or more; screenX holds Integer.MIN_VALUE for nearer ones. ensureScratch grows all five
	 * arrays together.
	 */
	static int[] screenX = new int[4096];
	static int[] screenY = new int[4096];
	/**
	 * The vertex in view space. drawFaces averages viewZ for depth, and textured faces read all
	 * three arrays at their mapping vertices.
	 */
	static int[] viewX = new int[4096];
	static int[] viewY = new int[4096];
	static int[] viewZ = new int[4096];
	/**
	 * Sort keys built by drawFaces: the inverted depth above bit 20, the priority in bits 16 to 19
	 * and the face index in the low 16 bits.
	 */
	static long[] faceOrder = new long[4096];
	/**
	 * The smallest view depth that is projected; nearer vertices are flagged instead of divided.
	 */
	static final int NEAR = 50;

	int vertexCount;
	float[] verticesX;
	float[] verticesY;
	float[] verticesZ;
	int faceCount;
	int[] indices1;
	int[] indices2;
	int[] indices3;
	int[] faceColors1;
	int[] faceColors2;
	int[] faceColors3;
	byte[] faceAlphas;
	byte[] facePriorities;
	/**
	 * The alpha for every face when faceAlphas is null; drawFace and the merging constructor fall
	 * back to it.
	 */
	byte defaultAlpha;
	short[] faceTextures;
	/**
	 * Per face, an index into the texTriangles arrays, read as unsigned, or -1 to map the texture
	 * on the face's own corners.
	 */
	byte[] faceTextureIndices;
	int numTextures;
	/**
	 * Per texture mapping, the three vertices whose view positions span the texture plane.
	 */
	int[] texTrianglesA;
	int[] texTrianglesB;
	int[] texTrianglesC;
	/**
	 * Per animation label, the vertex indices (vertexGroups) or face indices (faceGroups) that
	 * applyTransform moves; labels past the end are skipped.
	 */
	int[][] vertexGroups;
	int[][] faceGroups;
	/**
	 * Per vertex, the UiScreen skeleton bones it follows and their weights, read by attachScreen.
	 */
	int[][] vertexSkinIds;
	int[][] vertexSkinWeights;
	int[] faceBones;
	int[] faceColorsRgb;
	int[] boneLabels;
	/**
	 * Cleared by every vertex change; calculateBounds does its work only while this is false.
	 */
	boolean boundsCalculated;
	/**
	 * Set by calculateBounds: bottomY is the greatest y, xzRadius the reach in the ground plane,
	 * and radius and diameter are measured from the axis to the top and to the bottom.
	 */
	int bottomY;
	int xzRadius;
	int radius;
	int diameter;
	/**
	 * Set only by calculateBoundsCylinder.
	 */
	int xyzMagnitude;
	/**
	 * The x and z extent of the vertices, 0 for an empty model; contourGround uses it to find the
	 * tiles under the model.
	 */
	int minX;
	int maxX;
	int minZ;
	int maxZ;
	/**
	 * What the model keeps for its users (BaseState.resetCache, EnumKind.clearReference,
	 * StackOpcodes.hasIndex): a cached block with its count, a cached object, and the number of
	 * indices it holds. Nothing in the tree fills them.
	 */
	int[] cachedData;
	int cachedCount;
	Object cache;
	int indexCount;

	/**
	 * An empty model whose arrays copy or the caller fill in.
	 */
	Model() {
	}

	/**
	 * Makes the derived data current: the bounds, when they are not.
	 */
	void validate() {
		this.calculateBounds();
	}

	/**
	 * Drops what the model keeps for its users.
	 */
	void release() {
		this.cache = null;
		this.cachedData = null;
		this.cachedCount = 0;
	}

	/**
	 * True for 0 up to indexCount - 1; while indexCount is 0, every index fails.
	 */
	boolean checkIndex(int index) {
		return index >= 0 && index < this.indexCount;
	}

	/**
	 * The first count parts drawn as one model (an actor's body with its spot animations,
	 * Actor3.addSpotAnimations): vertices appended, face indices moved by the vertices before them,
	 * colours, alphas, priorities and textures appended. Animation labels are not kept.
	 */
	Model(Model[] parts, int count) {
		// The first pass sums the counts and notes whether any part has alphas, priorities or
		// textures, so each optional array is made only when some part needs it.
		boolean alphas = false;
		boolean priorities = false;
		boolean textures = false;
		for (int index = 0; index < count; ++index) {
			Model part = parts[index];
			this.vertexCount += part.vertexCount;
			this.faceCount += part.faceCount;
			this.numTextures += part.numTextures;
			alphas |= part.faceAlphas != null;
			priorities |= part.facePriorities != null;
			textures |= part.faceTextures != null;
		}
		this.verticesX = new float[this.vertexCount];
		this.verticesY = new float[this.vertexCount];
		this.verticesZ = new float[this.vertexCount];
		this.indices1 = new int[this.faceCount];
		this.indices2 = new int[this.faceCount];
		this.indices3 = new int[this.faceCount];
		this.faceColors1 = new int[this.faceCount];
		this.faceColors2 = new int[this.faceCount];
		this.faceColors3 = new int[this.faceCount];
		this.faceAlphas = alphas ? new byte[this.faceCount] : null;
		this.facePriorities = priorities ? new byte[this.faceCount] : null;
		if (textures) {
			this.faceTextures = new short[this.faceCount];
			this.faceTextureIndices = new byte[this.faceCount];
			this.texTrianglesA = new int[this.numTextures];
			this.texTrianglesB = new int[this.numTextures];
			this.texTrianglesC = new int[this.numTextures];
		}
		// Running offsets of the parts already copied. For example, with parts of 10 and 6
		// vertices, the second part's vertex 0 becomes vertex 10 and its face indices move up by
		// 10.
		int vertexBase = 0;
		int faceBase = 0;
		int textureBase = 0;
		for (int index = 0; index < count; ++index) {
			Model part = parts[index];
			System.arraycopy(part.verticesX, 0, this.verticesX, vertexBase, part.vertexCount);
			System.arraycopy(part.verticesY, 0, this.verticesY, vertexBase, part.vertexCount);
			System.arraycopy(part.verticesZ, 0, this.verticesZ, vertexBase, part.vertexCount);
			for (int face = 0; face < part.faceCount; ++face) {
				int to = faceBase + face;
				this.indices1[to] = part.indices1[face] + vertexBase;
				this.indices2[to] = part.indices2[face] + vertexBase;
				this.indices3[to] = part.indices3[face] + vertexBase;
				this.faceColors1[to] = part.faceColors1[face];
				this.faceColors2[to] = part.faceColors2[face];
				this.faceColors3[to] = part.faceColors3[face];
				if (alphas) {
					// A part without its own alphas contributes its defaultAlpha, so its faces
					// keep their look in the merged array.
					this.faceAlphas[to] = part.faceAlphas == null ? part.defaultAlpha : part.faceAlphas[face];
				}
				// Faces from parts without priorities stay at 0.
				if (priorities && part.facePriorities != null) {
					this.facePriorities[to] = part.facePriorities[face];
				}
				if (textures) {
					// Parts without textures give -1, which drawFace reads as an untextured face.
					this.faceTextures[to] = part.faceTextures == null ? -1 : part.faceTextures[face];
					int texture = part.faceTextureIndices == null ? -1 : part.faceTextureIndices[face];
					// Mapping indices are read as unsigned and moved past the mappings of earlier
					// parts; -1 stays -1.
					this.faceTextureIndices[to] = (byte) (texture == -1 ? -1 : (texture & 255) + textureBase);
				}
			}
			// The textures test guards the texTriangles arrays, which exist only when some part is
			// textured.
			for (int texture = 0; texture < part.numTextures && textures; ++texture) {
				this.texTrianglesA[textureBase + texture] = part.texTrianglesA[texture] + vertexBase;
				this.texTrianglesB[textureBase + texture] = part.texTrianglesB[texture] + vertexBase;
				this.texTrianglesC[textureBase + texture] = part.texTrianglesC[texture] + vertexBase;
			}
			vertexBase += part.vertexCount;
			faceBase += part.faceCount;
			textureBase += part.numTextures;
		}
		// The height comes from the first part alone, not from the merged vertices.
		this.modelHeight = parts[0].modelHeight;
	}

	@Override
	protected Model lookupModel(int flags) {
		// A model is its own renderable, so flags play no part.
		return this;
	}

	/**
	 * A copy that animation can move: the vertex arrays are its own. With shareAlpha false the face
	 * alphas are copied as well, for frames that change them; every other array is shared. The copy
	 * takes this model's height, worked out first (overhead text and bars stand on it).
	 */
	Model copy(boolean shareAlpha) {
		this.calculateBounds();
		Model model = new Model();
		model.vertexCount = this.vertexCount;
		// Arrays.copyOf trims to vertexCount, so the copy holds exactly the live vertices, free to
		// be moved.
		model.verticesX = Arrays.copyOf(this.verticesX, this.vertexCount);
		model.verticesY = Arrays.copyOf(this.verticesY, this.vertexCount);
		model.verticesZ = Arrays.copyOf(this.verticesZ, this.vertexCount);
		model.faceCount = this.faceCount;
		// From here on the arrays are shared, so a change to colours, indices or groups through
		// either model shows in both.
		model.indices1 = this.indices1;
		model.indices2 = this.indices2;
		model.indices3 = this.indices3;
		model.faceColors1 = this.faceColors1;
		model.faceColors2 = this.faceColors2;
		model.faceColors3 = this.faceColors3;
		// A model without alphas has nothing to copy, so null passes on either way.
		if (shareAlpha || this.faceAlphas == null) {
			model.faceAlphas = this.faceAlphas;
		} else {
			model.faceAlphas = Arrays.copyOf(this.faceAlphas, this.faceAlphas.length);
		}
		model.facePriorities = this.facePriorities;
		model.defaultAlpha = this.defaultAlpha;
		model.faceTextures = this.faceTextures;
		model.faceTextureIndices = this.faceTextureIndices;
		model.numTextures = this.numTextures;
		model.texTrianglesA = this.texTrianglesA;
		model.texTrianglesB = this.texTrianglesB;
		model.texTrianglesC = this.texTrianglesC;
		model.vertexGroups = this.vertexGroups;
		model.faceGroups = this.faceGroups;
		model.vertexSkinIds = this.vertexSkinIds;
		model.vertexSkinWeights = this.vertexSkinWeights;
		model.faceBones = this.faceBones;
		model.faceColorsRgb = this.faceColorsRgb;
		model.boneLabels = this.boneLabels;
		// The copy's boundsCalculated starts false, so its bounds are recomputed on first use.
		model.modelHeight = this.modelHeight;
		return model;
	}

	/**
	 * A quarter turn about the vertical axis: x takes z, z takes -x.
	 */
	void rotate90() {
		// For example, vertex (10, y, 3) becomes (3, y, -10).
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			float x = this.verticesX[vertex];
			this.verticesX[vertex] = this.verticesZ[vertex];
			this.verticesZ[vertex] = -x;
		}
		invalidate(this);
	}

	/**
	 * Scales each axis by its factor over 128, so 128 leaves the axis as it is.
	 */
	static void scale(Model model, int x, int y, int z) {
		for (int vertex = 0; vertex < model.vertexCount; ++vertex) {
			// Each coordinate is truncated to int before the multiply, so fractions from skinning
			// are dropped. For example, x 100 with factor 64 gives 50.
			model.verticesX[vertex] = (int) model.verticesX[vertex] * x / 128;
			model.verticesY[vertex] = (int) model.verticesY[vertex] * y / 128;
			model.verticesZ[vertex] = (int) model.verticesZ[vertex] * z / 128;
		}
		invalidate(model);
	}

	/**
	 * Drops the bounds, after the vertices have moved.
	 */
	static void invalidate(Model model) {
		model.boundsCalculated = false;
	}

	/**
	 * The model set on the ground at (x, z) with its base at height y: each vertex is lifted by the
	 * terrain height under it, less y. With contour above 0 only the vertices below that height
	 * (in 1/65536 of the model height) follow the ground, the lower the more. A model on flat
	 * ground is returned as it is; otherwise the copy flag gives a copy.
	 */
	static Model contourGround(Model model, int[][] heights, int x, int y, int z, boolean copy, int contour) {
		// Bounds supply minX to maxZ, the model's footprint around (x, z).
		model.calculateBounds();
		int startX = x + model.minX;
		int endX = x + model.maxX;
		int startZ = z + model.minZ;
		int endZ = z + model.maxZ;
		// Tiles are 128 units. A footprint that runs off the height grid, or whose far edge has no
		// tile beyond it to blend with, leaves the model unchanged.
		if (startX < 0 || (endX + 128 >> 7) >= heights.length || startZ < 0 || (endZ + 128 >> 7) >= heights[0].length) {
			return model;
		}
		int tileStartX = startX >> 7;
		int tileEndX = endX + 127 >> 7;
		int tileStartZ = startZ >> 7;
		int tileEndZ = endZ + 127 >> 7;
		// Only the four corner tiles of the footprint are tested; if all of them sit at y, the
		// model counts as on flat ground.
		if (heights[tileStartX][tileStartZ] == y && heights[tileEndX][tileStartZ] == y && heights[tileStartX][tileEndZ] == y && heights[tileEndX][tileEndZ] == y) {
			return model;
		}
		// Vertices are read from model but written to result, which are the same arrays unless
		// copy made new ones.
		Model result = copy ? model.copy(true) : model;
		int height = model.getModelHeight();
		for (int vertex = 0; vertex < result.vertexCount; ++vertex) {
			int vertexY = (int) model.verticesY[vertex];
			int weight = contour;
			if (contour > 0) {
				// ratio is the vertex's share of the height, out of 65536. For example, with
				// height 100, vertex y -25 and contour 32768: ratio is 16384, weight is 16384, and
				// the vertex gets half the ground offset.
				int ratio = height == 0 ? 0 : (-vertexY << 16) / height;
				if (ratio >= contour) {
					continue;
				}
				weight = contour - ratio;
			}
			int worldX = (int) model.verticesX[vertex] + x;
			int worldZ = (int) model.verticesZ[vertex] + z;
			// Bilinear height: fracX and fracZ are the position within the tile out of 128. south
			// and north blend across x, then ground blends them across z; for example, fracX 32
			// between heights 0 and 128 gives 32.
			int fracX = worldX & 127;
			int fracZ = worldZ & 127;
			int tileX = worldX >> 7;
			int tileZ = worldZ >> 7;
			int south = heights[tileX][tileZ] * (128 - fracX) + heights[tileX + 1][tileZ] * fracX >> 7;
			int north = heights[tileX][tileZ + 1] * (128 - fracX) + heights[tileX + 1][tileZ + 1] * fracX >> 7;
			int ground = south * (128 - fracZ) + north * fracZ >> 7;
			// With contour 0 or less, every vertex moves by the full ground offset.
			result.verticesY[vertex] = contour > 0 ? vertexY + (ground - y) * weight / contour : vertexY + ground - y;
		}
		invalidate(result);
		return result;
	}

	/**
	 * Height (above the lowest point), radius on the ground plane, and the radius and diameter of
	 * the bounding sphere, kept until the vertices move.
	 */
	void calculateBounds() {
		if (this.boundsCalculated) {
			return;
		}
		// top and bottom start at 0, so y 0 always counts; a model whose y values are all negative
		// keeps bottomY 0.
		int top = 0;
		int bottom = 0;
		int radiusSquared = 0;
		// Start values that the first vertex replaces; an empty model falls back to 0 below.
		int minX = 999999;
		int maxX = -999999;
		int minZ = 999999;
		int maxZ = -999999;
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int x = (int) this.verticesX[vertex];
			int y = (int) this.verticesY[vertex];
			int z = (int) this.verticesZ[vertex];
			top = Math.min(top, y);
			bottom = Math.max(bottom, y);
			radiusSquared = Math.max(radiusSquared, x * x + z * z);
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
			minZ = Math.min(minZ, z);
			maxZ = Math.max(maxZ, z);
		}
		this.setModelHeight(-top);
		this.bottomY = bottom;
		// Adding 0.99 before truncating rounds the root up; for example, sqrt(50), about 7.07,
		// gives 8.
		this.xzRadius = (int) (Math.sqrt((double) radiusSquared) + 0.99D);
		// diameter adds the reach to the bottom to radius, so it spans top to bottom rather than
		// twice radius.
		this.radius = (int) (Math.sqrt((double) (this.xzRadius * this.xzRadius + top * top)) + 0.99D);
		this.diameter = this.radius + (int) (Math.sqrt((double) (this.xzRadius * this.xzRadius + bottom * bottom)) + 0.99D);
		this.minX = this.vertexCount == 0 ? 0 : minX;
		this.maxX = this.vertexCount == 0 ? 0 : maxX;
		this.minZ = this.vertexCount == 0 ? 0 : minZ;
		this.maxZ = this.vertexCount == 0 ? 0 : maxZ;
		this.boundsCalculated = true;
	}

	/**
	 * The bounds of an upright cylinder around the model: its height and its radius over x, y and
	 * z, which getXYZMag returns.
	 */
	void calculateBoundsCylinder() {
		this.calculateBounds();
		int magnitude = 0;
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int x = (int) this.verticesX[vertex];
			int y = (int) this.verticesY[vertex];
			int z = (int) this.verticesZ[vertex];
			// For example, vertex (3, 4, 12) has length exactly 13, and 13.99 truncates back to
			// 13.
			magnitude = Math.max(magnitude, (int) (Math.sqrt((double) (x * x + y * y + z * z)) + 0.99D));
		}
		this.xyzMagnitude = magnitude;
	}

	int getXYZMag() {
		return this.xyzMagnitude;
	}

	/**
	 * The axis-aligned box around the model turned by orientation (0..2047, a turn), as centre and
	 * half extent per axis.
	 */
	WorldState getBox(int orientation) {
		// The sin and cos tables are scaled by 65536, as the >> 16 after each product shows.
		int sin = Rasterizer2.sinTable[orientation & 2047];
		int cos = Rasterizer2.cosTable[orientation & 2047];
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int minZ = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		int maxZ = Integer.MIN_VALUE;
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int x = (int) this.verticesX[vertex];
			int y = (int) this.verticesY[vertex];
			int z = (int) this.verticesZ[vertex];
			// The turn is in the ground plane only; y is taken as it is.
			int turnedX = z * sin + x * cos >> 16;
			int turnedZ = z * cos - x * sin >> 16;
			minX = Math.min(minX, turnedX);
			maxX = Math.max(maxX, turnedX);
			minY = Math.min(minY, y);
			maxY = Math.max(maxY, y);
			minZ = Math.min(minZ, turnedZ);
			maxZ = Math.max(maxZ, turnedZ);
		}
		if (this.vertexCount == 0) {
			minX = maxX = minY = maxY = minZ = maxZ = 0;
		}
		// Half extents add 1 before halving; for example, min 0 and max 9 give centre 4 and half
		// extent 5.
		return new WorldState(0, (minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2, (maxX - minX + 1) / 2, (maxY - minY + 1) / 2, (maxZ - minZ + 1) / 2);
	}

	/**
	 * The screen outline of the model standing at (x, y) on the ground at height z, turned by
	 * orientation, seen by the camera of the last scene drawn (CameraState.render): the convex hull
	 * of its projected vertices, or null when no vertex lies in front of the camera.
	 */
	Polygon computeHull(int x, int y, int orientation, int z) {
		int sin = Rasterizer2.sinTable[orientation & 2047];
		int cos = Rasterizer2.cosTable[orientation & 2047];
		// Sized for every vertex; only the first count entries are filled.
		int[] pointsX = new int[this.vertexCount];
		int[] pointsY = new int[this.vertexCount];
		int count = 0;
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int vx = (int) this.verticesX[vertex];
			int vz = (int) this.verticesZ[vertex];
			int turnedX = vz * sin + vx * cos >> 16;
			int turnedZ = vz * cos - vx * sin >> 16;
			// projectPoint packs screen x in the high 32 bits and screen y in the low 32, with
			// Long.MIN_VALUE for a point it could not project.
			long point = CameraState.projectPoint(turnedX + x, (int) this.verticesY[vertex] + z, turnedZ + y);
			if (point != Long.MIN_VALUE) {
				pointsX[count] = (int) (point >> 32);
				pointsY[count] = (int) point;
				++count;
			}
		}
		if (count == 0) {
			return null;
		}
		// Boxed indices let the comparator order points by x, then by y, as the monotone chain
		// needs.
		Integer[] order = new Integer[count];
		for (int index = 0; index < count; ++index) {
			order[index] = index;
		}
		Arrays.sort(order, (a, b) -> pointsX[a] != pointsX[b] ? Integer.compare(pointsX[a], pointsX[b]) : Integer.compare(pointsY[a], pointsY[b]));
		int[] hull = new int[2 * count];
		int size = 0;
		// Monotone chain: pass 0 walks the sorted points left to right, pass 1 right to left. A
		// point that makes a turn with cross <= 0 pops the last hull point, so collinear points
		// are dropped.
		for (int pass = 0; pass < 2; ++pass) {
			int start = size;
			for (int step = 0; step < count; ++step) {
				int point = order[pass == 0 ? step : count - 1 - step];
				while (size >= start + 2 && cross(pointsX, pointsY, hull[size - 2], hull[size - 1], point) <= 0L) {
					--size;
				}
				hull[size++] = point;
			}
			// Each chain's last point is the next chain's first, so one is dropped per pass;
			// afterwards size counts each hull point once.
			--size;
		}
		Polygon polygon = new Polygon();
		// When all projected points coincide, size ends at 0; Math.max still adds that single
		// point.
		for (int index = 0; index < Math.max(size, 1); ++index) {
			polygon.addPoint(pointsX[hull[index]], pointsY[hull[index]]);
		}
		return polygon;
	}

	/**
	 * Cross product of (a - o) and (b - o); its sign gives the turn direction, and long keeps the
	 * products from overflowing.
	 */
	static long cross(int[] xs, int[] ys, int o, int a, int b) {
		return (long) (xs[a] - xs[o]) * (ys[b] - ys[o]) - (long) (ys[a] - ys[o]) * (xs[b] - xs[o]);
	}

	/**
	 * Poses the model at one frame of a frame set: each entry applies its transform to the groups
	 * its label lists, in order.
	 */
	void applyFrame(NoiseUtil frames, int frame) {
		// Models without labels, and frame -1, stay unposed.
		if (this.vertexGroups == null || frame == -1) {
			return;
		}
		ModelDataReader data = frames.frames[frame];
		GameOptionTable table = data.table;
		// The pivot is reset for every frame, so a frame without a type 0 transform turns and
		// scales about 0.
		originX = 0;
		originY = 0;
		originZ = 0;
		for (int entry = 0; entry < data.count; ++entry) {
			// The entry names a group in the frame's table, which gives the transform type and
			// labels; the entry gives the deltas.
			int group = data.indices[entry];
			this.applyTransform(table.types[group], table.labels[group], data.deltaX[entry], data.deltaY[entry], data.deltaZ[entry]);
		}
		invalidate(this);
	}

	/**
	 * One animation transform on the vertex (or, for type 5, face) groups listed in labels: 0 sets
	 * the pivot to their centre (plus the deltas), 1 moves them, 2 turns them about the pivot (roll,
	 * then pitch, then yaw; 256 steps a turn), 3 scales them about the pivot (128 is 1), 5 adds to
	 * the alpha of the faces (8 per step, kept within 0..255).
	 */
	void applyTransform(int type, int[] labels, int dx, int dy, int dz) {
		if (type == 0) {
			// For example, two vertices at x 10 and 20 with dx 5 give originX 20.
			int count = 0;
			originX = 0;
			originY = 0;
			originZ = 0;
			for (int label : labels) {
				if (label < this.vertexGroups.length) {
					for (int vertex : this.vertexGroups[label]) {
						originX += (int) this.verticesX[vertex];
						originY += (int) this.verticesY[vertex];
						originZ += (int) this.verticesZ[vertex];
						++count;
					}
				}
			}
			if (count > 0) {
				originX = originX / count + dx;
				originY = originY / count + dy;
				originZ = originZ / count + dz;
			} else {
				originX = dx;
				originY = dy;
				originZ = dz;
			}
		} else if (type == 5) {
			if (this.faceGroups == null || this.faceAlphas == null) {
				return;
			}
			for (int label : labels) {
				if (label < this.faceGroups.length) {
					for (int face : this.faceGroups[label]) {
						// For example, alpha 100 with dx -3 gives 76. The byte is read as unsigned
						// and clamped to 0..255 before it is stored.
						int alpha = (this.faceAlphas[face] & 255) + dx * 8;
						this.faceAlphas[face] = (byte) Math.max(0, Math.min(255, alpha));
					}
				}
			}
		} else {
			// Types 1, 2 and 3 move the vertices; any other type passes through the loops and
			// changes nothing.
			for (int label : labels) {
				if (label >= this.vertexGroups.length) {
					continue;
				}
				for (int vertex : this.vertexGroups[label]) {
					if (type == 1) {
						this.verticesX[vertex] += dx;
						this.verticesY[vertex] += dy;
						this.verticesZ[vertex] += dz;
					} else if (type == 2) {
						int x = (int) this.verticesX[vertex] - originX;
						int y = (int) this.verticesY[vertex] - originY;
						int z = (int) this.verticesZ[vertex] - originZ;
						// Each delta's low 8 bits times 8 index the 2048-entry tables. For
						// example, dz 64 gives 512, a quarter turn, and -64 gives 1536.
						int roll = (dz & 255) * 8;
						int pitch = (dx & 255) * 8;
						int yaw = (dy & 255) * 8;
						if (roll != 0) {
							int turned = y * Rasterizer2.sinTable[roll] + x * Rasterizer2.cosTable[roll] >> 16;
							y = y * Rasterizer2.cosTable[roll] - x * Rasterizer2.sinTable[roll] >> 16;
							x = turned;
						}
						if (pitch != 0) {
							int turned = y * Rasterizer2.cosTable[pitch] - z * Rasterizer2.sinTable[pitch] >> 16;
							z = y * Rasterizer2.sinTable[pitch] + z * Rasterizer2.cosTable[pitch] >> 16;
							y = turned;
						}
						if (yaw != 0) {
							int turned = z * Rasterizer2.sinTable[yaw] + x * Rasterizer2.cosTable[yaw] >> 16;
							z = z * Rasterizer2.cosTable[yaw] - x * Rasterizer2.sinTable[yaw] >> 16;
							x = turned;
						}
						// The turned offsets are integers, so the vertices land on whole units
						// about the pivot.
						this.verticesX[vertex] = x + originX;
						this.verticesY[vertex] = y + originY;
						this.verticesZ[vertex] = z + originZ;
					} else if (type == 3) {
						// For example, x 30 about pivot 10 with dx 64 becomes 20 * 64 / 128 + 10 =
						// 20.
						this.verticesX[vertex] = ((int) this.verticesX[vertex] - originX) * dx / 128 + originX;
						this.verticesY[vertex] = ((int) this.verticesY[vertex] - originY) * dy / 128 + originY;
						this.verticesZ[vertex] = ((int) this.verticesZ[vertex] - originZ) * dz / 128 + originZ;
					}
				}
			}
		}
	}

	/**
	 * Poses the vertices by the bones of the skeleton screen, already posed for the animation: a
	 * vertex's skin lists its bones and their weights, and it moves to the weighted mean of where
	 * each bone's matrix for index takes it (y and z are negated around the matrices, as in
	 * ModelUtil.applyTransform).
	 */
	void attachScreen(UiScreen screen, int index) {
		if (this.vertexSkinIds == null) {
			return;
		}
		// One scratch point is reused for every bone's result.
		float[] point = new float[3];
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int[] bones = this.vertexSkinIds[vertex];
			if (bones == null || bones.length == 0) {
				continue;
			}
			// Without weights each bone counts as 1, giving a plain mean.
			int[] weights = this.vertexSkinWeights == null ? null : this.vertexSkinWeights[vertex];
			float x = (float) (int) this.verticesX[vertex];
			float y = (float) -(int) this.verticesY[vertex];
			float z = (float) -(int) this.verticesZ[vertex];
			float sumX = 0.0F;
			float sumY = 0.0F;
			float sumZ = 0.0F;
			float total = 0.0F;
			for (int bone = 0; bone < bones.length; ++bone) {
				float weight = weights == null ? 1.0F : (float) weights[bone];
				Mat4.transformPointInto(screen.skeletons[bones[bone]].getSceneBoneAt(index), x, y, z, point, -1419892145);
				sumX += weight * point[0];
				sumY += weight * point[1];
				sumZ += weight * point[2];
				total += weight;
			}
			// A vertex whose weights sum to 0 keeps its pose.
			if (total > 0.0F) {
				this.verticesX[vertex] = sumX / total;
				// x keeps its fraction, while y and z are truncated to int as they are negated
				// back.
				this.verticesY[vertex] = -(int) (sumY / total);
				this.verticesZ[vertex] = -(int) (sumZ / total);
			}
		}
		invalidate(this);
	}

	public int getVerticesCount() {
		return this.vertexCount;
	}

	public int getFaceCount() {
		return this.faceCount;
	}

	/**
	 * Draws the model turned by orientation (flags, 2048 steps a turn) at (x, z) on the ground and
	 * height y in the scene, each vertex taken to the view by the projector
	 * (ProjectedTerrainRenderer's matrix).
	 */
	@Override
	void renderLocal(int flags, Mat4 projector, int x, int y, int z, long tag) {
		// Empty models draw nothing; ensureScratch also grows the shared arrays to fit.
		if (!this.ensureScratch()) {
			return;
		}
		float[] view = new float[3];
		int sin = Rasterizer2.sinTable[flags & 2047];
		int cos = Rasterizer2.cosTable[flags & 2047];
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int vx = (int) this.verticesX[vertex];
			int vz = (int) this.verticesZ[vertex];
			// The model turns in the ground plane first; the projector then takes the world point
			// into view space.
			int turnedX = vz * sin + vx * cos >> 16;
			int turnedZ = vz * cos - vx * sin >> 16;
			Mat4.transformPointInto(projector, (float) (turnedX + x), this.verticesY[vertex] + (float) y, (float) (turnedZ + z), view, -1419892145);
			this.project(vertex, (int) view[0], (int) view[1], (int) view[2]);
		}
		this.drawFaces();
		// A tagged model the mouse ray passes through is recorded for the menu (PriorityLevel
		// walks Camera.entries).
		if (tag != -1L && Camera.active && Camera.counter * 822436175 < Camera.entries.length
				&& Camera.isModelVisibleB(this, flags, x - CameraState.cameraX, y - CameraState.cameraZ, z - CameraState.cameraY)) {
			Camera.entries[(Camera.counter += -1837558353) * 822436175 - 1] = tag;
		}
	}

	/**
	 * Draws the model turned by orientation (flags), moved by (x, y, z) relative to the camera and
	 * seen by a camera turned by the yaw (sinB, cosB) and pitch (sinA, cosA), as the scene draws its
	 * entities.
	 */
	void drawTransformed(int flags, int sinA, int cosA, int sinB, int cosB, int x, int y, int z, long tag) {
		if (!this.ensureScratch()) {
			return;
		}
		int sin = Rasterizer2.sinTable[flags & 2047];
		int cos = Rasterizer2.cosTable[flags & 2047];
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int vx = (int) this.verticesX[vertex];
			int vy = (int) this.verticesY[vertex];
			int vz = (int) this.verticesZ[vertex];
			// The model turns in its own ground plane before (x, y, z) moves it. The camera yaw
			// then turns it about the vertical axis, and the pitch tilts y into z.
			if (flags != 0) {
				int turned = vz * sin + vx * cos >> 16;
				vz = vz * cos - vx * sin >> 16;
				vx = turned;
			}
			vx += x;
			vy += y;
			vz += z;
			int turned = vz * sinB + vx * cosB >> 16;
			vz = vz * cosB - vx * sinB >> 16;
			vx = turned;
			// turned becomes the view y; vz becomes the depth that project tests against NEAR.
			turned = vy * cosA - vz * sinA >> 16;
			vz = vy * sinA + vz * cosA >> 16;
			this.project(vertex, vx, turned, vz);
		}
		this.drawFaces();
	}

	/**
	 * Draws the model turned by orientation and by yaw, roll and pitch (2048 steps a turn), then
	 * moved by (x, y, z) in front of the view, as interface components and item icons show it.
	 */
	void render(int orientation, int yaw, int roll, int pitch, int x, int y, int z) {
		this.renderWithZoom(orientation, yaw, roll, pitch, x, y, z, 0);
	}

	/**
	 * Same as render: both draw with perspective.
	 */
	void renderFlat(int orientation, int yaw, int roll, int pitch, int x, int y, int z) {
		this.renderWithZoom(orientation, yaw, roll, pitch, x, y, z, 0);
	}

	/**
	 * As render, with no perspective: every vertex is scaled as if it stood zoom units away.
	 */
	void renderOrtho(int orientation, int yaw, int roll, int pitch, int x, int y, int z, int zoom) {
		this.renderWithZoom(orientation, yaw, roll, pitch, x, y, z, zoom);
	}

	void renderWithZoom(int orientation, int yaw, int roll, int pitch, int x, int y, int z, int zoom) {
		if (!this.ensureScratch()) {
			return;
		}
		// Turn order per vertex: orientation (x, z), roll (x, y), yaw (x, z), then pitch (y, z);
		// angles of 0 are skipped.
		int[] angles = {orientation, roll, yaw, pitch};
		for (int vertex = 0; vertex < this.vertexCount; ++vertex) {
			int vx = (int) this.verticesX[vertex];
			int vy = (int) this.verticesY[vertex];
			int vz = (int) this.verticesZ[vertex];
			for (int step = 0; step < 4; ++step) {
				int angle = angles[step] & 2047;
				if (angle == 0) {
					continue;
				}
				int sin = Rasterizer2.sinTable[angle];
				int cos = Rasterizer2.cosTable[angle];
				int turned;
				if (step == 1) {
					turned = vy * sin + vx * cos >> 16;
					vy = vy * cos - vx * sin >> 16;
					vx = turned;
				} else if (step == 3) {
					turned = vy * cos - vz * sin >> 16;
					vz = vy * sin + vz * cos >> 16;
					vy = turned;
				} else {
					turned = vz * sin + vx * cos >> 16;
					vz = vz * cos - vx * sin >> 16;
					vx = turned;
				}
			}
			vx += x;
			vy += y;
			vz += z;
			// With zoom above 0, every vertex gets depth zoom, so none is culled by NEAR and size
			// does not change with distance; zoom 1000 with Rasterizer2 zoom 500 halves every
			// offset. All faces then share one depth, so drawFaces orders them by priority, then
			// index.
			if (zoom > 0) {
				viewX[vertex] = vx;
				viewY[vertex] = vy;
				viewZ[vertex] = zoom;
				screenX[vertex] = Rasterizer2.centerX() + vx * Rasterizer2.zoom() / zoom;
				screenY[vertex] = Rasterizer2.centerY() + vy * Rasterizer2.zoom() / zoom;
			} else {
				this.project(vertex, vx, vy, vz);
			}
		}
		this.drawFaces();
	}

	boolean ensureScratch() {
		// False for an empty model, so the renderers draw nothing. The shared arrays only grow.
		if (this.vertexCount == 0 || this.faceCount == 0) {
			return false;
		}
		if (screenX.length < this.vertexCount) {
			screenX = new int[this.vertexCount];
			screenY = new int[this.vertexCount];
			viewX = new int[this.vertexCount];
			viewY = new int[this.vertexCount];
			viewZ = new int[this.vertexCount];
		}
		if (faceOrder.length < this.faceCount) {
			faceOrder = new long[this.faceCount];
		}
		return true;
	}

	void project(int vertex, int x, int y, int z) {
		viewX[vertex] = x;
		viewY[vertex] = y;
		viewZ[vertex] = z;
		// Near vertices are flagged instead of divided, which also avoids a zero or negative
		// divisor; their screenY is left as it was, since drawFaces skips them.
		if (z < NEAR) {
			screenX[vertex] = Integer.MIN_VALUE;
			return;
		}
		screenX[vertex] = Rasterizer2.centerX() + x * Rasterizer2.zoom() / z;
		screenY[vertex] = Rasterizer2.centerY() + y * Rasterizer2.zoom() / z;
	}

	/**
	 * The faces whose corners all lie in front of the view and that face it, farthest first; the
	 * priorities order faces at the same depth.
	 */
	void drawFaces() {
		int count = 0;
		for (int face = 0; face < this.faceCount; ++face) {
			if (this.faceColors3 != null && this.faceColors3[face] == -2) {
				continue;
			}
			int a = this.indices1[face];
			int b = this.indices2[face];
			int c = this.indices3[face];
			// A face with any corner nearer than NEAR is dropped whole, not clipped.
			if (screenX[a] == Integer.MIN_VALUE || screenX[b] == Integer.MIN_VALUE || screenX[c] == Integer.MIN_VALUE) {
				continue;
			}
			// Twice the signed area of the screen triangle; faces with area 0 or wound the other
			// way are culled.
			long facing = (long) (screenX[a] - screenX[b]) * (screenY[c] - screenY[b]) - (long) (screenY[a] - screenY[b]) * (screenX[c] - screenX[b]);
			if (facing <= 0L) {
				continue;
			}
			int depth = (viewZ[a] + viewZ[b] + viewZ[c]) / 3;
			int priority = this.facePriorities == null ? 0 : this.facePriorities[face];
			// Larger depth gives a smaller key, so far faces sort and draw first; at equal depth,
			// lower priority draws first and higher priority ends on top. Only the low 16 bits are
			// read back, so the face index must fit in them.
			faceOrder[count++] = (long) (Integer.MAX_VALUE - depth) << 20 | (long) (priority & 15) << 16 | (long) face;
		}
		Arrays.sort(faceOrder, 0, count);
		for (int index = 0; index < count; ++index) {
			this.drawFace((int) (faceOrder[index] & 0xffffL));
		}
	}

	void drawFace(int face) {
		int a = this.indices1[face];
		int b = this.indices2[face];
		int c = this.indices3[face];
		// Alpha is set on the shared rasterizer state before every face.
		Rasterizer2.state.alpha = this.faceAlphas == null ? this.defaultAlpha & 255 : this.faceAlphas[face] & 255;
		int color3 = this.faceColors3[face];
		// faceTextures -1 marks an untextured face.
		if (this.faceTextures != null && this.faceTextures[face] != -1) {
			int p = a;
			int m = b;
			int n = c;
			// Without a mapping, the face's own corners span the texture.
			if (this.faceTextureIndices != null && this.faceTextureIndices[face] != -1) {
				int texture = this.faceTextureIndices[face] & 255;
				p = this.texTrianglesA[texture];
				m = this.texTrianglesB[texture];
				n = this.texTrianglesC[texture];
			}
			int color1 = this.faceColors1[face];
			// A one-colour textured face passes color1 for all three shades.
			Rasterizer2.drawSpanTextured(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], (float) viewZ[a], (float) viewZ[b], (float) viewZ[c], color1, color3 == -1 ? color1 : this.faceColors2[face], color3 == -1 ? color1 : color3, viewX[p], viewX[m], viewX[n], viewY[p], viewY[m], viewY[n], viewZ[p], viewZ[m], viewZ[n], this.faceTextures[face]);
		} else if (color3 == -1) {
			// One colour for the whole face: the Gouraud path with three equal colours, which maps
			// HSL to RGB with and without fog.
			int color = this.faceColors1[face];
			Rasterizer2.drawTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], (float) viewZ[a], (float) viewZ[b], (float) viewZ[c], color, color, color);
		} else {
			Rasterizer2.drawTriangle(screenY[a], screenY[b], screenY[c], screenX[a], screenX[b], screenX[c], (float) viewZ[a], (float) viewZ[b], (float) viewZ[c], this.faceColors1[face], this.faceColors2[face], color3);
		}
	}
}
