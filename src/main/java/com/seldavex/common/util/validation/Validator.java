/*
 * Joins value inspection, validity checks, tracing and snapshot keeping into one self-typed
 * validator contract.
 */
package com.seldavex.common.util.validation;

import com.seldavex.common.err.Traceable;
import com.seldavex.common.lang.SnapshotKeepable;

public interface Validator<T extends Validator<T>> extends Inspectable<T>, Validatable, Traceable, SnapshotKeepable<T> {

}
