// Stand-in for the consent SDK's form (ConsentForm); only its dismissed listener a_2 is used.
package ef;

public interface b_2 {
    /** Told when a consent form is done; the error is null when there was none. */
    interface a_2 {
        void a(e_2 formError);
    }
}
