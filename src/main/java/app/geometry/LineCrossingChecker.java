package app.geometry;

import e4.h_2;
import e4.o;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;

import t4.b_2;
import u4.a_2;

public final class LineCrossingChecker {

    public final b_2 grid;
    public final a_2 tracer;

    public LineCrossingChecker(b_2 grid) throws h_2 {
        this.grid = grid;
        this.tracer = new a_2(grid);
    }

    // Walks the line between both points and counts how often the grid value changes on the way.
    public final CrossingResult countTransitions(o pointA, o pointB) {
        // The int cast truncates fractional coordinates toward zero.
        int x1 = (int) pointA.a;
        int y1 = (int) pointA.b;
        int x2 = (int) pointB.a;
        int y2 = (int) pointB.b;

        boolean swapAxes = Math.abs(y2 - y1) > Math.abs(x2 - x1);
        // Steep lines are walked along y: swap the x and y coordinates of both points
        x1 = swapAxes ? y1 ^ x1 ^ (y1 = x1) : x1;
        x2 = swapAxes ? y2 ^ x2 ^ (y2 = x2) : x2;

        int deltaX = Math.abs(x2 - x1);
        int deltaY = Math.abs(y2 - y1);
        // Bresenham error term. It starts at minus half of deltaX so y steps near the midpoint.
        // With deltaX=4 and deltaY=1, err goes -1, 0, 1, and y steps on the third move.
        int err = -deltaX / 2;
        int ystep = y1 < y2 ? 1 : -1;
        int xstep = x1 < x2 ? 1 : -1;

        int transitions = 0;

        // The grid is always read in the original orientation, so the coordinates are swapped back
        // when swapAxes is set.
        boolean previous = grid.b(swapAxes ? y1 : x1, swapAxes ? x1 : y1);
        // The end point itself is never sampled. Identical start and end points give 0
        // transitions.
        for (; x1 != x2; x1 += xstep) {
            boolean current = grid.b(swapAxes ? y1 : x1, swapAxes ? x1 : y1);

            if (current != previous) {
                previous = current;
                transitions++;
            }
            err += deltaY;
            if (err > 0) {
                // The walk ends once y has reached y2 and would step past it.
                if (y1 == y2) {
                    break;
                }
                err -= deltaX;
                y1 += ystep;
            }
        }

        return new CrossingResult(pointA, pointB, transitions);
    }

    public static void incrementCount(HashMap counts, o location) {
        Integer count = (Integer) counts.get(location);
        // A location not seen before starts at 1.
        counts.put(location, count == null ? 1 : count + 1);
    }


    public final boolean isInsideGrid(o location) {
        return location.a >= 0 && location.a < grid.b &&
                location.b > 0 && location.b < grid.c;
    }


    public static final class CrossingResult {
        public final o start;
        public final o end;
        public final int transitions;

        public CrossingResult(o start, o end, int transitions) {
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
            // Sorts by ascending transitions. An argument that is not a CrossingResult throws
            // ClassCastException.
            return ((CrossingResult) thiz).transitions - ((CrossingResult) another).transitions;
        }
    }
}
