/*
 * Immutable score record: five final fields set once by a package-private constructor, so only
 * code in com.ixrorio.hsp can create one, and readers just get the values back.
 */
package com.ixrorio.hsp;

/**
 * 랭킹 점수 정보. HSPRanking의 점수 조회 결과로 전달된다.
 */
public final class HSPScore {

    /**
     * 점수
     */
    private final double mScore;
    /**
     * 순위
     */
    private final int mGrade;
    /**
     * 순위 변동
     */
    private final int mRankChanged;
    /**
     * 회원번호
     */
    private final long mMemberNo;
    /**
     * 추가 정보
     */
    private final String mExtra;

    /**
     * Argument order is score, grade, rankChanged, memberNo, extra; values are stored with no
     * checks, so extra may be null.
     */
    HSPScore(final double score, final int grade, final int rankChanged, final long memberNo, final String extra) {
        mScore = score;
        mGrade = grade;
        mRankChanged = rankChanged;
        mMemberNo = memberNo;
        mExtra = extra;
    }

    /**
     * A double, so fractional scores are kept as they are.
     */
    public double getScore() {
        return mScore;
    }

    public int getGrade() {
        return mGrade;
    }

    public int getRankChanged() {
        return mRankChanged;
    }

    public long getMemberNo() {
        return mMemberNo;
    }

    public String getExtra() {
        return mExtra;
    }

    @Override
    public String toString() {
        // Prints all five fields in constructor order; a null extra shows as "null".
        return "HSPScore [Score=" + mScore + ", Grade=" + mGrade + ", RankChanged=" + mRankChanged
                + ", MemberNo=" + mMemberNo + ", Extra=" + mExtra + "]";
    }
}
