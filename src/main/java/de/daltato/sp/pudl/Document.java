package de.daltato.sp.pudl;

import de.daltato.sp.paul.PDFArray;
import de.daltato.sp.paul.PDFDictionary;
import de.daltato.sp.paul.PDFInteger;
import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFObject;
import de.daltato.sp.paul.PDFParser;
import de.daltato.sp.paul.PDFWriter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A PDF document: its catalog, its pages in order, its page labels and its named destinations.
 */
public class Document
{
    /** The attributes that a page takes from its ancestors when it lacks them */
    private static final PDFName[] INHERITABLE = {PDFName.MEDIABOX, PDFName.RESOURCES,
        PDFName.forString("CropBox"), PDFName.forString("Rotate")};

    /** The document catalog */
    PDFDictionary catalog;

    /** The document information dictionary, or null */
    PDFDictionary info;

    /** The pages in order */
    List<Page> pages = new ArrayList<>();

    /** The page labels, from the catalog's /PageLabels */
    PageLabel pageLabel;

    /** The named destinations */
    NameDict nameDict;

    /**
     * Starts an empty document.
     */
    public Document()
    {
        catalog = new PDFDictionary();
        catalog.put(PDFName.TYPE, PDFName.CATALOG);
        catalog.setIndirect();
        readCatalog();
    }

    /**
     * Opens a PDF file with a classic cross-reference table.
     *
     * @param filename the name of the file
     */
    public Document(String filename) throws IOException
    {
        PDFDictionary trailer = new PDFParser(Files.readAllBytes(Paths.get(filename))).readDocument();

        catalog = (PDFDictionary) trailer.get(PDFName.ROOT);
        info = (PDFDictionary) trailer.get(PDFName.INFO);
        addPages((PDFDictionary) catalog.get(PDFName.PAGES), new PDFDictionary());
        readCatalog();
    }

    /**
     * Reads the page labels and the named destinations of the catalog.
     */
    private void readCatalog()
    {
        PDFDictionary labels = (PDFDictionary) catalog.get(PDFName.PAGELABELS);
        pageLabel = new PageLabel(labels == null ? new PDFDictionary() : labels);

        // mergeSections reads /St of every section
        PDFArray nums = (PDFArray) pageLabel.PageLabelDict.get(PDFName.NUMS);
        for (int i = 1; nums != null && i < nums.size(); i += 2)
        {
            setDefault((PDFDictionary) nums.get(i), PDFName.St, PDFInteger.forInt(1));
        }

        PDFDictionary names = (PDFDictionary) catalog.get(PDFName.NAMES);
        PDFDictionary dests = names == null ? null : (PDFDictionary) names.get(PDFName.DESTS);

        if (dests != null && dests.get(PDFName.NAMES) instanceof PDFArray)
        {
            nameDict = new NameDict((PDFArray) dests.get(PDFName.NAMES));
        }
        else if (catalog.get(PDFName.DESTS) instanceof PDFDictionary)
        {
            nameDict = new NameDict((PDFDictionary) catalog.get(PDFName.DESTS));
        }
        else
        {
            nameDict = new NameDict();
        }
    }

    /**
     * Adds the pages below a node of the page tree, each taking the inheritable attributes of its
     * ancestors that it lacks.
     */
    private void addPages(PDFDictionary node, PDFDictionary parent)
    {
        for (PDFName key : INHERITABLE)
        {
            if (!node.containsKey(key) && parent.containsKey(key))
            {
                node.put(key, parent.get(key));
            }
        }

        if (PDFName.PAGES.equals(node.get(PDFName.TYPE)))
        {
            PDFArray kids = (PDFArray) node.get(PDFName.KIDS);

            for (int i = 0; i < kids.size(); i++)
            {
                addPages((PDFDictionary) kids.get(i), node);
            }
        }
        else
        {
            pages.add(new Page(node));
        }
    }

    private static void setDefault(PDFDictionary dict, PDFName key, PDFObject value)
    {
        if (!dict.containsKey(key) && value != null)
        {
            dict.put(key, value);
        }
    }

    public int numPages()
    {
        return pages.size();
    }

    /**
     * Gets a page.
     *
     * @param index the page number, from 1 to numPages()
     */
    public Page getPage(int index)
    {
        return pages.get(index - 1);
    }

    public NameDict getNameDict()
    {
        return nameDict;
    }

    /**
     * Inserts a page so that it becomes page index (1 to numPages()+1). The page starts a page
     * label section with the entries its setPageNumber calls set, or continues the section before
     * it; a document without labels that gets a page without one stays without labels.
     */
    public void insertPage(int index, Page page)
    {
        PDFArray nums = (PDFArray) pageLabel.PageLabelDict.get(PDFName.NUMS);
        boolean labelled = nums != null && nums.size() > 0;

        pages.add(index - 1, page);
        page.getRepresentation().setIndirect();

        if (!labelled && page.pageNumber.size() == 0)
        {
            return;
        }
        if (!labelled && numPages() > 1)
        {
            // the pages there are keep their plain numbers in a section for page index 0
            pageLabel.addSection(0, 0);
            setDefaults((PDFDictionary) pageLabel.getSection(0).get(1));
        }
        pageLabel.addSection(index - 1, 1);

        PDFDictionary section = (PDFDictionary) pageLabel.getSection(index - 1).get(1);

        if (page.pageNumber.size() > 0)
        {
            for (Iterator<PDFName> i = page.pageNumber.iterator(); i.hasNext();)
            {
                PDFName key = i.next();
                section.put(key, page.pageNumber.get(key));
            }
        }
        else if (index > 1)
        {
            PDFArray before = pageLabel.getSection(index - 2);
            PDFDictionary style = (PDFDictionary) before.get(1);

            setDefault(section, PDFName.S, style.get(PDFName.S));
            setDefault(section, PDFName.P, style.get(PDFName.P));
            section.put(PDFName.St, PDFInteger.forInt(((PDFInteger) style.get(PDFName.St)).intValue()
                        + index - 1 - ((PDFInteger) before.get(0)).intValue()));
        }
        setDefaults(section);
        pageLabel.mergeSections();
    }

    /**
     * Gives a section without /S or /St the decimal style from 1.
     */
    private static void setDefaults(PDFDictionary section)
    {
        setDefault(section, PDFName.S, PDFName.D);
        setDefault(section, PDFName.St, PDFInteger.forInt(1));
    }

    /**
     * Writes the document to a file: the catalog with one page tree node that holds every page,
     * the page labels and the named destinations.
     *
     * @param filename the name of the file
     */
    public void save(String filename) throws IOException
    {
        PDFDictionary pageTree = new PDFDictionary();
        PDFArray kids = new PDFArray();

        pageTree.setIndirect();
        pageTree.put(PDFName.TYPE, PDFName.PAGES);
        for (Page page : pages)
        {
            page.setAttribute(PDFName.PARENT, pageTree);
            kids.add(page.getRepresentation());
        }
        pageTree.put(PDFName.KIDS, kids);
        pageTree.put(PDFName.COUNT, PDFInteger.forInt(pages.size()));
        catalog.put(PDFName.PAGES, pageTree);

        PDFArray nums = (PDFArray) pageLabel.PageLabelDict.get(PDFName.NUMS);

        if (nums != null && nums.size() > 0)
        {
            catalog.put(PDFName.PAGELABELS, pageLabel.PageLabelDict);
        }
        else
        {
            catalog.remove(PDFName.PAGELABELS);
        }

        if (nameDict.getPDFArray().size() > 0)
        {
            PDFDictionary names = catalog.containsKey(PDFName.NAMES)
                ? (PDFDictionary) catalog.get(PDFName.NAMES) : new PDFDictionary();
            PDFDictionary dests = new PDFDictionary();

            dests.put(PDFName.NAMES, nameDict.getRepresentation());
            names.put(PDFName.DESTS, dests);
            catalog.put(PDFName.NAMES, names);
        }

        PDFDictionary trailer = new PDFDictionary();

        trailer.put(PDFName.ROOT, catalog);
        if (info != null)
        {
            trailer.put(PDFName.INFO, info);
        }
        Files.write(Paths.get(filename), PDFWriter.write(trailer));
    }
}
