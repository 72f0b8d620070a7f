/*
 * Plain JUnit tests, with no Android runner, of three geometry rules. LineGroupDetector must keep
 * only anchors that lie on one line. Angle closeness must wrap across the vertical in both
 * LineGroupDetector and BoardAnalyzer. LineMarker must draw rays and rebounds into its pixel
 * array, indexed here with 1000-pixel rows, and deflect must bend shallow slopes.
 */
package app.board;

import static org.junit.Assert.*;

import app.overlay.model.Anchor;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class LineRulesTest {
    static ArrayList<Anchor> points(float... xy) {
        ArrayList<Anchor> list = new ArrayList<>();
        // Consecutive values are paired as x,y, and each anchor is created with the flag false.
        for (int i = 0; i < xy.length; i += 2) list.add(new Anchor(false, xy[i], xy[i + 1]));
        return list;
    }

    @Test
    public void groupsOnlyAnchorsOnOneLine() {
        LineGroupDetector detector = new LineGroupDetector();
        // (500,100) is within 5 degrees of the first neighbour of (0,0) but not on the 45 degree line
        ArrayList<Anchor> in = points(0, 0, 500, 100, 10, 10, 20, 20);
        // The group keeps input order: (500,100) is dropped while (0,0), (10,10) and (20,20) stay.
        assertEquals(Arrays.asList(in.get(0), in.get(2), in.get(3)), detector.findLargestLineGroup(in));
        // Two collinear points alone do not form a group.
        assertTrue(detector.findLargestLineGroup(points(0, 0, 10, 10)).isEmpty());
        // near-vertical angles of opposite sign lie on one line
        assertEquals(3, detector.findLargestLineGroup(points(0, 0, 1, 100, -1, 200)).size());
    }

    @Test
    public void anglesAreComparedAcrossTheVertical() {
        LineGroupDetector detector = new LineGroupDetector();
        BoardAnalyzer analyzer = new BoardAnalyzer();
        // 90 and -85.5 are 4.5 degrees apart; 86 and -86 are 8
        assertTrue(detector.anglesClose(90, -85.5f) && analyzer.isPerpendicular(-85.5f, 90));
        assertFalse(detector.anglesClose(86, -86) || analyzer.isPerpendicular(-86, 86));
        assertTrue(detector.anglesClose(10, 14) && analyzer.isPerpendicular(14, 10));
    }

    @Test
    public void markerDrawsRaysAndBendsShallowAngles() {
        LineMarker marker = new LineMarker();
        marker.pixels = new int[marker.size * marker.size];
        // from (500,600) away from (400,400): slope 0.5, rows 600..998
        marker.drawLine(500, 400, 600, 400);
        // -1 is packed ARGB white written along the ray, and 0 marks untouched pixels.
        assertEquals(-1, marker.pixels[700 * 1000 + 550]);
        // At slope 0.5, row 998 lies 398 rows below 600, giving column 500 + 199 = 699.
        assertEquals(-1, marker.pixels[998 * 1000 + 699]);
        assertEquals(0, marker.pixels[599 * 1000 + 500]);
        // a flat line steps by column with a 5-row stroke
        marker.drawRebound(1000, 1, 1, 100, 300);
        // Rows 298..302 hold the five-row stroke centred on row 300, and row 303 stays empty.
        for (int row = 298; row <= 302; row++) assertEquals(-1, marker.pixels[row * 1000 + 150]);
        assertEquals(0, marker.pixels[303 * 1000 + 150]);
        // deflect maps 1/tan(10°) to tan(8°) and 1/tan(-30°) to tan(-28°). A slope of 0.5 comes
        // back as its reciprocal, 2.
        assertEquals(Math.tan(Math.toRadians(8)), marker.deflect((float) (1 / Math.tan(Math.toRadians(10)))), 1e-3);
        assertEquals(Math.tan(Math.toRadians(-28)), marker.deflect((float) (1 / Math.tan(Math.toRadians(-30)))), 1e-3);
        assertEquals(2f, marker.deflect(0.5f), 0);
    }
}
