/*
 * Stand-in for the consent SDK's form error (FormError) as SplashScreenActivity names it; the
 * ConsentHelper name ef.e_2 extends it, so both names are one type. The offline stand-in never
 * reports an error.
 */
package consent;

public class ConsentFormError {}
