// Stand-in for the CGE filter library's shared GL context (SharedContext). The stand-in
// CGEImageHandler filters on the CPU, so there is no GL context to make current or release.
package org.wysaid.common;

public class SharedContext {
    public static SharedContext create() {
        return new SharedContext();
    }

    public boolean makeCurrent() {
        return true;
    }

    public void release() {}
}
