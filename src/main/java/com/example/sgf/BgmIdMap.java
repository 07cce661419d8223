/*
 * Package-private HashMap whose constructor fills a fixed table from BGM name strings to integer
 * values. Callers look entries up by name, and get returns null for any name not listed here.
 */
package com.example.sgf;

/** パッケージ private なので R などと違い利用できない注意 */
final class BgmIdMap extends java.util.HashMap<String, Integer> {
	
	/**
	 * Every key below is distinct, so no entry overwrites another; adding a duplicate key would
	 * silently replace the earlier value.
	 */
	BgmIdMap() {
		this.put("ywp_bgm_puzzle_normal", 62951);
		this.put("ywp_bgm_puzzle_boss", 68033);
		this.put("ywp_bgm_puzzle_kurooni", 68129);
		this.put("ywp_bgm_map_ep01", 31304);
		this.put("ywp_bgm_map_ep02", 43636);
		this.put("ywp_bgm_map_ep03", 59993);
		this.put("ywp_bgm_map_ep04", 63395);
		this.put("ywp_bgm_map_ep05", 60167);
		this.put("ywp_bgm_puzzle_nurarihyon", 71968);
		this.put("ywp_bgm_puzzle_nuraneira", 82286);
		this.put("ywp_bgm_puzzle_enma", 44776);
		this.put("ywp_bgm_map_012", 41739);
		this.put("ywp_bgm_map_013", 35172);
		this.put("ywp_bgm_puzzle_kurooni2", 82388);
		this.put("ywp_bgm_map_sangoku", 86857);
		this.put("ywp_bgm_puzzle_sangoku_boss", 87458);
		this.put("ywp_bgm_puzzle_sangoku_normal", 87761);
		this.put("ywp_bgm_puzzle_sangoku_noruka", 120795);
		this.put("ywp_bgm_puzzle_sangoku_soruka", 118956);
		this.put("ywp_bgm_map_015", 50526);
		this.put("ywp_bgm_map_016", 36279);
		this.put("ywp_bgm_puzzle_weekly_bigboss", 52224);
		this.put("ywp_bgm_puzzle_ubaune", 104733);
	}

}
