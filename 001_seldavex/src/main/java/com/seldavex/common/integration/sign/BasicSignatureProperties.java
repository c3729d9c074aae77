/*
 * Holds a signature record as string entries in the PrimitiveProperties map it extends: signer id
 * under "signer.id", plus "signature" and "hash". Getters and setters read and write those keys.
 * The fluent signature and hash methods return this for chaining. The map constructor copies every
 * given entry, including keys beyond these three.
 */
package com.seldavex.common.integration.sign;

import com.seldavex.common.util.collection.PrimitiveProperties;

import java.util.Map;

public class BasicSignatureProperties extends PrimitiveProperties implements SignatureProperties<BasicSignatureProperties> {

  public BasicSignatureProperties(Map<String, String> properties) {
    importProperties(properties);
  }

  public BasicSignatureProperties(String signerId, String signature, String hash) {
      setSignerId(signerId);
      setSignature(signature);
      setHash(hash);
  }

  public BasicSignatureProperties() {
    // default constructor
  }

  public String getSignerId() {
    return getProperty("signer.id");
  }

  public void setSignerId(String userId) {
    setProperty("signer.id", userId);
  }

  @Override
  public String getSignature() {
    return getProperty("signature");
  }

  public void setSignature(String signature) {
    setProperty("signature", signature);
  }

  @Override
  public String getHash() {
    return getProperty("hash");
  }

  public void setHash(String hash) {
    setProperty("hash", hash);
  }

  /**
   * Copies every entry with putAll, so an incoming key replaces an existing value under the same
   * name and nothing is cleared first.
   */
  @Override
  public void importProperties(Map<String, String> props) {
    this.putAll(props);
  }

  @Override
  public BasicSignatureProperties signature(String signature) {
    setSignature(signature);
    return this;
  }

  @Override
  public BasicSignatureProperties hash(String hash) {
    setHash(hash);
    return this;
  }
  
  
}
