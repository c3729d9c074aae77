package com.seldavex.common.net.uri;

import com.seldavex.common.lang.text.Words;
import com.seldavex.common.util.All;
import com.seldavex.common.util.Any;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.StringUtils;
import com.seldavex.common.util.collection.Plural;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 구분자 계열 URI 요소.<br>
 * -파라메터와 독립요소로 구성됨<br>
 * -이름과 값의 기본구성 요소.<br>
 */
public abstract class DelimitedElement<T extends DelimitedElement<T>> implements UriElement {

	private static final long serialVersionUID = 2L;
	protected Codec codec;
	boolean encoded = true;
	/**
	 * Insertion order is kept so toUriString writes parameters in the order they were added or
	 * parsed.
	 */
	Map<String, List<String>> parameters = new LinkedHashMap<>();
	/**
	 * Holds parts that are not name=value pairs. Parsing clears this list before refilling it.
	 */
	List<String> standalones = new ArrayList<>();
	String uri;

	protected DelimitedElement() {
		super();
	}

	/**
	 * The map is stored by reference, and getParameters returns that same map.
	 */
	public DelimitedElement(Map<String, List<String>> parameters) {
		super();
		setParameters(parameters);
	}

	/**
	 * 스킴 구역 파라메터 구분 시작자.
	 * @return 스킴구역의 시작을 규정짓는 구분자 문자열.
	 */
	protected abstract String startDelimiter();

	/**
	 * 스킴구역 파라메터 구분자.
	 * @return 파라메터들 사이를 구분짓는 구분자 문자열.
	 */
	protected abstract String paramDelimiter();

	protected DelimitedElement(String uri) {
		super();
		setUri(uri);
	}

	/**
	 * 자신의 파라메터 문자열을 파싱한다.
	 * @param paramString URI 스킴 구역의 문자열.
	 * @see #parse(String)
	 * @see #slice(String)
	 */
	public void parseParameter(String paramString) {
		// Replaces the whole parameter map and the standalones.
		standalones.clear();
		setParameters(toMap(paramString, paramDelimiter()));
	}

	/**
	 * 스킴구역 슬라이스.
	 * @param uri URI 문자열
	 * @return 스킴 구역 문자열
	 * @see #parse(String)
	 */
	protected abstract String slice(String uri);

	/**
	 * 자신의 URI문자열을 인식하고 파싱한다.
	 * @param uri URI문자열.
	 */
	@Override
	public void parse(String uri) {
		// An empty URI leaves the current state unchanged.
		if (Is.empty(uri))
			return;
		String paramString = slice(uri);
		parseParameter(paramString);
	}

	/**
	 * Unlike codec(), this stores UrlCodec in the field, so getCodec is no longer null after
	 * parsing.
	 */
	protected Codec findCodec() {
		if (codec == null)
			codec = UrlCodec.getInstance();
		return codec;
	}

	/**
	 * 스킴 구역 파라메터를 맵으로 분리한다.
	 * @param paramString 파라메터 문자열.
	 * @param paramDelimiter 파라메터 구분지어주는 문자열.
	 * @return 스킴구역에서 파라메터를 파싱해 구성한 맵. 예) (이름->(값1, 값2))
	 * @see #parseParameter(String)
	 * @see #findCodec()
	 */
	protected Map<String, List<String>> toMap(String paramString, String paramDelimiter) {
		Map<String, List<String>> result = new LinkedHashMap<>();
		String[] split = StringUtils.split(paramString, paramDelimiter);
		if (split == null || split.length == 0)
			return result;
		for (String element : split)
			parseStandardParam(result, element);
		return result;
	}

	/**
	 * 스킴 구역 파라메터에서 파라메터를 누적적으로 파싱.
	 * 이름=값 형태가 아니면 독립요소로 추가한다.
	 * @param result 파싱 결과로 누적시킬 파라메터. 구역이름-[구역값들] 형태.
	 * @param param 스킴 구역의 파라메터.
	 */
	private void parseStandardParam(Map<String, List<String>> result, String param) {
		// 선행 시작 구분자 제거
		if (param.startsWith(startDelimiter()))
			param = param.substring(1);
		// Only one character is cut when the start delimiter matches, which assumes a
		// one-character delimiter. The split is at the first '=', so "a=b=c" gives a -> [b=c];
		// a part without a value becomes a standalone.
		String[] pair = StringUtils.split(param, "=", 2);
		String key = findCodec().decode(pair[0]);
		if (pair.length != 2) {
			standalones.add(key);
			return;
		}
		String value = pair[1];
		// decoding custom symbols
		value = findCodec().decode(value);

		// A repeated name collects its values: with "&", "a=1&a=2" gives a -> [1, 2].
		List<String> valueList = result.get(key);
		// 복수의 값들을 리스트에 추가
		if (Is.empty(valueList)) {
			valueList = new ArrayList<>();
			result.put(key, valueList);
		}

		valueList.add(value);
	}

	/**
	 * Valid only when each subclass passes itself as T.
	 */
	protected T self() {
		return (T) this;
	}

	/**
	 * 일련의 파라메터를 여러개 추가한다.
	 * @param keyValuePairs 짝수개. 이름-값 의 쌍들.
	 * @return 링크 자신
	 * @see #parameter(String, String...)
	 */
	public T parameters(String... keyValuePairs) {
		Map<String, String> map = Plural.asMap((Object[]) keyValuePairs);
		if (Is.notEmpty(map)) {
			Set<String> keys = map.keySet();
			for (String key : keys)
				parameter(key, map.get(key));
		}
		return self();
	}

	/**
	 * 스킴구역 파라메터들을 추가한다.
	 * @param map 스킴구역 파라메터맵. 키는 스킴구역의 이름.
	 * @return 링크 자신
	 */
	public T parameters(Map<String, List<String>> map) {
		// putAll replaces the lists of existing names, whereas parameter(...) appends to them.
		getParameters().putAll(map);
		return self();
	}

	/**
	 * 주어진 이름으로 새로운 값들을 추가한다.
	 * @param key 키
	 * @param values 값
	 * @return 링크 자신
	 */
	public T parameter(String key, String... values) {
		addValues(key, Plural.asList(values));
		return self();
	}
	
	/**
	 * 주어진 이름으로 새로운 값을 설정한다(덮어 쓴다).
	 * @param key 키
	 * @param values 값
	 * @return 링크 자신
	 */
	public T setParameter(String key, String... values) {
		setValues(key, Plural.asList(values));
		return self();
	}

	public T parameter(String key, List<String> values) {
		addValues(key, values);
		return self();
	}

	public T codec(Codec codec) {
		setCodec(codec);
		return self();
	}
	
	@Override
	public Codec codec() {
		// Falls back to UrlCodec without storing it.
		return codec == null ? UrlCodec.getInstance() : codec;
	}

	// 여러개의 값들 추가
	public List<String> addValues(String key, Collection<String> values) {
		List<String> result = assureValues(key);
		result.addAll(values);
		return result;
	}

	public List<String> setValues(String key, Collection<String> values) {
		List<String> result = assureValues(key);
		result.clear();
		result.addAll(values);
		return result;
	}

	// 해당 값 추가
	public List<String> addValue(String key, String value) {
		return addValues(key, Plural.asList(new String[]{value}));
	}

	// 해당 키의 값 목록이 있음을 보장
	private List<String> assureValues(String key) {
		List<String> values = getValues(key);
		// An existing empty list is also replaced by a new one.
		if (Is.empty(values))
			parameters.put(key, values = new ArrayList<>());
		return values;
	}

	// 해당 키로 첫번째 값만 취함
	public String getValue(String key) {
		// Null when the name is missing or has no values.
		List<String> values = getValues(key);
		if (Is.empty(values))
			return null;
		else
			return values.get(0);
	}

	// 해당 키로 값들 취함
	public List<String> getValues(String key) {
		return parameters.get(key);
	}

	public Map<String, List<String>> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, List<String>> parameters) {
		this.parameters = parameters;
	}

	/**
	 * 인코딩 여부를 설정한다.<br>
	 *  
	 * @param encoded 인코딩 여부
	 * @return 링크 자신
	 */
	public T encoded(boolean encoded) {
		setEncoded(encoded);
		return self();
	}

	public boolean isEncoded() {
		return encoded;
	}

	public void setEncoded(boolean encoded) {
		this.encoded = encoded;
	}
	
	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}
	
	public Codec getCodec() {
		return codec;
	}

	public void setCodec(Codec codec) {
		this.codec = codec;
	}

	public String toUriString() {
		return toUriString(UrlCodec.getInstance());
	}

	@Override
	public String toUriString(Codec codec) {
		// Each value becomes its own name=value entry, and standalones always come after all
		// pairs. With "?" and "&", a -> [1, 2] plus standalone x gives "?a=1&a=2&x". A pair whose
		// name or value encodes to empty is dropped, and nothing at all gives "".
		Words result = Words.create();
		if (Any.isNotEmpty(parameters, standalones)) {
			Words cat = Words.of(paramDelimiter()) //
					.prefix(startDelimiter());
			if (Is.notEmpty(parameters)) {
				Set<String> keys = parameters.keySet();
				for (String key : keys) {
					List<String> values = parameters.get(key);
					for (String value : values) {
						cat.combine("=", //
								codec.encode(key), codec.encode(value));
					}
				}
			}
			if (Is.notEmpty(standalones))
				for(String word : standalones)
					cat.word(codec.encode(word));
			result.word(cat.toString());
		}
		return result.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DelimitedElement) {
			DelimitedElement<?> another = (DelimitedElement<?>) obj;
			// Equality compares the UrlCodec form only, so the stored codec and the subclass play
			// no part.
			return All.isEqualPairs(Boolean.TRUE, new String[]{toUriString(), another.toUriString()});
		}
		return false;
	}

	@Override
	public int hashCode() {
		return toUriString().hashCode();
	}
}
