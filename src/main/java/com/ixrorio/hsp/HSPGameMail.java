/*
 * Wraps the game's in-game mail (쪽지) service: static methods build Mashup request objects, stamp
 * them with a header and with the current game and member numbers from HSPCore, and pass them to
 * MashupMessageUtil.request along with an anonymous HSPUiResHandler. Each handler turns a
 * successful response payload into HSPGameMail value objects or a plain result and hands it to the
 * caller's callback interface. A nonzero header status becomes a "MASHUP" result, a failed
 * transport result is passed on unchanged, and the load, send and remove paths also report
 * failures through HSPBip. Instances are filled from server Mail records in this class, and their
 * fields then identify the mail for the instance methods modifyGameMail and removeGameMail.
 */
package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPResult.HSPResultCode;
import com.ixrorio.hsp.core.HSPServiceDomain.HSPServiceDomainPermission;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.CalendarUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqDeleteGameMail2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetNewGameMailCount;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetReceivedGameMails4;
import com.ixrorio.hsp.xdr.hsp13.request.ReqGetSentGameMails2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqModifyGameMail2;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSendGameMail;
import com.ixrorio.hsp.xdr.hsp13.response.AnsDeleteGameMail2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetNewGameMailCount;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetReceivedGameMails4;
import com.ixrorio.hsp.xdr.hsp13.response.AnsGetSentGameMails2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsModifyGameMail2;
import com.ixrorio.hsp.xdr.hsp13.response.AnsSendGameMail;
import com.ixrorio.hsp.xdr.hsp13.response.Mail;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <PRE>
 * 게임내 쪽지
 * 
 * </PRE>
 */
public final class HSPGameMail {
   /**
    * Log tag shared by every Log.i call in this class.
    */
   private static final String TAG = "HSPGameMail";

   /**
    * Values sent as targetOption of a delete request: removeGameMail maps the outgoing box to
    * "send" and the incoming box to "recv".
    */
   private static final String HSP_GAMEMAIL_SEND_TEXT = "send";
   private static final String HSP_GAMEMAIL_RECV_TEXT = "recv";

   /**
    * Mail fields are package-private and have no setters. The response handlers write them from a
    * server Mail record right after construction, and the getters below read them. mMailNo,
    * mSenderMemberNo and mReceiverMemberNo also address the mail in modify and delete requests.
    */
   long mSenderMemberNo;
   long mReceiverMemberNo;
   long mMailNo;
   int mContentType;
   String mContent;
   Date mSentDate;
   Date mReceivedDate;
   String mReserved;

   // administrator 로 부터 받은 메일인지 여부
   boolean mIsSenderAdmin;
   
   // administrator 에게 보내는 메일인지 여부
   boolean mIsReceiverAdmin;
   
   /**
    * Package-private and empty, so apps receive instances through the callbacks rather than
    * creating their own. Every field keeps its Java default until a response handler fills it.
    */
   HSPGameMail() {
   
   }

   /**
    * 보낸 쪽지함 / 받은 쪽지함 타입
    * <br>HSP_GAMEMAIL_BOX_OUTGOING: 보낸 쪽지함
    * <br>HSP_GAMEMAIL_BOX_INCOMING: 받은 쪽지함
    */
   public static enum HSPGameMailBoxType {
      /**
       * The byte values are what getValue returns. removeGameMail compares boxes by this value,
       * while loadGameMails compares the enum constants by reference.
       */
      HSP_GAMEMAIL_BOX_OUTGOING((byte)0),
      HSP_GAMEMAIL_BOX_INCOMING((byte)1);

      private byte value;

      private HSPGameMailBoxType(byte value) {
         this.value = value;
      }

      /**
       * Package-private accessor, used by the box checks in removeGameMail.
       */
      byte getValue() {
         return value;
      }
   }

   /**
    * 게임 쪽지 새 쪽지 확인 콜백
    */
   public static interface HSPQueryNewGameMailCountCB {
      /**
       * 게임 쪽지 새 쪽지 확인 콜백 메소드
       * 
       * @param count 새 쪽지 개수
       * @param result 요청 결과 코드
       */
      public void onGameMailCountReceive(int count, HSPResult result);
   }

   /**
    * 게임 쪽지 쪽지 보내기 콜백 인터페이스
    */
   public static interface HSPSendGameMailCB {
     /**
       * 게임 쪽지 쪽지 보내기 콜백 메소드
       * 
       * @param gameMail 보낸 쪽지 정보
       * @param result 요청 결과 코드
       */
      public void onGameMailSend(HSPGameMail gameMail, HSPResult result);
   }

   /**
    * 게임 쪽지 쪽지 읽기 콜백 인터페이스
    */
   public static interface HSPLoadGameMailsForPageCB {
     /**
       * 게임 쪽지 쪽지 읽기 콜백 메소드
       * 
       * @param gameMailList 게임 쪽지 목록 정보
       * @param totalCount 게임 쪽지 총개수
       * @param result 요청 결과 코드
       */
      public void onGameMailsLoad(List gameMailList, int totalCount, HSPResult result);
   }

   /**
    * 게임 쪽지 쪽지 수정 콜백 인터페이스
    */
   public static interface HSPModifyGameMailCB {
     /**
       * 게임 쪽지 쪽지 수정 콜백 메소드
       * 
       * @param result 요청 결과 코드
       */
      public void onGameMailModify(HSPResult result);
   }

   /**
    * 게임 쪽지 쪽지 삭제 콜백 인터페이스
    */
   public static interface HSPRemoveGameMailCB {
     /**
       * 게임 쪽지 쪽지 삭제 콜백 메소드
       * 
       * @param result 요청 결과 코드
      */
      public void onGameMailRemove(HSPResult result);
   }

   /**
    * 게임 쪽지 쪽지 읽기 함수
    * 
    * @param contentType 교환형 게임데이터 타입
    * @param targetMailBox 보낸 쪽지함 / 받은 쪽지함 타입
    * @param baseDate 기준 일자
    * @param pageNo 페이지 번호
    * @param pageSize 페이지 간 건수
    * @param updateReceivedTimestamp 받은 쪽지 읽은 시간 갱신 여부
    * @param cb 콜백 함수
    */
   public static void loadGameMails(final int contentType,
         final HSPGameMailBoxType targetMailBox,
         final Date baseDate,
         final int pageNo,
         final int pageSize,
         final boolean updateReceivedTimestamp,
         final HSPLoadGameMailsForPageCB cb) {
      // Logs every argument before branching, so even a call rejected for an unknown box type
      // leaves a log line.
      Log.i(TAG, "loadGameMails(" +
            "contentType=" + contentType +
            ",targetMailBox=" + targetMailBox +
            ",baseDate=" + baseDate +
            ",pageNo=" + pageNo +
            ",pageSize=" + pageSize +
            ",updateReadenTime=" + updateReceivedTimestamp +
            ")");

      // Reference comparison on the enum: INCOMING takes the received-mail request and OUTGOING
      // the sent-mail request. Anything else, including a null targetMailBox, falls to the
      // invalid-parameter branch.
      if(HSPGameMail.HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING == targetMailBox) {
         // Built before the request is sent but run only when the response arrives, so everything
         // it uses from this call comes from the final parameters it captures.
         HSPUiResHandler UiCB = new HSPUiResHandler() {
            @Override
            public void onReceive(Object request, HSPResult result, byte[] resPayload) {
               // With a null cb the request is still sent, and the response is dropped with no
               // parsing and no BI report.
               if(cb != null) {
                 // Two failure levels are handled. result.isSuccess() being false means the
                 // exchange itself failed, while a successful exchange can still carry a nonzero
                 // header.status from the server.
                 if(result.isSuccess()) {
                   AnsGetReceivedGameMails4 ans4GetReceivedGameMails = new AnsGetReceivedGameMails4();
                   // Decodes the raw payload into the answer object; header.status is only
                   // meaningful after this load.
                   MashupMessageUtil.load(ans4GetReceivedGameMails, resPayload);
                   // Status 0 is the only value treated as success. Any other is wrapped by
                   // HSPResult.getResult("MASHUP", status); for example, status 3 reaches the
                   // caller as a result built from domain "MASHUP" and code 3.
                   if(ans4GetReceivedGameMails.header.status == 0) {
                     List retGameMails = new ArrayList();
                     Vector mailList = ans4GetReceivedGameMails.mailList;
                     // Converts each server Mail into an HSPGameMail in the order the Vector's
                     // iterator returns them. The raw Vector yields Object, hence the cast to
                     // Mail.
                     for(Iterator it = mailList.iterator(); it.hasNext();) {
                        Mail mail = (Mail) it.next();
                        HSPGameMail gameMail = new HSPGameMail();
                        gameMail.mMailNo = mail.mailNo;
                        gameMail.mSenderMemberNo = mail.sender.memberNo;
                        // Admin flags are derived from the admin game numbers: 0 means not an
                        // admin, and any other value, such as 7, sets the flag to true.
                        gameMail.mIsSenderAdmin = (mail.senderAdminGameNo == 0) ? false : true;
                        gameMail.mReceiverMemberNo = mail.receiver.memberNo;
                        gameMail.mIsReceiverAdmin = (mail.receiverAdminGameNo == 0) ? false : true;
                        gameMail.mContentType = mail.contentType;
                        gameMail.mContent = mail.content;
                        // Timestamps arrive as strings and become Date objects through
                        // CalendarUtil.convertString14ToDate; receivedTimestamp on the next line
                        // is converted the same way.
                        gameMail.mSentDate = CalendarUtil.convertString14ToDate(mail.sentTimestamp);
                        gameMail.mReceivedDate = CalendarUtil.convertString14ToDate(mail.receivedTimestamp);
                        gameMail.mReserved = mail.reserved;
                        retGameMails.add(gameMail);
                      }
                      // totalCount comes from the response, not from retGameMails.size(), and the
                      // original success result is passed through unchanged.
                      cb.onGameMailsLoad(retGameMails, ans4GetReceivedGameMails.totalCount, result);
                    } else {
                      // On a server-side failure the list is null and the count is 0, so callers
                      // must check result before using gameMailList.
                      cb.onGameMailsLoad(null, 0, HSPResult.getResult("MASHUP", ans4GetReceivedGameMails.header.status));
                      // NELO BI Report
                      if(HSPServiceDomainPermission.sendNeloBi()) {
                        HSPBip.reportStabilityIndex("ERROR",
                              "GAMEMAIL_LOAD_FAILED",
                              Integer.toString(ans4GetReceivedGameMails.header.status));
                      }
                    }
                 } else {
                    // Transport failure: the handler's result is passed on unchanged, and its own
                    // code, not a header status, goes into the BI report.
                    cb.onGameMailsLoad(null, 0, result);
                    // NELO BI Report
                    if(HSPServiceDomainPermission.sendNeloBi()) {
                      HSPBip.reportStabilityIndex("ERROR",
                            "GAMEMAIL_LOAD_FAILED",
                            Integer.toString(result.getCode()));
                    }
                 }
               }
            }
         };
         // The received-mail request is addressed to the current member as receiver, within the
         // current game taken from HSPCore.
         ReqGetReceivedGameMails4 req4ReceivedGameMails = new ReqGetReceivedGameMails4();
         MashupMessageUtil.makeHeader(req4ReceivedGameMails.header);
         req4ReceivedGameMails.gameNo = HSPCore.getInstance().getGameNo();
         req4ReceivedGameMails.receiverMemberNo = HSPCore.getInstance().getMemberNo();
         req4ReceivedGameMails.contentType = contentType;
         // baseDate must not be null, because getTime() is called on it. It is sent in basisYmdt
         // as the string built by CalendarUtil.getDateTimeString14.
         req4ReceivedGameMails.basisYmdt = CalendarUtil.getDateTimeString14(baseDate.getTime());
         req4ReceivedGameMails.pageNo = pageNo;
         req4ReceivedGameMails.pageSize = pageSize;
         // Only the incoming branch sends updateReceivedTimestamp. For the outgoing box the flag
         // is logged but not used.
         req4ReceivedGameMails.updateReceivedTimestamp = updateReceivedTimestamp;
         // The request is issued only after the handler exists, and the response is delivered to
         // UiCB.
         MashupMessageUtil.request(req4ReceivedGameMails, UiCB);

      } else if(HSPGameMail.HSPGameMailBoxType.HSP_GAMEMAIL_BOX_OUTGOING == targetMailBox) {
         // Mirrors the incoming handler step for step and differs only in the answer type
         // AnsGetSentGameMails2. A change to mail conversion must therefore be made in both loops
         // and in sendGameMail.
         HSPUiResHandler UiCB = new HSPUiResHandler() {
            @Override
            public void onReceive(Object request, HSPResult result, byte[] resPayload) {
               if(cb != null) {
                  if(result.isSuccess()) {
                     AnsGetSentGameMails2 ans2GetSentGameMails = new AnsGetSentGameMails2();
                     MashupMessageUtil.load(ans2GetSentGameMails, resPayload);
                     if(ans2GetSentGameMails.header.status == 0) {
                        List retGameMails = new ArrayList();
                        Vector mailList = ans2GetSentGameMails.mailList;
                        for(Iterator it = mailList.iterator(); it.hasNext();) {
                           Mail mail = (Mail) it.next();
                           HSPGameMail gameMail = new HSPGameMail();
                           gameMail.mMailNo = mail.mailNo;
                           gameMail.mSenderMemberNo = mail.sender.memberNo;
                           gameMail.mIsSenderAdmin = (mail.senderAdminGameNo == 0) ? false : true;
                           gameMail.mReceiverMemberNo = mail.receiver.memberNo;
                           gameMail.mIsReceiverAdmin = (mail.receiverAdminGameNo == 0) ? false : true;
                           gameMail.mContentType = mail.contentType;
                           gameMail.mContent = mail.content;
                           gameMail.mSentDate = CalendarUtil.convertString14ToDate(mail.sentTimestamp);
                           gameMail.mReceivedDate = CalendarUtil.convertString14ToDate(mail.receivedTimestamp);
                           gameMail.mReserved = mail.reserved;
                           retGameMails.add(gameMail);
                        }
                        cb.onGameMailsLoad(retGameMails, ans2GetSentGameMails.totalCount, result);
                     } else {
                        cb.onGameMailsLoad(null, 0, HSPResult.getResult("MASHUP", ans2GetSentGameMails.header.status));
                        // NELO BI Report
                        if(HSPServiceDomainPermission.sendNeloBi()) {
                           HSPBip.reportStabilityIndex("ERROR",
                                 "GAMEMAIL_LOAD_FAILED",
                                 Integer.toString(ans2GetSentGameMails.header.status));
                        }
                     }
                  } else {
                     cb.onGameMailsLoad(null, 0, result);
                     // NELO BI Report
                     if(HSPServiceDomainPermission.sendNeloBi()) {
                        HSPBip.reportStabilityIndex("ERROR",
                              "GAMEMAIL_LOAD_FAILED",
                              Integer.toString(result.getCode()));
                     }
                  }
                }
            }
         };
         ReqGetSentGameMails2 req2SentGameMails = new ReqGetSentGameMails2();
         MashupMessageUtil.makeHeader(req2SentGameMails.header);
         req2SentGameMails.gameNo = HSPCore.getInstance().getGameNo();
         // For the sent box the current member is the sender, the reverse of the incoming request.
         req2SentGameMails.senderMemberNo = HSPCore.getInstance().getMemberNo();
         req2SentGameMails.contentType = contentType;
         req2SentGameMails.basisYmdt = CalendarUtil.getDateTimeString14(baseDate.getTime());
         req2SentGameMails.pageNo = pageNo;
         req2SentGameMails.pageSize = pageSize;
         MashupMessageUtil.request(req2SentGameMails, UiCB);

      } else {
         // Unknown game mail box type
         if(cb != null) {
           // No request is sent. The invalid-parameter result is handed to
           // UiThreadUtil.runOnUiThread instead of being delivered inside this call's frame.
           UiThreadUtil.runOnUiThread(new Runnable() {
              public void run() {
                 cb.onGameMailsLoad(null, 0, HSPResult.getResult("ETC", HSPResultCode.HSP_RESULT_CODE_INVALID_PARAMETER));
              }
           });
         }
      }
   }

   /**
    * 게임 쪽지 확인 함수
    * 
    * @param contentType 교환형 게임데이터 타입
    * @param cb 콜백 함수
    */
   public static void queryNewGameMailCount(
         final int contentType, final HSPQueryNewGameMailCountCB cb) {

      // Logs only contentType, the sole input besides the callback.
      Log.i(TAG,"queryNewGameMailCount(" +
            "contentType=" + contentType + ")");

      // Uses the same two-level check as loadGameMails, but failures are not reported to BI. The
      // count is 0 on any failure, so callers should read result before trusting a count of 0.
      HSPUiResHandler handler = new HSPUiResHandler() {
         @Override
         public void onReceive(Object request, HSPResult result, byte[] resPayload) {
            if(cb != null) {
               if(result.isSuccess()) {
                  AnsGetNewGameMailCount ansGetNewGameMailCount = new AnsGetNewGameMailCount();
                  MashupMessageUtil.load(ansGetNewGameMailCount, resPayload);
                  if(ansGetNewGameMailCount.header.status == 0) {
                     // mailCount is forwarded as-is from the response.
                     cb.onGameMailCountReceive(ansGetNewGameMailCount.mailCount, result);
                  } else {
                     cb.onGameMailCountReceive(0, HSPResult.getResult("MASHUP", ansGetNewGameMailCount.header.status));
                  }
               } else {
                  cb.onGameMailCountReceive(0, result);
               }
            }
         }
      };
      ReqGetNewGameMailCount request = new ReqGetNewGameMailCount();
      MashupMessageUtil.makeHeader(request.header);
      // The count is requested for the current game and member, filtered by contentType.
      request.gameNo = HSPCore.getInstance().getGameNo();
      request.memberNo = HSPCore.getInstance().getMemberNo();
      request.contentType = contentType;
      MashupMessageUtil.request(request, handler);
   }

   /**
    * 게임 쪽지 쪽지 보내기 함수
    * 
    * @param receiverMemberNo 받는사람의 멤버 번호
    * @param contentType 교환형 게임데이터 타입
    * @param content 내용
    * @param cb 콜백 함수
    */
   public static void sendGameMail(final long receiverMemberNo, final int contentType,
         final String content, final HSPSendGameMailCB cb) {

      Log.i(TAG, "sendGameMail(" +
            "receiverMemberNo=" + receiverMemberNo +
            ",contentType=" + contentType +
            ",content=" + content +
            ")");
      
      // On success the answer carries the stored mail. The HSPGameMail returned to the caller
      // therefore holds the server's mail number and timestamps rather than locally built values.
      HSPUiResHandler handler = new HSPUiResHandler() {
         @Override
         public void onReceive(Object request, HSPResult result, byte[] resPayload) {
            if(cb != null) {
               if(result.isSuccess()) {
                  AnsSendGameMail ansSendGameMail = new AnsSendGameMail();
                  MashupMessageUtil.load(ansSendGameMail, resPayload);
                  if(ansSendGameMail.header.status == 0) {
                     HSPGameMail retGameMail = new HSPGameMail();
                     retGameMail.mMailNo = ansSendGameMail.mail.mailNo;
                     retGameMail.mSenderMemberNo = ansSendGameMail.mail.sender.memberNo;
                     // Same field mapping and admin rule as the loops in loadGameMails.
                     retGameMail.mIsSenderAdmin = (ansSendGameMail.mail.senderAdminGameNo == 0) ? false : true;
                     retGameMail.mReceiverMemberNo = ansSendGameMail.mail.receiver.memberNo;
                     retGameMail.mIsReceiverAdmin = (ansSendGameMail.mail.receiverAdminGameNo == 0) ? false : true;
                     retGameMail.mContentType = ansSendGameMail.mail.contentType;
                     retGameMail.mContent = ansSendGameMail.mail.content;
                     retGameMail.mSentDate = CalendarUtil.convertString14ToDate(ansSendGameMail.mail.sentTimestamp);
                     retGameMail.mReceivedDate = CalendarUtil.convertString14ToDate(ansSendGameMail.mail.receivedTimestamp);
                     retGameMail.mReserved = ansSendGameMail.mail.reserved;
                     cb.onGameMailSend(retGameMail, result);
                  } else {
                     // A failed send delivers a null gameMail; the BI event name here is
                     // GAMEMAIL_SEND_FAILED, reported with the server status.
                     cb.onGameMailSend(null, HSPResult.getResult("MASHUP", ansSendGameMail.header.status));
                     // NELO BI Report
                     if(HSPServiceDomainPermission.sendNeloBi()) {
                        HSPBip.reportStabilityIndex("ERROR",
                              "GAMEMAIL_SEND_FAILED",
                              Integer.toString(ansSendGameMail.header.status));
                     }
                  }
               } else {
                  cb.onGameMailSend(null, result);
                  // NELO BI Report
                  if(HSPServiceDomainPermission.sendNeloBi()) {
                     HSPBip.reportStabilityIndex("ERROR",
                           "GAMEMAIL_SEND_FAILED",
                           Integer.toString(result.getCode()));
                  }
               }
            }
         }
      };
      ReqSendGameMail request = new ReqSendGameMail();
      MashupMessageUtil.makeHeader(request.header);
      request.gameNo = HSPCore.getInstance().getGameNo();
      // The sender is always the current member, and receiverMemberNo and content are passed
      // through without checks.
      request.senderMemberNo = HSPCore.getInstance().getMemberNo();
      request.receiverMemberNo = receiverMemberNo;
      request.contentType = contentType;
      request.content = content;
      MashupMessageUtil.request(request, handler);
   }

   /**
    * 쪽지 내용을 리턴한다.
    * 
    * @return content 내용
    */
   public String getContent() {
      return mContent;
   }

   /**
    * 교환형 게임데이터 타입을 리턴한다.
    * 
    * @return contentType 교환형 게임데이터 타입
    */
   public int getContentType() {
      return mContentType;
   }

   /**
    * 쪽지 번호를 리턴한다.
    * 
    * @return mailNo 쪽지 번호
    */
   public long getMailNo() {
      return mMailNo;
   }

   /**
    * 쪽지 수신일 리턴한다.
    * 
    * @return receivedData 쪽지 수신일
    */
   public Date getReceivedDate() {
      // Returns the stored Date object itself, so a caller that mutates it also alters this mail's
      // value; getSentDate behaves the same way.
      return mReceivedDate;
   }

   /**
    * 받는 사람의 멤버번호를 리턴한다.
    * 
    * @return receiverMemberNo 받는 사람의 멤버번호
    */
   public long getReceiverMemberNo() {
      return mReceiverMemberNo;
   }

   /**
    * 예약 데이터를 리턴한디.
    * 
    * @return reserved 예약데이터
    */
   public String getReserved() {
      return mReserved;
   }

   /**
    * 보낸 사람의 멤버번호를 리턴한다.
    * 
    * @return senderMemberNo 쪽지 보낸 사람 번호
    */
   public long getSenderMemberNo() {
      return mSenderMemberNo;
   }

   /**
    * 쪽지 발신일 리턴
    * 
    * @return sentDate 쪽지 발신일
    */
   public Date getSentDate() {
      return mSentDate;
   }

   /**
    * 받는 사람이 어드미니스트레이터인지 여부를 리턴한다.
    * 
    * @return isReceiverAdmin 쪽지 수신자 어드미니스트레이터 여부
    */
   public boolean isReceiverAdmin() {
      return mIsReceiverAdmin;
   }

   /**
    * 보내는 사람이 어드미니스트레이터인지 여부를 리턴한다.
    * 
    * @return isSenderAdmin 쪽지 발신자 Administrator 여부
    */
   public boolean isSenderAdmin() {
      return mIsSenderAdmin;
   }

   /**
    * 게임 쪽지 내용 수정 메소드
    * 
    * @param contentType 교환형 게임데이터 타입
    * @param content 내용
    * @param cb 콜백 함수
    */
   public void modifyGameMail(final int contentType,
         final String content,
         final HSPModifyGameMailCB cb) {
      // Logs the mail through toString, which prints every field including mContent.
      Log.i(TAG, "modifyGameMail(" + this + ")");
      
      // Modify failures are passed to the callback but not reported to BI, unlike send, load and
      // remove.
      HSPUiResHandler handler = new HSPUiResHandler() {
         @Override
         public void onReceive(Object request, HSPResult result, byte[] resPayload) {
            if(cb != null) {
               if(result.isSuccess()) {
                  AnsModifyGameMail2 ansModifyGameMail = new AnsModifyGameMail2();
                  MashupMessageUtil.load(ansModifyGameMail, resPayload);
                  // On success only the server copy changes. This object's mContentType and
                  // mContent keep their old values until the mails are loaded again.
                  if(ansModifyGameMail.header.status == 0) {
                     cb.onGameMailModify(result);
                  } else {
                     cb.onGameMailModify(HSPResult.getResult("MASHUP", ansModifyGameMail.header.status));
                  }
               } else {
                  cb.onGameMailModify(result);
               }
            }
         }
      };
      ReqModifyGameMail2 request = new ReqModifyGameMail2();
      MashupMessageUtil.makeHeader(request.header);
      // The mail is identified by this object's number and both member numbers, so the instance
      // must come from a load or send response. A default-constructed one would send zeros for all
      // three.
      request.mailNo = mMailNo;
      request.senderMemberNo = mSenderMemberNo;
      request.receiverMemberNo = mReceiverMemberNo;
      request.contentType = contentType;
      request.content = content;
      MashupMessageUtil.request(request, handler);
   }

   /**
    * 게임 쪽지 삭제 함수
    * 
    * @param mailBoxType 쪽지함 타입 설정(HSP_GAMEMAIL_BOX_INCOMING/HSP_GAMEMAIL_BOX_OUTGOING)
    * @param cb 콜백 함수
    */
   public void removeGameMail(HSPGameMailBoxType mailBoxType, final HSPRemoveGameMailCB cb) {
      // Logs the mail being removed through toString before the box type is checked.
      Log.i(TAG, "removeGameMail(" + this + ")");

      // Same result handling as the other handlers, with BI event name GAMEMAIL_REMOVE_FAILED.
      HSPUiResHandler handler = new HSPUiResHandler() {
         @Override
         public void onReceive(Object request, HSPResult result, byte[] resPayload) {
            if(cb != null) {
               if(result.isSuccess()) {
                  AnsDeleteGameMail2 ansDeleteGameMail = new AnsDeleteGameMail2();
                  MashupMessageUtil.load(ansDeleteGameMail, resPayload);
                  if(ansDeleteGameMail.header.status == 0) {
                     cb.onGameMailRemove(result);
                  } else {
                     cb.onGameMailRemove(HSPResult.getResult("MASHUP", ansDeleteGameMail.header.status));
                     // NELO BI Report
                     if(HSPServiceDomainPermission.sendNeloBi()) {
                        HSPBip.reportStabilityIndex("ERROR",
                              "GAMEMAIL_REMOVE_FAILED",
                              Integer.toString(ansDeleteGameMail.header.status));
                     }
                  }
               } else {
                  cb.onGameMailRemove(result);
                  // NELO BI Report
                  if(HSPServiceDomainPermission.sendNeloBi()) {
                     HSPBip.reportStabilityIndex("ERROR",
                           "GAMEMAIL_REMOVE_FAILED",
                           Integer.toString(result.getCode()));
                  }
               }
            }
         }
      };
      // strType selects the box the delete applies to: OUTGOING gives "send" and INCOMING gives
      // "recv", compared by the byte value from getValue.
      String strType = null;
      if(HSPGameMail.HSPGameMailBoxType.HSP_GAMEMAIL_BOX_OUTGOING.getValue() == mailBoxType.getValue()) {
         strType = HSP_GAMEMAIL_SEND_TEXT;
      } else if(HSPGameMail.HSPGameMailBoxType.HSP_GAMEMAIL_BOX_INCOMING.getValue() == mailBoxType.getValue()) {
         strType = HSP_GAMEMAIL_RECV_TEXT;
      } else {
         // Unmatched box: the error goes through UiThreadUtil.runOnUiThread, and the method
         // returns before any request is built.
         if(cb != null) {
           UiThreadUtil.runOnUiThread(new Runnable() {
              public void run() {
                 cb.onGameMailRemove(HSPResult.getResult("ETC", HSPResultCode.HSP_RESULT_CODE_INVALID_PARAMETER));
              }
           });
         }
         return;
      }
      
      ReqDeleteGameMail2 request = new ReqDeleteGameMail2();
      MashupMessageUtil.makeHeader(request.header);
      // targetOption carries the box text, and the mail is identified by the same three fields
      // that modifyGameMail uses.
      request.targetOption = strType;
      request.mailNo = mMailNo;
      request.senderMemberNo = mSenderMemberNo;
      request.receiverMemberNo = mReceiverMemberNo;
      MashupMessageUtil.request(request, handler);
   }

   @Override
   public String toString() {
      // Used by the modify and remove log lines; it prints every field, content included, with
      // null dates shown as "null".
      return "HSPGameMail [MailNo=" + mMailNo + ", SenderMemberNo="
            + mSenderMemberNo + ", ReceiverMemberNo=" + mReceiverMemberNo
            + ", IsSenderAdmin=" + mIsSenderAdmin + ", IsReceiverAdmin="
            + mIsReceiverAdmin + ", ContentType=" + mContentType
            + ", Content=" + mContent + ", SentDate=" + mSentDate
            + ", ReceivedDate=" + mReceivedDate + ", Reserved=" + mReserved
            + "]";
   }
}
