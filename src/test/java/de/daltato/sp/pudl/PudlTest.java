/*
 * Tests for the pudl document model. It reads the bundled sample.pdf and checks pages, content
 * streams, media boxes, resources, annotations and destinations. It builds pages in memory and
 * edits their stream and annotation lists, and checks the name dictionary and page-label sections
 * against the printed PDF syntax. Several tests save a Document to a temporary file and open it
 * again, to show that pages, annotations, named destinations and page labels survive the round
 * trip.
 */
package de.daltato.sp.pudl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.daltato.sp.paul.PDFArray;
import de.daltato.sp.paul.PDFDictionary;
import de.daltato.sp.paul.PDFInteger;
import de.daltato.sp.paul.PDFName;
import de.daltato.sp.paul.PDFOutputStream;
import de.daltato.sp.paul.PDFParser;
import de.daltato.sp.paul.PDFTextString;
import de.daltato.sp.paul.PaulTest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class PudlTest
{
    private final String sample = getClass().getResource("/sample.pdf").getPath();

    /**
     * ISO-8859-1 maps each byte to exactly one char, so binary-safe stream content can be compared
     * as a string.
     */
    private static String read(InputStream in) throws IOException
    {
        return new String(in.readAllBytes(), "ISO-8859-1");
    }

    /**
     * Writes the raw bytes into the stream's output buffer, so the test can use the result as a
     * page content stream.
     */
    private static PDFOutputStream stream(String content) throws IOException
    {
        PDFOutputStream stream = new PDFOutputStream();
        stream.getOutputStream().write(content.getBytes("ISO-8859-1"));
        return stream;
    }

    private static String tempFile() throws IOException
    {
        // Marked deleteOnExit so the saved documents do not outlive the JVM.
        File file = File.createTempFile("pudl", ".pdf");
        file.deleteOnExit();
        return file.getPath();
    }

    @Test
    public void readsThePagesOfAFile() throws IOException
    {
        Document doc = new Document(sample);
        // Page numbers are 1-based; the sample has pages 1 and 2.
        Page first = doc.getPage(1);

        assertEquals(2, doc.numPages());
        assertEquals("q 1 0 0 1 72 72 cm BT /F1 12 Tf (Hello) Tj ET Q\n", read(first.getContentStream()));
        assertEquals("q 2 0 0 2 10 20 cm 0 0 m 10 10 l S Q BT 1 0 0 1 5 5 cm ET\n",
                     read(doc.getPage(2).getContentStream()));
        assertEquals(1, first.getContents().size());
        // A clone is equivalent to its page. The same page read through a second Document is not,
        // so equiv depends on the owning document and not only on the content.
        assertTrue(first.equiv(first.clone()));
        assertFalse(first.equiv(new Document(sample).getPage(1)));
        assertEquals("[0 0 200 100]", first.getMediaBox().getRepresentation().toString());
        assertEquals("[0 0 300 150]", doc.getPage(2).getMediaBox().getRepresentation().toString());
        assertEquals("<</Font <</F1 1 0 R>>>>", first.getAttribute(PDFName.RESOURCES).toString());

        List annots = first.getAllAnnots();
        assertTrue(annots.get(0) instanceof TextAnnotation);
        // The second annotation of page 1 is a link whose /A action dictionary holds the
        // destination.
        PDFDictionary action = (PDFDictionary) ((LinkAnnotation) annots.get(1)).getAnnotDictionary().get(PDFName.A);
        Destination dest = DestinationFactory.createDestination(action);
        assertTrue(dest instanceof XYZDestination);
        // assertSame checks that the destination array points at the very object that represents
        // page 2 in this document, not at an equal copy.
        assertSame(doc.getPage(2).getRepresentation(), dest.getDestinationArray().get(0));
    }

    @Test
    public void buildsAndEditsPages() throws IOException
    {
        Page page = new Page(new PDFRectangle(0, 0, 100, 50.5));

        // After one stream, /Contents holds that stream directly rather than an array.
        page.addStream(stream("B"));
        assertTrue(page.getAttribute(PDFName.CONTENTS) instanceof PDFOutputStream);
        // Index 0 puts "A " in front, so the joined content reads "A " + "B" + " C" = "A B C".
        page.addStream(0, stream("A "));
        page.addStream(stream(" C"));
        assertEquals(3, page.numStreams());
        assertEquals("A B C", read(page.getContentStream()));
        try
        {
            // With 3 streams, index 4 is past the end. The failed call must leave the count at 3.
            page.addStream(4, stream("D"));
            fail();
        }
        catch (IndexOutOfBoundsException e)
        {
            assertEquals(3, page.numStreams());
        }

        Page copy = (Page) page.clone();
        assertTrue(copy.equiv(page));
        // Any attribute set on the clone alone, here a 90 rotation, breaks equivalence, so the
        // clone does not share the original's dictionary.
        copy.setAttribute(PDFName.forString("Rotate"), PDFInteger.forInt(90));
        assertFalse(copy.equiv(page));
        page.removeAllStreams();
        assertEquals(0, page.numStreams());
        // The four-number constructor gives the same media box as passing a PDFRectangle.
        assertEquals("[0 0 100 50.5]", new Page(0, 0, 100, 50.5).getMediaBox().getRepresentation().toString());
    }

    @Test
    public void addsRemovesAndMovesAnnotations()
    {
        Page page = new Page(0, 0, 100, 100);
        Page other = new Page(0, 0, 100, 100);
        TextAnnotation note = new TextAnnotation("note", 1, 1, 2, 2);

        page.addAnnot(note);
        page.addAnnot(new LinkAnnotation(0, 0, 10, 10,
                      new Action(DestinationFactory.createXYZDestination(page, 0, 100, 1.5))));
        // The clone is a third, equivalent annotation.
        page.addAnnot((Annotation) note.clone());
        List annots = page.getAllAnnots();
        assertEquals(3, annots.size());
        // The page itself prints as the indirect reference "1 0 R" inside the link's /XYZ
        // destination.
        assertEquals("<</Type /Annot /Rect [0 0 10 10] /Subtype /Link /A <</S /GoTo /D [1 0 R /XYZ 0 100 1.5]>>>>",
                     ((Annotation) annots.get(1)).getRepresentation().toString());

        // Removing note also drops its clone, so the count goes from 3 to 1 and only the link is
        // left.
        page.remAnnot(note);
        assertEquals(1, page.getAllAnnots().size());
        page.moveAnnotTo((Annotation) page.getAllAnnots().get(0), other);
        // Once its last annotation is moved away, the page loses the /Annots key altogether
        // instead of keeping an empty array.
        assertNull(page.getAttribute(PDFName.ANNOTS));
        assertTrue(other.getAllAnnots().get(0) instanceof LinkAnnotation);
        // Moving an annotation to the page that already holds it leaves exactly one copy.
        other.moveAnnotTo((Annotation) other.getAllAnnots().get(0), other);
        assertEquals(1, other.getAllAnnots().size());

        PDFDictionary widget = new PDFDictionary();
        widget.put(PDFName.SUBTYPE, PDFName.forString("Widget"));
        PDFArray array = new PDFArray();
        array.add(widget);
        other.setAttribute(PDFName.ANNOTS, array);
        try
        {
            // A /Widget subtype has no annotation class, so reading the list throws with the
            // subtype named in the message.
            other.getAllAnnots();
            fail();
        }
        catch (PDFAnnotationException e)
        {
            assertEquals("unsupported annotation subtype Widget", e.getMessage());
        }
    }

    @Test
    public void makesDestinationsFromObjects()
    {
        Page page = new Page(0, 0, 100, 100);
        PDFArray fit = new PDFArray();

        fit.add(page.getRepresentation());
        fit.add(PDFName.forString("Fit"));
        // A plain /Fit array is not recognised as a specific type and comes back as
        // UnknownDestination. The /FitV array built by the factory does round-trip to
        // FitVDestination.
        assertTrue(DestinationFactory.createDestination(fit) instanceof UnknownDestination);
        assertTrue(DestinationFactory.createDestination(
                   DestinationFactory.createFitVDestination(page, 5).getRepresentation()) instanceof FitVDestination);

        Destination named = DestinationFactory.createDestination(new PDFTextString("intro"));
        assertEquals("intro", ((NamedDestination) named).getDestinationName().toString());
        // A text string and a name with the same characters give equivalent named destinations.
        assertTrue(named.equiv(DestinationFactory.createDestination(PDFName.forString("intro"))));
    }

    @Test
    public void nameDictKeepsOnePairAKey()
    {
        Page page = new Page(0, 0, 100, 100);
        Destination a = DestinationFactory.createXYZDestination(page, 0, 0, 1);
        Destination b = DestinationFactory.createFitVDestination(page, 3);
        NameDict names = new NameDict();

        names.insert("a", a);
        names.insert(PDFName.forString("b"), b);
        // Inserting "a" again keeps one pair per key. The expected array shows the new value, and
        // the pair now after "b".
        names.insert("a", b);
        assertEquals("[(b) [1 0 R /FitV 3] (a) [1 0 R /FitV 3]]", names.getRepresentation().toString());
        assertTrue(names.get(new PDFTextString("a")).equiv(b));
        assertNull(names.get("c"));

        // The copy is built from the current array. Removing "b" afterwards makes the two differ,
        // so the copy does not track later changes.
        NameDict copy = new NameDict(names.getPDFArray());
        assertTrue(copy.equiv(names));
        names.remove("b");
        assertFalse(names.containsKey(PDFName.forString("b")));
        assertFalse(copy.equiv(names));

        PDFDictionary dests = new PDFDictionary();
        dests.put(PDFName.forString("c"), a.getRepresentation());
        // A NameDict can also be built from a dictionary whose keys are names.
        assertTrue(new NameDict(dests).get("c").equiv(a));
    }

    @Test
    public void savesPagesLabelsAndNamedDestinations() throws IOException
    {
        Document doc = new Document();
        Page cover = new Page(0, 0, 100, 100);
        Page body = new Page(0, 0, 100, 100);

        // Expected labels after saving: pages 1 and 2 share the lowercase roman section starting
        // at index 0. Page 3 opens the decimal section with prefix "A-" at index 2, and page 4
        // continues it, since no new entry appears.
        cover.setPageNumber('r');
        doc.insertPage(1, cover);
        doc.insertPage(2, new Page(0, 0, 100, 100));
        body.setPageNumber('D', "A-", 1);
        body.addStream(stream("BT ET"));
        body.addAnnot(new LinkAnnotation(0, 0, 1, 1, new Action(DestinationFactory.createNamedDestination("top"))));
        doc.insertPage(3, body);
        doc.insertPage(4, new Page(0, 0, 100, 100));
        doc.getNameDict().insert("top", DestinationFactory.createXYZDestination(cover, 0, 100, 1));
        String file = tempFile();
        doc.save(file);

        Document back = new Document(file);
        assertEquals(4, back.numPages());
        assertEquals("BT ET", read(back.getPage(3).getContentStream()));
        assertEquals(1, back.getPage(3).getAllAnnots().size());
        assertEquals("<</Type /PageLabel /Nums [0 <</S /r /St 1>> 2 <</S /D /P (A-) /St 1>>]>>",
                     back.catalog.get(PDFName.PAGELABELS).toString());
        // The named destination, resolved after reloading, points at the same object as the
        // reloaded first page.
        assertSame(back.getPage(1).getRepresentation(),
                   back.getNameDict().get("top").getDestinationArray().get(0));
    }

    @Test
    public void savesAnOpenedFileWithANewPage() throws IOException
    {
        Document doc = new Document(sample);
        String file = tempFile();

        // Inserting at numPages+1 appends the page. The sample has no /PageLabels, and saving is
        // expected not to add one.
        doc.insertPage(3, new Page(0, 0, 10, 10));
        doc.save(file);

        Document back = new Document(file);
        assertEquals(3, back.numPages());
        assertEquals("q 2 0 0 2 10 20 cm 0 0 m 10 10 l S Q BT 1 0 0 1 5 5 cm ET\n",
                     read(back.getPage(2).getContentStream()));
        assertEquals(2, back.getPage(1).getAllAnnots().size());
        assertEquals("[0 0 200 100]", back.getPage(1).getMediaBox().getRepresentation().toString());
        assertFalse(back.catalog.containsKey(PDFName.PAGELABELS));
    }

    @Test
    public void labelsInsertedPagesOfOpenedFiles() throws IOException
    {
        String file = tempFile();
        // Builds a one-page file whose catalog labels all pages as lowercase roman.
        Files.write(Paths.get(file), PaulTest.pdf(
                    "<< /Type /Catalog /Pages 2 0 R /PageLabels << /Nums [0 << /S /r >>] >> >>",
                    "<< /Type /Pages /Kids [3 0 R] /Count 1 >>", "<< /Type /Page /MediaBox [0 0 1 1] >>").getBytes());
        Document doc = new Document(file);
        doc.insertPage(2, new Page(0, 0, 1, 1));
        // The appended page joins the existing roman section. The only change is an explicit /St 1
        // on that entry.
        assertEquals("[0 <</S /r /St 1>>]", doc.pageLabel.PageLabelDict.get(PDFName.NUMS).toString());

        Page roman = new Page(0, 0, 1, 1);
        roman.setPageNumber('R');
        doc = new Document(sample);
        doc.insertPage(1, roman);
        // In the unlabelled sample, a roman page inserted first gets its own section, and the two
        // original pages, now at index 1, get a decimal section.
        assertEquals("[0 <</S /R /St 1>> 1 <</S /D /St 1>>]", doc.pageLabel.PageLabelDict.get(PDFName.NUMS).toString());
    }

    private static PageLabel labels(String nums) throws IOException
    {
        // Parses "<< /Nums ... >>" into a dictionary and wraps it, so each case can state its
        // starting number tree as text.
        return new PageLabel((PDFDictionary) new PDFParser(("<< /Nums " + nums + " >>").getBytes()).next());
    }

    @Test
    public void pageLabelSectionsShiftJoinAndDrop() throws IOException
    {
        PageLabel labels = labels("[0 << /S /D >> 5 << /S /r >>]");

        // Adds an empty section at index 3 covering 2 pages. The later section that began at 5
        // moves to 5+2 = 7, and getSection(6) finds the section starting at 3.
        labels.addSection(3, 2);
        assertEquals("[0 <</S /D>> 3 <<>> 7 <</S /r>>]", labels.PageLabelDict.get(PDFName.NUMS).toString());
        assertEquals("[3 <<>>]", labels.getSection(6).toString());

        labels = labels("[]");
        // Removing a section from an empty tree is expected to leave it empty.
        labels.remSection(3);
        labels.addSection(5, 1);
        assertEquals("[2 <<>>]", labels.getSection(2).toString());
        labels.remSection(3);
        assertEquals("[5 <<>>]", labels.PageLabelDict.get(PDFName.NUMS).toString());
        // Removing the section at 5 leaves an empty /Nums array.
        labels.remSection(5);
        assertEquals("[]", labels.PageLabelDict.get(PDFName.NUMS).toString());

        labels = labels("[0 << /S /D /St 1 >> 1 << /S /D /St 2 >> 2 << /S /R /St 1 >> 5 << /S /R /St 4 >>]");
        // The decimal entry at 1 with /St 2 carries on from the one at 0 with /St 1, so it is
        // folded in. Both roman entries stay.
        labels.mergeSections();
        assertEquals("[0 <</S /D /St 1>> 2 <</S /R /St 1>> 5 <</S /R /St 4>>]",
                     labels.PageLabelDict.get(PDFName.NUMS).toString());

        labels = labels("[0 << /S /D /St 1 >> 1 << /S /D /St 2 >>]");
        labels.mergeSections();
        // When everything collapses into one decimal section starting at 1, the expected /Nums
        // array is empty.
        assertEquals("[]", labels.PageLabelDict.get(PDFName.NUMS).toString());

        labels = labels("[0 << /P (x) /St 1 >>]");
        labels.mergeSections();
        // A section with a prefix is kept even though it has no /S style.
        assertEquals("[0 <</P (x) /St 1>>]", labels.PageLabelDict.get(PDFName.NUMS).toString());
    }
}
