package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFArray;
import de.daltato.sp.paul.PDFDictionary;
import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFObject;
import de.daltato.sp.paul.PDFString;
import de.daltato.sp.paul.PDFTextString;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Provides a dictionary to set explicit destinations by name.
 * <p>
 * The entries are stored in a single PDFArray of the form
 * [key, value, key, value, ...], where every key is a PDFString and
 * every value is the representation of a Destination.
 * </p>
 */
public class NameDict implements DocStructType
{
    /** Stores the PDFArray containing the string keys and the Destinations*/
    PDFArray nameDict;
    
    public NameDict()
    {
        nameDict = new PDFArray();
        nameDict.setIndirect();
    }

    public NameDict(PDFArray arr)
    {
        this.nameDict = arr;
        nameDict.setIndirect();
    }
    
    /**
     * Turns each entry of dict into a key/value pair, with the PDFName key stored as its text as a
     * PDFTextString.
     */
    public NameDict(PDFDictionary dict)
    {
        this.nameDict = new PDFArray();
        nameDict.setIndirect();
        
        Iterator i=dict.iterator();

        while(i.hasNext())
        {
            // Every key of the dictionary must be a PDFName, or this cast throws.
            PDFName key=(PDFName)i.next();
            nameDict.add(new PDFTextString(key.toString()));
            // as array is of form [key, value, key, value] 
            // the next line must not be dict.get(i.next())
            nameDict.add(dict.get(key));
        }
    }

    public boolean containsKey(PDFName key)
    {
        return containsKey(new PDFTextString(key.toString()));
    }
    
    public boolean containsKey(PDFString key)
    {
        ListIterator i = nameDict.listIterator();

        // Only even positions are compared as keys, so the array must keep an even length in
        // key/value order.
        while (i.hasNext())
        {
            if (((PDFString) i.next()).equals(key))
                return true;
            
            // Skips the value that belongs to the key that did not match.
            i.next();
        }
                
        return false;
    }
    
    public boolean containsKey(String key)
    {
        return containsKey(new PDFTextString(key));
    }
    
    public boolean equiv(Object obj)
    {
        return obj instanceof NameDict && nameDict.equiv(((NameDict) obj).getPDFArray());
    }

    public Destination get(PDFName key)
    {
        return get(new PDFTextString(key.toString()));
    }
    
    public Destination get(PDFString key)
    {
        ListIterator i = nameDict.listIterator();

        while (i.hasNext())
        {
            // Returns the first matching key's value as a Destination, or null at the end if no
            // key matches.
            if (((PDFString) i.next()).equals(key))
            {
                return DestinationFactory.createDestination(
                           (PDFObject) i.next());
            }

            // skip the value belonging to a non-matching key
            i.next();
        }
    
        return null;
    }
    
    public Destination get(String key)
    {
        return get(new PDFTextString(key));
    }
    
    public PDFArray getPDFArray()
    {
        // Builds a new PDFArray from the entries, while getRepresentation() returns the stored
        // array itself.
        return new PDFArray(nameDict);
    }
    
    public PDFObject getRepresentation()
    {
        return nameDict;
    }
    
    public void insert(PDFName key, Destination value)
    {
        insert(new PDFTextString(key.toString()), value);
    }
    
    public void insert(PDFString key, Destination value)
    {
        // Removing the old pair keeps each key only once, and the replacement moves to the end of
        // the array.
        if (containsKey(key))
        {
            remove(key);
        }

        // insertation order is (key, value)
        nameDict.add(key);        
        nameDict.add(value.getRepresentation());
    }
    
    public void insert(String key, Destination value)
    {
        insert(new PDFTextString(key), value);
    }
    
    public void remove(PDFName key)
    {
        remove(new PDFTextString(key.toString()));
    }
    
    public void remove(PDFString key)
    {
        if(containsKey(key))
        {
            //loop must be increment by 2 because the keys are 
            //separated by their values
            for(int i = 0; i < nameDict.size(); i = i + 2)
            {
                if (((PDFString) nameDict.get(i)).equiv(key))
                {
                    // After the key is removed, its value moves down to position i, so removing at
                    // i twice deletes the whole pair.
                    nameDict.remove(i); // PDFString
                    nameDict.remove(i); // PDFObject

                    break;
                }
            }  
        }
    }

    public void remove(String key)
    {
        remove(new PDFTextString(key));
    }
}
