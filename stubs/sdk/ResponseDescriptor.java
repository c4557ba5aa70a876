// Stand-in for play-services-ads' public MuteThisAdReason, as app/ads/proxy/ResponseInfoWrapper
// implements it.
package sdk;

public interface ResponseDescriptor {
    String getDescription();
}
