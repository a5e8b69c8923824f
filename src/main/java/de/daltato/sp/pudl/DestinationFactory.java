package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFArray;
import de.daltato.sp.paul.PDFDictionary;
import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFObject;
import de.daltato.sp.paul.PDFString;

/**
 * Makes destinations, from PDF objects or from a page.
 */
public class DestinationFactory
{
    /**
     * Makes the destination that obj describes: an array whose second entry is /XYZ or /FitV
     * gives that class, any other array an UnknownDestination, a name or a string a
     * NamedDestination, and a dictionary the destination of its /D entry.
     */
    public static Destination createDestination(PDFObject obj)
    {
        if (obj instanceof PDFArray)
        {
            PDFArray arr = (PDFArray) obj;
            PDFObject type = arr.size() > 1 ? arr.get(1) : null;

            if (PDFName.XYZ.equals(type))
            {
                return new XYZDestination(arr);
            }
            if (PDFName.FITV.equals(type))
            {
                return new FitVDestination(arr);
            }
            return new UnknownDestination(arr);
        }
        if (obj instanceof PDFName)
        {
            return new NamedDestination((PDFName) obj);
        }
        if (obj instanceof PDFString)
        {
            return new NamedDestination(((PDFString) obj).getText());
        }
        if (obj instanceof PDFDictionary)
        {
            return createDestination(((PDFDictionary) obj).get(PDFName.D));
        }
        throw new IllegalArgumentException("not a destination: " + obj);
    }

    /**
     * Makes a destination to the point left/top of page p at the given zoom (1.0 is 100%).
     */
    public static Destination createXYZDestination(Page p, double left, double top, double zoom)
    {
        return new XYZDestination(p, left, top, zoom);
    }

    /**
     * Makes a destination that fits page p vertically, from its left coordinate on.
     */
    public static Destination createFitVDestination(Page p, double left)
    {
        return new FitVDestination(p, left);
    }

    /**
     * Makes a destination that is looked up by its name.
     */
    public static Destination createNamedDestination(String name)
    {
        return new NamedDestination(name);
    }
}
