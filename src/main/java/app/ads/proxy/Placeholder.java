/*
 * Empty final class: it declares no fields or methods and cannot be subclassed.
 */
package app.ads.proxy;

public final class Placeholder {}
