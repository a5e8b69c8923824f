package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFArray;
import de.daltato.sp.paul.PDFObject;

/**
 * A destination in a document: an explicit one is an array that starts with its page.
 *
 * @see DestinationFactory
 */
public abstract class Destination implements DocStructType
{
    /** The destination array [page /Type ...] */
    protected PDFArray destArray;

    protected Destination()
    {
    }

    protected Destination(PDFArray arr)
    {
        destArray = arr;
    }

    /**
     * Starts the destination array with the page; subclasses add the rest.
     */
    protected Destination(Page p)
    {
        destArray = new PDFArray();
        destArray.add(p.getRepresentation());
    }

    /**
     * Gets a copy of the destination array.
     */
    public PDFArray getDestinationArray()
    {
        return new PDFArray(destArray);
    }

    public PDFObject getRepresentation()
    {
        return destArray;
    }

    public boolean equiv(Object obj)
    {
        return obj instanceof Destination
               && getRepresentation().equiv(((Destination) obj).getRepresentation());
    }
}
