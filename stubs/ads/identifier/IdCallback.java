// Stand-in for the ads-identifier SDK's callback interface that ads/identifier/IdCallbackRegistry
// holds (no members are called).
package ads.identifier;

public interface IdCallback {
}
