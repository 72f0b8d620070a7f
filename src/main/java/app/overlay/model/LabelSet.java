/*
 * Mutable holder of four strings, title, subtitle, caption and note, each stored as passed, null
 * included.
 */
package app.overlay.model;

public class LabelSet {
    public String title, subtitle, caption, note;

    public LabelSet(long stamp, String title, String subtitle, String caption, String note) {
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.note = note;
    }
}
