// Stand-in for firebase-components' ComponentContainer (get, getProvider, setOf), as the
// app/di/factory component factories call it.
package gg;

import java.util.Set;

import javax.inject.Provider;

public interface d_2 {
    <T> T a(Class<T> type);

    <T> Set<T> e(Class<T> type);

    <T> Provider<T> i(Class<T> type);
}
