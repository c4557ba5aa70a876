// Stand-in for an ML Kit component whose Builder app/di/factory/NestedBindingFactory creates.
package mlkit.model;

public class ModelDownloader {
    public static class Builder {
        public Builder(ModelFileSource source) {
        }
    }
}
