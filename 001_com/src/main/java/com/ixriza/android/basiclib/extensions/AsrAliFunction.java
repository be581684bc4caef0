/*
 * Drives speech recognition through NlsClient, selected by an integer command. Command 0 stores
 * the auth key and secret and the maximum record time, and builds the NlsRequest once. Command 1
 * configures that request and starts the client, creating it on first use. Commands 2 and 4 stop
 * it. Command 0 must come first: without a request, command 1 does nothing and returns false.
 * Recognition results, stage changes and volume levels reach the caller asynchronously as
 * "onAsrResult", "onAsr" and "onAsrVolume" events through Keys.vbc.
 */
package com.ixriza.android.basiclib.extensions;

import android.content.Context;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.alibaba.idst.nls.NlsClient;
import com.alibaba.idst.nls.NlsListener;
import com.alibaba.idst.nls.StageListener;
import com.alibaba.idst.nls.internal.protocol.NlsRequest;
import com.alibaba.idst.nls.internal.protocol.NlsRequestASR;
import com.example.dangbeipay.Keys;
import com.example.dangbeipay.WeChatFun;

public class AsrAliFunction extends WeChatFun {
    private NlsClient mNlsClient;
    private NlsRequest mNlsRequest;
    private String _AuthKey;
    private String _AuthSecret;
    private int _nmaxTime;
    /**
     * These defaults are each passed to Helper.getMetaDataInt under a key of the same name, and
     * the returned value replaces them in initNlsRequest.
     */
    private int _MaxStallTime = 1000;
    private int _MinRecordTime = 500;
    private int _MinVoiceValueInterval = 200;
    /**
     * When this equals 1, NlsClient logging is switched on just before the client is first
     * created.
     */
    private int _openLog = 0;

    private Boolean initNlsRequest() {
        Keys.myDebug("initNlsRequest","1");
        Context context = view.getBaseContext();
        _MaxStallTime = Helper.getMetaDataInt(context, "MaxStallTime", _MaxStallTime);
        _MinRecordTime = Helper.getMetaDataInt(context, "MinRecordTime", _MinRecordTime);
        _MinVoiceValueInterval = Helper.getMetaDataInt(context, "MinVoiceValueInterval", _MinVoiceValueInterval);
        _openLog = Helper.getMetaDataInt(context, "openLog", _openLog);    
        try {
            Keys.myDebug("initNlsRequest","2");
            // If the constructor throws, the message is logged and mNlsRequest stays null, so the
            // method returns false.
            mNlsRequest = new NlsRequest(view.getBaseContext());
        }catch(Exception e) {
            Keys.myDebug("initNlsRequest",e.getMessage());
        }
        if (mNlsRequest != null){ 
            return true ;
        }else {
            return false;
        }
    }

    @Override
    public FREObject doCall(FREContext ctx, FREObject[] ps) {
        Boolean brc = false;
        super.doCall(ctx, ps);
        int nfunc = getInt(ps, 0);
        Keys.myDebug("ane doCall", "func=" + nfunc);
        switch (nfunc) {
            case 0: {
                _AuthKey = getString(ps, 1);
                _AuthSecret = getString(ps, 2);
                // A non-numeric third argument throws NumberFormatException here, which this
                // method does not catch.
                _nmaxTime = Integer.parseInt(getString(ps, 3));
                // The request is built only once; a repeated command 0 updates only the key,
                // secret and maximum time.
                if(mNlsRequest == null) {
                    initNlsRequest();
                } 
                if (mNlsRequest != null) {
                    brc = true;
                }
                break;
            }
            case 1: {
               
                // Without a prior successful command 0 the request is null, nothing starts and the
                // call returns false.
                if (mNlsRequest != null) {
                    startRecognizing(getString(ps, 1), getString(ps, 2), getString(ps,3));
                }
                if (mNlsRequest != null){ 
                    brc = true ;
                }
                break;
            }
            case 2: {
                StopRecognizing();
                // Reports true even when no client was running.
                brc = true ;                
                break;
            }
            case 4: {
                // brc is left false here, as it is for any command number not listed.
                dispose();
                break;
            }
        }
        return fromBoolean(brc);
    }

    private void dispose() {
        StopRecognizing();

    }

    private void StopRecognizing() {
        if (mNlsClient != null && mNlsClient.isStarted()) {
            mNlsClient.stop();
        }
    }

    private NlsListener mRecognizeListener = new NlsListener() {

        @Override
        public void onRecognizingResult(int status, RecognizedResult result) {
            // Status 0 forwards the recognised text, while 1, 2 and 4 send error events with their
            // own codes. Any other status is ignored.
            switch (status) {
                case 0:
                    Keys.vbc.dispatchEvent("onAsrResult", result.asr_out);

                    break;
                case 1: {
                    Keys.myDebug("asr", "recognizer error");
                    Keys.vbc.dispatchEvent("onAsr", Keys.errJson(Keys.ASR_ERROR, "识别错误"));

                    break;
                }
                case 2: {
                    Keys.myDebug("asr", "recording error");
                    Keys.vbc.dispatchEvent("onAsr", Keys.errJson(Keys.RECORD_ERROR, "录音错误"));

                    break;
                }
                case 4: {
                    Keys.myDebug("asr", "nothing");
                    Keys.vbc.dispatchEvent("onAsr", Keys.errJson(Keys.ASR_ERROR, "nothing"));

                    break;
                }
            }

        }
    };

    private StageListener mStageListener = new StageListener() {

        @Override
        public void onStartRecognizing(NlsClient recognizer) {
            super.onStartRecognizing(recognizer);
            Keys.vbc.dispatchEvent("onAsr", Keys.errJson(Keys.ASR_STATUS_START, "开始识别"));

        }

        @Override
        public void onStopRecognizing(NlsClient recognizer) {
            super.onStopRecognizing(recognizer);
            Keys.vbc.dispatchEvent("onAsr", Keys.errJson(Keys.ASR_STATUS_STOP, "结束识别"));
        }

        @Override
        public void onStartRecording(NlsClient recognizer) {
            super.onStartRecording(recognizer);
            Keys.vbc.dispatchEvent("onAsr", Keys.errJson(Keys.RECORD_STATUS, "开始录音"));

        }

        @Override
        public void onStopRecording(NlsClient recognizer) {
            super.onStopRecording(recognizer);
            Keys.vbc.dispatchEvent("onAsr", Keys.errJson(Keys.RECORD_STATUS, "结束录音"));

        }

        @Override
        public void onVoiceVolume(int volume) {
            super.onVoiceVolume(volume);
            // The volume level is passed as the first argument of Keys.errJson, in place of a
            // status code.
            Keys.vbc.dispatchEvent("onAsrVolume", Keys.errJson(volume, "volume"));

        }

    };

    public void startRecognizing(String Appkey, String userId,String vocabId) {
        // A start request is ignored while a client exists and is already running.
        if (mNlsClient == null || !mNlsClient.isStarted()) {
            mNlsRequest.setApp_key(Appkey);
            mNlsRequest.setAsr_sc("opu");
            Boolean bVad = false;
            // indexOf must be above 0, so "abc_streaming" (index 4) selects streaming mode with
            // auto-stop off. "streaming_x" (index 0) and keys without the word select normal mode
            // with auto-stop on.
            if(Appkey.indexOf("streaming")>0) {
                bVad = false;
                mNlsRequest.setAsrResposeMode(NlsRequestASR.mode.STREAMING);
            }else {
                bVad = true;
                mNlsRequest.setAsrResposeMode(NlsRequestASR.mode.NORMAL);
            } 
             Keys.myDebug("startRecognizing","5");
            mNlsRequest.setAsrUserId(userId);
            mNlsRequest.setAsrVocabularyId(vocabId);
            // The client is created once, bound to these listeners and to this same request
            // object, so later changes to the request above reach it.
            if (mNlsClient == null) {
                if(_openLog==1) {
                    NlsClient.openLog(true);
                }
                NlsClient.configure(view.getBaseContext());
                mNlsClient = NlsClient.newInstance(view.getBaseContext(), mRecognizeListener, mStageListener,
                        mNlsRequest);
                
            }
            // These limits are reapplied on every start, so a new maximum time from command 0
            // takes effect on the next start.
            mNlsClient.setRecordAutoStop(bVad);
            mNlsClient.setMaxRecordTime(_nmaxTime);
            mNlsClient.setMaxStallTime(_MaxStallTime); 
            mNlsClient.setMinRecordTime(_MinRecordTime);     
            mNlsClient.setMinVoiceValueInterval(_MinVoiceValueInterval);    
            // Authorises with the key and secret stored by command 0 right before recording
            // starts.
            mNlsRequest.authorize(_AuthKey, _AuthSecret);
            mNlsClient.start();    
            Keys.myDebug("startRecognizing","6");
        }

    }
}
