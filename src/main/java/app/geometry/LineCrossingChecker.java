/*
 * Counts how often pixel values change along a straight line through a BitMatrix and packages the
 * count with the line's endpoints in a CrossingResult, which CrossingCountComparator orders by
 * count. countTransitions steps a Bresenham line over integer-truncated coordinates and reads the
 * shared grid at each step. incrementCount tallies points in a map, and isInsideGrid tests a point
 * against the grid's size. The constructor also builds a WhiteRectangleDetector over the same grid
 * and propagates its NotFoundException.
 */
package app.geometry;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.detector.WhiteRectangleDetector;

public final class LineCrossingChecker {

    public final BitMatrix grid;
    public final WhiteRectangleDetector tracer;

    public LineCrossingChecker(BitMatrix grid) throws NotFoundException {
        this.grid = grid;
        this.tracer = new WhiteRectangleDetector(grid);
    }

    // Walks the line between both points and counts how often the grid value changes on the way.
    public final CrossingResult countTransitions(ResultPoint pointA, ResultPoint pointB) {
        int x1 = (int) pointA.getX();
        int y1 = (int) pointA.getY();
        int x2 = (int) pointB.getX();
        int y2 = (int) pointB.getY();

        // Lines steeper than 45 degrees are walked along y, so each step moves the major axis by
        // exactly one pixel.
        boolean swapAxes = Math.abs(y2 - y1) > Math.abs(x2 - x1);
        // Steep lines are walked along y: swap the x and y coordinates of both points
        x1 = swapAxes ? y1 ^ x1 ^ (y1 = x1) : x1;
        x2 = swapAxes ? y2 ^ x2 ^ (y2 = x2) : x2;

        int deltaX = Math.abs(x2 - x1);
        int deltaY = Math.abs(y2 - y1);
        // Starting err at minus half of deltaX centres the y steps. From (0,0) to (4,2) err goes
        // 0, 2, 0, 2, so y steps at x=1 and x=3, and the samples are (0,0), (1,0), (2,1), (3,1).
        int err = -deltaX / 2;
        int ystep = y1 < y2 ? 1 : -1;
        int xstep = x1 < x2 ? 1 : -1;

        int transitions = 0;

        // The start pixel is read once as the baseline. The loop reads it again at the first step,
        // which adds no transition, and stops before sampling the end pixel.
        boolean previous = grid.get(swapAxes ? y1 : x1, swapAxes ? x1 : y1);
        for (; x1 != x2; x1 += xstep) {
            // When the axes are swapped, x1 holds the original y, so the arguments are swapped
            // back to read the true column and row.
            boolean current = grid.get(swapAxes ? y1 : x1, swapAxes ? x1 : y1);

            if (current != previous) {
                previous = current;
                transitions++;
            }
            err += deltaY;
            if (err > 0) {
                // If y has already reached y2 when another y step is due, the walk ends early
                // instead of overshooting the target row.
                if (y1 == y2) {
                    break;
                }
                err -= deltaX;
                y1 += ystep;
            }
        }

        return new CrossingResult(pointA, pointB, transitions);
    }

    /**
     * A key not yet present counts as zero, so the first call for a point stores 1.
     */
    public static void incrementCount(HashMap counts, ResultPoint location) {
        Integer count = (Integer) counts.get(location);
        counts.put(location, count == null ? 1 : count + 1);
    }


    /**
     * Coordinates are compared as floats before any truncation; x may be 0, but y must be strictly
     * above 0.
     */
    public final boolean isInsideGrid(ResultPoint location) {
        return location.getX() >= 0 && location.getX() < grid.getWidth() &&
                location.getY() > 0 && location.getY() < grid.getHeight();
    }


    public static final class CrossingResult {
        public final ResultPoint start;
        public final ResultPoint end;
        public final int transitions;

        public CrossingResult(ResultPoint start, ResultPoint end, int transitions) {
            this.start = start;
            this.end = end;
            this.transitions = transitions;
        }

        @Override
        public String toString() {
            return start + "/" + end + "/" + transitions;
        }
    }


    public static final class CrossingCountComparator implements Comparator, Serializable {
        @Override
        public int compare(Object thiz, Object another) {
            // Subtraction gives ascending order by transition count; counts from countTransitions
            // are non-negative, so the difference cannot overflow.
            return ((CrossingResult) thiz).transitions - ((CrossingResult) another).transitions;
        }
    }
}
