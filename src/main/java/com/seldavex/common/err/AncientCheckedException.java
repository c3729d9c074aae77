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
 * 정말 오래된 체크 예외.<br><br>
 * 
 * {@link AncientRuntimeException}과 같이 스냅샷을 관리한다. 예외 발생 시점의 상태 정보를 스냅샷 또는 {@link Tracer}로 보관하고,
 * 메시지에 함께 포함한다.<p>
 * 
 * Recovery information( System or Caller)<br>
 * : Needed to find what caused the exception.<br>
 * : Specific resource information 또는 스냅샷을 찾아야 함.<br>
 * : 예외를 처리하려면 Caller를 찾아가야 할 수도 있다.<br>
 *
 * 
 *
 */
public class AncientCheckedException extends Exception implements SnapshotKeepable<AncientCheckedException>, DisplayMessageContainable, Traceable {
	private static final long serialVersionUID = 1L;
	
	/** 사용자 또는 UI노출 메시지 */
	protected String userMessage;
	
	/** 예외 발생시 현재 상태 스냅샷 */
	@Deprecated
	protected Map<Object, Object> snapshots;
	
	/**
	 * When set, the tracer's text replaces the snapshot text in getMessage.
	 */
	protected Tracer<?> tracer;
	
	public AncientCheckedException() {
		super();
	}

	public AncientCheckedException(String message, Throwable cause) {
		super(message, cause);
	}

	public AncientCheckedException(String userMessage, String message, Throwable cause) {
		super(message, cause);

		// The display message is kept apart and is never part of getMessage.
		this.setDisplayMessage(userMessage);
	}

	/**
	 * 생성
	 * 
	 * @param userMessage	사용자 노출용 메시지
	 * @param message		예외 Stacktrace 노출용 메시지
	 */
	public AncientCheckedException(String userMessage, String message) {
		super(message);
		
		this.setDisplayMessage(userMessage);
	}

	public AncientCheckedException(String message) {
		super(message);
	}

	public AncientCheckedException(Throwable cause) {
		super(cause);
	}

	/**
	 * constructor
	 * 
	 * @param cause			원천 예외
	 * @param snapshots		오류 발생 시점의 스냅샷 대 오브젝트들
	 */
	public AncientCheckedException(Throwable cause, Map<Object, Object> snapshots) {
		super(cause);
		
		// Stored by reference, not copied.
		this.snapshots = snapshots;
	}
	
	/**
	 * constructor
	 * 
	 * @param cause			원천 예외
	 * @param snapshots		오류 발생 시점의 스냅샷 대 오브젝트들
	 */
	public AncientCheckedException(Throwable cause, Object... snapshots) {
		super(cause);
		
		this.snapshots = CollectionUtils.toMap(snapshots);
	}
	
	/**
	 * Java prefers non-varargs overloads. So calls like ("a", "b") reach the userMessage/message
	 * constructor, and only other argument shapes get formatted here.
	 */
	public AncientCheckedException(String format, Object... params) {
		this(String.format(format, params));
	}
	
	
	@Override
	public String getDisplayMessage() {
		return this.userMessage;
	}
	
	@Override
	public void setDisplayMessage(String userMessage) {
		this.userMessage = userMessage;
	}
	
	@Override
	public Tracer<?> tracer() { return tracer; }
	
	/**
	 * 메시지. 기존 {@link Exception}에서 오버라이딩하여 이 개체에 들어있는 스냅샷을 뽑아내 메시지로 만든다.
	 */
	@Override
	public String getMessage() {
		// A null detail message becomes empty, so the output may start with a line separator.
		StringBuilder message = new StringBuilder(super.getMessage() == null ? "" : super.getMessage());
		// The tracer takes priority, and snapshots are ignored while a tracer is present.
		if (Is.notEmpty(tracer)) {
			message.append(SystemContext.lineSeparator()).append(tracer.generateMessage());
		} else {
			String snapshotMessage = this.generateSnapshotMessage();
			if (Is.notEmpty(snapshotMessage)) {
				message.append(SystemContext.lineSeparator()).append("Snapshot : ").append(snapshotMessage);
			}
		}
		
		return message.toString();
	}
	
	/**
	 * 스냅샷을 메시지로 전환
	 */
	private String generateSnapshotMessage() {
		return MapUtils.stringify(this.snapshots, SystemContext.lineSeparator() + "\t", " : ");
	}

	/**
	 * 기본 스냅샷 생성 검사
	 */
	private void assureSnapshots() {
		if (snapshots == null) {
			snapshots = new HashMap<Object, Object>();
		}
	}
	
    @Override
	public AncientCheckedException snapshot(Map<Object, Object> snapshots) {
    	assureSnapshots();
    	
    	// Passing a null map throws NullPointerException from putAll.
    	this.snapshots().putAll(snapshots);
        return this;
    }
    
    @Override
    public AncientCheckedException snapshot(Object key, Object value) {
    	assureSnapshots();

    	// Unlike the runtime variant, empty or null keys are stored too.
    	this.snapshots.put(key, value);
    	return this;
    }
    
    @Override
    public Object findSnapshot(Object key) {
    	// Stays null until a snapshot is added or passed in.
    	if (snapshots == null) { return null; }
    	
    	return snapshots.get(key);
    }
    
	@Override
	public Map<Object, Object> snapshots() { return snapshots; }
    
	public void setTracer(Tracer<?> tracer) { this.tracer = tracer; }

	public AncientCheckedException errorCode(Tracer<?> tracer) {
		this.setTracer(tracer);
		
		return this;
	}

	
}
