// Stand-in for ML Kit's detector interface (Detector): a closeable, lifecycle-bound detector.
package detector;

import androidx.lifecycle.LifecycleObserver;

import java.io.Closeable;

public interface Detector<T> extends Closeable, LifecycleObserver {
    @Override
    void close();
}
