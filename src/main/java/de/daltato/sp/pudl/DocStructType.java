package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFObject;

/**
 * A part of a document's structure that stands for a PDF object.
 */
public interface DocStructType
{
    /**
     * Gets the PDF object that represents this part.
     */
    PDFObject getRepresentation();

    /**
     * Checks whether obj has the same content.
     */
    boolean equiv(Object obj);
}
