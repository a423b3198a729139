/*
 * Plain stand-in for the iFlytek speech SDK's SpeechError: the error a RecognizerDialogListener
 * can be given. The stand-in dialog raises none.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
