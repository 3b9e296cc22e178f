/*
 * Dagger factory for BandwidthMeter: create wraps an AppPreferences provider, and each get call
 * resolves the preferences and builds a new meter through newInstance, whose constructor reads the
 * saved network speed at that moment.
 */
package bandwidth;

import app.media.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BandwidthMeterFactory implements Factory<BandwidthMeter> {
  private final Provider<AppPreferences> configProvider;

  public BandwidthMeterFactory(Provider<AppPreferences> configProvider) {
    this.configProvider = configProvider;
  }

  public static BandwidthMeterFactory create(Provider<AppPreferences> configProvider) {
    return new BandwidthMeterFactory(configProvider);
  }

  public static BandwidthMeter newInstance(AppPreferences config) {
    return new BandwidthMeter(config);
  }

  @Override
  public BandwidthMeter get() {
    return newInstance(configProvider.get());
  }
}
