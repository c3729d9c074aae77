/*
 * Read-only accessors for a user's name, type, id and password.
 */
package com.seldavex.common.entity;

public interface IdentifiableUser {
  
  String name();
  UserTypes type();
  String userId();
  String password();
    
}
