package app.media;

/**
 * Posted by CovidDataTask when fresh covid figures are stored; it carries no data.
 */
public class CovidDataChangedEvent {
}
