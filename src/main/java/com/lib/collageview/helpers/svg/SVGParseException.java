package com.lib.collageview.helpers.svg;

/**
 * Exception class thrown when an error occurs while parsing SVG.
 */
public class SVGParseException extends RuntimeException
{
   public SVGParseException(String message)
   {
      super(message);
   }

   public SVGParseException(String message, Throwable cause)
   {
      super(message, cause);
   }

   public SVGParseException(Throwable cause)
   {
      super(cause);
   }

}
