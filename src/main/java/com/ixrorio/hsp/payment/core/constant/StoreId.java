package com.ixrorio.hsp.payment.core.constant;

/**
 * Store IDs, as set in HSP_PAYMENT_STORE_ID and sent to the payment server. Values are distinct
 * ignoring case; "TS" is mapped onto T_STORE by CacheManager.
 */
public enum StoreId {
	GOOGLE_CHECKOUT("GG"),
	T_STORE("TSTORE"),
	NAVER_APPS("NAVER"),
	KAKAO_GAMESHOP("KAKAO"),
	MYCARD("MYCARD"),
	TEST_STORE("TEST"),
	RAKUTEN("RAKUTEN"),
	AMAZON("AMAZON"),
	CHU_KONG("CHUKONG"),
	JIUHAO("JIUHAO"),
	QIHOO("QIHOO"),
	CN_MI("CN_MI"),
	CN_BAIDU("CN_BAIDU"),
	CN_360("CN_360"),
	CN_37("CN_37"),
	CN_UC("CN_UC"),
	CN_BILIBILI("CN_BILIBILI"),
	CN_FLYME("CN_FLYME"),
	CN_HUAWEI("CN_HUAWEI"),
	CN_OPPO("CN_OPPO"),
	CN_LENOVO("CN_LENOVO"),
	CN_ANZHI("CN_ANZHI"),
	CN_WANDOU("CN_WANDOU"),
	CN_TENCENT("CN_TENCENT");

	private final String value;

	StoreId(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
