package com.ixrorio.hsp.auth;

/**
 * Social Provider 종류
 */
public final class OAuthProvider {
    /**
     * Holds constants only. The values are sent as request parameters, for example snsCd, and
     * AuthPageUrlUtil compares some of them case-sensitively, so the strings must stay exactly as
     * written.
     */
    private OAuthProvider(){}

    
    /** Ixrorio Provider */
    public static final String IXRORIO = "ixrorio";
    
    /** 비회원 Provider */
    public static final String GUEST = "guest";
    
    /** Facebook Provider */
    public static final String FACEBOOK = "facebook";
    
    /** Line Provider */
    public static final String LINE = "line";
    
    /** Twitter Provider */
    public static final String TWITTER = "twitter";
    
    /** Neoid Provider */
    public static final String NEID = "neid";    
    
    /** Gsquare Provider */
    public static final String GSQUARE = "gsquare";
    
    /** Google Provider */
    public static final String GOOGLE = "google";
    
    /** Naver Provider */
    public static final String NAVER = "naver";
    
    /** Poketroket Provider */
    public static final String POKETROKET = "poketroket";  
    
    /** Ixrorio EX Provider, neidex */
    public static final String IXRORIO_EX = "ixrorioEx";
    
    /** Email Provider */
    public static final String EMAIL = "email";
    
    /** Email JP Provider */
    public static final String HANGAMEJP_EMAIL = "hangamejp_email";
    
    /** Ixrorio JP Provider */
    public static final String HANGAMEJP = "hangamejp";

    /** Kakao Provider */
    public static final String KAKAO = "kakao";
    
    /** Payco Provider */
    public static final String PAYCO = "payco";
    
    /** Band Provider */
    public static final String BAND = "band";

    /** Toast Provider */
    public static final String TOAST ="toast";

    /** mixi Provider */
    public static final String MIXI ="mixi";
    
    /** GREE */
    public static final String GREE = "gree";

    /** GREESandBox */
    public static final String GREE_SANDBOX = "gree-sb";
    
    /** 91 Provider */
    public static final String JIUHAO = "91";
    
    // Android provider types
    public static final String TENCENT_QQ = "qq";
    public static final String WANDOU = "wandou";
    public static final String BAIDU = "baidu";
    public static final String DANGLE = "dangle";
    public static final String ANZHI = "anzhi";
    public static final String UC = "uc";
    /**
     * Named _37 because a Java identifier cannot start with a digit. The value sent is "wan37".
     */
    public static final String _37 = "wan37";
    public static final String BILIBILI = "bilibili";
    /**
     * The value is the string "360", not a number. Compare it with equals like the other values.
     */
    public static final String QIHOO = "360";
    public static final String HUAWEI = "huawei";
    public static final String OPPO = "oppo";
    public static final String FLYME = "flyme";
    public static final String VIVO = "vivo";
    public static final String LENOVO = "lenovo";
    public static final String MI = "xiaomi";
}
