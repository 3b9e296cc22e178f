package v4;

/**
 * Device readings shown over a live broadcast, already formatted for display.
 */
public class StreamInfo {

    private final String temperature;
    private final String cpu;
    private final String memory;

    public StreamInfo(String temperature, String cpu, String memory) {
        this.temperature = temperature;
        this.cpu = cpu;
        this.memory = memory;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getCpu() {
        return cpu;
    }

    public String getMemory() {
        return memory;
    }
}
