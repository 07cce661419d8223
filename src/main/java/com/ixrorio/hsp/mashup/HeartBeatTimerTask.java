/*
 * Each timer tick builds a heartbeat request carrying the shared common header and the device and
 * game JSON from getBiData, then sends it without waiting for a reply while the client is online.
 * Once it is offline, the task instead ends the periodic schedule that startHeartBeatTask set up
 * and drops the connection.
 */
package com.ixrorio.hsp.mashup;

import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.xdr.hsp13.request.ReqHeartBeat2;

import java.util.TimerTask;

// 주기적으로 heartbeat 요청을 비동기로 전송한다.
class HeartBeatTimerTask extends TimerTask {

	@Override
	public void run() {
		ReqHeartBeat2 reqHeartBeat2 = new ReqHeartBeat2();
		HSPMashupService.makeHeader( reqHeartBeat2.header );
		reqHeartBeat2.extraDataInfo = HSPMashupService.getBiData();

		Log.d( "HSPMashupService" , "HeartBeatTimerTask gameNo : " + reqHeartBeat2.header.gameNo );
		Log.d( "HSPMashupService" , "HeartBeatTimerTask memberNo : " + reqHeartBeat2.header.memberNo );
		Log.d( "HSPMashupService" , "HeartBeatTimerTask extraDataInfo : " + reqHeartBeat2.extraDataInfo );

		// Online state is checked on every tick, so going offline is noticed within one heartbeat
		// period.
		if(HSPInternalState.isOnline()) {
			try {
				byte [] rawData = reqHeartBeat2.Save();
				if( ( null != HSPMashupService.sConnectionManager ) ) {
					HSPMashupService.sConnectionManager.asyncCall( rawData );
				}
			} catch ( Exception e ) {
				Log.e( "HSPMashupService" , e.getLocalizedMessage() , e );
			}
		} else {
			Log.d( "HSPMashupService" , "HeartBeatTimerTask DISCONNECT" );
        	// Cancelling the timer from inside its own task lets this run finish but schedules no
        	// further ticks.
        	HSPMashupService.stopHeartBeatTask();
        	HSPMashupService.sConnectionManager.disconnect();
		}

	}
}
