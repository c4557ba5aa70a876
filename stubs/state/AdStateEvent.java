// Stand-in for play-services-ads' PreloadConfiguration (ad unit and format of a preload), as
// app/ads/proxy passes it to AdStateCallbacks.
package state;

public final class AdStateEvent {
    public final String adUnitId;
    public final int format;

    public AdStateEvent(String adUnitId, int format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }
}
