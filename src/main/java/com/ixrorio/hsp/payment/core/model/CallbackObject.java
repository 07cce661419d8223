/*
 * Carries one callback outcome: the payment header, the response object, a numeric error code, a
 * short error message and an optional alert text with its cause. The constructor sets every field
 * and derives the alert flag, and afterwards only the error message and that flag can change.
 */
package com.ixrorio.hsp.payment.core.model;

/**
 * What CallbackManager hands back to a registered callback. The alert shows only when there is
 * an alert text (success and disagreement pass none).
 */
public class CallbackObject {
	private final PaymentHeader paymentHeader;
	private final Object response;
	private final int errorCode;
	/**
	 * Not final: it starts as the constructor's errorName, and setErrorMessage can replace it.
	 */
	private String errorMessage;
	private final String alertMessage;
	private final Throwable throwable;
	private boolean showAlert;

	public CallbackObject(PaymentHeader paymentHeader, Object response, int errorCode, String errorName,
			String errorDescription, Throwable throwable) {
		this.paymentHeader = paymentHeader;
		this.response = response;
		this.errorCode = errorCode;
		this.errorMessage = errorName;
		this.alertMessage = errorDescription;
		this.throwable = throwable;
		// Only a non-empty text turns the flag on. Null or "" both leave it off, and setShowAlert
		// can still override it later.
		this.showAlert = errorDescription != null && errorDescription.length() > 0;
	}

	public PaymentHeader getPaymentHeader() { return paymentHeader; }
	public Object getResponse() { return response; }
	public int getErrorCode() { return errorCode; }
	public String getErrorMessage() { return errorMessage; }
	public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
	public String getAlertMessage() { return alertMessage; }
	public Throwable getThrowable() { return throwable; }
	public boolean isShowAlert() { return showAlert; }
	public void setShowAlert(boolean showAlert) { this.showAlert = showAlert; }
}
