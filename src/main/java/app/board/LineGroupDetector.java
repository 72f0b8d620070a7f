/*
 * Finds the largest set of anchors that lie on one straight line, judging direction by angle with
 * a 5 degree tolerance. For each anchor it buckets the angles to every other anchor. It keeps only
 * buckets whose anchors are all pairwise collinear and records the biggest as an Outline, and the
 * biggest Outline across all anchors is returned. resetFlags and collectFlagged use each anchor's
 * locked flag as scratch marking, so a call overwrites those flags on the caller's list.
 */
package app.board;

import app.overlay.model.Anchor;
import app.overlay.model.Node;
import app.overlay.model.Outline;
import app.overlay.model.Polyline;

import java.util.ArrayList;

public class LineGroupDetector {

    /**
     * Returns an empty list when no anchor has at least two neighbours at mutually close angles.
     * Otherwise it returns the anchors list held by the winning Outline.
     */
    public ArrayList<Anchor> findLargestLineGroup(ArrayList<Anchor> anchorPoints) {
        ArrayList<Outline> potentialLines = new ArrayList<Outline>();
        ArrayList<Anchor> result = new ArrayList<Anchor>();

        for (int i = 0; i < anchorPoints.size(); i++) {
            ArrayList<Node> slopes = new ArrayList<Node>();
            ArrayList<Polyline> polyLines = new ArrayList<>();

            for (int j = 0; j < anchorPoints.size(); j++) {
                if (j != i) {
                    float slope = slopeBetween(anchorPoints.get(j), anchorPoints.get(i));
                    slopes.add(new Node(j, i, slope));
                }
            }
            // iterating through slopes and grouping points for each line
            while (slopes.size() != 0) {
                ArrayList<Node> temp = new ArrayList<Node>();

                float slope = slopes.get(0).score;

                temp.add(slopes.get(0));
                slopes.remove(0);
                // adding points with same slope to a line group
                for (int j = slopes.size() - 1; j >= 0; j--) {
                    if (anglesClose(slope, slopes.get(j).score)) {
                        temp.add(slopes.get(j));
                        slopes.remove(j);
                    }
                }
                // adding slope groups to potential lines
                polyLines.add(new Polyline(temp, temp.size(), slope));
            }
            // iterating through groups and removing groups whose points do not all lie on one line
            for (int j = polyLines.size() - 1; j >= 0; j--) {
                Polyline line = polyLines.get(j);
                boolean isOutline = false;

                // Single-node groups are dropped because isOutline stays false. Two or more nodes
                // name distinct other anchors plus anchor i, which gives at least three flagged
                // anchors, so group.get(1) exists.
                if (line.points.size() >= 2) {
                    ArrayList<Node> lineNodes = line.points;
                    ArrayList<Anchor> group;
                    Anchor pointA;
                    Anchor pointB;

                    float slopA, slopB;

                    resetFlags(anchorPoints);
                    for (int a = 0; a < lineNodes.size(); a++) {
                        int cPoint = lineNodes.get(a).index;
                        int cGroup = lineNodes.get(a).group;

                        anchorPoints.get(cPoint).locked = true;
                        anchorPoints.get(cGroup).locked = true;
                    }

                    // collectFlagged returns anchors in list order, not node order, so pointA and
                    // pointB are the two lowest-indexed anchors of the group.
                    group = collectFlagged(anchorPoints);

                    pointA = group.get(0);
                    pointB = group.get(1);
                    slopA = slopeBetween(pointA, pointB);
                    isOutline = true;

                    // Every pair must match the reference angle of the first two anchors, and the
                    // two breaks leave both loops at the first mismatch.
                    for (int g1 = 0; g1 < group.size() - 1; g1++) {
                        for (int g2 = g1 + 1; g2 < group.size(); g2++) {
                            slopB = slopeBetween(group.get(g1), group.get(g2));
                            if (!anglesClose(slopB, slopA)) {
                                isOutline = false;
                                break;
                            }
                        }

                        if (!isOutline)
                            break;
                    }
                }

                if (!isOutline)
                    polyLines.remove(j);
            }

            //deciding which group is of largest length
            Outline outline;
            if (polyLines.size() != 0) {
                // Size is counted in nodes, which is one less than the anchors in the group.
                // Strict > keeps the first of equally sized groups.
                int max = polyLines.get(0).points.size();
                int maxIndex = 0;

                for (int j = 1; j < polyLines.size(); j++) {
                    if (polyLines.get(j).points.size() > max) {
                        max = polyLines.get(j).points.size();
                        maxIndex = j;
                    }

                }

                ArrayList<Node> arrLine = polyLines.get(maxIndex).points;
                ArrayList<Anchor> group;

                resetFlags(anchorPoints);
                for (int b = 0; b < arrLine.size(); b++) {
                    int pointA = arrLine.get(b).index;
                    int pointB = arrLine.get(b).group;

                    anchorPoints.get(pointA).locked = true;
                    anchorPoints.get(pointB).locked = true;
                }

                group = collectFlagged(anchorPoints);
                outline = new Outline(group, max, true);
            } else {
                outline = new Outline(null, 0, false);
            }
            potentialLines.add(outline);
        }

        for (int o = 0; o < potentialLines.size(); o++) {
            // Only outlines whose closed flag is set are compared, again with strict >, so the
            // earliest of equally large groups wins.
            if (potentialLines.get(o).closed) {
                if (potentialLines.get(o).anchors.size() > result.size()) {
                    result = potentialLines.get(o).anchors;
                }
            }
        }

        return result;
    }

    public final float slopeBetween(Anchor p1, Anchor p2) {
        // Gives degrees in about -90..90, using 3.142 as pi, and equal x gives 90. Example: (0,0)
        // to (2,2) gives atan(1) = 0.7854 rad, times 180 / 3.142, which is about 44.99.
        float slope = p1.x == p2.x ? 90 : (float) (Math.atan(((float) p2.y - p1.y) / ((float) p2.x - p1.x)) * 180.0 / 3.142f);

        return slope;
    }

    // Resets 'locked' flag for all anchor points
    public final ArrayList<Anchor> resetFlags(ArrayList<Anchor> anchorPoints) {

        for (int i = 0; i < anchorPoints.size(); i++) {
            anchorPoints.get(i).locked = false;
        }

        return anchorPoints;
    }

    // Returns a ArrayList containing only flagged anchor points
    public final ArrayList<Anchor> collectFlagged(ArrayList<Anchor> anchorPoints) {
        ArrayList<Anchor> result = new ArrayList<Anchor>();

        for (int i = 0; i < anchorPoints.size(); i++) {
            if (anchorPoints.get(i).locked == true) {
                result.add(anchorPoints.get(i));
            }
        }

        return result;
    }

    /**
     * Angles within 5 degrees count as close, measured across the vertical too: 88 and -89 are 3
     * degrees apart, since they describe almost the same direction.
     */
    public final boolean anglesClose(float a, float b) {
        float difference = Math.abs(a - b);
        // Example: 10 and 14 differ by 4, so they are close; 10 and 16 differ by 6, and 180 - 6 =
        // 174, so they are not.
        return Math.min(difference, 180 - difference) <= 5;
    }
}
