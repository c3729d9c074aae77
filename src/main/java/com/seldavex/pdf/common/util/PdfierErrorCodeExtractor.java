/*
 * A command-line tool that turns the DEFINE_ERR lines of a C header into enum-style constants and
 * prints them. main reads the header from the first argument or the default path. It then keeps
 * the DEFINE_ERR lines up to the first line that contains both "pdfio" and "*", and rewrites them
 * in place. Every rewritten line is checked before anything is printed, so one malformed entry
 * prints nothing.
 */
package com.seldavex.pdf.common.util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfierErrorCodeExtractor {

    private static final Logger logger = LoggerFactory.getLogger(PdfierErrorCodeExtractor.class);
    
    /**
     * Header read when main is given no path on the command line.
     */
    private static String headerPath = "D:\\repository\\pdfier\\src\\errors.h";
    
    public static void main(String[] args) throws IOException {
        List<String> strings = FileUtils.readLines(new File(args.length > 0 ? args[0] : headerPath));
        
        /* 
         * "pdfio" 주석 행 기준으로 자른다.
         */
        List<String> target = filterStrings(strings);
        
        /*
         * "PC_", "PCC_" 등 불필요한 에러코드 행두문자 제거한다.
         */
        processStrings(target);
        
        /*
         * DEFINE_ERR 에러코드 변환이 올바른지 검증한다. 
         */
        validateStrings(target);
        
        /*
         * sdk용 에러코드 텍스트를 출력한다.
         */
        printToConsole(target);
    }

    private static List<String> filterStrings(List<String> strings) {
        List<String> target = new ArrayList<String>();
        for (String string : strings) {
            // Stops reading at that marker line, so DEFINE_ERR lines below it are never collected.
            if (string.contains("pdfio") && string.contains("*")) {
                break;
            }
            
            if (string.startsWith("DEFINE_ERR(")) {
                target.add(string);
            }
        }
        return target;
    }
    
    static void validateStrings(List<String> strings) {
        for (String string : strings) {
            // Every line must look like NAME(number), with a trailing comma, for example
            // "PDFIER_FOO(12),".
            if (!string.matches("^[A-Z0-9_]+\\(\\d+\\)\\,$")) {
                throw new RuntimeException("Something definitely has gone wrong.");
            }
        }
    }

    static void processStrings(List<String> strings) {
        for (int i = 0; i < strings.size(); i++) {
            // Trace: "DEFINE_ERR(PC_FOO, 12, text)," becomes "PC_FOO, 12, text),", then "FOO, 12,
            // text),", then "FOO(12)," and finally "PDFIER_FOO(12),".
            String modified = strings.get(i).replace("DEFINE_ERR(", "");
            
            if (modified.startsWith("PC_") || modified.startsWith("PCC_")) {
                // replace removes every occurrence of PC_ and PCC_, not only the leading prefix.
                modified = modified.replace("PC_", "").replace("PCC_", "");
            }
            
            modified = modified.replaceAll("\\,\\s+(\\d+)\\,.*$", "($1),");
            modified = "PDFIER_" + modified;
           
            strings.set(i, modified);
        }
    }

    static void printToConsole(List<String> strings) {
        for (String string : strings) {
            System.out.println(string);
        }
    }
    
}
