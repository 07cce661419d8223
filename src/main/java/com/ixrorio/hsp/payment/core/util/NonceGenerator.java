/*
 * Issues random long nonces from one shared SecureRandom and records each in a static set. Callers
 * can later ask whether a value was issued here and forget it with removeNonce.
 */
package com.ixrorio.hsp.payment.core.util;

import java.security.SecureRandom;
import java.util.HashSet;

public class NonceGenerator
{
  private static final SecureRandom RANDOM = new SecureRandom();
  private static HashSet<Long> sKnownNonces = new HashSet();

  public static long generateNonce() {
    long nonce = RANDOM.nextLong();
    sKnownNonces.add(Long.valueOf(nonce));
    return nonce;
  }

  /**
   * Returns the live set itself, not a copy, so caller changes affect isNonceKnown.
   */
  public static HashSet<Long> getKnownNonces() {
    return sKnownNonces;
  }

  public static boolean isNonceKnown(long nonce) {
    return sKnownNonces.contains(Long.valueOf(nonce));
  }

  public static void removeNonce(long nonce) {
    sKnownNonces.remove(Long.valueOf(nonce));
  }
}
