package app.media;

/**
 * The server's price for a booking package: amount, service type and days, and whether the price
 * was found.
 */
public class PackageSelectedEvent {
    private final float amount;
    private final String serviceType;
    private final int serviceDays;
    private final boolean selected;

    public PackageSelectedEvent(float amount, String serviceType, int serviceDays, boolean selected) {
        this.amount = amount;
        this.serviceType = serviceType;
        this.serviceDays = serviceDays;
        this.selected = selected;
    }

    public float getAmount() {
        return amount;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getServiceDays() {
        return serviceDays;
    }

    public boolean isSelected() {
        return selected;
    }
}
