package com.seldavex.pdf.pg.client;

import com.seldavex.common.async.FutureProcess;
import com.seldavex.common.async.FutureStream;
import com.seldavex.common.cli.Arguments;
import com.seldavex.common.cli.ConsoleCommand;
import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.EssentialInfoOmittedException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.io.RemoteAddress;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.FinalVariable;
import com.seldavex.common.lang.Handleable;
import com.seldavex.common.lang.Invokable;
import com.seldavex.common.lang.ParallelStream;
import com.seldavex.common.lang.Transformer;
import com.seldavex.common.util.If;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.ReflectionUtils;
import com.seldavex.common.util.UriResource;
import com.seldavex.common.util.UriUtils;
import com.seldavex.common.util.collection.FluentList;
import com.seldavex.common.util.collection.FluentMap;
import com.seldavex.common.util.collection.Loop;
import com.seldavex.common.util.collection.Plural;
import com.seldavex.common.util.collection.Singular;
import com.seldavex.common.util.collection.SubList;
import com.seldavex.common.util.collection.Trimmer;
import com.seldavex.common.util.io.BinaryEncoders;
import com.seldavex.pdf.cmd.Range;
import com.seldavex.pdf.pg.async.TaskRegisterSubsequence;
import com.seldavex.pdf.pg.entity.Annotation;
import com.seldavex.pdf.pg.entity.AttachAnnotInputResource;
import com.seldavex.pdf.pg.entity.AttachmentAnnot;
import com.seldavex.pdf.pg.entity.BookMark;
import com.seldavex.pdf.pg.entity.BookMarkPage;
import com.seldavex.pdf.pg.entity.Braille;
import com.seldavex.pdf.pg.entity.ContentsDescription;
import com.seldavex.pdf.pg.entity.DapConversion;
import com.seldavex.pdf.pg.entity.Decryption;
import com.seldavex.pdf.pg.entity.Delay;
import com.seldavex.pdf.pg.entity.Distribution;
import com.seldavex.pdf.pg.entity.Encryption;
import com.seldavex.pdf.pg.entity.EncryptionInfo;
import com.seldavex.pdf.pg.entity.EncryptionPermissions;
import com.seldavex.pdf.pg.entity.FileEmbedment;
import com.seldavex.pdf.pg.entity.GenericTaskUnit;
import com.seldavex.pdf.pg.entity.ImageExtract;
import com.seldavex.pdf.pg.entity.ImageOptimize;
import com.seldavex.pdf.pg.entity.ImageWatermark;
import com.seldavex.pdf.pg.entity.Merge;
import com.seldavex.pdf.pg.entity.PageAreas;
import com.seldavex.pdf.pg.entity.PageExtract;
import com.seldavex.pdf.pg.entity.PdfConversion;
import com.seldavex.pdf.pg.entity.PdfGatewayError;
import com.seldavex.pdf.pg.entity.PdfGatewayResponse;
import com.seldavex.pdf.pg.entity.PdfJob;
import com.seldavex.pdf.pg.entity.PdfOptimize;
import com.seldavex.pdf.pg.entity.PdfResize;
import com.seldavex.pdf.pg.entity.PdfSave;
import com.seldavex.pdf.pg.entity.Rect;
import com.seldavex.pdf.pg.entity.TextErase;
import com.seldavex.pdf.pg.entity.TextExtract;
import com.seldavex.pdf.pg.entity.TextSense;
import com.seldavex.pdf.pg.entity.TextWatermark;
import com.seldavex.pdf.pg.entity.Watermark;
import com.seldavex.pdf.pg.io.PdfGateway;
import com.seldavex.pdf.pg.lang.PdfTask;
import com.seldavex.pdf.pg.lang.PgTracer;
import com.seldavex.pdf.pg.lang.RegisterFailureException;
import com.seldavex.pdf.pg.lang.RemoteRequestException;
import com.seldavex.pdf.pg.lang.Task;
import com.seldavex.pdf.pg.lang.TaskBuilder;
import com.seldavex.pdf.pg.lang.TaskStatus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * PDF 변환 및 PDF에 대한 일련의 작업들을 요청하기 위한 클라이언트 에이전트 클래스입니다.<br/>
 * 이 클래스는 하나의 작업 등록을 요청하거나 복수개의 작업을 등록요청할 수 있는 기능,<br/>
 * 그리고 작업들의 성격에 따른 다양한 파라미터들을 간편하게 조립할 수 있는 기능을 제공합니다.<br/>
 * 해당 클래스는 요청 프로토콜로서 등록요청과 결과회신을 분리해 사용하는 비동기 방식을 지원합니다.<br/>
 * <br/>
 * 클라이언트 응용에서 클래스의 선호출/후응답을 이용해 작업 등록을 요청하는 예:
 * <pre style="code">
	public static void reserveConversionTasks() {

		FutureProcess<?, ?, ?> task1 =
			PdfGatewayAgent.create()
				.conversion("file:/like/something/uri")
				.imageWatermark("file:/like/something/uri", "1-4")
				.pdfResize()
				.reserve();

		FutureProcess<?, ?, ?> task2 =
			PdfGatewayAgent.of(REMOTE_ADDRESS)
				.conversion("file:/like/something/html")
				.pdfResize()
				.distribute("thisfile:/like/distribution")
				.reserve();

		//
		// 질의/응답을 이용한 작업등록 요청
		//
		PdfGatewayAgent.create()
			.callbackUri("respone-uri")
			.start();
	}
 * </pre>
 *
 */
public class PdfGatewayAgent {
	
	private static final Logger logger = LoggerFactory.getLogger(PdfGatewayAgent.class);

	/**
	 * Side length of the square icon area used by the (x, y) overload of attachedFileAnnotation.
	 * An icon at x = 100, y = 200 gets the rect (100, 200, 117, 217).
	 */
	private static final double ICON_SIZE = 17.0;

	//
	// 작업의 이름
	//
	protected String name;

	//
	// PDF 작업 의존관계별 리스트 컬렉션
	//
	protected List<List<? extends PdfJob>> pdfJobs = new ArrayList<List<? extends PdfJob>>();

	//
	// 작업 완료시 호출될 콜백
	//
	private Callback<PdfGatewayResponse> completionCallback;
	
	private Callback<PdfTask> registerCallback;
	
	//
	// 상위 클라이언트 ID
	//
	private String holder;

	//
	// 클라이언트가 설정한 외부 식별자
	//
	private String externalId;

	//
	// 병합할 페이지의 범위
	//
	private String[] mergeRanges;
	
	//
	// 작업 등록 결과를 기다리기 위한 future
	//
	protected FutureEntity<PdfTask> registerFuture = new FutureEntity<PdfTask>();
	
	//
	// 결과를 전달받을 콜백 URI
	//
	protected String callbackUri;
	
	
	/**
	 * 생성자로, 범위는 protected 처리.
	 */
	protected PdfGatewayAgent() {}

	/**
	 * 정적 팩토리 클래스 메소드.<br/>
	 * 원격서버 주소의 리스트를 받습니다.<br/>
	 * 
	 * @param remoteAddresses 원격서버 주소 리스트
	 * @return 새 에이전트
	 */
	public static PdfGatewayAgent of(List<RemoteAddress> remoteAddresses) {
		
		// Each address is only looked up in the shared PdfGatewayContext, and the gateways
		// returned are not kept. The new agent holds no address. reserve(), taskStatus() and
		// ping() use every gateway the context knows.
		Loop.forEach(remoteAddresses, new Invokable<RemoteAddress, PdfGateway>() {

			@Override
			public PdfGateway invoke(RemoteAddress address) {
				return PdfGatewayContext.getInstance().findGateway(address);
			}
		});

		// This is the same as create(); the lookups above are the only effect of the addresses.
		return new PdfGatewayAgent();
	}

	/**
	 * 정적 팩토리 클래스 메소드.<br/>
	 * 원격서버 주소의 복수개의 파라미터를 받습니다.<br/>
	 * 
	 * @param remoteAddresses 원격서버 주소 리스트
	 * @return 새 에이전트
	 */
	public static PdfGatewayAgent of(RemoteAddress... remoteAddresses) {
		return of(Plural.asList(remoteAddresses));
	}

	/**
	 * 정적 팩토리 클래스 메소드.<br/>
	 * 원격서버 주소를 이루는 호스트명/포트번호의 파라미터를 받습니다.<br/>
	 * 
	 * @param host 원격서버 호스트명
	 * @param port 원격서버 포트번호
	 * @return 새 에이전트
	 */
	public static PdfGatewayAgent of(String host, int port) {
		
		// The result is dropped. This call only touches the shared context, so the agent returned
		// is the same as one from create().
		PdfGatewayContext.getInstance().findGateway(host, port); // test remote resource
		
		return new PdfGatewayAgent();
	}

	/**
	 * 정적 팩토리 클래스 메소드.<br/>
	 * @return 새 에이전트
	 */
	public static PdfGatewayAgent create() {
		return new PdfGatewayAgent();
	}

	/**
	 * 이 에이전트와 연관된 리소스를 해제합니다.<br/>
	 * 이 메소드는, 응용의 종료시점에 한번이라도 클라이언트가 사용된 경우 호출이 필요합니다.<br/>
	 */
	public static void shutdown() {
		
		// Each pool is shut down in its own try, so a failure in one still lets the others close.
		// These are static and shared, so this affects every agent in the process.
		try {
			FutureStream.shutdown();
		}
		catch(Exception ignored) {}

		try {
			HttpTaskCompletionDetector.shutdown();
		}
		catch(Exception ignored) {}
		
		try {
			ParallelStream.shutdown();
		}
		catch(Exception ignored) {}
	}


	/**
	 * 요청 클라이언트 식별자를 설정합니다.<br/>
	 *
	 * @param holder 요청 클라이언트 식별자
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent holder(String holder) {
		setHolder(holder);
		return this;
	}

	/**
	 * 요청 클라이언트 식별자를 리턴합니다.<br/>
	 *
	 * @return 요청 클라이언트 식별자
	 */
	private String getHolder() {
		return holder;
	}

	/**
	 * 요청 클라이언트 식별자를 설정합니다.<br/>
	 *
	 * @param holder 요청 클라이언트 식별자
	 */
	private void setHolder(String holder) {
		this.holder = holder;
	}

	/**
	 * 작업에 대한 클라이언트 요청 식별자를 설정합니다.<br/>
	 *
	 * @param externalId 클라이언트 요청 식별자
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent externalId(String externalId) {
		setExternalId(externalId);
		return this;
	}

	/**
	 * 작업에 대한 클라이언트 요청 식별자를 리턴합니다.<br/>
	 *
	 * @return 클라이언트 요청 식별자
	 */
	public String getExternalId() {
		return externalId;
	}

	/**
	 * 작업에 대한 클라이언트 요청 식별자를 설정합니다.<br/>
	 *
	 * @param externalId 클라이언트 요청 식별자
	 */
	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	/**
	 * 설정을 통해 모아진 PDF 작업들의 컬렉션을 리턴합니다.<br/>
	 * @return PDF 작업들의 컬렉션
	 */
	public List<List<? extends PdfJob>> getPdfJobs() {
		// Returns the live list, so changes made through it change what asTask() assembles.
		return pdfJobs;
	}

	/**
	 * PDF 작업들의 컬렉션을 설정합니다.<br/>
	 * @param pdfJobs PDF 작업들의 컬렉션
	 */
	public void setPdfJobs(List<List<? extends PdfJob>> pdfJobs) {
		// Replaces the whole row list, so rows added before this call are dropped.
		this.pdfJobs = pdfJobs;
	}

	/**
	 * 작업의 이름을 설정합니다.<br/>
	 *
	 * @param name 작업의 이름
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent name(String name) {
		this.name = name;
		return this;
	}

	/**
	 * 이 에이전트를 통해 설정된 작업 이름을 리턴합니다.<br/>
	 * @return 작업 이름
	 */
	public String getName() {
		return name;
	}

	/**
	 * 이 에이전트를 통해 설정된 작업 이름을 셋팅합니다.<br/>
	 * @param name 작업 이름
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 결과를 전달받을 콜백 URI를 설정합니다.<br/>
	 *
	 * @param uri 콜백 URI
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent callbackUri(String uri) {
		setCallbackUri(uri);
		return this;
	}

	/**
	 * 설정된 콜백 URI를 리턴합니다.<br/>
	 * @return 콜백 URI
	 */
	public String getCallbackUri() {
		return callbackUri;
	}

	/**
	 * 결과를 전달받을 콜백 URI를 설정합니다.<br/>
	 *
	 * @param callbackUri 콜백 URI
	 */
	public void setCallbackUri(String callbackUri) {
		this.callbackUri = callbackUri;
	}

	/**
	 * 미리 생성된 PdfConversion 의 리스트를 이용해 PDF 변환 작업을 설정합니다.<br/>
	 *
	 * @param conversions 미리 생성된 PdfConversion 작업들의 리스트
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent conversion(List<PdfConversion> conversions) {

		// The caller's list is added as one row without a copy, since List.add keeps the
		// reference. All these conversions form a single step, and later changes to that list show
		// up in asTask(). A Merge added right after reads this row as its inputs.
		pdfJobs.add(conversions);

		return this;
	}

	/**
	 * 미리 생성된 PdfConversion 의 복수개 파라미터를 이용해 PDF 변환 작업을 설정합니다.<br/>
	 *
	 * @param conversions 미리 생성된 PdfConversion 작업 객체 배열
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent conversion(PdfConversion... conversions) {
		return conversion(Plural.asList(conversions));
	}

	/**
	 * URI를 이용해 PDF 변환 작업을 설정합니다.<br/>
	 *
	 * @param inputUri 변환 대상 URI
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent conversion(URI... inputUri) {
		return conversion(false, inputUri);
	}

	/**
	 * URI를 이용해 PDF 변환 작업을 설정합니다.<br/>
	 *
	 * @param htmlUrlResource HTML 웹리소스 여부
	 * @param inputUri 변환 대상 URI
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent conversion(Boolean htmlUrlResource, URI... inputUri) {
		
		// Every input gets the same htmlUrlResource flag. Mixing HTML and non-HTML inputs needs
		// separate conversion calls, which also puts them in separate rows.
		List<PdfConversion> conversions =
			Loop.transform(
				Plural.asList(inputUri),
				new Transformer<URI, PdfConversion>(){

					@Override
					public PdfConversion transform(URI uri) {
						return PdfConversion
								.create()
								.input(uri)
								.htmlUrlResource(htmlUrlResource)
								;
					}
				}
			);

		return conversion(conversions);
	}

	/**
	 * URI를 이용해 PDF 변환 작업을 설정합니다.<br/>
	 *
	 * @param inputUri 변환 대상 URI(들)
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent conversion(String... inputUri) {
		return conversion(false, inputUri);
	}

	/**
	 * URI를 이용해 PDF 변환 작업을 설정합니다.<br/>
	 *
	 * @param htmlUrlResource HTML 웹리소스 여부
	 * @param inputUri 변환 대상 URI
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent conversion(Boolean htmlUrlResource, String... inputUri) {
		
		List<PdfConversion> conversions =
			Loop.transform(
				Plural.asList(inputUri),
				new Transformer<String, PdfConversion>(){

					@Override
					public PdfConversion transform(String uri) {
						return PdfConversion
								.create()
								.input(uri)
								.htmlUrlResource(htmlUrlResource)
								;
					}
				}
			);

		return conversion(conversions);
	}


	/**
	 * 미리 생성된 DapConversion 객체를 이용해 전자조서 변환 작업을 설정합니다.<br/>
	 *
	 * @param dapConversion 미리 생성된 DapConversion 작업 객체
	 * @return 이 에이전트 클래스 자신
	 *
	 */
	public PdfGatewayAgent dapConversion(DapConversion dapConversion) {

		addSingle(dapConversion);

		return this;
	}

	/**
	 * 주어진 입력 uri를 이용해 전자조서 변환 작업을 설정합니다.<br/>
	 *
	 * @param inputUri 전자조서 문서의 입력 uri
	 * @return 이 에이전트 클래스 자신
	 *
	 */
	public PdfGatewayAgent dapConversion(String inputUri) {

		addSingle(DapConversion.of(inputUri));

		return this;
	}

	/**
	 * 기본 설정으로 저장 작업을 설정합니다.<br/>
	 *
	 * @return 이 에이전트 클래스 자신
	 *
	 */
	public PdfGatewayAgent pdfSave() {

		addSingle(PdfSave.create());

		return this;
	}


	/**
	 * 주어진 uri 를 이용해 저장 작업을 설정합니다.<br/>
	 *
	 * @param inputUri 입력 uri
	 * @return 이 에이전트 클래스 자신
	 *
	 */
	public PdfGatewayAgent pdfSave(String inputUri) {

		addSingle(PdfSave.of(inputUri));

		return this;
	}

	/**
	 * 미리 생성된 PdfSave 객체를 이용해 저장 작업을 설정합니다.<br/>
	 *
	 * @param pdfSave 미리 생성된 PdfSave 작업 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent pdfSave(PdfSave pdfSave) {

		addSingle(pdfSave);

		return this;
	}

	/**
	 * 미리 생성된 Watermark 를 이용해 워터마킹 작업을 설정합니다.<br/>
	 *
	 * @param watermark 미리 생성된 Watermark 작업 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent watermark(Watermark watermark) {

		addSingle(watermark);

		return this;
	}

	/**
	 * 이미지 워터마킹 작업 설정 객체들로부터 워터마킹 작업을 설정합니다.<br/>
	 *
	 *
	 * @param imageWatermarks 이미지 워터마킹 작업객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent imageWatermark(ImageWatermark... imageWatermarks) {

		Watermark watermark =
			Watermark
				.create()
				.imageWatermark(Plural.asList(imageWatermarks));

		return watermark(watermark);
	}

	/**
	 * 이미지 워터마킹 작업 설정 객체들로부터 워터마킹 작업을 설정합니다.<br/>
	 *
	 *
	 * @param imageWatermarks 이미지 워터마킹 작업객체들의 리스트
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent imageWatermark(List<ImageWatermark> imageWatermarks) {

		Watermark watermark = Watermark.create().imageWatermark(imageWatermarks);

		return watermark(watermark);
	}

	/**
	 * 워터마킹할 이미지의 위치 uri, 워터마킹 적용페이지의 범위를 이용해 워터마킹 작업을 설정합니다.<br/>
	 *
	 * @param imagePath 이미지 파일의 위치 uri
	 * @param range 워터마킹 적용 범위
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent imageWatermark(String imagePath, String range) {

		ImageWatermark imageWatermark =
			ImageWatermark
				.create()
				.imagePath(imagePath)
				.range(range);

		return imageWatermark(imageWatermark);
	}

	/**
	 * 워터마킹할 이미지의 위치 uri 를 이용해 워터마킹 작업을 설정합니다.<br/>
	 * 워터마킹 적용페이지의 범위는 별도로 지정하지 않습니다.<br/>
	 *
	 * @param imagePath 이미지 파일의 위치 uri
	 * @return 이 에이전트 클래스 자신
	 * @throws EssentialInfoOmittedException uri 가 비어있는 경우
	 */
	public PdfGatewayAgent imageWatermark(URI imagePath) {

    	// A null or empty URI ends in EssentialInfoOmittedException before toString() is reached.
    	if (Is.notEmpty(imagePath))
    		return imageWatermark(imagePath.toString());

    	throw new EssentialInfoOmittedException("Given watermark image path uri is null");
	}

	/**
	 * 워터마킹할 이미지의 위치 uri 를 이용해 워터마킹 작업을 설정합니다.<br/>
	 * 워터마킹 적용페이지의 범위는 별도로 지정하지 않습니다.<br/>
	 *
	 * @param imagePath 이미지 파일의 위치 uri
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent imageWatermark(String imagePath) {

		ImageWatermark imageWatermark =
			ImageWatermark
				.create()
				.imagePath(imagePath);

		return imageWatermark(imageWatermark);
	}

	/**
	 * 텍스트 워터마킹 작업 설정 객체들로부터 워터마킹 작업을 설정합니다.<br/>
	 *
	 *
	 * @param textWatermarks 텍스트 워터마킹 작업객체 배열
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent textWatermark(TextWatermark... textWatermarks) {
		
		Watermark watermark =
			Watermark
				.create()
				.textWatermark(Plural.asList(textWatermarks));

		return watermark(watermark);
	}

	/**
	 * 텍스트 워터마킹 작업 설정 객체들로부터 워터마킹 작업을 설정합니다.<br/>
	 *
	 *
	 * @param textWatermarks 텍스트 워터마킹 작업객체들의 리스트
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent textWatermark(List<TextWatermark> textWatermarks) {
		
		Watermark watermark =
			Watermark
				.create()
				.textWatermark(textWatermarks);

		return watermark(watermark);
	}

	/**
	 * 워터마킹할 텍스트를 이용해 워터마킹 작업을 설정합니다.<br/>
	 * 워터마킹 적용페이지의 범위는 별도로 지정하지 않습니다.<br/>
	 *
	 *
	 * @param watermarkText 워터마킹 텍스트
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent textWatermark(String watermarkText) {
		
		TextWatermark textWatermark =
			TextWatermark
				.create()
				.text(watermarkText);

		return textWatermark(textWatermark);
	}

	/**
	 * 워터마킹할 텍스트 및 워터마킹 적용페이지 범위를 이용해 워터마킹 작업을 설정합니다.<br/>
	 *
	 *
	 * @param watermarkText 워터마킹 텍스트
	 * @param range 워터마킹 적용 범위
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent textWatermark(String watermarkText, String range) {
		
		TextWatermark textWatermark =
			TextWatermark
				.create()
				.text(watermarkText)
				.range(range);

		return textWatermark(textWatermark);
	}


	/**
	 * 첨부파일 주석에 대한 설정입니다.<br/>
	 *
	 * @param annot 첨부파일 주석 작업 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent attachedFileAnnotation(AttachmentAnnot annot) {

		addSingle(annot);

		return this;
	}

	/**
	 * 첨부파일 주석에 대한 설정입니다.<br/>
	 *
	 * @param attachAnnotInputResources 첨부파일 주석 입력 리소스
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent attachedFileAnnotation(AttachAnnotInputResource attachAnnotInputResources) {
		AttachmentAnnot attachmentAnnot = AttachmentAnnot.create().inputResourceContent(attachAnnotInputResources);
		return attachedFileAnnotation(attachmentAnnot);
	}

	/**
	 * Checked URI errors from encoding are turned into InvalidArgumentException, with the inputs
	 * kept as snapshots. The (x, y) overload declares them instead. The rect is passed as left,
	 * top, right, bottom. The enclosing resource gets page index 0, while the annotation carries
	 * pageIndex.
	 */
	public PdfGatewayAgent attachedFileAnnotation(int pageIndex, String name, String attachedFileUri, Rect rect) {
		try {

			String uri = UriUtils.encodeUri(attachedFileUri);
			AttachmentAnnot attachmentAnnot = AttachmentAnnot
					.create()
					.inputResourceContent(
							AttachAnnotInputResource
							.create()
							.annot(
									Annotation
									.create()
									.type("FileAttachment")
									.pageIdx(pageIndex)
									.rect(
										rect.getLeft(),
										rect.getTop(),
										rect.getRight(),
										rect.getBottom()
									)
									.name(name)
									.fileAttach(uri)
							)
							.pageIdx(0)
					);

			return attachedFileAnnotation(attachmentAnnot);
		}
		catch (URISyntaxException e) {

			throw
				PgTracer
					.numberedExceptionCodes()
					.invalidInputParameter()
					.snapshot("attached-file-uri", attachedFileUri)
					.snapshot("page-index", pageIndex)
					.snapshot("name", name)
					.message(
						"URI 구성요건에 부합되지 않는 Uri 가 파라미터로 주어졌습니다."
					)
					.error(
							new InvalidArgumentException(e)
					);
		}
		catch (UnsupportedEncodingException e) {

			throw
				PgTracer
					.numberedExceptionCodes()
					.invalidInputParameter()
					.snapshot("attached-file-uri", attachedFileUri)
					.snapshot("page-index", pageIndex)
					.snapshot("name", name)
					.message(
						"지원되지 않는 Encoding이 사용된 Uri 가 파라미터로 주어졌습니다."
					)
					.error(
							new InvalidArgumentException(e)
					);
		}
	}


	/**
	 * 첨부파일 주석에 대한 설정입니다.<br/>
	 * 주석 아이콘 영역은 (x, y) 에서 시작하는 고정 크기로 설정됩니다.<br/>
	 *
	 * @param pageIndex 주석을 넣을 페이지 번호
	 * @param name 주석 이름
	 * @param uri 첨부파일 uri
	 * @param x 아이콘의 x 좌표
	 * @param y 아이콘의 y 좌표
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent attachedFileAnnotation(
		int pageIndex,
		String name,
		String uri,
		double x,
		double y) throws UnsupportedEncodingException, URISyntaxException
	{
		// The icon rect is always an ICON_SIZE square anchored at (x, y).
		AttachmentAnnot attachmentAnnot = AttachmentAnnot
				.create()
				.inputResourceContent(
						AttachAnnotInputResource
						.create()
						.annot(
								Annotation
								.create()
								.type("FileAttachment")
								.pageIdx(pageIndex)
								.name(name)
								.fileAttach(UriUtils.encodeUri(uri))
								.rect(x, y, x + ICON_SIZE, y + ICON_SIZE)
						)
						.pageIdx(0)
				);

		return attachedFileAnnotation(attachmentAnnot);
	}


	/**
	 * 개별 설정된 BookMarkPage 들로부터 목차생성 작업을 설정합니다.<br/>
	 *
	 * @param pages 목차 설정 객체 배열
	 * @return 이 에이전트 클래스 자신
	 */

	public PdfGatewayAgent bookMark(BookMarkPage... pages) {

		return bookMark(Plural.asList(pages));
	}

	/**
	 * 개별 설정된 BookMarkPage 들의 리스트로부터 목차생성 작업을 설정합니다.<br/>
	 *
	 * @param pages 목차 설정 객체 리스트
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent bookMark(List<BookMarkPage> pages) {

		BookMark bookMark = BookMark.create().bookMarkPages(pages);

		return bookMark(bookMark);
	}

	/**
	 * 미리 생성된 BookMark 를 이용해 목차생성 작업을 설정합니다.<br/>
	 *
	 * @param bookmark 미리 생성된 목차생성 작업 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent bookMark(BookMark bookmark) {

		addSingle(bookmark);

		return this;
	}


	/**
	 * 미리 생성된 Encryption 값을 설정해 암호화 작업을 설정합니다.<br/>
	 *
	 * @param encryption 미리 생성된 Encryption 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent encryption(Encryption encryption) {

		addSingle(encryption);

		return this;
	}

	/**
	 * EncryptionInfo 객체만 지정해 암호화 작업을 설정합니다.<br/>
	 *
	 * @param encryptionInfo EncryptionInfo 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent encryption(EncryptionInfo encryptionInfo) {

		Encryption encryption = Encryption.create().encryptionInfo(encryptionInfo);

		return encryption(encryption);

	}
	/**
	 * 암호화에 필요한 정보를 개별 설정해 암호화 작업을 설정합니다.<br/>
	 *
	 * @param userPassword 사용자 암호 비밀번호
	 * @param ownerPassword 소유자 암호 비밀번호
	 * @param permissions 권한 암호화 설정 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent encryption(
		String userPassword,
		String ownerPassword,
		EncryptionPermissions permissions)
	{
		return
			encryption(
				EncryptionInfo
					.create()
					.userPassword(userPassword)
					.ownerPassword(ownerPassword)
					.permissions(permissions)
			);
	}

	/**
	 * 미리 생성된 Decryption 값을 설정해 복호화 작업을 설정합니다.<br/>
	 *
	 * @param decryption 미리 생성된 Decryption 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent decryption(Decryption decryption) {

		addSingle(decryption);

		return this;
	}


	/**
	 * 기본 설정으로 복호화 작업을 설정합니다.<br/>
	 *
	 *
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent decryption() {

		return decryption(Decryption.create());
	}

	/**
	 * 주어진 내장파일 정보를 이용해 전송할 내장파일의 정보를 설정합니다.<br/>
	 *
	 * @param embedment 전송할 내장파일 설정 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent embeddedFile(FileEmbedment embedment) {

		addSingle(embedment);

		return this;
	}

	/**
	 * 주어진 내장파일 정보(입력 uri)를 이용해 전송할 내장파일의 정보를 설정합니다.<br/>
	 *
	 * @param embeddedFileUri 전송할 내장파일 uri
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent embeddedFile(String embeddedFileUri) {

		return embeddedFile(FileEmbedment.create().embeddedFile(embeddedFileUri));

	}

	/**
	 * 주어진 문서 요약 정보를 이용해 문서정보를 설정합니다.<br/>
	 *
	 * @param description 문서 요약 정보
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent contentsDescription(ContentsDescription description) {

		addSingle(description);

		return this;
	}

	/**
	 * PDF의 페이지를 이미지파일로 추출합니다.<br/>
	 *
	 * @param imageExtract 미리 생성된 이미지추출 작업 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent imageExtract(ImageExtract imageExtract) {

		addSingle(imageExtract);

		return this;
	}

	/**
	 * PDF의 전체 페이지를 이미지파일로 추출합니다.<br/>
	 *
	 * @param input 입력 pdf uri
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent imageExtract(URI input) {

		// Range.ALL selects every page.
		return imageExtract(input, Range.ALL.toString());
	}

	/**
	 * PDF의 페이지를 이미지파일로 추출합니다.<br/>
	 *
	 * @param input 입력 pdf uri
	 * @param range 추출할 PDF 의 페이지범위
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent imageExtract(URI input, String range) {
		return imageExtract(ImageExtract.create().input(input).range(range));
	}

	/**
	 * PDF의 페이지를 이미지파일로 추출합니다.<br/>
	 *
	 * @param range 추출할 PDF 의 페이지범위
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent imageExtract(String range) {
		return imageExtract(ImageExtract.create().range(range));
	}

	/**
	 * PDF의 페이지를 이미지파일로 추출합니다.<br/>
	 *
	 * @param range 추출할 PDF 의 페이지범위
	 * @param format 추출 이미지 파일의 형식
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent imageExtract(String range, String format) {
		return imageExtract(ImageExtract.create().range(range).format(format));
	}

	/**
	 * PDF의 페이지를 이미지파일로 추출합니다.<br/>
	 *
	 * @param range 추출할 PDF 의 페이지범위
	 * @param format 추출 이미지 파일의 형식
	 * @param zoom 실제 추출하고자 하는 이미지 크기의 배율(e.g 1.2)
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent imageExtract(String range, String format, String zoom) {
		return imageExtract(ImageExtract.create().range(range).format(format).zoom(zoom));
	}

	/**
	 * 미리 생성된 이미지최적화 값들을 설정해 이미지최적화 작업을 설정합니다.<br/>
	 *
	 * @param imageOptimize 이미지최적화 작업 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent imageOptimize(ImageOptimize imageOptimize) {

		addSingle(imageOptimize);

		return this;
	}

	/**
	 * 별도 설정없이 이미지최적화 작업을 설정합니다.<br/>
	 *
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent imageOptimize() {

		return imageOptimize(ImageOptimize.create());
	}

	/**
	 * 미리 생성된 병합 작업객체를 이용해 병합 작업을 설정합니다.<br/>
	 * 페이지 범위가 지정되지 않은 경우 전체 페이지를 적용하게 됩니다.
	 *
	 * @param merge 병합 작업객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent merge(Merge merge) {

		addSingle(merge);

		return this;
	}

	/**
	 * 병합 작업시 각 PDF 에 대해 적용할 페이지 범위를 지정해 병합 작업을 설정합니다.<br/>
	 * 페이지 범위는 PDF 변환 작업의 개수와 일치해야합니다.
	 *
	 * @param ranges 병합 페이지범위 대상 목록
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent merge(String... ranges) {

		// This is stored on the agent and read only when asTask() runs. There is one mergeRanges
		// per agent, so every Merge in it uses the ranges from the last merge(ranges) call,
		// including merges added with merge() or merge(Merge).
		this.mergeRanges = ranges;

		return merge();
	}

	/**
	 * 병합 작업시 각 PDF 에 대해 적용할 페이지 범위를 지정해 병합 작업을 설정합니다.<br/>
	 * 페이지 범위는 PDF 변환 작업의 개수와 일치해야합니다.
	 *
	 * @param ranges 병합 페이지범위 대상 목록의 리스트
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent merge(List<String> ranges) {

		// A null list throws NullPointerException here.
		this.mergeRanges = ranges.toArray(new String[0]);

		return merge();
	}

	/**
	 * 기본설정으로 병합 적용 작업을 설정합니다.<br/>
	 * 병합 대상은 이전 단계의 PdfConversion 작업들로부터 자동 구성됩니다.
	 *
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent merge() {

		return merge(Merge.create());
	}

	/**
	 * PDF 페이지 추출 설정을 이용해 PDF 페이지 추출 작업을 설정합니다.<br/>
	 *
	 * @param pageExtract PDF 페이지 추출 설정 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent pageExtract(PageExtract pageExtract) {

		addSingle(pageExtract);

		return this;
	}

	/**
	 * 페이지 범위와 페이지 분할 방식을 이용해 PDF 페이지 추출을 설정합니다.<br/>
	 *
	 * @param range 추출할 페이지 범위
	 * @param fileNameFormat 추출된 파일명 포맷
	 * @param pageNumberFieldWidth 추출된 파일명의 페이지번호 자릿수
	 * @param pageNumberFillChar 페이지번호 자릿수를 채우는 글자
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent pageExtract(
		String range,
		String fileNameFormat,
		int pageNumberFieldWidth,
		int pageNumberFillChar)
	{
		return
			pageExtract(
				PageExtract
					.create()
					.range(range)
					.pageSplitOption(fileNameFormat, pageNumberFieldWidth, pageNumberFillChar)
			);

	}

	/**
	 * 미리 생성된 PDF 최적화 값들을 설정해 PDF 최적화 작업을 설정합니다.<br/>
	 *
	 * @param pdfOptimize PDF 최적화 작업 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent pdfOptimize(PdfOptimize pdfOptimize) {

		addSingle(pdfOptimize);

		return this;
	}

	/**
	 * 별도 설정없이 PDF 최적화 작업을 설정합니다.<br/>
	 *
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent pdfOptimize() {

		return pdfOptimize(PdfOptimize.create());
	}

	/**
	 * 미리 생성된 PDF 리사이즈 값들을 설정해 PDF 리사이즈 작업을 설정합니다.<br/>
	 *
	 * @param pdfResize PDF 리사이즈 작업 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent pdfResize(PdfResize pdfResize) {

		addSingle(pdfResize);

		return this;
	}

	/**
	 * 별도 설정없이 PDF 리사이즈 작업을 설정합니다.<br/>
	 *
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent pdfResize() {

		return pdfResize(PdfResize.create());
	}


	/**
	 * 사전에 작성된 텍스트제거 설정을 이용해 텍스트제거 작업을 설정합니다.<br/>
	 *
	 * @param textErase 텍스트제거 설정 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent textErase(TextErase textErase) {

		addSingle(textErase);

		return this;
	}

	/**
	 * 제거 대상의 페이지 및 영역 좌표를 이용해 텍스트제거 작업을 설정합니다.<br/>
	 *
	 * @param pageIndex 텍스트제거 대상 페이지 번호
	 * @param rects 텍스트제거 대상 위치좌표배열
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent textErase(int pageIndex, Rect... rects) {

		PageAreas areas =
			PageAreas
				.create()
				.pageIdx(pageIndex)
				.rects(Plural.asList(rects));

		TextErase textErase =
			TextErase
				.create()
				.pageAreas(areas);

		return textErase(textErase);
	}

	/**
	 * 제거 대상의 페이지 및 영역 좌표 정보(PageAreas)를 이용해 텍스트제거 작업을 설정합니다.<br/>
	 *
	 * @param pageAreas 텍스트제거 대상 페이지와 위치좌표배열
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent textErase(PageAreas... pageAreas) {

		return textErase(TextErase.create().pageAreases(Plural.asList(pageAreas)));
	}

	/**
	 * 사전에 작성된 텍스트추출 설정을 이용해 텍스트추출 작업을 설정합니다.<br/>
	 *
	 * @param textExtract 텍스트추출 작업 설정 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent textExtract(TextExtract textExtract) {

		addSingle(textExtract);

		return this;
	}

	/**
	 * 추출대상 페이지번호를 파라미터로 넘겨, 텍스트 추출 작업을 설정합니다.<br/>
	 *
	 *
	 * @param range 텍스트추출 대상 페이지번호
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent textExtract(String range) {

		return textExtract(TextExtract.create().range(range));
	}

	/**
	 * 결과를 전달받을 주소를 이용해 결과 전달 작업을 설정합니다.<br/>
	 *
	 * @param distiribution 결과 전달지 uri
	 * @return 이 에이전트 클래스 자신
	 * @throws EssentialInfoOmittedException uri 가 비어있는 경우
	 */
	public PdfGatewayAgent distribute(URI distiribution) {

    	// Checked before toString(), so a null URI ends in EssentialInfoOmittedException, not
    	// NullPointerException.
    	If.isEmpty(distiribution).fire(new EssentialInfoOmittedException("Given distribution uri is null"));
    	
		return distribute(distiribution.toString());
	}

	/**
	 * 결과를 전달받을 주소를 이용해 결과 전달 작업을 설정합니다.<br/>
	 * UniquePath 옵션은 켜진 상태로 설정됩니다.
	 *
	 * @param destinationUri 결과 전달지 uri
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent distribute(String destinationUri) {

		// Uniqueness is on unless the two-argument form says otherwise.
		return distribute(destinationUri, true);
	}

	/**
	 * 결과를 전달받을 주소를 이용해 결과 전달 작업을 설정합니다.<br/>
	 *
	 *
	 * @param destinationUri 결과 전달지 uri
	 * @param isUniquePath 중복파일 방지 대상 처리 여부
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent distribute(String destinationUri, boolean isUniquePath) {

		// The flag travels as the string "true" or "false".
		Distribution distribution =
			Distribution
				.create()
				.uniqueOutput(String.valueOf(isUniquePath))
				.output(destinationUri);

		addSingle(distribution);

		return this;
	}

	/**
	 * 미리 생성된 점자 값들을 설정해 점자 작업을 설정합니다.<br/>
	 *
	 * @param braille 점자작업 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent braille(Braille braille) {

		addSingle(braille);

		return this;
	}

	/**
	 * 주어진 리소스 uri 를 이용해 텍스트 센스 작업을 설정합니다.<br/>
	 *
	 * @param resourceUri 텍스트 인식 대상 리소스 uri
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent textSense(String resourceUri) {

		TextSense textSense = TextSense.of(resourceUri);

		addSingle(textSense);

		return this;
	}

	/**
	 * 직접 구성한 태스크 단위 객체를 이용해 작업을 설정합니다.<br/>
	 *
	 * @param taskUnit 태스크 단위 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent genericTaskUnit(GenericTaskUnit taskUnit) {

		addSingle(taskUnit);

		return this;
	}


	/**
	 * 바로 다음 작업의 실행 전에 둘 대기 시간을 설정합니다.<br/>
	 *
	 * @param delayTime 대기 시간
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent delay(Long delayTime) {

		// The delay is its own row, so it sits between the step before it and the next step.
		delay(Delay.of(delayTime));

		return this;
	}

	/**
	 * 미리 생성된 Delay 객체를 이용해 대기 작업을 설정합니다.<br/>
	 *
	 * @param delay 대기 작업 객체
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent delay(Delay delay) {

		addSingle(delay);

		return this;
	}

	/**
	 * 작업 완료시 호출될 콜백을 지정합니다.<br/>
	 *
	 * @param completionCallback 콜백 설정 객체
	 * @return 이 에이전트 클래스 자신
	 */
	private PdfGatewayAgent callback(Callback<PdfGatewayResponse> completionCallback) {
		this.completionCallback = completionCallback;
		return this;
	}

	/**
	 * 작업을 등록 요청하고, 등록이 완료될 때까지 기다립니다.<br/>
	 * 작업 완료 결과는 주어진 콜백으로 전달됩니다.<br/>
	 *
	 * @param callback 작업 완료 콜백
	 * @return 등록된 작업의 FutureProcess
	 */
	public FutureProcess<?, ?, ?> start(Callback<PdfGatewayResponse> callback) {

		// Stored in the field, so it stays set for later reserve() or start() calls on this agent.
		callback(callback);
		return start();
	}

	/**
	 * 작업을 등록 요청하고, 등록이 완료될 때까지 기다립니다.<br/>
	 * 등록에 실패하면 예외가 발생합니다.<br/>
	 *
	 * @return 등록된 작업의 FutureProcess
	 */
	public FutureProcess<?, ?, ?> start() {

		// The process is handed to FutureStream below. reserve() alone does not request
		// registration.
		FutureProcess<?, ?, ?> result = reserve();

		FutureStream.create().push(result);
		
		try {
			
			// Blocks until the callback from buildRegisterCallback() fills registerFuture with the
			// registered task or an error.
			registerFuture.get();
		}
		catch (Throwable error) {

			// Errors that are already AncientRuntimeException, including those wrapped by the
			// register callback, pass through unchanged. Anything else, including interruption, is
			// reported as RegisterFailureException.
			if ( error instanceof AncientRuntimeException )
				throw(AncientRuntimeException)error;

			Tracer
				.create()
				.code().resource()
				.register().failed().end()
				.message("변환 작업 등록에 실패하였습니다.")
				.fire(new RegisterFailureException());
		}

		return result;
	}

	/**
	 * 설정된 작업으로 FutureProcess 를 만들기만 하고 등록 요청은 하지 않습니다.<br/>
	 *
	 * @return 작업의 FutureProcess
	 */
	public FutureProcess<?, ?, ?> reserve() {
    	
		// Gateways come from the shared PdfGatewayContext at the moment of this call, not from the
		// agent.
		TaskRegisterSubsequence<Object> subsequence =
			TaskRegisterSubsequence.create(
				PdfGatewayContext.getInstance().getPdfGateways()
			);
		
        // asTask() runs now, so the task is fixed at this call. Jobs added later, or later changes
        // to name, callbackUri, holder or externalId, do not reach the returned process.
        // completionCallback is null unless start(Callback) set it.
        return
        	FutureProcess
	        	.create(getName())
	        	.subsequence(
	        		subsequence,
	        		buildRegisterCallback(),
	        		HttpTaskCompletionDetector.create()
	        	)
	        	.input(this.asTask())
	        	.callback(this.completionCallback);
	}

	/**
	 * 알려진 게이트웨이들에 차례로 작업 상태를 조회해, 처음 얻은 상태를 리턴합니다.<br/>
	 *
	 * @param idType 작업 id 의 종류
	 * @param taskId 작업 id
	 * @return 작업 상태, 얻지 못한 경우 null
	 */
	public TaskStatus taskStatus(PdfGateway.IdType idType, String taskId) {

		List<PdfGateway> pdfGateways = PdfGatewayContext.getInstance().getPdfGateways();

		TaskStatus status = null;

		// The first gateway that returns a non-null status wins. An exception from one gateway is
		// logged at trace level and the next gateway is tried. With no gateways, or none
		// answering, the result is null.
		for(PdfGateway pdfGateway : pdfGateways) {
			
			try {

				status = pdfGateway.getStatus(idType, taskId);
				
				if (status != null)
					return status;
			}
			catch(Exception e) {
				
				logger.trace("Could not get task status", e);
			}
		}

		return status;
	}
	
	/**
	 * 알려진 게이트웨이들에 차례로 ping 을 보내, 처음 얻은 응답을 리턴합니다.<br/>
	 *
	 * @return ping 응답, 얻지 못한 경우 null
	 */
	public String ping() {

		List<PdfGateway> pdfGateways = PdfGatewayContext.getInstance().getPdfGateways();

		String pong = null;

		// Same order and fallback as taskStatus(): the first non-null reply wins, failures are
		// logged and skipped, and the result is null when none answer.
		for(PdfGateway pdfGateway : pdfGateways) {
			
			try {

				pong = pdfGateway.ping();
				
				if (pong != null)
					return pong;
			}
			catch(Exception e) {
				
				logger.debug("Could not get task status", e);
			}
		}

		return pong;
	}



	/**
	 * 정의된 PDF 작업을 에이전트에 설정합니다.<br/>
	 *
	 * @param pdfJob PDF 작업
	 * @return 이 에이전트 클래스 자신
	 */
	public PdfGatewayAgent pdfJob(PdfJob pdfJob) {

		addSingle(pdfJob);

		return this;
	}

	private void addSingle(PdfJob pdfJob) {
		
		// Every single job gets a row of its own, so each setter call becomes a separate step, in
		// call order.
		pdfJobs.add(Singular.asList(pdfJob));
	}

	/**
	 * 콜백을 생성합니다.<br/>
	 * 내부적으로는 서버가 등록된 PDF job의 등록결과를 받아서 처리하는 콜백입니다.<br/>
	 *
	 * @return 콜백
	 */
	private Callback<PdfTask> buildRegisterCallback() {

		return new Callback<PdfTask>() {

			@Override
			public void call(PdfTask pdfTask) {
				
				// Completes the wait in start() with the registered task.
				registerFuture.entity(pdfTask);
			}

			@Override
			public void error(Throwable t) {

				// An AncientRuntimeException is kept as is. Any other cause is replaced by a
				// RemoteRequestException that records the context's remote addresses.
				AncientRuntimeException error = 
					t instanceof AncientRuntimeException ?
						(AncientRuntimeException)t :
						buildError(t);
				
				registerFuture.error(error);
			}

			private AncientRuntimeException buildError(Throwable t) {
				
				return
						Tracer
							.create()
							.code().resource()
							.register().failed()
							.end()
							.snapshot("remote-addresses", PdfGatewayContext.getInstance().remoteAddresses())
							.message("PDF 변환등록에 실패하였습니다.")
							.error(
									new RemoteRequestException()
							);
			}
		};
	}
	
	/**
	 * PDF job 설정을 완료하고 Task 객체를 얻어냅니다.<br/>
	 * 에이전트로 정의한 작업 의존 리스트는 복수개의 파라미터별 리스트 컬렉션으로서 자동 조립됩니다.<br/>
	 * 예를 들면 merge 작업을 수행하기 위해서는,
	 * PdfConversion -> Merge의 의존 관계가 성립하므로
	 * 내부적으로 2칸으로 조립된 작업 컬렉션이 완성되게 됩니다.<br/>
	 *
	 * @return 조립된 Task
	 */
	public Task asTask() {

		TaskBuilder builder = new TaskBuilder(getName());

		// Indexes below refer to the trimmed list, so a Merge looks at the row before it in that
		// list, not in pdfJobs.
		List<List<? extends PdfJob>> trimmed =
			(List<List<? extends PdfJob>>)
			Trimmer
				.<List<? extends PdfJob>>create()
				.trimEmpty(pdfJobs);

		for(int i = 0; i < trimmed.size(); i++) {

			List<? extends PdfJob> row = trimmed.get(i);

			for(PdfJob pdfJob : row) {

				// Jobs are prepared before their row is handed to the builder, so a Merge already
				// has its inputs and ranges when its step is added.
				preparePdfJob(trimmed, i, pdfJob);
			}

			// One builder step per row, in the order the rows were added.
			builder.next((List<PdfJob<?>>)(List)row);
		}

		Task task = builder.build();
		// These agent settings are copied onto the built task as they are, null included.
		task.setCallbackUri(callbackUri);
		task.setTaskHolder(getHolder());
		task.setExternalId(externalId);

		return task;
	}

	/**
	 * Only a Merge after the first row is prepared. A Merge in the first row has no earlier row
	 * and is passed on unchanged.
	 */
	private void preparePdfJob(List<List<? extends PdfJob>> trimmed, int index, PdfJob pdfJob) {

		// prepare merge for Merge task units
		if (pdfJob instanceof Merge && index > 0) {

			prepareMerge(trimmed, index, (Merge)pdfJob);
		}
		// END OF prepare merge for Merge task units
	}

	private void prepareMerge(List<List<? extends PdfJob>> trimmed, int index, Merge merge) {

		List<PdfJob> prev = (List<PdfJob>)trimmed.get(index - 1);

		List<PdfConversion> conversions =
			Loop.transform(
				prev,
				new Transformer<PdfJob, PdfConversion>(){

					@Override
					public PdfConversion transform(PdfJob from) {
						// Every job in the preceding row must be a PdfConversion; any other job
						// there throws ClassCastException at this cast.
						return (PdfConversion)from;
					}}
			);

		// The conversion picked by Plural.firstExistence becomes the merge input. The rest, cut
		// off by SubList.of(..., 1), become extra merge resources further down.
		merge.input(Plural.firstExistence(conversions));

		List<String> mergeRangeList = Plural.asList(mergeRanges);

		if ( Is.notEmpty(mergeRangeList) ) {

			// 페이지 범위의 개수는 변환 작업의 개수와 같아야 함
			if ( mergeRangeList.size() != conversions.size() ) {

				// Ranges are paired one to one with conversions, so a count mismatch is rejected
				// as an invalid input parameter. For example, two ranges over three conversions is
				// rejected.
				PgTracer.numberedExceptionCodes().invalidInputParameter()
					.snapshot("merge-ranges-length" , Plural.asList(mergeRanges).size())
					.snapshot("conversion-list-size", conversions.size())
					.message("Merge 작업의 페이지 범위로 주어진 매개변수의 갯수는 Pdf 변환 작업의 갯수와 일치해야 합니다.")
					.fire(new InvalidArgumentException());
			}

			// The first range goes with the merge input, both as the range field and as the
			// "range" argument. The remaining ranges pair up in order with the remaining
			// conversions. With ranges "1-2", "3", "all" over conversions A, B, C, A uses "1-2", B
			// uses "3" and C uses "all".
			merge.range(mergeRangeList.get(0));
			merge.arg("range", mergeRangeList.get(0));
			merge.mergeResources(
				SubList.of(conversions, 1),
				SubList.of(mergeRangeList, 1)
			);
		}
		else {

			// Without ranges, every input is merged whole.
			merge.range(Range.ALL.toString());
			merge.mergeResources(SubList.of(conversions, 1));
		}
	}

	//
	// 임시 콜백 생성 메소드
	//
	private static Callback<PdfGatewayResponse> buildCallback() {

		return new Callback<PdfGatewayResponse>() {
			@Override
			public void call(PdfGatewayResponse response) {

				logger.debug("Response. status : {}", response.getTaskStatus());
				logger.debug("Error ? {}", response.isFailed());
				logger.debug("Error List : {}", response.getErrors());
			}

			@Override
			public void error(Throwable error) {
				// can be replaced with your exception handling code
			}
		};
	}

	public static void main(String[] args) {
		
		String output = fromCommandLine(args);

		System.out.println(output);

		shutdown();
	}

	public static String fromCommandLine(String[] args) {

		ConsoleCommand command = buildConsoleCommand(args);

		// FinalVariable lets the anonymous handlers set the value this method returns. Which
		// handlers run depends on the options present.
		final FinalVariable<String> result = new FinalVariable<String>();

		command
			.validate()
			.ifContains("i", new Handleable<Arguments>() {

				@Override
				public void handle(Arguments args) {
					handleConversionArgument(args, result);
				}}
			)
			.ifContains("n", new Handleable<Arguments>() {

				@Override
				public void handle(Arguments args) {
					handleUriReading(args, result);
				}}
			)
			.ifContains("l", new Handleable<Arguments>() {

				@Override
				public void handle(Arguments args) {
					handleListingInterfaces(args, result);
				}})
			.execute();

		return result.get();
	}

	private static void handleListingInterfaces(Arguments args, final FinalVariable<String> result) {
		
		// Prints directly and never sets result.
		listNetworkInterfaces();
	}

	private static void handleUriReading(Arguments args, final FinalVariable<String> result) {

		// Charset falls back to utf-8 when -c is absent. An IOException is printed and leaves
		// result unset.
		String url = args.findArgumentValue("u");
		String charset = args.findArgumentValue("c");
		charset = (charset == null) ? "utf-8" : charset;
		String read = null;

		try {

			read = UriResource.of(url).read(charset);
			result.set(read);
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void handleConversionArgument(Arguments args, final FinalVariable<String> result) {

		try {

			String hostname = args.findArgumentValue("a");
			String portNumber = args.findArgumentValue("p");
			// A missing or non-numeric -p makes Integer.valueOf throw NumberFormatException, which
			// the catch below prints.
			int port = Integer.valueOf(portNumber);
			String uri = args.findArgumentValue("i");

			PdfGatewayAgent pga = PdfGatewayAgent.of(hostname, port);

			// The completion callback prints a failure, other end or success line, and sets result
			// only on success. await() returns once the callback has run.
			pga
				.conversion(uri)
				.start(new Callback<PdfGatewayResponse>(){

					@Override
					public void call(PdfGatewayResponse pdfGatewayResponse) {

						boolean failed = pdfGatewayResponse.isFailed();

						if ( failed ) {
							List<PdfGatewayError> errors = pdfGatewayResponse.getErrors();
							System.out.println("Encountered Server Error : {}" + errors);
						}
						else if ( !pdfGatewayResponse.getTaskStatus().isSucceeded() ) {
							System.out.println("Conversion ended : " + pdfGatewayResponse.getTaskStatus());
						}
						else {
							System.out.println("Conversion completed successfully");

							result.set(
								(pdfGatewayResponse.getTask() == null) ?
									"Receiving task info failed" :
									pdfGatewayResponse.getTask().describe());
						}
					}

					@Override
					public void error(Throwable error) {
						error.printStackTrace();
					}
				})
				.await();
			}
			catch(Throwable e) {
				e.printStackTrace();
			}
	}

	/* Get network interfaces and print out
	 * their names and addresses
	 */

	public static void listNetworkInterfaces() {

		try {

			// Find all network interfaces that each machine has
			Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();

			for (NetworkInterface netint : Collections.list(nets)) {

				Enumeration<InetAddress> addrEnum = netint.getInetAddresses();
				FluentList<String> addresses = FluentList.of(new ArrayList<String>());
				while(addrEnum.hasMoreElements()) {
					
					InetAddress address = addrEnum.nextElement();
					addresses.element(ReflectionUtils.describeInstance(address));
				}
				
				FluentMap<String, String> objMap =
					FluentMap
						.of(new HashMap<String, String>())
						.entry("display-name", netint.getDisplayName())
						.entry("name", netint.getName())
						.entry("hardware-address"  , null == netint.getHardwareAddress() ? null : new String(BinaryEncoders.create().hexaDecimal().encode(netint.getHardwareAddress())))
						.entry("addresses"         , addresses.toString())
						.entry("interface-addresses" , String.valueOf(netint.getInterfaceAddresses()))
						.entry("parent"            , String.valueOf(netint.getParent()))
						;
				
				System.out.println("Network Interface found : " + objMap);
			}
		}
		catch (SocketException e) {
			e.printStackTrace();
		}
	}

	private static ConsoleCommand buildConsoleCommand(String[] args) {

		return ConsoleCommand
				.of("PdfGatewayAgent")
				.usage("java -cp pdf-gateway-client-api-http-xxx-RELEASE.jar com.seldavex.pdf.pg.client.PdfGatewayAgent [OPTION]...")
				.explanation("PdfGatewayAgent gives you a functionality for requesting pdf conversion to the pdf gateway server and testing simple http connectivity")
				.example("java -cp pdf-gateway-client-api-http-xxx-RELEASE.jar com.seldavex.pdf.pg.client.PdfGatewayAgent -a 127.0.0.1 -p 8888 -i file:/location/where/conversion/source/file")
				.keywordDescription("Conversion to pdf through PdfGatewayAgent")
				.keyword("a", "address(hostname) where pdf gateway's api collector installed"			, true , "hostname")
				.keyword("p", "port number assigned to the pdf gateway's api collector"					, true , "port")
				.keyword("i", "source input uri to be convered to pdf"									, true , "Input")
				.keyword("n", "native http test using java.net.url"										, false, "Native")
				.keyword("u", "url to be tested using java.net.Url"										, true , "Url")
				.keyword("c", "Charset for tested url reading"											, true , "Charset")
				.keyword("l", "List network interfaces"													, false, "List network interfaces")
				.footer("PdfGatewayAgent is executable api to provide functionality for pdf conversion request.")
				.mandatories("h", "p", "i", "n", "l")
				.arguments(args)
				;
	}
}
