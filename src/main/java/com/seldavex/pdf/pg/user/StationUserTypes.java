package com.seldavex.pdf.pg.user;

/**
 * types of user.
 */
public enum StationUserTypes {
  /**
   * Declaration order fixes ordinal(); reordering changes any value that relies on it.
   */
  ANONYMOUS,
  REGISTERED,
  /**
   * station admin.
   */
  ADMIN;
}
