/*
 * Reports how many processors the Java runtime makes available to the process.
 */
package runtime;

final class ProcessorCount {

    static int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }

}
