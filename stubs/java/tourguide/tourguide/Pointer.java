/*
 * Stand-in for TourGuide's Pointer (see TourGuide): the stand-in draws no pointer.
 */
package tourguide.tourguide;

public class Pointer {
}
