/*
 * Annotation with no members that carries PortableAnnotation with both flags at their false
 * defaults.
 */
package compat.annotations;

@PortableAnnotation
public @interface PortableMarker {
}
