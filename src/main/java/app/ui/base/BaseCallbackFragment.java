package app.ui.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base for fragments that call back into their host; the attached activity is kept in listener
 * until the fragment is detached.
 */
public abstract class BaseCallbackFragment extends Fragment {

    // Host activity, also handed out as the fragment's context
    public FragmentActivity listener = null;

    // The same host, for fragments whose own callback field hides listener
    public FragmentActivity activity = null;
    public FragmentActivity hostActivity = null;

    @Override
    public Context getContext() {
        // Prefer the attached activity over the default context
        if (listener != null) {
            return listener;
        } else {
            return super.getContext();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // hold the host activity
        listener = (FragmentActivity) context;
        activity = listener;
        hostActivity = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
