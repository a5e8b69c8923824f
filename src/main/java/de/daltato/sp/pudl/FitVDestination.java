package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFArray;
import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFReal;

/**
 * The FitVDestination represents the explicit destination to a position
 * on the destination page, given by a left coordinate, at which the page
 * is fitted vertically into the viewing window.
 */
public class FitVDestination extends Destination
{
    /**
     * Creates a new FitVDestination Object based on a PDFArray
     * @param arr The DestinationArray this FitVDestination based on.
     */
    public FitVDestination(PDFArray arr)
    {
        super(arr);
    }

    /**
     * Creates a new Object based on the page <em>p</em> and its left
     * coordinate <em>left</em>.
     */
    protected FitVDestination(Page p, double left)
    {
        super(p);

        // A PDF destination array reads [page /FitV left], so the type name must be added before
        // the left coordinate and after the page set up by super(p).
        destArray.add(PDFName.FITV);
        destArray.add(new PDFReal(left));
    }
}
