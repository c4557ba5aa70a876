// Stand-in for the consent SDK's form error (FormError), as ConsentHelper names it.
package ef;

import consent.ConsentFormError;

public class e_2 extends ConsentFormError {
}
