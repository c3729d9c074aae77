package com.seldavex.common.err;

/**
 * 기본 코드 체계. 코드는 first_second_third_sequence 형식으로 표현된다.<br>
 * first  : 1차 범주 (F_ 상수)<br>
 * second : 2차 범주 (S_ 상수)<br>
 * 
 *
 */
@Deprecated
public class Codes {
	/**
	 * --------------------------------------------------------------------------
	 * 
	 *                             PREFIX MAP
	 * 
	 * --------------------------------------------------------------------------
	 */
	
	/**
	 * 1차 범주 - 사용자 입력
	 */
	public static final String F_INPUT_ERROR = "I";

	/**
	 * 1차 범주 - 개발 환경
	 */
	public static final String F_ENVIRONMENT = "E";

	/**
	 * 1차 범주 - 비즈니스 로직
	 */
	public static final String F_BUSINESS_LOGIC = "B";
	
	/**
	 * 1차 범주 - 기타
	 */
	public static final String F_ETC = "ETC";
	
	
	
	/**
	 * 2차 범주 - 참조오류
	 */
	public static final String S_REFERENCE = "REF";

	/**
	 * 2차 범주 - 형식오류
	 */
	public static final String S_MALFORMED = "MAL";

	/**
	 * 2차 범주 - 유효성오류
	 */
	public static final String S_INVALID = "INV";
	
	/**
	 * 2차 범주 - 범위오류
	 */
	public static final String S_OUT_OF_RANGE = "OOR";
	
	/**
	 * 2차 범주 - 플랫폼 설정 오류
	 */
	public static final String S_PLATFORM = "PFM";
	
	/**
	 * 2차 범주 - 연결 초기화 오류
	 */
	public static final String S_CONNECTION = "CON";
	
	/**
	 * 2차 범주 - 위치/주소 오류
	 */
	public static final String S_LOCATION = "LOC";

	/**
	 * 2차 범주 - 접근/허용 오류
	 */
	public static final String S_PERMISSION = "PRM";

	/**
	 * 2차 범주 - 설정 오류
	 */
	public static final String S_CONFIG = "CFG";
	
	/**
	 * 2차 범주 - 자원 오류
	 */
	public static final String S_RESOURCE = "RES";
	
	/**
	 * 2차 범주 - 데이터 오류
	 */
	public static final String S_DATABASE = "DBS";
	
	/**
	 * 2차 범주 - 파싱 오류
	 */
	public static final String S_PARSING = "PAR";
	
	/**
	 * 2차 범주 - 스레드 오류
	 */
	public static final String S_THREAD = "THR";
	
	/**
	 * 2차 범주 - 네트워크 오류
	 */
	public static final String S_NETWORK = "NET";

	/**
	 * 2차 범주 - 컬렉션 데이터 오류
	 */
	public static final String S_COLLECTION = "COL";

	/**
	 * 2차 범주 - 객체간 매핑 오류
	 */
	public static final String S_MAPPING = "MAP";
	
	/**
	 * 2차 범주 - 정합성 오류
	 */
	public static final String S_INTEGRITY = "INT";
	
	/**
	 * 2차 범주 - 비동기 오류.
	 */
	public static final String S_ASYNC = "ASY";

	/**
	 * 2차 범주 - 버전 오류.
	 */
	public static final String S_VERSION = "VER";

	/**
	 * 2차 범주 - 초기화 오류.
	 */
	public static final String S_INITIALIZATION = "INI";
	
	/**
	 * 2차 범주 - 기타 오류.
	 */
	public static final String S_ETC = "ETC";
	
	
	String first;
	String second;
	String third;
	
	/**
	 * Never assigned in this class, so toString always ends in "_0".
	 */
	int sequence;
	
	/**
	 * Private, so instances come only from create.
	 */
	private Codes(String first) {
		this.first = first;
	}
	
	/**
	 * @param first	F_ 형식의 prefix
	 */
	public static Codes create(String first) {
		return new Codes(first);
	}
	
	public Codes first(String first) {
		this.first = first;
		return this;
	}

	public Codes second(String second) {
		this.second = second;
		return this;
	}

	public Codes third(String third) {
		this.third = third;
		return this;
	}
	
	@Override
	public String toString() {
		// For example, create("I").second("INV").third("X") gives "I_INV_X_0". Unset parts print
		// as "null".
		return first + "_" + second + "_" + third + "_" + sequence;
	}
}
