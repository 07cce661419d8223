package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.core.HSPServiceDomain.HSPServiceDomainPermission;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.contact.Contact;
import com.ixrorio.hsp.util.contact.ContactProvider;
import com.ixrorio.hsp.util.contact.ContactProvider.SearchContactCB;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * HSP 회원의 상세 프로필 정보를 나타내는 클래스.<br>
 *  - 회원 번호 <br>
 *  - 특정 회원이 관리자인지 여부 <br>
 *  - 나이/성별 등 회원 정보와 노출 여부 <br>
 *  - 게임별 사용자 정보 <br>
 *  - 전화번호 정보 <br>
 */
public final class HSPDetailedProfile {

	private static final String TAG = "HSPDetailedProfile";

	/**
	 * 회원 번호
	 */
	long mMemberNo;

	/**
	 * 회원 나이
	 */
	int mAge;

	/**
	 * 회원 성별
	 */
	HSPGender mGender;

	/**
	 * 회원 오늘의 한마디
	 */

	String mTodayWords;

	/**
	 * 회원이 플레이한 게임 번호 리스트
	 */
	List mPlayedGameNoList;

	/**
	 * 회원의 제재 상태
	 */
	Map mPunishmentInfoMap;

	/**
	 * 회원의 IDP ID
	 */
	Map mIDPInfoMap;

	/**
	 * 회원의 관리자 상태
	 */
	boolean mIsAdmin;

	/**
	 * 회원에 대한 Friend 상태(나 -> 상대방)
	 */
	HSPRelationType mRelationTypeFromMe;
	/**
	 * 회원에 대한 Friend 상태(상대방 -> 나)
	 */
	HSPRelationType mRelationTypeToMe;

	/**
	 * Nickname 이 변경된 사람인가
	 */
	boolean mIsNicknameChanged;

	/**
	 * 전화번호
	 */
	String mPhoneNo;

	/**
	 * 나이 노출 여부
	 */
	boolean mExposeAge;

	/**
	 * 성별 노출 여부
	 */
	boolean mExposeGender;

	/**
	 * 게임별 사용자 정보
	 */
	String mGameUserData;

	/**
	 * HSPDetailedProfile 생성자
	 */
	HSPDetailedProfile() {

	}

	/**
	 * {@link HSPDetailedProfile} 객체에 설정된 나이를 리턴한다.
	 *
	 * @return <br>
	 *         나이 (자신의 정보가 아니고 나이가 비공개인 경우 -1)
	 */
	public int getAge() {

		// 자신의 정보가 아닌 경우 isAgeExposed 값을 확인한다.
		if( !mExposeAge && HSPCore.getInstance().getMemberNo() != mMemberNo )
			return -1;

		// Other members' hidden age reads as -1, but the own profile always returns the real age.
		// isAgeExposed() still reports the raw flag.
		return mAge;
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 설정된 게임 사용자 정보를 리턴한다.
	 *
	 * @return 게임 사용자 정보 문자열
	 */
	public String getGameUserData() {
		return mGameUserData;
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 설정된 성별을 리턴한다.
	 *
	 * @return {@link HSPGender}
	 */
	public HSPGender getGender() {

		// 자신의 정보가 아닌 경우 isGenderExposed 값을 확인한다.
		if( !mExposeGender && HSPCore.getInstance().getMemberNo() != mMemberNo )
			return HSPGender.HSP_GENDER_UNKNOWN;

		// Other members' hidden gender reads as HSP_GENDER_UNKNOWN. The stored mGender is only
		// reachable here on the own profile or when exposed.
		return mGender;
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 현재 설정된 IDP ID 정보를 리턴한다.
	 *
	 * @param code
	 *            {@link HSPIDPCode}
	 * @return IDP ID
	 */
	public String getIdpID(final HSPIDPCode code) {
		// mIDPInfoMap must be set before this is called, or get() throws NullPointerException.
		// Profiles loaded from the cache carry an empty map, so every lookup returns null.
		HSPIDPInfo idpInfo = (HSPIDPInfo)mIDPInfoMap.get(code);

		return (idpInfo != null ? idpInfo.mIDPID : null);
	}

	/**
	 * 성별을 나타내는 enum.<br>
	 *
	 */
	public enum HSPGender {

		/**
		 * 알수 없음
		 */
		HSP_GENDER_UNKNOWN(""),

		/**
		 * 남성
		 */
		HSP_GENDER_MALE("M"),

		/**
		 * 여성
		 */
		HSP_GENDER_FEMALE("F");

		/**
		 * This code is what the cache writes to the "gender" column. loadData() matches it
		 * case-insensitively, so "m" also reads back as MALE. UNKNOWN is the empty string, and any
		 * unmatched stored text loads as UNKNOWN.
		 */
		private String value;

		HSPGender(final String value) {
			this.value = value;
		}

		String getValue() {
			return this.value;
		}
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 현재 설정된 사용자가 진행한 게임 정보를 리턴한다.
	 *
	 * @return 사용자가 진행한 게임 리스트
	 */
	public List getPlayedGameNoList() {
		return mPlayedGameNoList;
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 특정 유형의 제재 횟수를 리턴한다.
	 *
	 * @see HSPPunishmentType
	 *
	 * @param type
	 *            {@link HSPPunishmentType}
	 * @return 제재 횟수<br>
	 *         (제재 정보가 없는 경우 0을 리턴)
	 */
	public int getPunishmentCount(final HSPPunishmentType type) {
		// The map is keyed by HSPPunishmentType and must be non-null. With no entry for the type,
		// the count is 0, not an error.
		HSPPunishmentInfo punishmentInfo = (HSPPunishmentInfo)mPunishmentInfoMap.get(type);

		return (punishmentInfo != null ? punishmentInfo.mCount : 0);
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 설정된 해당 제재 종료 시각을 리턴한다.
	 *
	 * @param type
	 *            {@link HSPPunishmentType}
	 * @return Date
	 */
	public Date getPunishmentEndDate(final HSPPunishmentType type) {
		HSPPunishmentInfo punishmentInfo = (HSPPunishmentInfo)mPunishmentInfoMap.get(type);
		// Returns null both when there is no punishment entry and when the entry has no release
		// date.
		return (punishmentInfo != null ? punishmentInfo.mReleaseDate : null);
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 설정된 친구 여부를 리턴한다.
	 *
	 * @see HSPRelationType
	 *
	 * @return {@link HSPRelationType}
	 */
	public HSPRelationType getRelationTypeFromMe() {
		return mRelationTypeFromMe;
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 설정된 친구 여부를 리턴한다.
	 *
	 * @return {@link HSPRelationType}
	 */
	public HSPRelationType getRelationTypeToMe() {
		return mRelationTypeToMe;
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 설정된 오늘의 한마디를 리턴한다.
	 *
	 * @return 오늘의 한마디 메세지
	 */
	public String getTodayWords() {
		return mTodayWords;
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 설정된 회원의 운영자 유뮤를 리턴한다.
	 *
	 * @return boolean<br>
	 *         사용자가 운영자인 경우 true, 아닌 경우 false
	 */
	public boolean isAdmin() {
		return mIsAdmin;
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 나이 필드값의 노출 여부를 리턴한다.
	 *
	 * @return boolean<br>
	 *         true인 경우 노출된 상태이며, false인 경우 비공개 상태
	 */
	public boolean isAgeExposed() {
		return mExposeAge;
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 성별 필드값의 노출 여부를 리턴한다.
	 *
	 * @return boolean<br>
	 *         true인 경우 노출된 상태이며, false인 경우 비공개 상태
	 */
	public boolean isGenderExposed() {
		return mExposeGender;
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 설정한 IDP ID 값의 노출 여부를 리턴한다.
	 * <p>
	 * 해당 IDP 정보가 없는 경우 true가 리턴된다.
	 *
	 * @param code
	 *            {@link HSPIDPCode}
	 * @return boolean<br>
	 *         true인 경우 노출된 상태이며, false인 경우 비공개 상태
	 */
	public boolean isIdpIDExposed(final HSPIDPCode code) {
		HSPIDPInfo idpInfo = (HSPIDPInfo)mIDPInfoMap.get(code);

		// A missing IDP entry counts as exposed. toString() therefore prints "IdpID(...)=null" for
		// IDPs the member has no entry for.
		return idpInfo != null ? idpInfo.mExposeID : true;
	}

	/**
	 * {@link HSPDetailedProfile} 객체에 Nickname 이 바뀌었는지 여부를 리턴한다.
	 *
	 * @return boolean<br>
	 *         닉네임이 바뀐것이 true, 아닌것이 false
	 */
	public boolean isNicknameChanged() {
		return mIsNicknameChanged;
	}

	/**
	 * Name is null when no contact matches or when the service domain may not read contacts.
	 */
	public interface HSPLoadNameInAddressBookCB {
		public void onNameLoad(String Name, HSPResult result);
	}

	/**
	 * 단말의 주소록에 등록된 이름 을 불러온다. 다른 게임 사용자가 본인의 단말 주소록에 등록한 이름을 불러오기 위한 기능이다.
	 * <p>
	 * 주소록 접근이 허용되지 않는 서비스 도메인에서는 SERVICEDOMAIN 오류를 callback으로 전달한다.
	 *
	 * @param cb {@link HSPLoadNameInAddressBookCB}
	 */
	public void loadNameInAddressBook(final HSPLoadNameInAddressBookCB cb) {
		Log.i(TAG, "loadNameInAddressBook()");

		// Contacts are searched only if the service domain permits it. A denied call never reaches
		// ContactProvider, and with a null cb it returns silently.
		if( !HSPServiceDomainPermission.readContacts() ){
			if( cb != null ){

				// The refusal is posted to the UI thread with code 4109, so cb runs after this
				// method returns, never inside it.
				UiThreadUtil.runOnUiThread( new Runnable(){
					@Override
					public void run(){
						String svcDomain = "Unsupported service domain : " + HSPServiceDomain.getServiceDomain();
						cb.onNameLoad(null, HSPResult.getResult("SERVICEDOMAIN", HSPResultCode.HSP_RESULT_CODE_UNSUPPORTED_SERVICE_DOMAIN, svcDomain));
					}
				});
			}
			return;
		}

		// The search runs on the stored phone number. Its result is handed to cb without posting
		// to the UI thread, unlike the refusal path above.
		ContactProvider.searchContacWithtEncryptPhoneNo(mPhoneNo, new SearchContactCB() {
			@Override
			public void onSearchContact(final Contact contact, final HSPResult result) {
				// Stays null when no contact matched. The provider's result is passed on unchanged
				// either way.
				String Name = null;
				if( contact != null ){
					Name = contact.getName();
				}
				if( cb != null ){
					cb.onNameLoad(Name, result);
				}
			}
		});
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("HSPDetailedProfile [MemberNo=");
		builder.append(mMemberNo);
		builder.append(", IsAdmin=");
		builder.append(mIsAdmin);
		builder.append(", RelationTypeFromMe=");
		builder.append(mRelationTypeFromMe);
		builder.append(", RelationTypeToMe=");
		builder.append(mRelationTypeToMe);
		builder.append(", IsNicknameChanged=");
		builder.append(mIsNicknameChanged);
		// Age and gender are printed only by the exposure flags, even for the own profile. This
		// differs from getAge() and getGender().
		if( mExposeAge ){
			builder.append(", Age=");
			builder.append(mAge);
		}

		if( mExposeGender ){
			builder.append(", Gender=");
			builder.append(mGender);
		}

		builder.append(", TodayWords=");
		builder.append(mTodayWords);

		builder.append(", PunishmentInfoMap=");
		builder.append(mPunishmentInfoMap);

		// Prints the ID when the entry is exposed or absent, because isIdpIDExposed() returns true
		// for a missing entry.
		if( isIdpIDExposed(HSPIDPCode.HSP_IDP_FACEBOOK) ){
			builder.append(", IdpID(" + HSPIDPCode.HSP_IDP_FACEBOOK.getName() + ")=");
			builder.append(getIdpID(HSPIDPCode.HSP_IDP_FACEBOOK));
		}
		if( isIdpIDExposed(HSPIDPCode.HSP_IDP_TWITTER) ){
			builder.append(", IdpID(" + HSPIDPCode.HSP_IDP_TWITTER.getName() + ")=");
			builder.append(getIdpID(HSPIDPCode.HSP_IDP_TWITTER));
		}
		builder.append(", PlayedGameNoList=");
		builder.append(mPlayedGameNoList);
		builder.append(", GameUserData=");
		builder.append(mGameUserData);
		builder.append(", PhoneNo=");
		builder.append(mPhoneNo);
		builder.append("]");

		return builder.toString();
	}

	/**
	 * 회원 간 관계 유형을 나타내는 enum.<br>
	 *
	 */
	public enum HSPRelationType {
		/**
		 * 아무 관계도 아님
		 */
		HSP_RELATIONTYPE_NONE((byte)0x0),

		/**
		 * 팔로우 관계
		 */
		HSP_RELATIONTYPE_FOLLOW((byte)0x1),

		/**
		 * 차단 관계
		 */
		HSP_RELATIONTYPE_BLOCK((byte)0x2);

		/**
		 * This byte is what the cache writes to the relation type columns. Changing a value
		 * changes how rows already stored are read back.
		 */
		private byte value;

		HSPRelationType(final byte value) {
			this.value = value;
		}

		byte getValue() {
			return this.value;
		}
	}

	/**
	 * 제재 유형을 나타내는 enum.<br>
	 *
	 */
	public enum HSPPunishmentType {
		/**
		 * 오늘의 한마디에 대한 제재
		 */
		HSP_PUNISHTYPE_TODAYWORDS("todayWord"),

		/**
		 * 사진에 대한 제재
		 */
		HSP_PUNISHTYPE_PROFILEIMAGE("photo");

		private String value;

		HSPPunishmentType(final String value) {
			this.value = value;
		}

		String getValue() {
			return this.value;
		}
	}

	/**
	 * Value type of mIDPInfoMap, keyed by HSPIDPCode.
	 */
	static class HSPIDPInfo {
		/**
		 * IDP 코드
		 */
		HSPIDPCode mCode;

		/**
		 * IDP ID
		 */
		String mIDPID;

		/**
		 * 공개 여부
		 */
		boolean mExposeID;
	}

	/**
	 * Value type of mPunishmentInfoMap, keyed by HSPPunishmentType.
	 */
	static class HSPPunishmentInfo {
		/**
		 * 제재 유형
		 */
		HSPPunishmentType mType;

		/**
		 * 누적 제재 회수
		 */
		int mCount;

		/**
		 * 제재 종료 일시
		 */
		Date mReleaseDate;
	}

	/**
	 * IDP 종류를 나타내는 enum.<br>
	 *
	 */
	public enum HSPIDPCode {
		/**
		 * getName() supplies the label inside "IdpID(...)" in toString().
		 */
		HSP_IDP_TWITTER("twitter"), HSP_IDP_FACEBOOK("facebook");

		private String value;

		HSPIDPCode(final String value) {
			this.value = value;
		}

		public String getName() {
			return this.value;
		}
	}

}
