package de.daltato.sp.pudl;

/**
 * Thrown when an annotation entry cannot be read.
 */
public class PDFAnnotationException extends RuntimeException
{
    public PDFAnnotationException(String message)
    {
        super(message);
    }
}
