/*
 * Turns a workbook into a PDF statement. excel2pdfbill.sheetTable builds the table from the sheet
 * and receives the Document before anything is added to it. This method then adds a preface with
 * the business name, the table and a block of four coloured totals, and closes the document. The
 * sums arrive as ready-made strings and are printed as given.
 */
package com.calridex.bookbillmanager.datetodatepdf;

import com.calridex.bookbillmanager.Separatebill.excel2pdfbill;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPTable;

/**
 * The statement twin of Separatebill.excel2pdfbill: the same sheet table under the business name,
 * followed by the four totals, written as "<workbook name>.pdf" beside the workbook.
 */
public class excel2pdf {

    /**
     * One font per line: the business name in 20 pt black, then income, expenses, transfer and
     * grand total in 15 pt bold, in light grey, red, dark grey and black.
     */
    private static Font busifont = new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD, BaseColor.BLACK);
    private static Font incFont = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD, BaseColor.LIGHT_GRAY);
    private static Font exFont = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD, BaseColor.RED);
    private static Font transFont = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD, BaseColor.DARK_GRAY);
    private static Font totalFont = new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD, BaseColor.BLACK);

    /**
     * Named main but takes six strings, so it is an ordinary static call and not a program entry
     * point. The grand total comes before income, expenses and transfer here, unlike the order in
     * which they are printed.
     */
    public static void main(String excelFilePath, String businessname, String sumofamount, String sumofinco,
                            String sumofexpa, String sumoftran) throws Exception {
        Document document = new Document();
        PdfPTable table = excel2pdfbill.sheetTable(excelFilePath, document);

        Paragraph preface = new Paragraph();
        preface.add(new Paragraph(" "));
        // The run of spaces shifts the name to the right; the Paragraph alignment stays at its
        // default.
        preface.add(new Paragraph("                                         " + businessname, busifont));
        preface.add(new Paragraph(" "));
        document.add(preface);

        document.add(table);

        Paragraph totals = new Paragraph();
        totals.add(new Paragraph(" "));
        totals.add(new Paragraph("               Total Income :- " + sumofinco, incFont));
        totals.add(new Paragraph("               Total Expenses :- " + sumofexpa, exFont));
        totals.add(new Paragraph("               Total Transfer :- " + sumoftran, transFont));
        totals.add(new Paragraph("               Total Transaction :- " + sumofamount, totalFont));
        document.add(totals);

        // Closing the Document completes the PDF output.
        document.close();
    }
}
