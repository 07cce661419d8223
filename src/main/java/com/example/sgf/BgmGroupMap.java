/*
 * Package-private HashMap whose constructor maps a single key to a fixed two-name list of BGM
 * identifiers.
 */
package com.example.sgf;

import java.util.Arrays;
import java.util.List;

/** パッケージ private なので R などと違い利用できない注意 */
final class BgmGroupMap extends java.util.HashMap<String, List<String>> {

  BgmGroupMap() {
    // Arrays.asList gives a fixed-size list, so adding to or removing from the stored value
    // throws.
    this.put("__________", Arrays.asList("ywp_bgm_title", "ywp_bgm_puzzle_weekly"));
  }

}
