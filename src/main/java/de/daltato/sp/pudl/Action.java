package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFDictionary;
import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFObject;

/**
 * An action that goes to a destination (a GoTo action).
 */
public class Action
{
    /** The action dictionary */
    PDFDictionary actionDict;

    public Action(Destination dest)
    {
        actionDict = new PDFDictionary();
        actionDict.put(PDFName.S, PDFName.GOTO);
        actionDict.put(PDFName.D, dest.getRepresentation());
    }

    public PDFObject getRepresentation()
    {
        return actionDict;
    }
}
