/*
 * Maps integer result codes to named enum constants, so that a numeric status can be turned into a
 * readable name and tested for success. Each constant keeps its number in a package-private field
 * that the constructor sets. valueOf(int) scans the constants in declaration order and returns the
 * first one whose code matches. A number with no match comes back as PDFIER_UNKNOWN, with the raw
 * number kept in unknownCode so that toString can print it in brackets. Enum constants are single
 * shared instances, so setCode and setUnknownCode change state that every holder of that constant
 * sees.
 */
package com.seldavex.pdf.cmd;

/**
 * Numbers within a block are not contiguous: for example, 100011 and 101004 have no constant.
 * valueOf treats such gaps exactly like any other unmatched number and returns PDFIER_UNKNOWN.
 */
public enum PdfierErrorCode implements CommandErrorCode {
	/**
	 * This is the only constant declared with 0, the value getSuccessCode returns, so as declared
	 * it is the one constant whose isSuccessCode is true. valueOf(0) returns it.
	 */
	COMMAND_OK                                              (0),
	PDFIER_INVALID_ARGUMENT									(100006), 
	PDFIER_INVALID_PAGE_RANGE								(100007),
	PDFIER_INVALID_FILE_PATH								(100008),
	PDFIER_INVALID_DIRECTORY								(100009),
	PDFIER_INVALID_FILE_EXTENSION							(100010),
	PDFIER_INVALID_FILE_MAGIC_NO							(100012),
	PDFIER_SOURCE_FILE_NOT_FOUND							(100013),	
	PDFIER_FAILED_TO_GET_USER_NAME							(100014),
	PDFIER_FAILED_TO_GET_FILE_SIZE							(100015),
	PDFIER_FAILED_TO_CREATE_PROCESS							(100016),
	PDFIER_FAILED_TO_OPEN_REGISTRY_KEY						(100020),
	PDFIER_FAILED_TO_SET_REGISTRY_VALUE						(100021),
	PDFIER_FAILED_TO_FIND_PROCESS							(100023),
	PDFIER_FAILED_TO_COPY_FILE								(100024),
	PDFIER_FAILED_TO_GET_SPECIAL_FOLDER_PATH				(100025),
	PDFIER_FAILED_TO_CREATE_FOLDER							(100026),
	PDFIER_CANNOT_ACCESS_INPUT_JSON							(100028),
	PDFIER_INVALID_INPUT_JSON								(100029),
	PDFIER_FINAL_OUTPUT_FILE_NOT_FOUND						(100030),
	PDFIER_PDFIO_IS_NOT_INSTALLED							(100031),	
	
	/**
	 * These three sit just under 101000, separate from the general codes 100006 to 100031 above.
	 * Lookup is by exact value only, so their position in the range has no effect on behaviour.
	 */
	PDFIER_SEGMENTATION_FAULT								(100997),
	PDFIER_TIMEOUT											(100998),
	PDFIER_UNDEFINED_ERROR									(100999),
	PDFIER_UNSUPPORTED_FORMAT								(101001), 
	PDFIER_FAILED_TO_CREATE_PS								(101002),
	PDFIER_UNSUPPORTED_OPERATION							(101003),
	PDFIER_VIRTUAL_PRINTER_IS_NOT_SPECIFIED            		(101006), 
	PDFIER_INVALID_SOURCE_FILE_PATH                         (101007),	
	PDFIER_VIRTUAL_PRINTER_IS_NOT_INSTALLED                 (101008),	
	PDFIER_FAILED_TO_REMOVE_SPOOL_FILE                      (101009),
	PDFIER_FAILED_TO_INIT_COM                               (101010),
	PDFIER_FAILED_TO_MOVE_SPOOL_FILE                        (101011),
	PDFIER_FAILED_TO_EXECUTE_SHELL                          (101012),
	PDFIER_INVALID_PS_EOF_MARKER                            (101013),			
	PDFIER_FAILED_TO_OPEN_SOURCE_FILE                       (101014),
	PDFIER_TEMP_OUTPUT_PDF_FILE_DOES_NOT_EXIST             	(101017),
	PDFIER_FAILED_TO_GET_PRINTER_PROPERTIES                 (101019),
	PDFIER_FAILED_TO_SET_PRINTER_PROPERTIES                 (101020),	
	PDFIER_PS_FILE_DOES_NOT_EXISTS                     		(101021),
	PDFIER_UNSUPPORTED_XML_RENDERER                			(101022),                                        
	PDFIER_FAILED_TO_CHANGE_DEFAULT_VP                      (101023),
	PDFIER_FAILED_TO_GET_DEFAULT_VP                        	(101024),
	PDFIER_INVALID_CONVERSION_METHOD_STATE                 	(101025),	
	PDFIER_INVALID_SOURCE_FILE_SIZE                        	(101026),
	PDFIER_PS_INVALID_FILE_SIZE										(101027),
	PDFIER_PS_FAILED_TO_OPEN_PS_FILE								(101028),
	PDFIER_PS_FAILED_TO_LOAD_GS_DLL									(101029),
	PDFIER_PS_FAILED_TO_GET_GS_FUNCTION								(101030),
	PDFIER_SHELL_EXECUTION_NO_PROCESS_HANDLE                       	(101031),	
	PDFIER_INVALID_TARGET_PRINTER_KIND                       	(101032),	
	PDFIER_INVALID_INTERMEDIATE_FILE_COUNT                      (101033),	
	PDFIER_INVALID_PS_HEADER									(101034), 
	PDFIER_MS_OFFICE_ENCRYPTED									(101035), 
	PDFIER_PS_ERROR_FROM_GSAPI									(101036),
	
	/**
	 * From here on, blocks mostly group a single name prefix each (MSWORD 102xxx, PPT 103xxx,
	 * EXCEL 104xxx). Nothing in the code looks up a block, though; valueOf matches only the exact
	 * number.
	 */
	PDFIER_MSWORD_NOT_INSTALLED                            	(102001), 
	PDFIER_MSWORD_FAILED_TO_HIDE                           	(102002), 
	PDFIER_MSWORD_FAILED_TO_GET_DOCUMENTS                	(102003), 
	PDFIER_MSWORD_FAILED_TO_OPEN_DOCUMENT                   	(102004), 
	PDFIER_MSWORD_FAILED_TO_SET_PRINTER                   	(102005), 
	PDFIER_MSWORD_FAILED_TO_SAVE_AS_PDF                   	(102006), 
	PDFIER_MSWORD_FAILED_TO_RENAME_TEMP_FILE           		(102007), 
	PDFIER_MSWORD_INVALID_RESTART_MODE_VALUE              	(102008),
	PDFIER_MSWORD_INVALID_CREATE_BOOKMARK_VALUE           	(102009),
	PDFIER_MSWORD_ENCRYPTED               					(102010),
	PDFIER_MSWORD_READ_ONLY               					(102011),	
	PDFIER_MSWORD_FAILED_TO_PRINT_TO_VP 					(102012),	

	PDFIER_PPT_NOT_INSTALLED                				(103001), 
	PDFIER_PPT_FAILED_TO_GET_PRESENTATIONS              	(103002), 
	PDFIER_PPT_FAILED_TO_OPEN_PRESENTATION                 	(103003), 
	PDFIER_PPT_FAILED_TO_MAKE_PDFPRO_VP_ACTIVE             	(103004), 
	PDFIER_PPT_FAILED_TO_PRINT_TO_VP                      	(103005), 
	PDFIER_PPT_FAILED_TO_GET_PAGESETUP                     	(103006), 
	PDFIER_PPT_FAILED_TO_SAVE_AS_PDF                      	(103007), 
	PDFIER_PPT_FAILED_TO_RENAME_TEMP_FILE             		(103008),
	PDFIER_PPT_FAILED_TO_GET_SLIDES                         (103009),
	PDFIER_PPT_FAILED_TO_GET_PRINT_OPTIONS                  (103010),
	PDFIER_PPT_HELPER_CMD_NOT_FOUND							(103011),
	PDFIER_PPT_FAILED_TO_GET_HELPER_CMD_EXIT_CODE			(103012),
	PDFIER_PPT_UNEXPECTED_HELPER_CMD_EXIT_CODE				(103013),	

	PDFIER_EXCEL_NOT_INSTALLED                				(104001), 
	PDFIER_EXCEL_FAILED_TO_HIDE                           	(104002), 
	PDFIER_EXCEL_FAILED_TO_GET_WORKBOOKS                	(104003), 
	PDFIER_EXCEL_FAILED_TO_OPEN_WORKBOOK                 	(104004), 
	PDFIER_EXCEL_FAILED_TO_GET_WORKSHEETS                	(104005), 
	PDFIER_EXCEL_FAILED_TO_GET_WORKSHEET                	(104006), 
	PDFIER_EXCEL_FAILED_TO_GET_PAGESETUP                 	(104007), 
	PDFIER_EXCEL_FAILED_TO_SAVE_AS_PDF                   	(104008), 
	PDFIER_EXCEL_FAILED_TO_RENAME_TEMP_FILE           		(104009),
	PDFIER_EXCEL_TOO_MANY_WORKBOOK_COUNT					(104010),
	PDFIER_EXCEL_FAILED_TO_GET_HWND							(104011),
	PDFIER_EXCEL_FAILED_TO_GET_MODULE_PATH					(104012),
	PDFIER_EXCEL_FAILED_TO_SEND_PRINT_KEY					(104013),
	PDFIER_EXCEL_HELPER_CMD_NOT_FOUND						(104014),
	PDFIER_EXCEL_FAILED_TO_GET_HELPER_CMD_EXIT_CODE			(104015),
	PDFIER_EXCEL_FAILED_TO_PRINT							(104016),
	PDFIER_EXCEL_UNEXPECTED_HELPER_CMD_EXIT_CODE			(104017),
	PDFIER_EXCEL_HELPER_CMD_UNSUPPORTED_EXCEL_VERSION		(104018),
	PDFIER_EXCEL_INVALID_UPDATE_LINKS_VALUE                 (104019),
	PDFIER_EXCEL_FAILED_TO_GET_HPAGEBREAKS                  (104020),
	PDFIER_EXCEL_FAILED_TO_GET_VPAGEBREAKS                  (104021),
	PDFIER_EXCEL_WORKSHEET_INVALID_ZOOM_VALUE               (104022),
	PDFIER_EXCEL_WORKSHEET_INVALID_PAPER_ORIENTATION        (104023),
	PDFIER_EXCEL_FAILED_TO_GET_APPLICATION                  (104024),
	PDFIER_EXCEL_FAILED_TO_GET_ACTIVE_WINDOW                (104025),
	PDFIER_EXCEL_WORKSHEET_FAILED_TO_FIND_ZOOM_VALUE        (104026),
	PDFIER_EXCEL_BLANK_EXCEL_FILE                           (104027),

	PDFIER_HWP_NOT_INSTALLED                				(105001), 
	PDFIER_HWP_NO_USERACTIONDLL_FOUND             			(105002), 
	PDFIER_HWP_FAILED_TO_GET_HWP_DOCUMENTS         			(105003), 
	PDFIER_HWP_FAILED_TO_GET_HACTION               			(105005), 
	PDFIER_HWP_FAILED_TO_GET_HPARAMETERSET              	(105006), 
	PDFIER_HWP_FAILED_TO_GET_HPRINT               			(105007), 
	PDFIER_HWP_SAVE_AS_PDF_FAILED                 			(105008), 
	PDFIER_HWP_PRINTING_NOT_ALLOWED               			(105009), 
	PDFIER_HWP_SAVE_AS_PDF_NOT_ALLOWED            			(105010), 
	PDFIER_HWP_FAILED_TO_GET_HFILEOPENSAVE          		(105011), 
	PDFIER_HWP_FAILED_TO_OPEN_FILE                			(105012), 
	PDFIER_HWP_NO_FILEPATHCHECKDLL_FOUND            		(105014), 
	PDFIER_HWP_FAILED_TO_INSTALL_HOOK               		(105015), 
	PDFIER_HWP_CUSTOM_PAPER_SIZE_NOT_ALLOWED       			(105016),
	PDFIER_HWP_INVALID_PRINT_METHOD_VALUE         			(105018),
	PDFIER_HWP_ENCRYPTED                          			(105019),	
	PDFIER_HWP_FAILED_TO_PRINT								(105020),	

	PDFIER_GUL_NOT_INSTALLED                				(106001), 
	PDFIER_GUL_FAILED_TO_OPEN_FILE                 			(106002), 

	PDFIER_IE_FAILED_TO_CONNECT_TO_IE						(107001), 
	PDFIER_IE_HELPER_CMD_NOT_FOUND						    (107002),
	PDFIER_URL_NOT_FOUND									(107003),
	PDFIER_HTML_CONV_HELPER_FAILED_TO_SAVE_AS_PDF			(107004),
	PDFIER_WKHTMLTOPDF_CMD_NOT_FOUND						(107005),
	PDFIER_IE_HELPER_INVALID_CMD_ID						    (107006),	    
	PDFIER_URL_REQUIRE_PREFIX                				(107007),
	PDFIER_WEBRENDER_CMD_NOT_FOUND                          (107008),

	PDFIER_AUTOCAD_NOT_INSTALLED              				(108001), 
	PDFIER_AUTOCAD_FAILED_TO_OPEN             				(108002), 
	PDFIER_AUTOCAD_FAILED_TO_PLOT_TO_DEVICE          		(108003),
	PDFIER_AUTOCAD_FAILED_TO_GET_PAPER_SIZE           		(108004), 
	PDFIER_AUTOCAD_FAILED_TO_SET_BACKGROUNDPLOT 			(108005), 
	PDFIER_AUTOCAD_FAILED_TO_SEND_COMMAND               	(108007), 
	PDFIER_AUTOCAD_FAILED_TO_RENAME_TEMP_FILE     			(108008),
	PDFIER_AUTOCAD_FAILED_TO_EXPORT_AS_PDF                  (108009),
	PDFIER_AUTOCAD_FAILED_TO_GET_DOCUMENTS                  (108010),
	PDFIER_AUTOCAD_FAILED_TO_GET_PLOT                       (108011),
	PDFIER_AUTOCAD_FAILED_TO_GET_ACTIVE_LAYOUT              (108012),
	PDFIER_AUTOCAD_HELPER_CMD_NOT_FOUND              		(108014),
	PDFIER_AUTOCAD_INVALID_PDF_EXPORT_METHOD         		(108015),
	PDFIER_AUTOCAD_INVALID_PIXEL_FORMAT         			(108016),
	PDFIER_AUTOCAD_FAILED_TO_CREATE_TEMP_OUT_DIR     		(108017),
	PDFIER_AUTOCAD_FAILED_TO_INVOKE_FUNCTION				(108018),
	PDFIER_AUTOCAD_FAILED_TO_PRINT							(108019),

	PDFIER_MICROSTATION_NOT_INSTALLED             			(109001), 
	PDFIER_MICROSTATION_FAILED_TO_OPEN            			(109002), 
	PDFIER_MICROSTATION_FAILED_TO_LOAD_PLOTDLG            	(109003), 
	PDFIER_MICROSTATION_FAILED_TO_FIND_PRINT_DRIVER     	(109004), 
	PDFIER_MICROSTATION_FAILED_TO_EXPORT_AS_PDF              (109005), 
	PDFIER_MICROSTATION_FAILED_TO_SET_PRINT_DRIVER            (109006),
	PDFIER_MICROSTATION_FAILED_TO_SET_PRINT_BOUNDARY_FENCE    (109007),
	PDFIER_MICROSTATION_FAILED_TO_SET_PRINT_BOUNDARY_VIEW    (109008),	
	PDFIER_MICROSTATION_FAILED_TO_SET_PRINT_PAPER_NAME    (109009),
	PDFIER_MICROSTATION_FAILED_TO_SET_PRINT_COLOR_MODE    (109010),
	PDFIER_MICROSTATION_FAILED_TO_SET_PRINT_ZOOM    (109011),
	PDFIER_MICROSTATION_FAILED_TO_EXECUTE_PRINT    (109012),
	PDFIER_MICROSTATION_FAILED_TO_RENAME_TEMP_FILE    (109013),
	PDFIER_MICROSTATION_FAILED_TO_FIT_VIEW    (109014),
	PDFIER_MICROSTATION_HELPER_CMD_NOT_FOUND    (109015),

	PDFIER_TMR_THE_FILE_IS_NOT_HTD_FILE                  	(110001), 
	PDFIER_TMR_FAILED_TO_OPEN                				(110002), 
	PDFIER_TMR_FAILED_TO_PRINT                   			(110003), 
	
	PDFIER_VISIO_NOT_INSTALLED                  			(111001),
	PDFIER_VISIO_FAILED_TO_GET_DOCUMENTS                    (111002),
	PDFIER_VISIO_FAILED_TO_OPEN_DOCUMENT                    (111003),
	PDFIER_VISIO_FAILED_TO_EXPORT_AS_PDF                    (111004),
	PDFIER_VISIO_FAILED_TO_RENAME_TEMP_FILE                 (111005),
	PDFIER_VISIO_HELPER_CMD_NOT_FOUND              			(111006),

	PDFIER_REXPERT_FAILED_TO_CREATE_PS_FILE                 (112001),
	PDFIER_REXPERT_FAILED_TO_SAVE_AS                 	    (112002),
	
	PDFIER_RDVIEWER_FAILED_TO_CREATE_PS_FILE             	(113001),
	PDFIER_RDVIEWER_FAILED_TO_SAVE_AS                 	    (113002),

	PDFIER_DOCUWORKS_FAILED_TO_CREATE_PS_FILE   	      	(114001),

	PDFIER_AUTOVUE_FAILED_TO_CREATE_SCR_FILE                (115001),
	PDFIER_AUTOVUE_RETURNED_NOT_ZERO                        (115002),

	PDFIER_XPS_VIEWER_NOT_INSTALLED                         (116001),
	PDFIER_XPS_GXPS_EXE_IS_NOT_FOUND                        (116002),
	PDFIER_XPS_GXPS_EXITED_ABNORMALLY                       (116003),
	PDFIER_XPS_FAILED_TO_CONVERT_XPS_TO_PDF                 (116004),
	
	PDFIER_HCELL_NOT_INSTALLED                              (117001),
	PDFIER_HCELL_FAILED_TO_GET_WORKBOOKS                    (117002),
	PDFIER_HCELL_FAILED_TO_OPEN_WORKBOOK                    (117003),	
	PDFIER_HCELL_FAILED_TO_PRINT                    		(117004),	

	PDFIER_HSHOW_NOT_INSTALLED 								(118001),
	PDFIER_HSHOW_FAILED_TO_OPEN_FILE						(118002),
	PDFIER_HSHOW_FAILED_TO_SAVE_AS_PDF 						(118005),
	PDFIER_HSHOW_FAILED_TO_RENAME_TEMP_PDF_FILE             (118006),
	
	PDFIER_INFRAWARE_FILE_CONVERTER_INVALID_FONT_FOLDER		(119001),
	PDFIER_INFRAWARE_FILE_CONVERTER_NO_JAR_FILE				(119002),
	PDFIER_INFRAWARE_FILE_CONVERTER_FAILED_TO_CONVERT		(119003),
	
	PDFIER_TEXT_FAILED_TO_LOAD_HELPER_DLL				(120001),
	PDFIER_TEXT_FAILED_TO_GET_HELPER_DLL_FUNCTION		(120002),
	PDFIER_TEXT_HELPER_DLL_FUNCTION_FAILED_TO_CONVERT	(120003),	
	PDFIER_PDF_OCR_FAILED_TO_CONVERT					(120004),	
	
	PDFIER_SCRIPT_RUNNER_SCRIPT_FILE_DOES_NOT_EXIST		(121001),
	PDFIER_SCRIPT_RUNNER_SAVE_AS_PDF_FAILED				(121002),
	PDFIER_SCRIPT_RUNNER_SCRIPT_HOST_SELF_TERMINATION	(121003),	
	
	PDFIER_TEIGHA_CAD_CONV_UTIL_CMD_NOT_FOUND (122001),		
	PDFIER_TEIGHA_CAD_CONV_UTIL_FAILED_TO_EXPORT_TO_PDF (122002),
	
	PDFIER_CATIA_NOT_INSTALLED (123001),
	PDFIER_CATIA_FAILED_TO_GET_DOCUMENTS (123002),
	PDFIER_CATIA_FAILED_TO_OPEN_DOCUMENTS (123003),
	PDFIER_CATIA_FAILED_TO_GET_ACTIVE_DOCUMENTS (123004),
	PDFIER_CATIA_FAILED_TO_SAVE_AS_PDF (123005),
	PDFIER_CATIA_FAILED_TO_RENAME_TEMP_FILE (123006),
	
	PDFIER_XML_RENDERER_NOT_INSTALLED (200001),
	
	PDFIER_DJVU_FAILED_TO_CONVERT_TO_PDF (300004),
	
	PDFIER_TXT_FAILED_TO_LOAD_CODEC (300005),	
	
	/**
	 * The IC block jumps from 405003 to 405019, so numbers in between resolve to PDFIER_UNKNOWN.
	 */
	PDFIER_IC_FAILED_TO_LOAD_IMAGE (405003),

	PDFIER_IC_IMAGEMAGICK_CMD_NOT_FOUND (405019),
	PDFIER_IC_IMAGEMAGICK_CMD_FAIL (405020),		
	PDFIER_IC_FAILED_TO_CONVERT_PDFA (405021),	
	PDFIER_IC_DOES_NOT_EXIST_PDFA (405022),	
	PDFIER_IC_HIFI_LIBRARY_COULD_NOT_LOADED (405023),	
	PDFIER_IC_HIFI_FUNCTION_DOES_NOT_EXISTS (405024),
	
	PDFIER_PV_ALL_BLANK_PAGE (410001),	
	PDFIER_PV_NOT_EQUAL_PAGE_COUNT (410002),
	PDFIER_PV_INVALID_PAGE_COUNT (410003),	
	
	PDFIER_HH_INVALID_OPTION_VALUE  					(412001),
	PDFIER_HH_FAILED_TO_GET_MODULE_NAME                 (412002),
	PDFIER_HH_MODULE_MISSING                    		(412003),
	PDFIER_HH_INVALID_PID                  				(412004),
	PDFIER_HH_FAILED_TO_OPEN_PROCESS            		(412005),
	PDFIER_HH_FAILED_TO_ALLOCATE_PROCESS_MEMORY         (412006),
	PDFIER_HH_FAILED_TO_WRITE_TO_PROCESS_MEMORY         (412007),
	PDFIER_HH_FAILED_TO_GET_MODULE                      (412008),
	PDFIER_HH_FAILED_TO_GET_PROC                   		(412009),
	PDFIER_HH_FAILED_TO_CREATE_REMOTE_THREAD            (412010),
	PDFIER_HH_FAILED_TO_OPEN_PROCESS_TOKEN              (412011),
	PDFIER_HH_FAILED_TO_LOOK_UP_PRIVILEGE_VALUE       	(412012),
	PDFIER_HH_FAILED_TO_ADJUST_TOKEN_PRIVILEGES         (412013),
	PDFIER_HH_NOT_ALL_ASSIGNED    						(412014),
	PDFIER_HH_TARGET_IS_NOT_HWP_PROCESS                 (412015),
	PDFIER_HH_FOUND_GLOBAL_HWP_HOOK_MODULE              (412016),
	PDFIER_HH_FOUND_HWP_HOOK_MODULE                     (412017),
	
	PDFIER_EPKS_INVALID_OPTION_VALUE                    (413001),
	PDFIER_EPKS_INVALID_EXCEL_PID_VALUE                 (413002),
	PDFIER_EPKS_FAILED_TO_FIND_NET_UI_HWND				(413004),
	PDFIER_EPKS_FAILED_TO_FIND_EXCEL_MAIN_WINDOW        (413005),
	PDFIER_EPKS_FAILED_TO_FIND_PRINT_DIALOG_HWND        (413006),	

	PDFIER_PDFOCR_INVALID_PARAMETER                         (418001),
	PDFIER_PDFOCR_FAILED_TO_KREC_INIT                       (418002),
	PDFIER_PDFOCR_FAILED_TO_RPDF_INIT                       (418003),
	PDFIER_PDFOCR_FAILED_TO_RECSETTINGGETHANDLE             (418004),
	PDFIER_PDFOCR_FAILED_TO_RECSETTINGSETINT                (418005),
	PDFIER_PDFOCR_FAILED_TO_RPDF_OPEN                       (418006),
	PDFIER_PDFOCR_FAILED_TO_RPDF_START                      (418007),
	PDFIER_PDFOCR_FAILED_TO_RPDF_ADD                        (418008),
	PDFIER_PDFOCR_FAILED_TO_PAGE_COUNT                      (418009),
	PDFIER_PDFOCR_FAILED_TO_LOAD_IMAGE                      (418010),
	PDFIER_PDFOCR_FAILED_TO_SET_ROTATION                    (418011),
	PDFIER_PDFOCR_FAILED_TO_PREPROCESS_IMG                  (418012),
	PDFIER_PDFOCR_FAILED_TO_RECOGNIZE                       (418013),
	PDFIER_PDFOCR_FAILED_TO_PDFOPMERGETEXTTOPAGES           (418014),
	PDFIER_PDFOCR_FAILED_TO_RECFREEIMG                      (418015),
	PDFIER_PDFOCR_FAILED_TO_PDFOPEXECUTE                    (418016),
	PDFIER_PDFOCR_FAILED_TO_PDFCLOSE                        (418017),
	PDFIER_PDFOCR_FAILED_TO_KRECSETIMGCONVMODE              (418018),
	PDFIER_PDFOCR_FAILED_TO_KRECSETIMGBRIGHTNESS            (418019),
	PDFIER_PDFOCR_FAILED_TO_PDFOPEXECUTE_IMF_WRITE_ERROR    (418020),
	PDFIER_PDFOCR_FAILED_TO_CONVERT2DTXT                    (418021),
	PDFIER_PDFOCR_FAILED_TO_PDFQUIT                         (418022),
	PDFIER_PDFOCR_FAILED_TO_RECQUIT                         (418023),
	
	/**
	 * The 9xxxxx codes carry the prefixes LPDFIER, APS, CAS and CASSVCRUNNER instead of a
	 * converter name. They go through the same valueOf lookup as every other constant.
	 */
	PDFIER_LPDFIER_FAILED_TO_CREATE_PIPE (900002),	
	PDFIER_LPDFIER_CAS_NOT_AVAILABLE (900003),
	PDFIER_LPDFIER_REGISTRY_INFO_NOT_AVAILABLE	(900004),
	PDFIER_LPDFIER_FAILED_TO_CREATE_STD_HANDLE_THREAD	(900005),
	
	PDFIER_APS_PDFIER_NOT_FOUND (900101),
	PDFIER_APS_FAILED_TO_OPEN_NEW_SESSION (900102),
	
	
	// CAS specific error codes
	PDFIER_CAS_FAILED_TO_CREATE_PIPE             (900201),
	PDFIER_CAS_FAILED_TO_RUN_INTERACTIVE_PROCESS (900202),
	PDFIER_CAS_NULL_REQUEST                      (900203),
	PDFIER_CAS_TIMEOUT                           (900204),
	PDFIER_CAS_NULL_USER_NAME                    (900205),
	PDFIER_CAS_NULL_PASSWORD                     (900206),
	PDFIER_CAS_NULL_COMMANDLINE                  (900207),
	PDFIER_CAS_FAILED_TO_OPEN_PROCESS            (900208),
	PDFIER_CAS_FAILED_TO_DUPLICATE_HANDLE        (900210),
	PDFIER_CAS_TERMINATED_PROCESS                (900211),
	PDFIER_CAS_PASSWORD_INCORRECT                (900212),
	/**
	 * Although the name reads as an OK status, its code 901000 is not 0, so isSuccessCode returns
	 * false for this constant.
	 */
	PDFIER_CASSVCRUNNER_STATUS_OK (901000), 
	/**
	 * valueOf(int) returns this constant for any number that has no constant of its own. Its own
	 * code 999999 is also matched directly by the search loop, and in that case the call does not
	 * touch unknownCode.
	 */
	PDFIER_UNKNOWN (999999);
	
		    
    /**
     * Mutable through setCode even though it is set once per constant in the constructor.
     * Package-private, so code in com.seldavex.pdf.cmd can also assign it directly.
     */
    int code;
    /**
     * Holds the raw number from the last valueOf miss, written onto the shared PDFIER_UNKNOWN
     * instance. It stays 0 on all other constants unless setUnknownCode is called on them. A value
     * of 0 means toString adds nothing.
     */
    int unknownCode;

    /**
     * Enum constructors run once per constant when the class initializes, so each code starts as
     * the number in parentheses above.
     */
    PdfierErrorCode(int code) {
        this.code = code;
    }
    
    /**
     * Any constant accepts this, not just PDFIER_UNKNOWN. Once the value is non-zero, that
     * constant's toString carries the bracketed number from then on, because nothing in this enum
     * resets it.
     */
    public void setUnknownCode(int code) {
    	unknownCode = code;
    }
    
    /**
     * Returns 0 until a value is stored, for example before the first valueOf miss.
     */
    public int getUnknownCode() {
    	return unknownCode;
    }    
 
    /**
     * Reads the current field, so the result reflects any later setCode call or direct assignment
     * rather than the declared number.
     */
    public int getCode() {
        return code;
    }    
    
    /**
     * A new code changes valueOf lookups and isSuccessCode for every user of the constant. For
     * example, after COMMAND_OK.setCode(5), valueOf(0) no longer finds COMMAND_OK and falls
     * through to PDFIER_UNKNOWN, and COMMAND_OK.isSuccessCode() returns false.
     */
    public void setCode(int code) {
    	this.code = code;
    }
    
    /**
     * Without an override, Enum.toString gives the constant name, so an ordinary constant prints
     * as, for example, PDFIER_TIMEOUT. After valueOf(123), the unknown constant prints as
     * PDFIER_UNKNOWN[123].
     */
    public String toString() {
    	String result = super.toString();
    	// The zero test is what keeps the brackets off, which means a stored unknown code of 0
    	// cannot be told apart from no stored code.
    	if (unknownCode != 0)
    		result += "[" + unknownCode + "]";
    	return result;
    }
    
    /**
     * This is an int overload beside the valueOf(String) every enum has. It searches values(),
     * which returns a fresh array on each call, so each lookup makes one pass over all constants.
     * If two constants shared a code, the first declared would win. For example, valueOf(104010)
     * returns PDFIER_EXCEL_TOO_MANY_WORKBOOK_COUNT, while valueOf(104000) matches nothing and
     * reaches the fallback below.
     */
    public static PdfierErrorCode valueOf(int code) {
        for (PdfierErrorCode each : values())
            if (each.getCode() == code)
                return each;        
        // A miss does not create a new object; it reuses the single PDFIER_UNKNOWN constant. Each
        // miss therefore overwrites the stored unknown code, and every caller that kept an earlier
        // result sees the newest number.
        PdfierErrorCode result = PDFIER_UNKNOWN;
        result.setUnknownCode(code);
        return result;
    }

	/**
	 * This is fixed at 0 for all constants and does not depend on the code field.
	 */
	@Override
	public int getSuccessCode() {
		// 0 matches the code of COMMAND_OK as declared, which is what ties that constant to
		// success.
		return 0;
	}

	/**
	 * This compares against getSuccessCode rather than against COMMAND_OK, so the result depends
	 * only on the current code value. Any constant whose code is set to 0 through setCode would
	 * count as success.
	 */
	@Override
	public boolean isSuccessCode() {
		return this.getCode() == this.getSuccessCode();
	}
}
