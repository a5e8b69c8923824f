package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFDictionary;
import de.daltato.sp.paul.PDFName;

/**
 * Provides functionality to create links within an document.
 *
 * <p>A link is an annotation, that provides the possibility
 * to define a region of an document as <em>linkable</em>. The region is
 * defined be a rectangle of given dimensions. In this region a link can
 * be activated, that connects the region with a defined <em>action</em>.
 *
 * <p>Actions will be described with the class
 * {@link de.daltato.sp.pudl.Action}.
 *
 * @see de.daltato.sp.pudl.Action
 */
public class LinkAnnotation extends Annotation
{
    
    /**
     * Creates a new empty LinkAnnotation.
     */
    private LinkAnnotation()
    {
        // Starts with a zero-size rectangle, but still sets the subtype so the dictionary reads as
        // a link.
        super(0,0,0,0);

        annotDictionary.put(PDFName.SUBTYPE, PDFName.LINK);
    }

    /**
     * Creates a new LinkAnnotation.
     * @param llx the lowerLeftX value for the rectangle
     * @param lly the lowerLeftY value for the rectangle
     * @param urx the upperRightX value for the rectangle
     * @param ury the upperRightY value for the rectangle
     * @param action the <em>action</em> executed by this LinkAnnotation.
     */
    public LinkAnnotation(double llx, double lly, double urx, double ury,
                          Action action)
    {
        super(llx,lly,urx,ury);

        // set the subtype dictionary
        annotDictionary.put(PDFName.SUBTYPE, PDFName.LINK);
        // action must not be null, because its representation is taken without a check.
        annotDictionary.put(PDFName.A, action.getRepresentation());
    }
    
    /**
     * Creates new LinkAnnotation based on the given PDFDictionary.
     * @param dict The dictionary the LinkAnnotation based on.
     */
    public LinkAnnotation(PDFDictionary dict)
    {
        // The dictionary is used as given, and no Subtype is added, so it must already describe a
        // link.
        annotDictionary = dict;
        annotDictionary.setIndirect();
    }

    /**
     * Creates a LinkAnnotation from the annotation dictionary of the
     * given LinkAnnotation.
     *
     * @param otherAnnot The Annotation to clone.
     */
    public LinkAnnotation(LinkAnnotation otherAnnot)
    {
        // Takes over whatever getAnnotDictionary() returns instead of building a new dictionary.
        annotDictionary=otherAnnot.getAnnotDictionary();
    }
    
    /**
     * Creates a clone of this LinkAnnotation.
     * Implements abstract method <code>clone()</code> of
     * {@link de.daltato.sp.pudl.Annotation}.
     */
    public Object clone()
    {
        return new LinkAnnotation(this);
    }
}
