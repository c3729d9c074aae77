package com.seldavex.common.async;

import java.util.List;
import java.util.concurrent.Future;

/**
 * Async 방식으로 결과를 반환하는 행위를 가지는 Action Interface.<br> 해당 Interface는 {@link FutureProcess}를 생성하는데 사용되며, 사제 End-Point(Process ID를 가지는 API와 같은...)의 구현이 용이하도록 한다. 이때, INPUT과 OUTPUT generic을 가지는 Interface에 의해 입출력의 객체화가 용이하도록 하며, 주로 PREV_OUTPUT
 * 등의 List를 Generic으로 지정함으로서 병행성 확보를 쉽게 한다.<br>
 */
public interface Futurizable<INPUT, OUTPUT, PREV_OUTPUT> {
	/**
	 * Called by LazyProcess.start with the current input and prevOutputs, either of which may be
	 * null; the returned future carries the process result.
	 */
	Future<OUTPUT> start(INPUT input, List<PREV_OUTPUT> prevOutputs);
}
