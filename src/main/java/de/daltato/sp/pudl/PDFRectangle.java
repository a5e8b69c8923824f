package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFArray;
import de.daltato.sp.paul.PDFObject;
import de.daltato.sp.paul.PDFReal;

/**
 * A rectangle given by its lower left and upper right corners, as in a MediaBox.
 */
public class PDFRectangle
{
    /** The array [llx lly urx ury] */
    PDFArray rect;

    public PDFRectangle(double llx, double lly, double urx, double ury)
    {
        rect = new PDFArray();
        rect.add(new PDFReal(llx));
        rect.add(new PDFReal(lly));
        rect.add(new PDFReal(urx));
        rect.add(new PDFReal(ury));
    }

    /**
     * Creates a rectangle from an array [llx lly urx ury].
     */
    public PDFRectangle(PDFArray arr)
    {
        rect = arr;
    }

    public PDFObject getRepresentation()
    {
        return rect;
    }
}
