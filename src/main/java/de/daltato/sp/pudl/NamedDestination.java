package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFObject;

/**
 * The NamedDestination represents a destination to a position, that
 * is invoked by a name.
 * <p>
 * The prefix <em>named</em> points out, that the detailed information about
 * the destination is not stored in this object but must be looked up
 * by its name.
 */
public class NamedDestination extends Destination
{
    /**
     * The name of the destination.
     */
    public PDFName destName;

    /**
     * Constructs a NamedDestination based on the given PDFName
     */
    protected NamedDestination(PDFName name)
    {
        // Used as the representation, so the name is the only data this destination holds.
        destName = name;
    }

    /**
     * Constructs a NamedDestination based on the given String.
     */
    protected NamedDestination(String name)
    {
        // make a name out of the string
        destName = PDFName.forString(name);
    }

    /**
     * Checks whether two NamedDestinations are equivalent
     */
    public boolean equiv(Object obj)
    {    
        // Two named destinations are equivalent when their names are, whatever else they hold.
        return obj instanceof NamedDestination &&  destName.equiv(
                   ((NamedDestination) obj).getDestinationName());
    }
    
    /**
     * Gets the name of a NamedDestination by clone a PDFName.
     * @return the destinationName of a NamedDestination
     */
    public PDFName getDestinationName()
    {
        // Builds a new PDFName from the stored name's text instead of handing out destName itself.
        return PDFName.forString(destName.toString());
    }

    /**
     * <p>
     * A NamedDestination (because of no attributes) is represented
     * by its name only. There is no additional Dictionary or Array.
     * </p>
     *
     * {@inheritDoc}
     */
    public PDFObject getRepresentation()
    {
        return destName;
    }
}
