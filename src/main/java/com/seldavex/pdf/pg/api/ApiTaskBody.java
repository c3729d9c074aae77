/*
 * Request data: input and output URIs, a task name and the ordered extra jobs.
 */
package com.seldavex.pdf.pg.api;

import java.net.URI;
import java.util.List;

public interface ApiTaskBody {

    URI inputUri();

    URI outputUri();

    String taskName();

    List<ExtraJob> extraJobs();
}
