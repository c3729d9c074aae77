/*
 * One requested job: its type and its list of options.
 */
package com.seldavex.pdf.pg.api;

import java.util.List;

public interface ExtraJob {

    ExtraJobType type();

    List<? extends ExtraJobOption> options();
}
