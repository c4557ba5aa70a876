/*
 * IdCallback with no members of its own. IdCallbackRegistry installs it as the starting callback.
 */
package ads.identifier;

public final class NullIdCallback implements IdCallback {
}
