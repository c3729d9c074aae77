/*
 * Groups the string constants for task command arguments into nested holders: executor names,
 * argument keys, and the values for task kinds and targets. The holders are abstract and have only
 * static fields, so they act as namespaces and callers write members such as CmdArgs.Keys.TASK.
 * Each constant's string, not its field name, is what ends up in any key or value built from it.
 */
package com.seldavex.pdf.pg;

public abstract class CmdArgs {
    /**
     * Executor identifiers kept as full strings, so any lookup by these names needs exactly the
     * spelling shown.
     */
    public abstract static class Executors {
        public static final String PDFIO = "pdfioTaskUnitExecutor";
        public static final String PDFIER = "pdfierTaskUnitExecutor";
    }

    /**
     * Argument keys; most values are camelCase, but some are hyphenated and differ from their
     * field names, such as SD_REGISTRATION_URL, so code must use the constant rather than rebuild
     * the string from the field name.
     */
    public abstract static class Keys {
        public static final String TASK = "task";
        public static final String TARGET = "target";
        public static final String INPUT = "input";
        public static final String OUTPUT = "output";
        public static final String INPUT_RESOURCE = "inputResource";
        public static final String INPUT_RESOURCE_CONTENTS = "inputResourceContents";
        public static final String INPUT_TYPE = "inputType";
        public static final String CACHE_TYPE = "cacheType";
        public static final String CASE_SENSITIVE = "caseSensitive";
        public static final String KEYWORD = "keyword";
        public static final String OID = "oid";
        public static final String OPERATION = "operation";
        public static final String OUTPUT_TYPE = "outputType";
        public static final String RANGE = "range";
        public static final String TIMEOUT = "timeout";
        public static final String VERSION = "version";
        public static final String DOC_FORMAT = "docFormat";
        public static final String FONT_DIR = "fontDir";
        public static final String FALLBACK_FONT = "fallbackFont";
        public static final String CONVERSION_METHOD = "conversionMethod";
        public static final String PRINTER = "printer";
        public static final String TRANSFER_TO = "transferTo";
        public static final String INPUT_TASK_UNIT_ID = "inputTaskUnitId";
        public static final String ORDER = "order";
        public static final String INPUT_LENGTH = "inputLength";
        public static final String OUTPUT_LENGTH = "outputLength";
        public static final String LOCALIZED_INPUT_RESOURCE_CONTENTS = "localizedInputResourceContents";
        public static final String SD_REGISTRATION_URL = "streamdocs-registration-url";
        public static final String SD_REGISTRATION_ALL_OR_NOTHING = "all-or-nothing";
        public static final String PASSWORD = "password";
        public static final String INPUT_HTML_URL_RESOURCE = "html-url-resource";
        public static final String INPUT_EXTENSION = "inputExtension";
        public static final String OPTION = "option";
    }

    public abstract static class Values {
        /**
         * Each task value equals its field name, so an upper-case task name held as a string
         * matches the constant directly.
         */
        public abstract static class Task {
            public static final String MERGE = "MERGE";
            public static final String CONVERT = "CONVERT";
            public static final String APPLY = "APPLY";
            public static final String EXTRACT = "EXTRACT";
        }

        /**
         * A separate type from the com.seldavex.pdf.cmd.Target interface despite the shared simple
         * name.
         */
        public abstract static class Target {
            /**
             * Candidate values for the TARGET key; as with Task, each string equals its field
             * name.
             */
            public static final String PAGE = "PAGE";
            public static final String PDF = "PDF";
            public static final String WATERMARK = "WATERMARK";
            public static final String EMBEDDED_FILE = "EMBEDDED_FILE";
            public static final String RENDERING = "RENDERING";
            public static final String TEXT = "TEXT";
            public static final String ANNOTATION = "ANNOTATION";
            public static final String CONTENTS_DESCRIPTION = "CONTENTS_DESCRIPTION";
        }
    }
}
