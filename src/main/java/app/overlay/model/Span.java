package app.overlay.model;

/**
 * Plain point holder; nothing checks x or y against any bounds.
 */
public class Span {
    public boolean reversed;
    public int y , x;

    public Span(boolean reversed, int start, int end) {
        this.reversed = reversed;
        this.y = start;
        this.x = end;
    }

    public int getY() {
        return y;
    }
    public int getX() {
        return x;
    }
}
