/*
 * Keeps a geometric (log-space) moving average, so samples must be positive. The first sample sets
 * the average, the samples after it up to a window of ceil(1/alpha) get shrinking weight, and from
 * then on each sample gets the fixed weight alpha.
 */
package bandwidth;

class MovingAverage {
    private final double alpha;
    private int count;
    private final int window;

    private double average = -1.0;
    public MovingAverage(double alpha){
        this.alpha = alpha;
        window =  alpha == 0.0 ? Integer.MAX_VALUE : (int) Math.ceil(1.0 / alpha);
    }
    public void addSample(double sample) {
        double factor = 1 - alpha;
        if (count > window) {
            average  = Math.exp(factor * Math.log(average) + alpha * Math.log(sample));
        } else if (count > 0.0){
            // With alpha 0.05, the second sample (count 1) gives factor 0.475, so the new sample
            // weighs 0.525; by count 20 its weight has fallen to about 0.095.
            factor = factor * count / (count + 1.0);
            average = Math.exp(factor * Math.log(average) + (1 - factor) * Math.log(sample));
        } else {
            average = sample;
            //just this one sample so the average is this sample
        }
        count++;
    }
    public double getAverage() {
        return average;
    }
}
