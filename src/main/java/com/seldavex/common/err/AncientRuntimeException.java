package com.seldavex.common.err;

import com.seldavex.common.DisplayMessageContainable;
import com.seldavex.common.SystemContext;
import com.seldavex.common.lang.SnapshotKeepable;
import com.seldavex.common.util.CollectionUtils;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.MapUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 정말 오래된 런타임 예외.<br><br>
 * 
 * 스냅샷을 관리한다. 해당 예외를 발생시킨 곳에서 로직 수행 중에 발생한 변수 등의 상태정보, 혹은 개체를 스냅샷 형태로 관리한다.<br>
 * {@link Tracer}가 지정된 경우 스냅샷 대신 트레이서가 생성한 메시지를 함께 전달한다.<p>
 * 
 */
@Deprecated
public class AncientRuntimeException extends RuntimeException implements SnapshotKeepable<AncientRuntimeException>, DisplayMessageContainable, Traceable {
	private static final long serialVersionUID = 1L;

	/** 사용자 또는 UI노출 메시지 */
	protected String userMessage;
	
	/** 시스템 또는 내부 기록용 메시지 */
	protected String message;
	
	/** 예외 발생시 현재 상태 스냅샷 */
	protected Map<Object, Object> snapshots;
	
	/** 오류 특성 정보 */
	protected Tracer<?> tracer;
	
	public AncientRuntimeException() {
		super();
	}

	/**
	 * 생성
	 * 
	 * @param message	예외 Stacktrace 노출용 메시지
	 * @param cause		원천 예외
	 */
	public AncientRuntimeException(String message, Throwable cause) {
		super(message, cause);
		
		this.message = message;
	}

	/**
	 * 생성
	 * 
	 * @param userMessage	사용자 노출용 메시지
	 * @param message		예외 Stacktrace 노출용 메시지
	 * @param cause			원천 예외
	 */
	public AncientRuntimeException(String userMessage, String message, Throwable cause) {
		super(message, cause);
		
		this.message = message;
		this.setDisplayMessage(userMessage);
	}

	/**
	 * 생성
	 * 
	 * @param userMessage	사용자 노출용 메시지
	 * @param message		예외 Stacktrace 노출용 메시지
	 */
	public AncientRuntimeException(String userMessage, String message) {
		super(message);
		
		this.message = message;
		this.setDisplayMessage(userMessage);
	}

	/**
	 * 생성
	 * 
	 * @param message 기록/로깅용 메시지
	 */
	public AncientRuntimeException(String message) {
		super(message);
		
		this.message = message;
	}

	/**
	 * 생성
	 * 
	 * @param cause 원천 예외
	 */
	public AncientRuntimeException(Throwable cause) {
		super(cause);
	}

	/**
	 * 생성
	 * 
	 * @param cause			원천 예외
	 * @param snapshots		오류 발생 시점의 스냅샷 대 오브젝트들
	 */
	public AncientRuntimeException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause);
		
		this.snapshots = snapshots;
	}
	
	/**
	 * 생성
	 * 
	 * @param cause			원천 예외
	 * @param snapshots		오류 발생 시점의 스냅샷 대 오브젝트들
	 */
	public AncientRuntimeException(Throwable cause, Object... snapshots) {
		super(cause);
		
		this.snapshots = CollectionUtils.toMap(snapshots);
	}

	/**
	 * 생성
	 * 
	 * @param cause			원천 예외
	 * @param userMessage	사용자 노출용 메시지
	 * @param format		기록/로깅용 메시지 포맷
	 * @param params		메시지 포맷에 결합될 파라미터 배열
	 */
	public AncientRuntimeException(Throwable cause, String userMessage, String format, Object... params) {
		// The formatted text becomes the logged message, and userMessage stays the display
		// message.
		this(userMessage, String.format(format, params), cause);
	}

	/**
	 * 생성
	 * 
	 * @param cause			원천 예외
	 * @param format		기록/로깅용 메시지 포맷
	 * @param params		메시지 포맷에 결합될 파라미터 배열
	 */
	public AncientRuntimeException(Throwable cause, String format, Object... params) {
		this(String.format(format, params), cause);
	}

	/**
	 * Not reached with one String, which picks the message constructor, nor with two Strings, which
	 * pick (userMessage, message).
	 */
	public AncientRuntimeException(String format, Object... params) {
		this(String.format(format, params));
	}
	
	
	/**
	 * DisplayMessageContainable
	 */
	@Override
	public String getDisplayMessage() {
		return this.userMessage;
	}
	
	/**
	 * DisplayMessageContainable
	 */
	@Override
	public void setDisplayMessage(String userMessage) {
		this.userMessage = userMessage;
	}
	
	/**********************************************************************************************************
	 *    Snapshot
	 **********************************************************************************************************/

	/**
	 * 기본 스냅샷 생성 검사
	 */
	private void assureSnapshots() {
		if (snapshots == null) {
			snapshots = new HashMap<Object, Object>();
		}
	}
	
    /**
     * SnapshotKeepable
     */
    @Override
    public AncientRuntimeException snapshot(Map<Object, Object> snapshots) {
    	assureSnapshots();
    	
    	// Passing a null map throws NullPointerException from putAll.
    	this.snapshots().putAll(snapshots);
        return this;
    }
    
    /**
     * SnapshotKeepable
     */
    @Override
    public AncientRuntimeException snapshot(Object key, Object value) {
    	this.addSnapshot(key, value);
    	return this;
    }
    
	public Object addSnapshot(Object key, Object value) {
		assureSnapshots();
		
		// The map is created even when the key is rejected. An empty key is ignored and returns
		// null.
		if (Is.empty(key)) { return null; }
		return this.snapshots.put(key, value);
	}

	public void setSnapshots(Map<Object, Object> snapshots) {
		this.snapshots = snapshots;
	}
	
	public void addSnapshotsAll(Map<Object, Object> anothers) {
		assureSnapshots();
		
		// A null or empty map leaves the snapshots unchanged.
		if (!Is.empty(anothers)) {
			this.snapshots.putAll(anothers);
		}
	}

    
    /**
     * SnapshotKeepable
     */
    @Override
    public Object findSnapshot(Object key) {
    	// Stays null until a snapshot is added or passed in.
    	if (snapshots == null) { return null; }
    	
    	return snapshots.get(key);
    }
    
    /**
     * SnapshotKeepable
     */
	@Override
	public Map<Object, Object> snapshots() { return snapshots; }
    
	
	/**********************************************************************************************************
	 *    Tracer
	 **********************************************************************************************************/

	public void setTracer(Tracer tracer) { this.tracer = tracer; }

	public AncientRuntimeException tracer(Tracer tracer) {
		// A second tracer is merged into the first through importFrom instead of replacing it.
		if (Is.notEmpty(this.tracer)) {
			this.tracer.importFrom(tracer);
		} else {
			this.setTracer(tracer);
		}
		
		return this;
	}
	
	/**
	 * Traceable
	 */
	@Override
	public Tracer tracer() { return tracer; }
	
	
	/**********************************************************************************************************
	 *    Message
	 **********************************************************************************************************/

	/**
	 * 메시지. 기존 {@link RuntimeException}에서 오버라이딩하여 이 개체에 들어있는 스냅샷을 뽑아내 메시지로 만든다.
	 */
	@Override
	public String getMessage() {
		StringBuilder message = new StringBuilder();
		if (Is.notEmpty(this.message)) {
			message.append(this.message);
		} else if (Is.notEmpty(super.getMessage())) {
			message.append(super.getMessage());
		}
		
		if (Is.notEmpty(tracer)) {
			// A separator is added only after non-empty text that does not already end with one,
			// so no blank line appears.
			if (message.length() > 0 && !message.toString().endsWith(SystemContext.lineSeparator())) {
				message.append(SystemContext.lineSeparator());
			}
		
			message.append(this.tracer.generateMessage());
		} else {
			// The snapshot section is used only when no tracer is set.
			String snapshotMessage = this.generateSnapshotMessage();
			if (Is.notEmpty(snapshotMessage)) {
				if (message.length() > 0 && !message.toString().endsWith(SystemContext.lineSeparator())) {
					message.append(SystemContext.lineSeparator());
				}
				
				message.append("Snapshot : ").append(snapshotMessage);
			}
		}

		return message.toString();
	}
	
	
	/**
	 * 스냅샷을 메시지로 전환
	 */
	private String generateSnapshotMessage() {
		// Entries are joined with a line separator plus tab, and each key and value is joined with
		// " : ".
		return MapUtils.stringify(this.snapshots, SystemContext.lineSeparator() + "\t", " : ");
	}
	
}
