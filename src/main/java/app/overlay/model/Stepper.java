/*
 * Integer counter whose step defaults to 1 unless changed later.
 */
package app.overlay.model;

public class Stepper {
    public int value, step = 1;
    public Stepper(int value) {
        this.value = value;
    }
}
