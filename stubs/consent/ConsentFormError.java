// Stand-in for the consent SDK's FormError as SplashScreenActivity names it; ConsentHelper's name
// ef.e_2 extends it. The offline stand-in never reports an error.
package consent;

public class ConsentFormError {
}
