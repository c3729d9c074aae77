/*
 * Makes the ConcurrencyChannel that will carry the jobs of one protectee.
 */
package com.seldavex.common.conc;

public interface ChannelBuilder<RESULT_TYPE, PROTECTEE> {

    ConcurrencyChannel<RESULT_TYPE, PROTECTEE> buildChannel(
                                                      PROTECTEE protectee);

}
