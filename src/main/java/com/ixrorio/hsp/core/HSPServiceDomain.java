/*
 * Answers which service domain the app runs under by comparing the domain string from
 * LncInfoManager, read anew on each check, with the constants below. Some checks match by prefix
 * and others need the exact string. A null or empty domain makes every check false. The nested
 * class turns these checks into feature switches such as profile editing, mapping, contact reading
 * and account reset.
 */
package com.ixrorio.hsp.core;

import android.text.TextUtils;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.auth.lnc.LncInfoManager;
import com.ixrorio.hsp.ui.ResourceUtil;

public final class HSPServiceDomain {

    public static final String IXRORIO = "IXRORIO";
	public static final String NEGAME = "NEGAME";
	public static final String GLOBALGAME = "GLOBALGAME";
    public static final String GLOBALGAME_CN = "GLOBALGAME_CN";
    public static final String GLOBALGAME_KR = "GLOBALGAME_KR";
	public static final String GLOBALGAME_KR_PR = "GLOBALGAME_KR_PR";
    public static final String GLOBALGAME_SG = "GLOBALGAME_SG";
    public static final String GLOBALGAME_ROYAL = "GLOBALGAME_ROYAL";
    public static final String LINEGAME = "LINEGAME";
    public static final String GBGAME = "GBGAME";
    public static final String OBDANO = "OBDANO";
    public static final String NEIDGAME = "NEIDGAME";
    public static final String KAKAOGAME = "KAKAOGAME";
    public static final String GREEGAME = "GREEGAME";

    public static String getServiceDomain() {
        return LncInfoManager.getServiceDomain();
    }

    /**
     * This is an exact match: "GLOBALGAME_KR_PR" fails the GLOBALGAME_KR check here, even though
     * it starts with that string.
     */
    private static boolean isExactlyServiceDomain(String serviceDomain) {
        String serviceDomainInfo = getServiceDomain();
        if (TextUtils.isEmpty(serviceDomainInfo)) {
            return false;
        } else {
            return serviceDomainInfo.equals(serviceDomain);
        }
    }

    /**
     * This is a prefix match: a domain such as GLOBALGAME_SG passes the GLOBALGAME check.
     */
    private static boolean isServiceDomain(String serviceDomain) {
        String serviceDomainInfo = getServiceDomain();
        if (TextUtils.isEmpty(serviceDomainInfo)) {
            return false;
        } else {
            return serviceDomainInfo.startsWith(serviceDomain);
        }
    }
    
    public static boolean isIxrorio() {
    	return isServiceDomain(IXRORIO);
    }

    public static boolean isNeGame() {
        return isServiceDomain(NEGAME);
    }

    public static boolean isKakaoGame() {
        return isServiceDomain(KAKAOGAME);
    }

    public static boolean isGreeGame() {
        return isServiceDomain(GREEGAME);
    }

    public static boolean isGlobalGame() {
        // GLOBALGAME_ROYAL starts with GLOBALGAME, so it is excluded explicitly. Every other
        // GLOBALGAME-prefixed domain, such as GLOBALGAME_CN or GLOBALGAME_KR_PR, counts.
        if (isExactlyServiceDomain(GLOBALGAME_ROYAL)) {
            return false;
        } else {
            return isServiceDomain(GLOBALGAME);
    	}
    }

    public static boolean isGlobalGameCN() {
        return isExactlyServiceDomain(GLOBALGAME_CN);
    }

    public static boolean isGlobalGameKR() {
    	return isExactlyServiceDomain(GLOBALGAME_KR);
    }

	public static boolean isGlobalGameKR_PR() {
		return isExactlyServiceDomain(GLOBALGAME_KR_PR);
	}

    public static boolean isGlobalGameSG() {
        return isExactlyServiceDomain(GLOBALGAME_SG);
    }

	public static boolean isGlobalGameRoyal() {
        return isExactlyServiceDomain(GLOBALGAME_ROYAL);
    }

   public static boolean isLineGame() {
       return isServiceDomain(LINEGAME);
   }

	public static boolean isGBGame() {
		return isServiceDomain(GBGAME);
	}

    public static boolean isObdaNo() {
        // GLOBALGAME_ROYAL counts as a Toast domain even though it does not start with OBDANO.
        return isServiceDomain(OBDANO) || isExactlyServiceDomain(GLOBALGAME_ROYAL);
    }

    /**
     * Compares the configured login IdP with the argument using equals, so the match is
     * case-sensitive.
     */
    public static boolean isIdpLogin(String idp) {
        HSPConfiguration configuration = HSPConfiguration.getInstance(ResourceUtil.getContext());
        return configuration.getLoginIdp().equals(idp);
    }

    /**
     * Each method answers whether a feature is on for the current domain, using the checks above.
     * Nothing is cached, so the answer is recomputed on every call.
     */
    public static final class HSPServiceDomainPermission {

        /**
         * Off when the domain starts with LINEGAME or KAKAOGAME, and on for every other domain,
         * including an empty one.
         */
        public static boolean editProfile() {
            if ( HSPServiceDomain.isLineGame()  ) {
                return false;
            }
            if ( HSPServiceDomain.isKakaoGame() ) {
                return false;
            }
            return true;
        }

        /**
         * Follows the same rule as editProfile.
         */
        public static boolean editSocial() {
            if ( HSPServiceDomain.isLineGame() ) {
                return false;
            }
            if ( HSPServiceDomain.isKakaoGame() ) {
                return false;
            }
            return true;
        }

        /**
         * True only for the exact GLOBALGAME_SG domain.
         */
        public static boolean loginType() {
            if(HSPServiceDomain.isGlobalGameSG()) {
                return true;
            }
            return false;
        }

        // 연락처 정보를 수집할 수 있는 서비스
        public static boolean readContacts() {
            // These are prefix checks, so any IXRORIO- or GBGAME-prefixed domain qualifies. The
            // same condition drives useIxrorioProfileImage.
            if ( HSPServiceDomain.isIxrorio() || HSPServiceDomain.isGBGame() ) {
                return true;
            }
            return false;
        }

        // 매핑을 지원하지 않는 서비스
        public static boolean supportMapping() {
            // Kakao
            if ( HSPServiceDomain.isKakaoGame() ) {
                return false;
            }
            return true;
        }

        public static boolean supportRemapping() {
            // Because isObdaNo includes GLOBALGAME_ROYAL, that domain also supports remapping.
            if ( HSPServiceDomain.isObdaNo() ) {
                return true;
            }
            return false;
        }

        // 프로파일 이미지 취급법이 다른 서비스
        public static boolean useIxrorioProfileImage() {
            if ( HSPServiceDomain.isIxrorio() || HSPServiceDomain.isGBGame() ) {
                return true;
            }
            return false;
        }

        public static boolean supportResetAccount() {
            // Prefix match, so any IXRORIO-prefixed domain qualifies.
            return HSPServiceDomain.isIxrorio();
        }

        // guest member no 변경 지원
        public static boolean supportChangeGuestMemberNo() {
            // Uses the same condition as supportResetAccount, so the two switches always agree.
            return HSPServiceDomain.isIxrorio();
        }

        /**
         * True only for LINEGAME-prefixed domains.
         */
        public static boolean sendNeloBi() {
            return HSPServiceDomain.isLineGame();
        }
    }
}
