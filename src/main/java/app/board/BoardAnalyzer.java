package app.board;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.overlay.model.Anchor;
import app.overlay.model.Segment;
import app.overlay.model.Stepper;
import app.overlay.state.OverlayState;
import common.math.Geometry;

import java.util.ArrayList;

public class BoardAnalyzer {
    public int[] pixels;
    /**
     * The lower board crop after scaling, stored row by row with scaledWidth as the stride;
     * matchesTemplate reads its centre pixels from here.
     */
    public int[] scaledPixels;
    /**
     * The y of the endpoint chosen by selectEndpoints, in the 0..1000 frame; anchorX holds the
     * matching x.
     */
    public float pivot;
    public float anchorX = 0;
    /**
     * A value from 0 to 3 written by computeDirection; it stays at its last value when analyze
     * returns 98989 without calling selectEndpoints.
     */
    public int direction = 0;
    /**
     * Holds capture pixel coordinates while the first scan runs, then frame coordinates once the
     * mapping loop rewrites each point in place.
     */
    public ArrayList<Anchor> candidates = new ArrayList<>();
    public ArrayList<Anchor> cornerCandidates = new ArrayList<>();
    public boolean hasCorners = false;
    public boolean hasCandidates = false;
    /**
     * Indexed with row (1000 - scaledHeight) + i and stride scaledWidth, so it must hold at least
     * 1000 rows of 1000 pixels; the scaled crop lines up with its bottom rows.
     */
    public int[] referencePixels;
    /**
     * Both come from the scaled bitmap itself, so scaledWidth is 1000 and scaledHeight is the
     * computed scale value.
     */
    public int scaledHeight;
    public int scaledWidth;

    /**
     * volatile covers only the field reference; analyze clears and refills these same list objects
     * in place.
     */
    public static volatile ArrayList<Anchor> lastLinePoints = new ArrayList<>();
    public static volatile ArrayList<Anchor> lastCornerPoints = new ArrayList<>();

    /**
     * Both counters start at 1, so the ratio at the end is defined even if nothing was scanned;
     * analyze never resets them, so the ratio covers every call on this instance.
     */
    public float hitCount = 1;
    public float totalCount = 1;
    /**
     * Returns the slope of the chosen pair as given by slope, or 98989 when the scans do not
     * produce an acceptable line. pixels must cover the scan band with width as the row stride,
     * and the crop copy also steps rows by OverlayState.captureWidth.
     */
    public float analyze(int[] pixels, int width, Bitmap.Config config, int[] referencePixels){
        //Находим нижнюю граничную полоску

        int minX = (OverlayState.boardBottom - OverlayState.boardTop) /2;
        // The scan starts halfway down the boardTop..boardBottom band and runs a fifth of its height
        // past boardBottom, so 100 and 900 give rows 500 to 1059.
        int leftStart = OverlayState.boardBottom - minX;
        int leftEnd = (OverlayState.boardBottom - OverlayState.boardTop) /5 + OverlayState.boardBottom;

        // Both run-length limits scale with OverlayState.captureWidth in integer math: 1080 gives
        // maxLen 13 and run 6, and 720 gives 8 and 4.
        int maxLen = OverlayState.captureWidth* 13 /1080;
        int run = OverlayState.captureWidth* 6 /1080;

        // These are stored before any scan because the crop copy reads this.pixels and
        // matchesTemplate reads this.referencePixels.
        this.pixels = pixels;
        this.referencePixels = referencePixels;
        for(int Y = leftStart; Y < leftEnd; Y++)
        {

            // Each Stepper records where a white run starts (value), and its step grows by one for
            // every further white pixel in that run.
            ArrayList<Stepper> lineSteps = new ArrayList<Stepper>();
            // flag is true while the previous pixel was white, so a new Stepper starts only at the
            // first white pixel after a non-white one or at the start of the row.
            boolean flag = false;
            for(int X = 0; X < OverlayState.captureWidth; X++)
            {
                int index = Y * width + X;
                if (isWhite(pixels[index])) {
                    if(!flag)
                    {
                        lineSteps.add(new Stepper(X));
                        flag = true;
                    }
                    else {

                        int step = lineSteps.get(lineSteps.size() - 1).step;
                        lineSteps.get(lineSteps.size() - 1).step = step + 1;
                    }
                }
                else
                    flag = false;
            }
            //P.S. После выполнения блока кода вы ПОЛУЧИТЕ Границы точек, которые можно считать точками

            for (int i = 0; i < lineSteps.size(); i++) {
                // Keeps only short runs: with captureWidth 1080, step must be between 6 and 13
                // inclusive.
                if (lineSteps.get(i).step>=run && lineSteps.get(i).step<=maxLen) {

                    // The run's horizontal centre: value 40 with step 8 gives 40 + 4 - 0.5 = 43.5.
                    float lineX = lineSteps.get(i).value + lineSteps.get(i).step / 2.f - 0.5f;
                    float lineY = Y;
                    // The vertical extent is measured in the column (int) lineX, walking up and
                    // then down from the scan row while the pixels stay white.
                    int breadthStartY = (int) lineY;
                    // Row 0 is never tested, and the downward walk below stops before
                    // OverlayState.captureHeight.
                    for (int scanY = breadthStartY - 1; scanY > 0 && isWhite(pixels[scanY * width + ((int) lineX)]); scanY--) {
                        breadthStartY--;
                    }
                    int breadthEndY = (int) lineY;
                    for (int scanY = breadthEndY + 1; scanY < OverlayState.captureHeight && isWhite(pixels[scanY * width + ((int) lineX)]); scanY++) {
                        breadthEndY++;
                    }
                    // A blob covering rows 500 to 509 gives breadth 9; it must fall in the same
                    // run..maxLen range as the horizontal run, so only small, roughly square blobs
                    // pass.
                    int breadth = breadthEndY - breadthStartY ;
                    if(breadth >= run && breadth <= maxLen)
                    {
                        float centerY = breadthStartY + breadth / 2f;
                        boolean isCandidate = false;
                        // A new point is rejected if any stored candidate is within maxLen of it,
                        // tested as squared distance; with maxLen 13 the limit is 169. A blob
                        // spans several scan rows, so only its first detection is kept.
                        for (int j = 0; j < candidates.size(); j++) {

                            float dxSq = (candidates.get(j).x - lineX) *
                                    (candidates.get(j).x - lineX);
                            // Близость считается относительно исходной строки сканирования
                            if (  (int) Geometry.differenceMulAdd(candidates.get(j).y, lineY,
                                    candidates.get(j).y - lineY, dxSq)
                                    <= (maxLen * maxLen))
                                isCandidate = true;
                        }
                        if (!isCandidate) {
                            candidates.add(new Anchor(true, lineX, centerY));
                        }

                    }
                }
            }

        }
        for (int i = 0; i < candidates.size(); i++) {
        }

        for (int i = 0; i < candidates.size(); i++) {
            // This maps into a 0..1000 frame shared with the corner points. A y of boardTop + 1
            // becomes 0, and boardTop + 1 + boardHeight becomes 1000; x works the same way with
            // boardLeft and boardWidth.
            float y = candidates.get(i).y - OverlayState.boardTop - 1;
            y *= 1000.f;
            y /= OverlayState.boardHeight;
            float x = candidates.get(i).x - OverlayState.boardLeft - 1;
            x *= 1000.f;
            x /= OverlayState.boardWidth;
            // The point is written back in place, so from here on candidates share the frame that
            // cornerCandidates is shifted into.
            candidates.get(i).x = x;
            candidates.get(i).y = y;
        }

        // The crop starts 1/1.6 of the way down the band; boardTop 100 and boardBottom 900 give row
        // 600.
        int scaledStartY = OverlayState.boardTop + (int) ((OverlayState.boardBottom-OverlayState.boardTop) / 1.6f);

        // Columns boardLeft + 1 through boardRight - 1, which matches the inner copy loop; both
        // board edge columns are left out.
        int scaledWidth = OverlayState.boardRight - OverlayState.boardLeft - 1;
        // Rows scaledStartY + 1 through boardBottom - 1; with the 600 and 900 example that is rows
        // 601 to 899.
        int scaledHeight = OverlayState.boardBottom - scaledStartY - 1;
        int[] scaledPixels = new int[scaledWidth * scaledHeight];
        // The write position in scaledPixels; it advances row by row, so the copy loops must
        // produce exactly scaledWidth * scaledHeight values.
        int record = 0;

        // This height keeps the crop's share of the boardTop..boardBottom band once the width becomes
        // 1000. With boardTop 100 and boardBottom 900 the crop has 299 rows, and 1000*299/799 = 374.
        int scale = 1000 * (scaledHeight) / (OverlayState.boardBottom - OverlayState.boardTop - 1);

        for (int i = scaledStartY + 1; i < OverlayState.boardBottom; i++) {
            for (int j = OverlayState.boardLeft + 1; j < OverlayState.boardRight; j++) {
                // This copy assumes rows of pixels are OverlayState.captureWidth wide.
                int index = i * OverlayState.captureWidth + j;
                scaledPixels[record] = this.pixels[index];
                record++;
            }
        }
        Bitmap scaledBit = Bitmap.createBitmap(scaledWidth, scaledHeight, config);
        scaledBit.setPixels(scaledPixels, 0, scaledWidth, 0, 0, scaledWidth, scaledHeight);
        // With filtering on, the crop is resized to 1000 by scale, so later pixel thresholds are
        // in frame units whatever the capture size.
        scaledBit = Bitmap.createScaledBitmap(scaledBit, 1000, scale, true);
        BoardAnalyzer.this.scaledHeight = scaledBit.getHeight();
        BoardAnalyzer.this.scaledWidth = scaledBit.getWidth();
        // A fresh buffer sized for the scaled bitmap replaces the crop buffer; getPixels fills it
        // with scaledWidth as the stride.
        scaledPixels = new int[BoardAnalyzer.this.scaledHeight * BoardAnalyzer.this.scaledWidth];
        scaledBit.getPixels(scaledPixels, 0, (int) BoardAnalyzer.this.scaledWidth, 0, 0, (int) BoardAnalyzer.this.scaledWidth, (int) BoardAnalyzer.this.scaledHeight);
        // This must be assigned before the second scan because matchesTemplate reads
        // this.scaledPixels, not the local.
        this.scaledPixels = scaledPixels;
        //////
        for (int Y = 0; Y < BoardAnalyzer.this.scaledHeight; Y++)
        {

            // The same run tracking as the first scan, with matchesTemplate in place of isWhite.
            boolean lFlag = false;
            ArrayList<Stepper> lppX = new ArrayList<Stepper>();
            for (int X = 0; X < BoardAnalyzer.this.scaledWidth; X++)
            {
                if (matchesTemplate(X, Y)) {
                    if(!lFlag)
                    {
                        lppX.add(new Stepper( X));
                        lFlag = true;
                    }
                    else {

                        int stp = lppX.get(lppX.size() - 1).step;
                        lppX.get(lppX.size() - 1).step = stp + 1;
                    }
                    // Every scanned pixel adds to totalCount and every match also adds to
                    // hitCount; the ratio is tested before any line is chosen.
                    hitCount += 1;

                    totalCount += 1;
                }
                else {
                    totalCount+=1;
                    lFlag = false;
                }

            }

            for(int i = 0; i < lppX.size(); i++)
            {
                // Fixed limits are possible here because the crop is now 1000 units wide; runs
                // must have step 11 to 14.
                if (!(lppX.get(i).step >= 11 && (lppX.get(i).step <= 14)))
                    continue;

                boolean flag = true;
                float lineX = lppX.get(i).value + lppX.get(i).step / 2.f - 0.5f;
                float lineY = Y;
                int breadthStartY = (int) lineY;
                // matchesTemplate returns false on the crop's border rows and columns, so both
                // walks stop there.
                for (int scanY = breadthStartY - 1; scanY > 0 && matchesTemplate((int) lineX, scanY); scanY--) {
                    breadthStartY--;
                }
                int breadthEndY = (int) lineY;
                for (int scanY = breadthEndY + 1; scanY < BoardAnalyzer.this.scaledHeight && matchesTemplate((int) lineX, scanY); scanY++) {
                    breadthEndY++;
                }
                int breadth = breadthEndY - breadthStartY;
                // The vertical extent must be 10 to 13 rows, e.g. 40 to 52 gives 12.
                if (!(breadth >= 10 && (breadth <= 13)))
                    continue;
                float centerY =  breadthStartY + breadth / 2.f ;
                // Any stored corner within 14 units (squared 196) of the scan point drops this
                // one; flag starts true again for each run.
                for (int j = 0; j < cornerCandidates.size(); j++) {

                    float dxSq = (cornerCandidates.get(j).x - lineX) *
                            (cornerCandidates.get(j).x - lineX);
                    if ((int) Geometry.differenceMulAdd(cornerCandidates.get(j).y, lineY,
                            cornerCandidates.get(j).y - lineY, dxSq)  <= (14 * 14)) {
                        flag = false;

                    }

                }
                if (flag) {
                    cornerCandidates.add(new Anchor( true, lineX, centerY));

                }

            }
        }
        for (int i = 0; i < cornerCandidates.size(); i++) {
            // Each corner's pixel in scaledPixels is set to Color.RED; verifyEdge later samples
            // this same array through matchesTemplate.
            scaledPixels[(int) cornerCandidates.get(i).y * (int) BoardAnalyzer.this.scaledWidth + (int) cornerCandidates.get(i).x] = Color.RED;

        }
        // prevCorners is the same list object as cornerCandidates, so the shift and removals below
        // change cornerCandidates directly.
        ArrayList<Anchor> prevCorners = cornerCandidates;
        for (int i = 0; i < prevCorners.size(); i++) {
            // Places the crop at the bottom of the 0..1000 frame: with scaledHeight 374 the shift
            // is 626, so a corner at y 10 moves to 636.
            prevCorners.get(i).y = (1000 - BoardAnalyzer.this.scaledHeight) + prevCorners.get(i).y;
        }
        cornerCandidates = prevCorners;
        // Walking backwards keeps remove(i) from skipping the element that slides into the removed
        // slot.
        for (int i = prevCorners.size() - 1; i >= 0; i--) {
            boolean flag = false;
            for (int j = 0; j < candidates.size(); j++) {
                float disSq = (prevCorners.get(i).x - candidates.get(j).x) * (prevCorners.get(i).x - candidates.get(j).x) + (prevCorners.get(i).y - candidates.get(j).y) * (prevCorners.get(i).y - candidates.get(j).y);
                // 2500 is 50 squared, so a corner within 50 frame units of any line candidate is
                // dropped.
                if (disSq < 2500) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                prevCorners.remove(i);
            }

        }
        cornerCandidates = prevCorners;

//Block of corner candidates
        ArrayList<Anchor> list = new LineGroupDetector().findLargestLineGroup(cornerCandidates);
        // An empty group leaves cornerCandidates as it was, so it can still hold points while
        // hasCorners is false; the branches below test its size for that case.
        if(list.size() == 0)
        {
            hasCorners = false;
        }
        else
        {
            cornerCandidates = list;
            hasCorners = true;

        }

//Block of candidates

        list = new LineGroupDetector().findLargestLineGroup(candidates);
        // As with the corners, an empty group leaves candidates unchanged and only clears
        // hasCandidates.
        if(list.size() == 0)
        {
            hasCandidates = false;
        }
        else
        {
            candidates = list;
            hasCandidates = true;

        }
        // The static lists receive the filtered points whether or not a line is accepted below.
        lastCornerPoints.clear();
        lastLinePoints.clear();
        lastCornerPoints.addAll(cornerCandidates);
        lastLinePoints.addAll(candidates);

        //////подсчет результата

        for (int i = 0; i < candidates.size(); i++) {
        }

        // If at least 60% of all scanned crop pixels matched the template, the frame is rejected;
        // e.g. 61 hits out of 100 gives 0.61 and returns 98989.
        if (hitCount / totalCount >= 0.6)
        {
            return 98989;
        }

        if (!hasCorners && !hasCandidates)
        {
            return 98989;
        }
        else if(!hasCorners && hasCandidates)
        {

            //Если нет углов, то строим из точек
            if (cornerCandidates.size() == 0 && candidates.size() >= 4) {
                if(!hasRegularSpacing(candidates))
                    return 98989;
                Segment pair =   farthestPair(candidates);
                selectEndpoints(pair);
                if (!verifyEdge(pair)) {
                    return 98989;

                }
                return slope(pair.start, pair.end);

            }
            //Если есть углы и достаточно точек
            else if (cornerCandidates.size() != 0 && candidates.size() >= 4) {
                // rotA is the angle of the candidates' farthest pair; if adding the corners
                // changes that angle by more than 5 degrees, the corners are ignored and the
                // candidates alone must pass both spacing and edge checks.
                float rotA = dominantAngle(candidates);
                ArrayList<Anchor> union = new ArrayList<>();
                ArrayList<Anchor> candOnly = new ArrayList<>();
                union.addAll(candidates);
                candOnly.addAll(candidates);
                union.addAll(cornerCandidates);
                Segment pair =   farthestPair(union);
                float rotU = dominantAngle(union);
                if(!isPerpendicular(rotU, rotA)){

                    // candOnly holds the same points as candidates, so the size test repeats the
                    // one in the enclosing condition.
                    if (candOnly.size() >= 4 && hasRegularSpacing(candOnly)) {
                        for (int i = 0; i < candOnly.size(); i++) {

                        }

                        for (int i = 0; i < cornerCandidates.size(); i++) {

                        }

                        pair =   farthestPair(candOnly);
                        selectEndpoints(pair);
                    if (!verifyEdge(pair))
                            return 98989;

                    return slope(pair.start, pair.end);

                    }
                    return 98989;

                }
                else
                    selectEndpoints(pair);

                return slope(pair.start, pair.end);

            }
            else {
                return 98989;
            }

        }
        else if (!hasCandidates && hasCorners)
        {

            // Only corners form a group, but loose candidates remain; the union pair is used only
            // when its angle stays within 5 degrees of the corners' angle.
            if (candidates.size() != 0) {
                float rotC = dominantAngle(this.cornerCandidates);
                ArrayList<Anchor> union = new ArrayList<>();
                union.addAll(candidates);
                union.addAll(cornerCandidates);
                Segment pair =   farthestPair(union);
                float rotU = dominantAngle(union);
                if (isPerpendicular(rotU, rotC)) {
                    selectEndpoints(pair);
                    return slope(pair.start, pair.end);
                }
            }
            return 98989;
        }
        else {

            // Both groups exist: their union is used when the two angles agree; otherwise the
            // candidates must pass the spacing and edge checks on their own.
            float rotA = dominantAngle(candidates);
            float rotC = dominantAngle(cornerCandidates);
            Segment pair;
            if (isPerpendicular(rotA, rotC)) {
                ArrayList<Anchor> union = new ArrayList<>();
                union.addAll(candidates);
                union.addAll(cornerCandidates);
                pair =   farthestPair(union);
                selectEndpoints(pair);
            }
            else if (candidates.size() >= 4 && hasRegularSpacing(candidates)) {
                pair =   farthestPair(candidates);
                selectEndpoints(pair);
                if (!verifyEdge(pair))
                    return 98989;
            }
            else
                return 98989;

            return slope(pair.start, pair.end);

        }

    }

   /**
    * Alpha is ignored; each colour channel must be 242 or more.
    */
   public final boolean isWhite(int pixel) {

        int r = Color.red(pixel);
        int g = Color.green(pixel);
        int b = Color.blue(pixel);

        return (r > 241 && g > 241 && b > 241);
    }

    /**
     * Returns dx over dy, not dy over dx: a = (10, 20), b = (4, 8) gives 6 / 12 = 0.5. The same x
     * returns 0, which is checked first, and the same y with different x returns 1000.
     */
    public final float slope(Anchor a, Anchor b) {
        if (a.x - b.x == 0.0f) {
            return 0.0f;
        }
        else {
            float z =(a.y - b.y);
            if (z == 0.0f)
                return 1000.f;
            return (a.x - b.x)/z;
        }
    }

    /**
     * With slope as dx/dy, a value within -1..1 means the pair is more vertical than horizontal.
     * Then direction is 0 when sub lies below pivot (larger y) and 1 otherwise; the horizontal
     * case gives 3 when sub is to the right and 2 otherwise. Pivot (500, 900) and sub (520, 600)
     * give -20 / 300, so direction 1.
     */
    public final void computeDirection(Anchor pivot, Anchor sub) {

        float slope = slope(pivot, sub);
        if (slope >= -1.0f && slope <= 1.0f) {
            if (sub.y > pivot.y) {
                direction = 0;

            } else {
                direction = 1;

            }
        }

        else {
            if (sub.x > pivot.x)
            {
                direction = 3;

            }
            else
            {

                direction = 2;
            }

        }
    }

    /**
     * Weighs every pair i < j through Geometry.differenceMulAdd and returns the heaviest, keeping
     * the earliest on ties. With fewer than two points storage stays empty and storage.get(0)
     * throws IndexOutOfBoundsException.
     */
    public final Segment farthestPair(ArrayList<Anchor> input) {
        for (int i = 0; i < input.size(); i++) {

        }
        float maxD = 0;
        int winner = 0;
        ArrayList<Segment> storage = new ArrayList<>();
        for (int i = 0; i < input.size() - 1; i++) {
            for (int j = i + 1; j < input.size(); j++) {

                float dList = (input.get(i).x - input.get(j).x ) *
                        (input.get(i).x - input.get(j).x );

                dList = Geometry.differenceMulAdd(input.get(i).y,
                        input.get(j).y, (input.get(i).y - input.get(j).y)
                        , dList);
                storage.add(new Segment( (input.get(i)), (input.get(j)), (dList)));
            }

        }
        for (int i = 0; i < storage.size(); i++) {
            if (storage.get(i).weight > maxD) {
                maxD = storage.get(i).weight;
                winner = i;
            }

        }

        return storage.get(winner);
    }
    /**
     * Uses the same pair search as farthestPair, so the same two-point minimum applies, then
     * returns the atan of the pair's dy/dx in degrees, between -90 and 90. Points (0, 0) and (100,
     * 100) give about 45, and the same x gives 90.
     */
    public final float dominantAngle(ArrayList<Anchor> input) {

        float maxD = 0;
        int winner = 0;

        ArrayList<Segment> storage = new ArrayList<>();
        for (int i = 0; i < input.size() - 1; i++) {
            for (int j = i + 1; j < input.size(); j++) {

                float dList = (input.get(i).x - input.get(j).x ) *
                        (input.get(i).x - input.get(j).x );

                dList = Geometry.differenceMulAdd(input.get(i).y,
                        input.get(j).y, (input.get(i).y - input.get(j).y)
                        , dList);
                storage.add(new Segment( (input.get(i)), (input.get(j)), (dList)));
            }

        }
        for (int i = 0; i < storage.size(); i++) {
            if (storage.get(i).weight > maxD) {
                maxD = storage.get(i).weight;
                winner = i;
            }

        }

        Anchor p1 = storage.get(winner).start;
        Anchor p2 = storage.get(winner).end;

        if (p1.x == p2.x) {
            return 90.0f;
        }
        else {
            return (float ) (Math.atan((p2.y - p1.y)/(p2.x - p1.x)) * 180.0 / 3.142f);
        }
    }

    /**
     * Fails on the crop's outer rows and columns so the 3x3 window stays inside. Each channel must
     * differ from the reference by less than 2 * tolerance = 40: a red value of 100 passes against
     * 139 but fails against 140.
     */
    public final boolean matchesTemplate(int patternX, int patternY) {
        if (patternX == 0) return false;
        if (patternY == 0) return false;
        if (patternX == BoardAnalyzer.this.scaledWidth - 1) return false;
        if (patternY == scaledHeight - 1) return false;

        int tolerance = 20;
        // Центральный пиксель сравнивается с каждым пикселем эталона в окне 3x3
        for (int i = patternY - 1; i < patternY + 2; i++)
            for (int j = patternX - 1; j < patternX + 2; j++) {
                int p1 = BoardAnalyzer.this.scaledPixels[patternY * (int) BoardAnalyzer.this.scaledWidth + patternX];
                int r1 = Color.red(p1);
                int g1 = Color.green(p1);
                int b1 = Color.blue(p1);

                // Reference rows are offset by 1000 - scaledHeight, the same shift applied to the
                // corner points, so crop row 0 reads reference row 626 when scaledHeight is 374.
                p1 = BoardAnalyzer.this.referencePixels[((1000- BoardAnalyzer.this.scaledHeight) + i) * (int) BoardAnalyzer.this.scaledWidth + j];
                int r2 = Color.red(p1);
                int g2 = Color.green(p1);
                int b2 = Color.blue(p1);

                boolean R = r1 > r2 - 2 * tolerance && r1 < r2 + 2 * tolerance;
                boolean G = g1 > g2 - 2 * tolerance && g1 < g2 + 2 * tolerance;
                boolean B = b1 > b2 - 2 * tolerance && b1 < b2 + 2 * tolerance;

                if (!(R && G && B)) return false;
            }
        return true;
    }

    /**
     * Copies the input, orders it by descending x if its bounding box is wider than tall, or by
     * descending y otherwise, then requires every gap between neighbours to be 23 to 29 units.
     * Gaps of 25 pass (625 lies within 529..841), but a gap of 30 (900) fails. Empty input throws
     * on get(0), and one point passes.
     */
    public final boolean hasRegularSpacing(ArrayList<Anchor> input) {

        ArrayList<Anchor> prevAxis = new ArrayList<>();
        prevAxis.addAll(input);
        ArrayList<Anchor> axis = new ArrayList<>();
        float minX = prevAxis.get(0).x;
        float maxX = prevAxis.get(0).x;
        float minY = prevAxis.get(0).y;
        float maxY = prevAxis.get(0).y;
        for (int i = 1; i<prevAxis.size(); i++) {
            if (prevAxis.get(i).x > maxX) {
                maxX = prevAxis.get(i).x;
            }
            if (prevAxis.get(i).x < minX) {
                minX = prevAxis.get(i).x;
            }
            if (prevAxis.get(i).y > maxY) {
                maxY = prevAxis.get(i).y;
            }
            if (prevAxis.get(i).y < minY) {
                minY = prevAxis.get(i).y;
            }

        }

        float graphWidth = maxX - minX;
        float graphHeight = maxY - minY;
        if (graphWidth * graphWidth > graphHeight * graphHeight) {

            // A selection sort that moves the largest remaining x into axis each pass; on ties the
            // earliest point goes first.
            while (prevAxis.size() != 0) {
                int index = 0;
                float currentLargestX = prevAxis.get(0).x;
                for (int i = 1; i < prevAxis.size(); i++) {
                    if (prevAxis.get(i).x > currentLargestX) {
                        index = i;
                        currentLargestX = prevAxis.get(i).x;
                    }

                }
                axis.add(prevAxis.get(index));
                prevAxis.remove(index);

            }
        }
        else {

            while (prevAxis.size() != 0) {
                int index = 0;
                float currentLargestY = prevAxis.get(0).y;
                for (int i = 1; i < prevAxis.size(); i++) {
                    if (prevAxis.get(i).y > currentLargestY) {
                        index = i;
                        currentLargestY = prevAxis.get(i).y;
                    }

                }
                axis.add(prevAxis.get(index));
                prevAxis.remove(index);

            }
        }

        //Проверяем расстояния между соседними точками на соответствие расположению разметки
        for (int i = 0; i < axis.size() - 1; i++) {

            float m1 = (axis.get(i).x - axis.get(i + 1).x) *
                    (axis.get(i).x - axis.get(i + 1).x);

            m1 = Geometry.differenceMulAdd(
                    axis.get(i).y, axis.get(i + 1).y, (axis.get(i).y - axis.get(
                            i + 1).y), m1);
            if (!(m1 >= 23 * 23  && m1 <= 29 * 29))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Samples a 60 by 60 window of the crop around the pair's line at frame row 842 and accepts
     * when more than half the samples match the template.
     */
    public final boolean verifyEdge(Segment pair) {
        float startX = pair.start.x;
        float slope = slope(pair.start, pair.end);
        int absoluteHitX = (int) Geometry.differenceMulAdd(842, pair.start.y, slope, startX);

        // Frame row 842 converted to a crop row: with scaledHeight 374 it is 216, so the window
        // spans rows 186 to 245.
        int absoluteHitY = BoardAnalyzer.this.scaledHeight + 842 - 1000;

        // Доля пикселей, совпадающих с эталоном, в окне 60x60 вокруг точки линии на высоте 842
        float total = 1;
        float accepted = 1;

         // x must be 201 to 799 so the columns x - 30 to x + 29 stay inside the 1000-wide crop;
         // otherwise the check fails.
         if ((absoluteHitX > 200 && absoluteHitX < 800)) {
            for (int i = absoluteHitY - 30; i < absoluteHitY + 30; i++) {
                for (int j = absoluteHitX - 30; j < absoluteHitX + 30; j++) {
                    if (matchesTemplate(j, i)) {
                        accepted++;
                    }
                    total++;
                }
            }
             // Both counters start at 1, so a full window gives 3601 and needs more than 1800.5
             // accepted.
             float share = accepted / total;
             if (share > 0.5) {
                return true;
             }
        }
        return false;

    }
    /**
     * Matches on exact float coordinates; this works for pairs from farthestPair, which returns
     * the input's own Anchor objects.
     */
    public final boolean containsCandidate(Anchor anchor) {
        for (int i = 0; i < candidates.size(); i++) {
            if ((candidates.get(i).x == anchor.x) && (candidates.get(i).y == anchor.y))
                return true;
        }
        return false;
    }
    /**
     * An endpoint that is a line candidate becomes the pivot over a corner. Otherwise the endpoint
     * farther from y = 842 wins, with ties going to end, since Srv walks the aim line from the
     * striker row towards the pivot. This sets pivot, anchorX and direction.
     */
    public final void selectEndpoints(Segment pair) {
        if (containsCandidate(pair.start) && !containsCandidate(pair.end)) {
            pivot = pair.start.y;
            anchorX = pair.start.x;
            computeDirection(pair.start, pair.end);
        } else if (!containsCandidate(pair.start) && containsCandidate(pair.end)) {
            pivot = pair.end.y;
            anchorX = pair.end.x;
            computeDirection(pair.end, pair.start);
        } else {
            // With start y 700 and end y 900 the squared gaps are 20164 and 3364, so start is
            // farther and becomes the pivot.
            if (!((pair.start.y - 842.0f)
                    * (pair.start.y - 842.0f)
                    > (pair.end.y - 842.0f)
                    * (pair.end.y - 842.0f))) {
                pivot = pair.end.y;
                anchorX = pair.end.x;
                computeDirection(pair.end, pair.start);
            } else {
                pivot = pair.start.y;
                anchorX = pair.start.x;
                computeDirection(pair.start, pair.end);
            }
        }

    }
    /**
     * This is true when the two angles differ by at most 5 degrees, counted across the vertical
     * too, e.g. 88 and -87.
     */
    public final boolean isPerpendicular(float first, float second) {
        // The first two tests handle pairs on either side of the vertical; the rest compare the
        // plain difference, e.g. 10 and 14 differ by 4 and pass.
        if (first - second > 90)
            return 180 - (first - second) <= 5;
        else if (second - first > 90)
            return 180 - (second - first) <= 5;
        else if (first > second) {
            if (!(first - second <= 5)) {
                return false;
            }
            else {
                return true;
            }

        } else {
            if (!(second - first <= 5)) {
                return false;
            }
            else {
                return true;
            }
        }

    }
}
