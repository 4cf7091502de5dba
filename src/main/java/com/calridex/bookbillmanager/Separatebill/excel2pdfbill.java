/*
 * Builds a PDF bill from an .xls workbook. main stores the totals it is given as strings, and
 * sheetTable attaches and opens the PDF and turns the first sheet's text cells into a seven-column
 * table. main then adds a header with the business and client names, the table and a footer of
 * totals, and closes the document. sheetTable opens the Document, so it has to run before main
 * adds anything.
 */
package com.calridex.bookbillmanager.Separatebill;

import android.os.Environment;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.calridex.bookbillmanager.Contstant.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;

public class excel2pdfbill {
    /**
     * Totals copied from main's arguments and passed straight on to the footer; being static, they
     * keep the last call's values between calls.
     */
    private static String sumofamountstr,sumofincostr,sumofexpastr, sumoftranstr, satt,totalqty;

    /**
     * Each font is bold Times Roman at size 15 in its own colour, except busifont at size 20, used
     * for the business name.
     */
    private static Font incFont= new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD,
            BaseColor.LIGHT_GRAY);//PDF Style

    private static Font exFont= new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD,
            BaseColor.RED);

    private static Font transFont= new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD,
            BaseColor.DARK_GRAY);

    private static Font totalFont= new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD,
            BaseColor.BLACK);
    private static Font clientfont= new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD,
            BaseColor.MAGENTA);
    private static Font busifont= new Font(Font.FontFamily.TIMES_ROMAN, 20, Font.BOLD,
            BaseColor.BLACK);

    private static Font amount= new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD,
            BaseColor.BLUE);
    private static Font incFont00= new Font(Font.FontFamily.TIMES_ROMAN, 15, Font.BOLD,
            BaseColor.BLACK);

    /**
     * Takes totals that were already computed, as strings; nothing is summed here. String.valueOf
     * on a null argument gives the text "null", which would then print in the footer.
     */
    public static void main(String excelFilePath, String clientname, String businessname,
                            String sumofamount, String sumofinco,String sumofexpa,String sumoftran,String att,String tqty) throws Exception {
        sumofamountstr=String.valueOf(sumofamount);
        sumofincostr=String.valueOf(sumofinco);
        sumofexpastr=String.valueOf(sumofexpa);
        sumoftranstr=String.valueOf(sumoftran);
        satt=String.valueOf(att);
        totalqty=String.valueOf(tqty);
        Document document = new Document();
        // Must run before any document.add, since it binds the writer and opens the document. The
        // table is built here but placed later, so the header added next still sits above it.
        PdfPTable table = sheetTable(excelFilePath, document);

        addTitlePage(document,clientname,businessname);//Set Client Name And Business Name

        document.add(table);//Add Table Into Document

        addTitlePage(document,sumofamountstr,sumofincostr,sumofexpastr,sumoftranstr,satt,totalqty);//Set Bill Amount



        // Closing finishes the PDF and, by iText's default, closes the file stream given to the
        // writer; until then the output file is incomplete.
        document.close();
    }

    /**
     * Opens document on "<workbook name>.pdf" beside the workbook in Downloads and returns sheet 0's
     * text cells as a 7-column table. Shared with datetodatepdf.excel2pdf.
     */
    public static PdfPTable sheetTable(String excelFilePath, Document document) throws Exception {
        //Read Excel File
        File excelFile = new File(excelFilePath);
        // This input stream is closed in the finally block whether parsing succeeds or throws; the
        // PDF output stream is left for document.close().
        FileInputStream excelStream = new FileInputStream(excelFile);
        try {
        HSSFWorkbook wb = new HSSFWorkbook(excelStream);
        HSSFSheet sheet = wb.getSheetAt(0);
        Iterator<Row> rowIterator = sheet.iterator();
        // Drops the last extension, e.g. "bill.xls" gives "bill" and "a.b.xls" gives "a.b"; a name
        // with no dot makes lastIndexOf return -1 and substring throw.
        String fileNameWithOutExt = excelFile.getName().substring(0, excelFile.getName().lastIndexOf("."));
        // The output path is Downloads/FILE_NAME/pdfdata/<name>.pdf. No folders are created here,
        // so FileOutputStream throws if they are missing, and an existing file is replaced.
        String pdffilename = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + Constant.FILE_NAME
                +File.separator+ Constant.pdfdata+File.separator + fileNameWithOutExt;
        PdfWriter.getInstance(document, new FileOutputStream(pdffilename+".pdf"));

        document.open();

        // Cells fill the seven columns left to right and start a new table row after every seventh
        // cell, whatever the sheet's row breaks.
        PdfPTable table = new PdfPTable(7);



        while (rowIterator.hasNext()) {
                Row row = rowIterator.next(); //Read Row
                Iterator<Cell> cellIterator = row.cellIterator(); //Get All cell from perticular row

                while (cellIterator.hasNext()) {

                    Cell cell = cellIterator.next();
                    // A skipped cell shifts every later text cell one column left: a sheet row of
                    // six text cells and one number adds only six cells, so the next row's first
                    // text cell lands in column 7.
                    switch (cell.getCellType())   //Only string cells go into the table
                    {
                        case Cell.CELL_TYPE_STRING:
                          PdfPCell c1 = new PdfPCell(new Phrase(cell.getStringCellValue()));
                            // White borders hide the grid lines; text is centred in each column.
                            c1.setBorderColor(BaseColor.WHITE);
                            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
                            // Marks the first table row, the first seven text cells, as a header
                            // that iText repeats atop each page the table spans.
                            table.setHeaderRows(1);
                            table.addCell(c1);
                            break;
                    }

                }

            }
        return table;
        } finally {
            excelStream.close();
        }
    }
    /**
     * Each " " paragraph adds one blank line; a number of 0 or less adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }
    /**
     * Header block: a blank line, the business name in the large black font after fixed leading
     * spaces, a blank line, the client name in magenta, and a blank line.
     */
    private static void addTitlePage(Document document,
                                     String clientnameStr,String businessnameStr)
            throws DocumentException {
        Paragraph preface = new Paragraph();
        // add a blank line
        addEmptyLine(preface, 1);
        preface.add(new Paragraph(
                "                                         " + businessnameStr,
                busifont));
        addEmptyLine(preface, 1);
        preface.add(new Paragraph("               Client Name :-  "
                + clientnameStr, clientfont));

        addEmptyLine(preface, 1);
        document.add(preface);
    }
    /**
     * Footer written after the table. One line holds the quantity, income and expense totals,
     * spaced apart. Labelled lines follow for income, expenses, transfer, attStr as the
     * outstanding amount and sumofamountStr as the total transaction.
     */
    private static void addTitlePage(Document document,String sumofamountStr,String sumofincoStr,String sumofexpaStr,String sumoftranStr,String attStr, String qtytotalStr)
            throws DocumentException{


        Paragraph preface = new Paragraph();
        // add a blank line
        addEmptyLine(preface, 1);
        preface.add(new Paragraph(
                "                                                                  "+qtytotalStr+"                        "+
                        sumofincoStr+"      "+sumofexpaStr,
                incFont00));
        addEmptyLine(preface, 2);
        preface.add(new Paragraph("               Total Income :- "
                +sumofincoStr, incFont));
        preface.add(new Paragraph("               Total Expenses :- "
                + sumofexpaStr, exFont));
        preface.add(new Paragraph("               Total Transfer :- "
                + sumoftranStr, transFont));
        preface.add(new Paragraph("               Outstanding Amount :- "
                + attStr, amount));
        preface.add(new Paragraph("               Total Transaction :- "
                + sumofamountStr, totalFont));
        addEmptyLine(preface, 1);
        document.add(preface);

    }
}
