/*
 * Declares a final class with no members of any kind.
 */
package com.lib.collageview.helpers.svg;

public final class SvgHelperThree {
}
