// Stand-in for play-services-ads' binder-to-interface converter used when loading a class from the
// ads dynamite module, as app/ads/proxy implements and passes it.
package loader;

public interface ObjectTransformer {
    Object transform(Object binder);
}
