// Stand-in for a completed task (com.google.android.gms.tasks.Task) as the Firebase stand-ins hand
// it back, named as the app calls it: d = add on-complete listener, v = is successful.
package xd;

import android.app.Activity;

import standin.StandIn;

public class m_2 {
    private final boolean successful;

    public m_2(boolean successful) {
        this.successful = successful;
    }

    public interface OnCompleteListener {
        void onComplete(m_2 task);
    }

    /** The task is already complete: the listener runs on the next main-loop turn. */
    public m_2 d(Activity activity, OnCompleteListener listener) {
        StandIn.post(() -> listener.onComplete(this));
        return this;
    }

    public boolean v() {
        return successful;
    }
}
