package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFArray;
import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFReal;

/**
 * A XYZDestination represents the destination to a location in a document,
 * given by the left and top coordinates of the viewing window and a zoom
 * factor. A zoom of 100% corresponds to 1.0.
 */
public class XYZDestination extends Destination
{
    /**
     * Create a new XYZDestination based on a PDFArray.
     */
    public XYZDestination(PDFArray arr)
    {
        super(arr);
    }
    
    /**
     * Creates a new Destination based on the three values of a XYZDest
     * @param p the destination page
     * @param left left coordinate of the visible area in destination page
     * @param top top coordinate of the visible area in destination page
     * @param zoom zoom factor of page
     */
    protected XYZDestination(Page p, double left, double top, double zoom)
    {
        super(p);
        
        // The array reads [page /XYZ left top zoom], so this order must be kept. A zoom of 2.0
        // means 200%.
        destArray.add(PDFName.XYZ);
        destArray.add(new PDFReal(left));
        destArray.add(new PDFReal(top));
        destArray.add(new PDFReal(zoom));
    }
}
