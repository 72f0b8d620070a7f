package app.overlay.model;

/**
 * Plain range holder; nothing checks that start is at most end.
 */
public class Span {
    public boolean reversed;
    public int start , end;

    public Span(boolean reversed, int start, int end) {
        this.reversed = reversed;
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }
    public int getEnd() {
        return end;
    }
}
