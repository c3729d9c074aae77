package com.seldavex.common.async;

import com.seldavex.common.conc.FutureEntity;
import com.seldavex.common.err.AncientRuntimeException;
import com.seldavex.common.err.ConcurrencyException;
import com.seldavex.common.err.InvalidArgumentException;
import com.seldavex.common.err.Tracer;
import com.seldavex.common.lang.Callback;
import com.seldavex.common.lang.Linkable;
import com.seldavex.common.lang.ParallelStream;
import com.seldavex.common.util.CollectionUtils;
import com.seldavex.common.util.ForEach;
import com.seldavex.common.util.Is;
import com.seldavex.common.util.collection.Plural;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FutureProcess를 엮어서 지정하는 역할<br>
 * FutureProcess의 연결에 대한 설계는 FutureProcessChain을 직접 사용하거나 련결하는 방식을 지정하는 Static Method를 쓸 수 있음<br>
 */
public class FutureProcessChain<INPUT, OUTPUT, PREV_OUT> {
	private Logger logger = LoggerFactory.getLogger(FutureProcessChain.class);
	/**
	 * FutureProcess를 차례대로 위치시키는 List.<br> 각 index의 List<FutureProcess>는 같은 선후 관계를 가진다.
	 */
	List<List<FutureProcess>> futureProcesses = new ArrayList<List<FutureProcess>>();
	ParallelStream parallelStream;
	/**
	 * Every chain shares the FutureStream registered under FutureProcessChain.class, and with it
	 * one detector thread.
	 */
	FutureStream futureStream = FutureStream.of(FutureProcessChain.class);
	/**
	 * Completed only by the callback process, after all earlier levels finished; execute returns
	 * it and await blocks on it.
	 */
	FutureEntity<Map<FutureProcess<INPUT, OUTPUT, PREV_OUT>, Future<OUTPUT>>> futureEntity = new FutureEntity<Map<FutureProcess<INPUT, OUTPUT, PREV_OUT>, Future<OUTPUT>>>();
	/**
	 * Filled only from inside the callback process, after every user level has been awaited.
	 */
	Map<FutureProcess<INPUT, OUTPUT, PREV_OUT>, Future<OUTPUT>> futureProcessMap = new HashMap<FutureProcess<INPUT, OUTPUT, PREV_OUT>, Future<OUTPUT>>();
	private Callback<List<FutureProcess<INPUT, OUTPUT, PREV_OUT>>> callback;

	/**
	 * JVM 프로세서 수만큼의 ParallelStream을 사용하는 instance를 생성한다.
	 */
	protected FutureProcessChain() {
		this.parallelStream = ParallelStream.of(ParallelStream.class, Runtime.getRuntime().availableProcessors());
	}

	public FutureProcessChain(ParallelStream parallelStream) {
		this.parallelStream = parallelStream;
	}

	/**
	 * FutureProcessChain을 생성한다.
	 * 
	 * @param <INPUT>
	 * @param <OUTPUT>
	 * @param <PREV_OUT>
	 * @return
	 */
	public static <INPUT, OUTPUT, PREV_OUT> FutureProcessChain<INPUT, OUTPUT, PREV_OUT> create() {
		return new FutureProcessChain<INPUT, OUTPUT, PREV_OUT>();
	}

	/**
	 * 지정된 ParallelStream을 사용하는 FutureProcessChain을 생성한다.
	 * 
	 * @param <INPUT>
	 * @param <OUTPUT>
	 * @param <PREV_OUT>
	 * @return
	 */
	public static <INPUT, OUTPUT, PREV_OUT> FutureProcessChain<INPUT, OUTPUT, PREV_OUT> of(ParallelStream parallelStream) {
		return new FutureProcessChain<INPUT, OUTPUT, PREV_OUT>(parallelStream);
	}

	/**
	 * index에 해당하는 자리에 동일한 depth로 FutureProcessList를 추가한다.<br>
	 * 즉, 먼저 실행되어야 하는 EarlierProcess(PREV_OUT)들(index-1)과 나중에 실행되어야 하는 LaterProcess(INPUT)들(index)를 지정하게된다.<br>
	 * 
	 * @param index
	 * @param futureProcessList 생성된 FutureProcess List
	 */
	public FutureProcessChain<INPUT, OUTPUT, PREV_OUT> futureProcess(int index,
			List<FutureProcess<INPUT, OUTPUT, PREV_OUT>> futureProcessList) {
		assureList(index).addAll(futureProcessList);
		return this;
	}

	/**
	 * Fills an existing level only and never grows the list, so a level must first be appended
	 * with an index-free futureProcess overload. A negative index fails in List.get with
	 * IndexOutOfBoundsException.
	 */
	private List<FutureProcess> assureList(int index) {
		if (index >= futureProcesses.size()) {
			Tracer.create().code().invalid().input().error().end()
					.snapshot("index", index)
					.snapshot("future-process-list-size", futureProcesses.size())
					.message("Could not insert PutureProcesses into the index out of range")
					.fire(new InvalidArgumentException());
		}

		List<FutureProcess> list = futureProcesses.get(index);
		// A slot can be null only when null was appended through futureProcess(List); it is
		// replaced by a fresh list here.
		if (Is.nil(list)) {
			list = new ArrayList<FutureProcess>();
			futureProcesses.set(index, list);
		}
		return list;
	}

	/**
	 * index에 해당하는 자리에 동일한 depth로 FutureProcess들을 추가한다.<br>
	 * 즉, 먼저 실행되어야 하는 EarlierProcess(PREV_OUT)들(index-1)과 나중에 실행되어야 하는 LaterProcess(INPUT)들(index)를 지정하게된다.<br>
	 * 
	 * @param index
	 * @param futureProcessArray - 생성된 FutureProcess들
	 */
	@SuppressWarnings("unchecked")
	public FutureProcessChain<INPUT, OUTPUT, PREV_OUT> futureProcess(int index,
			FutureProcess<INPUT, OUTPUT, PREV_OUT>... futureProcessArray) {
		List<FutureProcess<INPUT, OUTPUT, PREV_OUT>> list = Plural.asList(futureProcessArray);
		return futureProcess(index, list);
	}

	/**
	 * List단위로 FutureProcess들을 추가한다.<br> 이렇게 전달된 FutureProcess들은 이전의 FutureProcess들의 다음 element가 된다.<br>
	 * 
	 * @param futureProcessList
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public FutureProcessChain<INPUT, OUTPUT, PREV_OUT> futureProcess(List<FutureProcess> futureProcessList) {
		// The caller's list is stored as is, not copied, so later additions by index land in that
		// same list.
		futureProcesses.add(futureProcessList);
		return this;
	}

	/**
	 * FutureProcess들을 배열단위로 추가한다.<br> 이렇게 전달된 FutureProcess들은 이전의 FutureProcess들의 다음 element가 된다.<br>
	 * 
	 * @param futureProcessArray
	 * @return
	 */
	public FutureProcessChain<INPUT, OUTPUT, PREV_OUT> futureProcess(FutureProcess... futureProcessArray) {
		return futureProcess(Plural.asList(futureProcessArray));
	}

	/**
	 * 모든 {@link FutureProcess}가 완료될 경우 호출 될 Callback을 등록한다.<br> 해당 Callback은 각 {@link FutureProcess}가 가지는 {@link CompletionListener}에 의해 호출될 수 있으므로, 이들 {@link FutureProcess}가 Callback의 완료 여부를 알 수 없바, {@link #execute()}가 반환하는 {@link Future}의 완료 여부로 판별
	 * 하여야한다.<br> 또한 Callback의 호출이 Exception으로 인해 실패했을 경우, 해당 Exception은 debug log로 출력된다.<br>
	 * 
	 * @param callback
	 * @return
	 */
	public FutureProcessChain<INPUT, OUTPUT, PREV_OUT> callback(
			Callback<List<FutureProcess<INPUT, OUTPUT, PREV_OUT>>> callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * 설정된 Order에 맞춰 FutureProcess를 이어주는 Link를 형성하고, 첫 FutureProcess들을 실행한다.
	 */
	public Future<Map<FutureProcess<INPUT, OUTPUT, PREV_OUT>, Future<OUTPUT>>> execute() {
		// Linking must come first: buildCallbackProcess appends the callback level and links it to
		// the last level itself, so a later link() would link that pair a second time.
		link();
		buildCallbackProcess();

		// With no level added at all, this is never reached, because buildCallbackProcess already
		// fails on get(-1). This check only catches an empty first level, and by then the chain is
		// already linked.
		List<FutureProcess> firstProcesses = futureProcesses.get(0);
		if (Is.notEmpty(firstProcesses))
			futureStream.pushAll(firstProcesses);
		else
			throw new InvalidArgumentException("No added Future Process found");
		return futureEntity;
	}

	/**
	 * 모든 FutureProcess가 종료될 때 수행되어야 하는 자동 등록 Callback을 가지는 FutureProcess를 생성한다.<br>
	 */
	private void buildCallbackProcess() {
		FutureProcess callbackProcess = FutureProcess.create(new BlockingSubsequence<INPUT, OUTPUT, List<PREV_OUT>>() {
			@Override
			public OUTPUT start(INPUT input, List<PREV_OUT> prevOutputs) {
				/* callback내에서의 exception으로 이후 futureEntity 결과 설정이 누락되는 것을 방지하여야 한다. */
				try {
					// Runs only when a callback was registered.
					if (Is.notEmpty(callback)) {
						List<FutureProcess<INPUT, OUTPUT, PREV_OUT>> traverse = CollectionUtils.traverse(futureProcesses);
						callback.call(traverse);
					}
				} catch (Throwable e) {
					logger.debug("Exception occurred as a result of Callback invocation", e);
				}

				try {
					/* 각 FutureProcess의 실행된 Future를 Map으로 모아 결과로 지정한다. */
					organizeFutureProcessMap();
					futureEntity.entity(futureProcessMap);
				} catch (Throwable e) {
					AncientRuntimeException error = Tracer.of(e)
							.snapshot("input", input)
							.snapshot("prev-outs", prevOutputs)
							.message("Could not set futureEntityResult.")
							.error(new ConcurrencyException());
					logger.debug("Exception occurred during organizing FutureProcess Map", e);
					// Reports the failure through the future returned by execute, so callers of
					// await get this error instead of a map.
					futureEntity.error(error);
				}
				// The callback process output is never read.
				return null;
			}
		}, parallelStream).faultTorerant(true).name("CallbackOfFutureProcessChain");

		// Taken before the callback level is appended; afterwards the last level would be the
		// callback process itself.
		List<FutureProcess> lastProcesses = futureProcesses.get(futureProcesses.size() - 1);
		futureProcess(callbackProcess);

		/* 마지막 FutureProcess에 대한 Callback을 연결한다. */
		link(lastProcesses, Plural.asList(callbackProcess));
	}

	protected FutureProcessChain<INPUT, OUTPUT, PREV_OUT> link() {
		ForEach.of(futureProcesses).link(new Linkable<List<FutureProcess>>() {
			@Override
			public void link(List<FutureProcess> one, List<FutureProcess> another) {
				FutureProcessChain.this.link(one, another);
			}
		});
		return this;
	}

	/**
	 * one에 정의된 List의 각 FutureProcess에 another에 정의된 List의 각 FutureProcess 를 next element로 설정해준다.
	 * 
	 * @param one
	 * @param another
	 */
	@SuppressWarnings("unchecked")
	private void link(List<FutureProcess> one, List<FutureProcess> another) {
		// Every process of one precedes every process of another: two processes before three gives
		// six links.
		FutureProcess<?, ?, ?>[] anothers = Plural.asArray(another, FutureProcess.class);
		for (FutureProcess<?, ?, ?> futureProcess : one) {
			FutureProcess.earlierThan(futureProcess, anothers);
		}
	}

	/**
	 * 모든 FutureProcess가 완료되기를 기다린다.<br>
	 * <p/>
	 * 이때 특정 FutureProcess내부의 Exception은 handling되지 않은 이상 해당 FutureProcess가 완료되어야 하는데, Callback으로 해당 Future 이후의 Callback process조차 실행되지 않는 경우, 해당 Exception이 끝내 tracing되지 않는 상황일 수 있다.<br>
	 * 
	 * @throws ExecutionException
	 * @throws InterruptedException
	 */
	public void await() throws ExecutionException, InterruptedException {
		// Waits with no timeout; if the callback process never runs, this never returns.
		futureEntity.get();
	}

	/**
	 * The last level is skipped because it holds the callback process that runs this method;
	 * awaiting it here would wait on itself.
	 */
	private void organizeFutureProcessMap() {
		// build FutureProcessMap
		for (List<FutureProcess> futureProcessList : futureProcesses.subList(0, futureProcesses.size() - 1)) {
			for (FutureProcess futureProcess : futureProcessList) {
				try {
					// A process whose await throws is left out of the map rather than failing the
					// whole result.
					futureProcess.await();
					futureProcessMap.put(futureProcess, futureProcess.executedFuture());
				} catch (Throwable e) {
					logger.debug("FutureProcess.await threw exception which will be ignored here.");
				}
			}
		}
	}
}
