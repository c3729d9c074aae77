/*
 * Builds cache and temporary file paths for one PDF document and target, and deletes cache files
 * in that document's cache directory. It wraps a PdfioOptions that must hold a PdfDocument; fluent
 * setters write either into that options object (document, target, oid, range, cache type) or into
 * fields here (suffix, extension, temp flag), and cacheFilePath combines all of them through
 * CacheFileNameBuilder. The temp flag moves input resource files into a "temp" subdirectory and is
 * passed on to the builder. Static helpers derive resource and cache directories from a numeric id
 * and the date path IdHandler extracts from it, creating the directories on demand.
 */
package com.seldavex.pdf.common.cache;

import com.seldavex.common.SystemContext;
import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.util.FileNameUtils;
import com.seldavex.common.util.FileUtils;
import com.seldavex.common.util.IdHandler;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.StringUtils;
import com.seldavex.pdf.PdfApiSettings;
import com.seldavex.pdf.cmd.Oid;
import com.seldavex.pdf.cmd.PdfioOptions;
import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.cmd.Target;
import com.seldavex.pdf.cmd.Task;
import com.seldavex.pdf.common.PdfDocument;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 작업 객체의 캐시파일을 관리하는 클래스
 * - 작업단위별 캐시파일
 * - 대상 리소스 파일
 *
 */
public class CacheControl implements Cloneable {

    private static final Logger logger = LoggerFactory.getLogger(CacheControl.class);

    private Suffix suffix;
    private String extension;
    private boolean temporary = false;

    private PdfioOptions pdfioOptions;

    /**
     * Rejects options without a document, because every path and cleanup method reads the
     * document's cacheLocation.
     */
    private CacheControl(PdfioOptions options) {
        PdfDocument pdf = options.getPdf();
        if (pdf == null) {
            throw new EssentialInfoOmittedException("요청된 문서를 찾을 수 없습니다.", "pdf(PdfResource) should not be null");
        }
        // The options object is kept, not copied, so later fluent calls also change it for anyone
        // else holding it.
        pdfioOptions = options;
    }

    public static CacheControl create(PdfDocument pdf, Target target) {
        // Builds a fresh options object, so nothing is shared with other controls.
        PdfioOptions pdfioOptions = new PdfioOptions().input(pdf).target(target);
        return create(pdfioOptions);
    }

    public static CacheControl create(PdfioOptions pdfioOptions) {
        return new CacheControl(pdfioOptions);
    }

    public CacheControl pdf(PdfDocument pdf) {
        pdfioOptions.input(pdf);
        return this;
    }

    public CacheControl target(Target target) {
        pdfioOptions.target(target);
        return this;
    }

    public CacheControl oid(Oid oid) {
        getPdfioOptions().oid(oid);
        return this;
    }

    public CacheControl range(String range) {
        return range(Range.create(range));
    }

    public CacheControl range(Range range) {
        getPdfioOptions().range(range);
        return this;
    }

    public CacheControl suffix(Suffix suffix) {
        this.suffix = suffix;
        return this;
    }

    public CacheControl temp(boolean temporary) {
        this.temporary = temporary;
        return this;
    }

    public CacheControl cacheType(CacheType cacheType) {
        getPdfioOptions().cacheType(cacheType);
        return this;
    }

    public CacheControl extension(String extension) {
        this.extension = extension;
        return this;
    }

    public String inputResourcePath() throws IOException {
        return inputResourceFile().getAbsolutePath();
    }

    /**
     * The input resource is created only once and then reused: the first call makes a temp file
     * named from the target, "_input-resource", a random part and ".json" inside inputResourceDir;
     * later calls return the same file. The directory is not created here, so createTempFile
     * throws IOException if it does not exist yet.
     */
    public File inputResourceFile() throws IOException {
        File cacheDir = inputResourceDir();
        File inputResource = pdfioOptions.getInputResource();
        if (inputResource == null) {
            pdfioOptions.inputResource(File.createTempFile(pdfioOptions.getTarget().toString() + "_" + "input-resource", ".json", cacheDir));
        }
        return pdfioOptions.getInputResource();
    }

    public File inputResourceFile(String contents) throws IOException {
        File inputResource = inputResourceFile();
        // The file may have just been created by the call above.
        FileUtils.saveAs(inputResource, contents, true);
        return inputResource;
    }

    public String inputResourceDirPath() {
        String cacheDirPath = pdfioOptions.getPdf().cacheLocation().getAbsolutePath();
        // For example, a cache location of /cache/123 becomes /cache/123/temp when the temp flag
        // is set.
        if (temporary) {
            cacheDirPath += File.separator
                    + "temp";
        }

        return cacheDirPath;
    }

    public File inputResourceDir() {
        return new File(inputResourceDirPath());
    }

    public File cacheFile() throws IOException {
        return new File(cacheFilePath());
    }

    public String cacheFilePath() throws IOException {
        // Defaults to "json" and stores it in the field, so later calls keep that extension.
        if (extension == null || extension.length() == 0) {
            extension("json");
        }
        // How each of these values, some of which may be unset, shapes the final name is left to
        // CacheFileNameBuilder.
        return CacheFileNameBuilder.create()
                .resource(pdfioOptions.getPdf())
                .temp(temporary)
                .target(pdfioOptions.getTarget())
                .oid(pdfioOptions.getOid())
                .cacheType(pdfioOptions.getCacheType())
                .page(pdfioOptions.getRange())
                .suffix(suffix)
                .extension(extension)
                .toFilePath();
    }

    public void clearCaches() {

        File cacheDir = pdfioOptions.getPdf().cacheLocation();
        // Matches on the target name as a prefix only, so every cache file of this target is
        // removed whatever its range or extension, including input resource files created outside
        // temp mode, since their names also start with the target.
        File[] targetCaches = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(pdfioOptions.getTarget().toString());
            }

        });

        // listFiles returns null when the directory is missing or cannot be read.
        if (targetCaches == null) return;
        for (File file : targetCaches) {
            file.delete();
        }
    }

    public void clearJavaCaches() {

        File cacheDir = pdfioOptions.getPdf().cacheLocation();

        // Unlike the other two cleanup methods, this one checks existence first instead of relying
        // on a null listing.
        if (!cacheDir.exists()) {
            return;
        }

        File[] targetCaches = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Ignores the target, so any json file in the directory whose name contains "all"
                // or a hyphen, such as a span like "0-5", is deleted.
                return (name.contains("all") || name.contains("-")) && name.endsWith("json");
            }
        });

        if (Is.notEmpty(targetCaches)) {
            for (File file : targetCaches) {
                logger.debug("Deleting Cache File {}", file.getAbsolutePath());
                file.delete();
            }
        }
    }

    public void clearJsonCaches() {

        File cacheDir = pdfioOptions.getPdf().cacheLocation();

        File[] targetCaches = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Narrower than clearCaches: only files of this target that end in "json".
                return name.startsWith(pdfioOptions.getTarget().toString()) && name.endsWith("json");
            }

        });

        if (targetCaches == null) return;
        for (File file : targetCaches) {
            logger.debug("Deleting Cache File {}", file.getAbsolutePath());
            file.delete();
        }
    }

    public String cacheDirPath() throws IOException {
        return pdfioOptions.getPdf().cacheLocation().getAbsolutePath();
    }

    public File cacheDir() throws IOException {
        return pdfioOptions.getPdf().cacheLocation();
    }

    /**
     * 문서를 수정하면서 생성하는 임시 파일명을 생성한다.
     */
    public String generateTempPdfFilePath(Task task) {

        String output = null;

        PdfDocument pdf = pdfioOptions.getPdf();
        String pdfName = pdf.name();
        // Falls back to the resource file's name when the document has no name of its own.
        if (pdfName == null) {
            pdfName = pdf.resource().getName();
        }

        // Worked examples: "report_3.pdf" gives version "3", so ver becomes 4, the base is cut to
        // "report" and the output is "report_4.pdf"; "report.pdf" has no underscore and gives
        // "report_1.pdf"; "my_file.pdf" has a non-numeric tail and keeps its base, giving
        // "my_file_1.pdf".
        String baseName = FileNameUtils.getBaseName(pdfName);


        int lastUnderbarPos = baseName.lastIndexOf("_");
        String version = null;
        if(lastUnderbarPos == -1){
            version = "";
        }else{
            version = baseName.substring(lastUnderbarPos + 1); // 마지막언더바 + 1 없으면 숫자가될수없음
        }

        int ver;

        if(version == null || version.isEmpty() || !StringUtils.isNumeric(version)){
            ver = 1;
        }else{
            ver = Integer.parseInt(version);
            ver = ver + 1;
            // The old number is cut off only when it was numeric, so versions replace each other
            // rather than piling up.
            baseName = baseName.substring(0, lastUnderbarPos);
        }

        // The new file sits beside the source resource, not in the cache directory, and keeps
        // ".dap" only when the name is a dap file.
        output = pdf.resource().getParent() + File.separator + baseName + "_" + ver + (FileNameUtils.isDapFile(pdfName) ? ".dap" : ".pdf");

        logger.debug("OUTPUT = {}", output);

        return output;
    }

    public void setPdfioOptions(PdfioOptions options) {
        this.pdfioOptions = options;
    }

    public PdfioOptions getPdfioOptions() {
        return pdfioOptions;
    }

    @Override
    public CacheControl clone() throws CloneNotSupportedException {
        CacheControl cache = (CacheControl) super.clone();
        cache.setPdfioOptions(cache.getPdfioOptions().clone());

        if (cache.suffix != null) {
            cache.suffix(cache.suffix.clone());
        }
        return cache;
    }

    /**
     * Resource root plus the id's date path; created with mkdirs if missing.
     */
    public static File resourceCloneDirectoryOf(Long id) {
        IdHandler idhandler = IdHandler.getInstance();
        String path = PdfApiSettings.pdfResourceRootDir() + File.separator + idhandler.extractYmdPath(id.longValue());
        File resourceDir = new File(path);

        if (!resourceDir.exists()) {
            resourceDir.mkdirs();
        }
        return resourceDir;
    }

    public static File cacheDirectoryOf(Long id) {
        return cacheDirectoryOf(id, 0);
    }

    /**
     * For example, id 123 with version 0 resolves to the cache root, the id's date path, then
     * "123_0"; the directory is created if missing.
     */
    public static File cacheDirectoryOf(Long id, int version) {
        IdHandler idhandler = IdHandler.getInstance();
        String path = PdfApiSettings.pdfCacheRootDir() + File.separator + idhandler.extractYmdPath(id.longValue()) + File.separator
                + id + "_" + version;
        File cacheDir = new File(path);

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * The argument is passed to pdfCacheRootDir; backslashes are turned into forward slashes.
     * Unlike the id-based helpers, this directory is not created here.
     */
    public static File cacheDirectory() {
        String path = PdfApiSettings.pdfCacheRootDir(
                (SystemContext.userHome() + "/.seldavex/resources").replaceAll("\\\\", "/"));
        return new File(path);
    }

}
