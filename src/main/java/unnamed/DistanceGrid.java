/*
 * Holds a cost grid and a distance grid of the same shape, two queue arrays sized from the cell
 * count with a mask, and a cursor position kept in scaled fields. Every reset writes 0 to each
 * cost and 99999999 to each distance, so an unreached cell reads as far away. Many accessors
 * return the same live arrays or sizes under different names: costs.length is the first dimension
 * and costs[0].length the second, whatever the method is called. The static awaitFlush works on
 * ResourceQueue, not on a grid.
 */
package unnamed;

public class DistanceGrid {

    final int[][] costs;
    final int[][] distances;
    final int[] nodes;
    final int[] priorities;
    final int mask;
    int cursorX;
    int cursorY;


    /**
     * Returns the second dimension, while getHeight() with no argument returns the first; a grid
     * with zero rows makes costs[0] throw, and that error is wrapped.
     */
    int getHeight(int guard) {
        try {
            return costs[0].length;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.aq(" + ')');
        }
    }

    void reset(int guard) {
        try {
            for (int row = 0; row < costs.length; ++row) {
                for (int col = 0; col < costs[row].length; ++col) {
                    // A guard of 625311657 throws at the first cell, before anything is cleared; a
                    // grid with no cells never reaches this check.
                    if (guard == 625311657) {
                        throw new IllegalStateException();
                    }

                    costs[row][col] = 0;
                    // The same cost and distance pair is written by clearAll, clearAllCells,
                    // resetCells and resetGrid.
                    distances[row][col] = 99999999;
                }
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.ao(" + ')');
        }
    }

    void setEnd(int x, int y, int guard) {
        try {
            // Uses the same scaled cursor fields as setPos and setPosition, so getX,
            // getCursorIndex and getEndX read x back, and getY and getEndY read y.
            cursorX = x * 941288939;
            cursorY = y * 1968041165;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.an(" + ')');
        }
    }

    int getEndY(byte guard) {
        try {
            return cursorY * -1083973627;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.af(" + ')');
        }
    }

    int getWidth(int guard) {
        try {
            return costs.length;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.as(" + ')');
        }
    }

    public static int[][] getDistances(DistanceGrid grid, int guard) {
        if (grid == null) {
            grid.getDistanceGrid(guard);
        }

        try {
            // Returns the live distance array, not a copy, so writes by the caller change the
            // grid.
            return grid.distances;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.am(" + ')');
        }
    }

    int countColumns() {
        return costs[0].length;
    }

    int[][] getDirections(int guard) {
        try {
            return costs;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.av(" + ')');
        }
    }

    int[] getQueueX(int guard) {
        try {
            return nodes;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.aa(" + ')');
        }
    }

    int[] getQueueY(int guard) {
        try {
            return priorities;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.ap(" + ')');
        }
    }

    int getQueueMask(int guard) {
        try {
            return mask * 1197246965;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.ax(" + ')');
        }
    }

    public static void resetGrid(DistanceGrid grid) {
        if (grid == null) {
            grid.getCostGridAlt();
        }

        for (int row = 0; row < grid.costs.length; ++row) {
            for (int col = 0; col < grid.costs[row].length; ++col) {
                grid.costs[row][col] = 0;
                grid.distances[row][col] = 99999999;
            }
        }

    }

    int[] getNodeArray() {
        return nodes;
    }

    void clearAll() {
        for (int row = 0; row < costs.length; ++row) {
            for (int col = 0; col < costs[row].length; ++col) {
                costs[row][col] = 0;
                distances[row][col] = 99999999;
            }
        }

    }

    int countRows() {
        return costs.length;
    }

    int getMaskValue() {
        return mask * 1197246965;
    }

    void setPos(int x, int y) {
        cursorX = 941288939 * x;
        cursorY = 1968041165 * y;
    }

    int getX() {
        return cursorX * 108450499;
    }

    int getY() {
        return cursorY * -1083973627;
    }

    int rowsLength() {
        return costs.length;
    }

    void clearAllCells() {
        for (int row = 0; row < costs.length; ++row) {
            for (int col = 0; col < costs[row].length; ++col) {
                costs[row][col] = 0;
                distances[row][col] = 99999999;
            }
        }

    }

    int getHeight() {
        return costs.length;
    }

    int getRowLength() {
        return costs.length;
    }

    public static int getEndX(DistanceGrid grid, byte guard) {
        if (grid == null) {
            // For a non-null grid this returns the same value as getX and getCursorIndex.
            return grid.getCursorIndex(guard);
        }

        try {
            return grid.cursorX * 108450499;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.ae(" + ')');
        }
    }

    int[] getPriorityArray() {
        return priorities;
    }

    int getColumnLength() {
        return costs[0].length;
    }

    int getWidthValue() {
        return costs[0].length;
    }

    int[][] getCostGrid() {
        return costs;
    }

    int[][] getCostGridAlt() {
        return costs;
    }

    void resetCells() {
        for (int row = 0; row < costs.length; ++row) {
            for (int col = 0; col < costs[row].length; ++col) {
                costs[row][col] = 0;
                distances[row][col] = 99999999;
            }
        }

    }

    int[] getNodeView() {
        return nodes;
    }

    DistanceGrid(int rows, int columns) {
        costs = new int[rows][columns];
        distances = new int[rows][columns];
        // The queue size comes from a quarter of the cell count: a 100 x 100 grid passes 2500 to
        // DetailLevel.nextPowerOfTwo, and both queue arrays share the result.
        int capacity = DetailLevel.nextPowerOfTwo(rows * columns / 4, 1523839847);
        nodes = new int[capacity];
        priorities = new int[capacity];
        // The stored mask is derived from capacity - 1 and is read back through getQueueMask.
        mask = -1585243555 * (capacity - 1);
    }

    int[] getPriorityView() {
        return priorities;
    }

    int getColumnTotal() {
        return costs[0].length;
    }

    void setPosition(int x, int y) {
        cursorX = x * 941288939;
        cursorY = y * 1968041165;
    }

    int[] getPriorityCopy() {
        // Despite the name, returns the live priorities array, the same object as
        // getPriorityArray, getPriorityView and getQueueY.
        return priorities;
    }

    int[] getNodeCopy() {
        return nodes;
    }

    int getMaskCopy() {
        return mask * 1197246965;
    }

    // Waits for pending work to finish, then empties both queues.
    public static void awaitFlush(int guard) {
        try {
            synchronized (ResourceQueue.monitor) {
                // Waits at most once: if activeCount reads nonzero it is overwritten and the
                // thread waits on the monitor until notified; an interrupt just ends the wait, and
                // the count is not rechecked.
                if (-1737400237 * ResourceQueue.activeCount != 0) {
                    if (guard <= -866130639) {
                        throw new IllegalStateException();
                    }

                    ResourceQueue.activeCount = 669246427;

                    try {
                        ResourceQueue.monitor.wait();
                    } catch (InterruptedException e) {
                        ;
                    }
                }
            }

            // The monitor lock is released before this lock is taken, so the two are never held
            // together here; both queues are unlinked while ResourceQueue.queue is locked.
            synchronized (ResourceQueue.queue) {
                TileRange.unlinkAll(ResourceQueue.queue);
                TileRange.unlinkAll(ResourceQueue.secondaryQueue);
            }

        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.ae(" + ')');
        }
    }

    int getCursorIndex(byte guard) {
        try {
            // Same cursor x as getX and getEndX.
            return cursorX * 108450499;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.ae(" + ')');
        }
    }

    int[][] getDistanceGrid(int guard) {
        try {
            return distances;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "kf.am(" + ')');
        }
    }
}
