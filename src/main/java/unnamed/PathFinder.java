/*
 * Plans walking routes for a mover covering size by size tiles, and handles typed client commands.
 * Each search is a breadth-first flood fill from the mover's tile that stores a move count and an
 * arrival-direction code per cell in a DistanceGrid, refuses moves whose CollisionMap flags share
 * bits with fixed masks, and stops once scene.applyAction accepts a dequeued tile. computePath and
 * its twins reset the grid, pick the search by size, may fall back to the reached tile nearest the
 * target, then follow the codes back to the start to emit turning points. distanceGrids[0] is
 * shared, so an init method must run first.
 */
package unnamed;

public class PathFinder {

	/**
	 * Holds one DistanceGrid at index 0. findPath, calculatePath and findPathStatic all read that
	 * slot, so it stays null until one of the init methods has run. Each init call replaces the
	 * whole array, so a grid from an earlier call is dropped rather than reused.
	 */
	DistanceGrid[] distanceGrids;

	/**
	 * Builds a fresh one-slot array and a new DistanceGrid sized from
	 * BlockDimensions.defaultBlockSize. Any RuntimeException is rethrown through ErrorWrapper.wrap
	 * with a fixed label string, the same pattern the other wrapped methods use.
	 */
	public void initBuffers(int guard) {
		try {
			this.distanceGrids = new DistanceGrid[1];
			BlockDimensions defaultBlockSize = BlockDimensions.defaultBlockSize;
			// Width and height are each the block size field times a fixed multiplier.
			// initBuffersFresh and initBuffersAlt use this same pair, while initBuffersDefault and
			// initBuffersFor each use a different pair, so the grid size depends on which init
			// method ran last.
			this.distanceGrids[0] = new DistanceGrid(160954365 * defaultBlockSize.width, defaultBlockSize.height * 942334173);
			return;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "kb.ao(" + ')');
		}
	}

	/**
	 * Flood-fills from (startX, startY) for a size by size footprint, testing neighbours in the
	 * same order as searchSized (west, east, south, north, then the four diagonals) but with its
	 * own masks and a different nonzero start marker. It returns true and stores the end tile once
	 * applyAction accepts a dequeued tile. It never clears the grid, so the caller must reset it
	 * first or cells marked by an earlier search will look visited and never be queued.
	 */
	final boolean exploreSized(int startX, int startY, int size, AbstractScene scene, CollisionMap collision, DistanceGrid grid) {
		int width = grid.getWidth(2102089470);
		int height = grid.getHeight(2074204087);
		int[][] distances = DistanceGrid.getDistances(grid, 1549810825);
		int[][] directions = grid.getDirections(246308348);
		int[] queueX = grid.getQueueX(2000576485);
		int[] queueY = grid.getQueueY(-1423247668);
		int mask = grid.getQueueMask(1901062124);
		int currentX = startX;
		int currentY = startY;
		// Places the start at the grid centre. With width 104, centerX is 52, and a start of 3222
		// gives originX 3170, so world tile 3225 lands in column 55. Reached cells therefore lie
		// within half a grid width of the start in each direction.
		int centerX = width >> 1;
		int centerY = height >> 1;
		int originX = startX - centerX;
		int originY = startY - centerY;
		// Any nonzero value marks the cell visited, because a neighbour is queued only while its
		// direction entry is 0. The backtrace checks for the start tile before it reads a
		// direction, so this marker's value is never followed as a move.
		directions[centerX][centerY] = -1438397884;
		distances[centerX][centerY] = 0;
		// head and tail index a ring buffer held in queueX/queueY; tail is the next free slot and
		// the queue is empty when the two meet. After seeding, the start sits in slot 0 and tail
		// is 1, so the loop runs at least once.
		int tail = 0;
		int head = 0;
		queueX[tail] = currentX;
		queueY[tail++] = currentY;
		int[][] flags = collision.flags;
		queueLoop: while (tail != head) {
			currentX = queueX[head];
			currentY = queueY[head];
			// Because + binds tighter than &, this is (head + 1) & mask. It works as a wraparound
			// only when mask is one less than a power-of-two queue length: with mask 4095, head
			// 4095 becomes 0. The same wrap is applied to tail after every enqueue.
			head = head + 1 & mask;
			int localX = currentX - originX;
			int localY = currentY - originY;
			// Converts the world tile to an index into collision.flags by subtracting the
			// collision map's base, scaled by a fixed multiplier. localX/localY index the distance
			// arrays while flagX/flagY index the flags, and each pair differs from the other by a
			// constant offset for the whole search.
			int flagX = currentX - collision.baseX * -1378289144;
			int flagY = currentY - -889826940 * collision.baseY;
			// The goal test runs when a tile is taken off the queue, not when it is queued. So the
			// start tile is tested first, and a mover already at its goal ends the search with an
			// end tile equal to the start.
			if (scene.applyAction(size, currentX, currentY, collision, -1871682756)) {
				grid.setEnd(currentX, currentY, 2147410047);
				return true;
			}
			// Every move, straight or diagonal, costs one, so distances count moves. Breadth-first
			// order means the first tile applyAction accepts is one with the fewest moves, and
			// distances never decrease along the queue.
			int nextDistance = distances[localX][localY] + 1;
			// West step: the column just left of the footprint is checked at its bottom row flagY
			// and top row flagY + size - 1, then the loop checks rows 1 to size - 2 between them.
			// For size 3 that is rows flagY, flagY + 2, then flagY + 1, after which step reaches 2
			// and the tile is queued.
			if (localX > 0 && 0 == directions[localX - 1][localY] && (flags[flagX - 1][flagY] & 0x4024010e) == 0
					&& (flags[flagX - 1][size + flagY - 1] & 0x5b13e704) == 0) {
				int step = 1;
				while (true) {
					if (step >= size - 1) {
						queueX[tail] = currentX - 1;
						queueY[tail] = currentY;
						tail = 1 + tail & mask;
						// Direction codes are bit sets the backtrace undoes: 2 means move x + 1, 8
						// means x - 1, 1 means y + 1 and 4 means y - 1. A cell entered by going
						// west therefore gets 2, which points back east to the parent.
						directions[localX - 1][localY] = 2;
						distances[localX - 1][localY] = nextDistance;
						break;
					}
					if ((flags[flagX - 1][step + flagY] & 0xc7311af3) != 0) {
						break;
					}
					step++;
				}
			}
			// East step: localX < width - size keeps the footprint's new right column, localX +
			// size, inside the grid. The flags tested are in column flagX + size, the first column
			// outside the current footprint.
			if (localX < width - size && directions[localX + 1][localY] == 0 && 0 == (flags[flagX + size][flagY] & 0xa9e0ca0f)
					&& 0 == (flags[size + flagX][flagY + size - 1] & 0x356127a9)) {
				int step = 1;
				while (true) {
					if (step >= size - 1) {
						queueX[tail] = currentX + 1;
						queueY[tail] = currentY;
						tail = tail + 1 & mask;
						directions[1 + localX][localY] = 8;
						distances[localX + 1][localY] = nextDistance;
						break;
					}
					if (0 != (flags[size + flagX][flagY + step] & 0x402401e3)) {
						break;
					}
					step++;
				}
			}
			// South step toward y - 1: the row below the footprint is checked at its two ends,
			// flagX and flagX + size - 1, before the loop covers the columns between them.
			if (localY > 0 && (0 == directions[localX][localY - 1] && 0 == (flags[flagX][flagY - 1] & 0x4024010e)
					&& 0 == (flags[flagX + size - 1][flagY - 1] & 0x40240183))) {
				int step = 1;
				while (true) {
					if (step >= size - 1) {
						queueX[tail] = currentX;
						queueY[tail] = currentY - 1;
						tail = tail + 1 & mask;
						directions[localX][localY - 1] = 1;
						distances[localX][localY - 1] = nextDistance;
						break;
					}
					if (0 != (flags[step + flagX][flagY - 1] & 0x8415c4bd)) {
						break;
					}
					step++;
				}
			}
			// North step toward y + 1: the row tested is flagY + size, just above the footprint,
			// using the same ends-then-middle pattern as the other straight steps.
			if (localY < height - size && (directions[localX][localY + 1] == 0
					&& (0 == (flags[flagX][flagY + size] & 0x36230cf8) && 0 == (flags[flagX + size - 1][flagY + size] & 0x282e11e8)))) {
				int step = 1;
				while (true) {
					if (step >= size - 1) {
						queueX[tail] = currentX;
						queueY[tail] = currentY + 1;
						tail = tail + 1 & mask;
						directions[localX][localY + 1] = 4;
						distances[localX][1 + localY] = nextDistance;
						break;
					}
					if (0 != (flags[step + flagX][flagY + size] & 0x762a6f86)) {
						break;
					}
					step++;
				}
			}
			// Diagonal steps test one corner tile up front, then loop size - 1 times, each time
			// checking one tile on each of the two edges the footprint sweeps into. The loop bound
			// is size rather than size - 1 because the corner test covers only one tile, so both
			// edges need their full length minus that corner.
			if (localX > 0 && (localY > 0 && directions[localX - 1][localY - 1] == 0 && 0 == (flags[flagX - 1][flagY - 1] & 0x4024010e))) {
				int step = 1;
				while (true) {
					if (step >= size) {
						queueX[tail] = currentX - 1;
						queueY[tail] = currentY - 1;
						tail = 1 + tail & mask;
						// Code 3 is 2 | 1, so the backtrace moves x + 1 and y + 1 to return.
						// Likewise 9 is 8 | 1, 6 is 2 | 4 and 12 is 8 | 4, so each diagonal code
						// undoes both halves of its move in one backtrace step.
						directions[localX - 1][localY - 1] = 3;
						distances[localX - 1][localY - 1] = nextDistance;
						break;
					}
					if (0 != (flags[flagX - 1][flagY - 1 + step] & 0x406e49cd) || 0 != (flags[flagX - 1 + step][flagY - 1] & 0x4024018f)) {
						break;
					}
					step++;
				}
			}
			if (localX < width - size && localY > 0 && (0 == directions[localX + 1][localY - 1] && (flags[size + flagX][flagY - 1] & 0x90f3eb09) == 0)) {
				int step = 1;
				while (true) {
					if (step >= size) {
						queueX[tail] = 1 + currentX;
						queueY[tail] = currentY - 1;
						tail = 1 + tail & mask;
						directions[1 + localX][localY - 1] = 9;
						distances[localX + 1][localY - 1] = nextDistance;
						break;
					}
					if ((flags[size + flagX][step + (flagY - 1)] & 0x402401e3) != 0 || 0 != (flags[flagX + step][flagY - 1] & 0xcd770b6f)) {
						break;
					}
					step++;
				}
			}
			if (localX > 0 && localY < height - size && directions[localX - 1][1 + localY] == 0 && (flags[flagX - 1][flagY + size] & 0x40240138) == 0) {
				int step = 1;
				while (true) {
					if (step >= size) {
						queueX[tail] = currentX - 1;
						queueY[tail] = 1 + currentY;
						tail = 1 + tail & mask;
						directions[localX - 1][localY + 1] = 6;
						distances[localX - 1][1 + localY] = nextDistance;
						break;
					}
					if ((flags[flagX - 1][flagY + step] & 0x23e40607) != 0 || (flags[flagX - 1 + step][size + flagY] & 0x402401f8) != 0) {
						break;
					}
					step++;
				}
			}
			// The north-east step is the last neighbour tested, so a blocked edge tile uses
			// continue queueLoop to abandon it and go straight to the next dequeued tile. The
			// other seven directions have already been handled by then.
			if (localX < width - size && localY < height - size && 0 == directions[localX + 1][1 + localY]
					&& (flags[size + flagX][size + flagY] & 0xc9534a1c) == 0) {
				for (int step = 1; step < size; step++) {
					if ((flags[step + flagX][flagY + size] & 0x402401f8) != 0 || 0 != (flags[size + flagX][step + flagY] & 0xe39e4e44)) {
						continue queueLoop;
					}
				}
				queueX[tail] = 1 + currentX;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX + 1][1 + localY] = 12;
				distances[localX + 1][localY + 1] = nextDistance;
			}
		}
		// When the queue drains with no goal, the stored end tile is the last one dequeued.
		// computePath never uses that value: it either returns -1 or overwrites the end with its
		// nearest-tile choice.
		grid.setEnd(currentX, currentY, 2147389854);
		return false;
	}

	/**
	 * Runs computePath on distanceGrids[0] and rethrows any RuntimeException through
	 * ErrorWrapper.wrap with a fixed label. It returns -1 for no route, 0 when the chosen end is
	 * the start, or the number of waypoints written.
	 */
	public int findPath(int startX, int startY, int size, AbstractScene scene, CollisionMap collision, boolean nearest, int[] pathX, int[] pathY, byte guard) {
		try {
			return computePath(this, startX, startY, size, scene, collision, nearest, pathX, pathY, this.distanceGrids[0], (byte) -72);
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "kb.an(" + ')');
		}
	}

	/**
	 * Returns -1 when the goal was not reached and nearest is false, or when the fallback finds no
	 * candidate. It returns 0 when the chosen end tile is the start, and otherwise the count of
	 * waypoints written to pathX/pathY, capped at pathX.length. pathX and pathY need at least one
	 * slot, and pathY must be no shorter than pathX because writes stop on pathX.length alone.
	 */
	public static int computePath(PathFinder pathFinder, int startX, int startY, int size, AbstractScene scene, CollisionMap collision, boolean nearest, int[] pathX, int[] pathY, DistanceGrid grid, byte guard) {
		if (pathFinder == null) {
			return pathFinder.computePathInternal(startX, startX, startX, scene, collision, nearest, pathX, pathX, grid, guard);
		}
		try {
			// Runs before the search because the searches queue only cells whose direction entry
			// is 0, and they never clear an entry themselves. Without this step, cells from the
			// previous call would stay marked.
			grid.reset(32488257);
			int width = grid.getWidth(2093126016);
			int height = grid.getHeight(160487849);
			int[][] distances = DistanceGrid.getDistances(grid, 1659787689);
			int[][] directions = grid.getDirections(1716771985);
			int[] queueX = grid.getQueueX(2000576485);
			int[] queueY = grid.getQueueY(-1775960474);
			boolean reachable;
			// Footprint size picks the routine: 1 and 2 use searches with every tile test written
			// out, and any other value goes to searchSized, which loops along the footprint's
			// edges.
			if (1 == size) {
				if (guard == 1)
					throw new IllegalStateException();
				reachable = searchSize1(pathFinder, startX, startY, scene, collision, grid, 1680455243);
			} else if (2 == size) {
				if (guard == 1)
					throw new IllegalStateException();
				reachable = pathFinder.searchSize2(startX, startY, scene, collision, grid, (byte) -21);
			} else {
				reachable = searchSized(pathFinder, startX, startY, size, scene, collision, grid, 882644858);
			}
			// Recomputes the same origin the search used, so that grid cells can be converted back
			// to world tiles for the fallback scan and the backtrace.
			int originX = startX - (width >> 1);
			int originY = startY - (height >> 1);
			// These hold the tile stored by setEnd. That is the goal when the search succeeded;
			// otherwise it is the last dequeued tile, which the block below replaces or abandons.
			int tileX = DistanceGrid.getEndX(grid, (byte) 95);
			int tileY = grid.getEndY((byte) 89);
			if (!reachable) {
				if (guard == 1)
					throw new IllegalStateException();
				if (!nearest)
					return -1;
				if (guard == 1)
					throw new IllegalStateException();
				// No route: take the closest reached tile within 10 tiles of the target area
				int bestDistance = Integer.MAX_VALUE;
				int bestCost = Integer.MAX_VALUE;
				int radius = 10;
				// The target rectangle comes from the scene. destX/destY is its corner with the
				// smallest coordinates and sizeX/sizeY its extent, each read through a fixed
				// multiplier. Candidates are scanned over a 21 by 21 window from targetX - 10 to
				// targetX + 10 and likewise in y, centred on that corner rather than on the
				// rectangle's middle.
				int targetX = -989381819 * scene.destX;
				int targetY = 995649721 * scene.destY;
				int targetWidth = scene.sizeX * 2141935807;
				int targetHeight = -935044599 * scene.sizeY;
				for (int x = targetX - radius; x <= radius + targetX; x++) {
					if (guard == 1)
						throw new IllegalStateException();
					for (int y = targetY - radius; y <= targetY + radius; y++) {
						if (guard == 1)
							throw new IllegalStateException();
						// Window cells are converted to grid cells and skipped when they fall
						// outside the grid, so a target near the grid edge only narrows the scan.
						// Only cells with a recorded distance under 100 count as reached.
						int localX = x - originX;
						int localY = y - originY;
						if (localX >= 0) {
							if (guard == 1)
								throw new IllegalStateException();
							if (localY >= 0 && localX < width) {
								if (guard == 1)
									throw new IllegalStateException();
								if (localY < height) {
									if (guard == 1)
										throw new IllegalStateException();
									if (distances[localX][localY] < 100) {
										if (guard == 1)
											throw new IllegalStateException();
										// deltaX is the gap from x to the rectangle's column span
										// [targetX, targetX + targetWidth - 1], and 0 inside it.
										// With targetX 50 and width 2, x = 47 gives 3 and x = 54
										// gives 54 - 51 = 3; deltaY follows the same rule in y.
										int deltaX = 0;
										if (x < targetX) {
											if (guard == 1)
												throw new IllegalStateException();
											deltaX = targetX - x;
										} else if (x > targetWidth + targetX - 1) {
											if (guard == 1)
												throw new IllegalStateException();
											deltaX = x - (targetX + targetWidth - 1);
										}
										int deltaY = 0;
										if (y < targetY) {
											if (guard == 1)
												throw new IllegalStateException();
											deltaY = targetY - y;
										} else if (y > targetY + targetHeight - 1) {
											deltaY = y - (targetHeight + targetY - 1);
										}
										// The squared Euclidean gap to the rectangle; no square
										// root is taken because the value is only compared. A cell
										// inside the rectangle scores 0.
										int distanceSq = deltaY * deltaY + deltaX * deltaX;
										// A candidate wins with a smaller gap, or with an equal
										// gap and a smaller move count; anything else continues to
										// the next y. Since x is the outer loop and y the inner, a
										// full tie keeps the cell found first, the one with the
										// smaller x, then the smaller y.
										if (distanceSq >= bestDistance) {
											if (guard == 1)
												throw new IllegalStateException();
											if (distanceSq != bestDistance)
												continue;
											if (guard == 1)
												throw new IllegalStateException();
											if (distances[localX][localY] >= bestCost)
												continue;
											if (guard == 1)
												throw new IllegalStateException();
										}
										bestDistance = distanceSq;
										bestCost = distances[localX][localY];
										tileX = x;
										tileY = y;
									}
								}
							}
						}
					}
				}
				// Still MAX_VALUE means no reached cell lay in the window, so there is no tile to
				// walk to.
				if (Integer.MAX_VALUE == bestDistance) {
					if (guard == 1)
						throw new IllegalStateException();
					return -1;
				}
			}
			// The start already is the end tile. One entry is written but 0 is returned, so
			// callers that trust the count read no waypoints.
			if (startX == tileX && startY == tileY) {
				if (guard == 1)
					throw new IllegalStateException();
				pathX[0] = tileX;
				pathY[0] = tileY;
				return 0;
			}
			// Walk back from the end tile along the recorded directions, keeping the turning points
			int count = 0;
			// The BFS queue arrays are reused as waypoint storage once the search is over. The end
			// tile is stored first, so the list runs from the far end back toward the start until
			// it is reversed below.
			queueX[count] = tileX;
			queueY[count++] = tileY;
			int lastDirection;
			// lastDirection starts equal to the end tile's own code, so the end tile is not stored
			// a second time on the first pass of the loop.
			int direction = lastDirection = directions[tileX - originX][tileY - originY];
			while (true) {
				// The start check comes before any move, so the start marker is never followed.
				// Example: start (10,10), with cell (11,11) holding 12, (12,11) holding 8 and end
				// (13,11) holding 8. The walk stores (13,11), moves to (12,11) and then (11,11),
				// stores (11,11) when the code changes from 8 to 12, then reaches (10,10).
				if (startX == tileX) {
					if (guard == 1)
						throw new IllegalStateException();
					if (tileY == startY) {
						int written = 0;
						// Copies the waypoints in reverse, so pathX[0] is the turn nearest the
						// start and the last entry is the end tile; the example above yields
						// (11,11), (13,11) and returns 2. The start tile itself is never written.
						// If pathX is shorter than the list, the entries toward the end tile are
						// the ones cut off.
						while (count-- > 0) {
							if (guard == 1)
								throw new IllegalStateException();
							pathX[written] = queueX[count];
							pathY[written++] = queueY[count];
							if (written >= pathX.length) {
								break;
							}
						}
						return written;
					}
				}
				// A change of code marks a turn, and the tile where the change is first seen is
				// stored before the walk moves on from it.
				if (direction != lastDirection) {
					if (guard == 1)
						throw new IllegalStateException();
					lastDirection = direction;
					queueX[count] = tileX;
					queueY[count++] = tileY;
				}
				// Bits 2 and 8 are tested as exclusive x moves, and bits 1 and 4 as exclusive y
				// moves. Each loop pass therefore undoes exactly one queued move, diagonals
				// included.
				if (0 != (direction & 2)) {
					if (guard == 1)
						throw new IllegalStateException();
					tileX++;
				} else if (0 != (direction & 8)) {
					if (guard == 1)
						throw new IllegalStateException();
					tileX--;
				}
				if (0 != (direction & 1)) {
					if (guard == 1)
						throw new IllegalStateException();
					tileY++;
				} else if ((direction & 4) != 0) {
					if (guard == 1)
						throw new IllegalStateException();
					tileY--;
				}
				// Every cell on the chain holds the code written when it was queued, and that code
				// points to the tile that queued it. The walk therefore runs back through strictly
				// smaller move counts until it reaches the start.
				direction = directions[tileX - originX][tileY - originY];
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "kb.ae(" + ')');
		}
	}

	/**
	 * Flood fill for a 2 by 2 footprint whose lowest corner is at the current tile. Each step
	 * tests the two or three tiles the footprint would newly cover, in the same west, east, south,
	 * north, south-west, south-east, north-west, north-east order as the other searches.
	 * computePath and its twins call it with the grid already reset.
	 */
	final boolean searchSize2(int startX, int startY, AbstractScene scene, CollisionMap collision, DistanceGrid grid, byte guard) {
		try {
			int width = grid.getWidth(2110959665);
			int height = grid.getHeight(-1658141951);
			int[][] distances = DistanceGrid.getDistances(grid, 602358813);
			int[][] directions = grid.getDirections(-496451133);
			int[] queueX = grid.getQueueX(2000576485);
			int[] queueY = grid.getQueueY(-2142567149);
			int mask = grid.getQueueMask(1683847715);
			int currentX = startX;
			int currentY = startY;
			int centerX = width >> 1;
			int centerY = height >> 1;
			int originX = startX - centerX;
			int originY = startY - centerY;
			// Marks the start cell visited; any nonzero value would do, since the queue test only
			// compares with 0 and the backtrace stops before reading this cell.
			directions[centerX][centerY] = 99;
			distances[centerX][centerY] = 0;
			int tail = 0;
			int head = 0;
			queueX[tail] = currentX;
			queueY[tail++] = currentY;
			int[][] flags = collision.flags;
			while (tail != head) {
				if (guard == -1)
					throw new IllegalStateException();
				currentX = queueX[head];
				currentY = queueY[head];
				head = 1 + head & mask;
				int localX = currentX - originX;
				int localY = currentY - originY;
				// Same world-to-flags conversion as the other searches, offset by
				// collision.baseX/baseY through their fixed multipliers.
				int flagX = currentX - -1637373411 * collision.baseX;
				int flagY = currentY - 1681858133 * collision.baseY;
				if (scene.applyAction(2, currentX, currentY, collision, -2129985384)) {
					if (guard == -1)
						throw new IllegalStateException();
					grid.setEnd(currentX, currentY, 2145899994);
					return true;
				}
				int nextDistance = distances[localX][localY] + 1;
				// West: the footprint's new left column is flagX - 1, and both of its rows, flagY
				// and flagY + 1, must be clear under their masks.
				if (localX > 0) {
					if (directions[localX - 1][localY] != 0) {
						if (guard == -1)
							throw new IllegalStateException();
					} else if (0 == (flags[flagX - 1][flagY] & 0x4024010e) && (flags[flagX - 1][flagY + 1] & 0x40240138) == 0) {
						queueX[tail] = currentX - 1;
						queueY[tail] = currentY;
						tail = 1 + tail & mask;
						directions[localX - 1][localY] = 2;
						distances[localX - 1][localY] = nextDistance;
					}
				}
				// East: localX < width - 2 keeps the new right column localX + 2 inside the grid.
				// The flags tested are in column flagX + 2 at both rows.
				if (localX < width - 2) {
					if (guard == -1)
						throw new IllegalStateException();
					if (directions[localX + 1][localY] != 0) {
						if (guard == -1)
							throw new IllegalStateException();
					} else if (0 != (flags[flagX + 2][flagY] & 0x40240183)) {
						if (guard == -1)
							throw new IllegalStateException();
					} else if ((flags[flagX + 2][1 + flagY] & 0x402401e0) != 0) {
						if (guard == -1)
							throw new IllegalStateException();
					} else {
						queueX[tail] = currentX + 1;
						queueY[tail] = currentY;
						tail = tail + 1 & mask;
						directions[localX + 1][localY] = 8;
						distances[1 + localX][localY] = nextDistance;
					}
				}
				// South: the new bottom row is flagY - 1 at columns flagX and flagX + 1, each
				// tested with its own mask.
				if (localY > 0) {
					if (guard == -1)
						throw new IllegalStateException();
					if (directions[localX][localY - 1] != 0) {
						if (guard == -1)
							throw new IllegalStateException();
					} else if ((flags[flagX][flagY - 1] & 0x4024010e) != 0) {
						if (guard == -1)
							throw new IllegalStateException();
					} else if (0 == (flags[flagX + 1][flagY - 1] & 0x40240183)) {
						queueX[tail] = currentX;
						queueY[tail] = currentY - 1;
						tail = tail + 1 & mask;
						directions[localX][localY - 1] = 1;
						distances[localX][localY - 1] = nextDistance;
					}
				}
				// North: the new top row is flagY + 2 at columns flagX and flagX + 1, and localY <
				// height - 2 keeps it inside the grid.
				if (localY < height - 2) {
					if (guard == -1)
						throw new IllegalStateException();
					if (0 != directions[localX][1 + localY]) {
						if (guard == -1)
							throw new IllegalStateException();
					} else if (0 != (flags[flagX][flagY + 2] & 0x40240138)) {
						if (guard == -1)
							throw new IllegalStateException();
					} else if (0 != (flags[flagX + 1][2 + flagY] & 0x402401e0)) {
						if (guard == -1)
							throw new IllegalStateException();
					} else {
						queueX[tail] = currentX;
						queueY[tail] = currentY + 1;
						tail = tail + 1 & mask;
						directions[localX][localY + 1] = 4;
						distances[localX][localY + 1] = nextDistance;
					}
				}
				// South-west needs three tiles clear: (flagX - 1, flagY), the corner (flagX - 1,
				// flagY - 1) and (flagX, flagY - 1). The else-if chain refuses the step at the
				// first one that fails, so later tiles are not read.
				if (localX > 0 && localY > 0) {
					if (guard == -1)
						throw new IllegalStateException();
					if (0 == directions[localX - 1][localY - 1]) {
						if ((flags[flagX - 1][flagY] & 0x4024013e) != 0) {
							if (guard == -1)
								throw new IllegalStateException();
						} else if (0 != (flags[flagX - 1][flagY - 1] & 0x4024010e)) {
							if (guard == -1)
								throw new IllegalStateException();
						} else if ((flags[flagX][flagY - 1] & 0x4024018f) == 0) {
							queueX[tail] = currentX - 1;
							queueY[tail] = currentY - 1;
							tail = tail + 1 & mask;
							directions[localX - 1][localY - 1] = 3;
							distances[localX - 1][localY - 1] = nextDistance;
						}
					}
				}
				// South-east tests (flagX + 1, flagY - 1), the corner (flagX + 2, flagY - 1) and
				// (flagX + 2, flagY). All three are the tiles a 2 by 2 block enters when it shifts
				// one right and one down.
				if (localX < width - 2) {
					if (guard == -1)
						throw new IllegalStateException();
					if (localY > 0) {
						if (0 != directions[1 + localX][localY - 1]) {
							if (guard == -1)
								throw new IllegalStateException();
						} else if (0 == (flags[1 + flagX][flagY - 1] & 0x4024018f) && (flags[flagX + 2][flagY - 1] & 0x40240183) == 0) {
							if ((flags[2 + flagX][flagY] & 0x402401e3) != 0) {
								if (guard == -1)
									throw new IllegalStateException();
							} else {
								queueX[tail] = 1 + currentX;
								queueY[tail] = currentY - 1;
								tail = 1 + tail & mask;
								directions[1 + localX][localY - 1] = 9;
								distances[localX + 1][localY - 1] = nextDistance;
							}
						}
					}
				}
				// North-west tests (flagX - 1, flagY + 1), the corner (flagX - 1, flagY + 2) and
				// (flagX, flagY + 2), refusing the step at the first set bit.
				if (localX > 0) {
					if (guard == -1)
						throw new IllegalStateException();
					if (localY < height - 2) {
						if (directions[localX - 1][1 + localY] != 0) {
							if (guard == -1)
								throw new IllegalStateException();
						} else if ((flags[flagX - 1][1 + flagY] & 0x4024013e) != 0) {
							if (guard == -1)
								throw new IllegalStateException();
						} else if ((flags[flagX - 1][flagY + 2] & 0x40240138) != 0) {
							if (guard == -1)
								throw new IllegalStateException();
						} else if (0 != (flags[flagX][2 + flagY] & 0x402401f8)) {
							if (guard == -1)
								throw new IllegalStateException();
						} else {
							queueX[tail] = currentX - 1;
							queueY[tail] = currentY + 1;
							tail = tail + 1 & mask;
							directions[localX - 1][1 + localY] = 6;
							distances[localX - 1][localY + 1] = nextDistance;
						}
					}
				}
				// North-east is the last step in the loop body, so each failed test uses continue
				// to go to the next queued tile. It reads (flagX + 1, flagY + 2), the corner
				// (flagX + 2, flagY + 2) and (flagX + 2, flagY + 1).
				if (localX < width - 2) {
					if (guard == -1)
						throw new IllegalStateException();
					if (localY < height - 2) {
						if (guard == -1)
							throw new IllegalStateException();
						if (0 != directions[1 + localX][localY + 1]) {
							if (guard == -1)
								throw new IllegalStateException();
							continue;
						}
						if (0 != (flags[1 + flagX][flagY + 2] & 0x402401f8)) {
							if (guard == -1)
								throw new IllegalStateException();
							continue;
						}
						if ((flags[2 + flagX][flagY + 2] & 0x402401e0) != 0) {
							if (guard == -1)
								throw new IllegalStateException();
							continue;
						}
						if ((flags[2 + flagX][flagY + 1] & 0x402401e3) != 0) {
							if (guard == -1)
								throw new IllegalStateException();
							continue;
						}
						queueX[tail] = 1 + currentX;
						queueY[tail] = currentY + 1;
						tail = tail + 1 & mask;
						directions[1 + localX][1 + localY] = 12;
						distances[localX + 1][1 + localY] = nextDistance;
					}
				}
			}
			// Reached only when the queue empties without a goal; the stored end is the last tile
			// dequeued and the method reports failure.
			grid.setEnd(currentX, currentY, 2145107516);
			return false;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "kb.as(" + ')');
		}
	}

	/**
	 * Allocates the shared grid like initBuffers but with its own multiplier pair and without the
	 * ErrorWrapper catch, so the grid size can differ from the one initBuffers makes.
	 */
	public void initBuffersDefault() {
		this.distanceGrids = new DistanceGrid[1];
		BlockDimensions defaultBlockSize = BlockDimensions.defaultBlockSize;
		this.distanceGrids[0] = new DistanceGrid(789966751 * defaultBlockSize.width, defaultBlockSize.height * 38897891);
	}

	/**
	 * Single-tile flood fill in the same neighbour order as searchSize1, with its own masks and
	 * start marker. It has no try block, so exceptions propagate unchanged, and it does not reset
	 * the grid first.
	 */
	final boolean searchReachableSize1(int startX, int startY, AbstractScene scene, CollisionMap collision, DistanceGrid grid) {
		int width = grid.getWidth(2121299321);
		int height = grid.getHeight(1804826318);
		int[][] distances = DistanceGrid.getDistances(grid, 658928815);
		int[][] directions = grid.getDirections(1816427870);
		int[] queueX = grid.getQueueX(2000576485);
		int[] queueY = grid.getQueueY(-1960049211);
		int mask = grid.getQueueMask(1922043998);
		int currentX = startX;
		int currentY = startY;
		int centerX = width >> 1;
		int centerY = height >> 1;
		int originX = startX - centerX;
		int originY = startY - centerY;
		directions[centerX][centerY] = -552518718;
		distances[centerX][centerY] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = currentX;
		queueY[tail++] = currentY;
		// The whole flags table is held locally; every neighbour test indexes it directly, so
		// flagX ± 1 must stay inside its bounds for every tile the search reaches.
		int[][] flags = collision.flags;
		while (head != tail) {
			currentX = queueX[head];
			currentY = queueY[head];
			head = 1 + head & mask;
			int localX = currentX - originX;
			int localY = currentY - originY;
			int flagX = currentX - collision.baseX * -928174397;
			int flagY = currentY - -1776192319 * collision.baseY;
			if (scene.applyAction(1, currentX, currentY, collision, -1947646229)) {
				grid.setEnd(currentX, currentY, 2144527633);
				return true;
			}
			int nextDistance = 1 + distances[localX][localY];
			// Straight steps for a single tile read only the flags of the tile being entered, each
			// direction with its own mask.
			if (localX > 0 && (directions[localX - 1][localY] == 0 && (flags[flagX - 1][flagY] & 0x2b387c17) == 0)) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY;
				tail = tail + 1 & mask;
				directions[localX - 1][localY] = 2;
				distances[localX - 1][localY] = nextDistance;
			}
			if (localX < width - 1 && 0 == directions[localX + 1][localY] && (flags[flagX + 1][flagY] & 0x40240180) == 0) {
				queueX[tail] = currentX + 1;
				queueY[tail] = currentY;
				tail = tail + 1 & mask;
				directions[1 + localX][localY] = 8;
				distances[1 + localX][localY] = nextDistance;
			}
			if (localY > 0 && (directions[localX][localY - 1] == 0 && 0 == (flags[flagX][flagY - 1] & 0x8993c7d8))) {
				queueX[tail] = currentX;
				queueY[tail] = currentY - 1;
				tail = tail + 1 & mask;
				directions[localX][localY - 1] = 1;
				distances[localX][localY - 1] = nextDistance;
			}
			if (localY < height - 1 && directions[localX][1 + localY] == 0 && (flags[flagX][1 + flagY] & 0xceb91ea7) == 0) {
				queueX[tail] = currentX;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX][localY + 1] = 4;
				distances[localX][localY + 1] = nextDistance;
			}
			// A diagonal step also needs both tiles beside it to pass their masks, (flagX - 1,
			// flagY) and (flagX, flagY - 1) here. The diagonal is refused whenever either
			// neighbour is blocked, even if the corner tile is clear.
			if (localX > 0 && (localY > 0 && 0 == directions[localX - 1][localY - 1] && (flags[flagX - 1][flagY - 1] & 0x4024010e) == 0
					&& 0 == (flags[flagX - 1][flagY] & 0x40240108)) && (flags[flagX][flagY - 1] & 0x40240102) == 0) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY - 1;
				tail = 1 + tail & mask;
				directions[localX - 1][localY - 1] = 3;
				distances[localX - 1][localY - 1] = nextDistance;
			}
			if (localX < width - 1 && (localY > 0 && 0 == directions[1 + localX][localY - 1]) && ((flags[flagX + 1][flagY - 1] & 0x40240183) == 0
					&& 0 == (flags[flagX + 1][flagY] & 0x3f407f55) && 0 == (flags[flagX][flagY - 1] & 0x40240102))) {
				queueX[tail] = 1 + currentX;
				queueY[tail] = currentY - 1;
				tail = tail + 1 & mask;
				directions[1 + localX][localY - 1] = 9;
				distances[1 + localX][localY - 1] = nextDistance;
			}
			if (localX > 0 && (localY < height - 1 && 0 == directions[localX - 1][localY + 1] && (flags[flagX - 1][1 + flagY] & 0x40240138) == 0
					&& (flags[flagX - 1][flagY] & 0x40240108) == 0 && 0 == (flags[flagX][1 + flagY] & 0x40240120))) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX - 1][localY + 1] = 6;
				distances[localX - 1][1 + localY] = nextDistance;
			}
			if (localX < width - 1 && localY < height - 1 && (0 == directions[localX + 1][1 + localY] && ((flags[1 + flagX][flagY + 1] & 0xa2c0774a) == 0
					&& (flags[flagX + 1][flagY] & 0x760bdf3a) == 0 && 0 == (flags[flagX][flagY + 1] & 0x41cc0a81)))) {
				queueX[tail] = 1 + currentX;
				queueY[tail] = 1 + currentY;
				tail = 1 + tail & mask;
				directions[localX + 1][1 + localY] = 12;
				distances[1 + localX][localY + 1] = nextDistance;
			}
		}
		grid.setEnd(currentX, currentY, 2142420220);
		return false;
	}

	/**
	 * Handles a typed client command. Recognised local commands toggle client settings or print a
	 * chat line, and a further group runs only when the staff-level check passes. Any run that
	 * does not throw ends by sending the raw command to the server. Names are compared
	 * case-insensitively, but zbuf, setdrawdistance, settilerendermode and playsong use
	 * case-sensitive startsWith. The tests are mostly separate ifs, so every matching branch runs.
	 */
	static final void processCommand(String command, byte guard) {
		try {
			if (command.equalsIgnoreCase("toggleroof")) {
				if (guard >= 30)
					throw new IllegalStateException();
				// Flips the roof preference and then reads it back, so the chat message reports
				// the value just stored rather than the old one.
				RenderableEntity.preferences.setLoaded(!RenderableEntity.preferences.isLoaded(-374695084), (byte) 104);
				if (RenderableEntity.preferences.isLoaded(-374695084)) {
					if (guard >= 30)
						throw new IllegalStateException();
					ChatMessages.addMessage(99, "", "Roofs are now all hidden", (byte) -95);
				} else
					ChatMessages.addMessage(99, "", "Roofs will only be removed selectively", (byte) 20);
			}
			if (command.startsWith("zbuf")) {
				if (guard >= 30)
					throw new IllegalStateException();
				boolean bZBuf;
				// The depth-buffer flag is true only when UrlFormBody.indexOfNewline returns 1 for
				// the trimmed text after the five-character "zbuf " prefix. The client and
				// Rasterizer2 are then both switched to that same value, keeping them in step.
				if (UrlFormBody.indexOfNewline(command.substring(5).trim(), -1651808557) == 1) {
					if (guard >= 30)
						throw new IllegalStateException();
					bZBuf = true;
				} else
					bZBuf = false;
				SeedGenerator.clientRef.setDepthBuffer(bZBuf, (short) -11479);
				Rasterizer2.selectRenderer(bZBuf);
			}
			if (command.equalsIgnoreCase("z")) {
				if (guard >= 30)
					throw new IllegalStateException();
				// Toggles rather than sets, so typing the command twice restores the original
				// state; renderself and mouseovertext behave the same way.
				client.zMode = !client.zMode;
			}
			if (command.equalsIgnoreCase("displayfps")) {
				if (guard >= 30)
					throw new IllegalStateException();
				RenderableEntity.preferences.updateEnabled(1649051005);
			}
			if (command.equalsIgnoreCase("renderself")) {
				if (guard >= 30)
					throw new IllegalStateException();
				client.renderSelf = !client.renderSelf;
			}
			if (command.equalsIgnoreCase("mouseovertext")) {
				if (guard >= 30)
					return;
				client.showMouseOverText = !client.showMouseOverText;
			}
			if (command.startsWith("setdrawdistance")) {
				// The value is parts[1], the first token after a space. A non-numeric value prints
				// the format help and leaves the setting unchanged.
				String[] parts = command.split(" ");
				try {
					int distance = Integer.parseInt(parts[1]);
					RenderableEntity.preferences.setSeedDirect(distance, -2007612508);
				} catch (NumberFormatException numberformatexception) {
					ChatMessages.addMessage(99, "",
							String.format("Error setting draw distance. setdrawdistance should be in the format \"::setdrawdistance X\" where X is a valid number. Value provided: %s",
									parts[1]),
							(byte) -74);
				}
			}
			if (command.startsWith("settilerendermode")) {
				if (guard >= 30)
					throw new IllegalStateException();
				String[] parts = command.split(" ");
				try {
					// The parsed number is used as an index into RenderModes.all(); the help text
					// gives 0 and 1 as the valid values.
					int mode = Integer.parseInt(parts[1]);
					Scene2.instance.options.setTileRenderMode(RenderModes.all()[mode]);
				} catch (NumberFormatException numberformatexception) {
					ChatMessages.addMessage(99, "", String.format(
							"Error setting tile render mode. settilerendermode should be in the format \"::settilerendermode X\" where X is a valid number from 0-1. 0=camera 1=target Value provided: %s",
							parts[1]), (byte) -35);
				}
			}
			if (command.equalsIgnoreCase("getdrawdistance")) {
				if (guard >= 30)
					throw new IllegalStateException();
				// Prints the value returned by preferences.getSeed as a plain decimal chat line.
				ChatMessages.addMessage(99, "", String.format("%d", RenderableEntity.preferences.getSeed((byte) 1)), (byte) 8);
			}
			// Staff-only commands: staffModLevel is multiplied by a fixed constant before being
			// compared with 2, so the stored field is not compared directly.
			if (client.staffModLevel * -971791971 >= 2) {
				if (guard >= 30)
					throw new IllegalStateException();
				if (command.equalsIgnoreCase("errortest")) {
					if (guard >= 30)
						return;
					// Throws a RuntimeException, which the outer catch wraps through ErrorWrapper.
					// Because the throw happens first, this command is never forwarded to the
					// server.
					throw new RuntimeException();
				}
				if (command.equalsIgnoreCase("showcoord")) {
					if (guard >= 30)
						throw new IllegalStateException();
					// Reads and writes the same getWorldMap(0) result's showCoordinates, flipping
					// it in one statement.
					CoordOverlay.getWorldMap(0).showCoordinates = !CoordOverlay.getWorldMap(0).showCoordinates;
				}
				if (command.equalsIgnoreCase("fpson")) {
					if (guard >= 30)
						throw new IllegalStateException();
					PreferencesStore.setEnabledStatic(RenderableEntity.preferences, true, -281105554);
				}
				if (command.equalsIgnoreCase("fpsoff")) {
					if (guard >= 30)
						throw new IllegalStateException();
					PreferencesStore.setEnabledStatic(RenderableEntity.preferences, false, -281105554);
				}
				if (command.equalsIgnoreCase("gc")) {
					if (guard >= 30)
						throw new IllegalStateException();
					System.gc();
				}
				if (command.equalsIgnoreCase("clientdrop")) {
					if (guard >= 30)
						throw new IllegalStateException();
					UrlResource.updateClientState(-8122547);
				}
				// From clientreload onward the tests form one else-if chain, so at most one of
				// these last commands runs per call.
				if (command.equalsIgnoreCase("clientreload"))
					Bounds2.resetClient(1137541175);
				else if (command.equalsIgnoreCase("sfx8bit")) {
					if (guard >= 30)
						throw new IllegalStateException();
					RenderableEntity.preferences.setNotifications(true, 1385233167);
				} else if (command.equalsIgnoreCase("sfx16bit")) {
					if (guard >= 30)
						throw new IllegalStateException();
					RenderableEntity.preferences.setNotifications(false, 1729404180);
				} else if (command.startsWith("playsong ")) {
					if (guard >= 30)
						throw new IllegalStateException();
					// The song name is everything after "playsong ", spaces included. With music
					// volume 0, ChannelHelper.resetScene runs instead of ArcSegment.addMenuEntry,
					// and any Exception raised here becomes a chat error naming the song instead
					// of propagating.
					String songName = command.substring("playsong ".length());
					try {
						if (PreferencesStore.getMusicVolumeStatic(RenderableEntity.preferences, -133753574) == 0) {
							if (guard >= 30)
								throw new IllegalStateException();
							ChannelHelper.resetScene(0, 0, (byte) -78);
						} else
							ArcSegment.addMenuEntry(songName, PreferencesStore.getMusicVolumeStatic(RenderableEntity.preferences, 552886986), (byte) -14);
					} catch (Exception exception) {
						ChatMessages.addMessage(99, "", "Can't play the midi named " + songName, (byte) 2);
					}
				} else if (command.equalsIgnoreCase("stopsong"))
					ChannelHelper.resetScene(0, 0, (byte) 7);
			}
			// Every command reaching this point is forwarded, including the local ones handled
			// above. A pooled packet node is taken for the connection's cipher, a byte of
			// command.length() + 1 is written, then the text through writeCString, and the node is
			// queued on the connection.
			PooledNode pooledNode = GroundObjectImpl.obtainPoolEntry(TypeKind.kind68, client.connection.cipher, (byte) 19);
			PacketBuffer2.writeByteStatic(pooledNode.buffer, command.length() + 1, 592882121);
			pooledNode.buffer.writeCString(command, (byte) 34);
			client.connection.queuePacket(pooledNode, 578026566);
			return;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "kb.ii(" + ')');
		}
	}

	/**
	 * Instance form of computePath: the same reset, size dispatch, nearest-tile fallback and
	 * backtrace, written with combined conditions and no exception wrapping. It passes this as the
	 * PathFinder and returns -1, 0 or the waypoint count under the same rules.
	 */
	int tracePath(int startX, int startY, int size, AbstractScene scene, CollisionMap collision, boolean nearest, int[] pathX, int[] pathY, DistanceGrid grid) {
		grid.reset(1023863744);
		int width = grid.getWidth(2134500042);
		int height = grid.getHeight(-1005799590);
		int[][] distances = DistanceGrid.getDistances(grid, 1656221132);
		int[][] directions = grid.getDirections(1812598697);
		int[] queueX = grid.getQueueX(2000576485);
		int[] queueY = grid.getQueueY(-1049306114);
		boolean reachable;
		// Size 1 and 2 get their own searches, and every other value goes to searchSized; the grid
		// was reset just above, so each search starts from unmarked cells.
		if (1 == size)
			reachable = searchSize1(this, startX, startY, scene, collision, grid, 355621181);
		else if (2 == size)
			reachable = searchSize2(startX, startY, scene, collision, grid, (byte) -72);
		else
			reachable = searchSized(this, startX, startY, size, scene, collision, grid, 882644858);
		int originX = startX - (width >> 1);
		int originY = startY - (height >> 1);
		int tileX = DistanceGrid.getEndX(grid, (byte) 70);
		int tileY = grid.getEndY((byte) 60);
		if (!reachable) {
			if (!nearest)
				return -1;
			int bestDistance = Integer.MAX_VALUE;
			int bestCost = Integer.MAX_VALUE;
			int radius = 10;
			int targetX = -989381819 * scene.destX;
			int targetY = 995649721 * scene.destY;
			int targetWidth = scene.sizeX * 2141935807;
			int targetHeight = -935044599 * scene.sizeY;
			for (int x = targetX - radius; x <= radius + targetX; x++) {
				for (int y = targetY - radius; y <= targetY + radius; y++) {
					int localX = x - originX;
					int localY = y - originY;
					// All four bounds are checked before distances is indexed, and the under-100
					// test decides whether a cell counts as reached.
					if (localX >= 0 && (localY >= 0 && localX < width && (localY < height && distances[localX][localY] < 100))) {
						int deltaX = 0;
						if (x < targetX)
							deltaX = targetX - x;
						else if (x > targetWidth + targetX - 1)
							deltaX = x - (targetX + targetWidth - 1);
						int deltaY = 0;
						if (y < targetY)
							deltaY = targetY - y;
						else if (y > targetY + targetHeight - 1)
							deltaY = y - (targetHeight + targetY - 1);
						int distanceSq = deltaY * deltaY + deltaX * deltaX;
						// Smaller gap to the target rectangle wins; on an equal gap the cell with
						// fewer recorded moves wins, and a full tie keeps the earlier cell in
						// x-then-y scan order.
						if (distanceSq < bestDistance || (distanceSq == bestDistance && distances[localX][localY] < bestCost)) {
							bestDistance = distanceSq;
							bestCost = distances[localX][localY];
							tileX = x;
							tileY = y;
						}
					}
				}
			}
			if (Integer.MAX_VALUE == bestDistance)
				return -1;
		}
		// Start equals the chosen end: pathX[0] and pathY[0] are set, but the result is 0
		// waypoints.
		if (startX == tileX && startY == tileY) {
			pathX[0] = tileX;
			pathY[0] = tileY;
			return 0;
		}
		int count = 0;
		queueX[count] = tileX;
		queueY[count++] = tileY;
		int lastDirection;
		int direction = lastDirection = directions[tileX - originX][tileY - originY];
		// The loop stops on reaching the start tile, so the start is never stored; only the end
		// tile and the turning points are, in end-to-start order.
		while (startX != tileX || tileY != startY) {
			if (direction != lastDirection) {
				lastDirection = direction;
				queueX[count] = tileX;
				queueY[count++] = tileY;
			}
			if (0 != (direction & 2))
				tileX++;
			else if (0 != (direction & 8))
				tileX--;
			if (0 != (direction & 1))
				tileY++;
			else if ((direction & 4) != 0)
				tileY--;
			direction = directions[tileX - originX][tileY - originY];
		}
		// Reverses the stored turns into pathX/pathY, start side first, stopping early when pathX
		// fills so that the far end is what gets dropped.
		int written = 0;
		while (count-- > 0) {
			pathX[written] = queueX[count];
			pathY[written++] = queueY[count];
			if (written >= pathX.length)
				break;
		}
		return written;
	}

	/**
	 * Single-tile flood fill called by computePath and its twins. Each dequeued tile is tested
	 * with applyAction, and then its eight neighbours are queued in the order west, east, south,
	 * north, south-west, south-east, north-west, north-east when unvisited and clear under the
	 * masks. That order decides which parent a cell keeps when two reach it in the same wave.
	 */
	public static boolean searchSize1(PathFinder pathFinder, int startX, int startY, AbstractScene scene, CollisionMap collision, DistanceGrid grid, int guard) {
		if (pathFinder == null) {
			return pathFinder.reach(startX, startX, scene, collision, grid, startX);
		}
		try {
			int width = grid.getWidth(2140987882);
			int height = grid.getHeight(-587334296);
			int[][] distances = DistanceGrid.getDistances(grid, 1990686719);
			int[][] directions = grid.getDirections(1771451140);
			int[] queueX = grid.getQueueX(2000576485);
			int[] queueY = grid.getQueueY(-1522456528);
			int mask = grid.getQueueMask(1192821148);
			int currentX = startX;
			int currentY = startY;
			int centerX = width >> 1;
			int centerY = height >> 1;
			int originX = startX - centerX;
			int originY = startY - centerY;
			directions[centerX][centerY] = 99;
			distances[centerX][centerY] = 0;
			int tail = 0;
			int head = 0;
			queueX[tail] = currentX;
			queueY[tail++] = currentY;
			int[][] flags = collision.flags;
			while (head != tail) {
				if (guard <= 198212522)
					throw new IllegalStateException();
				currentX = queueX[head];
				currentY = queueY[head];
				head = 1 + head & mask;
				int localX = currentX - originX;
				int localY = currentY - originY;
				// Converts to flags coordinates with the same multipliers as searchSize2,
				// searchSized and reach, so all of those index collision.flags the same way.
				int flagX = currentX - collision.baseX * -1637373411;
				int flagY = currentY - 1681858133 * collision.baseY;
				if (scene.applyAction(1, currentX, currentY, collision, -1264400829)) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					grid.setEnd(currentX, currentY, 2145354872);
					return true;
				}
				int nextDistance = 1 + distances[localX][localY];
				if (localX > 0) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					// Orthogonal single-tile steps read only the entered tile, with one mask per
					// direction: west, then east, south and north below.
					if (directions[localX - 1][localY] == 0 && (flags[flagX - 1][flagY] & 0x40240108) == 0) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						queueX[tail] = currentX - 1;
						queueY[tail] = currentY;
						tail = tail + 1 & mask;
						directions[localX - 1][localY] = 2;
						distances[localX - 1][localY] = nextDistance;
					}
				}
				if (localX < width - 1 && 0 == directions[localX + 1][localY]) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if ((flags[flagX + 1][flagY] & 0x40240180) == 0) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						queueX[tail] = currentX + 1;
						queueY[tail] = currentY;
						tail = tail + 1 & mask;
						directions[1 + localX][localY] = 8;
						distances[1 + localX][localY] = nextDistance;
					}
				}
				if (localY > 0) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (directions[localX][localY - 1] == 0) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						if (0 == (flags[flagX][flagY - 1] & 0x40240102)) {
							if (guard <= 198212522)
								throw new IllegalStateException();
							queueX[tail] = currentX;
							queueY[tail] = currentY - 1;
							tail = tail + 1 & mask;
							directions[localX][localY - 1] = 1;
							distances[localX][localY - 1] = nextDistance;
						}
					}
				}
				if (localY < height - 1) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (directions[localX][1 + localY] == 0) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						if ((flags[flagX][1 + flagY] & 0x40240120) == 0) {
							if (guard <= 198212522)
								throw new IllegalStateException();
							queueX[tail] = currentX;
							queueY[tail] = currentY + 1;
							tail = tail + 1 & mask;
							directions[localX][localY + 1] = 4;
							distances[localX][localY + 1] = nextDistance;
						}
					}
				}
				// South-west requires the corner tile (flagX - 1, flagY - 1) and both tiles beside
				// the diagonal, (flagX - 1, flagY) and (flagX, flagY - 1), to be clear before
				// queuing.
				if (localX > 0) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (localY > 0) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						if (0 == directions[localX - 1][localY - 1]) {
							if (guard <= 198212522)
								throw new IllegalStateException();
							if ((flags[flagX - 1][flagY - 1] & 0x4024010e) == 0) {
								if (guard <= 198212522)
									throw new IllegalStateException();
								if (0 == (flags[flagX - 1][flagY] & 0x40240108)) {
									if (guard <= 198212522)
										throw new IllegalStateException();
									if ((flags[flagX][flagY - 1] & 0x40240102) == 0) {
										queueX[tail] = currentX - 1;
										queueY[tail] = currentY - 1;
										tail = 1 + tail & mask;
										directions[localX - 1][localY - 1] = 3;
										distances[localX - 1][localY - 1] = nextDistance;
									}
								}
							}
						}
					}
				}
				// South-east reads (flagX + 1, flagY - 1), then (flagX + 1, flagY) and (flagX,
				// flagY - 1); the side tiles use the same masks as the straight east and south
				// steps.
				if (localX < width - 1) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (localY > 0 && 0 == directions[1 + localX][localY - 1]) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						if ((flags[flagX + 1][flagY - 1] & 0x40240183) == 0) {
							if (guard <= 198212522)
								throw new IllegalStateException();
							if (0 == (flags[flagX + 1][flagY] & 0x40240180) && 0 == (flags[flagX][flagY - 1] & 0x40240102)) {
								queueX[tail] = 1 + currentX;
								queueY[tail] = currentY - 1;
								tail = tail + 1 & mask;
								directions[1 + localX][localY - 1] = 9;
								distances[1 + localX][localY - 1] = nextDistance;
							}
						}
					}
				}
				// North-west reads (flagX - 1, flagY + 1) and the side tiles (flagX - 1, flagY)
				// and (flagX, flagY + 1), reusing the west and north masks for the sides.
				if (localX > 0) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (localY < height - 1) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						if (0 == directions[localX - 1][localY + 1]) {
							if (guard <= 198212522)
								throw new IllegalStateException();
							if ((flags[flagX - 1][1 + flagY] & 0x40240138) == 0) {
								if (guard <= 198212522)
									throw new IllegalStateException();
								if ((flags[flagX - 1][flagY] & 0x40240108) == 0) {
									if (guard <= 198212522)
										throw new IllegalStateException();
									if (0 == (flags[flagX][1 + flagY] & 0x40240120)) {
										if (guard <= 198212522)
											throw new IllegalStateException();
										queueX[tail] = currentX - 1;
										queueY[tail] = currentY + 1;
										tail = tail + 1 & mask;
										directions[localX - 1][localY + 1] = 6;
										distances[localX - 1][1 + localY] = nextDistance;
									}
								}
							}
						}
					}
				}
				// North-east reads (flagX + 1, flagY + 1) and the side tiles (flagX + 1, flagY)
				// and (flagX, flagY + 1), again reusing the straight-step masks for the sides.
				if (localX < width - 1 && localY < height - 1) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (0 == directions[localX + 1][1 + localY]) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						if ((flags[1 + flagX][flagY + 1] & 0x402401e0) == 0) {
							if (guard <= 198212522)
								throw new IllegalStateException();
							if ((flags[flagX + 1][flagY] & 0x40240180) == 0 && 0 == (flags[flagX][flagY + 1] & 0x40240120)) {
								if (guard <= 198212522)
									throw new IllegalStateException();
								queueX[tail] = 1 + currentX;
								queueY[tail] = 1 + currentY;
								tail = 1 + tail & mask;
								directions[localX + 1][1 + localY] = 12;
								distances[1 + localX][localY + 1] = nextDistance;
							}
						}
					}
				}
			}
			// The queue emptied without a goal; the last dequeued tile is stored as the end and
			// failure is returned for the caller's fallback.
			grid.setEnd(currentX, currentY, 2146917460);
			return false;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "kb.af(" + ')');
		}
	}

	/**
	 * Size-2 flood fill that reads the same tiles as searchSize2 for every step, in the same
	 * order, with some masks of its own. It has no try block and does not reset the grid.
	 */
	public static boolean reachIf(PathFinder pathFinder, int startX, int startY, AbstractScene scene, CollisionMap collision, DistanceGrid grid) {
		if (pathFinder == null)
			return pathFinder.searchReachableSize1(startX, startX, scene, collision, grid);
		int width = grid.getWidth(2117098485);
		int height = grid.getHeight(-1574955497);
		int[][] distances = DistanceGrid.getDistances(grid, 1527114423);
		int[][] directions = grid.getDirections(-626240262);
		int[] queueX = grid.getQueueX(2000576485);
		int[] queueY = grid.getQueueY(-1418960464);
		int mask = grid.getQueueMask(1741772132);
		int currentX = startX;
		int currentY = startY;
		int centerX = width >> 1;
		int centerY = height >> 1;
		int originX = startX - centerX;
		int originY = startY - centerY;
		directions[centerX][centerY] = 1619556467;
		distances[centerX][centerY] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = currentX;
		queueY[tail++] = currentY;
		int[][] flags = collision.flags;
		while (tail != head) {
			currentX = queueX[head];
			currentY = queueY[head];
			head = 1 + head & mask;
			int localX = currentX - originX;
			int localY = currentY - originY;
			// Converts to flags coordinates with its own pair of multipliers on
			// collision.baseX/baseY.
			int flagX = currentX - -1315149637 * collision.baseX;
			int flagY = currentY - 868741131 * collision.baseY;
			if (scene.applyAction(2, currentX, currentY, collision, -1421052112)) {
				grid.setEnd(currentX, currentY, 2144362534);
				return true;
			}
			int nextDistance = distances[localX][localY] + 1;
			// West for 2 by 2 tests column flagX - 1 at rows flagY and flagY + 1.
			if (localX > 0 && directions[localX - 1][localY] == 0
					&& (0 == (flags[flagX - 1][flagY] & 0x4024010e) && (flags[flagX - 1][flagY + 1] & 0x40240138) == 0)) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY;
				tail = 1 + tail & mask;
				directions[localX - 1][localY] = 2;
				distances[localX - 1][localY] = nextDistance;
			}
			if (localX < width - 2 && directions[localX + 1][localY] == 0
					&& (0 == (flags[flagX + 2][flagY] & 0x40240183) && (flags[flagX + 2][1 + flagY] & 0x402401e0) == 0)) {
				queueX[tail] = currentX + 1;
				queueY[tail] = currentY;
				tail = tail + 1 & mask;
				directions[localX + 1][localY] = 8;
				distances[1 + localX][localY] = nextDistance;
			}
			// South for 2 by 2 tests row flagY - 1 at columns flagX and flagX + 1, each with a
			// mask of its own.
			if (localY > 0 && directions[localX][localY - 1] == 0 && (flags[flagX][flagY - 1] & 0xc9a6c3bc) == 0
					&& 0 == (flags[flagX + 1][flagY - 1] & 0x8953f1d8)) {
				queueX[tail] = currentX;
				queueY[tail] = currentY - 1;
				tail = tail + 1 & mask;
				directions[localX][localY - 1] = 1;
				distances[localX][localY - 1] = nextDistance;
			}
			if (localY < height - 2 && 0 == directions[localX][1 + localY] && 0 == (flags[flagX][flagY + 2] & 0x227cc3b0)
					&& 0 == (flags[flagX + 1][2 + flagY] & 0x402401e0)) {
				queueX[tail] = currentX;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX][localY + 1] = 4;
				distances[localX][localY + 1] = nextDistance;
			}
			// South-west tests (flagX - 1, flagY), the corner (flagX - 1, flagY - 1) and (flagX,
			// flagY - 1) in one condition.
			if (localX > 0 && localY > 0 && 0 == directions[localX - 1][localY - 1]
					&& ((flags[flagX - 1][flagY] & 0xeb4823cc) == 0 && 0 == (flags[flagX - 1][flagY - 1] & 0x4024010e))
					&& (flags[flagX][flagY - 1] & 0x3f68275e) == 0) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY - 1;
				tail = tail + 1 & mask;
				directions[localX - 1][localY - 1] = 3;
				distances[localX - 1][localY - 1] = nextDistance;
			}
			if (localX < width - 2 && localY > 0 && 0 == directions[1 + localX][localY - 1] && 0 == (flags[1 + flagX][flagY - 1] & 0x4024018f)
					&& (flags[flagX + 2][flagY - 1] & 0x40240183) == 0 && (flags[2 + flagX][flagY] & 0x5c2102ac) == 0) {
				queueX[tail] = 1 + currentX;
				queueY[tail] = currentY - 1;
				tail = 1 + tail & mask;
				directions[1 + localX][localY - 1] = 9;
				distances[localX + 1][localY - 1] = nextDistance;
			}
			if (localX > 0 && localY < height - 2 && directions[localX - 1][1 + localY] == 0 && (flags[flagX - 1][1 + flagY] & 0xb892cc03) == 0
					&& (flags[flagX - 1][flagY + 2] & 0x40240138) == 0 && 0 == (flags[flagX][2 + flagY] & 0x402401f8)) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX - 1][1 + localY] = 6;
				distances[localX - 1][localY + 1] = nextDistance;
			}
			// North-east tests (flagX + 1, flagY + 2), the corner (flagX + 2, flagY + 2) and
			// (flagX + 2, flagY + 1); localX and localY must both stay under their limits minus 2.
			if (localX < width - 2 && localY < height - 2 && 0 == directions[1 + localX][localY + 1] && 0 == (flags[1 + flagX][flagY + 2] & 0x402401f8)
					&& (flags[2 + flagX][flagY + 2] & 0xe1221c78) == 0 && (flags[2 + flagX][flagY + 1] & 0x9298c460) == 0) {
				queueX[tail] = 1 + currentX;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[1 + localX][1 + localY] = 12;
				distances[localX + 1][1 + localY] = nextDistance;
			}
		}
		grid.setEnd(currentX, currentY, 2144374759);
		return false;
	}

	/**
	 * Another instance form of the computePath steps, passing this and its own constant arguments
	 * to the searches. It returns from inside a while (true) loop on reaching the start, with no
	 * exception wrapping.
	 */
	int buildPath(int startX, int startY, int size, AbstractScene scene, CollisionMap collision, boolean nearest, int[] pathX, int[] pathY, DistanceGrid grid) {
		grid.reset(1995331575);
		int width = grid.getWidth(2108101284);
		int height = grid.getHeight(-168972576);
		int[][] distances = DistanceGrid.getDistances(grid, 1700622907);
		int[][] directions = grid.getDirections(-249289217);
		int[] queueX = grid.getQueueX(2000576485);
		int[] queueY = grid.getQueueY(-1788235562);
		boolean reachable;
		if (1 == size)
			reachable = searchSize1(this, startX, startY, scene, collision, grid, 828991883);
		else if (2 == size)
			reachable = searchSize2(startX, startY, scene, collision, grid, (byte) 2);
		else
			reachable = searchSized(this, startX, startY, size, scene, collision, grid, 882644858);
		int originX = startX - (width >> 1);
		int originY = startY - (height >> 1);
		// End tile stored by whichever search ran; replaced below when the search failed and
		// nearest is true.
		int tileX = DistanceGrid.getEndX(grid, (byte) 108);
		int tileY = grid.getEndY((byte) 114);
		if (!reachable) {
			if (!nearest)
				return -1;
			int bestDistance = Integer.MAX_VALUE;
			int bestCost = Integer.MAX_VALUE;
			int radius = 10;
			int targetX = -989381819 * scene.destX;
			int targetY = 995649721 * scene.destY;
			int targetWidth = scene.sizeX * 2141935807;
			int targetHeight = -935044599 * scene.sizeY;
			for (int x = targetX - radius; x <= radius + targetX; x++) {
				for (int y = targetY - radius; y <= targetY + radius; y++) {
					int localX = x - originX;
					int localY = y - originY;
					// Only grid cells inside bounds with a recorded distance under 100 are weighed
					// as fallback ends.
					if (localX >= 0 && localY >= 0 && (localX < width && localY < height && distances[localX][localY] < 100)) {
						int deltaX = 0;
						if (x < targetX)
							deltaX = targetX - x;
						else if (x > targetWidth + targetX - 1)
							deltaX = x - (targetX + targetWidth - 1);
						int deltaY = 0;
						if (y < targetY)
							deltaY = targetY - y;
						else if (y > targetY + targetHeight - 1)
							deltaY = y - (targetHeight + targetY - 1);
						int distanceSq = deltaY * deltaY + deltaX * deltaX;
						// Keeps the smallest squared gap to the target rectangle, breaking ties on
						// fewer recorded moves.
						if (distanceSq < bestDistance || (distanceSq == bestDistance && distances[localX][localY] < bestCost)) {
							bestDistance = distanceSq;
							bestCost = distances[localX][localY];
							tileX = x;
							tileY = y;
						}
					}
				}
			}
			if (Integer.MAX_VALUE == bestDistance)
				return -1;
		}
		// Already at the chosen end: one entry is written and 0 returned.
		if (startX == tileX && startY == tileY) {
			pathX[0] = tileX;
			pathY[0] = tileY;
			return 0;
		}
		int count = 0;
		queueX[count] = tileX;
		queueY[count++] = tileY;
		int lastDirection;
		// The end tile's code seeds lastDirection so the first pass does not record a duplicate
		// turn.
		int direction = lastDirection = directions[tileX - originX][tileY - originY];
		while (true) {
			// Once the walk reaches the start, the stored turns are copied in reverse into the
			// caller's arrays and their count returned.
			if (startX == tileX && tileY == startY) {
				int written = 0;
				while (count-- > 0) {
					pathX[written] = queueX[count];
					pathY[written++] = queueY[count];
					if (written >= pathX.length)
						break;
				}
				return written;
			}
			// A code change marks a turn; the current tile is stored before stepping toward its
			// parent.
			if (direction != lastDirection) {
				lastDirection = direction;
				queueX[count] = tileX;
				queueY[count++] = tileY;
			}
			// The code's bits give the move back toward the parent: 2 and 8 for x, 1 and 4 for y.
			if (0 != (direction & 2))
				tileX++;
			else if (0 != (direction & 8))
				tileX--;
			if (0 != (direction & 1))
				tileY++;
			else if ((direction & 4) != 0)
				tileY--;
			direction = directions[tileX - originX][tileY - originY];
		}
	}

	/**
	 * Single-tile flood fill with the usual neighbour order and its own masks and start marker. It
	 * returns true on the first tile applyAction accepts, and does not reset the grid.
	 */
	final boolean exploreSize1(int startX, int startY, AbstractScene scene, CollisionMap collision, DistanceGrid grid) {
		int width = grid.getWidth(2120572996);
		int height = grid.getHeight(-927071949);
		int[][] distances = DistanceGrid.getDistances(grid, 50871998);
		int[][] directions = grid.getDirections(-879819859);
		int[] queueX = grid.getQueueX(2000576485);
		int[] queueY = grid.getQueueY(-1603298987);
		int mask = grid.getQueueMask(1227198049);
		int currentX = startX;
		int currentY = startY;
		int centerX = width >> 1;
		int centerY = height >> 1;
		int originX = startX - centerX;
		int originY = startY - centerY;
		directions[centerX][centerY] = 498649426;
		distances[centerX][centerY] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = currentX;
		queueY[tail++] = currentY;
		int[][] flags = collision.flags;
		while (head != tail) {
			currentX = queueX[head];
			currentY = queueY[head];
			head = 1 + head & mask;
			int localX = currentX - originX;
			int localY = currentY - originY;
			int flagX = currentX - collision.baseX * -1637373411;
			int flagY = currentY - 1681858133 * collision.baseY;
			if (scene.applyAction(1, currentX, currentY, collision, -1758878863)) {
				grid.setEnd(currentX, currentY, 2145829507);
				return true;
			}
			int nextDistance = 1 + distances[localX][localY];
			// Straight steps test only the tile being entered, each direction with its own mask.
			if (localX > 0 && (directions[localX - 1][localY] == 0 && (flags[flagX - 1][flagY] & 0x40240108) == 0)) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY;
				tail = tail + 1 & mask;
				directions[localX - 1][localY] = 2;
				distances[localX - 1][localY] = nextDistance;
			}
			if (localX < width - 1 && 0 == directions[localX + 1][localY] && (flags[flagX + 1][flagY] & 0x22b129c7) == 0) {
				queueX[tail] = currentX + 1;
				queueY[tail] = currentY;
				tail = tail + 1 & mask;
				directions[1 + localX][localY] = 8;
				distances[1 + localX][localY] = nextDistance;
			}
			if (localY > 0 && directions[localX][localY - 1] == 0 && 0 == (flags[flagX][flagY - 1] & 0x40240102)) {
				queueX[tail] = currentX;
				queueY[tail] = currentY - 1;
				tail = tail + 1 & mask;
				directions[localX][localY - 1] = 1;
				distances[localX][localY - 1] = nextDistance;
			}
			if (localY < height - 1 && directions[localX][1 + localY] == 0 && (flags[flagX][1 + flagY] & 0x78071c) == 0) {
				queueX[tail] = currentX;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX][localY + 1] = 4;
				distances[localX][localY + 1] = nextDistance;
			}
			// The south-west diagonal needs its corner and both side tiles to pass their masks
			// before it is queued.
			if (localX > 0 && localY > 0 && 0 == directions[localX - 1][localY - 1]
					&& ((flags[flagX - 1][flagY - 1] & 0x656d2e10) == 0 && 0 == (flags[flagX - 1][flagY] & 0xe6782737))
					&& (flags[flagX][flagY - 1] & 0xd7e9129c) == 0) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY - 1;
				tail = 1 + tail & mask;
				directions[localX - 1][localY - 1] = 3;
				distances[localX - 1][localY - 1] = nextDistance;
			}
			if (localX < width - 1 && (localY > 0 && 0 == directions[1 + localX][localY - 1] && (flags[flagX + 1][flagY - 1] & 0x40240183) == 0)
					&& (0 == (flags[flagX + 1][flagY] & 0x9ee1ae4d) && 0 == (flags[flagX][flagY - 1] & 0x40240102))) {
				queueX[tail] = 1 + currentX;
				queueY[tail] = currentY - 1;
				tail = tail + 1 & mask;
				directions[1 + localX][localY - 1] = 9;
				distances[1 + localX][localY - 1] = nextDistance;
			}
			if (localX > 0 && (localY < height - 1 && 0 == directions[localX - 1][localY + 1]) && ((flags[flagX - 1][1 + flagY] & 0x2ad03f9b) == 0
					&& (flags[flagX - 1][flagY] & 0x40240108) == 0 && 0 == (flags[flagX][1 + flagY] & 0x40240120))) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX - 1][localY + 1] = 6;
				distances[localX - 1][1 + localY] = nextDistance;
			}
			// The north-east diagonal, tested last, reads (flagX + 1, flagY + 1) and the two side
			// tiles beside it.
			if (localX < width - 1 && localY < height - 1 && (0 == directions[localX + 1][1 + localY] && (flags[1 + flagX][flagY + 1] & 0x402401e0) == 0)
					&& ((flags[flagX + 1][flagY] & 0x40240180) == 0 && 0 == (flags[flagX][flagY + 1] & 0x40240120))) {
				queueX[tail] = 1 + currentX;
				queueY[tail] = 1 + currentY;
				tail = 1 + tail & mask;
				directions[localX + 1][1 + localY] = 12;
				distances[1 + localX][localY + 1] = nextDistance;
			}
		}
		grid.setEnd(currentX, currentY, 2147254546);
		return false;
	}

	/**
	 * General-footprint flood fill for sizes other than 1 and 2. Labelled blocks such as stepRight
	 * let an edge loop abandon one direction with break while later directions still run, and the
	 * final north-east direction uses continue queueLoop since nothing follows it. Callers reset
	 * the grid first.
	 */
	public static boolean searchSized(PathFinder pathFinder, int startX, int startY, int size, AbstractScene scene, CollisionMap collision, DistanceGrid grid, int guard) {
		if (pathFinder == null) {
			return pathFinder.searchReachableSized(startX, startX, startX, scene, collision, grid, startX);
		}
		try {
			int width = grid.getWidth(2145197253);
			int height = grid.getHeight(1109105351);
			int[][] distances = DistanceGrid.getDistances(grid, 1764480321);
			int[][] directions = grid.getDirections(829852473);
			int[] queueX = grid.getQueueX(2000576485);
			int[] queueY = grid.getQueueY(-1347353360);
			int mask = grid.getQueueMask(2100218281);
			int currentX = startX;
			int currentY = startY;
			int centerX = width >> 1;
			int centerY = height >> 1;
			int originX = startX - centerX;
			int originY = startY - centerY;
			directions[centerX][centerY] = 99;
			distances[centerX][centerY] = 0;
			int tail = 0;
			int head = 0;
			queueX[tail] = currentX;
			queueY[tail++] = currentY;
			int[][] flags = collision.flags;
			queueLoop: while (tail != head) {
				if (guard != 882644858)
					throw new IllegalStateException();
				currentX = queueX[head];
				currentY = queueY[head];
				head = head + 1 & mask;
				int localX = currentX - originX;
				int localY = currentY - originY;
				// Same flags-coordinate conversion as searchSize1 and searchSize2.
				int flagX = currentX - collision.baseX * -1637373411;
				int flagY = currentY - 1681858133 * collision.baseY;
				if (scene.applyAction(size, currentX, currentY, collision, -1732840565)) {
					if (guard != 882644858)
						throw new IllegalStateException();
					grid.setEnd(currentX, currentY, 2147060147);
					return true;
				}
				int nextDistance = distances[localX][localY] + 1;
				if (localX > 0) {
					if (guard != 882644858)
						throw new IllegalStateException();
					if (0 == directions[localX - 1][localY]) {
						// West: the bottom and top tiles of column flagX - 1 are tested first,
						// then the while loop walks rows flagY + 1 to flagY + size - 2; an empty
						// range, as for size 2, queues at once.
						if ((flags[flagX - 1][flagY] & 0x4024010e) != 0) {
							if (guard != 882644858)
								throw new IllegalStateException();
						} else if ((flags[flagX - 1][size + flagY - 1] & 0x40240138) == 0) {
							int step = 1;
							while (true) {
								if (step >= size - 1) {
									queueX[tail] = currentX - 1;
									queueY[tail] = currentY;
									tail = 1 + tail & mask;
									directions[localX - 1][localY] = 2;
									distances[localX - 1][localY] = nextDistance;
									break;
								}
								if (guard != 882644858)
									throw new IllegalStateException();
								if ((flags[flagX - 1][step + flagY] & 0x4024013e) != 0) {
									if (guard != 882644858)
										throw new IllegalStateException();
									break;
								}
								step++;
							}
						} else if (guard != 882644858)
							throw new IllegalStateException();
					}
				}
				// East: column flagX + size, just right of the footprint, is tested at row flagY,
				// then at row flagY + size - 1, then along the rows in between.
				stepRight: {
					if (localX < width - size) {
						if (guard != 882644858)
							throw new IllegalStateException();
						if (directions[localX + 1][localY] != 0) {
							if (guard != 882644858)
								throw new IllegalStateException();
						} else if (0 != (flags[flagX + size][flagY] & 0x40240183)) {
							if (guard != 882644858)
								throw new IllegalStateException();
						} else if (0 == (flags[size + flagX][flagY + size - 1] & 0x402401e0)) {
							// The loop covers rows flagY + 1 to flagY + size - 2; the two end rows
							// were already tested above with their own masks. A set bit leaves the
							// labelled block, skipping only this direction.
							for (int step = 1; step < size - 1; step++) {
								if (guard != 882644858)
									throw new IllegalStateException();
								if (0 != (flags[size + flagX][flagY + step] & 0x402401e3)) {
									break stepRight;
								}
							}
							queueX[tail] = currentX + 1;
							queueY[tail] = currentY;
							tail = tail + 1 & mask;
							directions[1 + localX][localY] = 8;
							distances[localX + 1][localY] = nextDistance;
						} else if (guard != 882644858)
							throw new IllegalStateException();
					}
				}
				// South: row flagY - 1 is tested at columns flagX and flagX + size - 1 first, then
				// the columns between, leaving stepDown on the first blocked tile.
				stepDown: {
					if (localY > 0) {
						if (guard != 882644858)
							throw new IllegalStateException();
						if (0 != directions[localX][localY - 1]) {
							if (guard != 882644858)
								throw new IllegalStateException();
						} else if (0 != (flags[flagX][flagY - 1] & 0x4024010e)) {
							if (guard != 882644858)
								throw new IllegalStateException();
						} else if (0 == (flags[flagX + size - 1][flagY - 1] & 0x40240183)) {
							for (int step = 1; step < size - 1; step++) {
								if (guard != 882644858)
									throw new IllegalStateException();
								if (0 != (flags[step + flagX][flagY - 1] & 0x4024018f)) {
									if (guard != 882644858)
										throw new IllegalStateException();
									break stepDown;
								}
							}
							queueX[tail] = currentX;
							queueY[tail] = currentY - 1;
							tail = tail + 1 & mask;
							directions[localX][localY - 1] = 1;
							distances[localX][localY - 1] = nextDistance;
						} else if (guard != 882644858)
							throw new IllegalStateException();
					}
				}
				// North: row flagY + size is tested at its ends and then along its middle, using
				// the while (true) form with break rather than a label.
				if (localY < height - size) {
					if (guard != 882644858)
						throw new IllegalStateException();
					if (directions[localX][localY + 1] != 0) {
						if (guard != 882644858)
							throw new IllegalStateException();
					} else if (0 != (flags[flagX][flagY + size] & 0x40240138)) {
						if (guard != 882644858)
							throw new IllegalStateException();
					} else if (0 == (flags[flagX + size - 1][flagY + size] & 0x402401e0)) {
						int step = 1;
						while (true) {
							if (step >= size - 1) {
								queueX[tail] = currentX;
								queueY[tail] = currentY + 1;
								tail = tail + 1 & mask;
								directions[localX][localY + 1] = 4;
								distances[localX][1 + localY] = nextDistance;
								break;
							}
							if (guard != 882644858)
								throw new IllegalStateException();
							if (0 != (flags[step + flagX][flagY + size] & 0x402401f8)) {
								if (guard != 882644858)
									throw new IllegalStateException();
								break;
							}
							step++;
						}
					} else if (guard != 882644858)
						throw new IllegalStateException();
				}
				// South-west: the corner (flagX - 1, flagY - 1) first, then for steps 1 to size -
				// 1 the left column at rows flagY to flagY + size - 2 and the bottom row at
				// columns flagX to flagX + size - 2. For size 3 that is four tiles after the
				// corner.
				stepDownLeft: {
					if (localX > 0 && localY > 0) {
						if (guard != 882644858)
							throw new IllegalStateException();
						if (directions[localX - 1][localY - 1] != 0) {
							if (guard != 882644858)
								throw new IllegalStateException();
						} else if (0 == (flags[flagX - 1][flagY - 1] & 0x4024010e)) {
							for (int step = 1; step < size; step++) {
								if (0 != (flags[flagX - 1][flagY - 1 + step] & 0x4024013e)) {
									if (guard != 882644858)
										throw new IllegalStateException();
									break stepDownLeft;
								}
								if (0 != (flags[flagX - 1 + step][flagY - 1] & 0x4024018f)) {
									break stepDownLeft;
								}
							}
							queueX[tail] = currentX - 1;
							queueY[tail] = currentY - 1;
							tail = 1 + tail & mask;
							directions[localX - 1][localY - 1] = 3;
							distances[localX - 1][localY - 1] = nextDistance;
						} else if (guard != 882644858)
							throw new IllegalStateException();
					}
				}
				// South-east: the corner (flagX + size, flagY - 1), then the right column at rows
				// flagY to flagY + size - 2 and the bottom row at columns flagX + 1 to flagX +
				// size - 1.
				stepDownRight: {
					if (localX < width - size) {
						if (guard != 882644858)
							throw new IllegalStateException();
						if (localY > 0) {
							if (guard != 882644858)
								throw new IllegalStateException();
							if (0 != directions[localX + 1][localY - 1]) {
								if (guard != 882644858)
									throw new IllegalStateException();
							} else if ((flags[size + flagX][flagY - 1] & 0x40240183) == 0) {
								for (int step = 1; step < size; step++) {
									if (guard != 882644858)
										throw new IllegalStateException();
									if ((flags[size + flagX][step + (flagY - 1)] & 0x402401e3) != 0) {
										break stepDownRight;
									}
									if (0 != (flags[flagX + step][flagY - 1] & 0x4024018f)) {
										if (guard != 882644858)
											throw new IllegalStateException();
										break stepDownRight;
									}
								}
								queueX[tail] = 1 + currentX;
								queueY[tail] = currentY - 1;
								tail = 1 + tail & mask;
								directions[1 + localX][localY - 1] = 9;
								distances[localX + 1][localY - 1] = nextDistance;
							} else if (guard != 882644858)
								throw new IllegalStateException();
						}
					}
				}
				// North-west: the corner (flagX - 1, flagY + size), then the left column at rows
				// flagY + 1 to flagY + size - 1 and the top row at columns flagX to flagX + size -
				// 2.
				stepUpLeft: {
					if (localX > 0) {
						if (guard != 882644858)
							throw new IllegalStateException();
						if (localY < height - size) {
							if (guard != 882644858)
								throw new IllegalStateException();
							if (directions[localX - 1][1 + localY] == 0) {
								if ((flags[flagX - 1][flagY + size] & 0x40240138) == 0) {
									for (int step = 1; step < size; step++) {
										if (guard != 882644858)
											throw new IllegalStateException();
										if ((flags[flagX - 1][flagY + step] & 0x4024013e) != 0) {
											if (guard != 882644858)
												throw new IllegalStateException();
											break stepUpLeft;
										}
										if ((flags[flagX - 1 + step][size + flagY] & 0x402401f8) != 0) {
											if (guard != 882644858)
												throw new IllegalStateException();
											break stepUpLeft;
										}
									}
									queueX[tail] = currentX - 1;
									queueY[tail] = 1 + currentY;
									tail = 1 + tail & mask;
									directions[localX - 1][localY + 1] = 6;
									distances[localX - 1][1 + localY] = nextDistance;
								} else if (guard != 882644858)
									throw new IllegalStateException();
							}
						}
					}
				}
				// North-east: the corner (flagX + size, flagY + size), then the top row at columns
				// flagX + 1 to flagX + size - 1 and the right column at rows flagY + 1 to flagY +
				// size - 1. A hit abandons the step and moves to the next dequeued tile.
				if (localX < width - size) {
					if (guard != 882644858)
						throw new IllegalStateException();
					if (localY < height - size) {
						if (guard != 882644858)
							throw new IllegalStateException();
						if (0 != directions[localX + 1][1 + localY]) {
							if (guard != 882644858)
								throw new IllegalStateException();
							continue;
						}
						if ((flags[size + flagX][size + flagY] & 0x402401e0) != 0) {
							if (guard != 882644858)
								throw new IllegalStateException();
							continue;
						}
						for (int step = 1; step < size; step++) {
							if (guard != 882644858)
								throw new IllegalStateException();
							if ((flags[step + flagX][flagY + size] & 0x402401f8) != 0) {
								if (guard != 882644858)
									throw new IllegalStateException();
								continue queueLoop;
							}
							if (0 != (flags[size + flagX][step + flagY] & 0x402401e3)) {
								if (guard != 882644858)
									throw new IllegalStateException();
								continue queueLoop;
							}
						}
						queueX[tail] = 1 + currentX;
						queueY[tail] = currentY + 1;
						tail = tail + 1 & mask;
						directions[localX + 1][1 + localY] = 12;
						distances[localX + 1][localY + 1] = nextDistance;
					}
				}
			}
			grid.setEnd(currentX, currentY, 2145790893);
			return false;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "kb.aq(" + ')');
		}
	}

	/**
	 * Allocates the shared grid with the same multiplier pair as initBuffers, but lets exceptions
	 * propagate without wrapping.
	 */
	public void initBuffersFresh() {
		this.distanceGrids = new DistanceGrid[1];
		BlockDimensions defaultBlockSize = BlockDimensions.defaultBlockSize;
		this.distanceGrids[0] = new DistanceGrid(160954365 * defaultBlockSize.width, defaultBlockSize.height * 942334173);
	}

	/**
	 * Single-tile flood fill with the standard neighbour order and masks of its own, including
	 * different masks on the diagonal side tiles. It uses its own multiplier for baseY and does
	 * not reset the grid.
	 */
	final boolean traverseSize1(int startX, int startY, AbstractScene scene, CollisionMap collision, DistanceGrid grid) {
		int width = grid.getWidth(2138749580);
		int height = grid.getHeight(-88414276);
		int[][] distances = DistanceGrid.getDistances(grid, 978384324);
		int[][] directions = grid.getDirections(1123216704);
		int[] queueX = grid.getQueueX(2000576485);
		int[] queueY = grid.getQueueY(-1060664300);
		int mask = grid.getQueueMask(2083835281);
		int currentX = startX;
		int currentY = startY;
		int centerX = width >> 1;
		int centerY = height >> 1;
		int originX = startX - centerX;
		int originY = startY - centerY;
		directions[centerX][centerY] = -1033136565;
		distances[centerX][centerY] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = currentX;
		queueY[tail++] = currentY;
		int[][] flags = collision.flags;
		while (head != tail) {
			currentX = queueX[head];
			currentY = queueY[head];
			head = 1 + head & mask;
			int localX = currentX - originX;
			int localY = currentY - originY;
			int flagX = currentX - collision.baseX * -1637373411;
			// The y conversion multiplies baseY by a constant that differs from the one
			// searchSize1 uses, so flagY can differ from that search's for the same tile.
			int flagY = currentY - 1071484357 * collision.baseY;
			if (scene.applyAction(1, currentX, currentY, collision, -1998635110)) {
				grid.setEnd(currentX, currentY, 2144103659);
				return true;
			}
			int nextDistance = 1 + distances[localX][localY];
			if (localX > 0 && directions[localX - 1][localY] == 0 && (flags[flagX - 1][flagY] & 0x4f9c95d3) == 0) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY;
				tail = tail + 1 & mask;
				directions[localX - 1][localY] = 2;
				distances[localX - 1][localY] = nextDistance;
			}
			if (localX < width - 1 && 0 == directions[localX + 1][localY] && (flags[flagX + 1][flagY] & 0xb59915d4) == 0) {
				queueX[tail] = currentX + 1;
				queueY[tail] = currentY;
				tail = tail + 1 & mask;
				directions[1 + localX][localY] = 8;
				distances[1 + localX][localY] = nextDistance;
			}
			if (localY > 0 && directions[localX][localY - 1] == 0 && 0 == (flags[flagX][flagY - 1] & 0x7c4c7aa7)) {
				queueX[tail] = currentX;
				queueY[tail] = currentY - 1;
				tail = tail + 1 & mask;
				directions[localX][localY - 1] = 1;
				distances[localX][localY - 1] = nextDistance;
			}
			if (localY < height - 1 && (directions[localX][1 + localY] == 0 && (flags[flagX][1 + flagY] & 0x86330a44) == 0)) {
				queueX[tail] = currentX;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX][localY + 1] = 4;
				distances[localX][localY + 1] = nextDistance;
			}
			// The south-west diagonal needs its corner plus both side tiles clear under this
			// method's own masks.
			if (localX > 0 && (localY > 0 && 0 == directions[localX - 1][localY - 1] && (flags[flagX - 1][flagY - 1] & 0x285ef428) == 0
					&& 0 == (flags[flagX - 1][flagY] & 0x4298f2f2) && (flags[flagX][flagY - 1] & 0x11938c6d) == 0)) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY - 1;
				tail = 1 + tail & mask;
				directions[localX - 1][localY - 1] = 3;
				distances[localX - 1][localY - 1] = nextDistance;
			}
			if (localX < width - 1 && localY > 0 && 0 == directions[1 + localX][localY - 1] && (flags[flagX + 1][flagY - 1] & 0x40240183) == 0
					&& (0 == (flags[flagX + 1][flagY] & 0xdbe9555a) && 0 == (flags[flagX][flagY - 1] & 0x40240102))) {
				queueX[tail] = 1 + currentX;
				queueY[tail] = currentY - 1;
				tail = tail + 1 & mask;
				directions[1 + localX][localY - 1] = 9;
				distances[1 + localX][localY - 1] = nextDistance;
			}
			if (localX > 0 && (localY < height - 1 && 0 == directions[localX - 1][localY + 1]) && (flags[flagX - 1][1 + flagY] & 0x40240138) == 0
					&& ((flags[flagX - 1][flagY] & 0x40240108) == 0 && 0 == (flags[flagX][1 + flagY] & 0xda824fdc))) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX - 1][localY + 1] = 6;
				distances[localX - 1][1 + localY] = nextDistance;
			}
			if (localX < width - 1 && localY < height - 1 && 0 == directions[localX + 1][1 + localY] && (flags[1 + flagX][flagY + 1] & 0x402401e0) == 0
					&& (flags[flagX + 1][flagY] & 0x585618bc) == 0 && 0 == (flags[flagX][flagY + 1] & 0x40240120)) {
				queueX[tail] = 1 + currentX;
				queueY[tail] = 1 + currentY;
				tail = 1 + tail & mask;
				directions[localX + 1][1 + localY] = 12;
				distances[1 + localX][localY + 1] = nextDistance;
			}
		}
		grid.setEnd(currentX, currentY, 2145755069);
		return false;
	}

	/**
	 * Size-2 flood fill over the same tiles as searchSize2, with its own masks, its own
	 * baseX/baseY multipliers and a different start marker; the grid is not reset here.
	 */
	final boolean exploreSize2(int startX, int startY, AbstractScene scene, CollisionMap collision, DistanceGrid grid) {
		int width = grid.getWidth(2107559787);
		int height = grid.getHeight(-2105819761);
		int[][] distances = DistanceGrid.getDistances(grid, 427121729);
		int[][] directions = grid.getDirections(128447837);
		int[] queueX = grid.getQueueX(2000576485);
		int[] queueY = grid.getQueueY(-2103256367);
		int mask = grid.getQueueMask(1835508623);
		int currentX = startX;
		int currentY = startY;
		int centerX = width >> 1;
		int centerY = height >> 1;
		int originX = startX - centerX;
		int originY = startY - centerY;
		directions[centerX][centerY] = -2047372674;
		distances[centerX][centerY] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = currentX;
		queueY[tail++] = currentY;
		int[][] flags = collision.flags;
		while (tail != head) {
			currentX = queueX[head];
			currentY = queueY[head];
			head = 1 + head & mask;
			int localX = currentX - originX;
			int localY = currentY - originY;
			int flagX = currentX - 2117012943 * collision.baseX;
			int flagY = currentY - 126496309 * collision.baseY;
			if (scene.applyAction(2, currentX, currentY, collision, -1324086976)) {
				grid.setEnd(currentX, currentY, 2143825101);
				return true;
			}
			int nextDistance = distances[localX][localY] + 1;
			// West tests both rows of column flagX - 1; the upper tile uses a mask of this
			// method's own.
			if (localX > 0 && (directions[localX - 1][localY] == 0 && 0 == (flags[flagX - 1][flagY] & 0x4024010e))
					&& (flags[flagX - 1][flagY + 1] & 0xb269ee2a) == 0) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY;
				tail = 1 + tail & mask;
				directions[localX - 1][localY] = 2;
				distances[localX - 1][localY] = nextDistance;
			}
			if (localX < width - 2 && directions[localX + 1][localY] == 0
					&& (0 == (flags[flagX + 2][flagY] & 0x40240183) && (flags[flagX + 2][1 + flagY] & 0x1e7dc16c) == 0)) {
				queueX[tail] = currentX + 1;
				queueY[tail] = currentY;
				tail = tail + 1 & mask;
				directions[localX + 1][localY] = 8;
				distances[1 + localX][localY] = nextDistance;
			}
			if (localY > 0 && directions[localX][localY - 1] == 0 && (flags[flagX][flagY - 1] & 0x4024010e) == 0
					&& 0 == (flags[flagX + 1][flagY - 1] & 0x40240183)) {
				queueX[tail] = currentX;
				queueY[tail] = currentY - 1;
				tail = tail + 1 & mask;
				directions[localX][localY - 1] = 1;
				distances[localX][localY - 1] = nextDistance;
			}
			if (localY < height - 2 && (0 == directions[localX][1 + localY]
					&& (0 == (flags[flagX][flagY + 2] & 0x40240138) && 0 == (flags[flagX + 1][2 + flagY] & 0x402401e0)))) {
				queueX[tail] = currentX;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX][localY + 1] = 4;
				distances[localX][localY + 1] = nextDistance;
			}
			// South-west tests the side tile (flagX - 1, flagY), the corner (flagX - 1, flagY - 1)
			// and (flagX, flagY - 1), each with a mask particular to this method.
			if (localX > 0 && (localY > 0 && 0 == directions[localX - 1][localY - 1]) && (flags[flagX - 1][flagY] & 0x101a4724) == 0
					&& (0 == (flags[flagX - 1][flagY - 1] & 0xea52ce16) && (flags[flagX][flagY - 1] & 0xded2d448) == 0)) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY - 1;
				tail = tail + 1 & mask;
				directions[localX - 1][localY - 1] = 3;
				distances[localX - 1][localY - 1] = nextDistance;
			}
			if (localX < width - 2 && localY > 0 && 0 == directions[1 + localX][localY - 1] && 0 == (flags[1 + flagX][flagY - 1] & 0x4024018f)
					&& (flags[flagX + 2][flagY - 1] & 0xa8f31001) == 0 && (flags[2 + flagX][flagY] & 0x402401e3) == 0) {
				queueX[tail] = 1 + currentX;
				queueY[tail] = currentY - 1;
				tail = 1 + tail & mask;
				directions[1 + localX][localY - 1] = 9;
				distances[localX + 1][localY - 1] = nextDistance;
			}
			if (localX > 0 && localY < height - 2 && directions[localX - 1][1 + localY] == 0 && (flags[flagX - 1][1 + flagY] & 0x35e99037) == 0
					&& ((flags[flagX - 1][flagY + 2] & 0x40240138) == 0 && 0 == (flags[flagX][2 + flagY] & 0x402401f8))) {
				queueX[tail] = currentX - 1;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX - 1][1 + localY] = 6;
				distances[localX - 1][localY + 1] = nextDistance;
			}
			if (localX < width - 2 && localY < height - 2 && 0 == directions[1 + localX][localY + 1] && 0 == (flags[1 + flagX][flagY + 2] & 0x402401f8)
					&& (flags[2 + flagX][flagY + 2] & 0x402401e0) == 0 && (flags[2 + flagX][flagY + 1] & 0x402401e3) == 0) {
				queueX[tail] = 1 + currentX;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[1 + localX][1 + localY] = 12;
				distances[localX + 1][1 + localY] = nextDistance;
			}
		}
		grid.setEnd(currentX, currentY, 2146258680);
		return false;
	}

	/**
	 * Static form that fills the given PathFinder's grid slot with a new one-slot array, using a
	 * multiplier pair of its own, so the grid size differs from the one initBuffers builds.
	 */
	public static void initBuffersFor(PathFinder pathFinder) {
		if (pathFinder == null) {
			pathFinder.initBuffersFresh();
			return;
		}
		pathFinder.distanceGrids = new DistanceGrid[1];
		BlockDimensions defaultBlockSize = BlockDimensions.defaultBlockSize;
		pathFinder.distanceGrids[0] = new DistanceGrid(98989201 * defaultBlockSize.width, defaultBlockSize.height * 1024962820);
	}

	/**
	 * Static entry that reads distanceGrids[0] from the given PathFinder and delegates to
	 * computePath. It adds no wrapping of its own, though computePath wraps its own
	 * RuntimeExceptions.
	 */
	public static int findPathStatic(PathFinder pathFinder, int startX, int startY, int size, AbstractScene scene, CollisionMap collision, boolean nearest, int[] pathX, int[] pathY) {
		return computePath(pathFinder, startX, startY, size, scene, collision, nearest, pathX, pathY, pathFinder.distanceGrids[0], (byte) -35);
	}

	/**
	 * Allocates the shared grid with the same multipliers as initBuffers and initBuffersFresh,
	 * without a catch block.
	 */
	public void initBuffersAlt() {
		this.distanceGrids = new DistanceGrid[1];
		BlockDimensions defaultBlockSize = BlockDimensions.defaultBlockSize;
		this.distanceGrids[0] = new DistanceGrid(160954365 * defaultBlockSize.width, defaultBlockSize.height * 942334173);
	}

	/**
	 * General-footprint flood fill in the same direction order and with the same tile pattern as
	 * searchSized, using plain loops instead of labels and some masks of its own. It does not
	 * reset the grid.
	 */
	final boolean traverseSized(int startX, int startY, int size, AbstractScene scene, CollisionMap collision, DistanceGrid grid) {
		int width = grid.getWidth(2087690045);
		int height = grid.getHeight(-981054495);
		int[][] distances = DistanceGrid.getDistances(grid, 1587652179);
		int[][] directions = grid.getDirections(1151636315);
		int[] queueX = grid.getQueueX(2000576485);
		int[] queueY = grid.getQueueY(-1172896276);
		int mask = grid.getQueueMask(2007597755);
		int currentX = startX;
		int currentY = startY;
		int centerX = width >> 1;
		int centerY = height >> 1;
		int originX = startX - centerX;
		int originY = startY - centerY;
		directions[centerX][centerY] = 99;
		distances[centerX][centerY] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = currentX;
		queueY[tail++] = currentY;
		int[][] flags = collision.flags;
		queueLoop: while (tail != head) {
			currentX = queueX[head];
			currentY = queueY[head];
			head = head + 1 & mask;
			int localX = currentX - originX;
			int localY = currentY - originY;
			int flagX = currentX - collision.baseX * -1637373411;
			int flagY = currentY - -1614778415 * collision.baseY;
			if (scene.applyAction(size, currentX, currentY, collision, -1632030322)) {
				grid.setEnd(currentX, currentY, 2142268353);
				return true;
			}
			int nextDistance = distances[localX][localY] + 1;
			// West tests the ends of column flagX - 1, then the rows between them; the loop queues
			// as soon as step reaches size - 1.
			if (localX > 0 && 0 == directions[localX - 1][localY] && (flags[flagX - 1][flagY] & 0x4024010e) == 0
					&& (flags[flagX - 1][size + flagY - 1] & 0x40240138) == 0) {
				int step = 1;
				while (true) {
					if (step >= size - 1) {
						queueX[tail] = currentX - 1;
						queueY[tail] = currentY;
						tail = 1 + tail & mask;
						directions[localX - 1][localY] = 2;
						distances[localX - 1][localY] = nextDistance;
						break;
					}
					if ((flags[flagX - 1][step + flagY] & 0x4024013e) != 0) {
						break;
					}
					step++;
				}
			}
			if (localX < width - size && directions[localX + 1][localY] == 0
					&& (0 == (flags[flagX + size][flagY] & 0x40240183) && 0 == (flags[size + flagX][flagY + size - 1] & 0x8b9ee8b6))) {
				int step = 1;
				while (true) {
					if (step >= size - 1) {
						queueX[tail] = currentX + 1;
						queueY[tail] = currentY;
						tail = tail + 1 & mask;
						directions[1 + localX][localY] = 8;
						distances[localX + 1][localY] = nextDistance;
						break;
					}
					if (0 != (flags[size + flagX][flagY + step] & 0x6269678b)) {
						break;
					}
					step++;
				}
			}
			if (localY > 0 && 0 == directions[localX][localY - 1] && 0 == (flags[flagX][flagY - 1] & 0x4024010e)
					&& 0 == (flags[flagX + size - 1][flagY - 1] & 0x41a21bb8)) {
				int step = 1;
				while (true) {
					if (step >= size - 1) {
						queueX[tail] = currentX;
						queueY[tail] = currentY - 1;
						tail = tail + 1 & mask;
						directions[localX][localY - 1] = 1;
						distances[localX][localY - 1] = nextDistance;
						break;
					}
					if (0 != (flags[step + flagX][flagY - 1] & 0x4024018f)) {
						break;
					}
					step++;
				}
			}
			if (localY < height - size && directions[localX][localY + 1] == 0 && 0 == (flags[flagX][flagY + size] & 0x40240138)
					&& 0 == (flags[flagX + size - 1][flagY + size] & 0x402401e0)) {
				int step = 1;
				while (true) {
					if (step >= size - 1) {
						queueX[tail] = currentX;
						queueY[tail] = currentY + 1;
						tail = tail + 1 & mask;
						directions[localX][localY + 1] = 4;
						distances[localX][1 + localY] = nextDistance;
						break;
					}
					if (0 != (flags[step + flagX][flagY + size] & 0x402401f8)) {
						break;
					}
					step++;
				}
			}
			// South-west checks the corner, then size - 1 pairs of edge tiles, queuing only if the
			// loop ends without a set bit.
			if (localX > 0 && localY > 0 && directions[localX - 1][localY - 1] == 0 && 0 == (flags[flagX - 1][flagY - 1] & 0x4024010e)) {
				int step = 1;
				while (true) {
					if (step >= size) {
						queueX[tail] = currentX - 1;
						queueY[tail] = currentY - 1;
						tail = 1 + tail & mask;
						directions[localX - 1][localY - 1] = 3;
						distances[localX - 1][localY - 1] = nextDistance;
						break;
					}
					if (0 != (flags[flagX - 1][flagY - 1 + step] & 0x2ddebe60) || 0 != (flags[flagX - 1 + step][flagY - 1] & 0xf96197e)) {
						break;
					}
					step++;
				}
			}
			if (localX < width - size && localY > 0 && 0 == directions[localX + 1][localY - 1] && (flags[size + flagX][flagY - 1] & 0x40240183) == 0) {
				int step = 1;
				while (true) {
					if (step >= size) {
						queueX[tail] = 1 + currentX;
						queueY[tail] = currentY - 1;
						tail = 1 + tail & mask;
						directions[1 + localX][localY - 1] = 9;
						distances[localX + 1][localY - 1] = nextDistance;
						break;
					}
					if ((flags[size + flagX][step + (flagY - 1)] & 0x402401e3) != 0 || 0 != (flags[flagX + step][flagY - 1] & 0x8faaab6c)) {
						break;
					}
					step++;
				}
			}
			if (localX > 0 && localY < height - size && directions[localX - 1][1 + localY] == 0 && (flags[flagX - 1][flagY + size] & 0xa180365e) == 0) {
				int step = 1;
				while (true) {
					if (step >= size) {
						queueX[tail] = currentX - 1;
						queueY[tail] = 1 + currentY;
						tail = 1 + tail & mask;
						directions[localX - 1][localY + 1] = 6;
						distances[localX - 1][1 + localY] = nextDistance;
						break;
					}
					if ((flags[flagX - 1][flagY + step] & 0x4024013e) != 0 || (flags[flagX - 1 + step][size + flagY] & 0x402401f8) != 0) {
						break;
					}
					step++;
				}
			}
			// North-east, the last direction, uses continue queueLoop to drop the step on any
			// blocked edge tile.
			if (localX < width - size && localY < height - size
					&& (0 == directions[localX + 1][1 + localY] && (flags[size + flagX][size + flagY] & 0x402401e0) == 0)) {
				for (int step = 1; step < size; step++) {
					if ((flags[step + flagX][flagY + size] & 0x4345a895) != 0 || 0 != (flags[size + flagX][step + flagY] & 0x402401e3)) {
						continue queueLoop;
					}
				}
				queueX[tail] = 1 + currentX;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX + 1][1 + localY] = 12;
				distances[localX + 1][localY + 1] = nextDistance;
			}
		}
		grid.setEnd(currentX, currentY, 2146906093);
		return false;
	}

	/**
	 * Another general-footprint flood fill with the searchSized tile pattern and its own masks,
	 * multipliers and start marker. It stores the end with setEnd and returns true when
	 * applyAction accepts a dequeued tile.
	 */
	final boolean scanSized(int startX, int startY, int size, AbstractScene scene, CollisionMap collision, DistanceGrid grid) {
		int width = grid.getWidth(2096554475);
		int height = grid.getHeight(737924354);
		int[][] distances = DistanceGrid.getDistances(grid, 297876035);
		int[][] directions = grid.getDirections(482011313);
		int[] queueX = grid.getQueueX(2000576485);
		int[] queueY = grid.getQueueY(-1540310472);
		int mask = grid.getQueueMask(1897027861);
		int currentX = startX;
		int currentY = startY;
		int centerX = width >> 1;
		int centerY = height >> 1;
		int originX = startX - centerX;
		int originY = startY - centerY;
		directions[centerX][centerY] = -887036445;
		distances[centerX][centerY] = 0;
		int tail = 0;
		int head = 0;
		queueX[tail] = currentX;
		queueY[tail++] = currentY;
		int[][] flags = collision.flags;
		queueLoop: while (tail != head) {
			currentX = queueX[head];
			currentY = queueY[head];
			head = head + 1 & mask;
			int localX = currentX - originX;
			int localY = currentY - originY;
			// Converts to flags coordinates with a baseX/baseY multiplier pair of its own.
			int flagX = currentX - collision.baseX * 606496013;
			int flagY = currentY - -1817310909 * collision.baseY;
			if (scene.applyAction(size, currentX, currentY, collision, -1380970600)) {
				grid.setEnd(currentX, currentY, 2147211364);
				return true;
			}
			int nextDistance = distances[localX][localY] + 1;
			if (localX > 0 && 0 == directions[localX - 1][localY] && (flags[flagX - 1][flagY] & 0x4024010e) == 0
					&& (flags[flagX - 1][size + flagY - 1] & 0x40240138) == 0) {
				int step = 1;
				while (true) {
					if (step >= size - 1) {
						queueX[tail] = currentX - 1;
						queueY[tail] = currentY;
						tail = 1 + tail & mask;
						directions[localX - 1][localY] = 2;
						distances[localX - 1][localY] = nextDistance;
						break;
					}
					if ((flags[flagX - 1][step + flagY] & 0xfc7f56fc) != 0) {
						break;
					}
					step++;
				}
			}
			if (localX < width - size && directions[localX + 1][localY] == 0 && 0 == (flags[flagX + size][flagY] & 0xc3b214fb)
					&& 0 == (flags[size + flagX][flagY + size - 1] & 0x402401e0)) {
				int step = 1;
				while (true) {
					if (step >= size - 1) {
						queueX[tail] = currentX + 1;
						queueY[tail] = currentY;
						tail = tail + 1 & mask;
						directions[1 + localX][localY] = 8;
						distances[localX + 1][localY] = nextDistance;
						break;
					}
					if (0 != (flags[size + flagX][flagY + step] & 0x402401e3)) {
						break;
					}
					step++;
				}
			}
			if (localY > 0 && 0 == directions[localX][localY - 1] && 0 == (flags[flagX][flagY - 1] & 0xc53f185f)
					&& 0 == (flags[flagX + size - 1][flagY - 1] & 0x40240183)) {
				int step = 1;
				while (true) {
					if (step >= size - 1) {
						queueX[tail] = currentX;
						queueY[tail] = currentY - 1;
						tail = tail + 1 & mask;
						directions[localX][localY - 1] = 1;
						distances[localX][localY - 1] = nextDistance;
						break;
					}
					if (0 != (flags[step + flagX][flagY - 1] & 0x4024018f)) {
						break;
					}
					step++;
				}
			}
			if (localY < height - size && directions[localX][localY + 1] == 0 && 0 == (flags[flagX][flagY + size] & 0xd01824ec)
					&& 0 == (flags[flagX + size - 1][flagY + size] & 0x402401e0)) {
				int step = 1;
				while (true) {
					if (step >= size - 1) {
						queueX[tail] = currentX;
						queueY[tail] = currentY + 1;
						tail = tail + 1 & mask;
						directions[localX][localY + 1] = 4;
						distances[localX][1 + localY] = nextDistance;
						break;
					}
					if (0 != (flags[step + flagX][flagY + size] & 0x402401f8)) {
						break;
					}
					step++;
				}
			}
			// South-west starts with the corner (flagX - 1, flagY - 1), then walks both swept
			// edges for size - 1 steps.
			if (localX > 0 && localY > 0 && directions[localX - 1][localY - 1] == 0 && 0 == (flags[flagX - 1][flagY - 1] & 0x56db164)) {
				int step = 1;
				while (true) {
					if (step >= size) {
						queueX[tail] = currentX - 1;
						queueY[tail] = currentY - 1;
						tail = 1 + tail & mask;
						directions[localX - 1][localY - 1] = 3;
						distances[localX - 1][localY - 1] = nextDistance;
						break;
					}
					if (0 != (flags[flagX - 1][flagY - 1 + step] & 0x50bba266) || 0 != (flags[flagX - 1 + step][flagY - 1] & 0xcd96ecc)) {
						break;
					}
					step++;
				}
			}
			if (localX < width - size && localY > 0 && 0 == directions[localX + 1][localY - 1] && (flags[size + flagX][flagY - 1] & 0x40240183) == 0) {
				int step = 1;
				while (true) {
					if (step >= size) {
						queueX[tail] = 1 + currentX;
						queueY[tail] = currentY - 1;
						tail = 1 + tail & mask;
						directions[1 + localX][localY - 1] = 9;
						distances[localX + 1][localY - 1] = nextDistance;
						break;
					}
					if ((flags[size + flagX][step + (flagY - 1)] & 0x402401e3) != 0 || 0 != (flags[flagX + step][flagY - 1] & 0x2da012e5)) {
						break;
					}
					step++;
				}
			}
			if (localX > 0 && localY < height - size && directions[localX - 1][1 + localY] == 0 && (flags[flagX - 1][flagY + size] & 0xec6d25ae) == 0) {
				int step = 1;
				while (true) {
					if (step >= size) {
						queueX[tail] = currentX - 1;
						queueY[tail] = 1 + currentY;
						tail = 1 + tail & mask;
						directions[localX - 1][localY + 1] = 6;
						distances[localX - 1][1 + localY] = nextDistance;
						break;
					}
					if ((flags[flagX - 1][flagY + step] & 0xb8c88bf8) != 0 || (flags[flagX - 1 + step][size + flagY] & 0x7a1da75b) != 0) {
						break;
					}
					step++;
				}
			}
			// North-east tests the corner (flagX + size, flagY + size) and both swept edges,
			// abandoning the step on the first set bit.
			if (localX < width - size && localY < height - size && 0 == directions[localX + 1][1 + localY]
					&& (flags[size + flagX][size + flagY] & 0x402401e0) == 0) {
				for (int step = 1; step < size; step++) {
					if ((flags[step + flagX][flagY + size] & 0x402401f8) != 0 || 0 != (flags[size + flagX][step + flagY] & 0x402401e3)) {
						continue queueLoop;
					}
				}
				queueX[tail] = 1 + currentX;
				queueY[tail] = currentY + 1;
				tail = tail + 1 & mask;
				directions[localX + 1][1 + localY] = 12;
				distances[localX + 1][localY + 1] = nextDistance;
			}
		}
		grid.setEnd(currentX, currentY, 2143155979);
		return false;
	}

	/**
	 * Runs computePath on distanceGrids[0] with this as the PathFinder; unlike findPath it adds no
	 * ErrorWrapper catch of its own, though computePath still wraps its failures.
	 */
	public int calculatePath(int startX, int startY, int size, AbstractScene scene, CollisionMap collision, boolean nearest, int[] pathX, int[] pathY) {
		return computePath(this, startX, startY, size, scene, collision, nearest, pathX, pathY, this.distanceGrids[0], (byte) -7);
	}

	/**
	 * Instance counterpart of computePath that passes this to the searches. Results follow the
	 * same rules: -1 for no route, 0 when already at the end, otherwise the number of waypoints
	 * written.
	 */
	int computePathInternal(int startX, int startY, int size, AbstractScene scene, CollisionMap collision, boolean nearest, int[] pathX, int[] pathY, DistanceGrid grid, byte guard) {
		try {
			grid.reset(32488257);
			int width = grid.getWidth(2093126016);
			int height = grid.getWidth(160487849);
			int[][] distances = DistanceGrid.getDistances(grid, 1659787689);
			int[][] directions = grid.getDirections(1716771985);
			int[] queueX = grid.getQueueX(2000576485);
			int[] queueY = grid.getQueueY(-1775960474);
			boolean reachable;
			if (1 == size) {
				if (guard == 1)
					throw new IllegalStateException();
				reachable = searchSize1(this, startX, startY, scene, collision, grid, 1680455243);
			} else if (2 == size) {
				if (guard == 1)
					throw new IllegalStateException();
				reachable = searchSize2(startX, startY, scene, collision, grid, (byte) -21);
			} else {
				reachable = searchSized(this, startX, startY, size, scene, collision, grid, 882644858);
			}
			// Origin as in the searches, so that fallback candidates and backtrace tiles map back
			// to grid cells.
			int originX = startX - (width >> 1);
			int originY = startY - (height >> 1);
			int tileX = DistanceGrid.getEndX(grid, (byte) 95);
			int tileY = grid.getEndY((byte) 89);
			if (!reachable) {
				if (guard == 1)
					throw new IllegalStateException();
				if (!nearest)
					return -1;
				if (guard == 1)
					throw new IllegalStateException();
				int bestDistance = Integer.MAX_VALUE;
				int bestCost = Integer.MAX_VALUE;
				int radius = 10;
				int targetX = -989381819 * scene.destX;
				int targetY = 995649721 * scene.destY;
				int targetWidth = scene.sizeX * 2141935807;
				int targetHeight = -935044599 * scene.sizeY;
				for (int x = targetX - radius; x <= radius + targetX; x++) {
					if (guard == 1)
						throw new IllegalStateException();
					for (int y = targetY - radius; y <= targetY + radius; y++) {
						if (guard == 1)
							throw new IllegalStateException();
						int localX = x - originX;
						int localY = y - originY;
						if (localX >= 0) {
							if (guard == 1)
								throw new IllegalStateException();
							if (localY >= 0 && localX < width) {
								if (guard == 1)
									throw new IllegalStateException();
								if (localY < height) {
									if (guard == 1)
										throw new IllegalStateException();
									// Only reached cells, with a recorded distance under 100, are
									// weighed as fallback ends.
									if (distances[localX][localY] < 100) {
										if (guard == 1)
											throw new IllegalStateException();
										int deltaX = 0;
										if (x < targetX) {
											if (guard == 1)
												throw new IllegalStateException();
											deltaX = targetX - x;
										} else if (x > targetWidth + targetX - 1) {
											if (guard == 1)
												throw new IllegalStateException();
											deltaX = x - (targetX + targetWidth - 1);
										}
										int deltaY = 0;
										if (y < targetY) {
											if (guard == 1)
												throw new IllegalStateException();
											deltaY = targetY - y;
										} else if (y > targetY + targetHeight - 1) {
											deltaY = y - (targetHeight + targetY - 1);
										}
										int distanceSq = deltaY * deltaY + deltaX * deltaX;
										// Nested form of the tie rule: a larger gap continues, an
										// equal gap continues unless its move count is smaller,
										// and otherwise the cell becomes the new best.
										if (distanceSq >= bestDistance) {
											if (guard == 1)
												throw new IllegalStateException();
											if (distanceSq != bestDistance)
												continue;
											if (guard == 1)
												throw new IllegalStateException();
											if (distances[localX][localY] >= bestCost)
												continue;
											if (guard == 1)
												throw new IllegalStateException();
										}
										bestDistance = distanceSq;
										bestCost = distances[localX][localY];
										tileX = x;
										tileY = y;
									}
								}
							}
						}
					}
				}
				if (Integer.MAX_VALUE == bestDistance) {
					if (guard == 1)
						throw new IllegalStateException();
					return -1;
				}
			}
			if (startX == tileX && startY == tileY) {
				if (guard == 1)
					throw new IllegalStateException();
				pathX[0] = tileX;
				pathY[0] = tileY;
				return 0;
			}
			int count = 0;
			queueX[count] = tileX;
			queueY[count++] = tileY;
			int lastDirection;
			// Backtrace seed: the end tile is already stored and its code becomes the first
			// lastDirection.
			int direction = lastDirection = directions[tileX - originX][tileY - originY];
			while (true) {
				if (startX == tileX) {
					if (guard == 1)
						throw new IllegalStateException();
					if (tileY == startY) {
						int written = 0;
						// Reverse copy from the stored turns, start side first, stopping when
						// pathX is full.
						while (count-- > 0) {
							if (guard == 1)
								throw new IllegalStateException();
							pathX[written] = queueX[count];
							pathY[written++] = queueY[count];
							if (written >= pathX.length) {
								break;
							}
						}
						return written;
					}
				}
				if (direction != lastDirection) {
					if (guard == 1)
						throw new IllegalStateException();
					lastDirection = direction;
					queueX[count] = tileX;
					queueY[count++] = tileY;
				}
				if (0 != (direction & 2)) {
					if (guard == 1)
						throw new IllegalStateException();
					tileX++;
				} else if (0 != (direction & 8)) {
					if (guard == 1)
						throw new IllegalStateException();
					tileX--;
				}
				if (0 != (direction & 1)) {
					if (guard == 1)
						throw new IllegalStateException();
					tileY++;
				} else if ((direction & 4) != 0) {
					if (guard == 1)
						throw new IllegalStateException();
					tileY--;
				}
				direction = directions[tileX - originX][tileY - originY];
			}
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "kb.ae(" + ')');
		}
	}

	/**
	 * Instance form of searchSized with the same tile tests, masks, labels and direction order. It
	 * queues cells only when their direction entry is 0, so the grid must be reset beforehand.
	 */
	final boolean searchReachableSized(int startX, int startY, int size, AbstractScene scene, CollisionMap collision, DistanceGrid grid, int guard) {
		try {
			int width = grid.getWidth(2145197253);
			int height = grid.getHeight(1109105351);
			int[][] distances = DistanceGrid.getDistances(grid, 1764480321);
			int[][] directions = grid.getDirections(829852473);
			int[] queueX = grid.getQueueX(2000576485);
			int[] queueY = grid.getQueueY(-1347353360);
			int mask = grid.getQueueMask(2100218281);
			int currentX = startX;
			int currentY = startY;
			int centerX = width >> 1;
			int centerY = height >> 1;
			int originX = startX - centerX;
			int originY = startY - centerY;
			directions[centerX][centerY] = 99;
			distances[centerX][centerY] = 0;
			int tail = 0;
			int head = 0;
			queueX[tail] = currentX;
			queueY[tail++] = currentY;
			int[][] flags = collision.flags;
			queueLoop: while (tail != head) {
				if (guard != 882644858)
					throw new IllegalStateException();
				currentX = queueX[head];
				currentY = queueY[head];
				head = head + 1 & mask;
				int localX = currentX - originX;
				int localY = currentY - originY;
				int flagX = currentX - collision.baseX * -1637373411;
				int flagY = currentY - 1681858133 * collision.baseY;
				// The goal test on the dequeued tile passes the full footprint size through to
				// applyAction.
				if (scene.applyAction(size, currentX, currentY, collision, -1732840565)) {
					if (guard != 882644858)
						throw new IllegalStateException();
					grid.setEnd(currentX, currentY, 2147060147);
					return true;
				}
				int nextDistance = distances[localX][localY] + 1;
				if (localX > 0) {
					if (guard != 882644858)
						throw new IllegalStateException();
					if (0 == directions[localX - 1][localY]) {
						if ((flags[flagX - 1][flagY] & 0x4024010e) != 0) {
							if (guard != 882644858)
								throw new IllegalStateException();
						} else if ((flags[flagX - 1][size + flagY - 1] & 0x40240138) == 0) {
							int step = 1;
							while (true) {
								if (step >= size - 1) {
									queueX[tail] = currentX - 1;
									queueY[tail] = currentY;
									tail = 1 + tail & mask;
									directions[localX - 1][localY] = 2;
									distances[localX - 1][localY] = nextDistance;
									break;
								}
								if (guard != 882644858)
									throw new IllegalStateException();
								if ((flags[flagX - 1][step + flagY] & 0x4024013e) != 0) {
									if (guard != 882644858)
										throw new IllegalStateException();
									break;
								}
								step++;
							}
						} else if (guard != 882644858)
							throw new IllegalStateException();
					}
				}
				// East: column flagX + size at its end rows first, then the middle rows; a blocked
				// tile leaves stepRight only.
				stepRight: {
					if (localX < width - size) {
						if (guard != 882644858)
							throw new IllegalStateException();
						if (directions[localX + 1][localY] != 0) {
							if (guard != 882644858)
								throw new IllegalStateException();
						} else if (0 != (flags[flagX + size][flagY] & 0x40240183)) {
							if (guard != 882644858)
								throw new IllegalStateException();
						} else if (0 == (flags[size + flagX][flagY + size - 1] & 0x402401e0)) {
							for (int step = 1; step < size - 1; step++) {
								if (guard != 882644858)
									throw new IllegalStateException();
								if (0 != (flags[size + flagX][flagY + step] & 0x402401e3)) {
									break stepRight;
								}
							}
							queueX[tail] = currentX + 1;
							queueY[tail] = currentY;
							tail = tail + 1 & mask;
							directions[1 + localX][localY] = 8;
							distances[localX + 1][localY] = nextDistance;
						} else if (guard != 882644858)
							throw new IllegalStateException();
					}
				}
				stepDown: {
					if (localY > 0) {
						if (guard != 882644858)
							throw new IllegalStateException();
						if (0 != directions[localX][localY - 1]) {
							if (guard != 882644858)
								throw new IllegalStateException();
						} else if (0 != (flags[flagX][flagY - 1] & 0x4024010e)) {
							if (guard != 882644858)
								throw new IllegalStateException();
						} else if (0 == (flags[flagX + size - 1][flagY - 1] & 0x40240183)) {
							for (int step = 1; step < size - 1; step++) {
								if (guard != 882644858)
									throw new IllegalStateException();
								if (0 != (flags[step + flagX][flagY - 1] & 0x4024018f)) {
									if (guard != 882644858)
										throw new IllegalStateException();
									break stepDown;
								}
							}
							queueX[tail] = currentX;
							queueY[tail] = currentY - 1;
							tail = tail + 1 & mask;
							directions[localX][localY - 1] = 1;
							distances[localX][localY - 1] = nextDistance;
						} else if (guard != 882644858)
							throw new IllegalStateException();
					}
				}
				if (localY < height - size) {
					if (guard != 882644858)
						throw new IllegalStateException();
					if (directions[localX][localY + 1] != 0) {
						if (guard != 882644858)
							throw new IllegalStateException();
					} else if (0 != (flags[flagX][flagY + size] & 0x40240138)) {
						if (guard != 882644858)
							throw new IllegalStateException();
					} else if (0 == (flags[flagX + size - 1][flagY + size] & 0x402401e0)) {
						int step = 1;
						while (true) {
							if (step >= size - 1) {
								queueX[tail] = currentX;
								queueY[tail] = currentY + 1;
								tail = tail + 1 & mask;
								directions[localX][localY + 1] = 4;
								distances[localX][1 + localY] = nextDistance;
								break;
							}
							if (guard != 882644858)
								throw new IllegalStateException();
							if (0 != (flags[step + flagX][flagY + size] & 0x402401f8)) {
								if (guard != 882644858)
									throw new IllegalStateException();
								break;
							}
							step++;
						}
					} else if (guard != 882644858)
						throw new IllegalStateException();
				}
				// South-west: the corner, then the left column and bottom row for size - 1 steps,
				// leaving the block on the first blocked tile.
				stepDownLeft: {
					if (localX > 0 && localY > 0) {
						if (guard != 882644858)
							throw new IllegalStateException();
						if (directions[localX - 1][localY - 1] != 0) {
							if (guard != 882644858)
								throw new IllegalStateException();
						} else if (0 == (flags[flagX - 1][flagY - 1] & 0x4024010e)) {
							for (int step = 1; step < size; step++) {
								if (0 != (flags[flagX - 1][flagY - 1 + step] & 0x4024013e)) {
									if (guard != 882644858)
										throw new IllegalStateException();
									break stepDownLeft;
								}
								if (0 != (flags[flagX - 1 + step][flagY - 1] & 0x4024018f)) {
									break stepDownLeft;
								}
							}
							queueX[tail] = currentX - 1;
							queueY[tail] = currentY - 1;
							tail = 1 + tail & mask;
							directions[localX - 1][localY - 1] = 3;
							distances[localX - 1][localY - 1] = nextDistance;
						} else if (guard != 882644858)
							throw new IllegalStateException();
					}
				}
				stepDownRight: {
					if (localX < width - size) {
						if (guard != 882644858)
							throw new IllegalStateException();
						if (localY > 0) {
							if (guard != 882644858)
								throw new IllegalStateException();
							if (0 != directions[localX + 1][localY - 1]) {
								if (guard != 882644858)
									throw new IllegalStateException();
							} else if ((flags[size + flagX][flagY - 1] & 0x40240183) == 0) {
								for (int step = 1; step < size; step++) {
									if (guard != 882644858)
										throw new IllegalStateException();
									if ((flags[size + flagX][step + (flagY - 1)] & 0x402401e3) != 0) {
										break stepDownRight;
									}
									if (0 != (flags[flagX + step][flagY - 1] & 0x4024018f)) {
										if (guard != 882644858)
											throw new IllegalStateException();
										break stepDownRight;
									}
								}
								queueX[tail] = 1 + currentX;
								queueY[tail] = currentY - 1;
								tail = 1 + tail & mask;
								directions[1 + localX][localY - 1] = 9;
								distances[localX + 1][localY - 1] = nextDistance;
							} else if (guard != 882644858)
								throw new IllegalStateException();
						}
					}
				}
				stepUpLeft: {
					if (localX > 0) {
						if (guard != 882644858)
							throw new IllegalStateException();
						if (localY < height - size) {
							if (guard != 882644858)
								throw new IllegalStateException();
							if (directions[localX - 1][1 + localY] == 0) {
								if ((flags[flagX - 1][flagY + size] & 0x40240138) == 0) {
									for (int step = 1; step < size; step++) {
										if (guard != 882644858)
											throw new IllegalStateException();
										if ((flags[flagX - 1][flagY + step] & 0x4024013e) != 0) {
											if (guard != 882644858)
												throw new IllegalStateException();
											break stepUpLeft;
										}
										if ((flags[flagX - 1 + step][size + flagY] & 0x402401f8) != 0) {
											if (guard != 882644858)
												throw new IllegalStateException();
											break stepUpLeft;
										}
									}
									queueX[tail] = currentX - 1;
									queueY[tail] = 1 + currentY;
									tail = 1 + tail & mask;
									directions[localX - 1][localY + 1] = 6;
									distances[localX - 1][1 + localY] = nextDistance;
								} else if (guard != 882644858)
									throw new IllegalStateException();
							}
						}
					}
				}
				// North-east, the final direction, uses continue and continue queueLoop because no
				// other neighbour test follows it.
				if (localX < width - size) {
					if (guard != 882644858)
						throw new IllegalStateException();
					if (localY < height - size) {
						if (guard != 882644858)
							throw new IllegalStateException();
						if (0 != directions[localX + 1][1 + localY]) {
							if (guard != 882644858)
								throw new IllegalStateException();
							continue;
						}
						if ((flags[size + flagX][size + flagY] & 0x402401e0) != 0) {
							if (guard != 882644858)
								throw new IllegalStateException();
							continue;
						}
						for (int step = 1; step < size; step++) {
							if (guard != 882644858)
								throw new IllegalStateException();
							if ((flags[step + flagX][flagY + size] & 0x402401f8) != 0) {
								if (guard != 882644858)
									throw new IllegalStateException();
								continue queueLoop;
							}
							if (0 != (flags[size + flagX][step + flagY] & 0x402401e3)) {
								if (guard != 882644858)
									throw new IllegalStateException();
								continue queueLoop;
							}
						}
						queueX[tail] = 1 + currentX;
						queueY[tail] = currentY + 1;
						tail = tail + 1 & mask;
						directions[localX + 1][1 + localY] = 12;
						distances[localX + 1][localY + 1] = nextDistance;
					}
				}
			}
			grid.setEnd(currentX, currentY, 2145790893);
			return false;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "kb.aq(" + ')');
		}
	}

	/**
	 * Instance form of searchSize1 with the same tile tests and masks in the same order. It marks
	 * the start cell and queues unvisited neighbours, and the caller must have reset the grid.
	 */
	final boolean reach(int startX, int startY, AbstractScene scene, CollisionMap collision, DistanceGrid grid, int guard) {
		try {
			int width = grid.getWidth(2140987882);
			int height = grid.getHeight(-587334296);
			int[][] distances = DistanceGrid.getDistances(grid, 1990686719);
			int[][] directions = grid.getDirections(1771451140);
			int[] queueX = grid.getQueueX(2000576485);
			int[] queueY = grid.getQueueY(-1522456528);
			int mask = grid.getQueueMask(1192821148);
			int currentX = startX;
			int currentY = startY;
			int centerX = width >> 1;
			int centerY = height >> 1;
			int originX = startX - centerX;
			int originY = startY - centerY;
			directions[centerX][centerY] = 99;
			distances[centerX][centerY] = 0;
			int tail = 0;
			int head = 0;
			queueX[tail] = currentX;
			queueY[tail++] = currentY;
			int[][] flags = collision.flags;
			while (head != tail) {
				if (guard <= 198212522)
					throw new IllegalStateException();
				currentX = queueX[head];
				currentY = queueY[head];
				head = 1 + head & mask;
				int localX = currentX - originX;
				int localY = currentY - originY;
				int flagX = currentX - collision.baseX * -1637373411;
				int flagY = currentY - 1681858133 * collision.baseY;
				// A size of 1 is passed to applyAction, matching the single-tile footprint this
				// search models.
				if (scene.applyAction(1, currentX, currentY, collision, -1264400829)) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					grid.setEnd(currentX, currentY, 2145354872);
					return true;
				}
				int nextDistance = 1 + distances[localX][localY];
				if (localX > 0) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (directions[localX - 1][localY] == 0 && (flags[flagX - 1][flagY] & 0x40240108) == 0) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						queueX[tail] = currentX - 1;
						queueY[tail] = currentY;
						tail = tail + 1 & mask;
						directions[localX - 1][localY] = 2;
						distances[localX - 1][localY] = nextDistance;
					}
				}
				if (localX < width - 1 && 0 == directions[localX + 1][localY]) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if ((flags[flagX + 1][flagY] & 0x40240180) == 0) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						queueX[tail] = currentX + 1;
						queueY[tail] = currentY;
						tail = tail + 1 & mask;
						directions[1 + localX][localY] = 8;
						distances[1 + localX][localY] = nextDistance;
					}
				}
				if (localY > 0) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (directions[localX][localY - 1] == 0) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						if (0 == (flags[flagX][flagY - 1] & 0x40240102)) {
							if (guard <= 198212522)
								throw new IllegalStateException();
							queueX[tail] = currentX;
							queueY[tail] = currentY - 1;
							tail = tail + 1 & mask;
							directions[localX][localY - 1] = 1;
							distances[localX][localY - 1] = nextDistance;
						}
					}
				}
				if (localY < height - 1) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (directions[localX][1 + localY] == 0) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						if ((flags[flagX][1 + flagY] & 0x40240120) == 0) {
							if (guard <= 198212522)
								throw new IllegalStateException();
							queueX[tail] = currentX;
							queueY[tail] = currentY + 1;
							tail = tail + 1 & mask;
							directions[localX][localY + 1] = 4;
							distances[localX][localY + 1] = nextDistance;
						}
					}
				}
				// South-west needs the corner and both side tiles clear; side tiles use the west
				// and south masks.
				if (localX > 0) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (localY > 0) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						if (0 == directions[localX - 1][localY - 1]) {
							if (guard <= 198212522)
								throw new IllegalStateException();
							if ((flags[flagX - 1][flagY - 1] & 0x4024010e) == 0) {
								if (guard <= 198212522)
									throw new IllegalStateException();
								if (0 == (flags[flagX - 1][flagY] & 0x40240108)) {
									if (guard <= 198212522)
										throw new IllegalStateException();
									if ((flags[flagX][flagY - 1] & 0x40240102) == 0) {
										queueX[tail] = currentX - 1;
										queueY[tail] = currentY - 1;
										tail = 1 + tail & mask;
										directions[localX - 1][localY - 1] = 3;
										distances[localX - 1][localY - 1] = nextDistance;
									}
								}
							}
						}
					}
				}
				if (localX < width - 1) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (localY > 0 && 0 == directions[1 + localX][localY - 1]) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						if ((flags[flagX + 1][flagY - 1] & 0x40240183) == 0) {
							if (guard <= 198212522)
								throw new IllegalStateException();
							if (0 == (flags[flagX + 1][flagY] & 0x40240180) && 0 == (flags[flagX][flagY - 1] & 0x40240102)) {
								queueX[tail] = 1 + currentX;
								queueY[tail] = currentY - 1;
								tail = tail + 1 & mask;
								directions[1 + localX][localY - 1] = 9;
								distances[1 + localX][localY - 1] = nextDistance;
							}
						}
					}
				}
				if (localX > 0) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (localY < height - 1) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						if (0 == directions[localX - 1][localY + 1]) {
							if (guard <= 198212522)
								throw new IllegalStateException();
							if ((flags[flagX - 1][1 + flagY] & 0x40240138) == 0) {
								if (guard <= 198212522)
									throw new IllegalStateException();
								if ((flags[flagX - 1][flagY] & 0x40240108) == 0) {
									if (guard <= 198212522)
										throw new IllegalStateException();
									if (0 == (flags[flagX][1 + flagY] & 0x40240120)) {
										if (guard <= 198212522)
											throw new IllegalStateException();
										queueX[tail] = currentX - 1;
										queueY[tail] = currentY + 1;
										tail = tail + 1 & mask;
										directions[localX - 1][localY + 1] = 6;
										distances[localX - 1][1 + localY] = nextDistance;
									}
								}
							}
						}
					}
				}
				// North-east needs (flagX + 1, flagY + 1) and both side tiles clear; it is the
				// last neighbour queued for this tile.
				if (localX < width - 1 && localY < height - 1) {
					if (guard <= 198212522)
						throw new IllegalStateException();
					if (0 == directions[localX + 1][1 + localY]) {
						if (guard <= 198212522)
							throw new IllegalStateException();
						if ((flags[1 + flagX][flagY + 1] & 0x402401e0) == 0) {
							if (guard <= 198212522)
								throw new IllegalStateException();
							if ((flags[flagX + 1][flagY] & 0x40240180) == 0 && 0 == (flags[flagX][flagY + 1] & 0x40240120)) {
								if (guard <= 198212522)
									throw new IllegalStateException();
								queueX[tail] = 1 + currentX;
								queueY[tail] = 1 + currentY;
								tail = 1 + tail & mask;
								directions[localX + 1][1 + localY] = 12;
								distances[1 + localX][localY + 1] = nextDistance;
							}
						}
					}
				}
			}
			// No goal found: the last dequeued tile is stored as the end and false returned.
			grid.setEnd(currentX, currentY, 2146917460);
			return false;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception, "kb.af(" + ')');
		}
	}

}
