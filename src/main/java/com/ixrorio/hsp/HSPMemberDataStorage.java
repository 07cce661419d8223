/*
 * Loads, saves and removes named string values stored on the server for a member of the current
 * game. Each public call turns the given names, or the name-to-value map, into a vector of bucket
 * entries, builds a request whose header comes from MashupMessageUtil and whose game number comes
 * from HSPCore, and sends it with MashupMessageUtil.request. The response handler decodes the
 * answer from the returned bytes and then calls the caller's callback: a failed transport result
 * is passed on as it is, a header status of 16 is reported as success, and any other status
 * becomes a MASHUP result carrying that status. Only loadMemberDataFromMemberNo addresses a member
 * other than the current one.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.xdr.hsp13.request.GameBucketKey;
import com.ixrorio.hsp.xdr.hsp13.request.GameBucketKeyValue;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqRemoveGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsRemoveGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSetGameBucketList;
import com.ixrorio.hsp.xdr.hsp13.response.GameBucketInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class HSPMemberDataStorage {
	// 인스턴스를 생성할 수 없게
	private HSPMemberDataStorage() {
		
	}
	
	/**
	 * Builds one key per name, in list order, each stamped with the current member number from
	 * HSPCore; every element must be a String or the cast throws ClassCastException.
	 */
	private static Vector createGameBucketKeySet(List keyList) {
		Vector ret = new Vector();
		
		for(Object key : keyList) {
			GameBucketKey bucketKey = new GameBucketKey();
			bucketKey.bucketName = (String)key;
			bucketKey.memberNo = HSPCore.getInstance().getMemberNo();
			ret.add(bucketKey);
		}
		
		return ret;
	}
	
	/**
	 * Same as the method above, but every key carries the given nMemberNo instead of the current
	 * member's number.
	 */
	private static Vector createGameBucketKeySet(List keyList, long nMemberNo) {
		Vector ret = new Vector();
		
		for(Object key : keyList) {
			GameBucketKey bucketKey = new GameBucketKey();
			bucketKey.bucketName = (String)key;
			bucketKey.memberNo = nMemberNo;
			ret.add(bucketKey);
		}
		
		return ret;
	}
	
	/**
	 * Appends to ret one entry per map entry, with the current member number; both key and value
	 * must be Strings, and the order follows the map's iteration order.
	 */
	private static void createGameBucketKeyValue(Map map, Vector ret) {
		for(Object obj : map.entrySet()) {
			Map.Entry entry = (Map.Entry) obj;
			GameBucketKeyValue bucket = new GameBucketKeyValue();
			bucket.bucketName = (String)entry.getKey();
			bucket.value = (String)entry.getValue();
			bucket.memberNo = HSPCore.getInstance().getMemberNo();
			ret.add(bucket);
		}
	}

	/**
	 * Flattens the decoded answer's bucket list into a name-to-value map; when a bucket name
	 * repeats, the later value replaces the earlier one.
	 */
	static HashMap createHashMapFromGamebucketInfo(AnsGetGameBucketList ansGetList) {
		Vector ansGameBucketInfo = ansGetList.gameBucketList;
		HashMap ret = new HashMap();
		
		for(Object obj : ansGameBucketInfo) {
			GameBucketInfo bucketInfo = (GameBucketInfo) obj;
			ret.put(bucketInfo.bucketName, bucketInfo.value);
		}
		
		return ret;
	}
	
	/**
	 * Fetches the values of the named keys for the current member; on every outcome the callback
	 * receives a map built from the answer together with the result.
	 */
	public static void loadMemberData(List keyNameList, HSPLoadMemberDataCB callback) {
		Vector bucketList = createGameBucketKeySet(keyNameList);
		
		ReqGetGameBucketList req = new ReqGetGameBucketList();
		MashupMessageUtil.makeHeader(req.header);
		req.gameNo = HSPCore.getInstance().getGameNo();
		req.gameBucketKeyList = bucketList;
		// A transport failure is reported as it is; otherwise success is decided from the status decoded from data.
		HSPUiResHandler res = new HSPUiResHandler() {
			@Override
			public void onReceive(Object clientTag, HSPResult result,
					byte[] data) {
				AnsGetGameBucketList ans = new AnsGetGameBucketList();
				// The answer is decoded before the result is checked, so every branch below passes
				// a map built from it.
				MashupMessageUtil.load(ans, data);
				if (!result.isSuccess()) {
					callback.onMemberDataLoad(createHashMapFromGamebucketInfo(ans), result);
				} else if (ans.header.status == 16) {
					callback.onMemberDataLoad(createHashMapFromGamebucketInfo(ans), HSPResult.getSuccessResult("MASHUP"));
				} else {
					callback.onMemberDataLoad(createHashMapFromGamebucketInfo(ans), HSPResult.getResult("MASHUP", ans.header.status));
				}
			}
		};
		
		MashupMessageUtil.request(req, res);
	}
	
	/**
	 * Identical to loadMemberData except that the keys carry nMemberNo, so another member's values
	 * are read.
	 */
	public static void loadMemberDataFromMemberNo(long nMemberNo, List keyNameList, HSPLoadMemberDataCB callback) {
		Vector bucketList = createGameBucketKeySet(keyNameList, nMemberNo);
		
		ReqGetGameBucketList req = new ReqGetGameBucketList();
		MashupMessageUtil.makeHeader(req.header);
		req.gameNo = HSPCore.getInstance().getGameNo();
		req.gameBucketKeyList = bucketList;
		HSPUiResHandler res = new HSPUiResHandler() {
			@Override
			public void onReceive(Object clientTag, HSPResult result,
					byte[] data) {
				AnsGetGameBucketList ans = new AnsGetGameBucketList();
				MashupMessageUtil.load(ans, data);
				if (!result.isSuccess()) {
					callback.onMemberDataLoad(createHashMapFromGamebucketInfo(ans), result);
				} else if (ans.header.status == 16) {
					callback.onMemberDataLoad(createHashMapFromGamebucketInfo(ans), HSPResult.getSuccessResult("MASHUP"));
				} else {
					callback.onMemberDataLoad(createHashMapFromGamebucketInfo(ans), HSPResult.getResult("MASHUP", ans.header.status));
				}
			}
		};
		
		MashupMessageUtil.request(req, res);
	}
	

	
	/**
	 * Deletes the named values of the current member; the callback receives only a result, mapped
	 * the same way as for a load.
	 */
	public static void removeMemberData(List keyNameList, HSPRemoveMemberDataCB callback) {
		Vector bucketList = createGameBucketKeySet(keyNameList);
		
		ReqRemoveGameBucketList req = new ReqRemoveGameBucketList();
		MashupMessageUtil.makeHeader(req.header);
		req.gameNo = HSPCore.getInstance().getGameNo();
		req.gameBucketKeyList = bucketList;
		HSPUiResHandler res = new HSPUiResHandler() {
			@Override
			public void onReceive(Object clientTag, HSPResult result,
					byte[] data) {
				AnsRemoveGameBucketList ans = new AnsRemoveGameBucketList();
				MashupMessageUtil.load(ans, data);
				if (!result.isSuccess()) {
					callback.onMemberDataRemove(result);
				} else if (ans.header.status == 16) {
					callback.onMemberDataRemove(HSPResult.getSuccessResult("MASHUP"));
				} else {
					callback.onMemberDataRemove(HSPResult.getResult("MASHUP", ans.header.status));
				}
			}
		};
		
		MashupMessageUtil.request(req, res);
		
	}
	
	/**
	 * keyNameList maps each bucket name to the string value to store for the current member.
	 */
	public static void saveMemberData(Map keyNameList, final HSPSaveMemberDataCB callback) {
		Vector bucketList = new Vector();
		createGameBucketKeyValue(keyNameList, bucketList);
		
		ReqSetGameBucketList req = new ReqSetGameBucketList();
		MashupMessageUtil.makeHeader(req.header);
		req.gameNo = HSPCore.getInstance().getGameNo();
		req.gameBucketKeyValueList = bucketList;
		HSPUiResHandler res = new HSPUiResHandler() {
			@Override
			public void onReceive(Object clientTag, HSPResult result,
					byte[] data) {
				AnsSetGameBucketList ans = new AnsSetGameBucketList();
				MashupMessageUtil.load(ans, data);
				if (!result.isSuccess()) {
					callback.onMemberDataSave(result);
				} else if (ans.header.status == 16) {
					callback.onMemberDataSave(HSPResult.getSuccessResult("MASHUP"));
				} else {
					callback.onMemberDataSave(HSPResult.getResult("MASHUP", ans.header.status));
				}
			}
		};
		
		MashupMessageUtil.request(req, res);
	}
	
	// interface CBs
	public interface HSPLoadMemberDataCB {
		/**
		 * memberData maps each returned bucket name to its value.
		 */
		public void onMemberDataLoad(Map memberData, HSPResult hspResult);
	}

	public interface HSPRemoveMemberDataCB {
		public void onMemberDataRemove(HSPResult hspResult);
	}
	
	public interface HSPSaveMemberDataCB {
		public void onMemberDataSave(HSPResult hspResult);
	}
}
