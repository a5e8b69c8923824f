package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFDictionary;
import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFObject;

/**
 * An annotation on a page, represented by its annotation dictionary.
 *
 * @see AnnotationFactory
 */
public abstract class Annotation
{
    /** The annotation dictionary */
    protected PDFDictionary annotDictionary;

    protected Annotation()
    {
    }

    /**
     * Creates an annotation dictionary with /Type /Annot and the rectangle as /Rect.
     */
    protected Annotation(double llx, double lly, double urx, double ury)
    {
        annotDictionary = new PDFDictionary();
        annotDictionary.put(PDFName.TYPE, PDFName.ANNOT);
        annotDictionary.put(PDFName.RECT, new PDFRectangle(llx, lly, urx, ury).getRepresentation());
    }

    /**
     * Creates an annotation with a copy of the other's dictionary.
     */
    protected Annotation(Annotation otherAnnot)
    {
        annotDictionary = otherAnnot.getAnnotDictionary();
    }

    /**
     * Gets a copy of the annotation dictionary.
     */
    public PDFDictionary getAnnotDictionary()
    {
        return new PDFDictionary(annotDictionary);
    }

    public PDFObject getRepresentation()
    {
        return annotDictionary;
    }

    public abstract Object clone();
}
