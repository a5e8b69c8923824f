package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFArray;
import de.daltato.sp.paul.PDFDictionary;
import de.daltato.sp.paul.PDFInteger;
import de.daltato.sp.paul.PDFName;

/**
 * Provides authoring of document catalog dictionary in pdf document
 * 
 * It adds, removes and merges sections if specified 
 */
class PageLabel 
{
    /**
     *pagelabel dictionary in document catalog
     */
    PDFDictionary PageLabelDict;
 
    /**
     * Constructs a new set of pagelabels out of a given dictionary
     * @param dict
     */
    PageLabel (PDFDictionary dict)
    { 
	   // The Nums array in this dictionary holds [start style start style ...] pairs in ascending
	   // start order. The dictionary is used as given, and Type is added only if it is missing.
	   this.PageLabelDict = dict;
	   if (!this.PageLabelDict.containsKey(PDFName.TYPE))
	   this.PageLabelDict.put (PDFName.TYPE, PDFName.PAGELABEL);
    } 
 
    /**
     * Adds a section to the document catalog dictionary
     * @param index 
     * @param length
     */ 
    void addSection (int index, int length)
    {
        /*
           Add array,
           if there's no array yet
         */
      
        if (!PageLabelDict.containsKey (PDFName.NUMS))
        {
            // Creates an empty Nums array on the first section, so that the scan below works on a
            // list of pairs.
            PageLabelDict.put (PDFName.NUMS, new PDFArray());
        }

        /*
           If size()%2!=0
           there's some array,
           but not dictionary
         */ 

        PDFArray sections =
         (PDFArray) PageLabelDict.get (PDFName.NUMS);
        
        // Nums with an odd length is not a pair list, and then nothing is added.
        if ((sections.size() % 2) == 0)
        { 
           int i;

           if (sections.size()>0)
           {
              // Scans back from the last pair to the last start below index, and i = -2 means the
              // new pair goes first.
              i = sections.size() - 2;       

              while ((i >= 0) && (((PDFInteger) sections.get (i)).intValue() >= index))
                 i = i - 2;        
           } 
           else
              i=-2;

           // Add dictionary after next smaller index
           sections.add (i + 2, PDFInteger.forInt (index));
           // The new section starts with an empty style dictionary.
           sections.add (i + 3, new PDFDictionary());

           // Every later section's start moves by length. For example, [0 d 5 d 9 d] with
           // addSection(5, 3) becomes [0 d 5 {} 8 d 12 d].
           for (int j = i + 4; j < sections.size(); j = j + 2)
           {
              int zahl;
	      zahl = length +
		((PDFInteger)sections.get(j)).intValue();

	      sections.remove(j);
	      sections.add(j, PDFInteger.forInt(zahl));
	   }
        }
    }        
  
    /**
     *@param index index in an array that represent sections:
     * [2 <<>> 4 <<>> 6 <<>> ...
     * @return integer and dictionary object
     */
    PDFArray getSection (int index)
    { 
        PDFArray retArray = new PDFArray();

        if (PageLabelDict.containsKey (PDFName.NUMS))
        { 
            PDFArray sections =
                  (PDFArray) PageLabelDict.get (PDFName.NUMS);

            if (((sections.size() % 2) == 0)
                && (sections.size() > 0))
            {
                // Picks the last pair whose start is at most index. For example, [0 d 5 d] with
                // index 7 gives [5 d].
                int i = sections.size() - 2;       

                while ((i >= 0)
                        && (((
                                PDFInteger) sections
                              .get (i))
                            .intValue() > index))
                    i = i - 2;
                
                // find next smaller index

                if (i >= 0)
                {
                    retArray.add (sections.get (i));
                    retArray.add (sections.get (i + 1));
                }
                else
                {
                    // No section starts at or before index: a new pair as below.
                    retArray.add (PDFInteger.forInt (index));
                    retArray.add (new PDFDictionary());
                }
                
                // put integer you search for, dictionary to array
            }
            else
            {
               // Odd or empty Nums gives a new pair for index with an empty dictionary, and it is
               // not stored.
               retArray.add ( PDFInteger.forInt (index));
               retArray.add ( new PDFDictionary());
            }
        }
        else
        {       
            retArray.add (PDFInteger.forInt (index));
            retArray.add (new PDFDictionary());
        }

        return retArray;
    }   
    
    /**
     * Maps a style character to its page label style name.
     *
     * @param style the char for the style
     * @return PDFName
     */
    static
      PDFName
      getValidStyle (char style)
    {
        PDFName returnStyle; 
        // /D (decimal) is the default style
        
        switch (style)
        {
        case 'R':
           returnStyle = PDFName.R;
            break;
        case 'r':
           returnStyle = PDFName.r;
            break;
        case 'A':
           returnStyle = PDFName.A;
            break;
        case 'a':
           returnStyle = PDFName.a;
            break;
        default:
           // Any character other than R, r, A or a gives /D, so the result is never null.
           returnStyle = PDFName.D;           
        }
        
        return returnStyle;
    }
    
    /**
     * Match sections when neccessary
     */
    void mergeSections()
    {
       // Nums must exist, and every section dictionary needs an St entry, or the reads below
       // throw.
       PDFArray numsDict = (PDFArray) PageLabelDict.get(PDFName.NUMS);
 
       int j = numsDict.size();
       
       // merge identical sections
       if ((j % 2) == 0 && j >= 4)
       {
          // Walks pairs from the next-to-last back to the first. Removals only touch positions
          // after i, so the bound taken from j stays usable.
          for (int i = j - 4; i >= 0; i = i - 2)
          {
             
             int indA = ((PDFInteger) numsDict.get(i)).intValue();
             int indB = ((PDFInteger) numsDict.get(i + 2)).intValue();
             
             PDFDictionary styleA =
                new PDFDictionary((PDFDictionary)
                               numsDict.get(i+1));
             PDFDictionary styleB =
                new PDFDictionary((PDFDictionary)
                             numsDict.get(i+3));

             int stA = ((PDFInteger) styleA.get(PDFName.St)).intValue();
             
             styleA.remove(PDFName.St);  
             
             int stB = ((PDFInteger) styleB.get(PDFName.St)).intValue();
             
             styleB.remove(PDFName.St);
             
             // Let's merge
             if (styleA.equiv(styleB) && (indA + 1) == indB && (stA + 1) == stB)
             {
                 // The dictionary at i+3 is removed before its start at i+2, so both positions are
                 // still right when used.
                 numsDict.remove(i + 3);
                 numsDict.remove(i + 2);
             }
 
          }
       }
       
       // remove section at index 0 if unnecessary
       if (numsDict.size() == 2)
       {             
           PDFDictionary styleC =
              new PDFDictionary(
                 (PDFDictionary) numsDict.get(1));
          
           int stC = ((PDFInteger) styleC.get(PDFName.St)).intValue();
           styleC.remove(PDFName.St);
           
           // A single section that is decimal with St 1 and nothing else gives the default labels,
           // so it is dropped.
           if (stC == 1 && PDFName.D.equals(styleC.get(PDFName.S))
               && styleC.size() == 1)
             
           {               
               numsDict.remove(1);
               numsDict.remove(0);
           }
       }
    }
  
    /**
     * @param index start page index
     */
    void remSection(int index)
    {
        // The section starting at page 0 is never removed here, and Nums must exist.
        if (index > 0 ) 
        {
            PDFArray sections;
            sections = (PDFArray) PageLabelDict.get (PDFName.NUMS);
           
            // Removes the pair with the largest start at most index, and later starts are not
            // shifted.
            int i = sections.size() - 2;       

            // find next smaller index to be removed
            while ((i >= 0)
                && (((PDFInteger) sections.get(i)).
                   intValue() > index))
              i = i - 2;
            
            // Remove section (dictionary first, then its index), if one starts at or before index
            if (i >= 0)
            {
                sections.remove(i + 1);
                sections.remove(i);
            }
            
        }
    }   
}
