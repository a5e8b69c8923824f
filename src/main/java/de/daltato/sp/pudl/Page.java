package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFArray;
import de.daltato.sp.paul.PDFDictionary;
import de.daltato.sp.paul.PDFInputStream;
import de.daltato.sp.paul.PDFInteger;
import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFObject;
import de.daltato.sp.paul.PDFOutputStream;
import de.daltato.sp.paul.PDFStream;
import de.daltato.sp.paul.PDFTextString;

import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Represents a page in a PDF document.
 */
public class Page implements DocStructType
{
    /** A dictionary containing all page information */
    PDFDictionary pageDict;

    /** A dictionary containing the pageNumber information */
    PDFDictionary pageNumber;

    /**
     * Creates a new Page object using a dictionary.
     *
     * @param dict a PDFDictionary object for the new page
     */
    public Page(PDFDictionary dict)
    {
        // The given dictionary is used and marked indirect, and the page label info always starts
        // empty and is not read from dict.
        pageDict = dict;
        pageDict.setIndirect();
        pageNumber = new PDFDictionary();
    }
    
    /**
     * Constructor.
     *
     * @param mediaBox a PDFRectangle object that represents a media box
     */
    public Page(PDFRectangle mediaBox)
    {
        // The rectangle's representation must be a PDFArray, since it becomes the MediaBox entry.
        createPageDict((PDFArray) mediaBox.getRepresentation());
        pageNumber = new PDFDictionary();
    }

    /**
     * Constructor.
     * see PDFRectangle for meaning of the parameters
     */
    public Page(double llx, double lly, double urx, double ury)
    {
        this(new PDFRectangle(llx, lly, urx, ury));
    }
    
    /**
     * Copy Constructor.
     *
     * @param otherPage a Page object from which to copy
     */
    public Page(Page otherPage)
    {
    	this.pageDict = new PDFDictionary(otherPage.getPageDictionary());
    	this.pageNumber = new PDFDictionary(otherPage.pageNumber);
    }
    
    /**
     * Adds a new Annotation to this Page.
     *
     * @param annot an Annotation that should be added to this Page
     */
    public void addAnnot(Annotation annot)
    {
        // A page's Annots array holds annotations as indirect references, so the annotation is
        // marked indirect before it is added.
        annot.getRepresentation().setIndirect();

        PDFDictionary dict = (PDFDictionary) getRepresentation();
        PDFArray annots = null;
        
        try
        {
            // "Annots" has to be a PDFArray
            annots = (PDFArray) dict.get(PDFName.ANNOTS);
            annots.add(annot.getRepresentation());
        }
        
        // No Annots found in this page dictionary
        catch (NullPointerException e)
        {
            annots = new PDFArray();
            annots.add(annot.getRepresentation());
            dict.put(PDFName.ANNOTS, annots);
        }
    }
    
    /**
     * Inserts a new content stream into the page at a given index (started with 0).
     *
     * @param stream a PDFStream object that represents a content stream
     * @param index an int number that represents the position of this stream
     */
    public void addStream(int index, PDFStream stream)
                   throws IndexOutOfBoundsException
    {
        stream.setIndirect();

        // Valid indexes are 0 to numStreams() inclusive, and numStreams() itself appends at the
        // end.
        if (index < 0 || index > numStreams())
        {
            throw new IndexOutOfBoundsException("called addStream with "
                                                + index + " but numStreams()=" + numStreams());
        }
        
        // Contents may be a single stream or an array of streams, and a single stream becomes an
        // array once a second one is added.
        if (pageDict.containsKey(PDFName.CONTENTS))
        {
            PDFObject contents = pageDict.get(PDFName.CONTENTS);

            if (contents instanceof PDFArray)
            {
                // index can be anything on an array
                ((PDFArray) contents).add(index, stream);
            }
            else
            {
                // index can only be 0 (before) or 1 (after)
                PDFArray newContents = new PDFArray();
                
                newContents.add(contents);
                // numStreams() is 1 here, so the range check allows only index 0 (new stream
                // first) or 1 (new stream last).
                newContents.add(index, stream);

                pageDict.put(PDFName.CONTENTS, newContents);
            }
        }
        else
        {
            // With no Contents the only valid index is 0, and the stream is stored on its own, not
            // in an array.
            pageDict.put(PDFName.CONTENTS, stream);
        }
    }

    /**
     * Appends a new content stream to the Page.
     *
     * @param stream a PDFStream object that represents a content stream
     */
    public void addStream(PDFStream stream)
    {
        try
        {
            // numStreams() always passes the range check, so this call appends.
            addStream(numStreams(), stream);
        }
        catch(IndexOutOfBoundsException e)
        {
            // cannot happen, numStreams() is always a valid index
        }
    }

    public Object clone()
    {
    	return new Page(this);
    }

    /**
     * Creates a dictionary for the page.
     *
     * @param mediaBox a PDFArray object that represents the media box
     */
    private void createPageDict(PDFArray mediaBox)
    {
        pageDict = new PDFDictionary();

        pageDict.put(PDFName.TYPE, PDFName.PAGE);
        pageDict.put(PDFName.MEDIABOX, mediaBox);
        pageDict.put(PDFName.RESOURCES, new PDFDictionary());

        pageDict.setIndirect();
    }
    
    public boolean equiv(Object obj)
    {
        return obj instanceof Page && pageDict.equiv(((Page) obj).getPageDictionary());
    }
    
    /**
     * Returns a List of all annotations.
     *
     * @return a List of all annotations on this page
     */
    public List getAllAnnots()
    {    
    	Annotation annotation;    
        List result = new ArrayList();
        
        // A page without Annots gives an empty list, not an exception.
        if (! pageDict.containsKey(PDFName.ANNOTS))
        {
            return result;
        }
        
        PDFObject annots = pageDict.get(PDFName.ANNOTS);
        
        if (annots instanceof PDFArray) 
        {
            int len = ((PDFArray) annots).size();
            
            for (int i = 0; i < len; i++) 
            {
                // Each array element must be an annotation dictionary, or the cast throws.
                annotation = AnnotationFactory.createAnnotation((PDFDictionary)((PDFArray) annots).get(i));  
                result.add(annotation);
            }
        }
        else
        {    
            throw new PDFAnnotationException("invalid Annotation entry in key PAGE.ANNOTS");
        }
        
        return result; 
    }

    /**
     * Gets a PDFObject from the page.
     *
     * @param key a PDFName object that identifies the requested object
     * @return the PDFObject that is referenced by key
     */
    public PDFObject getAttribute(PDFName key)
    {
        return pageDict.get(key);
    }
    
    /**
     * Gets an InputStream with all content streams of this page.
     *
     * @return an InputStream that concatenates all content streams of this page
     */
    public InputStream getContentStream()
    {
        // A missing Contents entry is neither a stream nor an array and ends in the
        // RuntimeException below.
        PDFObject cont = pageDict.get(PDFName.CONTENTS);

        if (cont instanceof PDFStream)
        {
            if (cont instanceof PDFInputStream)
            {
        	return ((PDFInputStream) cont).getInputStream();
            }
            else
            {
                // This should really never happen, but just to be on the save side
                return new PDFInputStream((PDFOutputStream) cont).getInputStream();  // HACK
            }
        }
        else if (cont instanceof PDFArray)
        {
            Vector allStreams = new Vector();

            for (int i = 0; i < ((PDFArray) cont).size(); i++)
            {
                if (((PDFArray) cont).get(i) instanceof PDFInputStream)
                {
                    allStreams.add(((PDFInputStream)((PDFArray) cont).get(i)).getInputStream());
                }
                else
                {
                    // This should really never happen, but just to be on the save side
                    allStreams.add(new PDFInputStream((PDFOutputStream) 
                                                      ((PDFArray) cont).get(i)).getInputStream());   // HACK
                }
            }
            
            // Reads the streams one after another in array order, with nothing in between. An
            // empty Contents array gives an empty stream.
            return new SequenceInputStream(allStreams.elements());
        }
        else
        {
            throw new RuntimeException("wrong content descibtion");
        }
    }

    /**
     * Gets all content items of this page.
     *
     * @return a List that contains all content items of this page
     */
    public List getContents()
    {
    	List contList;
        // As in getContentStream, a missing Contents entry throws rather than giving an empty
        // list.
        PDFObject cont = pageDict.get(PDFName.CONTENTS);

        if (cont instanceof PDFStream)
        {
            contList = new ArrayList();
            contList.add(cont);
            return contList;
        }
        else if (cont instanceof PDFArray)
        {
            contList = new ArrayList(); 
            
            for (int i = 0; i < ((PDFArray) cont).size(); i++)
            {
                contList.add(((PDFArray) cont).get(i));
            }
            
            return contList;
        }
        else
        {
            throw new RuntimeException("wrong content descibtion");
        }
    }

    /**
     * Gets MediaBox attribute from the PDFDictionary
     * @return PDFRectangle object for MediaBox attribute
     */
    public PDFRectangle getMediaBox()
    {
        return new PDFRectangle((PDFArray) pageDict.get(PDFName.MEDIABOX));
    }

    /**
     * Gets a PDFDictionary, that represents this page.
     *
     * @return a PDFDictionary for this page
     */
    public PDFDictionary getPageDictionary()
    {
    	// Returns a new PDFDictionary built from pageDict, while getRepresentation() returns
    	// pageDict itself.
    	return new PDFDictionary(this.pageDict); 
    }
    
    /**
     * Gets a representation for the page.
     *
     * @return the page as a PDFObject
     */
    public PDFObject getRepresentation()
    {
        return pageDict;
    }     

    /**
     * Moves an annotation of this page to a given page
     * 
     * @param t the Annotation that should be moved
     * @param p the page the Annotation should be moved to
     */
    public void moveAnnotTo(Annotation t, Page p) 
    {
        // Removes here before adding to p, since remAnnot deletes every equivalent entry; if p is
        // this page, the annotation stays on it.
        remAnnot(t);
        p.addAnnot(t);
    }

    /**
     * Gets the number of content streams on this page.
     *
     * @return the number of content streams
     */
    public int numStreams()
    {
        PDFObject contents = pageDict.get(PDFName.CONTENTS);

        // 0 with no Contents, the array size for an array, and 1 for a single stream.
        if (contents == null)
        {
            return 0;
        }
        else if (contents instanceof PDFArray)
        {
            return ((PDFArray) contents).size();
        }
        else
        {
            return 1;
        }
    }

    /**
     * Removes an Annotation from this Page.
     * 
     * @param annot the Annotation that should be removed
     */    
    public void remAnnot(Annotation annot) 
    {      
        PDFArray annots;
        PDFDictionary dict = (PDFDictionary) getRepresentation();
        
        // there are no annotations associated with this page
        if (!dict.containsKey(PDFName.ANNOTS)) return;

        annots = (PDFArray) dict.get(PDFName.ANNOTS);

        // because we delete elements, we must iterate backwards
        for (int i = annots.size() - 1 ; i >= 0 ; i--) 
        {
            // Matching uses equiv on the representations, and every equivalent entry is removed,
            // not just the first.
            if (annot.getRepresentation().equiv(annots.get(i)))
            {
                // remove it
                annots.remove(i);
            }
        }
            
        // that was the last Annotation?
        if (annots.size() == 0) 
        {
            // there is no reason to hold an empty element in the document
            dict.remove(PDFName.ANNOTS);
        }
    }
     
    /**
     * Removes all content streams from this page.
     */
    public void removeAllStreams()
    {
        pageDict.remove(PDFName.CONTENTS);
    }

    /**
     * Set an attribute in the page dictionary.
     *
     * @param key the name of the attribute
     * @param val the object that should store
     */
    public void setAttribute(PDFName key, PDFObject val)
    {
        pageDict.put(key, val);
    }

    /**
     * Sets the style in the pageLabel dictionary
     */
    public void setPageNumber(char style)
    {
        // getValidStyle maps any character other than R, r, A or a to /D, so an unknown style
        // still sets S.
        PDFName getStyle = PageLabel.getValidStyle(style);
 
        if (getStyle != null)
        {
            pageNumber.put(PDFName.S, getStyle);
        }
    }

    /**
     * Sets the prefix in the pageLabel dictionary
     */
    public void setPageNumber(String prefix)
    {
        // An empty prefix leaves any earlier P entry unchanged, and a null prefix throws.
        if (!prefix.equals(""))
        {
            pageNumber.put(PDFName.P,new PDFTextString(prefix));
        }   
    }
    
    /**
     * Sets the startvalue in the pageLabel dictionary
     */
    public void setPageNumber(int number)
    {
        // St is the label number of the section's first page.
        pageNumber.put(PDFName.St,PDFInteger.forInt(number));
    }

    /**
     * Sets the style, the prefix and the startvalue
     */
    public void setPageNumber(char style, String prefix, int number)
    {
        // Each part is set on its own, so an empty prefix keeps the earlier P value.
        setPageNumber(style);
        setPageNumber(prefix);
        setPageNumber(number);
    }        
}
