/*
 * Writes the lines of the current fold to ITexter.pdf with iText, one paragraph for each line that
 * holds visible text. For each line the Rect objects are counted to derive its indentation. Then
 * every Text object whose real flag is set becomes a Phrase in a font mapped from its AWT font,
 * and Img objects only shift the indentation. main writes a fixed sample paragraph to the same
 * file.
 */
package auto.tools.foldor;

import auto.awt.teim.Img;
import auto.awt.teim.Line;
import auto.awt.teim.Obj;
import auto.awt.teim.Rect;
import auto.awt.teim.Text;

import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;

/**
 * Exports <code>Foldor</code> content to pdf-file.
 */
public final class ITexter {

    /**
     * Saves the given <code>Foldor</code>-content in the file 'ITexter.pdf'.
     * @param foldor the <code>Foldor</code>-instance (its content)
     */
    public static void export(Foldor foldor) {
        Document document = new Document();
        String fn = "ITexter.pdf";
        try {
            // PdfWriter binds the document to the file; open must come before any add, and close
            // finishes the file.
            PdfWriter.getInstance(document,
                new BufferedOutputStream(new FileOutputStream(fn)));
            document.open();

            for (int lineNo = 0; lineNo < foldor.curTf.teim.lines.size(); lineNo++) {
                Line line = foldor.curTf.teim.getLine(lineNo);
                Paragraph p = null;
                int newIndent = 0;
                for (int i = 0; i < line.objects.size(); i++) {
                    Obj obj = line.objAt(i);
                    if (!(obj instanceof Rect))
                        continue;
                    newIndent++;
                }
                // three rects per indentation level
                newIndent = newIndent / 3;
                boolean img = false;
                for (int i = 0; i < line.objects.size(); i++) {
                    Obj obj = line.objAt(i);
                    if (obj instanceof Img)
                        img = true;
                    if (obj instanceof Text) {
                        Text t = (Text) obj;
                        // Texts whose real flag is unset are skipped, so a line with no real text
                        // produces no paragraph.
                        if (!t.real)
                            continue;
                        String str = t.text;
                        if (p == null)
                            p = new Paragraph("", FontFactory.getFont("Helvetica", t.font.getSize() * 2 / 3));
                        String fontName = "Helvetica";
                        // Only MonoSpaced maps to Courier; every other AWT font is written in
                        // Helvetica.
                        if (t.font.getName().equalsIgnoreCase("MonoSpaced"))
                            fontName = "Courier";
                        p.add(new Phrase(str, FontFactory.getFont(fontName, t.font.getSize() * 3 / 4,
                            t.font.getStyle(), t.col)));
                    }
                }
                if (p != null) {
                    // lines with a picture get one indentation level less
                    p.setIndentationLeft((newIndent + (img ? 0 : 1)) * 10);
                    document.add(p);
                }
            }
            document.close();
        } catch (Exception e) {
            // Errors are only printed; the message below is printed in either case.
            e.printStackTrace();
        }
        System.out.println("ITexter.export: " + fn + " saved.");
    }

    /**
     * Main-method for testing purposes.
     * @param args ignored
     */
    public static void main(String[] args) {
        Document document = new Document();
        try {
            PdfWriter.getInstance(document,
                new BufferedOutputStream(new FileOutputStream("ITexter.pdf")));
            document.open();
            // Fixed sample text at 8 points with a 50-point left indent.
            Paragraph p = new Paragraph("GALLIA est omnis divisa in partes tres, " +
                "quarum unam incolunt Belgae, aliam Aquitani, tertiam qui ipsorum lingua Celtae, " +
                "nostra Galli appellantur.  Hi omnes lingua, institutis, legibus inter se " +
                "differunt. Gallos ab Aquitanis Garumna flumen, a Belgis Matrona et " +
                "Sequana dividit. Horum omnium fortissimi sunt Belgae, " +
                "propterea quod a cultu atque humanitate provinciae longissime absunt, " +
                "minimeque ad eos mercatores saepe commeant atque ea quae " +
                "ad effeminandos animos pertinent important, proximique sunt Germanis, " +
                "qui trans Rhenum incolunt, quibuscum continenter bellum gerunt.  " +
                "Qua de causa Helvetii quoque reliquos Gallos virtute praecedunt, " +
                "quod fere cotidianis proeliis cum Germanis contendunt, " +
                "cum aut suis finibus eos prohibent aut ipsi in eorum finibus bellum gerunt.",
                FontFactory.getFont("Helvetica", 8));
            p.setIndentationLeft(50);
            document.add(p);
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
