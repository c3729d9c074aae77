/*
 * A command-line tool that prints the #define error codes of a C header as enum-style lines of the
 * form NAME(code),. Each line is reduced to a name and a number, with the PDFIO_ prefix renamed to
 * COMMAND_. Entries are gathered into a map keyed by code, then printed in descending code order.
 */
package com.seldavex.pdf.common.util;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfioErrorCodeExtractor {

    private static final Logger logger = LoggerFactory.getLogger(PdfioErrorCodeExtractor.class);
    
    /**
     * Header read when main is given no path on the command line.
     */
    private String headerPath = "D:/repository/pdfv/tools/pdfio/SDErrorCode.h";
    
    private SortedMap<Integer, String> codeMap = new TreeMap<>(new Comparator<Integer>() {

        @Override
        public int compare(Integer o1, Integer o2) {
            // Evaluates to o2 - o1, which orders the keys from largest to smallest. For example, 0
            // is printed before -1. Two entries with the same code keep only the later name.
            return (-1 * o1) - (-1 * o2);
        }
    });

    public static void main(String[] args) throws IOException {
        PdfioErrorCodeExtractor extractor = new PdfioErrorCodeExtractor();
        if (args.length > 0) extractor.headerPath = args[0];
        extractor.printCodeMap();
    }
    
    private void printCodeMap() throws IOException {
        
        List<String> fileContents = FileUtils.readLines(new File(this.headerPath));
        for (String content : fileContents) {
            content = content.trim();
            
            // Skips lines that are not #define and any line containing a double underscore.
            if (!content.startsWith("#define") || content.contains("__")) {
                continue;
            }
            
            // Trace: "#define PDFIO_OK   0 // ok" becomes "PDFIO_OK 0 // ok", then "PDFIO_OK 0",
            // then "COMMAND_OK 0". The comment is removed only when whitespace precedes the
            // slashes.
            content = content.replaceAll("#define ", "").replaceAll("[\\s]+", " ").replaceAll("\\s\\/\\/.*", "").replace("PDFIO_", "COMMAND_");
            String[] row = content.split("\\s");
            // Any line that does not reduce to exactly a name and a value stops the run with an
            // exception. A non-numeric value fails in Integer.valueOf.
            if (row.length != 2) {
                throw new IllegalArgumentException("SDErrorCode.h might have been somewhat changed. Check the parsing logic first.");
            }
            
            codeMap.put(Integer.valueOf(row[1]), row[0]);
        }
        
        for (Integer key : codeMap.keySet()) {
            System.out.println(codeMap.get(key) + "(" + key + "),");
        }
    }
    

    
}
