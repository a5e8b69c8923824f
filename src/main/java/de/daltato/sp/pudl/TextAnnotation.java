package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFDictionary;
import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFTextString;

/**
 * Creates a text annotation in a displayed pdf.
 *
 * <p> A text annotation is represented by an icon in a pdf document.
 * If a mouse cursor hovers over this icon, a content text will be
 * shown.
 *
 * <p> A text annotation is created by calling the constructor
 * {@link #TextAnnotation(String, double, double, double, double)}.
 * Here the parameters for the rectangle defining the 'size' of the
 * icon in the pdf document should be passed besides the text content.
 */
public class TextAnnotation extends Annotation
{
    /**  Creates a new empty TextAnnotation. */
    public TextAnnotation()
    {
        // Zero-size rectangle, but the subtype is still set so the dictionary reads as a text
        // annotation.
        super(0,0,0,0);
      
        annotDictionary.put(PDFName.SUBTYPE, PDFName.TEXT);
    }

    /**
     * Creates a new Annotation from an annotation dictionary
     */
    public TextAnnotation(PDFDictionary dict)
    {
        // The dictionary is used as given, and no Subtype is added.
        annotDictionary = dict;
        annotDictionary.setIndirect();
    }

    /**
     * Creates a clone of the given Annotation.
     *
     * @param otherAnnot The Annotation to clone.
     */
    public TextAnnotation(TextAnnotation otherAnnot)
    {
        // Unlike LinkAnnotation, the copy is left to the Annotation copy constructor.
        super(otherAnnot);
    }

    /**
     * Creates a new TextAnnotation.
     * @param text the text as a String
     * @param llx the lowerLeftX value for the rectangle
     * @param lly the lowerLeftY value for the rectangle
     * @param urx the upperRightX value for the rectangle
     * @param ury the upperRightY value for the rectangle
     */
    public TextAnnotation(String text, double llx, double lly, double urx, 
                          double ury)
    {
        super(llx,lly,urx,ury);
        
        // put the text in here.
        annotDictionary.put(PDFName.SUBTYPE, PDFName.TEXT);
        // Contents holds the text shown for the icon.
        annotDictionary.put(PDFName.CONTENTS, new PDFTextString(text));
    }

    public Object clone()
    {
        return new TextAnnotation(this);
    }
}
