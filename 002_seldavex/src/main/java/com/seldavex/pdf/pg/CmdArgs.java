/*
 * String constants shared by code that builds or reads task commands: argument key names, executor
 * names, and the task and target values. The nested abstract classes only group the constants, so
 * each is referenced by its full path, such as CmdArgs.Values.Task.MERGE.
 */
package com.seldavex.pdf.pg;

public abstract class CmdArgs {

    /**
     * Argument names, matched as exact strings; all but the last two are single words or camel
     * case, while those two use hyphenated lower case.
     */
    public static abstract class Keys {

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

        public static final String TIMER = "timer";

        public static final String VERSION = "version";

        public static final String DOC_FORMAT = "docFormat";

        public static final String FONT_DIR = "fontDir";

        public static final String FALLBACK_FONT = "fallbackFont";

        public static final String CONVERSION_METHOD = "conversionMethod";

        public static final String PRINTER = "printer";

        public static final String TRANSFER_TO = "transferTo";
        
        public static final String ORDER = "order";
        
        public static final String INPUT_LENGTH = "inputLength";
        
        public static final String OUTPUT_LENGTH = "outputLength";
        
        public static final String LOCALIZED_INPUT_RESOURCE_CONTENTS = "localizedInputResourceContents";
        
        public static final String SD_REGISTRATION_URL = "streamdocs-registration-url";
        
        public static final String SD_REGISTRATION_ALL_OR_NOTHING = "all-or-nothing";

    }

    /**
     * Two executor names, each a prefix followed by TaskUnitExecutor.
     */
    public static abstract class Executors {

        public static final String PDFIO = "pdfioTaskUnitExecutor";

        public static final String PDFIER = "pdfierTaskUnitExecutor";

    }

    public static abstract class Values {

		/**
		 * Each task value is the upper-case string equal to its constant name, for example MERGE
		 * holds "MERGE".
		 */
		public static abstract class Task {

		    public static final String MERGE = "MERGE";

		    public static final String CONVERT = "CONVERT";

		    public static final String APPLY = "APPLY";
		    
		    public static final String EXTRACT = "EXTRACT";

		}

		/**
		 * This nested Target holds strings only and is a different type from the Target interface
		 * in com.seldavex.pdf.cmd, so code using both must qualify one of them.
		 */
		public static abstract class Target {

			public static final String PAGE = "PAGE";

			public static final String PDF = "PDF";

			public static final String WATERMARK = "WATERMARK";

			public static final String RENDERING = "RENDERING";

			public static final String TEXT = "TEXT";

		}

    }

}
