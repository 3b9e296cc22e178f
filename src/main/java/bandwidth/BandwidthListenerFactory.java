/*
 * Dagger factory for BandwidthListener: create wraps a BandwidthMeter provider, and each get call
 * pulls a meter from that provider and builds a new listener through newInstance, which can also
 * be called directly with a meter in hand.
 */
package bandwidth;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BandwidthListenerFactory implements Factory<BandwidthListener> {
  private final Provider<BandwidthMeter> meterProvider;

  public BandwidthListenerFactory(Provider<BandwidthMeter> meterProvider) {
    this.meterProvider = meterProvider;
  }

  public static BandwidthListenerFactory create(Provider<BandwidthMeter> meterProvider) {
    return new BandwidthListenerFactory(meterProvider);
  }

  public static BandwidthListener newInstance(BandwidthMeter meter) {
    return new BandwidthListener(meter);
  }

  @Override
  public BandwidthListener get() {
    return newInstance(meterProvider.get());
  }
}
