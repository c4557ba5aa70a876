// Stand-in for firebase-components' ComponentFactory, as the app/di/factory classes implement it.
package gg;

public interface g_2 {
    Object a(d_2 container);
}
