package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFDictionary;
import de.daltato.sp.paul.PDFName;

/**
 * Makes annotations from annotation dictionaries.
 */
public class AnnotationFactory
{
    /**
     * Makes the annotation of the dictionary's /Subtype: /Link or /Text.
     *
     * @throws PDFAnnotationException for another subtype
     */
    public static Annotation createAnnotation(PDFDictionary dict)
    {
        if (PDFName.LINK.equals(dict.get(PDFName.SUBTYPE)))
        {
            return new LinkAnnotation(dict);
        }
        if (PDFName.TEXT.equals(dict.get(PDFName.SUBTYPE)))
        {
            return new TextAnnotation(dict);
        }
        throw new PDFAnnotationException("unsupported annotation subtype " + dict.get(PDFName.SUBTYPE));
    }
}
