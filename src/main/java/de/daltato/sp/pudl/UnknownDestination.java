package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFArray;

/**
 * An UnknownDestination is a destination, that is make out by 
 * a DestinationArray, that doesnt denote a supported explicit
 * destination. It can be part of a malformed explicit DestArray,
 * a wrong builded DestArray (not PDF-conform) or a unknown
 * PDFDestination. The UnknownDestination supplies the information,
 * that this object has illegal values. It's just a mean, to read 
 * the value of this Destination with the <code>getDestinationArray()</code>
 * Method, and to interpret this object in the context of the program.
 */
public class UnknownDestination extends Destination
{
    /**
     * Constructs a new UnknownDestination based on an arbitrary
     * PDFArray
     */
    public UnknownDestination(PDFArray arr)
    {
        // Any array is accepted as is, without checking its entries, and it is marked indirect.
        this.destArray = arr;
        destArray.setIndirect();
    }
    
    /**
     * Deep clones an UnknownDestination-Object
     */
    public UnknownDestination(UnknownDestination otherDest)
    {
        // Unlike the array constructor, this one does not mark its array indirect.
        this.destArray = new PDFArray(otherDest.getDestinationArray());
    }

    /**
     * Deep clones an UnknownDestination-Object
     */
    public Object clone()
    {
        return new UnknownDestination(this);
    }
}
