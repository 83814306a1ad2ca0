/*
 * Stand-in for TourGuide's Overlay (see TourGuide): the stand-in draws no overlay.
 */
package tourguide.tourguide;

public class Overlay {

    public enum Style {
        Rectangle
    }

    public Overlay setStyle(Style style) {
        return this;
    }
}
